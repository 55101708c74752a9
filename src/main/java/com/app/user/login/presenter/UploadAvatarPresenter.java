/*
 * Prepares user-chosen bitmaps and hands them to AttribEditHelper upload calls, forwarding each
 * asynchronous result to a single OnUpdateAvatarListener. Before avatar-and-cover, group-avatar,
 * poster and cover uploads, an image whose sides both exceed 720 pixels is first scaled by
 * shrinkBitmapIfLarge so that its shorter side is 720. The avatar-and-cover, poster and cover
 * handlers call startUploadAvatarAndCover only after the upload call returns without throwing. The
 * group and third-party avatar handlers never send that notice. The listener can be swapped
 * through the setter, and every use checks it for null.
 */
package com.app.user.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.app.common.common.AsyncActionCallback;
import com.app.user.account.AccountManager;
import com.app.user.account.AttribEditHelper;
import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.BitmapUtil;

public class UploadAvatarPresenter {

    /**
     * Read when each result arrives, not captured per call, so results go to whichever listener is
     * set at that moment.
     */
    private OnUpdateAvatarListener listener = null;
    private Context context = null;

    public UploadAvatarPresenter(@NonNull Context context,
                                 @NonNull OnUpdateAvatarListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void handleUploadAvatarAndCover(Bitmap bitmap) {
        // The 200-pixel square crop is made before the try block, so an exception from it is not
        // caught here.
        Bitmap cropBitmap = BitmapUtil.cropSquareScaleBitmap(bitmap, 200);
        try {
            LogHelper.d("UploadAvatarPresenter", "updateAvatarCoverImage width = " + bitmap.getWidth() + ", height = " +
                    bitmap.getHeight());
            // Both sides above 720 is the same test as the shorter side above 720, which
            // shrinkBitmapIfLarge checks again. 1080x1920 is scaled, but 700x2000 is sent as is.
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmap = shrinkBitmapIfLarge(bitmap);
            }
            // Sends the possibly shrunk full image together with the 200-pixel crop for the
            // current account.
            AttribEditHelper.updateFaceImage(AccountManager.getInst().getAccountInfo(), bitmap, cropBitmap, new AsyncActionCallback() {
                @Override
                public void onResult(int taskId, Object bundle) {
                    if (listener != null) {
                        listener.uploadAvatarAndCoverResult(taskId, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateAvatarCoverImage Exception = " + e);
            return;
        }
        // Runs only when the upload call did not throw.
        if (listener != null) {
            listener.startUploadAvatarAndCover();
        }

    }

    public void handleUploadGroupAvatar(Bitmap bitmap) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateGroupImage width = " + bitmap.getWidth() + ", height = " +
                    bitmap.getHeight());
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmap = shrinkBitmapIfLarge(bitmap);
            }
            // The group avatar is sent without a square crop, and no start notice follows.
            AttribEditHelper.updateGroupAvatar(bitmap,  new AsyncActionCallback() {
                @Override
                public void onResult(int taskId, Object bundle) {
                    if (listener != null) {
                        listener.uploadAvatarAndCoverResult(taskId, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateGroupImage Exception = " + e);
        }
    }

    public void handleUploadPoster(Bitmap bitmap) {
        Bitmap cropBitmap = BitmapUtil.cropSquareScaleBitmap(bitmap, 200);
        try {
            LogHelper.d("UploadAvatarPresenter", "updatePoster width = " + bitmap.getWidth() + ", height = " +
                    bitmap.getHeight());
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmap = shrinkBitmapIfLarge(bitmap);
            }
            AttribEditHelper.updatePoster(bitmap,  new AsyncActionCallback() {
                @Override
                public void onResult(int taskId, Object bundle) {
                    if (listener != null) {
                        listener.uploadAvatarAndCoverResult(taskId, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updatePoster Exception = " + e);
            return;
        }
        if (listener != null) {
            listener.startUploadAvatarAndCover();
        }
    }

    public void handleUploadThirdAvatar(Bitmap bitmap) {
        Bitmap cropBitmap = BitmapUtil.cropSquareScaleBitmap(bitmap, 200);
        try {
            // Only the 200-pixel crop is uploaded, with no size check; exceptions are printed but
            // not logged.
            AttribEditHelper.updateThirdAvatar(cropBitmap, new AsyncActionCallback() {
                @Override
                public void onResult(int taskId, Object bundle) {
                    if (listener != null) {
                        listener.uploadAvatarAndCoverResult(taskId, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleUseGameScreenCover(int cid, AsyncActionCallback callback) {
        // Passes straight through; the result goes to the given callback, not to the listener.
        AttribEditHelper.useGameScreenCover(cid, callback);
    }

    public void handlerUploadCover(Bitmap bitmap, int vtype) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateCoverImage width = " + bitmap.getWidth() + ", height = " +
                    bitmap.getHeight() + ", vtype = " + vtype);
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmap = shrinkBitmapIfLarge(bitmap);
            }
            // vtype is passed on unchanged and only appears in the log above.
            AttribEditHelper.updateCoverImage(bitmap, vtype, new AsyncActionCallback() {
                @Override
                public void onResult(int taskId, Object bundle) {
                    if (listener != null) {
                        listener.uploadAvatarAndCoverResult(taskId, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateCoverImage Exception = " + e);
            return;
        }
        if (listener != null) {
            listener.startUploadAvatarAndCover();
        }
    }

    public static Bitmap shrinkBitmapIfLarge(Bitmap bitmap) {
        // 图片过大时缩小一下
        int vw = bitmap.getWidth();
        int vh = bitmap.getHeight();
        int limitedEdge = 720;
        // The shorter side decides the scale, so the aspect ratio is kept.
        int smallEdge = Math.min(vw, vh);
        if(smallEdge > limitedEdge) {
            // For 1080x1920: 720/1080 ≈ 0.667, so the bitmap becomes 720x1280. When the shorter
            // side is 720 or less, the same instance is returned.
            float scale = limitedEdge / (float)smallEdge;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The final true asks for filtered scaling, for smoother results.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, vw, vh, matrix, true);
        }

        // vw and vh are the original sizes; when no scaling happened, both log lines show the same
        // dimensions.
        LogHelper.d("UploadAvatarPresenter", "smallCover Before resizing, width:" + vw + ", height:" + vh);
        LogHelper.d("UploadAvatarPresenter", "smallCover After resizing, width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
        return bitmap;
    }

    public void setOnUpdateAvatarListener(OnUpdateAvatarListener listener) {
        // Can replace the listener given to the constructor, including with null, which silences
        // later results.
        this.listener = listener;
    }


    /**
     * uploadAvatarAndCoverResult carries each helper callback's taskId and bundle;
     * startUploadAvatarAndCover only signals that an upload was issued.
     */
    static public interface OnUpdateAvatarListener {
        void uploadAvatarAndCoverResult(int taskId, Object bundle);
        void startUploadAvatarAndCover();
    }
}
