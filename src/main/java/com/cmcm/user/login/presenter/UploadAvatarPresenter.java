/*
 * Scales down and uploads avatar, cover and group-chat images for the current account. Each upload
 * method shrinks a bitmap whose sides both exceed 720 pixels, then passes it to AttribEditHelper
 * with a callback object that holds this presenter. Results reach the caller through
 * OnUpdateAvatarListener. Any exception, including one from a null bitmap, is caught and logged,
 * so a failed upload start is not reported to the caller.
 */
package com.cmcm.user.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import helper.impl.user.login.presenter.UpdateAvatarCallback;
import helper.impl.user.login.presenter.UpdateCoverCallback;
import helper.impl.user.login.presenter.UpdateGroupImageCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AttribEditHelper;
import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.BitmapUtil;

public class UploadAvatarPresenter {
	private static final String TAG = "UploadAvatarPresenter";

	/**
	 * May be null; every call site checks it before use.
	 */
	public UploadAvatarPresenter.OnUpdateAvatarListener mListener = null;
	public Context mContext = null;

	/**
	 * Upload Avatar操作结果回调接口
	 */
	public interface OnUpdateAvatarListener {
		// Upload操作结果回调
		public void onResult(final int result, final Object data);

		public void onComplete();
	}

	public UploadAvatarPresenter(@NonNull Context context
			, @NonNull OnUpdateAvatarListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * 抽缩、并上传Avatar
	 */
	public final void updateAvatar(final Bitmap avatarSrc, final Bitmap coverSrc) {
		try {
			// A null avatarSrc throws here and is handled by the catch below, so no upload starts.
			LogHelper.d(TAG, "updateAvatarCoverImage width = " + avatarSrc.getWidth()
					+ ", height = " + avatarSrc.getHeight());
			Bitmap scale = avatarSrc;
			// Both sides must exceed 720 pixels. A 720x1000 image is uploaded unchanged because
			// its width is not above 720.
			if (scale.getWidth() > 720 && scale.getHeight() > 720) {
				scale = shrinkBitmap(scale);
			}
			// The upload goes out for the account that is current at call time, and
			// UpdateAvatarCallback receives its result.
			AttribEditHelper.uploadAvatar(AccountManager.getInstance().getCurrentAccount(), scale, coverSrc
					, new UpdateAvatarCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d(TAG, "updateAvatarCoverImage Exception = " + e);
		}
	}

	/**
	 * 查询已设置好的avatar
	 */
	public void requestAvatar(final int id, AsyncActionCallback callback) {
		AttribEditHelper.queryAvatar(id, callback);
	}

	/**
	 * 设置直播封面
	 */
	public void setCoverImage(final Bitmap avatarSrc, final int vtype) {
		// onComplete fires right after the upload starts, not when it finishes; the result comes
		// later through the callback.
		updateCoverImage(avatarSrc, vtype);
		if (mListener != null) {
			mListener.onComplete();
		}
	}

	/**
	 * 抽缩、并上传封面
	 *
	 * @param vtype     类型
	 */
	public final void updateCoverImage(final Bitmap avatarSrc, final int vtype) {
		try {
			LogHelper.d(TAG, "updateCoverImage width = " + avatarSrc.getWidth()
					+ ", height = " + avatarSrc.getHeight()
					+ ", vtype = " + vtype);
			Bitmap scale = avatarSrc;
			if (scale.getWidth() > 720 && scale.getHeight() > 720) {
				scale = shrinkBitmap(scale);
			}
			AttribEditHelper.uploadCoverImage(scale, vtype, new UpdateCoverCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.d(TAG, "updateCoverImage Exception = " + e);
		}
	}

	/**
	 * 设置好头像
	 */
    public void setAvatar(final Bitmap avatarSrc) {
		// The second bitmap comes from BitmapUtil.i with 200 and is sent as the cover alongside
		// the avatar.
		updateAvatar(avatarSrc, BitmapUtil.i(avatarSrc, 200));

		if (mListener != null) {
			mListener.onComplete();
		}
	}

    /**
     * 设置直播间群聊头像
     */
    public void setGroupImage(final Bitmap avatarSrc) {
        // Unlike setAvatar and setCoverImage, this does not call onComplete.
        updateGroupImage(avatarSrc);
    }

    /**
     * 按比例缩放图片
     */
    public final Bitmap shrinkBitmap(Bitmap image) {

        int w = image.getWidth();
        int h = image.getHeight();

        // The shorter side sets the scale. A 1440x1080 image gives size 1080 and ratio about
        // 0.667, which yields 960x720.
        int size = w > h ? h : w;
        if (size > 720) {
            float ratio = (float) 720 / size;
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            // Scaling keeps the aspect ratio and uses filtering; an image whose shorter side is
            // 720 or less is returned as is.
            image = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
        }

        LogHelper.d(TAG, "smallCover Before resizing, width:" + w + ", height:" + h);
        LogHelper.d(TAG, "smallCover After resizing, width:" + image.getWidth() + ", height:" + image.getHeight());

        return image;
    }

    public final void updateGroupImage(final Bitmap avatarSrc) {
        try {
            LogHelper.d(TAG, "updateGroupImage width = " + avatarSrc.getWidth()
                    + ", height = " + avatarSrc.getHeight());
            Bitmap scale = avatarSrc;
            // This is the same threshold as the other upload methods, so shrinkBitmap's own size
            // check always passes here.
            if (scale.getWidth() > 720 &&
                    scale.getHeight() > 720) {

                scale = shrinkBitmap(scale);
            }
            AttribEditHelper.uploadGroupImage(scale, new UpdateGroupImageCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "updateGroupImage Exception = " + e);
        }
    }
}
