/*
 * Holds the shared state of a multi-seat video call room: one seat record per index in
 * vcallDataList, the host record, the current beam layout, the join result and the timing fields
 * used for stats. Most helpers walk vcallDataList and act only on seats that are in a call and
 * have a user, often skipping the host index, to count, mute, select, locate or describe guests.
 * changeBeamMode does nothing unless the record client exists; it reports time spent in the old
 * layout, pushes the new layout to the record client and the up-live callback, then calls
 * onBeamModeApplied.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.app.util.MyCountDownTimer;
import app.stats.BeamStatsReporter;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.lvvideo.chat.grouplive.message.ReciveUnionGiftMsgEvent;
import com.torrovex.lvvideo.chat.grouplive.view.BeamApplyBaseView;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.matchmaker.ui.managers.MatchMakerManager;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import live.video.chat.vcall.nine.callback.NineVcallCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineVcallBaseControl extends BaseVcallControl {
    /**
     * Eight placeholder images taken in order by updateSeatImages, one per non-host seat; with
     * nine seats and one host index all eight are used.
     */
    public static int[] seatBackgroundRes = new int[]{R.drawable.bg_bitmap_sevenvcall_one, R.drawable.bg_bitmap_sevenvcall_two, R.drawable.bg_bitmap_sevenvcall_three, R.drawable.bg_bitmap_sevenvcall_four, R.drawable.bg_bitmap_sevenvcall_five, R.drawable.bg_bitmap_sevenvcall_six, R.drawable.bg_bitmap_sevenvcall_seven, R.drawable.bg_bitmap_sevenvcall_eight};
    public BeamApplyBaseView applyView;
    public boolean autoVideoEnabled = true;
    /**
     * Decides which rect getBeamBottom measures and which placeholder images updateSeatImages
     * picks.
     */
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.XTHREE_MODE;
    /**
     * A value of -1 means no layout has been timed yet, so changeBeamMode skips the switch report
     * until a first switch has set it.
     */
    public long beamModeStartTime = -1;
    public MyCountDownTimer countDownTimer;
    public SevenVcallData hostData = null;
    public boolean inTransition;
    public boolean isVcallIng = false;
    /**
     * isJoined treats 1 as joined; setJoinResult writes this value.
     */
    public int joinResult = 0;
    public long lastClickTime;
    public long lastVcallStartTime = 0;
    public Context mContext;
    public MatchMakerManager matchMakerManager;
    public final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * When this is 2, reportVcallDuration sends talkModeDuration; any other mode sends 0 for that
     * value.
     */
    public int nineTalkMode = 1;
    public int pageMode = 0;
    public SevenVcallData selectedVcallData = null;
    public boolean switchPending;
    public long talkModeDuration = -1;
    public int vcallState = 0;
    /**
     * The list position is the seat index, and the host sits at Beam9DimensUtils.NINE_HOST_INDEX.
     */
    public List<SevenVcallData> vcallDataList = new ArrayList();
    public boolean viewsReady = false;

    public interface SwitchJoinResult {
        void onResult(int i, int i2);
    }

    @Override
    public void initView(ViewGroup root) {
    }

    @Override
    public void initVcall() {
    }

    @Override
    public void releaseVcallView(ViewGroup root) {
    }

    @Override
    public void openVcallTalkPage() {
    }

    @Override
    public void hintVcallView(boolean isHint) {
    }

    /**
     * Takes the rect of the last seat in the current layout (index 2 in three mode, index 8 in the
     * nine grid) and returns its bottom edge; for example top 400 and height 300 give 700.
     */
    public int getBeamBottom() {
        Rect threeNumGetIndexRect;
        Context application = ApplicationDelegate.getApplication();
        if (this.beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            threeNumGetIndexRect = Beam9DimensUtils.getThreeModeRect(2, application);
        } else {
            threeNumGetIndexRect = Beam9DimensUtils.getNineGridRect(8, application);
        }
        return threeNumGetIndexRect.top + threeNumGetIndexRect.height();
    }

    /**
     * Only the value is stored here; the callback and fromPush flag are not used in this class.
     */
    public void setJoinResult(int value, SwitchJoinResult switchJoinResult, boolean fromPush) {
        this.joinResult = value;
    }

    public void getGroupLiveApplyOrCancelMsg(SevenLiveApplyCancelMsgContent liveApplyMsgContent) {
    }

    public void getUnionGiftMsgContentMsg(ReciveUnionGiftMsgEvent event) {
    }

    public void onApplyListItem(ApplyListTwooBean.DataBean.ApplylistBean applylistBean) {
    }

    public void onUserMuteMsg(SevenUserMuteMsgContent mMsgContent) {
    }

    /**
     * Sets the static VCallUser.USE_NEWUI flag, then releases the match maker manager if one was
     * set.
     */
    @Override
    public void destroyVcall() {
        VCallUser.USE_NEWUI = true;
        if (this.matchMakerManager != null) {
            this.matchMakerManager.release();
        }
    }

    /**
     * Counts seats other than the host index that are non-null, in a call and have a user; a null
     * list gives 0.
     */
    public int getActiveGuestCount() {
        if (this.vcallDataList == null) {
            return 0;
        }
        int activeCount = 0;
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            if (i != Beam9DimensUtils.NINE_HOST_INDEX) {
                SevenVcallData data = this.vcallDataList.get(i);
                if (!(data == null || !data.ismVcallIng() || data.getvCallUser() == null)) {
                    activeCount++;
                }
            }
        }
        return activeCount;
    }

    public List<SevenVcallData> getVcallDataList() {
        return this.vcallDataList;
    }

    /**
     * Returns the same list instance as getVcallDataList.
     */
    public List<SevenVcallData> getSeatDataList() {
        return this.vcallDataList;
    }

    public boolean isJoined() {
        return this.joinResult == 1;
    }

    public boolean isVcallIng() {
        return this.isVcallIng;
    }

    public void setApplyView(BeamApplyBaseView applyView) {
        this.applyView = applyView;
    }

    public int getHostIndex() {
        return Beam9DimensUtils.NINE_HOST_INDEX;
    }

    public void onBeamModeApplied() {
    }

    public void setAutoVideoEnabled(boolean autoVideo) {
        this.autoVideoEnabled = autoVideo;
    }

    public boolean isNineModeEnabled() {
        return false;
    }

    public void setInTransition(boolean inTransition) {
        this.inTransition = inTransition;
    }

    /**
     * Opens the apply dialog with type 2, the seat index and the address, with a NineVcallCallback
     * built on this control; without a match maker manager nothing happens.
     */
    public void requestApply(int i, String address) {
        if (this.matchMakerManager != null) {
            this.matchMakerManager.showApplyDialog(2, i, address, new NineVcallCallback(this));
        }
    }

    public void showOrHideNetWorkLin(boolean flag) {
        if (!(this.hostData == null || this.hostData.getBaseSevenInformationHostGroupView() == null)) {
            // The host network indicator is shown only when flag is true and the host camera is
            // open.
            this.hostData.getBaseSevenInformationHostGroupView().showOrHideNetWorkLin(flag && !this.hostData.isCameraClose());
        }
    }

    /**
     * Entries are dereferenced without a null check, so every seat in the list must be non-null
     * here.
     */
    public void setAllGuestsMute(boolean isMute) {
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            if (!(i == Beam9DimensUtils.NINE_HOST_INDEX || !this.vcallDataList.get(i).ismVcallIng() || this.vcallDataList.get(i).getvCallUser() == null)) {
                this.vcallDataList.get(i).getvCallUser().setMute(isMute);
            }
        }
    }

    /**
     * Clears the highlight on the previous selection first; an empty uid or no match leaves no
     * seat highlighted, and selectedVcallData keeps its old reference.
     */
    public void selectUserByUid(String uid) {
        int i = 0;
        if (this.selectedVcallData != null) {
            this.selectedVcallData.selectUser(false);
        }
        if (!StringUtil.isEmpty(uid)) {
            while (i < this.vcallDataList.size()) {
                // The uid is compared case-insensitively and the first active seat that matches
                // wins.
                if (this.vcallDataList.get(i) != null && this.vcallDataList.get(i).getvCallUser() != null && this.vcallDataList.get(i).ismVcallIng()
                        && this.vcallDataList.get(i).getvCallUser().getUid().equalsIgnoreCase(uid)) {
                    this.vcallDataList.get(i).selectUser(true);
                    this.selectedVcallData = this.vcallDataList.get(i);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Talk modes 1 and 2 clear the tag on every seat, host included; any other mode tags only
     * seats in a call whose user is not muted.
     */
    public void updateTalkControlTags(int talkMode) {
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            SevenVcallData data = this.vcallDataList.get(i);
            if (talkMode == 1 || talkMode == 2) {
                data.getBaseSevenInformationGroupView().setTalkControlTag(false);
            } else if (data.ismVcallIng() && data.getvCallUser() != null && !data.getvCallUser().isMute()) {
                data.getBaseSevenInformationGroupView().setTalkControlTag(true);
            } else {
                data.getBaseSevenInformationGroupView().setTalkControlTag(false);
            }
        }
    }

    /**
     * Needs a group view, an active call and a user on the seat, matches uid case-insensitively
     * and returns -1 when no seat matches.
     */
    public int getIndexByUid(String uid) {
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            if (this.vcallDataList.get(i).getBaseSevenInformationGroupView() != null
                    && this.vcallDataList.get(i).ismVcallIng() && this.vcallDataList.get(i).getvCallUser() != null && this.vcallDataList.get(i).getvCallUser().getUid().equalsIgnoreCase(uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike getIndexByUid this does not require the seat to be in a call, and uid itself must be
     * non-null because it is the receiver of equalsIgnoreCase; returns null when no seat matches.
     */
    public Rect getRectByUid(String uid) {
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            if (this.vcallDataList.get(i) != null && this.vcallDataList.get(i).getvCallUser() != null && uid.equalsIgnoreCase(this.vcallDataList.get(i).getvCallUser().getUid())) {
                return this.vcallDataList.get(i).getRect();
            }
        }
        return null;
    }

    public void setUserCameraClosed(boolean isClose, String uid) {
        int curIndex = getIndexByUid(uid);
        if (curIndex >= 0) {
            SevenVcallData sevenVcallData = this.vcallDataList.get(curIndex);
            // The host seat is skipped, so only guests get their camera flag and view switched;
            // the view receives the opposite of isClose.
            if (sevenVcallData != null && !sevenVcallData.getvCallUser().getUid().equalsIgnoreCase(getHostUid())) {
                sevenVcallData.setCameraClose(isClose);
                sevenVcallData.getBaseSevenInformationGroupView().switchCamera(!isClose);
            }
        }
    }

    public String getHostUid() {
        // An empty string stands for "no host uid" whenever the host record, its user or its uid
        // is missing.
        if (this.hostData == null || this.hostData.getvCallUser() == null || TextUtils.isEmpty(this.hostData.getvCallUser().getUid())) {
            return "";
        }
        return this.hostData.getvCallUser().getUid();
    }

    /**
     * Builds a JSON array with one object per seat that is in a call and has a user, giving its
     * position, size and camera state; an empty list gives "[]".
     */
    public String getVcallInfoJson() {
        JSONArray array = new JSONArray();
        if (!(this.vcallDataList == null || this.vcallDataList.size() <= 0)) {
            for (int i = 0; i < this.vcallDataList.size(); i++) {
                if (!(this.vcallDataList.get(i) == null || !this.vcallDataList.get(i).ismVcallIng() || this.vcallDataList.get(i).getvCallUser() == null)) {
                    SevenVcallData curData = this.vcallDataList.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("uid", curData.getvCallUser().getUid());
                        // The rect comes from getGridRect by seat index alone, whatever the
                        // current beam mode.
                        Rect rect = Beam9DimensUtils.getGridRect(i);
                        object.put("index", i);
                        object.put("interviewx", rect.left);
                        object.put("interviewy", rect.top);
                        object.put("interviewwidth", rect.width());
                        object.put("interviewheight", rect.height());
                        object.put("streamwidth", 368);
                        object.put("streamheight", 640);
                        object.put("cameraopen", curData.isCameraClose() ? 1 : 0);
                        object.put("start_ts", curData.getStartVcall_TS());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return array.toString();
    }

    /**
     * Every seat, host included, gets its closed flag reset; only non-host seats get a placeholder
     * image.
     */
    public void updateSeatImages(int mCurrentBg, boolean hasAvChat) {
        int n = 0;
        for (int i = 0; i < this.vcallDataList.size(); i++) {
            this.vcallDataList.get(i).setPositionClose(false);
            if (i != Beam9DimensUtils.NINE_HOST_INDEX) {
                if (this.beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                    // In three mode seat 0 gets the woman image and every other guest seat the man
                    // image.
                    if (i == 0) {
                        this.vcallDataList.get(i).getBaseSevenInformationGroupView().setImageNoUserRes(com.app.livesdk.R.drawable.ic_matchmaker_woman);
                    } else {
                        this.vcallDataList.get(i).getBaseSevenInformationGroupView().setImageNoUserRes(com.app.livesdk.R.drawable.ic_matchmaker_man);
                    }
                } else if (mCurrentBg == 1) {
                    this.vcallDataList.get(i).getBaseSevenInformationGroupView().setImageNoUserRes(R.drawable.nine_free_nouser);
                } else {
                    this.vcallDataList.get(i).getBaseSevenInformationGroupView().setImageNoUserRes(seatBackgroundRes[n]);
                    n++;
                }
            }
        }
    }

    /**
     * The whole switch is skipped when mRecordClient is null, so beamMode stays unchanged.
     */
    public void changeBeamMode(Beam9DimensUtils.NineBeamMode beamMode) {
        if (this.mRecordClient != null) {
            if (this.beamModeStartTime > 0) {
                // Reported before beamMode is overwritten so the old and new modes both go out;
                // elapsed time is in whole seconds, for example 90500 ms becomes 90.
                reportModeSwitch(this.mNineLiveType == VCALL_NINE_TYPE.VOICE, getmVid(), this.beamMode, beamMode, getActiveGuestCount(), (System.currentTimeMillis() - this.beamModeStartTime) / 1000);
            }
            this.beamMode = beamMode;
            if (this.mRecordClient != null) {
                // The audio bitmap is decoded again on every switch and placed at the default rect
                // for the new mode.
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.nine_vcall_audio);
                this.mRecordClient.setVolumeBmp(bitmap, Beam9DimensUtils.getDefaultRect(beamMode, true)
);
            }
            // Restarts timing so the next switch reports time spent in this layout.
            this.beamModeStartTime = System.currentTimeMillis();
            this.mRecordClient.setNineBeamMode(beamMode);
            if (this.mIVcallCallBack != null) {
                int i;
                IVcallUpLiveCallBack iVcallUpLiveCallBack = this.mIVcallCallBack;
                // The callback receives 9 for a voice room and 8 otherwise, with the guest count
                // plus one for the host.
                if (this.mNineLiveType == VCALL_NINE_TYPE.VOICE) {
                    i = 9;
                } else {
                    i = 8;
                }
                iVcallUpLiveCallBack.onChangeNineBeamMode(i, beamMode, getActiveGuestCount() + 1);
            }
            onBeamModeApplied();
        }
    }

    // Reports a switch between beam layouts, with the time spent in the previous one
    public static void reportModeSwitch(boolean isVoice, String mvid, Beam9DimensUtils.NineBeamMode mode, Beam9DimensUtils.NineBeamMode nineBeamMode, int userNum, long time) {
        // Each narrowed value passes through a byte, so anything above 127 wraps; for example 200
        // becomes -56.
        DualTracerImpl.createSensorTracer("kewl_mliveroom_qiehuan")
                .setV("userid2", AccountManager.getInst().getCurrentUserId()).setV("liveid2", mvid)
                .setV("level", (short) (byte) AccountManager.getInst().getAccountInfo().anchorLevel)
                .setV("btype", (short) (byte) mode.getMaxNum()).setV("atype", (short) (byte) nineBeamMode.getMaxNum())
                .setV("unum", (short) (byte) userNum).setV("blength", (int) time).setV("b_room_type", 1).report();
    }

    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return this.beamMode;
    }

    /**
     * Sets the start time to now and then reports; the report uses the time since that reset and
     * resets the start again.
     */
    public void restartVcallTiming() {
        this.lastVcallStartTime = System.currentTimeMillis();
        reportVcallDuration();
    }

    public void reportVcallDuration() {
        // The timer listener is detached before cancelling so it can no longer call back, and the
        // field is cleared.
        if (this.countDownTimer != null) {
            this.countDownTimer.setCountDownListener(null);
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        long duration = System.currentTimeMillis() - this.lastVcallStartTime;
        // Nothing is reported until a start time has been set and some time has passed; the start
        // time is reset either way.
        if (this.lastVcallStartTime > 0 && duration > 0) {
            long time2;
            int videoChatType;
            if (this.nineTalkMode == 2) {
                time2 = this.talkModeDuration;
            } else {
                time2 = 0;
            }
            // The video chat type sent is 1 for a normal room and 2 for any other type.
            if (this.mNineLiveType == VCALL_NINE_TYPE.NORMAL) {
                videoChatType = 1;
            } else {
                videoChatType = 2;
            }
            BeamStatsReporter.reportRoomOrder(true, this.mVid, getJoinResult(), videoChatType, 0, time2, 0, duration, 0, 0, this.nineTalkMode);
        }
        this.lastVcallStartTime = System.currentTimeMillis();
    }

    public int getJoinResult() {
        return this.joinResult;
    }

    /**
     * Every call records its time, even a rejected one, so taps at 0, 1000 and 2000 ms allow only
     * the first: each later tap is under 1500 ms after the previous one.
     */
    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowed = currentTime - this.lastClickTime >= 1500;
        this.lastClickTime = currentTime;
        return isAllowed;
    }
}
