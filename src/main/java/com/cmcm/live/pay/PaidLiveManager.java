/*
 * Holds the on-screen parts of a paid live room: the purchase dialog and the danmaku overlay.
 * showDialog builds a new dialog from VideoDataInfo and the account, updateDuration refreshes it
 * while it is showing, and dismissDialog closes it. registerDanmakuManager has to run before
 * addOneDanmakuMsg, which drops messages while no manager exists; releaseDanmakuManager clears it
 * again. Every duration shown goes through formatDuration.
 */
package com.cmcm.live.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.live.pay.callback.PaidLiveDanmakuListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.dialog.PaidLiveBroadcastDialog;
import com.torrovex.cmvideo.chat.DanmakuManager;
import com.torrovex.cmvideo.chat.DanmakuPayConfig;
import com.torrovex.cmvideo.chat.msgcontent.DanmakuMsgContent;
import com.calvatra.immsgmodel.JoinChatroomMsgContent;

import java.util.Locale;

public class PaidLiveManager {

    public static final String TAG = PaidLiveManager.class.getSimpleName();

    public DanmakuManager danmakuManager = null;
    public Handler mBaseHandler;

    public Activity mActivity;

    public PaidLiveBroadcastDialog broadcastDialog;

    public PaidLiveManager(Handler handler, Activity activity) {
        mBaseHandler = handler;
        mActivity = activity;

    }

    /**
     * Splits the video length, taken as seconds, into hours, minutes and seconds. Example: 3725
     * gives 1, 2 and 5, shown as "01:02" for a live show and "01:02:05" for a recording. Null
     * gives "".
     */
    public final String formatDuration(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return "";
        }

        long videoLength = videoDataInfo.getVideoLength();
        long hour = videoLength / 3600;
        long min = videoLength % 3600 / 60;
        long second = videoLength % 60;

        if (videoDataInfo.isOnline()) {
            // a live show under one minute is shown as 00:01
            if (hour == 0 && min == 0) {
                return String.format(Locale.US, "%02d:%02d", 0, 1);
            }
            return String.format(Locale.US, "%02d:%02d", hour, min);
        }

        return String.format(Locale.US, "%02d:%02d:%02d", hour, min, second);
    }

    public void updateDuration(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return;
        }
        // Updates are dropped unless the dialog exists and is showing, and showDialog computes
        // fresh values when it runs.
        if (broadcastDialog != null && broadcastDialog.isShowing()) {
            String duration = formatDuration(videoDataInfo);
            Log.d(TAG, "update duration: " + duration);
            broadcastDialog.updateDurationAndViews(duration, videoDataInfo.getWatchNumber());
        }
    }

    public void dismissDialog() {
        if (broadcastDialog != null) {
            broadcastDialog.dismiss();
        }
    }

    public void registerDanmakuManager(ViewGroup viewGroup) {
        Log.d(TAG, "register danmaku manager");

        // Uses the activity and handler given to the constructor, and hands this manager to the
        // listener.
        danmakuManager = new DanmakuManager(mActivity, viewGroup,
                new DanmakuPayConfig(), mBaseHandler);
        danmakuManager.setListener(new PaidLiveDanmakuListener(this));
        danmakuManager.init();
    }

    public boolean isDialogShowing() {
        if (broadcastDialog != null) {
            return broadcastDialog.isShowing();
        }
        return false;
    }

    public void releaseDanmakuManager() {
        Log.d(TAG, "release danmaku manager");
        if (danmakuManager != null) {
            danmakuManager.release();
            danmakuManager = null;
        }
    }

    public void addOneDanmakuMsg(JoinChatroomMsgContent msgContent) {
        // Skips the message when the activity or manager is missing, for example after
        // releaseDanmakuManager.
        if (msgContent == null || mActivity == null || danmakuManager == null) {
            Log.e(TAG, "addOneDanmakuMsg return due to empty parameter");
            return;
        }
        Log.d(TAG, "add one danmaku msg");

        // The join text comes from the guest_join string resource; the user's id, name and logo
        // come from the chat message.
        String strJoin = mActivity.getResources().getString(R.string.guest_join);

        DanmakuMsgContent danmakuMsgContent = new DanmakuMsgContent(strJoin,
                msgContent.getUid(),
                msgContent.getName(),
                msgContent.getLogo(),
                0,
                2);

        danmakuManager.addMessage(danmakuMsgContent);
    }

    public void showDialog(VideoDataInfo videoDataInfo, AccountInfo account, String password,
                           int videoType, PaidLiveBroadcastDialog.ClickListener listener) {
        if (videoDataInfo == null) {
            Log.e(TAG, "videoDataInfo == null, return");
            return;
        }

        String videoCapture = videoDataInfo.getVideoCapture();
        // The cover falls back to the account's bigFace when the video has none; the avatar uses
        // face, then bigFace, and both stay unset without an account.
        if (TextUtils.isEmpty(videoCapture) && account != null) {
            videoCapture = account.bigFace;
        }

        String userFace = null;
        if (account != null) {
            userFace = account.face;
            if (TextUtils.isEmpty(userFace)) {
                userFace = account.bigFace;
            }
        }

        // The field always holds the latest dialog, and updateDuration, isDialogShowing and
        // dismissDialog act only on that one.
        broadcastDialog = new PaidLiveBroadcastDialog(mActivity);
        broadcastDialog.setClickListener(listener);

        String title = videoDataInfo.getTitle();
        String duration = formatDuration(videoDataInfo);
        int watchNum = videoDataInfo.getWatchNumber();

        broadcastDialog.setLiveInfo(title, password, videoType,
                watchNum, duration, userFace, videoCapture,
                videoDataInfo.isOnline());
        broadcastDialog.show();
    }
}
