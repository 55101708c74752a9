/*
 * Image helpers: reading a photo's EXIF rotation, resolving a content URI to a file path, starting
 * threads that load folders, all images or one image and report through a Handler, and saving a
 * bitmap. saveBitmap writes a JPEG file, inserts the bitmap into the media store, then connects a
 * MediaScannerConnection with this object as its client. When connected, onMediaScannerConnected
 * resolves the inserted URI to a path and scans it, and onScanCompleted disconnects. If no path
 * can be found, it disconnects at once.
 */
package com.cmcm.letter.Gallery.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.letter.media.tasks.LoadAllImagesRunnable;
import com.cmcm.letter.media.tasks.LoadImageFromPathRunnable;
import com.cmcm.letter.media.tasks.LoadLocalFolderRunnable;

import com.cm.common.common.DimenUtils;
import com.cm.common.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils implements MediaScannerConnection.MediaScannerConnectionClient {
    public Context mContext;

    public String mMediaUrl;
    public MediaScannerConnection mediaScanner;

    public ImageUtils(Context context) {
        mContext = context;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270. A file that cannot be read, a missing
     * tag or any other value such as a flip gives 0.
     */
    public static int getExifRotation(String imgPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
        }

        if (exif == null) {
            return 0;
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationAngle = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationAngle = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationAngle = 270;
        } else {
            rotationAngle = 0;
        }
        return rotationAngle;
    }


    /**
     * Each call starts a new named thread. The runnable gets msgId and handler so it can post its
     * result back.
     */
    public static void loadLocalFolders(Activity activity, Handler handler, int msgId) {
        Thread thread = new Thread(new LoadLocalFolderRunnable(activity, msgId, handler));
        thread.setName("Thread_ImageUtils_LoadLocalFolder");
        thread.start();
    }

    /**
     * Returns the DATA column of the row for uri. The result is null for a null uri, or when the
     * query does not yield exactly one row. A null cursor raises IllegalArgumentException, and the
     * cursor is closed in finally on every other path.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // mMediaUrl is the content URI string that saveBitmap got from insertImage. It stays null
        // if that insertion failed.
        if (mMediaUrl != null) {
            String path = getRealPathFromUri(mContext, Uri.parse(mMediaUrl));
            if (path != null) {
                mediaScanner.scanFile(path, "image/jpeg");
                // Returning keeps the connection open until onScanCompleted disconnects it.
                return;
            }
        }
        mediaScanner.disconnect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mediaScanner.disconnect();
    }

    public static void loadImageFromPath(Context context, String photoPath, Handler mainThreadHandler, int reqWidth) {
        new Thread(new LoadImageFromPathRunnable(photoPath, context, reqWidth, mainThreadHandler)).start();
    }

    public static void loadAllImages(Context context, Handler handler, int msgId) {
        DimenUtils.dp2px(90.0F);
        Thread thread = new Thread(new LoadAllImagesRunnable(context, msgId, handler));
        thread.start();
    }

    public void saveBitmap(Bitmap bitmap, String imgUrl) {
        if (bitmap == null) {
            return;
        }

        File appDir = new File(Environment.getExternalStorageDirectory(), "Live.me");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = "";
        // The file name is the last segment of the URL, with every "jpg" replaced. For example,
        // "a/b/pic.jpg" gives "pic.jpeg".
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("/")) {
            fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            fileName = fileName.replace("jpg", "jpeg");
        } else {
            // Without a usable URL, the name is the current time in milliseconds plus ".jpeg", for
            // example "12345.jpeg".
            fileName = System.currentTimeMillis() + ".jpeg";
        }

        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is JPEG's highest setting. The finally block closes the stream even
                // if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // The toast with the saved path appears only when writing succeeded. After an
            // exception, the method still goes on to insert into the media store.
            ToastUtils.showToast(mContext, file.getAbsolutePath(), Toast.LENGTH_LONG);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // insertImage stores the bitmap again in the media store and returns its URI as a
            // string, or null. That string is what onMediaScannerConnected later resolves.
            mMediaUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each save makes a new connection and overwrites the mediaScanner field that the
        // callbacks use.
        mediaScanner = new MediaScannerConnection(mContext, this);
        mediaScanner.connect();
    }
}
