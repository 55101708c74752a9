/*
 * Watches the external image MediaStore for changes and, once a picture path decodes, posts a
 * ScreenShotNotifyTask for it to the handler of the constructing context. startListening registers
 * a ScreenShotObserver through initData, handing it this instance, and end unregisters it and
 * drops the listener. checkCapture keeps the shared retryCount and checking fields across delayed
 * retries that it posts to a background thread. Static helpers also crop and scale a screenshot,
 * round its corners and save it as JPEG in a picture cache folder.
 */
package com.torrovex.lvvideo.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.live.utils.DimenUtils;
import com.app.util.HandlerUtils;

import app.video.chat.util.callback.CaptureRetryTask;
import app.video.chat.util.callback.ScreenShotNotifyTask;
import app.video.chat.util.callback.ScreenShotObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureShare {

    public static final String TAG = CaptureShare.class.getName();

    public ContentResolver contentResolver;
    public ScreenShotListener mListener;
    public Context mCtx;

    public String pendingPath;
    /**
     * Set while checkCapture is waiting on a path; cleared on success or when the retries run out.
     */
    public boolean checking;
    /**
     * Counts the delayed retries for the current path; reset to 0 on success or when checkCapture
     * gives up.
     */
    public int retryCount = 0;

    public ContentObserver mObserver;
    public Handler mBaseHandler;
    public boolean registered = false;
    /**
     * Regex that matches the external images content URI and anything after it.
     */
    public static final String CONTENT_URI_PATTERN =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";
    /**
     * Columns for an image query: display name, file path and time added.
     */
    public static final String[] PROJECTION = new String[]
            {MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
            };

    /**
     * The handler comes from the passed context, while only its application context is kept for
     * the later ContentResolver calls.
     */
    public CaptureShare(Context ctx) {
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(ctx);
        mCtx = ctx.getApplicationContext();
    }

    /**
     * Decodes the screenshot, crops off the status bar and scales it down to at most 720px wide.
     */
    public static Bitmap loadScaledBitmap(String resource) {

        // The first pass sets only inJustDecodeBounds, so it reads the image size into options
        // without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resource, options);

        Bitmap b;
        // An image exactly 3840 pixels tall is decoded at half size (inSampleSize 2); any other
        // image is decoded at full size with inSampleSize left at its default of 0. For example,
        // 2160x3840 decodes to 1080x1920.
        if (options.outHeight == 3840) {
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(resource, options);
        } else {
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(resource, options);
        }
        // Screen heights are divided by the sample size to match the decoded pixels, and Math.max
        // turns the default 0 into 1. For example, a 96px status bar at sample 2 becomes 48, and
        // height is capped at the bitmap height minus that strip.
        int statusBarHeight = DimenUtils.getStatusBarHeight2() / Math.max(1, options.inSampleSize);
        int height = Math.min(DimenUtils.getContentHeight2() / Math.max(1, options.inSampleSize), b.getHeight() - statusBarHeight);

        Matrix m = new Matrix();
        float scaleRatio = 1;
        // Only images wider than 720px are shrunk, and both axes use the same ratio. A width of
        // 1080 gives 0.667, so the crop comes out 720 wide and its height shrinks by the same
        // factor.
        if (b.getWidth() > 720) {
            scaleRatio = (float) 720 / (float) b.getWidth();
        }
        m.postScale(scaleRatio, scaleRatio);
        // Cuts out the rows just below the status bar across the full width and applies the scale
        // matrix in the same call.
        Bitmap scaled = Bitmap.createBitmap(b, 0, statusBarHeight, b.getWidth(), height, m, false);

        Log.d(TAG, "Capture Height:" + b.getHeight());
        Log.d(TAG, "new Capture Height:" + scaled.getHeight());
        return scaled;
    }

    public static String getPictureCacheDir() {
        ContextWrapper ctx = ApplicationDelegate.getApplication();
        String cachePath;
        // External storage is used when it is mounted or not removable. The external pictures
        // directory is preferred, then the external cache directory; otherwise the internal cache
        // directory is used, and a cachePictures subfolder is appended in every case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File pictureFile = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (pictureFile != null) {
                cachePath = pictureFile.getPath();
            } else {
                File cacheFile = ctx.getExternalCacheDir();
                if (cacheFile != null) {
                    cachePath = cacheFile.getPath();
                } else {
                    cachePath = "";
                }
            }
        } else {
            File cacheFile = ctx.getCacheDir();
            if (cacheFile != null) {
                cachePath = cacheFile.getPath();
            } else {
                cachePath = "";
            }
        }
        cachePath += File.separator + "cachePictures";
        return cachePath;
    }

    public final boolean isBitmapDecodable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Decodes the whole file at full size only to test it, and the result is then discarded.
        // An empty or null path, or a decode that returns null, gives false.
        Bitmap bmp = BitmapFactory.decodeFile(path);

        boolean ret = bmp != null ? true : false;
        Log.d(TAG, "Bitmap is null?" + !ret + "\n" + path);
        return ret;
    }

    /**
     * Waits until the new image file can be decoded, retrying every 300ms a limited number of times.
     */
    public final void checkCapture(String path) {
        checking = true;
        if (isBitmapDecodable(path)) {
            notifyListener(path);
            retryCount = 0;
            checking = false;
        } else if (retryCount <= 17){
            BackgroundThread.getHandler().postDelayed(new CaptureRetryTask(this, path), 300);
            retryCount += 1;
        } else {
            retryCount = 0;
            checking = false;
        }
    }

    public final void notifyListener(String path) {
        // Runs the ScreenShotNotifyTask on the thread of the handler taken from the constructor's
        // context rather than on the caller's thread.
        mBaseHandler.post(new ScreenShotNotifyTask(this, path));
    }

    /**
     * Draws a filled rounded rectangle with the given radius into a new ARGB_8888 bitmap, then
     * draws the source over it in SRC_IN mode. Only pixels inside the rounded shape survive, and
     * the corners stay transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    public void startListening(ScreenShotListener l) {
        // Registration happens once until end resets registered. A second call while registered
        // keeps the first listener and ignores l.
        if (!registered) {
            registered = true;
            initData();
            mListener = l;
        }
    }

    public void end() {
        // Unregisters only if an observer was ever created, then drops the listener so a later
        // startListening can register again.
        if (mObserver != null) {
            contentResolver.unregisterContentObserver(mObserver);
        }
        mListener = null;
        registered = false;
    }

    public final void initData() {
        contentResolver = mCtx.getContentResolver();
        mObserver = new ScreenShotObserver(this, null);
        // The true flag also delivers changes for URIs below the images content URI, such as a
        // single new image.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, mObserver);
    }

    public interface ScreenShotListener {
        void onScreenshot(String path);
    }

    /**
     * Writes the bitmap as JPEG at quality 50 into the picture cache folder, named with the
     * current millisecond time and a prefix that depends on isThird. Returns the absolute path, or
     * null if the folder cannot be created, the bitmap is null or writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, boolean isThird) {
        String cacheDir = getPictureCacheDir();
        File picFolder = new File(cacheDir);
        if (!picFolder.exists()) {
            if (!picFolder.mkdirs()) {
                return null;
            }
        }
        if (bitmap == null) return null;
        File pictureFile = new File(picFolder, "pic-" + (isThird ? "" : "CalvaTra-") + String.valueOf(System.currentTimeMillis()) + ".jpeg");
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            } finally {
                // The stream is closed even if compress throws; a failure while closing is caught
                // below as an IOException and returns null.
                fos.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
        Log.d(TAG, "Picture path:" + pictureFile);
        return pictureFile.getAbsolutePath();
    }

}
