/*
 * Lets the user pick, crop and upload a cover image before going live, and tells the host
 * UpLiveActivity once a cover is in place. A tap on the cover, or on the start button while no
 * cover is set, checks storage permission and then opens the picker. The crop library reports back
 * through the CropHandler methods, and the finished image is decoded, shown and passed to
 * AvatarUploadPresenter. The upload result comes back through onUploadResult and is posted to the
 * handler, which sets coverSet, the start button and the tip. coverSet decides whether the start
 * button proceeds and is reported in each analytics event.
 */
package com.app.live.activity.fragment;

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

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.ToastManager;
import com.app.user.fra.BaseFra;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.RoundRectImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.account.avatar.AvatarUploadPresenter;
import app.user.session.UserSession;

import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class UploadCoverFragment extends BaseFra implements CropHandler, View.OnClickListener, AvatarUploadPresenter.UploadView {
    public View rootView;
    public RoundRectImageView coverImage;
    public View uploadTip;
    public View closeButton;
    public TextView startButton;

    /**
     * Created in onCreate and reset on every pick. Its compress flag decides whether the image
     * arrives through onCompressed or onPhotoCropped.
     */
    public CropParams cropParams;
    /**
     * Set by casting the host in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    public UpLiveActivity activity;

    /**
     * Becomes true only when the handler gets message 1 or 257. Every other message sets it back
     * to false.
     */
    public boolean coverSet;

    /**
     * The four animations form one chain built in initAnimations: fadeInAnim, fadeInAnim2,
     * fadeOutAnim, then fadeOutAnim2, which ends it.
     */
    public Animation fadeInAnim;
    public Animation fadeInAnim2;
    public Animation fadeOutAnim;
    public Animation fadeOutAnim2;

    /**
     * Stays null until onViewCreated, so handleCroppedImage needs the view to have been created
     * first.
     */
    public AvatarUploadPresenter presenter = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new AvatarUploadPresenter(getActivity(), this);
    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void onUploadResult(int result, Object ret) {
        // Both branches post through the handler, so the view changes run on the handler's looper
        // whichever thread calls this.
        Message msg = handler.obtainMessage();
        // Only 1 counts as success. Any other code logs a failure event and an error popup, then
        // sends message 2.
        if (result == 1) {
            EventBuilder event = new ClientEvent("kewl_uphoto");
            event.putInt("source", 2);
            event.putInt("kid", 0);
            event.send();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            EventBuilder event = new ClientEvent("kewl_uphoto");
            event.putInt("source", 2);
            event.putInt("kid", 1);
            event.send();
            showErrorToast();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment. A failed upload sends 2, which
     * falls to the last branch: the flag is cleared and the placeholder icon replaces the bitmap
     * shown during upload.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity hostActivity = (BaseActivity) getActivity();
            // getActivity is null once the fragment is detached, and a late upload result must not
            // touch views then.
            if (hostActivity == null) {
                return;
            }
            if (hostActivity.isFinishing() || hostActivity.isFinish2()) {
                return;
            }
            if (msg.what == 1 || msg.what == 257) {
                coverSet = true;
                updateStartButton(coverSet);
                uploadTip.setVisibility(View.INVISIBLE);
                // handleStartLive makes this same call when a cover is already set, so the
                // activity may get it more than once.
                activity.onCoverUploaded();
            } else if (msg.what == 258) {
                coverSet = false;
                updateStartButton(coverSet);
                ToastUtils.showToastFromText(activity, activity.getString(R.string.set_cover_failed), Toast.LENGTH_SHORT);
            } else {
                coverSet = false;
                updateStartButton(coverSet);
                coverImage.setImageResource(R.drawable.upload_icon);
            }
        }
    };

    @Override
    public Activity getCropContext() {
        return act;
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    /**
     * When compression is on, the image comes in only here, because onPhotoCropped skips it. So
     * handleCroppedImage runs once per image.
     */
    @Override
    public void onCompressed(Uri imgUri) {
        handleCroppedImage(imgUri);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void onFailed(String message) {
        EventBuilder event = new ClientEvent("kewl_uphoto");
        event.putInt("source", 2);
        event.putInt("kid", 3);
        event.send();
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop failed: " + message, Toast.LENGTH_LONG);
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // A launch that throws is printed and dropped, so no crop screen opens and no callback
        // follows.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // When compression is on, onCompressed delivers the image instead. This stops a second
        // upload.
        if (!cropParams.compress) {
            handleCroppedImage(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropHelper.handleResult sends the result back through the CropHandler callbacks on this
        // fragment. A cancelled or failed pick logs status 2, where a finished crop logs status 1
        // in handleCroppedImage.
        if (resultCode == Activity.RESULT_OK) {
            CropHelper.handleResult(requestCode, resultCode, data, this, 6);
        } else {
            EventBuilder event = new ClientEvent("kewl_60010");
            event.putString("kid", coverSet ? "1" : "0");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putString("status", "2");
            event.send();
        }
        // Request code 2 is the one the storage permission request uses. This check runs whatever
        // the result code was, and opens the picker again only if storage is now granted.
        if (requestCode == 2 && !PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            launchPicker(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (UpLiveActivity) getActivity();
        cropParams = new CropParams(AppState.getApplication());
        coverSet = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across view recreations and reused, while the view references
        // and listeners are bound again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_upload, null);
        }
        coverImage = rootView.findViewById(R.id.edit_live_cover);
        startButton = rootView.findViewById(R.id.txt_video_start_live);
        uploadTip = rootView.findViewById(R.id.upload_tip);
        closeButton = rootView.findViewById(R.id.img_close);
        startButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        initAnimations();
        return rootView;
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_video_start_live) {
            handleStartLive();
        } else if (id == R.id.edit_live_cover) {
            checkStoragePermission();
        } else if (id == R.id.img_close) {
            // Finishes the host before posting the function id. The post does not depend on the
            // fragment's views.
            activity.finish();
            PostALGDataUtil.postLmFunction(131302);
        }
    }

    /**
     * rootView is null until onCreateView, so call this only after the view exists.
     */
    public void show(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * With a cover already set, this goes straight to the activity. Otherwise the tap starts the
     * same permission-and-pick flow as a tap on the cover.
     */
    public final void handleStartLive() {
        if (coverSet) {
            activity.onCoverUploaded();
        } else {
            checkStoragePermission();
        }
    }

    /**
     * The function id is posted before the permission check. A request sent here comes back with
     * code 2 in onRequestPermissionsResult.
     */
    public final void checkStoragePermission() {
        PostALGDataUtil.postLmFunction(131301);
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_STORAGE, 2);
        } else {
            launchPicker(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 2 is handled. If permission is still missing after the request, the
        // missing-permission dialog is shown rather than the picker.
        if (requestCode == 2) {
            if (!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
                launchPicker(true);
            } else {
                PermissionUtil.showMissingPermissionDialog(act, permissions, false, 291, null);
            }
        }
    }

    public final void launchPicker(boolean initiativeInvoke) {
        // Both the direct path and the post-permission path end here.
        pickPicture();
    }

    public final void pickPicture() {
        // cropParams is set in onCreate. Before that, a pick does nothing.
        if (cropParams != null) {
            // Reset clears what the last pick set, so the mode and the compress switch below are
            // applied fresh each time.
            cropParams.reset();
            cropParams.coverMode = true;
            cropParams.compress = l.c.a.a.PhotoCropCompressSwitch.isCompress();
            Intent intent = CropHelper.buildPickIntent(cropParams);
            if (intent != null) {
                try {
                    // This is started on the host activity with the pick request code, so Android
                    // delivers the result to the activity's onActivityResult, not to this
                    // fragment's. If no intent is built or the launch throws, the crop cache is
                    // cleared.
                    activity.startActivityForResult(intent, CropHelper.REQUEST_PICK);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("IMG_PICK", "UploadCoverFragment pickPicture e = " + e.toString());
                    CropHelper.clearCache();
                }
            } else {
                CropHelper.clearCache();
            }
        }
    }

    public final void handleCroppedImage(Uri uri) {
        // kid records whether a cover was already set. For example, a first pick sends "0" and
        // replacing a set cover sends "1".
        EventBuilder event = new ClientEvent("kewl_60010");
        event.putString("kid", coverSet ? "1" : "0");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("status", "1");
        event.send();

        Bitmap bitmap = l.c.a.a.PhotoCropBitmapUtil.decodeUriAsBitmap(AppState.getApplication(), uri);
        // The upload starts before the bitmap is shown, so the preview appears at once. If the
        // upload then fails, the handler puts back the placeholder.
        presenter.uploadAvatar(bitmap);
        coverImage.setImageBitmap(bitmap);
    }

    /**
     * Each listener starts the next animation on coverImage when its own animation ends. All four
     * must be loaded before the first one runs.
     */
    public final void initAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.alpha_anim_prepare_bg);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.startAnimation(fadeInAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeInAnim2 = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.alpha_anim_prepare_bg2);
        fadeInAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.startAnimation(fadeOutAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnim = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.alpha_anim_prepare_bg);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.startAnimation(fadeOutAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnim2 = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.alpha_anim_prepare_bg2);
        fadeOutAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The background is the same selector in both states. Only the text colour shows whether a
     * cover is set.
     */
    public final void updateStartButton(boolean hasCover) {
        if (hasCover) {
            startButton.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            startButton.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            startButton.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            startButton.setTextColor(activity.getResources().getColor(R.color.cannot_up_live_color));
        }
    }

    public final void showErrorToast() {
        // The message is formatted once and used both in the popup and in the feedback text.
        SpannableStringBuilder message = ToastManager.formatError(String.valueOf(327682), "unknown error");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The popup stays up for 5000 ms. Tapping it sends feedback by email with the error
            // text.
            ToastManager.getInstance().showPopup(activity, message, 5000L, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is fetched again at tap time, because the fragment may have
                    // been detached while the popup was showing.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        LinkliveSDK.getInstance().getCalvaTraInterface().feedbackByEmail(activity, 2, message.toString());
                    }
                }
            });
        }
    }
}
