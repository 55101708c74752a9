/*
 * Shows a bottom-sheet dialog of share channels for a video and sends the tapped channel down one
 * of several share paths. Callers set it up through the static factory or the chained setters, and
 * this must happen before onCreate, because onCreate passes type, mode and extraText into a new
 * ShareMgr. Each item click builds a ShareData from videoInfo and hands it to handleShareItem.
 * That method either loads the capture image, runs a storage-permission and watermark step, shows
 * a prompt and copies a link, or passes the data straight to ShareMgr. Successful shares are
 * logged in onResult, and onDestroy cancels and releases the manager and the watermark helper.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.common.util.NetworkUtil;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.live.utils.ShareMgr;
import com.app.util.LanguageUtil;
import com.app.util.PermissionUtil;
import com.app.view.ShareItemView;
import com.ralviria.recordlib.service.util.BaseMediaHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.dialog.ManagedDialog;
import app.live.request.LiveStateListener;
import app.live.report.LiveShareBase;
import app.config.AppDiagnostics;
import app.config.PackageUtils;
import app.config.ShareChannels;
import app.config.ShareHelper;
import app.config.ThrowableHolder;
import app.ui.loading.LoadingOverlay;
import app.video.WatermarkVideoMaker;
import app.chatroom.ScreenshotWatcher;
import app.chatroom.ToastUtil;

import java.util.ArrayList;

/**
 * Implements OnClickListener so each channel item can route its tap to onClick, and
 * ShareResultListener so share outcomes can be logged in onResult.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, LiveShareBase.ShareResultListener {
    public ShareMgr shareMgr;
    /**
     * Holds the last ShareData given to handleShareItem. The permission callback and the watermark
     * callbacks read it later, and shareShortVideoToIns returns early while it is null.
     */
    public LiveShareBase.ShareData pendingShare;
    public int type;
    public int sourceType;
    public String extraText;
    /**
     * onClick passes this value to ShareData as its share style.
     */
    public int marginStart = 0;
    /**
     * onClick passes this value to ShareData as its vid type.
     */
    public int marginEnd = 0;
    public VideoDataInfo videoInfo;
    /**
     * ShareMgr.setShareMode receives this value only in onCreate, so a change made after onCreate
     * never reaches the manager.
     */
    public int mode;

    /**
     * Created lazily in shareShortVideoToIns. Its success and error callbacks set it back to null
     * so the next share builds a new one, and releaseShareHelper releases it in onDestroy.
     */
    public WatermarkVideoMaker shareHelper;
    /**
     * Created on the first call to showLoading that has a host activity, then reused.
     */
    public LoadingOverlay loadingDialog;

    /**
     * Sets mode and both style values to 0.
     */
    public static ShareDialogFragment newInstance(int shareFrom) {
        return createWithParams(shareFrom, 0, 0, 0);
    }

    public static ShareDialogFragment createWithParams(int shareFrom, int mode, int marginStart, int marginEnd) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.type = shareFrom;
        fragment.mode = mode;
        fragment.marginStart = marginStart;
        fragment.marginEnd = marginEnd;
        return fragment;
    }

    /**
     * Reaches ShareMgr only when called before onCreate.
     */
    public ShareDialogFragment withMode(int shareMode) {
        this.mode = shareMode;
        return this;
    }

    /**
     * ShareMgr keeps the type it was given in onCreate, but onClick and handleShareItem read this
     * field when the click happens.
     */
    public ShareDialogFragment withType(int shareType) {
        this.type = shareType;
        return this;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Also forwards the value to an existing ShareMgr, so it takes effect whether it is called
     * before or after onCreate.
     */
    public void setExtraText(String extra) {
        this.extraText = extra;
        if (shareMgr != null) {
            shareMgr.setUserId(extra);
        }
    }

    /**
     * Until this is set, every item click only shows a toast. Once it is set, onClick shares a
     * clone() of it.
     */
    public ShareDialogFragment withVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        return this;
    }

    /**
     * Sets the field to null after release, so a repeated call does nothing.
     */
    public void releaseShareHelper() {
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to ShareMgr. This requires onCreate to have run already,
        // because that is where shareMgr is created.
        this.shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Each item view carries its channel id as its tag, set in populateShareItems.
        if (videoInfo == null) {
            ToastUtil.showToastRes(getContext(), R.string.data_null_tip, 2000);
        } else {
            final LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
            shareData.setShareMgr(this.shareMgr);
            shareData.setVideoInfo(videoInfo.clone());
            shareData.setShareFrom(this.type);
            // The index is first filled with the first channel in the list, then overwritten a few
            // lines below with the tapped item's tag. The tag alone decides which channel is used.
            shareData.setIndex(shareMgr.getShareList().get(0).channelId);
            shareData.setSkipCheck(false);
            shareData.desc = shareData.getShareText();
            shareData.setShareStyle(marginStart);
            shareData.setVidType(marginEnd);
            // The cast relies on each item's tag being the Integer channelId set in
            // populateShareItems.
            int index = (int) view.getTag();
            shareData.setIndex(index);
            handleShareItem(shareData);
            // The tap is logged as action 4. onResult logs the same event name with action 5 when
            // a share succeeds.
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            event.putString("videoid", videoInfo.getVid());
            event.putInt("types", sourceType);
            event.putInt("action", 4);
            event.putInt("kid", ShareMgr.getShareLabel(index));
            event.send();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareMgr is built here rather than in the factory, so it receives whatever type, mode
        // and extraText were set before onCreate.
        this.shareMgr = new ShareMgr(this, this.type);
        this.shareMgr.setShareMode(mode);
        this.shareMgr.setUserId(extraText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog shareDialog = new ManagedDialog(getContext(), R.style.recordShareDialog);
        // The no-title feature must be requested before setContentView.
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.layout_share_dialog);
        if (LanguageUtil.isLayoutRTL()) {
            ((HorizontalScrollView) shareDialog.findViewById(R.id.share_layout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        shareDialog.setCanceledOnTouchOutside(true);
        populateShareItems((LinearLayout) shareDialog.findViewById(R.id.share_items));
        Window window = shareDialog.getWindow();
        // The empty BitmapDrawable gives the window no visible background of its own.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A full-width sheet of fixed height at the screen bottom.
        window.setGravity(Gravity.BOTTOM);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = getResources().getDimensionPixelSize(R.dimen.share_dialog_height);
        window.setAttributes(attributes);
        return shareDialog;
    }

    @Override
    public void onDestroy() {
        // The manager is cancelled before dismissAndRelease. The watermark helper is released
        // after that, before super.onDestroy.
        if (this.shareMgr != null) {
            this.shareMgr.onShareCancel();
            this.shareMgr.dismissAndRelease();
        }
        releaseShareHelper();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the storage request code used in checkStoragePermission
        if (requestCode == 2) {
            // Checks the current permission state instead of grantResults. If access is now
            // granted, the pending share resumes. If it is still missing, the missing-permission
            // dialog is shown with request code 291.
            if (!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
                shareShortVideoToIns();
            } else {
                PermissionUtil.showMissingPermissionDialog(getActivity(), permissions, false, 291, null);
            }
        }
    }

    @Override
    public void onResult(boolean success, int channelType) {
        // Logs only successful shares, and only while video info is present. channelType serves as
        // the label key, in the same way the item tag does in onClick.
        if (success && videoInfo != null) {
            int index = channelType;
            EventBuilder event = new ClientEvent("kewl_video_listshare");
            event.putString("videoid", videoInfo.getVid());
            event.putInt("types", sourceType);
            event.putInt("action", 5);
            event.putInt("kid", ShareMgr.getShareLabel(index));
            event.send();
        }
    }

    /**
     * Clears the container, then adds one fixed-width ShareItemView for each non-null channel from
     * shareMgr. Each view is tagged with its channelId and uses this fragment as its click
     * listener.
     */
    public final void populateShareItems(LinearLayout shareItemsContainer) {
        shareItemsContainer.removeAllViews();
        ArrayList<ShareChannels.ShareChannel> shareList = shareMgr.getShareList();
        for (int i = 0; i < shareList.size(); i++) {
            ShareChannels.ShareChannel share = shareList.get(i);
            if (share != null) {
                ShareItemView shareIcon = new ShareItemView(getContext());
                // Fixed item width, and WRAP_CONTENT height.
                shareIcon.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_66), LinearLayout.LayoutParams.WRAP_CONTENT));
                shareIcon.setIcon(share.iconRes);
                shareIcon.setTitle(share.nameRes, false);
                shareIcon.setTag(share.channelId);
                shareIcon.setOnClickListener(this);
                shareItemsContainer.addView(shareIcon, i);
            }
        }
    }

    /**
     * Stores the data in pendingShare first, so the permission and watermark callbacks can find it
     * later. For types other than 210 there are three paths. Any index other than 106 goes
     * straight to ShareMgr. Index 106 with a recording video goes through the package check and
     * watermarking. Index 106 in any other case shows a prompt.
     */
    public final void handleShareItem(final LiveShareBase.ShareData shareData) {
        this.pendingShare = shareData;
        // Share type 210 shares the video's capture image
        if (this.type == 210) {
            String imgUrl = shareData.videoInfo.getVideoCapture();
            AppDiagnostics.loadImageWithCallback(imgUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                    // The loading overlay appears only once the image has loaded. shareBitmapToIns
                    // hides it again after saving the image.
                    showLoading(true);
                    shareImage(ShareDialogFragment.this, bitmap, shareData);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    ToastUtil.showToastRes(ShareDialogFragment.this.getContext(), R.string.data_null_tip, 2000);
                }

            });
            return;
        }
        if (shareData.index != 106) {
            this.shareMgr.shareVideo(shareData);
        } else if (shareData.videoInfo.isRecording()) {
            Activity parent = ShareDialogFragment.this.getActivity();
            // Returns quietly if the host activity is gone. If the host is not a
            // LiveStateListener, nothing happens.
            if (parent == null || parent.isFinishing() || parent.isDestroyed()) {
                return;
            }
            if (parent instanceof LiveStateListener) {
                final LiveStateListener liveActivity = (LiveStateListener) parent;
                //检测instagram是否安装
                if (PackageUtils.isPackageInstalled("com.instagram.android")) {
                    checkStoragePermission();
                } else {
                    ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getResources().getString(R.string.share_error_instagram_not_install), Toast.LENGTH_SHORT);
                    liveActivity.showDownloadDialog(false);
                }
            }
        } else {
            AlertDialogBase.Builder builder = new AlertDialogBase.Builder(ShareDialogFragment.this.getContext());
            builder.setMessage(ShareDialogFragment.this.getString(R.string.share_url_tip));
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShareDialogFragment.this.shareMgr.shareVideo(shareData);
                }
            });
            AlertDialogBase aAlert = builder.create();
            // Outside touches do not dismiss the prompt. The share itself continues only from its
            // button.
            aAlert.setCanceledOnTouchOutside(false);
            aAlert.show();
            // The link, with the kid parameter appended, is copied to the clipboard right away.
            // This happens while the prompt is still showing, whether or not its button is ever
            // pressed.
            clip(ShareHelper.appendKidParam(ShareHelper.buildShareLink(shareData), this.type));
        }
    }

    /**
     * Request code 2 brings the answer back to onRequestPermissionsResult, which then calls
     * shareShortVideoToIns again.
     */
    public final void checkStoragePermission() {
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            PermissionUtil.requestPermission(getActivity(), PermissionUtil.PERMISSIONS_STORAGE, 2);
        } else {
            shareShortVideoToIns();
        }
    }

    /**
     * Needs pendingShare and a live LiveStateListener host, and returns without doing anything if
     * either is missing. Reuses a helper that is still set. The helper's callbacks drive the
     * host's download dialog and progress.
     */
    public final void shareShortVideoToIns() {
        final LiveStateListener liveActivity;
        final Activity parent = ShareDialogFragment.this.getActivity();
        if (pendingShare == null
                || parent == null || parent.isFinishing() || parent.isDestroyed())
            return;
        if (!(parent instanceof LiveStateListener))
            return;
        liveActivity = (LiveStateListener) parent;
        if (this.shareHelper == null) {
            this.shareHelper = new WatermarkVideoMaker(getActivity(), AppDiagnostics.getBaseHandlerForContext(getActivity()), new WatermarkVideoMaker.WatermarkCallback() {
                @Override
                public void onProgress(int progress) {
                    liveActivity.updateDownloadProgress(progress);
                }

                @Override
                public void onSuccess(Object result) {
                    liveActivity.showDownloadDialog(false);
                    BaseMediaHelper.EditVideoInfo outInfo = (BaseMediaHelper.EditVideoInfo) result;
                    // The watermarked output path becomes the entry id. The same ShareData is then
                    // shared again with index 106 and share-from 213.
                    ShareDialogFragment.this.pendingShare.videoInfo.setEntryId(outInfo.mOutputPath);
                    ShareDialogFragment.this.pendingShare.setIndex(106);
                    ShareDialogFragment.this.pendingShare.setShareFrom(213);
                    ShareDialogFragment.this.shareMgr.shareVideo(ShareDialogFragment.this.pendingShare);
                    // Setting the field to null lets the next share build a fresh helper.
                    ShareDialogFragment.this.shareHelper = null;
                }

                @Override
                public void onError() {
                    liveActivity.showDownloadDialog(false);
                    // Chooses the toast text: one message when there is no network connection, and
                    // the share-failed message otherwise.
                    if (!NetworkUtil.isNetworkConnected(AppState.getApplication())) {
                        ToastUtil.showToastText(AppState.getApplication(), AppState.getApplication().getString(R.string.net_not_available), 1000);
                    } else {
                        ToastUtil.showToastText(AppState.getApplication(), AppState.getApplication().getString(R.string.share_failed), 1000);
                    }
                    ShareDialogFragment.this.shareHelper = null;
                }
            });
        }
        // The download dialog is shown before watermarking starts, and both the success and error
        // callbacks hide it.
        liveActivity.showDownloadDialog(true);
        WatermarkVideoMaker.WatermarkInfo param = new WatermarkVideoMaker.WatermarkInfo();
        this.pendingShare.videoInfo.getVid();
        // Watermarks the video source file, using getUname() as the text.
        param.path = this.pendingShare.videoInfo.getVideoSource();
        param.text = this.pendingShare.videoInfo.getUname();
        this.shareHelper.startWatermark(param);

    }

    /**
     * Saves the bitmap on a named worker thread. The rest is posted to the activity's handler:
     * hide the loading overlay, pass filePath through proxy.access_videocapture, reload the video
     * info, and share it.
     */
    public final void shareBitmapToIns(final Bitmap bitmap, final LiveShareBase.ShareData shareData) {
        // Save the bitmap off the main thread, then share from the UI thread
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                String filePath = ScreenshotWatcher.saveBitmap(bitmap, false);
                AppDiagnostics.getBaseHandlerForContext(getActivity()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        shareData.videoInfo.proxy.access_videocapture(filePath, 2);
                        shareData.videoInfo.reload();
                        ShareDialogFragment.this.shareMgr.shareVideo(shareData);
                    }
                });
            }
        }, "downloadAndShareInsImage");
    }

    /**
     * Used by the image-load callback in handleShareItem, and only delegates to shareBitmapToIns.
     */
    public static void shareImage(ShareDialogFragment fragment, Bitmap bitmap, LiveShareBase.ShareData shareData) {
        fragment.shareBitmapToIns(bitmap, shareData);
    }

    /**
     * Copies the text as a plain-text clip with an empty label.
     */
    public final void clip(String str) {
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", str));
    }

    public static ShareMgr getShareMgr(ShareDialogFragment act) {
        return act.shareMgr;
    }

    public static LiveShareBase.ShareData getPendingShare(ShareDialogFragment act) {
        return act.pendingShare;
    }

    /**
     * Returns the value it has just assigned.
     */
    public static WatermarkVideoMaker setShareHelper(ShareDialogFragment act, WatermarkVideoMaker shareHelper) {
        return act.shareHelper = shareHelper;
    }

    /**
     * Does nothing without a host activity. If the overlay is already shown, showing it again is
     * skipped, so repeated calls do not reset its status.
     */
    public void showLoading(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }

        if (show) {
            if (!this.loadingDialog.isShown()) {
                this.loadingDialog.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            this.loadingDialog.hide();
        }
    }
}
