/*
 * Prepares and uploads a profile picture for the logged-in account. uploadAvatar first crops the
 * source into a 200-pixel square thumbnail with cropToSquare. When both sides exceed 720 it
 * shrinks a full-size copy with compressCover, then passes both bitmaps to
 * AttribEditHelper.uploadFace. The upload's outcome comes back through AvatarResultCallback, which
 * reposts it via MainThreadExecutor before calling the caller's callback. Failures that happen
 * here are reported straight to that callback with code 2 and a message.
 */
package app.live.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.app.livesdk.LinkliveSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.user.session.AttribEditHelper;
import app.user.session.UserSession;

public class AvatarUploader {

    public String logTag = "UserHeadUtils";

    public static AvatarUploader instance = null;

    /**
     * Creates the shared instance on the first call; the second null check inside the class lock
     * stops two threads that race on that first call from both creating one.
     */
    public static AvatarUploader getInstance() {
        if (instance == null) {
            synchronized (AvatarUploader.class) {
                if (instance == null) {
                    instance = new AvatarUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 切图
     *
     * @param inputBitmap 原图
     * @param minSize     目标边长
     * @param callback    回调
     * @return 裁剪后的正方形图，失败时为 null
     */
    public final Bitmap cropToSquare(Bitmap inputBitmap, int minSize, LinkliveSDK.ProfileResultCallback callback) {
        Bitmap bmp = null;

        // A null bitmap or a non-positive size is reported as code 2 and yields null, so callers
        // only need to check the return value.
        if (inputBitmap == null || minSize <= 0) {
            callback.onResult(2, "Bitmap 为 null");
            LogHelper.d("更新头像", "bmp==null-3");
            return bmp;
        }
        int outWidth = inputBitmap.getWidth();
        int outHeight = inputBitmap.getHeight();

        bmp = inputBitmap;
        // Only when both sides exceed minSize is the image scaled and cropped; otherwise the
        // original comes back unchanged and may not be square, e.g. 150x900 stays 150x900.
        if (outWidth > minSize && outHeight > minSize) {
            int newHeight = minSize;
            int newWidth = minSize;
            // Scales so the short side becomes exactly minSize and the long side keeps the aspect
            // ratio, using integer division: 800x600 with minSize 200 gives 266x200.
            int currentMax = Math.max(outWidth, outHeight);
            int currentMin = Math.min(outWidth, outHeight);
            if (outWidth > outHeight) {
                newWidth = currentMax * minSize / currentMin;
            } else {
                newHeight = currentMax * minSize / currentMin;
            }
            try {
                bmp = Bitmap.createScaledBitmap(inputBitmap, newWidth, newHeight, true);
            } catch (Exception e) {
                callback.onResult(2, e.toString());
                LogHelper.d("更新头像", "bmp==null-4");
                return null;
            }

            // Centers the square on the long axis: for 266x200, startX is (266-200)/2 = 33 and
            // startY is 0, which leaves a 200x200 crop.
            int startX = (newWidth - minSize) / 2;
            int startY = (newHeight - minSize) / 2;
            try {
                bmp = Bitmap.createBitmap(bmp, startX, startY, minSize, minSize);
            } catch (Exception e) {
                callback.onResult(2, e.toString());
                LogHelper.d("更新头像", "bmp==null-5");
                return null;
            }

        }
        return bmp;
    }

    /**
     * 更新用户头像
     *
     * @param context       context
     * @param bitmap        bitmap
     * @param callback      回调
     */
    public void uploadAvatar(Context context, Bitmap bitmap, LinkliveSDK.ProfileResultCallback callback) {
        // Without a logged-in account it returns at once and the callback is not called.
        if (!LinkliveSDK.getInstance().isAccountLogIn()) {
            return;
        }
        if (bitmap == null ){
            LogHelper.d("更新头像", "bmp==null-1");
            callback.onResult(2, "Bitmap 为 null");
            return;
        }

        // cropToSquare has already reported to the callback when it returns null, so this path
        // only logs and stops.
        Bitmap smallCover = cropToSquare(bitmap, 200, callback);
        if (smallCover == null) {
            LogHelper.d("更新头像", "bmp==null-2");
            return;
        }
        Bitmap compressCover = null;
        try{
            LogHelper.d(logTag, "updateAvatarCoverImage width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());

            // Uses the same 720 threshold as compressCover, so smaller images are uploaded at full
            // size as given.
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                compressCover = compressCover(bitmap);
            } else {
                compressCover = bitmap;
            }
            // Exceptions thrown while compressing or starting the upload reach the callback as
            // code 2 through the catch below; later results arrive through AvatarResultCallback.
            AttribEditHelper.uploadFace(UserSession.getInstance().getCurrentAccount(), compressCover, smallCover, new AvatarResultCallback(callback));
        } catch (Exception e){
            e.printStackTrace();
            callback.onResult(2, e.toString());
            LogHelper.d("更新头像", "bmp==null-6");
            LogHelper.d(logTag, "updateAvatarCoverImage Exception = " + e);
        }

    }

    /**
     * 压缩
     *
     * @param bitmap 原图
     * @return 短边不超过 720 的图
     */
    public final Bitmap compressCover(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int currentMin = Math.min(width, height);
        // Scales both sides by 720 divided by the short side, so 1440x1080 becomes 960x720; an
        // image whose short side is 720 or less is returned as the same object.
        if (currentMin > 720) {
            float scale = (float) 720 / currentMin;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        LogHelper.d(logTag, "smallCover Before resizing, width:" + width + ", height:" + height);
        LogHelper.d(logTag, "smallCover After resizing, width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
        return bitmap;
    }


    /**
     * Adapts the upload's ResultCallback to the caller's ProfileResultCallback and passes the code
     * and result through unchanged.
     */
    class AvatarResultCallback implements ResultCallback {

        private final LinkliveSDK.ProfileResultCallback callback;

        public AvatarResultCallback(LinkliveSDK.ProfileResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int code, Object result) {
            // Hands the result to MainThreadExecutor as a Runnable instead of delivering it on the
            // thread that uploadFace calls back on.
            MainThreadExecutor.post(new ResultRunnable(result, code));
        }

        class ResultRunnable implements Runnable {

            private final Object result;

            private final int code;

            public ResultRunnable(Object result, int code) {
                this.result = result;
                this.code = code;
            }

            @Override
            public void run() {
                LogHelper.d("更新头像", String.valueOf(result));
                callback.onResult(code, result);
            }
        }
    }
}
