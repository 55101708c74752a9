/*
 * Shows a recorded clip in a centered dialog with a muted, looping preview, a row of share-channel
 * buttons (or one custom share button) and a save-video checkbox, then passes the chosen share to
 * ShareMgr. setVideoData should run before the dialog is built, since later steps read videoPath
 * and videoInfo. onCreateDialog inflates the layout and calls bindShareViews. onShow starts
 * playback and slides the channel row in, but only when ScreenRecorder accepts the recorded file.
 * A channel click builds a LiveShareBase.ShareData from the video info, sets shareInProgress and
 * reports the action. A back press or the close view asks whether to discard, and onDismiss tears
 * the player down and stores the save choice for the current user.
 */
package com.torrovex.video.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.util.ShareContentUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.RTLDialogFragment;

import app.context.AppState;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.config.ShareChannels;
import app.live.report.LiveShareBase;
import app.prefs.AppPreferences;
import app.dialog.ManagedDialog;
import com.live.security.util.MyAlertDialog;
import app.user.session.UserSession;
import app.share.ShareStrings;
import com.torrovex.lvvideo.chat.util.ScreenRecorder;

import java.util.ArrayList;

public class RecordShareFragment extends RTLDialogFragment
        implements View.OnClickListener, DialogInterface.OnShowListener,
        LiveShareBase.ShareResultListener {

    /**
     * Built in code by bindShareViews and added to playerContainer; onDismiss removes it, so each
     * dialog creation gets its own player.
     */
    public VideoView videoView;
    public LinearLayout playerContainer;
    public HorizontalScrollView scrollView;
    public View closeView;
    public View loadingView;

    public ImageView saveCheckView;

    public DismissCallback dismissCallback;

    public String videoPath;

    public VideoDataInfo videoInfo;

    /**
     * Created in the constructor with this fragment and the value getSourceFrom() returns at that
     * moment.
     */
    public ShareMgr shareMgr = null;
    /**
     * Set by each channel click in onClick and cleared in onDismiss; while true, showDiscardDialog
     * dismisses at once without asking.
     */
    public boolean shareInProgress = false;

    public RecordShareFragment() {
        shareMgr = new ShareMgr(this, getSourceFrom());
    }

    /**
     * Source value passed to ShareMgr and to every ShareData; it is public and not final, so a
     * subclass can return its own value.
     */
    public int getSourceFrom() {
        return 209;
    }

    /**
     * Every later change in this method goes to the object from info.clone(), which becomes
     * videoInfo and is shared by all later share paths. The small cover from info is taken only
     * when the isToB config flag is on. The recorded path goes through the proxy and reload() is
     * called before the extra URL is set to the cover path.
     */
    public void setVideoData(VideoDataInfo info, VidInfo profile) {
        videoInfo = info.clone();

        videoPath = profile.videoPath;
        String imagePath = profile.coverPath;
        if (LVConfigManager.configEnable.isToB) {
            videoInfo.setVideoCapture(info.getSmallCover());
        }
        videoInfo.proxy.access_videocapture(profile.videoPath, 2);
        videoInfo.reload();
        videoInfo.setExtraUrl(profile.coverPath);
    }

    /**
     * Asks about discarding only when no share is running. In the prompt, the negative button
     * (labelled yes) dismisses shareDialog, which runs this fragment's onDismiss cleanup. The
     * positive button (labelled no) only closes the prompt.
     */
    public void showDiscardDialog() {
        if (shareInProgress) {
            dismissAllowingStateLoss();
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.discard_record);
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        confirmDialog = builder.create();
        // A touch outside won't close the prompt, so the user must pick a button; the dismiss
        // listener then clears confirmDialog.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        shareDialog = new ManagedDialog(getActivity(), R.style.recordShareDialog);

        // On backpress, try to cancel the recording.
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.record_share_dialog);
        shareDialog.setOnShowListener(this);
        shareDialog.setCanceledOnTouchOutside(false);
        // Only the first back-key event (repeat count 0) is caught; returning true stops the
        // dialog from cancelling itself, so leaving always goes through showDiscardDialog. Held or
        // repeated back events and other keys return false and are left to the dialog's default
        // handling.
        shareDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    showDiscardDialog();
                    return true;
                }
                return false;
            }
        });

        // Must follow setContentView, since bindShareViews looks up every view by id in the
        // dialog.
        bindShareViews(shareDialog);
        Window window = shareDialog.getWindow();
        // An empty BitmapDrawable draws nothing and replaces the default window background; the
        // window is then centered with zero offset and sized to its content.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        return shareDialog;
    }

    /**
     * Shows only the iv_share button when is_custom_share is on; otherwise it rebuilds
     * share_item_layout with one 64x40 icon per channel from ShareMgr. It then adds the player,
     * hides the scroll view until slideInScrollView runs, and wires the loading, save and close
     * views.
     */
    public final void bindShareViews(final Dialog dialog) {
        ArrayList<ShareChannels.ShareChannel> channels = shareMgr.getShareList();

        if (LVConfigManager.configEnable.is_custom_share) {
            View more = dialog.findViewById(R.id.iv_share);
            more.setOnClickListener(this);
            more.setVisibility(View.VISIBLE);
        } else {
            LinearLayout shareItemLayout = (LinearLayout) dialog.findViewById(R.id.share_item_layout);
            // Clearing first means a rebuilt dialog doesn't stack a second set of buttons.
            shareItemLayout.removeAllViews();

            for (int i = 0; i < channels.size(); i++) {
                ShareChannels.ShareChannel ch = channels.get(i);

                ImageView item = new ImageView(getContext());
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_64), getResources().getDimensionPixelSize(R.dimen.size_40));
                itemParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                itemParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_9);
                item.setImageResource(ch.iconRes);
                item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // onClick casts this tag to int to pick the channel, so it must stay the channel
                // id.
                item.setTag(ch.channelId);
                item.setOnClickListener(this);
                item.setLayoutParams(itemParams);

                shareItemLayout.addView(item);
            }
        }

        playerContainer = (LinearLayout) dialog.findViewById(R.id.player_container);
        scrollView = (HorizontalScrollView) dialog.findViewById(R.id.scroll_view);
        scrollView.setVisibility(View.INVISIBLE);

        videoView = new VideoView(AppState.getApplication());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(params);

        playerContainer.addView(videoView);
        // Returning true marks every playback error as handled, so VideoView shows no error dialog
        // of its own.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                return true;
            }
        });

        closeView = dialog.findViewById(R.id.close);

        loadingView = dialog.findViewById(R.id.loading_view);
        // The empty listener makes the loading overlay take taps, so views under it can't be
        // pressed while it is shown.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        saveCheckView = (ImageView) dialog.findViewById(R.id.save_check);
        // The checkbox starts from the value stored for this user id. Taps only flip it locally,
        // and onDismiss writes it back.
        boolean save = AppPreferences.initInstance(getActivity()).isRecordShareSaveVideo(UserSession.getInstance().getUserId());
        saveCheckView.setSelected(save);
        saveCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardDialog();
            }
        });
    }

    /**
     * Replaces the system clipboard's primary clip with content as plain text.
     */
    public final void clip(String content) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", content);

        //将ClipData内容放到系统剪贴板里。
        cmb.setPrimaryClip(clip);
    }

    public void setDismissCallback(DismissCallback cb) {
        dismissCallback = cb;
    }

    /**
     * Share results from LiveShareBase arrive here and are not acted on.
     */
    @Override
    public void onResult(boolean success, int where) {

    }

    /**
     * Called from onDismiss right after the base class handles the dismissal and before playback
     * is stopped.
     */
    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Order matters: the callback runs first, playback stops only if the player reports it can
     * pause, and the save choice is stored only while the activity is alive. Then the view is
     * detached, the share state and loading overlay are reset, ShareMgr is told the share was
     * cancelled, and shareDialog is cleared so isShowing returns false.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissCallback != null) {
            dismissCallback.onDismiss(dialog);
        }

        if (videoView.canPause()) {
            videoView.stopPlayback();
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AppPreferences.initInstance(getActivity()).setRecordShareSaveVideo(UserSession.getInstance().getUserId(), saveCheckView.isSelected());
        }
        videoView.setOnPreparedListener(null);
        playerContainer.removeView(videoView);

        shareInProgress = false;
        showLoading(false);

        shareMgr.onShareCancel();

        shareDialog = null;
    }

    public Dialog shareDialog;
    public Dialog confirmDialog;

    /**
     * False before onCreateDialog has run and after onDismiss has cleared shareDialog.
     */
    public boolean isShowing() {
        return shareDialog != null ? shareDialog.isShowing() : false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * iv_share goes to the external share path; any other view is taken as a channel button whose
     * tag is the channel id. authorType is 1 when the video's user id equals the current user's,
     * else 2. saveVideo is 1 when the box is checked, else 2. Both go into the report; for
     * example, your own video with the box unchecked reports 1 and 2.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_share) {
            onShareClickForMatch(videoInfo);
            return;
        }

        int type = (int) view.getTag();
        final LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
        shareData.setVideoInfo(videoInfo);
        shareData.setShareFrom(getSourceFrom());
        shareData.setSkipCheck(false);
        shareData.desc = shareData.getShareText();
        shareData.setIndex(type);
        shareData.setShareStyle(9);
        shareInProgress = true;

        int authorType = 2;
        if (TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId())) {
            authorType = 1;
        }

        int saveVideo = 2;
        if (saveCheckView.isSelected()) {
            saveVideo = 1;
        }
        final int tt = authorType;
        final int sv = saveVideo;

        final int label = ShareMgr.getShareLabel(type);

        // Only this type shows the loading overlay here; onShow and onDismiss are where it is
        // hidden again.
        if (type == 100) {
            showLoading(true);
        }

        // For this type the share URL is copied to the clipboard right away. The share and its
        // report run only when the user taps OK on the tip, and the method returns before the
        // general share path below.
        if (type == 106) {//如果是复制链接
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.share_url_tip));
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    shareMgr.shareVideo(shareData);
                    RecordDialog.reportRecordOp(label, videoInfo.getVid(), UserSession.getInstance().getUserId(), 0L, tt, sv);
                }
            });

            MyAlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            clip(shareData.videoInfo.getShareUrl());
            return;
        }

        // For this type the status is written through the proxy on shareData's video info, and it
        // is reloaded before sharing.
        if (type == 114) {
            shareData.videoInfo.proxy.access_status(7, 2);
            shareData.videoInfo.reload();
        }

        shareMgr.shareVideo(shareData);
        RecordDialog.reportRecordOp(label, videoInfo.getVid(), UserSession.getInstance().getUserId(), 0L, tt, sv);
    }

    /**
     * Starts the scroll view record_share_width pixels to the right (absolute X) and slides it to
     * its own place over 450 ms; it is made visible in the same call so it appears as the slide
     * starts.
     */
    public final void slideInScrollView() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, getResources().getDimensionPixelSize(R.dimen.record_share_width),
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(450);
        scrollView.startAnimation(animation);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * When the check fails there is no playback, the channel row stays invisible and the loading
     * overlay is left as it is. The prepared listener sets both volume channels to zero, loops and
     * starts the clip.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Display the recording immediately after the dialog shows
        if (ScreenRecorder.isValidVideoFile(videoPath)
) {
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setVolume(0, 0);
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    });

            slideInScrollView();
            showLoading(false);
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string when there is no video info. A non-empty ShareStrings text for key 6
     * wins; otherwise the result is the watch-live text, a space, then user name, colon, title and
     * a trailing space, so name U and title T give "<text> U:T ".
     */
    public final String getShareContent() {
        if (videoInfo == null) {
            return "";
        }
        String videoTitle = videoInfo.getVideoTitle();
        String targetName = videoInfo.getUname();
        String shareContent = ShareStrings.getShareText(6);
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = ShareContentUtil.getShareWatchLiveContent() + " " + targetName + ":" + videoTitle + " ";
        }
        return shareContent;
    }

    /**
     * Does nothing for null. Otherwise it fills ShareParams from dataInfo and hands them to the
     * SDK singleton's shareWithContent with an empty success callback. Unlike channel clicks, it
     * neither sets shareInProgress nor reports the action.
     */
    public void onShareClickForMatch(VideoDataInfo dataInfo) {
        if (dataInfo == null) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        String shareUrl = dataInfo.getShareUrl();
        String shareImg = dataInfo.getVideoCapture();
        String shareTitle = dataInfo.getVideoTitle();
        String shareDes = getShareContent();
        String feedId = dataInfo.getVid();
        String userName = dataInfo.getUname();
        shareParams.setShareUrl(shareUrl);
        shareParams.setShareImg(shareImg);
        shareParams.setShareText(shareTitle);
        shareParams.setShareDesc(shareDes);
        shareParams.setShareType(1);
        shareParams.setShareMode(1);
        shareParams.setFeedId(feedId);
        shareParams.setUserName(userName);
        LinkliveSDK.getInstance().getCalvaTraInterface().shareWithContent(getActivity(), shareParams, new SuccessCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }
}
