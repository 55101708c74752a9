/*
 * Offers static helpers that run gallery queries on new background threads, each given a Handler
 * and a message code, plus helpers that turn a content Uri into a file path and read an EXIF
 * rotation. An instance is needed only for saveBitmap. That method writes a JPEG file, inserts the
 * bitmap into MediaStore, keeps the returned URI in mMediaUrl, and then connects a
 * MediaScannerConnection with this object as its client. The scanner callbacks turn that URI back
 * into a path, scan it, and disconnect when the scan completes or when no path is found.
 */
package com.app.letter.Gallery.utils;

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

import com.app.common.run.BackgroundThreadPool;
import com.app.common.util.ToastUtils;

import core.chat.letter.gallery.tasks.LoadLocalFolderTask;
import core.chat.letter.gallery.tasks.QueryGalleryTask;
import core.chat.letter.gallery.tasks.QueryAllGalleryTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * Encapsulation tool to query local pictures
 *
 */
public class ImageUtils implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * A new connection is built on each saveBitmap call, and both scanner callbacks disconnect it.
     */
    public MediaScannerConnection mScanner;
    /**
     * Holds the URI string from the last MediaStore insert; onMediaScannerConnected reads it to
     * pick the file to scan.
     */
    public String mMediaUrl;
    public Context mContext;

    public ImageUtils(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Loads the local image folders in the background
     *
     * @param activity
     * @param handler
     * @param what
     */
    public static void startLoadLocalFolder(Activity activity, Handler handler, int what) {
        // Returns at once; the task gets the handler and the what code, and runs on a new thread
        // with the name given here.
        BackgroundThreadPool.executeInNewThread(new LoadLocalFolderTask(what,handler), "Thread_ImageUtils_LoadLocalFolder");
    }


    /**
     * Get uri path
     *
     * @param context
     * @param uri
     * @return
     */
    public static String queryImagePath(Context context, Uri uri) {
        // A null uri gives null without querying the resolver.
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            // A null cursor is an error here, not a null result, so callers must be ready for
            // IllegalArgumentException.
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            // Only a single-row result gives a path, read from the DATA column; zero or several
            // rows give null, and a missing column throws.
            if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } else {
                return null;
            }
        } finally {
            // The finally block closes the cursor on every exit, including the early return and a
            // throwing column lookup.
            cursor.close();
        }
    }

    public static int readExifRotation(final String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
        }
        // A file that cannot be read leaves exif null, so the rotation is reported as 0.
        if (exif == null) {
            return 0;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        // Only the three plain rotations map to degrees, so ORIENTATION_ROTATE_270 gives 270; a
        // missing tag, normal, and mirrored values all give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                degree = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                degree = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                degree = 270;
                break;
            }
        }
        return degree;
    }

    @Override
    public void onMediaScannerConnected() {
        // When the stored URI resolves to a path, the file is scanned as image/jpeg and the
        // connection stays open until onScanCompleted; otherwise it is closed at once.
        if (mMediaUrl != null) {
            Uri contentUri = Uri.parse(mMediaUrl);
            String path = queryImagePath(mContext, contentUri);
            if (path != null) {
                mScanner.scanFile(path, "image/jpeg");
                return;
            }
        }
        mScanner.disconnect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mScanner.disconnect();
    }

    /**
     * Gets all the pictures in the specified folder path
     *
     * @param context
     * @param dirPath
     * @param handler
     * @param what
     */
    public static void queryFolderGallery(Context context, final String dirPath, final Handler handler, final int what) {
         BackgroundThreadPool.executeInNewThread(new QueryGalleryTask(dirPath,what, handler),"t_query_gallery");
    }

    /**
     * Queries the whole gallery in the background
     *
     * @param context
     * @param handler
     * @param what
     */
    public static void queryAllGallery(final Context context, final Handler handler, final int what) {
        BackgroundThreadPool.executeInNewThread(new QueryAllGalleryTask(what, handler),"t_2_query_gallery");
    }


    /**
     * Save a Bitmap to a local file
     *
     * @param bitmap
     * @param url
     */
    public void saveBitmap(Bitmap bitmap,String url) {
        // A null bitmap returns before any file, MediaStore or scanner work.
        if (bitmap == null)
            return;
        File dirPath = new File(Environment.getExternalStorageDirectory(), "SavedPhotos");
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        try {
            String name = null;
            // The file name is the part after the last slash with every "jpg" replaced by "jpeg",
            // so ".../cat.jpg" becomes "cat.jpeg"; an empty url or one without a slash gets the
            // current milliseconds instead, such as "12345.jpeg".
            if(!TextUtils.isEmpty(url)&&url.contains("/")){
                name = url.substring(url.lastIndexOf("/")+1).replace("jpg","jpeg");
            }else{
                name = System.currentTimeMillis() + ".jpeg";
            }
            File file = new File(dirPath, name);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws.
                fos.close();
            }

            ToastUtils.showToast(mContext,file.getAbsolutePath(),Toast.LENGTH_LONG);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The insert runs whether or not the file write worked, with an empty title and
            // description.
            mMediaUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScanner = new MediaScannerConnection(mContext, this);
        // Connecting is asynchronous; the work continues in onMediaScannerConnected.
        mScanner.connect();
    }

}
