/*
 * Sends a bitmap chosen as an account avatar, group image, poster or cover to the matching
 * AttribEditHelper upload call and reports back to an UploadView. Each public entry point hands
 * its bitmap to an update method. That method logs the size, shrinks the bitmap through
 * scaleBitmap when both sides exceed 720 pixels, and starts the upload with a callback that
 * forwards the result code and object to view.onUploadResult. The avatar, poster and cover entry
 * points also call view.onUploadFinished once the update method returns; the group entry point
 * does not. Exceptions inside an update method are caught and logged, so in that case no result
 * reaches the view.
 */
package app.account.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.BitmapUtil;
import app.net.callback.ResultCallback;
import app.user.session.AttribEditHelper;
import app.user.session.UserSession;

public class AvatarUploadPresenter {

    /**
     * Public and reassignable, so every use below checks it for null before calling it.
     */
    public UploadView view = null;
    public Context context;

    /**
     * onUploadResult gets the resultCode and resultObject from the upload callback unchanged,
     * while onUploadFinished carries no outcome at all.
     */
    public interface UploadView {
        void onUploadResult(int result, Object data);

        /**
         * Called right after an upload request has been dispatched.
         */
        void onUploadFinished();
    }

    public AvatarUploadPresenter(@NonNull Context context, @NonNull UploadView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The thumbnail from BitmapUtil.cropSquareScaleBitmap with 200 is taken from the input before
     * any downscaling. updateAvatarCover applies the downscaling only to the full-size bitmap.
     */
    public void uploadAvatar(Bitmap coverImage) {
        updateAvatarCover(coverImage, BitmapUtil.cropSquareScaleBitmap(coverImage, 200));
        if (view != null) {
            view.onUploadFinished();
        }
    }

    /**
     * Unlike the other entry points, this never calls onUploadFinished. The view hears only
     * onUploadResult, and only if the upload call is reached.
     */
    public void uploadGroup(Bitmap coverImage) {
        updateGroupImage(coverImage);
    }

    public void uploadPoster(Bitmap coverImage) {
        Bitmap smallCover = BitmapUtil.cropSquareScaleBitmap(coverImage, 200);
        updatePoster(coverImage);
        if (view != null) {
            view.onUploadFinished();
        }
    }

    /**
     * Passes type and callback straight to AttribEditHelper.useGameScreenCover. The view is not
     * involved, so the result goes only to the given callback.
     */
    public void fetchData(int type, ResultCallback callback) {
        AttribEditHelper.useGameScreenCover(type, callback);
    }

    /**
     * A null bitmap throws inside updateCover, where it is caught and logged, and onUploadFinished
     * is still called afterwards.
     */
    public void uploadCover(Bitmap coverImage, int vtype) {
        updateCover(coverImage, vtype);
        if (view != null) {
            view.onUploadFinished();
        }
    }

    /**
     * Scales so the shorter side becomes 720 and keeps the aspect ratio. When the shorter side is
     * 720 or less, it returns the same bitmap it was given. For 1080x1920 the scale is 720/1080,
     * about 0.667, giving about 720x1280; for 700x2000 nothing is scaled.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int length = Math.min(width, height);
        if (length > 720) {
            float scale = (float) 720/ length;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        // Width and height are read again after scaling so the second log line shows the size of
        // the bitmap actually returned.
        LogHelper.d("UploadAvatarPresenter", "smallCover Before resizing, width:" + width + ", height:" + height);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        LogHelper.d("UploadAvatarPresenter", "smallCover After resizing, width:" + width + ", height:" + height);

        return bitmap;
    }

    public final void updateAvatarCover(Bitmap headImgBitmap, Bitmap smallBitmapImage) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateAvatarCoverImage width = " + headImgBitmap.getWidth()
                    + ", height = " + headImgBitmap.getHeight());

            // Requiring both sides over 720 is the same as the shorter side being over 720, so
            // scaleBitmap always scales when called from here. A 1920x600 image is uploaded at
            // full size.
            if (headImgBitmap.getWidth() > 720 && headImgBitmap.getHeight() > 720) {
                // 压缩
                headImgBitmap = scaleBitmap(headImgBitmap);
            }

            // The account is looked up from UserSession at call time and sent with the possibly
            // downscaled full image and the thumbnail as given.
            AttribEditHelper.uploadFace(UserSession.getInstance().getCurrentAccount(), headImgBitmap, smallBitmapImage,
                    new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object resultObject) {
                            if (view != null) {
                                view.onUploadResult(resultCode, resultObject);
                            }
                        }
                    });
        } catch (Exception e) {
            // A null bitmap or any exception from scaling or dispatch ends here. It is only
            // logged, so the view gets no onUploadResult.
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateAvatarCoverImage Exception = " + e);
        }
    }

    public final void updateCover(Bitmap headImgBitmap, final int vtype) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateCoverImage width = " + headImgBitmap.getWidth()
                    + ", height = " + headImgBitmap.getHeight() + ", vtype = " + vtype);

            if (headImgBitmap.getWidth() > 720 && headImgBitmap.getHeight() > 720) {
                headImgBitmap = scaleBitmap(headImgBitmap);
            }

            // vtype goes through unchanged to AttribEditHelper.uploadCover and also appears in the
            // log line above.
            AttribEditHelper.uploadCover(headImgBitmap, vtype, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object resultObject) {
                    if(view != null) {
                        view.onUploadResult(resultCode, resultObject);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateCoverImage Exception = " + e);
        }
    }

    public final void updateGroupImage(Bitmap headImgBitmap) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateGroupImage width = " + headImgBitmap.getWidth()
                    + ", height = " + headImgBitmap.getHeight());

            if (headImgBitmap.getWidth() > 720 && headImgBitmap.getHeight() > 720) {
                // 压缩
                headImgBitmap = scaleBitmap(headImgBitmap);
            }

            AttribEditHelper.uploadGroupAvatar(headImgBitmap, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object resultObject) {
                    if(view != null) {
                        view.onUploadResult(resultCode, resultObject);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updateGroupImage Exception = " + e);
        }
    }

    /**
     * Same flow as updateGroupImage but through AttribEditHelper.uploadPosterImage. Only the full
     * image is sent, never a thumbnail.
     */
    public final void updatePoster(Bitmap headImgBitmap) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updatePoster width = " + headImgBitmap.getWidth()
                    + ", height = " + headImgBitmap.getHeight());

            if (headImgBitmap.getWidth() > 720 && headImgBitmap.getHeight() > 720) {
                headImgBitmap = scaleBitmap(headImgBitmap);
            }

            AttribEditHelper.uploadPosterImage(headImgBitmap, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object resultObject) {
                    if(view != null) {
                        view.onUploadResult(resultCode, resultObject);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("UploadAvatarPresenter", "updatePoster Exception = " + e);
        }
    }

}
