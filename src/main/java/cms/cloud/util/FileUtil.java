/*
 * Reads and writes text files, chiefly config files kept in a private app directory. Writes go
 * through copyToFile, which replaces any existing file and syncs it to disk, while reads return
 * the whole file as one string or null.
 */
package cms.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 将输入流的数据写入指定文件。
     * 如果文件已存在，则会覆盖
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            if (destFile.exists()) {
                // The old file is removed first so the new content fully replaces it; the caller
                // keeps ownership of inputStream, which is not closed here.
                destFile.delete();
            }
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.flush();
                try {
                    // Forces the data to the storage device before close; a failed sync is ignored
                    // and the copy still counts as success.
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            return true;
        } catch (IOException e) {
            CloudLog.log("FileUtil: copyToFile-> IOException = " + e.getMessage());
            return false;
        }
    }

    public static String getConfigFilePath(Context context, String name) {
        String res = null;
        try {
            if (context != null) {
                File cDir = context.getApplicationContext().getDir("cms_cloud_config", Context.MODE_PRIVATE);
                res = cDir.getAbsolutePath() + File.separator + name + "_cms_cloud.json";
            }

        } catch (Exception e) {
            // A null context yields null and a failure here yields an empty string. Example: name
            // "main" gives "<dir>/main_cms_cloud.json".
            res = "";
        }
        return res;
    }

    //读取文件至字符串
    public static String readFileToString(File file) {
        if (file == null) {
            return null;
        }
        String res = null;
        FileReader reader = null;
        BufferedReader br = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so "a\nb" becomes "ab"; an empty file leaves
                // the buffer empty and the method returns null.
                stringBuffer.append(line);
            }
            if (stringBuffer.length() > 0) {
                res = stringBuffer.toString();
            }
        } catch (Exception e) {
            res = null;
            CloudLog.log("FileUtil: doGetString-> Exception =" + e.getMessage());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return res;
    }

    public static String readFileByPath(String configPath) {
        if (TextUtils.isEmpty(configPath)) {
            return null;
        }
        File file = new File(configPath);
        return readFileToString(file);
    }

    public static boolean writeStringToFile(String string, File destFile) {
        // Encodes with the platform default charset; string must not be null, or getBytes throws.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(string.getBytes());
        try {
            return copyToFile(inputStream, destFile);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean writeStringToPath(String string, String destPath) {
        File destFile = new File(destPath);
        return writeStringToFile(string, destFile);
    }
}
