/*
 * Abstract base for a group video-call controller. It holds the call state shared with subclasses
 * (callback, container view, session id, record client and seat type), a set of logging helpers,
 * and the callback interfaces that connect a controller to its screen. Subclasses implement
 * startCall and onMessage. getVideoId and getVideoInfo read the video info through the callback,
 * so without a callback they return an empty string and null. GiftVcallHostCallback and its
 * UserListBean carry gift and user-list state between a controller and the gift code.
 */
package com.torrovex.video.chat.vcall.basebeam;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.live.activity.VideoDataInfo;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;

import app.live.vcall.relay.SevenVcallData;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseVcallControl {

    /**
     * The field is not final, so changing it changes the tag of every later log call from all
     * controllers.
     */
    public static String TAG = "BaseVcallControl";

    public VcallControlCallback callback;
    public ViewGroup containerView = null;
    public String sessionId;
    public KsyRecordClient recordClient;
    public VCALL_NINE_TYPE nineType = VCALL_NINE_TYPE.NORMAL;

    /**
     * Every line goes through KewlLiveLogger under the shared TAG.
     */
    public static void log(String log) {
        KewlLiveLogger.log(TAG, log);
    }

    /**
     * Discards its argument, so anything routed here is never logged.
     */
    public static void logNothing(String log) {

    }

    /** The seat controls' names for log: debug, info and print lines all go to KewlLiveLogger. */
    public static void logDebug(String msg) { log(msg); }
    public static void logInfo(String msg) { log(msg); }
    public static void printLog(String msg) { log(msg); }

    public void setCallback(VcallControlCallback callback) {
        this.callback = callback;
    }

    public void setRecordClient(KsyRecordClient mRecordClient) {
        recordClient = mRecordClient;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setNineType(VCALL_NINE_TYPE type) {
        this.nineType = type;
    }

    public abstract void startCall();

    /**
     * 横屏和竖屏
     */
    public void onConfigChanged(Configuration newConfig) {

    }

    public void setHintManage(HostVCallHintManage hintManage) {

    }

    public String getVideoId() {
        // Returns an empty string, never null, when the callback or its video info is missing;
        // getVideoInfo2 is called twice, once to test the value and once to read it.
        if (callback != null && callback.getVideoInfo2() != null) {
            VideoDataInfo info = callback.getVideoInfo2();
            return info.getVid();
        }
        return "";
    }

    public VideoDataInfo getVideoInfo() {
        if (callback != null) {
            // Returns null when no callback is set, so callers must handle null.
            return callback.getVideoInfo2();
        }
        return null;
    }

    public abstract void onMessage(String extront);

    public void onStatusChanged(String duration) {

    }

    public boolean isApplyAllowed(GroupLiveApplyOrCancelData.ApplyUserInfo applyInfo) {
        // The base policy rejects every apply request; subclasses override it to accept some.
        return false;
    }


    public interface GiftVcallHostCallback {

        boolean isGiftAllowed(String userId);

        boolean isGiftEnabled();

        void setGiftState(String userId, boolean isAllow);

        void onMicStateChanged(boolean isHostMute);

        boolean isRankVisible();

        void onGiftReceived(String timestamp);

        void onGiftSent(String timestamp);

        void onGiftTopUpdated(String timestamp);

        boolean isUserBlocked(String userId);

        UserListBean getUserList();

        /**
         * Pairs a list of seat data with the gift-top type that names its category.
         */
        class UserListBean {
            public List<SevenVcallData> mUserList;
            public UserGiftTopType mUserGiftTopType;

            public UserListBean(List<SevenVcallData> uList, UserGiftTopType gT) {
                this.mUserList = uList;
                this.mUserGiftTopType = gT;
            }

            public UserGiftTopType getTopType() {
                return mUserGiftTopType;

            }


            public List<SevenVcallData> getUserList() {
                return this.mUserList;
            }

            public void setUserList(List<SevenVcallData> userList) {
                this.mUserList = userList;
            }

            @Override
            public String toString() {
                // Prints only the size of the list, not its elements, and needs mUserList to be
                // non-null when called.
                return "UserListBean{" +
                        "mUserList=" + mUserList.size() +
                        ", mUserGiftTopType=" + mUserGiftTopType +
                        '}';
            }

            public enum UserGiftTopType {
                GIFTTOP_MUSICHOUSE,
                GIFTTOP_AUDIOLIVE,
                GIFTTOP_NINEBEAM_AUDIENCE,
                GIFTTOP_NINEBEAM_HOST,
                GIFTTOP_UNIONBEAM,

            }
        }
    }

    /**
     * 事件回调
     */
    public interface VcallControlCallback {

        /**
         * 观众消息
         * @param type 各种类型的消息
         * @param uniqueId 消息id
         */
        void onMessageReceived(int type, String uniqueId);

        void onMessageSent(MessageContent mcontent, MessageContent content);

        boolean onViewTouch(View view, MotionEvent event);

        boolean onItemTouch(View view, MotionEvent event);

        void onRemoteState(boolean success, String userId);

        /**
         * 观众加入
         */
        void onUserJoined(String userId, int fireLevel, int vip);

        void onHangup();


        void onCallEnd();

        void onCallReady();

        void onPermissionChanged(String toUid, boolean can_watch, String appid);

        void onVolumeChanged(int code);

        void changeLayout(int level, Beam9DimensUtils.NineBeamMode nineBeamMode, int screenOnChange);

        void updateSeat(int updateType, boolean isClosed, int lastCount, int curCount);

        int getMicCount();

        void setCameraEnabled(boolean nineAddLESS);

        void setMicEnabled(boolean nineStatus);

        boolean onGiftVcallSendCallback(SevenVcallData sevenVcallData, GiftVcallHostCallback giftVcallHostCallback);

        long getAudienceNum();

        void onSeatChanged(int code);

        void updateHeadIcon(HeadIcon icon);

        VideoDataInfo getVideoInfo2();


        void onRefresh();

        void setVideoMuted(boolean isMuted);
    }

    /**
     * 小圈类型
     */
    public static enum VCALL_NINE_TYPE {
        /**
         * Each constant carries a numeric code, which getType returns: NORMAL is 0 and VOICE is 1.
         */
        NORMAL(0), VOICE(1);

        private int type;

        VCALL_NINE_TYPE(int code) {
            type = code;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Acts only on the direct parent, and only when it is a ViewGroup that is not visible. It
     * never hides anything, does not climb further up the tree, and ignores a null view.
     */
    public static void showParentView(View view) {
        if (view == null)
            return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            if (group.getVisibility() != View.VISIBLE) {
                group.setVisibility(View.VISIBLE);
            }
        }
    }
}
