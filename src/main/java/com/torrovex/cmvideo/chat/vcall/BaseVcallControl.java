/*
 * Abstract base for a video-call controller that subclasses build on. The host screen plugs in its
 * collaborators through setters: the IVcallUpLiveCallBack, the hint manager, the record client and
 * the call type. The controller then reaches back to the host only through that callback.
 * Subclasses supply the view attach and detach steps, the open/closed state change and the start,
 * stop and release steps. The two video-info getters read through the callback, so they fall back
 * to "" or null until a callback is set.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.live.activity.VideoDataInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseVcallControl {

    /**
     * TAG is static and not final, so both log helpers and every instance share it, and
     * reassigning it changes the tag for all of them.
     */
    public static String TAG = "BaseVcallControl";

    // 9人互动类型
    public enum VCALL_NINE_TYPE {
        // 普通的
        NORMAL(0),
        // 音频
        VOICE(1);

        /**
         * Numeric code carried by each constant: NORMAL is 0 and VOICE is 1.
         */
        public int type;

        VCALL_NINE_TYPE(int type) {
            this.type = type;
        }
    }

    public ViewGroup container = null;

    public IVcallUpLiveCallBack upLiveCallBack;

    public HostVCallHintManage hintManage;

    //启动九宫格的类型
    public VCALL_NINE_TYPE vcallType = VCALL_NINE_TYPE.NORMAL;

    public String mVid;

    public KsyRecordClient recordClient;

    /**
     * Writes to logcat and to KewlLiveLogger; log() below only writes to logcat.
     */
    public static void logDebug(String content) {
        Log.d(TAG, content);
        KewlLiveLogger.log(TAG, content);
    }

    public static void log(String content) {
        Log.d(TAG, content);
    }

    public abstract void attachView(ViewGroup container);
    public abstract void detachView(ViewGroup container);
    public abstract void onStateChanged(boolean open);

    public void setUpLiveCallBack(IVcallUpLiveCallBack upLiveCallBack) {
        this.upLiveCallBack = upLiveCallBack;
    }

    public void setHintManage(HostVCallHintManage hintManage) {
        this.hintManage = hintManage;
    }

    /**
     * Both text hooks do nothing by default, so subclasses opt in by overriding them.
     */
    public void onHintText(String hintText) {}

    public void onNoticeText(String noticeText) {}

    /**
     * Never returns null: with no callback, or no video info, the result is "" instead of an id.
     */
    public String getVideoId2() {
        if (upLiveCallBack != null && upLiveCallBack.getVideoInfo() != null) {
            return upLiveCallBack.getVideoInfo().getVideoId();
        }
        return "";
    }

    /**
     * Returns null when no callback is set, otherwise whatever the callback's getVideoInfo()
     * gives, which may also be null.
     */
    public VideoDataInfo getVideoDataInfo() {
        if (upLiveCallBack != null) {
            return upLiveCallBack.getVideoInfo();
        }
        return null;
    }

    public void setRecordClient(KsyRecordClient recordClient) {
        this.recordClient = recordClient;
    }

    public void setVcallType(VCALL_NINE_TYPE vcallType) {
        this.vcallType = vcallType;
    }

    public abstract void startVcall();

    /**
     * The default rejects every applicant; only subclasses that override this can accept one.
     */
    public boolean checkApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo) {
        return false;
    }

    public abstract void onStopVcall();
    public abstract void release();

    /**
     * Host-side contract that the controller calls to report layout, seat, mute, camera and user
     * changes, and to read the video info, live delay and seat index.
     */
    public interface IVcallUpLiveCallBack {

        void setLocalEnabled(boolean enabled);

        void onLayoutRefresh();

        void onCountChanged(int count);

        void onRoomMessage(String message);

        void onPause();

        void onMessageReplace(MessageContent oldMessage, MessageContent newMessage);

        void onRequestResult(boolean success, String message);

        void onCameraChanged(boolean callCamera);

        long getLiveDelay();

        void setSeatIndex(int index);

        int getSeatIndex();

        void onMuteChanged(boolean mute);

        void onVcallReady();

        void onSeatChanged(int index, boolean inVcall);

        boolean onViewTouch(View view, MotionEvent motionEvent);

        boolean onViewLongPress(View view, MotionEvent motionEvent);

        VideoDataInfo getVideoInfo();

        void onSeatUpdate(int seatIdx, String userId);

        void onRetry();

        void onHeadIconUpdate(HeadIcon headIcon, boolean enabled);

        void onUserStatus(String userId, boolean connected, String info);

        /**
         * Hands the host a GiftVcallHostCallback so the host can query and change the gift-call
         * user list while handling this event.
         */
        void onUserGiftVcall(SevenVcallData vcallData, GiftVcallHostCallback callback);

    }
  /**
   * User-list operations for gift calls, keyed by user id: a fullness check, lookup, block check,
   * add, remove and mute.
   */
  public interface GiftVcallHostCallback {

        boolean isFull();

        List<SevenVcallData> getUserList();

        boolean hasUser(String userid);

        boolean isUserBlocked(String userid);

        void addUser(String userId);

        void removeUser(String userid);

        void setUserMuted(String userid, boolean mute);
    }
}
