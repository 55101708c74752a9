/*
 * Manages the on-screen parts of a paid live broadcast: a dialog showing title, price, viewer
 * count and a formatted duration, and a danmaku manager that shows guest-join messages.
 * showBroadcastDialog builds and shows a new dialog on each call and stores it in broadcastDialog,
 * where updateDuration, cancelDialog and isBroadcastDialogShowing later find it.
 * registerDanmakuManager must run before addGuestJoinDanmaku, which drops messages while the
 * manager is null. releaseDanmakuManager releases the manager and clears the field, so
 * registration is needed again before further messages are shown.
 */
package com.app.live.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import com.torrovex.lvvideo.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.DanmakuPayConfig;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;

import app.live.callback.pay.PaidLiveDanmakuClickListener;

import java.util.Locale;

public class PaidLiveManager {
    /**
     * Passed to each DanmakuManager created in registerDanmakuManager.
     */
    public Handler mBaseHandler;
    public Activity mActivity;

    /**
     * Null until the first showBroadcastDialog call, which is why every dialog method checks it
     * first.
     */
    public PaidLiveBroadcastDialog broadcastDialog;

    public static final String TAG = PaidLiveManager.class.getSimpleName();

    /**
     * Null before registerDanmakuManager and again after releaseDanmakuManager.
     */
    public DanmakuManager mDanmakuManager = null;

    public PaidLiveManager(Handler mBaseHandler, Activity mActivity) {
        this.mBaseHandler = mBaseHandler;
        this.mActivity = mActivity;
    }

    /**
     * Reports false when no dialog has ever been created.
     */
    public boolean isBroadcastDialogShowing() {
        return broadcastDialog != null ? broadcastDialog.isShowing() : false;
    }

    /**
     * Clearing the field makes a second call do nothing and makes addGuestJoinDanmaku return early
     * until the next registration.
     */
    public void releaseDanmakuManager() {
        Log.d(TAG, "release danmaku manager");
        if (mDanmakuManager != null){
            mDanmakuManager.release();
            mDanmakuManager = null;
        }
    }

    public void registerDanmakuManager(ViewGroup danmakuContainer) {
        Log.d(TAG, "register danmaku manager");
        mDanmakuManager = new DanmakuManager(mActivity, danmakuContainer, new DanmakuPayConfig(), mBaseHandler);
        // The listener receives this manager and is set before init runs.
        mDanmakuManager.setClickListener(new PaidLiveDanmakuClickListener(this));
        mDanmakuManager.init();
    }

    /**
     * Only dismisses; the reference is kept, so later checks ask the dialog's own isShowing.
     */
    public void cancelDialog() {
        if (broadcastDialog != null) {
            broadcastDialog.dismiss();
        }
    }

    /**
     * Splits getVideoTime into hours, minutes and seconds, treating it as seconds. Online videos
     * show HH:MM and everything else shows HH:MM:SS. For example, 3725 gives 1 h, 2 min, 5 s, so
     * online shows "01:02" and otherwise "01:02:05". %02d is only a minimum width, so 100 hours
     * prints as "100". A null info returns an empty string.
     */
    public final String formatDuration(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return "";
        }

        long videoTime = videoDataInfo.getVideoTime();

        long hour = videoTime / 3600;
        long minutes = videoTime % 3600 / 60;
        long second = videoTime % 60;

        String durationText;
        if (videoDataInfo.isOnline()) {
            // When an online video is under one minute, for example 45 s, it shows "00:01" rather
            // than "00:00".
            if (hour == 0 && minutes == 0) {
                durationText = String.format(Locale.US, "%02d:%02d", 0, 1);
            } else {
                durationText = String.format(Locale.US, "%02d:%02d", hour, minutes);
            }
        } else {
            durationText = String.format(Locale.US, "%02d:%02d:%02d", hour, minutes, second);
        }
        return durationText;
    }

    /**
     * Does nothing unless a dialog exists and is showing. Otherwise it pushes the new duration
     * text and the current viewer count into it.
     */
    public void updateDuration(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null || broadcastDialog == null || !broadcastDialog.isShowing()) {
            return;
        }

        String durationText = formatDuration(videoDataInfo);
        Log.d(TAG, "update duration: " + durationText);
        broadcastDialog.updateViewInfo(durationText, videoDataInfo.getWatchLivePerson());
    }

    /**
     * The cover uses the capture URL and falls back to the account's bigFace when that URL is
     * empty. The head image prefers face and falls back to bigFace. Both stay unset when
     * accountInfo is null. The listener is attached before bindData and show.
     */
    public void showBroadcastDialog(VideoDataInfo videoDataInfo, AccountInfo accountInfo, String price,
                                    int playerRole, PaidLiveBroadcastDialog.PaidLiveBroadcastListener clickListener) {
        if (videoDataInfo == null) {
            Log.e(TAG, "videoDataInfo == null, return");
            return;
        }
        String coverAudienceUrl = videoDataInfo.getCaptureUrl();
        if (TextUtils.isEmpty(coverAudienceUrl) && null != accountInfo) {// 预览图为空时使用大头像
            coverAudienceUrl = accountInfo.bigFace;
        }

        String headImgUrl = null;
        if (accountInfo != null) {
            headImgUrl = accountInfo.face;
            if (TextUtils.isEmpty(headImgUrl)) {
                headImgUrl = accountInfo.bigFace;
            }
        }

        broadcastDialog = new PaidLiveBroadcastDialog(mActivity);
        broadcastDialog.setListener(clickListener);

        String title = videoDataInfo.getTitle();
        String durationText = formatDuration(videoDataInfo);
        int watchNum = videoDataInfo.getWatchLivePerson();

        broadcastDialog
                .bindData(title
                        , price, playerRole
                        , watchNum, durationText
                        , headImgUrl, coverAudienceUrl
                        , videoDataInfo.isOnline());
        broadcastDialog.show();
    }

    /**
     * Returns early unless a danmaku manager is registered. Builds the message from the localized
     * guest_join text and the joiner's uid, name and logo, passing the trailing 0 and 2 as given.
     */
    public void addGuestJoinDanmaku(JoinChatroomMsgContent joinChatroomMsgContent) {
        if (joinChatroomMsgContent == null || mActivity == null || mDanmakuManager == null) {
            Log.e(TAG, "addOneDanmakuMsg return due to empty parameter");
            return;
        }

        Log.d(TAG, "add one danmaku msg");

        String defaultLoginText = mActivity.getResources().getString(R.string.guest_join);
        DanmakuMsgContent msgContent = new DanmakuMsgContent(defaultLoginText, joinChatroomMsgContent.getUid(),
                joinChatroomMsgContent.getName(), joinChatroomMsgContent.getLogo(), 0, 2);
        mDanmakuManager.addMessage(msgContent);
    }
}
