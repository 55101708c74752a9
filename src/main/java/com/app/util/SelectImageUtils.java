/*
 * Drives picking and cropping a cover image and hands the resulting Uri to a callback the caller
 * supplies. onEditCoverClick builds fresh CropParams and launches the crop intent from the bound
 * activity. The crop library then uses the handler object to get that activity and those params,
 * to start further intents, and to report a cancel, a failure, or a cropped or compressed Uri. One
 * shared instance holds the activity, the params and the callback, so the last caller of
 * getInstance and getHandler decides where results go.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.livesdk.LinkliveSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.ToastUtils;

import lib.crop.image.core.AppIdentity;
import lib.crop.image.core.CropParams;
import lib.crop.image.core.UserDataRepository;
import lib.crop.image.core.UserManager;

public class SelectImageUtils {
    /**
     * Rebound on every getInstance call, and the handler reads this field each time it is called.
     */
    private Activity activity;
    private CropParams mCropParams;

    public interface AsyncCoverUriCallback {
        void onResult(Uri uri);
    }

    private AsyncCoverUriCallback mAsyncCoverUriCallback;
    private static SelectImageUtils sInstance;
    /**
     * Callbacks for the crop library. They read the current activity, params and callback fields
     * at call time.
     */
    public UserDataRepository handler = new UserDataRepository() {
        @Override
        public Activity getCropContext() {
            return activity;
        }

        @Override
        public CropParams getCropParams() {
            return mCropParams;
        }

        @Override
        public void handleIntent(Intent intent, int requestId) {
            // Results come back to the activity's onActivityResult under requestId, not to this
            // class.
            activity.startActivityForResult(intent,requestId);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
        }

        @Override
        public void onCompressed(Uri uri) {
            if (mAsyncCoverUriCallback != null)
                mAsyncCoverUriCallback.onResult(uri);
        }

        @Override
        public void onFailed(String message) {
            ToastUtils.showToastFromText(AppState.getApplication(),  "Crop failed: " + message, Toast.LENGTH_LONG);
        }

        @Override
        public void onPhotoCropped(Uri uri) {
            // This dereferences mCropParams, so onEditCoverClick must have run first. The Uri is
            // forwarded here only when skipCompress is false, while onCompressed forwards it
            // whenever a callback is set.
            if (! mCropParams.skipCompress && mAsyncCoverUriCallback != null) {
                mAsyncCoverUriCallback.onResult(uri);
            }
        }
    };


    public SelectImageUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The instance is created on the first call. Each call binds it to the activity passed, so
     * the latest caller is used. The lock is taken on LinkliveSDK.class.
     */
    public static SelectImageUtils getInstance(Activity activity) {
        if (sInstance == null) {
            synchronized (LinkliveSDK.class) {
                if (sInstance == null) {
                  sInstance = new SelectImageUtils(activity);
                }
            }
        }
        sInstance.activity = activity;
        return sInstance;
    }

    public void checkStoragePermission() {
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            // Request code 2. On this path the grant result goes to the activity, and
            // onEditCoverClick is not called from here.
            PermissionUtil.requestPermission(activity, PermissionUtil.PERMISSIONS_STORAGE, 2);
        }else {
            onEditCoverClick();
        }
    }


    /**
     * Sets the callback and returns the one shared handler, so a second caller replaces the first
     * caller's callback.
     */
    public UserDataRepository getHandler(AsyncCoverUriCallback asyncCoverUriCallback) {
        setAsyncCoverUriCallback(asyncCoverUriCallback);
        return handler;
    }

    public void onEditCoverClick() {
        // New params on each pick, so settings from an earlier pick do not carry over.
        mCropParams = new CropParams(AppState.getApplication());
        mCropParams.init();
        mCropParams.outputCompressed = true;
        // Taken as it is from AppIdentity.isCompressPhoto. It decides whether onPhotoCropped
        // forwards the Uri.
        mCropParams.skipCompress = AppIdentity.isCompressPhoto();
        Intent intent = UserManager.createCropIntent(mCropParams);
        if (intent != null) {
            try {
                // The result returns to the activity under the crop request code.
                activity.startActivityForResult(intent, org.nordaza.android.library.CropHelper.REQUEST_CROP);
            } catch (Exception e) {
                // If the launch throws, the error is logged and the crop cache is cleared, the
                // same cleanup as when no intent could be built.
                e.printStackTrace();
                LogHelper.d("IMG_PICK", "UpLivePrepareFragment onEditCoverClick e = " + e.toString());
                UserManager.clearCropCache();
            }
        } else {
            UserManager.clearCropCache();
        }
    }

    public void setAsyncCoverUriCallback(AsyncCoverUriCallback asyncCoverUriCallback) {
        mAsyncCoverUriCallback = asyncCoverUriCallback;
    }

}
