/*
 * Holds the shared seat logic for a grid-style group video or voice call and leaves call events to
 * subclasses. The seats list is indexed by grid position, and Beam9DimensUtils.centerIndex is the
 * local user's own seat, which the online count and several seat loops skip. Seat lookups match
 * the user id ignoring case and accept only occupied seats, meaning seats that are in the call and
 * have a user. setBeamMode reports how long the previous layout lasted, re-lays out the recorder
 * and UI, and restarts its timer. startTalkTimer and stopTalkTimer measure talk spans and report
 * them through BeamStatsReporter. Most event hooks here are empty or return null.
 */
package app.live.vcall.relay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.util.MyCountDownTimer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.grouplive.view.BeamApplyBaseView;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.matchmaker.bean.OnShowDialogEvent;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.SevenGroupLiveApplyListDialog;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import app.stats.AudienceVcallPlayer;
import app.stats.BeamStatsReporter;
import app.context.AppState;
import app.user.session.UserSession;
import app.live.config.StringUtils;
import app.matchmaker.MatchmakerManager;
import app.live.groupcall.request.GiftMsgHolder;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SevenVcallControl extends BaseVcallControl {

    /**
     * updateSeatImages reads these in order, one per non-center seat, when the seat is neither in
     * three-seat mode nor video-open. A seats list with more than eight non-center seats would
     * therefore index past the end.
     */
    public static int[] bgResIds = new int[] {
            R.drawable.bg_bitmap_sevenvcall_one,
            R.drawable.bg_bitmap_sevenvcall_two,
            R.drawable.bg_bitmap_sevenvcall_three,
            R.drawable.bg_bitmap_sevenvcall_four,
            R.drawable.bg_bitmap_sevenvcall_five,
            R.drawable.bg_bitmap_sevenvcall_six,
            R.drawable.bg_bitmap_sevenvcall_seven,
            R.drawable.bg_bitmap_sevenvcall_eight,
    };

    /**
     * The list index is the grid cell. It is passed to Beam9DimensUtils.getGridRect and written as
     * "index" in buildSeatsJson.
     */
    public List<SevenVcallData> seats = new ArrayList<>();

    public boolean started = false;

    public int vcallType = 0; // 0 is vedio and 1 is audio;
    public boolean micMuted;
    public AccountInfo accountInfo;

    public Context context;
    /**
     * Only mode 2 makes stopTalkTimer report waitTimeMs as the wait time. Any other mode reports
     * 0.
     */
    public int callMode = 1;
    public long waitTimeMs = -1;
    /**
     * Zero means no span has started, so stopTalkTimer reports nothing.
     */
    public long lastTalkStartTime = 0;
    public BeamApplyBaseView applyView;
    public MyCountDownTimer countDownTimer;

    public SevenVcallData currentSeat = null;
    public boolean muteEnabled;

    /**
     * Stays -1 until the first setBeamMode, so that first switch sends no switch event.
     */
    public long beamStartTime = -1;
    public int seatFlag = 0;

    public boolean hasSwitched = false;

    public boolean enabled = true;

    public int pendingCount = 0;

    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;

    public MatchmakerManager applyListRequester;

    /**
     * Written on every checkThrottle call, including calls that are rejected.
     */
    public long lastRequestTime;
    /**
     * The seat last marked by updateTalkingSeat, so the next call can clear its mark first.
     */
    public SevenVcallData speakingSeat = null;

    public List<SevenVcallData> getSeats() {
        return seats;
    }

    public List<SevenVcallData> getSeatList() {
        return seats;
    }

    public int getVcallType() {
        return vcallType;
    }

    public void onTalkModeChanged(boolean isTalkMode) {
        throw null;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return beamMode;
    }

    /**
     * The method does nothing until recordClient exists. After that, the order is: report the old
     * mode's duration, switch modes, reposition the volume bitmap, restart the timer, push the
     * mode to the recorder, relayout, and refresh.
     */
    public void setBeamMode(Beam9DimensUtils.NineBeamMode mode) {

        if (recordClient == null)
            return;
        if (beamStartTime > 0) {
            // Whole seconds spent in the previous mode. For example, a mode started 95,400 ms ago
            // reports 95.
            long duration = (System.currentTimeMillis() - beamStartTime) / 1000;
            reportSwitchEvent(nineType == VCALL_NINE_TYPE.VOICE, getVideoId(),
                    beamMode, mode, getOnlineCount(), duration);
        }

        beamMode = mode;

        if (recordClient != null) {
            // The bitmap rect is taken from the already-updated beamMode, so the icon lands where
            // the new layout expects it.
            Bitmap bmp = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.nine_vcall_audio);
            Rect rect = Beam9DimensUtils.getDefaultRect(beamMode, true);
            recordClient.setVolumeBmp(bmp, rect);
        }

        // Restarting the timer here makes the next switch measure only the time spent in this
        // mode.
        beamStartTime = System.currentTimeMillis();

        recordClient.setNineBeamMode(mode);

        if (callback != null) {
            // Voice calls pass 9, all others pass 8. The count adds one for the center seat, which
            // getOnlineCount leaves out.
            callback.changeLayout(nineType == VCALL_NINE_TYPE.VOICE ? 9 : 8, beamMode, getOnlineCount() + 1);
        }

        refreshView();
    }

    /**
     * This and the event methods below do nothing in this class. Any behaviour comes from an
     * override.
     */
    public void onSeatStateChanged(int index, boolean isOpen, int reason) {
    }

    public void onSeatRemoved(int index) {
    }

    public void onSeatClicked(int index) {
    }

    public void onHangup() {
    }

    public void onSeatTalkStarted(String msgRoom, int vcallId, int callType) {
    }

    public void onSeatStatusChanged(boolean b, int error) {
    }

    public void onTimeTick(int number, long time) {
    }

    public void onCallConnected() {
    }

    public void onCallReset() {
    }

    public void onUserLeft(String userId) {
    }

    public void onUserJoined(int position, String userId, String levelUrl, int level, String name, long currentExp, boolean isLive) {
    }

    public void onSpeakerChanged(boolean open) {
    }

    public void onUserMuteMsg(SevenUserMuteMsgContent msg) {
    }

    public void onPassMute(PassMuteContentMessage message) {
    }

    public void onMultiMute(int opType, long count, ArrayList<NineMultiMuteContentMessage.MuteInfo> muteUserArrayList, HashMap<String, Boolean> muteInfo) {
    }

    public SendGiftTargetInfo getGiftTarget() {
        return null;
    }

    public void onMessage(GiftMsgHolder vcall) {
    }

    public void onApplyItem(ApplyListTwooBean.DataBean.ApplylistBean item) {
    }

    public void refreshView() {
    }

    public void onVoiceModeChanged(boolean isVoiceMode) {
    }

    public void attachSeatView(ViewGroup parentView) {
        throw null;
    }

    public void bindSeatView(ViewGroup parentView) {
        throw null;
    }

    public SevenGroupLiveApplyListDialog getApplyListDialog() {
        return null;
    }

    public void onVcallStarted() {
    }

    public void startCall() {
    }

    public void onVcallEnded() {
    }

    public BaseVcallControl.GiftVcallHostCallback getHostCallback() {
        return null;
    }

    public void onVisibleChanged() {
    }

    public void onBeamModeChanged(Beam9DimensUtils.NineBeamMode mode) {
    }

    public void onApplyCancelled(SevenLiveApplyCancelMsgContent msg) {
    }

    public void onBeamModeSwitch(Beam9DimensUtils.NineBeamMode mode, AudienceVcallPlayer player) {
    }

    public void onCallFinish() {
    }

    /**
     * Returns the bottom edge (top plus height) of a reference cell. That cell is index 2 in
     * three-seat mode and grid cell 8 otherwise.
     */
    public int getBottomY() {
        Rect rect;
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            rect = Beam9DimensUtils.getThreeModeRect(2, AppState.getApplication());
        } else {
            rect = Beam9DimensUtils.getNineGridRect(8, AppState.getApplication());
        }
        return rect.top + rect.height();
    }

    /**
     * Every seat, the center included, is first reopened through setSeatClosed(false). Only
     * non-center seats then get a no-user placeholder. In three-seat mode seat 0 gets the woman
     * icon and the rest get the man icon. When video is open (1), seats get the free no-user
     * image. Otherwise they get the next entry of bgResIds.
     */
    public void updateSeatImages(int isVideoOpen, boolean init) {
        int index = 0;
        for (int i = 0; i < this.seats.size(); i++) {
            this.seats.get(i).setSeatClosed(false);
            if (i == Beam9DimensUtils.centerIndex) {
                continue;
            }

            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                if (i == 0) {
                    this.seats.get(i).getAudienceView().setImageNoUserRes(R.drawable.ic_matchmaker_woman);
                } else {
                    this.seats.get(i).getAudienceView().setImageNoUserRes(R.drawable.ic_matchmaker_man);
                }
            } else if (isVideoOpen == 1) {
                this.seats.get(i).getAudienceView().setImageNoUserRes(R.drawable.nine_free_nouser);
            } else {
                // The counter advances only for seats that take a background, so skipping the
                // center seat leaves no gap. For example, if the center sat at index 2, seat 3
                // would take the entry at 2.
                this.seats.get(i).getAudienceView().setImageNoUserRes(bgResIds[index++]);
            }
        }
    }

    // Reports the earlier span through stopTalkTimer, then marks the talk start
    public void startTalkTimer() {
        stopTalkTimer();
        lastTalkStartTime = System.currentTimeMillis();
    }

    /**
     * The listener is cleared before cancel, so a tick that is already queued no longer reaches
     * it.
     */
    public void stopTalkTimer() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Measured in milliseconds, unlike the seconds in setBeamMode. For example, a start 30,000
        // ms ago reports 30000. The span is reported only when a start was recorded and time has
        // passed.
        long duration = System.currentTimeMillis() - lastTalkStartTime;
        if (lastTalkStartTime > 0 && duration > 0) {
            long waitTime = callMode == 2 ? waitTimeMs : 0L;
            // A NORMAL nine type is reported as room type 1, and every other type as 2.
            int roomType = nineType == VCALL_NINE_TYPE.NORMAL ? 1 : 2;
            BeamStatsReporter.reportRoomOrder(true, getVideoId(), getVcallType(), roomType, 0, waitTime, 0L, duration, 0, 0, callMode);
        }
        // Stopping also marks a new start, so a later stop without a startTalkTimer call still
        // measures from this moment.
        lastTalkStartTime = System.currentTimeMillis();
    }

    public void resetCallState() {
        // This sets a static flag on VCallUser, so it affects every user object, not just this
        // control's seats.
        VCallUser.enabled = true;

        if (applyListRequester != null) {
            applyListRequester.dismissDialogs();
        }
    }

    public void setVcallType(int type, BeamChangeListener listener, boolean isVideoOpen) {

        if (vcallType != type) {

            vcallType = type;
        }
    }


    /**
     * Writes one JSON object per occupied seat, the center seat included, with its grid rectangle,
     * a fixed 368x640 stream size, the camera flag as 1 or 0, and its start time. A null or empty
     * list yields "[]". A seat whose put throws is left out and the loop goes on.
     */
    public String buildSeatsJson() {
        JSONArray selfListJson = new JSONArray();
        if (seats != null && seats.size() > 0) {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i) == null || !seats.get(i).isInVcall() || seats.get(i).getUser() == null) {
                    continue;
                }
                SevenVcallData seat = seats.get(i);
                JSONObject selfobj = new JSONObject();
                try {
                    selfobj.put("uid", seat.getUser().getUid());
                    Rect rect = Beam9DimensUtils.getGridRect(i);
                    selfobj.put("index", i);
                    selfobj.put("interviewx", rect.left);
                    selfobj.put("interviewy", rect.top);
                    selfobj.put("interviewwidth", rect.width());
                    selfobj.put("interviewheight", rect.height());
                    selfobj.put("streamwidth", 368);
                    selfobj.put("streamheight", 640);
                    selfobj.put("cameraopen", seat.isCameraOpen() ? 1 : 0);
                    selfobj.put("start_ts", seat.getStartTime());
                    selfListJson.put(selfobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return selfListJson.toString();
    }

    /**
     * The local user's seat is always the center cell, whatever the layout mode.
     */
    public int getSelfIndex() {
        return Beam9DimensUtils.centerIndex;
    }

    /**
     * The current user's own seat is left unchanged. For any other occupied seat, isMute is stored
     * as its camera flag, and the view is highlighted only when the seat is not muted.
     */
    public void setSeatMuteByUser(boolean isMute, String uId) {

        int index = findSeatIndexByUid(uId);
        if (index >= 0) {
            SevenVcallData seat = seats.get(index);
            if (seat != null && !seat.getUser().getUid().equalsIgnoreCase(getCurrentUid())) {
                seat.setCameraOpen(isMute);
                seat.getAudienceView().setHighlighted(!isMute);
            }
        }
    }

    /**
     * Returns an empty string rather than null when there is no current seat, user or uid, so
     * callers can pass the result straight to equalsIgnoreCase.
     */
    public String getCurrentUid() {
        if (currentSeat != null && currentSeat.getUser() != null
                && !TextUtils.isEmpty(currentSeat.getUser().getUid())) {
            return currentSeat.getUser().getUid();
        }
        return "";
    }

    /**
     * Returns the first non-null seat that is unoccupied and not talk-disabled, or -1. The center
     * seat is not excluded here.
     */
    public int findEmptySeatIndex() {
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) != null) {
                if (!seats.get(i).isInVcall() || seats.get(i).getUser() == null) {
                    if (!seats.get(i).isTalkDisabled()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Besides being occupied, the seat must also have an audience view. Ids match ignoring case,
     * and -1 means no match.
     */
    public int findSeatIndexByUid(String accountId) {
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getAudienceView() != null
                    && seats.get(i).isInVcall() && seats.get(i).getUser() != null
                    && seats.get(i).getUser().getUid().equalsIgnoreCase(accountId)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isVoiceType() {
        return vcallType == 1;
    }

    /**
     * Passes only when at least 1500 ms have gone by since the previous call, accepted or not. For
     * example, calls at 0, 1000 and 2000 ms after a first accepted call are all rejected, because
     * each gap is only 1000 ms.
     */
    public boolean checkThrottle() {
        long now = System.currentTimeMillis();
        boolean ok = now - lastRequestTime >= 1500;
        lastRequestTime = now;

        return ok;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Sends one batch analytics event. The layout sizes come from getMaxNum, and the online count
     * and anchor level are narrowed to byte, so values above 127 wrap. beforeDuration is in
     * seconds, as setBeamMode computes it.
     */
    public static void reportSwitchEvent(boolean isVoiceType, String vcallId,
                                         Beam9DimensUtils.NineBeamMode beforeMode,
                                         Beam9DimensUtils.NineBeamMode afterMode,
                                         int onlineCount, long beforeDuration) {
        EventBuilder builder = BatchEvent.createBatch("kewl_mliveroom_qiehuan");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", vcallId);
        builder.putByte("level", (byte) UserSession.getInstance().getCurrentAccount().anchorLevel);
        builder.putByte("btype", (byte) beforeMode.getMaxNum());
        builder.putByte("atype", (byte) afterMode.getMaxNum());
        builder.putByte("unum", (byte) onlineCount);
        builder.putInt("blength", (int) beforeDuration);
        builder.putInt("b_room_type", 1);
        builder.send();
    }

    /**
     * Looks at any seat with a user, whether or not it is in the call. userId must be non-null
     * because equalsIgnoreCase is called on it. Returns null when no seat matches.
     */
    public Rect getSeatRect(String userId) {

        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) == null || seats.get(i).getUser() == null) {
                continue;
            }
            if (userId.equalsIgnoreCase(seats.get(i).getUser().getUid())) {
                return seats.get(i).getRect();
            }
        }
        return null;
    }

    /**
     * The given value is written as the muted state of each occupied non-center seat's user.
     */
    public void setAllTalkEnabled(boolean enabled) {

        for (int i = 0; i < seats.size(); i++) {

            if (i != Beam9DimensUtils.centerIndex
                    && seats.get(i).isInVcall()
                    && seats.get(i).getUser() != null) {

                seats.get(i).getUser().setMuted(enabled);
            }
        }
    }

    /**
     * Counts occupied seats other than the center. A null list counts as 0.
     */
    public int getOnlineCount() {
        if (seats == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < seats.size(); i++) {
            if (i == Beam9DimensUtils.centerIndex) {
                continue;
            }
            SevenVcallData seat = seats.get(i);
            if (seat == null || !seat.isInVcall() || seat.getUser() == null) {
                continue;
            }
            ++count;
        }
        return count;
    }

    public void onBackground() {
    }

    public void setApplyView(BeamApplyBaseView mApplyView) {
        applyView = mApplyView;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }


    public void onRefresh() {
    }

    public boolean canSwitchSeat() {
        return false;
    }

    public void updateHostSeat(int flag, String userId) {
        if (currentSeat != null && currentSeat.getHostView() != null) {
            currentSeat.getHostView().setRank(flag, userId);
        }
    }

    public void startTimer() {
    }

    /**
     * A last status of 1 or 2 clears the talk-control tag on every seat. Any other status shows
     * the tag only on occupied seats whose user is not muted. Every seat must have an audience
     * view.
     */
    public void updateTalkControl(int lastStatus) {

        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData seat = seats.get(i);
            if (lastStatus == 1 || lastStatus == 2) {
                seat.getAudienceView().setTalkControlTag(false);
            } else {
                if (seat.isInVcall() && seat.getUser() != null) {
                    if (!seat.getUser().isMuted()) {
                        seat.getAudienceView().setTalkControlTag(true);
                    } else {
                        seat.getAudienceView().setTalkControlTag(false);
                    }
                } else {
                    seat.getAudienceView().setTalkControlTag(false);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMicMuted(boolean mute) {
        micMuted = mute;
    }

    /**
     * The host view is shown only when isTop is true and the current seat's camera flag is false.
     */
    public void setCurrentSeatSpeaking(boolean isTop) {
        if (currentSeat != null && currentSeat.getHostView() != null) {
            currentSeat.getHostView().setVisible(isTop && !currentSeat.isCameraOpen());
        }
    }

    /**
     * Nothing happens without a requester. An accepted, non-null item is passed to onApplyItem,
     * and dialog actions are re-posted on the default EventBus as OnShowDialogEvent.
     */
    public void requestApplyList(int loveCount, String matchId) {

        if (applyListRequester != null) {
            applyListRequester.showApplyDialog(2,
                    loveCount, matchId,
                    new MatchmakerManager.MatchmakerListenerAdapter() {

                        @Override
                        public void onApplyAccepted(ApplyListTwooBean.DataBean.ApplylistBean item) {
                            if (item != null) {
                                onApplyItem(item);
                            }
                        }

                        @Override
                        public void onDialogAction(String key, String userId, String userName) {
                            EventBus.getDefault().post(new OnShowDialogEvent(key, userId, userName));
                        }
                    });
        }
    }

    /**
     * The previous speaker's mark is always cleared first, so at most one seat is marked. An empty
     * id, or an id with no occupied seat, leaves no seat marked, and speakingSeat keeps pointing
     * at the old seat.
     */
    public void updateTalkingSeat(String lastSpeakingId) {

        if (speakingSeat != null) {
            speakingSeat.setSeatMuted(false);
        }

        if (StringUtils.isEmpty(lastSpeakingId)) {
            return;
        }

        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i) != null && seats.get(i).getUser() != null && seats.get(i).isInVcall()
                    && seats.get(i).getUser().getUid().equalsIgnoreCase(lastSpeakingId)) {
                seats.get(i).setSeatMuted(true);
                speakingSeat = seats.get(i);
                return;
            }
        }

    }

    /**
     * Reports a change with both the new mode and the old mode as integers.
     */
    public interface BeamChangeListener {

        void onChange(int newMode, int oldMode);
    }
}
