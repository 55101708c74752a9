/*
 * Detects new screenshots by watching the external image store, copies each one to a private
 * directory, waits until the copy decodes and then gives its path to a listener on the handler
 * taken from the context. The lastUri and capturing fields keep a repeated URI, or a second
 * screenshot during a pending check, from being processed. Static helpers crop, downscale, round,
 * watermark and save a capture as a JPEG.
 */
package app.chatroom;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ImageUriInfo;
import app.live.config.HandlerPool;
import app.context.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  截屏监听
 */
public class ScreenshotWatcher {
    private static final String TAG = "d.t.f.a.q0.e";

    private static final String imageUriPattern = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()+".*";

    public Context context;
    public ContentResolver resolver;
    public ContentObserver observer;

    private String lastUri;
    public boolean started;
    private boolean capturing;

    private ScreenshotListener listener;

    public int retryCount = 0;
    public Handler handler;

    public interface ScreenshotListener {
        void onScreenshot(String localPath);
    }

    public ScreenshotWatcher(Context context) {
        this.handler = HandlerUtils.getBaseHandlerForContext(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Repeated calls while started are ignored, so the first listener stays; call stop before
     * starting with a new one.
     */
    public void start(ScreenshotListener listener) {
        if (!started) {
            started = true;
            registerObserver();
            this.listener = listener;
        }
    }

    public void stop() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        listener = null;
        started = false;
    }

    public final void registerObserver() {
        resolver = context.getContentResolver();
        // No Handler is passed, so onChange runs on the thread that delivers the notification
        // rather than on a looper.
        observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, final Uri uri) {
                if (uri.toString().matches(imageUriPattern)) {
                    // The store can notify more than once for one image; a URI identical to the
                    // previous one is skipped.
                    if (TextUtils.equals(uri.toString(), lastUri)) {
                        return;
                    }
                    lastUri = uri.toString();
                    try {
                        ImageUriInfo uriInfo = BaseUtils.queryImageUriInfo(uri, null, null, "date_added DESC");
                        if (uriInfo != null) {
                            String path = uriInfo.path;
                            long dataTaken = uriInfo.addedDate;
                            long dataTakenInSeconds = System.currentTimeMillis() / 1000;
                            String message = "Data path:" + path + "\n" +
                                    "Date:" + dataTaken + "\n" +
                                    "Current date:" + dataTakenInSeconds;
                            // Only files whose path contains Screenshot and whose added time, in
                            // seconds, is at most 10 seconds before now count; for example, added
                            // at 1000 and now 1008 passes, while now 1011 does not.
                            if (path.contains("Screenshot") && dataTakenInSeconds - dataTaken <= 10) {
                                if (!capturing) {
                                    String name = System.currentTimeMillis() + ".png";
                                    String tempPath = BaseUtils.copyUriToPrivateDir(uri, name, "screen", true);
                                    checkImageReady(tempPath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public final boolean isDecodable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        String message = "Bitmap is null?" + (bitmap == null) + "\n" +
                path;
        return bitmap != null;
    }

    /**
     * Tries once now and then every 300 ms; retryCount runs from 0 to 18 before giving up, which
     * is 18 delayed retries, about 5.4 seconds. Both success and giving up reset retryCount and
     * clear capturing, so the next screenshot can start.
     */
    private void checkImageReady(final String path) {
        capturing = true;
        if (isDecodable(path)) {
            notifyListener(path);
            retryCount = 0;
            capturing = false;
        } else if (retryCount <= 17) {
            // the screenshot file may not be fully written yet, retry later
            HandlerPool.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkImageReady(path);
                }
            }, 300);
            retryCount ++;
        } else {
            retryCount = 0;
            capturing = false;
        }
    }

    public final void notifyListener(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        });
    }

    public static String getCapturePrefix() {
        return "capture";
    }

    /**
     * Drops the status bar strip from the top, keeps at most one screen height and scales the
     * width down to 720 pixels. For 1080 by 2400 with an 80-pixel status bar and a 2340 screen
     * height: height is min(2340, 2320) = 2320 and scale is 0.667, giving about 720 by 1547.
     * Returns null if decoding fails or no rows remain.
     */
    public static Bitmap decodeCropped(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only an image exactly 3840 pixels high is decoded at half size; top and height are then
        // divided by the same sample size so they stay in bitmap coordinates.
        if (options.outHeight == 1920*2) {
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
        } else {
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Bitmap bitmap2 = null;
        if (bitmap == null) {
            return null;
        }
        // inSampleSize stays 0 unless it was set, so Math.max keeps the divisor at least 1.
        int top = DensityUtil.getStatusBarHeight() / Math.max(1, options.inSampleSize);
        int height = Math.min(DensityUtil.getScreenHeight() / Math.max(1, options.inSampleSize), bitmap.getHeight() - top);
        Matrix matrix = new Matrix();
        float scale = 1f;
        if (bitmap.getWidth() > 720.f) {
            scale = 720.0f / bitmap.getWidth();
        }
        matrix.postScale(scale, scale);
        if (height > 0 && bitmap.getWidth() > 0) {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height, matrix, false);
            String heightOld = "Capture Height:" + bitmap.getHeight();
            String heightNew = "new Capture Height:" + bitmap2.getHeight();
        }
        return bitmap2;
    }

    /**
     * Uses the external pictures directory, else the external cache, when storage is mounted or
     * not removable, and the internal cache otherwise; when no directory is available the result
     * is just the separator plus cachePictures.
     */
    public static String getCaptureDir() {
        Context context = AppState.getApplication();
        String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable() ? (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null ?
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() : context.getExternalCacheDir() != null ?
                context.getExternalCacheDir().getPath() : "") : context.getCacheDir() != null ? context.getCacheDir().getPath() : "";
        cachePath += File.separator + "cachePictures";
        return cachePath;
    }

    /**
     * Draws a filled rounded rectangle, then SRC_IN keeps the source bitmap only where that shape
     * was drawn, leaving the corners transparent. dp is used unchanged as the radius in pixels.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int dp) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        final int roundPx = dp;

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

        return output;
    }

    /**
     * Draws into the given bitmap itself, so that bitmap must be mutable. The watermark is scaled
     * to 70 percent, its right edge is placed 10 dp from the bitmap's right edge, and its top sits
     * at four fifths of its own height; the integer division comes first, so a 52-pixel watermark
     * sits at 40.
     */
    public static void drawWatermark(Bitmap bitmap) {
        Bitmap wm = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.live_watermark);

        Matrix matrix = new Matrix();
        matrix.postScale(0.7f, 0.7f);
        wm = Bitmap.createBitmap(wm, 0, 0, wm.getWidth(), wm.getHeight(), matrix, false);

        float width2 = bitmap.getWidth();
        float width3 = width2 - wm.getWidth() - DensityUtil.dpToPx(10.0f);

        int bottom = wm.getHeight();
        float bottom2 = bottom / 5 * 4;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(wm, width3, bottom2, new Paint());
    }

    /**
     * Creates the cache directory before checking the bitmap, then writes pic-<millis>.jpeg for
     * thumbnails or pic-capture-<millis>.jpeg otherwise, at JPEG quality 50. Returns the absolute
     * path, or null if the directory cannot be made, the bitmap is null or writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, boolean isThumb) {
        File folderPath = new File(getCaptureDir());
        if (!folderPath.exists()) {
            boolean create = folderPath.mkdirs();
            if (!create) return null;
        }
        if (bitmap == null) {
            return null;
        }
        File file = new File(folderPath, "pic-" + (isThumb ? "" : getCapturePrefix() + "-") + System.currentTimeMillis() + ".jpeg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.toString();
            return null;
        }

        String message = "Picture path:" + file;

        return file.getAbsolutePath();
    }
}
