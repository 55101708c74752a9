/*
 * Abstract base for the video-call controllers. Subclasses supply view setup, call start, page
 * opening, hiding and teardown. The base keeps the collaborators injected through setters: the
 * record client, the hint manager and the callback to the live page. It also keeps the current
 * nine-type mode. Video details are not cached; getmVid and getmVideoDataInfo read them through
 * the callback on each call, so they only return data after setIVcallCallBack. The nested
 * GiftVcallHostCallback is handed to the gift panel through onGiftShow, so the panel can list
 * users and mute or remove them by user id.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.live.activity.VideoDataInfo;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseVcallControl {
    public String mVid;
    public KsyRecordClient mRecordClient;
    /**
     * Starts as NORMAL and changes only through switchNineVcallType; the base stores the mode but
     * leaves acting on it to subclasses.
     */
    public VCALL_NINE_TYPE mNineLiveType = VCALL_NINE_TYPE.NORMAL;
    public ViewGroup mVcallRootView = null;
    public HostVCallHintManage mHostVcallHintManage;
    /**
     * Null until setIVcallCallBack is called; both getters below check for null before calling
     * into it.
     */
    public IVcallUpLiveCallBack mIVcallCallBack;
    public static String TAG = "BaseVcallControl";
    public VideoDataInfo mVideoDataInfo;

    public static void logToFile(String str) {
        KewlLiveLogger.log(TAG, str);
    }

    public static void log(String str) {
    }

    /**
     * Only the direct parent is touched, and only when it is a ViewGroup that is not already
     * VISIBLE. A null view, a view with no parent or a parent that is not a ViewGroup leaves
     * everything unchanged, and grandparents keep their own visibility.
     */
    public static void setParentVisible(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup.getVisibility() != View.VISIBLE) {
                viewGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The base declares these lifecycle hooks but never calls them or checks their order; callers
     * and subclasses decide the sequence.
     */
    public abstract void initView(ViewGroup viewGroup);

    public abstract void destroyVcall();

    public abstract void releaseVcallView(ViewGroup viewGroup);

    public abstract void hintVcallView(boolean z);

    public abstract void initVcall();

    public abstract void openVcallTalkPage();

    /**
     * Default for controllers that cannot link an applicant: always false, so the link counts as
     * not made unless a subclass overrides this.
     */
    public boolean linkUser(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo) {
        return false;
    }

    public void switchNineVcallType(VCALL_NINE_TYPE vcall_nine_type) {
        mNineLiveType = vcall_nine_type;
    }

    public void upDataHostKCoin(String str) {

    }

    public void vcallTimeOut(String str) {

    }

    /**
     * Takes the vid from the callback's video info, not from the mVid field. It returns an empty
     * string rather than null when the callback or its info is missing. The callback is asked
     * twice, once for the check and once for the value.
     */
    public String getmVid() {
        if (mIVcallCallBack == null || mIVcallCallBack.onGetVideoInfo() == null) {
            return "";
        }
        return mIVcallCallBack.onGetVideoInfo().getVid();
    }

    /**
     * Returns null when no callback is set or the callback has no info, so callers must check the
     * result.
     */
    public VideoDataInfo getmVideoDataInfo() {
        VideoDataInfo videoDataInfo = null;
        if (mIVcallCallBack != null) {
            videoDataInfo = mIVcallCallBack.onGetVideoInfo();
        }
        return videoDataInfo;
    }

    public void setIVcallCallBack(IVcallUpLiveCallBack iVcallUpLiveCallBack) {
        mIVcallCallBack = iVcallUpLiveCallBack;
    }

    public void setRecordClient(KsyRecordClient ksyRecordClient) {
        mRecordClient = ksyRecordClient;
    }

    public void setVcallHintManager(HostVCallHintManage hostVCallHintManage) {
        mHostVcallHintManage = hostVCallHintManage;
    }

    /**
     * Each mode carries a numeric code, NORMAL 0 and VOICE 1, which getType exposes.
     */
    public enum VCALL_NINE_TYPE {
        NORMAL(0),
        VOICE(1);
        public int type;

        VCALL_NINE_TYPE(int i) {
            type = i;
        }

        public final int getType() {
            return type;
        }
    }

    /**
     * In this class only onGetVideoInfo is called; the other methods are for subclasses to report
     * call, PK, gift and touch events upward.
     */
    public interface IVcallUpLiveCallBack {
        VideoDataInfo onGetVideoInfo();

        void onMuteChange();

        void onChangeNineBeamMode(int i, Beam9DimensUtils.NineBeamMode nineBeamMode, int i2);

        void onVcallStart(String str, int i, int i2);

        void onVcallStop(int i, boolean z, int i2, int i3);

        void onVcallPkEndToPunish();

        void onVcallHideKBAndDialog();

        void onVcallPkInviteDialogShow(boolean z);

        void onVcallPkChangeGameOutButton(boolean z, String str);

        void onNonScreenPkGoneGameOutButton(boolean z);

        void onShowVcallPkFaceLayout(String str, boolean z, String str2);

        void onVcallAnchorDialogShow(HeadIcon headIcon, boolean z);

        void onVcallOpenOrCloseCamera(boolean z);

        boolean onVcallFullOnTouch(View view, MotionEvent motionEvent);

        int onVcallGetHeadNum();

        long onVcallGetDiamond();

        void onVcallAddMsg(MessageContent messageContent, MessageContent messageContent2);

        void onVcallVcallCome(int i);

        void onVcallUnionHostVcallCome(int i);

        void onDisConRoom(int i, String str);

        void hideGift();

        boolean onFullTouch(View view, MotionEvent motionEvent);

        boolean onGiftShow(SevenVcallData sevenVcallData, GiftVcallHostCallback giftVcallHostCallback);
    }

    /**
     * Every user-specific method takes the user id as a string; getUserList returns the list and
     * the gift-top type together as one UserListBean.
     */
    public interface GiftVcallHostCallback {
        public static class UserListBean {
            public List<SevenVcallData> mUserList;
            public UserGiftTopType mUserGiftTopType;

            public enum UserGiftTopType {
                GIFTTOP_MUSICHOUSE,
                GIFTTOP_AUDIOLIVE,
                GIFTTOP_NINEBEAM_AUDIENCE,
                GIFTTOP_NINEBEAM_HOST,
                GIFTTOP_UNIONBEAM;

            }

            public UserListBean(List<SevenVcallData> userList, UserGiftTopType userGiftTopType) {
                mUserList = userList;
                mUserGiftTopType = userGiftTopType;
            }

            public UserGiftTopType getmUserGiftTopType() {
                return mUserGiftTopType;
            }

            public List<SevenVcallData> getmUserList() {
                return mUserList;
            }

            public void setmUserList(List<SevenVcallData> userList) {
                this.mUserList = userList;
            }

            /**
             * Prints only the list size, so mUserList must be non-null here or this throws
             * NullPointerException.
             */
            @Override
            public String toString() {
                return "UserListBean{" +
                        "mUserList=" + mUserList.size() +
                        ", mUserGiftTopType=" + mUserGiftTopType +
                        '}';
            }
        }

        boolean isGameStart();

        void onDidlogShow(boolean z);

        boolean onShowSwitchBigView();

        void onClickSwitchBigView(String userid);

        void onSelectUser(String userid);

        UserListBean getUserList();

        boolean isMuteEnable(String userid);

        boolean giftIsMute(String userid);

        void giftMuteOther(String userid, boolean z);

        void giftQuitOther(String userid);
    }
}
