/*
 * Lets the user pick and crop a cover image, and uses it to gate the start button that calls
 * showPrepareFragment on the host UpLiveActivity. A tap on the cover, or on start while hasCover
 * is false, checks storage permissions. If any are missing it requests them with code 2; otherwise
 * it goes straight to pickPicture, which launches a picker intent with request code 127. OK
 * results for codes 127 and 128 are handed to CropHelper along with this fragment as the
 * CropHandler. The callbacks a(Uri) and c(Uri) (the latter only while cropParams.hle is false)
 * feed applyCroppedCover, which gives the bitmap to UploadAvatarPresenter and the cover view. The
 * presenter's onResult then posts message 1 or 2 to mHandler.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.live.app.fragment.callback.PrepareBgAnimListener1;
import com.live.app.fragment.callback.PrepareBgAnimListener2;
import com.live.app.fragment.callback.PrepareBgAnimListener3;
import com.live.app.fragment.callback.PrepareBgAnimListener4;
import com.live.app.fragment.callback.UploadCoverHandler;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.ToastManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.login.presenter.UploadAvatarPresenter;
import com.cmcm.util.PermissionUtil;
import com.cmcm.view.RoundRectImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class UploadCoverFragment extends BaseFra implements CropHandler, View.OnClickListener, UploadAvatarPresenter.OnUpdateAvatarListener {

    /**
     * These are the what values onResult posts to mHandler: 1 after a successful presenter update,
     * 2 after a failed one.
     */
    private final static int MSG_UPDATE_USER_INFO_SUCCESS = 1;
    private final static int MSG_UPDATE_USER_INFO_FAIL = 2;

    /**
     * Cast from getActivity() in onCreate, so attaching this fragment to any other activity type
     * throws ClassCastException there.
     */
    public UpLiveActivity mAct;
    /**
     * Inflated only once and kept, so a later onCreateView returns the same root with the same
     * child views.
     */
    public View mRootView;
    public RoundRectImageView coverImage;
    public View tipView;
    /**
     * Decides what the start button does: true opens the prepare screen, false restarts the
     * picking flow. onCreate resets it to false; elsewhere in this class only the static
     * setHasCover writes it.
     */
    public boolean hasCover;
    /**
     * Built in onCreate and handed to CropHelper through Se(); pickPicture does nothing while it
     * is still null.
     */
    public CropParams cropParams;
    public View closeView;
    public TextView mStartView;

    public Handler mHandler;

    /**
     * Created in onViewCreated, so applyCroppedCover must not run before the view exists.
     */
    public UploadAvatarPresenter mPresenter = null;
    public String coverPath = null;
    public Animation prepareBgAnim, prepareBgAnim2, prepareBgAnim3, prepareBgAnim4;

    /**
     * The handler is built in the constructor, so it already exists before onResult can post to
     * it.
     */
    public UploadCoverFragment() {
        mHandler = new UploadCoverHandler(this);
    }

    public static boolean getHasCover(UploadCoverFragment fragment) {
        return fragment.hasCover;
    }

    /**
     * Returns the value it stores, so a caller can assign and test in one expression.
     */
    public static boolean setHasCover(UploadCoverFragment fragment, boolean hasCover) {
        fragment.hasCover = hasCover;
        return hasCover;
    }

    public static void applyStartButtonState(UploadCoverFragment fragment, boolean hasCover) {
        fragment.updateStartButton(hasCover);
    }

    public static UpLiveActivity getHostActivity(UploadCoverFragment fragment) {
        return fragment.mAct;
    }

    public static RoundRectImageView getCoverImage(UploadCoverFragment fragment) {
        return fragment.coverImage;
    }

    public static View getTipView(UploadCoverFragment fragment) {
        return fragment.tipView;
    }

    public static Animation getPrepareBgAnim2(UploadCoverFragment fragment) {
        return fragment.prepareBgAnim2;
    }

    public static Animation getPrepareBgAnim3(UploadCoverFragment fragment) {
        return fragment.prepareBgAnim3;
    }

    public static Animation getPrepareBgAnim4(UploadCoverFragment fragment) {
        return fragment.prepareBgAnim4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (UpLiveActivity) getActivity();
        cropParams = new CropParams(ApplicationDelegate.getApplication());
        hasCover = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied. The lookups, listener wiring and animation loading below still run on every
        // call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_upload, null);
        }
        coverImage = (RoundRectImageView) mRootView.findViewById(R.id.edit_live_cover);
        mStartView = (TextView) mRootView.findViewById(R.id.txt_video_start_live);
        tipView = mRootView.findViewById(R.id.upload_tip);
        closeView = mRootView.findViewById(R.id.img_close);

        mStartView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        closeView.setOnClickListener(this);
        initAnimations();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter reports back through this fragment's OnUpdateAvatarListener methods,
        // onResult and onComplete.
        mPresenter = new UploadAvatarPresenter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void show(boolean b) {
        if (b) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Readiness is tied to visibility, so show(false) makes the page report not ready.
     */
    @Override
    public boolean isPageReady() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * A cover tap always goes through the permission check. Close finishes the whole host
     * activity, not only this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_live_cover) {
            requestStoragePermission();
        } else if (id == R.id.img_close) {
            mAct.finish();
        } else if (id == R.id.txt_video_start_live) {
            onStartLiveClicked();
        }
    }

    /**
     * Four animations are loaded from two resources in turn (1 and 3 from alpha_anim_prepare_bg, 2
     * and 4 from alpha_anim_prepare_bg2). Each gets its own listener object holding this fragment.
     */
    public final void initAnimations() {
        prepareBgAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.alpha_anim_prepare_bg);
        prepareBgAnim.setAnimationListener(new PrepareBgAnimListener1(this));

        prepareBgAnim2 = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.alpha_anim_prepare_bg2);
        prepareBgAnim2.setAnimationListener(new PrepareBgAnimListener2(this));

        prepareBgAnim3 = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.alpha_anim_prepare_bg);
        prepareBgAnim3.setAnimationListener(new PrepareBgAnimListener3(this));

        prepareBgAnim4 = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.alpha_anim_prepare_bg2);
        prepareBgAnim4.setAnimationListener(new PrepareBgAnimListener4(this));
    }

    /**
     * The flag is ignored, so the direct path (false) and the permission-result path (true) both
     * open the picker.
     */
    public final void onPermissionResult(boolean onactivityResult) {
        pickPicture();
    }

    /**
     * Without a cover, the start button behaves like a tap on the cover and starts picking.
     */
    public final void onStartLiveClicked() {
        if (hasCover) {
            mAct.showPrepareFragment();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Request code 2 is the value checked in onRequestPermissionsResult and onActivityResult. With
     * nothing missing, the picker opens at once.
     */
    public final void requestStoragePermission() {
        if (PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.storagePermissions, 2);
        } else {
            onPermissionResult(false);
        }
    }

    /**
     * cropParams is prepared and its dP and hle fields are set before the intent is built from it;
     * c(Uri) reads hle later. The same CropHelper.rbb() call follows a null intent or a launch
     * exception, and no message is shown to the user in either case.
     */
    public final void pickPicture() {
        if (null != cropParams) {
            cropParams.sbb();
            cropParams.dP = true;
            cropParams.hle = CompressImageUtils.obb();
            Intent intent = CropHelper.b(cropParams);
            if (null != intent) {
                try {
                    // Launched through the host activity with request code 127, the code
                    // onActivityResult passes on to CropHelper.
                    mAct.startActivityForResult(intent, 127);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("IMG_PICK", "UploadCoverFragment pickPicture" + " e = " + e.toString());
                    CropHelper.rbb();
                }
            } else {
                CropHelper.rbb();
            }
        }
    }

    /**
     * Starts the given intent from this fragment, so its result comes back to this fragment's
     * onActivityResult. A launch failure is only printed.
     */
    @Override
    public void a(Intent intent, int code) {
        try {
            startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CropParams Se() {
        return cropParams;
    }

    /**
     * Takes no extra check and always passes the uri on to applyCroppedCover.
     */
    @Override
    public void a(Uri uri) {
        applyCroppedCover(uri);
    }

    /**
     * OK results for codes 127 and 128 go to CropHelper together with this fragment. Any non-OK
     * result, whatever the request code, is reported with status 2 and kid 1 or 0 taken from
     * hasCover. The switch runs regardless of resultCode, so a return with code 2 opens the picker
     * once no storage permission is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 127) {
                CropHelper.b(this, requestCode, resultCode, data);
            } else if (requestCode == 128) {
                CropHelper.b(this, requestCode, resultCode, data);
            }
        } else {
            new BaseTracerImpl("kewl_60010").putString("kid", hasCover ? "1" : "0").putString("userid2", AccountManager.getInstance().getUid()).putString("status", "2").report();
        }

        switch (requestCode) {
            case 2:
                if (!PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
                    onPermissionResult(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            if (!PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
                onPermissionResult(true);
            } else {
                // If any storage permission is still missing, the denial goes to
                // handleDeniedPermissions with the inherited mActivity.
                PermissionUtil.handleDeniedPermissions(mActivity, permissions, false, 291, null);
            }
        }
    }

    public final void applyCroppedCover(Uri uri) {
        // Every call reports status 1 before decoding. The same Bitmap then goes to the presenter
        // and to the cover view; hasCover is not changed here.
        new BaseTracerImpl("kewl_60010").putString("kid", hasCover ? "1" : "0").putString("userid2", AccountManager.getInstance().getUid()).putString("status", "1").report();

        Bitmap map = BitmapUtil.e(ApplicationDelegate.getApplication(), uri);
        mPresenter.setAvatar(map);
        coverImage.setImageBitmap(map);
    }

    @Override
    public void c(Uri uri) {
        // When cropParams.hle is true (set in pickPicture from CompressImageUtils.obb()), this
        // callback does nothing.
        if (!cropParams.hle) {
            applyCroppedCover(uri);
        }
    }

    @Override
    public void O(String msg) {
        // A crop failure is reported with kid 3, and the failure text is appended to a long toast.
        new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 3).report();
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop failed: " + msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void onResult(int code, Object data) {
        // The message is obtained before branching and sent in either branch.
        Message msg = mHandler.obtainMessage();
        // Only code 1 counts as success. Any other value, including 0 or a negative, reports kid
        // 1, shows the error toast and posts message 2.
        if (code == 1) {
            new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 0).report();

            msg.what = MSG_UPDATE_USER_INFO_SUCCESS;
            mHandler.sendMessage(msg);
        } else {
            new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 1).report();

            showUploadError();
            msg.what = MSG_UPDATE_USER_INFO_FAIL;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete() {

    }

    public final void showUploadError() {
        // The null checks on getActivity() cover a detached fragment, both when the toast is shown
        // and later when it is tapped. A tap passes the error text to feedbackByEmail.
        final SpannableStringBuilder errorMessage = ToastManager.buildErrorMessage(String.valueOf(327682), "unknown error");
        FragmentActivity activity = getActivity();
        if(activity != null)
        ToastManager.getInstance().showToast(activity, errorMessage, 5000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if(activity != null)
                    CalvaTraClient.getInstance().getLiveInterface().feedbackByEmail(activity, 2, errorMessage.toString());
            }
        });
    }
    public final void updateStartButton(boolean hasCover) {
        // Only the text colour depends on the flag: white with a cover, cannot_up_live_color
        // without. The background selector is the same in both branches.
        if(hasCover) {
            mStartView.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            mStartView.setTextColor(mAct.getResources().getColor(R.color.white));
        } else {
            mStartView.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            mStartView.setTextColor(mAct.getResources().getColor(R.color.cannot_up_live_color));
        }
    }

}
