/*
 * Stores Java-serialized objects as files under the disk cache directory FileUtil reports, using
 * each key as the file name relative to it. save serializes into memory and writes the bytes, load
 * reads one object back, and exists, destroy and getFile address the same path, so a key written
 * by save is found by the others. Failures in save and load are logged and swallowed.
 */
package com.quarenor.system.storage.file;

import android.content.Context;

import com.quarenor.system.logging.Timber;
import com.quarenor.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileStorage {

    public static boolean exists(Context context, String key)
    {
        return FileUtil.isFileExist(FileUtil.getDiskCacheDir(context) + File.separator + key);
    }

    public static void save(Context context, String key, Serializable data)
    {
        try {
            // The whole object is serialized into memory before any file write, so a serialization
            // failure leaves the file untouched.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            oos.flush();
            oos.close();

            InputStream is = new ByteArrayInputStream(baos.toByteArray());

            FileUtil.writeFile(FileUtil.getDiskCacheDir(context) + File.separator + key, is);
            Timber.d("Save file successful :" + key);
        } catch (Exception e) {
            // Callers get no signal that saving failed.
            Timber.w(e, "Couldn't save to " + key);
        }
    }

    public static Object load(Context context, String key)
    {
        FileInputStream fis = null;
        InputStream is = null;
        ObjectInputStream ois = null;
        // Stays null on a missing file, an I/O or class error, or when the stored object was
        // itself null, so callers cannot tell these apart.
        Object result = null;
        try {
            File file = new File(FileUtil.getDiskCacheDir(context) + File.separator + key);
            fis = new FileInputStream(file);

            is = new BufferedInputStream(fis);

            try {
                ois = new ObjectInputStream(is);
                result = ois.readObject();
            } finally {
                if (ois != null) {
                    ois.close();
                }
                is.close();
                fis.close();
            }

            Timber.d("load file successful :" + key);
        } catch (Exception e) {
            Timber.w(e, "Couldn't load from " + key);
        }

        return result;
    }

    public static void destroy(Context context, String key)
    {
        FileUtil.deleteFile(FileUtil.getDiskCacheDir(context) + File.separator + key);
    }

    public static File getFile(Context context, String key)
    {
        // Does not check that the file exists.
        return new File(FileUtil.getDiskCacheDir(context) + File.separator + key);
    }

}
