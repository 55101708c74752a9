/*
 * Reads a remote config flag that decides whether cover images are compressed, and rewrites an
 * image file as a 720-pixel centered square JPEG. scaleImageFile decodes the source from its Uri
 * path, crops it with BitmapUtil, and writes the result to the destination path. It returns false
 * on any exception.
 */
package org.nordaza.android.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.app.cms_cloud_config.CloudConfigExtra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageUtils {

    public static final String TAG = "ChoosePhotoUtils";

    public static boolean isCompress() {
        // The flag defaults to false when the config provides no value.
        return CloudConfigExtra.getBooleanValue(2, "login_ab", "cover_compress", false );
    }

    public static boolean scaleImageFile(Uri oldUri, Uri tmepDestUri) {
        Bitmap bitmap = null;
        Bitmap aspactFixBitmap = null;
        FileOutputStream outputStream = null;
        try {

            // Only the Uri's path component is used, so the Uri must name a local file.
            String fileString = new File(oldUri.getPath()).getPath();

            bitmap = BitmapFactory.decodeFile(fileString); // 根据路径加载bitmap
            aspactFixBitmap = BitmapUtil.cropSquareScaleBitmap(bitmap, 720);
            File destFile = new File(tmepDestUri.getPath());
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            outputStream = new FileOutputStream(destFile);
            // If decoding fails or the crop returns null, this call throws a NullPointerException;
            // the catch below handles it and false is returned.
            return aspactFixBitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Recycling runs after the stream is closed, so compress has finished with the pixels.
            // Both references may hold the same object when no crop took place.
            if (aspactFixBitmap != null) {
                aspactFixBitmap.recycle();
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return false;
    }
}
