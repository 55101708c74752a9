/*
 * Runs the audience side of a multi-seat call room. It lays out one host seat and the audience
 * seats inside a container view, and updates them as seat events arrive: users join or leave, mute
 * changes, talk mode changes, the beam mode switches, and volume reports come in. It also sends
 * apply, cancel, camera and mute requests over HttpManager and drives a speaking-order countdown
 * with a skip button. It picks which seated user the gift panel targets. The seats list, the
 * static Beam9DimensUtils.centerIndex and the flags started, isApplying and callMode are shared by
 * almost every method. The constructor must run first, then bindSeatView, which builds the views
 * and ends with initSkipView, initApplyListDialog and initHostUser; resetCallState tears the
 * session down.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.matchmaker.dialog.MatchmakerAgreeDialog;
import com.torrovex.video.chat.matchmaker.dialog.MatchmakerApplyDialog;
import com.torrovex.video.chat.matchmaker.message.ApplyOrCancelAppointmentMessage;
import com.torrovex.video.chat.matchmaker.ui.MatchmakerHostGroupView;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.VcallDialog;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.torrovex.video.chat.vcall.unionvcall.VcallUnionAudienceControl;
import com.live.immsgmodel.GiftMsgContent;

import live.boost.BoostHelper;
import app.stats.AudienceVcallPlayer;
import app.prefs.AppPreferences;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.config.LiveConfig;
import app.live.config.ToastUtils;
import app.live.groupcall.request.ApplyOrCancelRequest;
import app.live.groupcall.request.GiftMsgHolder;
import app.chatroom.LiveStatistics;
import app.chatroom.ToastUtil;
import app.live.vcall.relay.SevenVcallControl;
import app.live.vcall.relay.SevenVcallData;
import app.vcall.tqav.request.MuteRequest;
import app.vcall.tqav.request.SetCameraOpenRequest;
import app.vcall.tqav.request.TalkModePassRequest;
import app.vcall.tqav.request.TqavInfoParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most state is kept in public fields so that the static accessors and the nested result callbacks
 * can read and write it without further methods.
 */
public class SevenVcallAudienceControl extends SevenVcallControl {
    /**
     * At most one seat dialog is kept: showVcallDialog dismisses the previous one before creating
     * a new one, and onUserLeft and onMultiMute dismiss it when its seat empties or the talk mode
     * changes.
     */
    public VcallDialog vcallDialog;
    public VcallUnionAudienceControl.VcallControlCallback unionCallback;
    /**
     * The user the gift panel targets. It stays null, so getGiftTarget returns null, until
     * initHostUser or onVcallStarted points it at selfUser. After that only setGiftReceiver and
     * setTargetUser move it.
     */
    public VCallUser targetUser = null;
    /**
     * Created only in bindSeatView, for the seat at Beam9DimensUtils.centerIndex. onHangup,
     * onBeamModeSwitch, onUserLeft, onSeatStatusChanged, onSeatTalkStarted and onUserMuteMsg
     * dereference it, so they must not run before bindSeatView.
     */
    public BaseSevenInformationHostGroupView hostGroupView = null;
    public MatchmakerAgreeDialog matchmakerAgreeDialog;
    public ViewGroup overlayContainer;
    /**
     * Main-looper handler that network result callbacks post UI work to. resetCallState clears
     * every pending message on it, which drops any cancelApplyRequest that a late apply failure
     * queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public VideoDataInfo videoInfo;
    public boolean hostRoomFlag = false;
    /**
     * Supplies the initial seat list (videoList), the talk mode and the join type. initHostUser
     * reads all three, and bindSeatView does nothing while it is null.
     */
    public TqavInfoParser.ParseResult joinCallback;
    /**
     * Index of the current user's own seat, or -1 when there is none. bindSelfData and onRefresh
     * set it; onSeatStatusChanged refuses to seat the user while it is negative and writes the
     * user's data into seats.get(selfIndex).
     */
    public int selfIndex = -1;

    public SoundPool soundPool;
    /**
     * Sound id returned by SoundPool.load for the join sound. It stays 0 when the asset fails to
     * load, and onCallFinish plays nothing while it is 0 or below.
     */
    public int joinSoundId = 0;
    /**
     * Created by initApplyListDialog and set back to null by resetCallState, so getApplyListDialog
     * may return null after a reset.
     */
    public SevenGroupLiveApplyListDialog applyListDialog = null;
    /**
     * After bindSeatView this holds the room owner: its uid, nickname and face come from
     * videoInfo, not from the logged-in account. onUserMuteMsg and the gift code compare uids
     * against it on that basis.
     */
    public VCallUser selfUser = new VCallUser();
    /**
     * Copies of each seat's starting rectangle, taken in the constructor. getRect hands them out
     * when asked for the non-computed layout, and getBottomY reads index 6 of this list.
     */
    public List<Rect> initialRects = new ArrayList<>();//记录初始值
    /**
     * Outside a host room the beam mode is forced to NINE_MODE whatever mode is passed. The centre
     * index is written to a static field, so it applies to every instance; a stream index in 0..8
     * is used as the centre, anything else falls back to the default. For example, stream index 4
     * makes seat 4 the host seat, while -1 or 9 gives Beam9DimensUtils.defaultVideoMode.
     */
    public SevenVcallAudienceControl(Context context, String videoId, VideoDataInfo videoInfo,
                                     boolean isHostRoom, TqavInfoParser.ParseResult callback,
                                     Beam9DimensUtils.NineBeamMode mode, VcallUnionAudienceControl.VcallControlCallback unionCallback,
                                     boolean isCreateNotice) {
        this.context = context;
        showNotice = isCreateNotice;
        sessionId = videoId;
        hostRoomFlag = isHostRoom;
        this.videoInfo = videoInfo;
        joinCallback = callback;
        beamMode = isHostRoom ? mode : Beam9DimensUtils.NineBeamMode.NINE_MODE;
        seats = callback.videoList;
        this.unionCallback = unionCallback;
        if (videoInfo != null && videoInfo.getStreamIndex() >= 0 && this.videoInfo.getStreamIndex() <= 8) {
            KewlLiveLogger.log("switchBeamMode-null VideoDataInfo: [ " + this.videoInfo.getStreamIndex() + " ]");
            Beam9DimensUtils.centerIndex = this.videoInfo.getStreamIndex();
        } else {
            Beam9DimensUtils.centerIndex = Beam9DimensUtils.defaultVideoMode;
            KewlLiveLogger.log("switchBeamMode-null DEF_INDEX: [ " + Beam9DimensUtils.defaultVideoMode + " ]");
        }
        // The Rect(Rect) constructor copies the coordinates, so later setRect calls on a seat
        // leave these snapshots as they were. The list positions match the seat positions, one
        // entry per seat.
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            Rect r = data.getRect();
            initialRects.add(i, new Rect(r));
        }
        VCallUser.hostRoom = isHostRoom;
        TAG = "SevenVcallAudienceControl";
        log("SevenVcallAudienceControl init : " + seats);
    }

    /**
     * The seat the user last tapped to apply for, or the empty seat onRefresh found. requestApply
     * sends it as the initiator argument.
     */
    public int pendingIndex = -1;

    /**
     * Allows only one apply or cancel request at a time. While it is set, further sendApplyRequest
     * calls return without sending, including the cancel from resetCallState. Both result
     * callbacks and onVcallEnded clear it.
     */
    public AtomicBoolean requestInFlight = new AtomicBoolean(false);
    /**
     * Builds one of two request types. In XTHREE_MODE it sends an appointment message with "1" to
     * apply or "0" to cancel. Otherwise it sends the group request with the fixed type "8", the
     * sub type, the initiator and 0 or -1 taken from selfSpeaking. Each result callback gets the
     * apply flag, so a failed apply can roll back the local state.
     */
    public final void sendApplyRequest(boolean on, int vcallNineSubType, int initiator) {
        if (requestInFlight.get()) {
            return;
        }
        // The flag is raised before the request is built, so a second call made while this one is
        // in progress is dropped by the check above.
        requestInFlight.compareAndSet(false, true);
        SessionManager.BaseSessionHttpMsg request;
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            request = new ApplyOrCancelAppointmentMessage(sessionId, on ? "1" : "0", new ApplyCallback(this, on, initiator));
        } else {
            request = new ApplyOrCancelRequest("8", sessionId, "", on ? "1" : "0", vcallNineSubType, initiator, selfSpeaking ? 0 : -1, new GroupApplyCallback(this, on, initiator));
        }
        HttpManager.getInstance().send(request);
    }

    /**
     * Set while the user has an apply pending. onVisibleChanged, onPageChanged and onSeatClicked
     * read it to decide between showing the list dialog, doing nothing, or starting a new apply.
     */
    public boolean isApplying = false;

    // Accessors of the extracted result callbacks (ApplyCallback, GroupApplyCallback,
    // SwitchCameraCallback and their tasks).
    public static Handler getHandler(SevenVcallAudienceControl control) {
        return control.handler;
    }

    public static AtomicBoolean getRequestInFlight(SevenVcallAudienceControl control) {
        return control.requestInFlight;
    }

    public static VcallUnionAudienceControl.VcallControlCallback getUnionCallback(SevenVcallAudienceControl control) {
        return control.unionCallback;
    }

    public static void setApplying(SevenVcallAudienceControl control, boolean applying) {
        control.isApplying = applying;
    }

    public static String getLiveIdForCamera(SevenVcallAudienceControl control) {
        return control.sessionId;
    }

    /**
     * Returns the inherited talk type (voice or not) that the camera result handling reads.
     */
    public static VCALL_NINE_TYPE getNineTypeForCamera(SevenVcallAudienceControl control) {
        return control.nineType;
    }

    /**
     * Only switches the local state and UI into applying mode; it sends no request. The network
     * call goes through requestApply or sendApplyRequest. The context must be a
     * LiveVideoPlayerActivity, or the cast throws.
     */
    public void doApplyRequest() {
        log("doApply");
        isApplying = true;
        ((LiveVideoPlayerActivity) context).getPlayerFragment().setBottomMenuVisible(false);
        if (unionCallback != null) {
            unionCallback.onLiveStopped();
        }
        // Log type 13 with vcall type 4 for voice or 3 otherwise. In XTHREE_MODE reportLiveLog
        // replaces that type with 30.
        reportLiveLog(sessionId, false, 13, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
    }

    /**
     * Clears the applying flag and turns the local video off through the union callback. The apply
     * result callbacks call it after a failed apply, and the list dialog calls it when the user
     * cancels.
     */
    public final void cancelApplyRequest() {
        log("cancelApply");
        isApplying = false;
        if (unionCallback != null) {
            unionCallback.setLocalVideoEnabled(false);
        }
    }

    /**
     * Runs only for a new user who is neither seated nor already beamed (muteEnabled false). It
     * sets exactly one free, open seat animating and turns the animation off on every other seat
     * it visits; empty seats without a view are skipped. The type argument only goes into a log
     * string that is never written.
     */
    public void doBeamGuide(int type) {
        String logMsg = "doBeamGuide: type = " + type;

        if (seats == null || seats.isEmpty()) {
            LogHelper.d(TAG, "initGuide mSevenVcallDataList empty");
            return;
        }

        if (!UserSession.getInstance().getCurrentAccount().isNewUser()) {
            LogHelper.d(TAG, "initGuide not new user");
            return;
        }

        // muteEnabled becomes true in onSeatStatusChanged once this user takes a seat, so the
        // guide never shows again in that session.
        if (muteEnabled) {
            LogHelper.d(TAG, "initGuide already beamed");
            return;
        }

        if (findSeatIndexByUid(UserSession.getInstance().getUserId()) != -1) {
            LogHelper.d(TAG, "initGuide isVcallIng");
            return;
        }

        boolean hasShow = false;
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            if (data == null) continue;

            BaseSevenInformationAudienceGroupView view;
            if (i != Beam9DimensUtils.centerIndex) {
                // Seat order follows the layout: at the first seat whose layout position is beyond
                // the mode's seat count the whole method returns, so seats after it are neither
                // animated nor stopped.
                if (!(Beam9DimensUtils.fromLayoutIndex(this.beamMode, i) < beamMode.getMaxNum())) {
                    return;
                }

                view = data.getAudienceView();
                if (view == null) continue;

                if (data.isTalkDisabled()) {
                    view.setAnimating(false);
                    continue;
                }

                if (data.isInVcall()) {
                    view.setAnimating(false);
                    continue;
                }

                // hasShow makes the first eligible seat the only animated one. For example, with
                // seats 0 and 1 talk-disabled and seat 2 free, only seat 2 animates.
                if (!hasShow) {
                    hasShow = true;
                    view.setAnimating(true);
                } else {
                    view.setAnimating(false);
                }

                // Runs for every visited non-centre seat that reaches this point, including ones
                // that were only stopped, so the preference is written as soon as the guide ran
                // over any free seat.
                AppPreferences.initInstance(AppState.getAppContext()).setHasShowBeamGuideNewUser(true);
            }
        }
    }

    @Override
    public void onCallFinish() {
        // Plays the loaded join sound once at full left and right volume on the HandlerPool
        // thread. It does nothing when the pool was never built or already released, or when the
        // sound failed to load.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (soundPool == null || joinSoundId <= 0) {
                    return;
                }
                try {
                    soundPool.play(joinSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public long lastBeamTime = 0L;
    public SevenVcallData speakingData = null;

    /**
     * Sends one batch event. kid is 1 for the host and 2 for the audience, and pattern is 2 in
     * voice mode and 1 otherwise. For example, an audience member in a voice room outside
     * XTHREE_MODE reports types 4, kid 2, pattern 2.
     */
    public static void reportLiveLog(String liveUid, boolean isHost, int logType, int vcallType, boolean isVoiceMode, boolean isBeamThree) {
        // Any XTHREE_MODE call reports type 30, whatever vcall type the caller passed.
        vcallType = isBeamThree ? 30 : vcallType;

        EventBuilder builder = BatchEvent.createBatchEvent("kewl_mliveroom_log");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", liveUid);
        builder.putLong("level", UserSession.getInstance().getCurrentAccount().level);
        builder.putInt("types", vcallType);
        builder.putInt("kid", isHost ? 1 : 2);
        builder.putInt("logs", logType);
        builder.putInt("pattern", isVoiceMode ? 2 : 1);
        builder.putString("uidb", "1");
        builder.report();
    }

    public void resetSelfIndex() {
        selfIndex = -1;
    }

    @Override
    public boolean canSwitchSeat() {
        return hostRoomFlag;
    }

    /**
     * True only when the video info exists, its tc line is 3 or 4, and either play-mode flag is
     * set. onUserLeft uses it to choose between computed rectangles and the initial snapshots.
     */
    public final boolean isEligibleForFreeBeam() {
        return getVideoInfo() != null && (getVideoInfo().getTcLine() == 4 || getVideoInfo().getTcLine() == 3) && (getVideoInfo().isPlayModeFlagOne() || getVideoInfo().hasPlayModeBit2());
    }

    /**
     * Both branches pass the same sub type and pendingIndex; only the apply flag differs.
     */
    public void requestApply(boolean apply) {
        if (apply) {
            sendApplyRequest(true, vcallType, pendingIndex);
        } else {
            sendApplyRequest(false, vcallType, pendingIndex);
        }
    }

    public void setHostDiamond(String diamond) {
        if (hostGroupView != null) {
            hostGroupView.setDiamond("" + diamond);
        }
    }

    public void setSeatsVisible(boolean visible) {
        if (containerView != null) {
            containerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Just records the seat index; the time argument is not used. onSeatStatusChanged later fills
     * that seat with the current user.
     */
    public void bindSelfData(int index, long time) {
        logNothing("bindSelfData:  " + selfIndex + "   index: ");
        selfIndex = index;
    }

    /**
     * In XTHREE_MODE it logs and goes straight to onSeatClicked with -1, so no matchmaker gender
     * prompt runs. In the other modes it acts only while the union callback's preview container is
     * absent or not visible.
     */
    @Override
    public void onVisibleChanged() {
        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            reportLiveLog(sessionId, false, 12, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
            onSeatClicked(-1);
        } else {
            if (unionCallback == null || unionCallback.getPreviewContainer() == null
                    || unionCallback.getPreviewContainer().getVisibility() != View.VISIBLE) {
                if (unionCallback != null) {
                    unionCallback.setSpeakerOn(false);
                }
                // When isMemberValid is true the login guide is shown with source "6" and the
                // apply flow stops here; the same gate with source "7" appears in onPageChanged.
                if (UserSession.getInstance().isMemberValid()) {
                    if (this.context instanceof Activity) {
                        LoginGuideDialog.showLoginGuide((Activity) context, "6");
                    }
                    return;
                }
                reportLiveLog(sessionId, false, 12, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), false);
                // A user who is applying or already seated gets the apply list dialog instead of a
                // second apply. This expects initApplyListDialog to have run, so applyListDialog
                // is not null.
                if (isApplying || started) {
                    applyListDialog.show();
                } else {
                    doApplyRequest();
                }
            }
        }
    }

    /**
     * Posts one system chat message per talk mode: 1 for the free notice (skipped when
     * CommonsSDK's flavor check is true), 2 for the order notice, 3 for the control notice. Any
     * other mode posts nothing, and so does any mode while showNotice is false.
     */
    public final void showBeamNotice(int mode) {
        if (!showNotice) {
            return;
        }
        if (mode == 1 && unionCallback != null) {
            if (!CommonsSDK.isTwooFlavor()) {
                unionCallback.onMessageSent(new SystemMsgContent(AppState.getApplication().getResources().getString(R.string.beam_talk_free_notice)), null);
            }
        } else if (mode == 2) {
            if (unionCallback != null) {
                unionCallback.onMessageSent(new SystemMsgContent(AppState.getApplication().getResources().getString(R.string.beam_talk_order_notice)), null);
            }
        } else if (mode == 3) {
            if (unionCallback != null) {
                unionCallback.onMessageSent(new SystemMsgContent(AppState.getApplication().getResources().getString(R.string.beam_talk_control_notice)), null);
            }
        }
    }

    /**
     * Result of an appointment apply or cancel request.
     */
    private static class ApplyCallback implements ResultCallback {
        private final SevenVcallAudienceControl control;
        private final boolean isApplying;

        ApplyCallback(SevenVcallAudienceControl control, boolean isApplying, int initiator) {
            this.control = control;
            this.isApplying = isApplying;
        }

        @Override
        public void onResult(int result, Object response) {
            // The in-flight flag is cleared before the result is looked at, so after any result,
            // failed or not, another apply or cancel can go out.
            control.requestInFlight.compareAndSet(true, false);
            // Result 1 means success. A failed cancel needs no rollback, and a failed apply posts
            // cancelApplyRequest to the main handler, because the callback may run on a network
            // thread while cancelApplyRequest touches views.
            if (result != 1 && isApplying) {
                control.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        control.cancelApplyRequest();
                    }
                });
            }
        }
    }

    /**
     * Result of a group beam apply or cancel request.
     */
    private static class GroupApplyCallback implements ResultCallback {
        private final SevenVcallAudienceControl control;
        private final boolean isApplying;

        GroupApplyCallback(SevenVcallAudienceControl control, boolean isApplying, int initiator) {
            this.control = control;
            this.isApplying = isApplying;
        }

        @Override
        public void onResult(int result, Object response) {
            control.requestInFlight.compareAndSet(true, false);
            // Same rule as ApplyCallback: only a failed apply (result other than 1 with isApplying
            // true) is rolled back, on the main thread.
            if (result != 1 && isApplying) {
                control.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        control.cancelApplyRequest();
                    }
                });
            }
        }
    }

    /**
     * Result of a camera open or close request for a seat.
     */
    private static class SwitchCameraCallback implements ResultCallback {
        private final SevenVcallAudienceControl control;
        private final SevenVcallData data;
        private final boolean open;

        SwitchCameraCallback(SevenVcallAudienceControl control, SevenVcallData data, boolean open) {
            this.control = control;
            this.data = data;
            this.open = open;
        }

        @Override
        public void onResult(int result, Object response) {
            // Drops failures and seats with no user. The uid is read here, before posting, so the
            // update targets whoever held the seat when the result arrived.
            if (result != 1 || data == null || data.getUser() == null) {
                return;
            }
            final String uid = data.getUser().getUid();
            control.handler.post(new Runnable() {
                @Override
                public void run() {
                    control.onCameraStateChanged(open, uid);
                }
            });
        }
    }

    @Override
    public void onCallConnected() {
        // Clears every non-centre seat that still shows a user in the call. The host seat is kept.
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            if (i != Beam9DimensUtils.centerIndex && data.isInVcall() && data.getUser() != null) {
                data.reset();
            }
        }
    }

    @Override
    public void onHangup() {
        // Lays out every seat again with computed rectangles for the current beam mode. The centre
        // rectangle goes to hostGroupView, seats within the mode's count become visible, and in
        // voice rooms they reopen. Seats beyond the count are hidden. The bottom offset is then
        // pushed again, because the layout may have changed height.
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            if (i == Beam9DimensUtils.centerIndex) {
                Rect r = getRect(beamMode, Beam9DimensUtils.centerIndex, true);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
                lp.setMarginStart(r.left);
                lp.topMargin = r.top;
                hostGroupView.setLayoutParams(lp);
                hostGroupView.setVisibility(View.VISIBLE);
                data.setRect(r);
            } else if (Beam9DimensUtils.fromLayoutIndex(this.beamMode, i) < beamMode.getMaxNum()) {
                Rect r = getRect(beamMode, i, true);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
                lp.setMarginStart(r.left);
                lp.topMargin = r.top;
                data.getAudienceView().setLayoutParams(lp);
                data.getAudienceView().setVisibility(View.VISIBLE);
                data.setRect(r);
                if (isVoiceType()) {
                    data.setSeatClosed(false);
                }
            } else {
                data.getAudienceView().setVisibility(View.GONE);
            }
        }
        if (unionCallback != null) {
            unionCallback.setBottomOffset(getBottomY());
        }
    }

    @Override
    public int getBottomY() {
        // Before this user is seated in a non-host room the bottom edge comes from the initial
        // snapshot of seat 6, so at least seven seats must exist. Once started, or in a host room,
        // the inherited calculation is used.
        if (started || hostRoomFlag) {
            return super.getBottomY();
        } else {
            return initialRects.get(6).bottom;
        }

    }

    @Override
    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return beamMode;
    }

    @Override
    public void onSeatStateChanged(int seatIndex, boolean closed, int initiator) {
        // Only voice rooms react, and only when initiator is 1. An index at or above the seat
        // count is ignored; the guide is then re-run so a newly closed seat stops animating.
        if (isVoiceType() && initiator == 1) {
            if (seats != null && seats.size() > seatIndex) {
                if (seats.get(seatIndex) != null) {
                    seats.get(seatIndex).setSeatClosed(closed);
                }
                doBeamGuide(4);
            }
        }
    }

    @Override
    public void onUserJoined(int index, String uid, String nick, int level, String face, long time, boolean cameraOpen) {
        if (UserSession.getInstance().getUserId().equalsIgnoreCase(uid)) {
            return;
        }
        log("showVCallUnion:  index: " + index + "   nick: " + nick + "  uid: " + uid);
        VCallUser user = new VCallUser();
        user.setNickname(nick);
        user.setFace(face);
        user.setLevel("" + level);
        user.setUid(uid);
        seats.get(index).setUser(user);
        seats.get(index).setCameraOpen(cameraOpen);
        seats.get(index).bindUser();
        // When the camera is open this passes false, turning the seat's highlight off. With the
        // camera closed the highlight is left as it was.
        if (cameraOpen) {
            seats.get(index).getAudienceView().setHighlighted(!cameraOpen);
        }
        // With micMuted set the guide is re-run, so the newly taken seat is no longer offered to a
        // new user.
        if (this.micMuted) {
            doBeamGuide(1);
        }
        String message = "\u89c2\u4f17\u7aef\u6536\u5230\u7528\u6237\u8fdb\u6765\u66f4\u65b0\u6d88\u606f user"
                + user.toString();
    }

    /**
     * Seat messages arrive through the typed hooks (onUserMuteMsg, onApplyCancelled, ...), not here.
     */
    @Override
    public void onMessage(String extront) {
    }

    @Override
    public void onVcallStarted() {
        targetUser = selfUser;
    }

    @Override
    public void onCallReset() {
        // Reads seat 4 unconditionally, so at least five seats must exist. The anchor level is
        // copied only when that seat has a user and the inherited account info is set.
        SevenVcallData data = seats.get(4);
        if (data != null) {
            if (data.getUser() != null && accountInfo != null) {
                data.getUser().setAnchorLevel(accountInfo.anchorLevel);
            }
        }
        if (matchmakerAgreeDialog != null) {
            matchmakerAgreeDialog.dismissDialog();
        }
        // Replaces any open agree dialog with one for seat 4. Agreeing starts the call through the
        // union callback, declining does nothing, and tapping a user opens a head card only when
        // that uid is seated.
        matchmakerAgreeDialog = new MatchmakerAgreeDialog(context, data, new MatchmakerAgreeDialog.InviteActionListener() {
            @Override
            public void onAgree() {
                if (unionCallback != null) {
                    unionCallback.onCallStarted();
                }
            }

            @Override
            public void onDecline() {

            }

            @Override
            public void onUserClick(String uid) {
                int index = findSeatIndexByUid(uid);
                if (index != -1) {
                    HeadIcon icon = new HeadIcon(seats.get(index).getUser().getUid(), seats.get(index).getUser().getNickname(), seats.get(index).getUser().getFace(), null, 2, 0);
                    if (unionCallback != null) {
                        unionCallback.showHeadIcon(icon, true);
                    }
                }
            }


        });
        matchmakerAgreeDialog.show();
    }

    @Override
    public void onVcallEnded() {
        // Clears the in-flight flag so that a request whose result never arrived does not block
        // the next apply or cancel.
        requestInFlight.compareAndSet(true, false);
    }

    @Override
    public void onUserMuteMsg(SevenUserMuteMsgContent content) {
        log("setMuteState:  msg: " + content);
        // Seat lookup only matches seated users, so a mute message for the room owner usually
        // gives -1 here and only reaches the host view at the end.
        int index = findSeatIndexByUid(content.getUid());
        if (index == -1) {
            // no seat holds this uid; only the host view below may apply
        } else if (UserSession.getInstance().getUserId().equalsIgnoreCase(content.getUid())) {
            // Type 1 shows the mute mark and mutes the local audio; any other type clears both. In
            // talk mode 3 the control tag is set to the opposite of the mute state.
            if (content.getType() == 1) {
                seats.get(index).getAudienceView().setAudioShow(true);
                if (unionCallback != null) {
                    unionCallback.setLocalAudioMuted(true);
                }
                if (callMode == 3) {
                    seats.get(index).getAudienceView().setTalkControlTag(false);
                }
            } else {
                seats.get(index).getAudienceView().setAudioShow(false);
                if (unionCallback != null) {
                    unionCallback.setLocalAudioMuted(false);
                }
                if (callMode == 3) {
                    seats.get(index).getAudienceView().setTalkControlTag(true);
                }
            }
            // isself 0 with type 1 disables the seat's mute button, and isself 0 with type 0
            // enables it again; only talk mode 1 shows the matching toast. isself 1 with either
            // type resets the seat view instead.
            if (content.getIsself() == 0 && content.getType() == 1 && content.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                seats.get(index).getAudienceView().setMuteViewEnable(false);
                if (callMode == 1) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.seven_host_mute, Toast.LENGTH_SHORT);
                }
            } else if (content.getIsself() == 0 && content.getType() == 0 && content.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                seats.get(index).getAudienceView().setMuteViewEnable(true);
                if (callMode == 1) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.seven_host_unmute, Toast.LENGTH_SHORT);
                }
            } else if (content.getIsself() == 1 && content.getType() == 0 && content.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                seats.get(index).getAudienceView().resetView();
            } else if (content.getIsself() == 1 && content.getType() == 1 && content.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                seats.get(index).getAudienceView().resetView();
            }
            // Outside talk mode 1 the voice-close mark on the user's own seat is always cleared
            // after any of these changes.
            if (callMode != 1) {
                seats.get(index).getAudienceView().setVoiceClose(false);
            }
            // The open dialog is updated only when its room id is this uid. isself 0 passes the
            // new host-side mute state, and isself 1 toggles the user's own mute.
            if (vcallDialog != null && vcallDialog.getRoomId().equals(content.getUid())) {
                if (vcallDialog != null && vcallDialog.isShowing()) {
                    if (content.getIsself() == 0) {
                        vcallDialog.updateHostMute(content.getType() == 1, callMode);
                    } else {
                        vcallDialog.toggleSelfMute(callMode);
                    }
                }
            }
        } else {
            // Other seated users only get the mute mark and, in talk mode 3, the control tag;
            // local audio is left alone.
            if (content.getType() == 1) {
                seats.get(index).getAudienceView().setAudioShow(true);
                if (callMode == 3) {
                    seats.get(index).getAudienceView().setTalkControlTag(false);
                }
            } else {
                seats.get(index).getAudienceView().setAudioShow(false);
                if (callMode == 3) {
                    seats.get(index).getAudienceView().setTalkControlTag(true);
                }
            }
        }
        // selfUser holds the room owner here, so this mirrors the owner's mute state onto the host
        // view whatever the seat lookup found.
        if (content.getUid().equals(selfUser.getUid())) {
            hostGroupView.setAudioShow(content.getType() == 1);
        }
    }

    @Override
    public void onApplyCancelled(SevenLiveApplyCancelMsgContent content) {
        // Apply list updates are ignored in voice rooms. The top-two avatars, type, uid and amount
        // from the message also go to applyView when it exists.
        if (applyListDialog != null && !isVoiceType()) {
            applyListDialog.onApplyMessage(content);
            if (applyView != null) {
                applyView.bindApplyUsers(content.getGroupLiveApplyOrCancelData().topTwo,
                        content.getGroupLiveApplyOrCancelData().type, content.getGroupLiveApplyOrCancelData().uid,
                        content.getGroupLiveApplyOrCancelData().amount);
            }
        }
    }

    /**
     * False for an index at or above the seat count and for an empty seat; otherwise the seat's
     * talk-disabled flag.
     */
    public boolean isUserLocked(int seatIndex) {
        boolean isUser = false;
        if (seats != null && seats.size() > seatIndex && seats.get(seatIndex).getUser() != null) {
            isUser = seats.get(seatIndex).isTalkDisabled();
        }
        return isUser;
    }

    @Override
    public void onUserLeft(String userId) {
        int index = findSeatIndexByUid(userId);
        if (index != -1) {
            BaseVcallControl.log("vcallStop  XXX\u786e\u5b9e\u8d70\u4e86data:  { " + String.valueOf(seats.get(index)) + " }  userId:  { " + userId + " }");
            seats.get(index).reset();
        }

        // In order mode (2) the speaking timer and skip button are reset once no one is online.
        if (callMode == 2 && getOnlineCount() <= 0) {
            resetAudienceState();
        }

        if (vcallDialog != null && vcallDialog.getRoomId().equals(userId)) {
            vcallDialog.dismissDialog();
        }

        // The rest runs only when the leaving user is the current user and held a seat. It clears
        // started and isApplying, lays the seats out again, and ends the session on the listener
        // side.
        if (UserSession.getInstance().getUserId().equalsIgnoreCase(userId) && index != -1) {
            started = false;
            isApplying = false;
            for (int i = 0; i < seats.size(); i++) {
                // Without free-beam eligibility this returns the initial snapshots (getRect with
                // type false); with it, rectangles computed for the mode.
                Rect r = getRect(beamMode, i, isEligibleForFreeBeam());
                if (i == Beam9DimensUtils.centerIndex) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
                    lp.setMarginStart(r.left);
                    lp.topMargin = r.top;
                    hostGroupView.setLayoutParams(lp);
                    seats.get(i).setRect(r);
                } else {
                    if (r != null) {
                        int p = Beam9DimensUtils.fromLayoutIndex(this.beamMode, i);
                        BaseSevenInformationAudienceGroupView view = seats.get(i).getAudienceView();
                        // A seat beyond the mode's count still stays touchable when the room is
                        // not free-beam eligible. Seats that no longer hold a user in the call are
                        // cleared.
                        view.setTouchArea(r, p < beamMode.getMaxNum() || !isEligibleForFreeBeam());
                        seats.get(i).setRect(r);
                        if (!seats.get(i).isInVcall() || seats.get(i).getUser() == null) {
                            seats.get(i).reset();
                        }
                    } else {
                        seats.get(i).getAudienceView().setVisibility(View.GONE);
                    }
                }
            }

            LogHelper.d("onVcallCome", "stopVCall");

            // lastBeamTime was stamped when the user was seated, so this is the time spent on the
            // seat. For example, seated at 1,000,000 ms and leaving at 1,045,000 ms reports times
            // 45000. The stamp is then moved to now.
            long duration = System.currentTimeMillis() - lastBeamTime;
            lastBeamTime = System.currentTimeMillis();

            EventBuilder builder = BatchEvent.createBatchEvent("kewl_mliveroom_70001");
            builder.putString("userid2", UserSession.getInstance().getUserId());
            builder.putString("liveid2", sessionId);
            builder.putLong("level", UserSession.getInstance().getCurrentAccount().level);
            builder.putInt("types", 3);
            builder.putInt("kid", 2);
            builder.putInt("form", nineType == VCALL_NINE_TYPE.VOICE ? 2 : 1);
            builder.putLong("times", duration);
            builder.report();

            if (applyView != null) {
                applyView.setVcalling(false);
            }

            // The static hostRoom flag, set by the constructor, decides whether the union callback
            // hears about the call ending.
            if (!VCallUser.hostRoom) {
                if (unionCallback != null) {
                    unionCallback.onCallEnded();
                }
            }

            setSkipViewVisible(false);
            if (unionCallback != null) {
                unionCallback.setBottomOffset(getBottomY());
            }
        }
        // The guide runs for every leaving user, not only for the current one, while micMuted is
        // set.
        if (micMuted) {
            doBeamGuide(2);
        }
    }

    /**
     * Turns the guide animation off seat by seat, stopping at the first seat whose layout position
     * is beyond the mode's count, just as doBeamGuide does.
     */
    public final void clearGuideFlags() {
        if (seats != null && !seats.isEmpty()) {
            for (int i = 0; i < seats.size(); i++) {
                SevenVcallData data = seats.get(i);
                if (data != null && i != Beam9DimensUtils.centerIndex) {
                    if (Beam9DimensUtils.fromLayoutIndex(beamMode, i) >= beamMode.getMaxNum()) {
                        return;
                    }
                    BaseSevenInformationAudienceGroupView view = data.getAudienceView();
                    if (view != null) {
                        view.setAnimating(false);
                    }
                }
            }
        }
    }

    @Override
    public BaseVcallControl.GiftVcallHostCallback getHostCallback() {
        return giftCallback;
    }

    /**
     * Builds the pool once: a second call returns early. On Lollipop and later it uses the builder
     * with three streams on the music stream type; before that, the old constructor on the system
     * stream.
     */
    public final void initSoundPool() {
        if (soundPool != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        }
        AssetFileDescriptor afd = null;
        try {
            // The descriptor is closed in finally whether or not the load succeeded; a failure
            // leaves joinSoundId at 0, which silences onCallFinish.
            afd = AppState.getApplication().getAssets().openFd("audio/nineVcallJoin.mp3");
            joinSoundId = soundPool.load(afd, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void initHostUser() {
        // Restores the talk mode from the join data and makes the room owner the first gift
        // target. The sound pool is then built off the main thread.
        setCurrentMode(joinCallback.talkMode);
        selfUser.setUid(videoInfo.getUserId());
        selfUser.setNickname(videoInfo.getUname());
        selfUser.setFace(videoInfo.getUface());
        targetUser = selfUser;
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                initSoundPool();
            }
        });

        // In order mode it rebuilds the current speaker from the join data. The first seated user
        // with remaining voice time is passed to onMultiMute as the one unmuted entry, so the
        // countdown resumes with that time. onMultiMute shows no notice here, because the mode
        // equals callMode.
        if (callMode == 2) {
            SevenVcallData data = null;
            long onlineTime = 0L;
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).isInVcall() && seats.get(i).getUser() != null && seats.get(i).getUser().getVoiceRemainingTime() > 0) {
                    data = seats.get(i);
                    onlineTime = seats.get(i).getUser().getVoiceRemainingTime();
                    break;
                }
            }
            if (data != null) {
                ArrayList<NineMultiMuteContentMessage.MuteInfo> list = new ArrayList<>();
                NineMultiMuteContentMessage.MuteInfo item = new NineMultiMuteContentMessage.MuteInfo();
                item.setMute(0);
                item.setUid(data.getUser().getUid());
                list.add(item);
                onMultiMute(2, onlineTime, list, null);
            }
        }
        updateTalkControl(callMode);

        showBeamNotice(callMode);
        // The flag is true, so setVcallType sends no cancel request and updateSeatImages shows no
        // toast on this first pass.
        setVcallType(joinCallback.joinType, null, true);

        // Reapplies each seat's talk-disabled state saved by bindSeatView, for voice rooms outside
        // XTHREE_MODE. Positions with no saved entry are left alone.
        if (isVoiceType() && beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            for (int i = 0; i < seats.size(); i++) {
                Boolean mute = savedStates.get(i);
                if (mute != null) {
                    seats.get(i).setSeatClosed(mute);
                }
            }
        }
        if (unionCallback != null) {
            unionCallback.setBottomOffset(getBottomY());
        }
    }

    /**
     * Seat index to talk-disabled flag, one entry per non-null seat, written by bindSeatView and
     * read back by initHostUser.
     */
    public Map<Integer, Boolean> savedStates = new HashMap<>();

    @Override
    public SendGiftTargetInfo getGiftTarget() {
        // Fills the gift target from targetUser. The anchor level goes into the time field, the
        // verify type into the count and the level into the value; for example, level "12" becomes
        // value 12.
        if (targetUser != null) {
            SendGiftTargetInfo info = new SendGiftTargetInfo();
            info.setHeadUrl(targetUser.getFace());
            info.setName(targetUser.getNickname());
            info.setUid(targetUser.getUid());
            info.setVid(sessionId);
            info.setGiftType(CommonsSDK.GiftType.VCALL);
            info.setTime(targetUser.getAnchorLevel());
            try {
                // Both parses share one catch. A non-numeric verify type skips the level as well,
                // and the info is still returned with those fields unset.
                info.setCount(Integer.parseInt(targetUser.getVerifyType()));
                info.setValue(Long.parseLong(targetUser.getLevel()));
            } catch (Exception e) {

            }
            return info;
        }
        return null;
    }

    /**
     * Audience-side gift hooks. Most report false or do nothing; only the gift-received and
     * mic-off events move the gift target, through setGiftReceiver.
     */
    public BaseVcallControl.GiftVcallHostCallback giftCallback = new BaseVcallControl.GiftVcallHostCallback() {
        @Override
        public boolean isGiftEnabled() {
            return false;
        }

        @Override
        public boolean isGiftAllowed(String uid) {
            return false;
        }

        @Override
        public void setGiftState(String uid, boolean disabled) {

        }

        @Override
        public boolean isUserBlocked(String uid) {
            return false;
        }

        @Override
        public void onGiftSent(String uid) {

        }

        @Override
        public void onGiftReceived(String uid) {
            setGiftReceiver(uid);
        }

        @Override
        public void onGiftTopUpdated(String uid) {

        }

        @Override
        public boolean isRankVisible() {
            return false;
        }

        @Override
        public UserListBean getUserList() {
            return new UserListBean(seats, UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE);
        }

        @Override
        public void onMicStateChanged(boolean on) {
           // When a mic turns off, the gift target falls back to the room owner.
           if(!on){
               setGiftReceiver(null);
           }
        }
    };

    @Override
    public void onBeamModeSwitch(Beam9DimensUtils.NineBeamMode mode, AudienceVcallPlayer player) {
        // The stored mode stays NINE_MODE outside host rooms, while the player and the layout
        // below use the mode passed in.
        beamMode = hostRoomFlag ? mode : Beam9DimensUtils.NineBeamMode.NINE_MODE;
        if (player != null) {
            player.switchNineBeamMode(mode);
            // Only a seated user gets a new volume bitmap and encoder settings. TWO_MODE takes the
            // two-beam width, height and bitrate from the config, and any other mode the regular
            // ones.
            if (started) {
                player.setVolumeBmp(BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.nine_vcall_audio), Beam9DimensUtils.getDefaultRect(mode, false));
                LiveConfig.LivePushConfigData config = LiveConfig.getInstance().getBeamConfig(8, false, false);
                if (config != null) {
                    boolean is2Beam = mode == Beam9DimensUtils.NineBeamMode.TWO_MODE;
                    int width = is2Beam ? config.getTwoWidth() : config.getRecWidth();
                    int height = is2Beam ? config.getTwoHeight() : config.getRecHeight();
                    int biteRate = is2Beam ? config.getTwoBitrate() : config.getBitrate();
                    player.setEncodeConfig(config.getRole(), width, height, biteRate, 15, config.getRecVbrMin());
                }
            }
        }
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            if (i == Beam9DimensUtils.centerIndex) {
                Rect r = getRect(mode, Beam9DimensUtils.centerIndex, true);
                // If the mode has no rectangle for the centre index, the default stream index's
                // rectangle is used instead.
                if (r == null) {
                    r = getRect(mode, VideoDataInfo.defaultStreamIndex, true);
                }
                KewlLiveLogger.log(TAG, "switchBeamMode: rect: " + (r != null ? r.top + " - " + mode.getMaxNum() : mode.getModeKey() + " - " + "null"));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
                lp.setMarginStart(r.left);
                lp.topMargin = r.top;
                hostGroupView.setLayoutParams(lp);
                hostGroupView.setVisibility(View.VISIBLE);
                if (player != null) {
                    // In NINE_MODE the host stream plays at the centre index; in the smaller
                    // layouts it plays at position 0.
                    if (mode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                        player.setPlayIndex(getVideoInfo().getUserId(), Beam9DimensUtils.centerIndex);
                    } else {
                        player.setPlayIndex(getVideoInfo().getUserId(), 0);
                    }
                }
                data.setRect(r);
            } else {
                int p = Beam9DimensUtils.fromLayoutIndex(mode, i);
                // Only seats that fit the new mode are shown and bound to a player position, and
                // only seats with a user in the call get a stream. In voice rooms each seat's
                // closed state is taken from its talk-disabled flag.
                if (p < mode.getMaxNum()) {
                    Rect rect = getRect(mode, i, true);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    lp.setMarginStart(rect.left);
                    lp.topMargin = rect.top;
                    seats.get(i).getAudienceView().setLayoutParams(lp);
                    seats.get(i).getAudienceView().setVisibility(View.VISIBLE);
                    data.setRect(rect);
                    if (isVoiceType()) {
                        seats.get(i).setSeatClosed(seats.get(i).isTalkDisabled());
                    }
                    if (player != null && seats.get(i).getUser() != null && seats.get(i).isInVcall()) {
                        player.setPlayIndex(seats.get(i).getUser().getUid(), p);
                    }
                } else {
                    seats.get(i).getAudienceView().setVisibility(View.GONE);
                }
            }
        }
        if (micMuted) {
            doBeamGuide(3);
        }
    }

    @Override
    public void startTalkTimer() {
        super.startTalkTimer();
        // waitTimeMs is multiplied by 1000 here, so it holds seconds. For example, a wait time of
        // 30 gives a 30000 ms countdown that ticks every 1000 ms into countDownListener.
        countDownTimer = new MyCountDownTimer(waitTimeMs * 1000L, 1000L);
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();
        // The skip button and the user's own face show only when the current speaker is the
        // current user.
        if (speakingData != null && speakingData.getUser() != null && !TextUtils.isEmpty(speakingData.getUser().getUid()) && speakingData.getUser().getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
            setSkipViewVisible(true);
            if (skipHeadView != null && UserSession.getInstance().getCurrentAccount() != null) {
                skipHeadView.setBorder(DensityUtil.dpToPx(0.5f), 0xFFFFFF);
                skipHeadView.loadImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
            }
        }
    }

    public final void requestVcallStatus() {
        // Asks to pass the speaking turn. The result is handled on the main thread, and only while
        // the context exists and, for a BaseActivity, is not finishing or destroyed.
        TalkModePassRequest request = new TalkModePassRequest(true, UserSession.getInstance().getUserId(), sessionId, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null) {
                            return;
                        }

                        if (context instanceof BaseActivity) {
                            if (((BaseActivity) context).isFinish2() || ((BaseActivity) context).isDestroyed() || ((BaseActivity) context).isFinishing()) {
                                return;
                            }
                        }
                        if (result == 1) {
                            // On success the timer is finished and the state reset only if the
                            // room is still in order mode and the current user still holds the
                            // turn, since the speaker may have changed while the request was
                            // running.
                            if (callMode == 2 && countDownTimer != null && speakingData != null && speakingData.getUser() != null) {
                                if (UserSession.getInstance().getUserId().equalsIgnoreCase(speakingData.getUser().getUid())) {
                                    countDownTimer.onFinish();
                                    resetAudienceState();
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * The gift panel's receiver (getGiftTarget): the seated user with this uid, or the room owner
     * when there is none.
     */
    public final void setGiftReceiver(String uid) {
        // A null uid, or a uid with no seat, makes the room owner (selfUser) the target.
        int index = uid == null ? -1 : findSeatIndexByUid(uid);
        targetUser = index != -1 ? seats.get(index).getUser() : selfUser;
    }

    /**
     * Ignored while the union callback or the user is null. The invite call receives selfUser, the
     * room owner, not the user just chosen.
     */
    public final void setTargetUser(VCallUser user) {
        if (unionCallback != null && user != null) {
            targetUser = user;
            unionCallback.inviteUser(selfUser, giftCallback);
        }
    }

    /**
     * Set by onSeatStatusChanged and onRefresh. sendApplyRequest turns it into 0 when true and -1
     * when false in the group request.
     */
    public boolean selfSpeaking = false;

    public BaseSevenInformationAudienceGroupView.OnAudienceModelClickListener audienceClickListener = new BaseSevenInformationAudienceGroupView.OnAudienceModelClickListener() {
        @Override
        public void onDiamondClick(View v, int position) {
            log("onDiamondClick: ");
            if (seats.get(position).isInVcall() && seats.get(position).getUser() != null && unionCallback != null) {
                unionCallback.selectUserById(seats.get(position).getUser().getUid());
            }
        }

        @Override
        public void onEmptySeatClick(int position) {
            // Log type 35 is reported only while applying or seated. A seated user in XTHREE_MODE
            // gets a connecting toast instead of the seat-click flow.
            if (isApplying || started) {
                reportLiveLog(sessionId, false, 35, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
            }
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE && started) {
                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.matchmaker_connecting), Toast.LENGTH_SHORT);
                return;
            }
            onSeatClicked(position);
        }

        @Override
        public void onContributionClick(View v, int position) {
            log("onContributionClick: ");
            if (seats.get(position).getUser() != null) {
                // Targets only another seated user; one's own seat and empty seats do nothing.
                if (findSeatIndexByUid(seats.get(position).getUser().getUid()) != -1
                        && !UserSession.getInstance().getUserId().equalsIgnoreCase(seats.get(position).getUser().getUid())) {
                    setTargetUser(seats.get(position).getUser());
                }
            }
        }

        // The seat view's other events: the head of the host's or one's own seat (onManageClick)
        // and the matchmaker view's events have no action in the audience's seats.
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onItemRemoved(int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemSelected(View view, int position) {
        }

        @Override
        public void onChildClick(View view, int position) {
        }

        @Override
        public boolean onItemTouch(View v, MotionEvent event, int position) {
            // Touches go to the union callback, and with none attached they are reported as not
            // handled.
            if (unionCallback == null) {
                return false;
            }
            return unionCallback.onTouchView(v, event);
        }

        @Override
        public void onProfileClick(View v, int position) {
            if (seats.get(position).getUser() != null) {
                showVcallDialog(seats.get(position));
            }
        }

        @Override
        public void onPageChanged(int position) {
            // This handler runs the full apply flow for a seat: it stops the guide, then lets the
            // union callback veto the action through prepareForEnd.
            clearGuideFlags();
            if (unionCallback != null) {
                if (!unionCallback.prepareForEnd()) {
                    return;
                }
            }
            if (UserSession.getInstance().isMemberValid()) {
                if (context instanceof Activity) {
                    LoginGuideDialog.showLoginGuide((Activity) context, "7");
                }
                return;
            }

            // A seated user in a voice room may not apply for another seat.
            if (isVoiceType() && started) {
                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.nine_free_audience_apply_other), Toast.LENGTH_SHORT);
                return;
            }

            // Locked seats and an already seated user do nothing. Otherwise the position becomes
            // pendingIndex. An apply already running outside voice rooms shows the list dialog;
            // any other case starts a new apply. XTHREE_MODE does neither.
            if (!isUserLocked(position) && !started) {
                pendingIndex = position;
                if (applyListDialog != null && isApplying && !isVoiceType()) {
                    if (beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                        applyListDialog.show();
                    }
                } else {
                    if (beamMode != Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                        doApplyRequest();
                    }
                }
                reportLiveLog(sessionId, false, 35, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
                if (isVoiceType()) {
                    LiveStatistics.reportClick(33, 1, getVideoId(), 1);
                }
            }
        }

        @Override
        public void onNameClick(View v, int position) {
            log("onNameClick: ");
            if (seats.get(position).isInVcall() && seats.get(position).getUser() != null) {
                HeadIcon icon = new HeadIcon(seats.get(position).getUser().getUid(), seats.get(position).getUser().getNickname(), seats.get(position).getUser().getFace(), null, 2, 0);
                boolean isSelf = TextUtils.equals(seats.get(position).getUser().getUid(), UserSession.getInstance().getUserId());
                if (unionCallback != null) {
                    unionCallback.showHeadIcon(icon, isSelf);
                }
            }
        }
    };

    @Override
    public void onSeatStatusChanged(boolean open, int position) {
        // A negative selfIndex means no seat was reserved with bindSelfData or onRefresh, so the
        // event is ignored.
        if (selfIndex < 0) {
            return;
        }
        selfSpeaking = open;
        log("showSelfData index : " + selfIndex);
        for (int i = 0; i < seats.size(); i++) {
            // Relays out every seat with the computed rectangles. Seats with a user in the call
            // are rebound, and empty seats show their placeholder image.
            Rect rect = getRect(beamMode, i, true);
            if (rect != null) {
                if (i == Beam9DimensUtils.centerIndex) {
                    seats.get(i).setRect(rect);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    lp.setMarginStart(rect.left);
                    lp.topMargin = rect.top;
                    hostGroupView.setLayoutParams(lp);
                } else if (seats.get(i).isInVcall() && seats.get(i).getUser() != null) {
                    logNothing("rect" + i + ":  width:" + rect.width() + " height: " + rect.height() + " left: " + rect.left + "  top: " + rect.top);

                    seats.get(i).getAudienceView().setTouchArea(rect, true);
                    seats.get(i).bindUser();
                } else {
                    if (rect != null) {
                        logNothing("rect" + i + ":  width:" + rect.width() + " height: " + rect.height() + " left: " + rect.left + "  top: " + rect.top);
                        Beam9DimensUtils.fromLayoutIndex(beamMode, i);
                        BaseSevenInformationAudienceGroupView view = seats.get(i).getAudienceView();
                        view.setTouchArea(rect, true);
                        view.setImageNoUserVis(true);
                        seats.get(i).setRect(rect);
                    } else {
                        seats.get(i).getAudienceView().setVisibility(View.GONE);
                    }
                }
            }
        }
        LogHelper.d("onVcallCome", "showSelfData");
        // This local shadows the selfUser field, which keeps the room owner; this one is built
        // from the current account and placed in the user's own seat.
        VCallUser selfUser = new VCallUser();
        selfUser.setUid(UserSession.getInstance().getUserId());
        selfUser.setLevel(UserSession.getInstance().getCurrentAccount().level + "");
        selfUser.setFace(UserSession.getInstance().getCurrentAccount().face);
        selfUser.setAnchorLevel(UserSession.getInstance().getCurrentAccount().anchorLevel);
        selfUser.setNickname(UserSession.getInstance().getCurrentAccount().nickname);
        SevenVcallData data = seats.get(selfIndex);
        data.setUser(selfUser);
        data.setInVcall(true);
        // Only position 0 changes the camera state; there the camera is marked open and the
        // highlight is removed.
        if (position == 0) {
            boolean cameraClosed = position != 0;
            data.setCameraOpen(!cameraClosed);
            data.getAudienceView().setHighlighted(cameraClosed);
        }
        seats.get(selfIndex).bindUser();

        if (unionCallback != null) {
            // Outside talk mode 1 the newly seated user starts muted; in mode 1 the audio is on.
            if (callMode != 1) {
                unionCallback.setLocalAudioMuted(true);
            } else {
                unionCallback.setLocalAudioMuted(false);
            }
        }

        EventBuilder builder = BatchEvent.createBatchEvent("kewl_mliveroom_70002");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", sessionId);
        builder.putLong("level", UserSession.getInstance().getCurrentAccount().level);
        builder.putInt("types", 3);
        builder.putInt("kid", 2);
        builder.putInt("form", 1);
        builder.report();

        // From here the user counts as seated. started drives the apply checks, getBottomY and the
        // mute-state restore in resetAudienceState.
        started = true;

        if (applyView != null) {
            applyView.setVcalling(true);
        }

        lastBeamTime = System.currentTimeMillis();

        if (!VCallUser.hostRoom) {
            if (unionCallback != null) {
                unionCallback.onBeginCall();
            }
        }

        if (unionCallback != null) {
            unionCallback.setBottomOffset(getBottomY());
        }
        // Marks the user as beamed, so doBeamGuide stops for the rest of the session.
        muteEnabled = true;
    }

    public MyCountDownTimer.CountDownLitener countDownListener = new MyCountDownTimer.CountDownLitener() {
        @Override
        public void onFinish() {
            // onTick passes the remaining milliseconds to the speaker's seat view, and onFinish
            // sets it to 0; both do nothing once that seat is no longer in the call.
            if (speakingData != null && speakingData.isInVcall()) {
                speakingData.getAudienceView().setTimer(true, 0L);
            }
        }

        @Override
        public void onTick(long l) {
            logNothing("InOrder   millisUntilFinished:   " + l);
            if (speakingData != null && speakingData.isInVcall()) {
                speakingData.getAudienceView().setTimer(true, l);
            }

        }
    };
    /**
     * Set from the constructor's notice flag. showBeamNotice posts nothing while it is false.
     */
    public boolean showNotice = true;

    @Override
    public void onMultiMute(int mode, long waitTime, ArrayList<NineMultiMuteContentMessage.MuteInfo> items, HashMap<String, Boolean> mutes) {
        // A notice is posted only when the mode actually changes, so a repeat of the same mode, as
        // initHostUser sends, stays silent.
        if (mode != callMode) {
            showBeamNotice(mode);
        }
        callMode = mode;
        // Every mode change first clears the speaker, timer and skip button, so order-mode state
        // never survives into modes 1 or 3.
        resetAudienceState();

        if (vcallDialog != null) {
            vcallDialog.dismissDialog();
        }

        if (callMode != 1) {
            for (int i = 0; i < seats.size(); i++) {
                SevenVcallData data = seats.get(i);
                if (data != null && data.isInVcall() && data.getUser() != null && data.getUser().getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                    data.getAudienceView().setVoiceClose(false);
                    break;
                }
            }
        }

        switch (callMode) {
            case 1:
                // Mode 1 (free talk) unmutes the local audio only for a seated user, and enables
                // talk on every seat.
                if (unionCallback != null && started) {
                    unionCallback.setLocalAudioMuted(false);
                }
                setAllTalkEnabled(false);
                updateTalkControl(callMode);
                break;
            case 3:
                if (unionCallback != null) {
                    unionCallback.setLocalAudioMuted(true);
                }
                // Mode 3 mutes locally, then copies the per-uid mute flags from the map to the
                // seated users. A seated current user takes its own flag from the same map.
                if (mutes != null) {
                    for (int i = 0; i < seats.size(); i++) {
                        if (seats.get(i) != null && seats.get(i).isInVcall() && seats.get(i).getUser() != null) {
                            if (mutes.containsKey(seats.get(i).getUser().getUid())) {
                                boolean mute = mutes.get(seats.get(i).getUser().getUid());
                                seats.get(i).getUser().setMuted(mute);
                            }
                        }
                    }

                    String selfUid = UserSession.getInstance().getUserId();
                    if (mutes.containsKey(selfUid) && started) {
                        if (unionCallback != null) {
                            unionCallback.setLocalAudioMuted(mutes.get(selfUid));
                        }
                    }
                }

                updateTalkControl(callMode);
                break;
            case 2:
                updateTalkControl(callMode);
                // The wait time is stored before the timer starts; startTalkTimer treats it as
                // seconds.
                waitTimeMs = waitTime;
                if (unionCallback != null) {
                    unionCallback.setLocalAudioMuted(true);
                }

                NineMultiMuteContentMessage.MuteInfo item = null;

                speakingData = null;
                if (items != null && !items.isEmpty()) {
                    // The first item with mute 0 picks the speaker. If no item is unmuted, or no
                    // seated user has that uid, no timer starts.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getMute() == 0) {
                            item = items.get(i);
                            break;
                        }
                    }
                    if (item != null) {
                        // The search does not break, so if several seats held that uid the last
                        // one would win.
                        for (int i = 0; i < seats.size(); i++) {
                            if (seats.get(i) != null && seats.get(i).isInVcall()) {
                                if (seats.get(i).getUser() != null && seats.get(i).getUser().getUid().equalsIgnoreCase(item.getUid())) {
                                    speakingData = seats.get(i);
                                }
                            }
                        }

                        if (speakingData != null) {
                            if (speakingData.getUser().getUid().equalsIgnoreCase(UserSession.getInstance().getUserId()) && started) {
                                if (unionCallback != null) {
                                    unionCallback.setLocalAudioMuted(false);
                                }
                            }
                            startTalkTimer();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void resetCallState() {
        // The cancel below is sent only when no other apply request is still running. The handler
        // is then cleared, so a queued cancelApplyRequest never runs on the torn-down control.
        super.resetCallState();
        setSkipViewVisible(false);
        if (applyListDialog != null) {
            applyListDialog.dismiss();
            applyListDialog = null;
        }
        sendApplyRequest(false, vcallType, -1);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unionCallback != null) {
            // Dropping the union callback makes every later listener call in this class a no-op,
            // because each one checks for null first.
            unionCallback = null;
        }

        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                releaseSoundPool();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A seated user in a voice room, or any user outside voice rooms, gets a toast and no
        // automatic beam. selfSpeaking is already true when the second check returns.
        if (isVoiceType() && started) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.nine_free_audience_apply_other), Toast.LENGTH_SHORT);
            BoostHelper.logSelviTec(TAG, "auto beam failed isVCallIng");
            return;
        }
        selfSpeaking = true;
        if (!isVoiceType()) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.nine_free_audience_apply_other), Toast.LENGTH_SHORT);
            BoostHelper.logSelviTec(TAG, "auto beam failed is not free");
            return;
        }
        // The same empty seat is reserved both as the user's own seat and as the apply target;
        // then an apply starts and the click is logged.
        selfIndex = findEmptySeatIndex();
        pendingIndex = findEmptySeatIndex();
        doApplyRequest();
        reportLiveLog(sessionId, false, 35, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
        if (isVoiceType()) {
            LiveStatistics.reportClick(33, 1, getVideoId(), 1);
        }

    }

    /**
     * With type false the initial snapshot for that seat is returned; index must be below the seat
     * count. Otherwise the seat index is mapped to its layout position and the rectangle is
     * computed for that position in the mode's grid, with NINE_MODE and any unlisted mode using
     * the nine grid.
     */
    public Rect getRect(Beam9DimensUtils.NineBeamMode mode, int index, boolean type) {
        if (!type) {
            Rect rect = initialRects.get(index);
            if (rect != null) {
                return rect;
            }
        }
        int p = Beam9DimensUtils.fromLayoutIndex(mode, index);

        Rect rect;
        if (mode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
            rect = Beam9DimensUtils.getTwoModeRect(p, context);
        } else if (mode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
            rect = Beam9DimensUtils.getFourModeRect(p, context);
        } else if (mode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
            rect = Beam9DimensUtils.getSixModeRect(p, context);
        } else if (mode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            rect = Beam9DimensUtils.getThreeModeRect(p, context);
        } else {
            rect = Beam9DimensUtils.getNineGridRect(p, context);
        }
        return rect;
    }
    @Override
    public void bindSeatView(ViewGroup viewGroup) {
        // Without join data no views are built, so containerView, hostGroupView and the skip view
        // stay unset.
        if (joinCallback == null) return;

        containerView = (FrameLayout) viewGroup.findViewById(R.id.vcall_union_viewstub);
        containerView.removeAllViews();
        int k = 0;
        for (int i = 0; i < seats.size(); i++) {
            SevenVcallData data = seats.get(i);
            if (data != null) {
                data.createView(context, nineType == VCALL_NINE_TYPE.VOICE, beamMode);
                savedStates.put(i, data.isTalkDisabled());
                // Host rooms use computed rectangles; other rooms use the initial snapshots.
                Rect rect = getRect(beamMode, i, hostRoomFlag);
                if (i != Beam9DimensUtils.centerIndex) {
                    logNothing("SevenVCallUserQueryMessage:  index:  " + selfIndex);
                    int p = Beam9DimensUtils.fromLayoutIndex(beamMode, i);
                    if (rect != null) {
                        // A seat beyond the mode's count stays touchable outside host rooms; a
                        // missing rectangle hides the seat instead.
                        data.getAudienceView().setTouchArea(rect, p < beamMode.getMaxNum() || !hostRoomFlag);
                        data.setRect(rect);
                    } else {
                        data.getAudienceView().setVisibility(View.GONE);
                    }
                    data.getAudienceView().setClickListenerEnabled(audienceClickListener, false);

                    if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                        if (i == 0) {
                            data.getAudienceView().setImageNoUserRes(R.drawable.ic_matchmaker_woman);
                        } else {
                            data.getAudienceView().setImageNoUserRes(R.drawable.ic_matchmaker_man);
                        }
                        data.getAudienceView().setShowMike(false);
                        data.getAudienceView().setShowInvite(true);
                    } else {
                        // k counts only non-centre seats, so bgResIds is indexed by audience seat
                        // order and needs one entry per audience seat.
                        data.getAudienceView().setImageNoUserRes(bgResIds[k]);
                    }

                    // Labels skip the host seat. With centerIndex 4, seats 0 to 3 show 1 to 4 and
                    // seats 5 to 8 show 5 to 8.
                    if (i < Beam9DimensUtils.centerIndex) {
                        data.getAudienceView().setNum(i + 1);
                    } else {
                        data.getAudienceView().setNum(i);
                    }
                    data.setHostMode(nineType == VCALL_NINE_TYPE.VOICE);

                    // A seat with a user in the call gets its mic mark, its bindings and a
                    // highlight for a closed camera (never in voice rooms), and its uid is passed
                    // at the layout position. Any other seat is cleared.
                    if (data.isInVcall()) {
                        log("show user : isvcall  index : " + data.getPosition() + " uid : " + data.getUser().getUid());

                        if (data.getUser().isMicOpen()) {
                            data.getAudienceView().setAudioShow(true);
                        } else {
                            data.getAudienceView().setAudioShow(false);
                        }

                        data.bindUser();
                        if (nineType == VCALL_NINE_TYPE.VOICE) {
                            data.getAudienceView().setHighlighted(false);
                        } else {
                            data.getAudienceView().setHighlighted(!data.isCameraOpen());
                        }
                        if (unionCallback != null) {
                            unionCallback.setUserIdAt(Beam9DimensUtils.fromLayoutIndex(beamMode, i), data.getUser().getUid());
                        }
                    } else {
                        data.reset();
                    }
                    containerView.addView(data.getAudienceView());
                    k++;
                } else {
                    // If the centre has no rectangle, seat 4's rectangle is used.
                    if (rect == null) {
                        rect = getRect(beamMode, 4, hostRoomFlag);
                    }
                    VCallUser selfUser = data.getUser();
                    if (selfUser == null) {
                        selfUser = new VCallUser();
                        data.setUser(selfUser);
                    }
                    // The centre seat's user is overwritten with the owner's uid, name and face
                    // from videoInfo, creating the user if the seat had none.
                    selfUser.setUid(videoInfo.getUserId());
                    selfUser.setNickname(videoInfo.getUname());
                    selfUser.setFace(videoInfo.getUface());
                    data.setRect(rect);
                    if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                        hostGroupView = new MatchmakerHostGroupView(context);
                    } else {
                        hostGroupView = new SevenInformationHostGroupView(context);
                    }
                    hostGroupView.setIsHost(false);
                    hostGroupView.setVoiceMode(nineType == VCALL_NINE_TYPE.VOICE);
                    if (nineType == VCALL_NINE_TYPE.VOICE) {
                        hostGroupView.setHighlighted(false);
                    } else {
                        hostGroupView.setHighlighted(!data.isCameraOpen());
                    }
                    hostGroupView.setOnModelClickListener(new BaseSevenInformationHostGroupView.OnHostModelClickListener() {
                        @Override
                        public void onRootClick(View view) {
                            HeadIcon icon = new HeadIcon(SevenVcallAudienceControl.this.selfUser.getUid(), SevenVcallAudienceControl.this.selfUser.getNickname(),
                                    SevenVcallAudienceControl.this.selfUser.getFace(), null, 2, 0);
                            if (unionCallback != null) {
                                unionCallback.showHeadIcon(icon, false);
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            if (seats.get(position).isInVcall() && seats.get(position).getUser() != null && unionCallback != null) {
                                unionCallback.selectUserById(seats.get(position).getUser().getUid());
                            }
                        }

                        @Override
                        public void onDoubleTap(View view) {
                            setTargetUser(SevenVcallAudienceControl.this.selfUser);
                        }

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            return false;
                        }
                    });
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                    lp.setMarginStart(rect.left);
                    lp.topMargin = rect.top;
                    hostGroupView.setLayoutParams(lp);
                    hostGroupView.setVisibility(View.VISIBLE);
                    hostGroupView.init(videoInfo.getUface());
                    hostGroupView.setUserName(videoInfo.proxy.access_uname("", 1) + "");
                    hostGroupView.setAudioShow(data.getUser().isMicOpen());
                    data.setHostView(hostGroupView);
                    data.setHostMode(nineType == VCALL_NINE_TYPE.VOICE);
                    containerView.addView(hostGroupView);
                    data.updateContribution(selfUser.getGroupDivideDiamond(), selfUser.getContributionTop3(), true);
                    // From here the field selfUser is the owner held in the centre seat, which is
                    // the user that onRootClick and onDoubleTap read.
                    this.selfUser = selfUser;
                }
            }
        }
        // The order is needed: the skip view is added to containerView set above, the list dialog
        // must exist before apply clicks arrive, and initHostUser then applies the talk mode and
        // join type to these views.
        initSkipView();
        initApplyListDialog();
        initHostUser();
    }

    @Override
    public void onSeatTalkStarted(String st, int volume, int vad) {
        // pendingCount moves from 0 to 2 at or above the vad threshold, from 0 to 1 at any volume
        // of 1 or more, and from 1 to 2 once a later report reaches the threshold. The field is
        // never lowered here.
        if (pendingCount == 0 && volume >= vad) {//本次vad大于阈值
            log("onRemoteAudioVolume 2");
            pendingCount = 2;
        } else if (pendingCount == 0 && volume >= 1) {
            log("onRemoteAudioVolume 1");
            pendingCount = 1;
        } else if (pendingCount == 1 && volume >= vad) {
            log("onRemoteAudioVolume 2");
            pendingCount = 2;
        }

        // The host view is refreshed only on every tenth report. A loud report sets seatFlag to 9,
        // so the next report reaches a multiple of 10 and shows talking at once. For example,
        // seatFlag 3 plus a loud report gives 9, then the next report gives 10, which sets talking
        // true and clears hasSwitched.
        if (st.equals(videoInfo.getUserId())) {
            seatFlag = seatFlag + 1;
            if (seatFlag % 10 == 0) {
                hostGroupView.setTalking(hasSwitched);
                hasSwitched = false;
            } else {
                if (volume >= vad) {
                    hasSwitched = true;
                    seatFlag = 9;
                }
            }
        } else {
            int index = findSeatIndexByUid(st);
            if (index != -1) {
                seats.get(index).updateTalking(volume);
            }
        }
    }

    @Override
    public int findSeatIndexByUid(String uid) {
        // Matches only seats that have a view and a user in the call, comparing uids without
        // regard to case; the first match wins and -1 means none.
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getAudienceView() != null && (seats.get(i).isInVcall()) && seats.get(i).getUser() != null && (seats.get(i).getUser().getUid().equalsIgnoreCase(uid))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getVideoId() {
        return sessionId;
    }


    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public void attachSeatView(ViewGroup viewGroup) {
        // Empties the given group, then removes and forgets the overlay container if one was set.
        viewGroup.removeAllViews();
        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
            overlayContainer.setVisibility(View.GONE);
            overlayContainer = null;
        }
    }

    public void showSeatContainer(boolean visible) {
        // containerView must already be set by bindSeatView. Once visible, its parent views are
        // shown as well.
        containerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (containerView.getVisibility() == View.VISIBLE) {
            BaseVcallControl.showParentView(containerView);
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
    }

    public void setCurrentMode(int mode) {
        this.callMode = mode;
    }

    @Override
    public void onMessage(GiftMsgHolder holder) {
        if (holder != null) {
            // Gifts with no receiver uid are ignored. A gift to the room owner updates the owner's
            // diamonds and top-three; a gift to a seated user also refreshes that seat's
            // contribution view.
            GiftMsgContent gift = holder.giftContent;
            if (gift != null) {
                if (TextUtils.isEmpty(gift.getrUid())) {
                    return;
                }
                if (selfUser != null && TextUtils.equals(gift.getrUid(), selfUser.getUid())) {
                    selfUser.setGroupDivideDiamond(gift.group_divide_diamond);
                    selfUser.setContributionTop3(gift.contribution_top3);
                }
                if (seats != null && !seats.isEmpty()) {
                    int index = findSeatIndexByUid(gift.getrUid());
                    if (index != -1) {
                        VCallUser user = seats.get(index).getUser();
                        user.setGroupDivideDiamond(gift.group_divide_diamond);
                        user.setContributionTop3(gift.contribution_top3);
                        seats.get(index).updateContribution(user.getGroupDivideDiamond(), user.getContributionTop3(), true);
                    }
                }
            }
        }
    }

    public void onCameraStateChanged(boolean open, String uid) {
        int index = findSeatIndexByUid(uid);
        if (index >= 0) {
            SevenVcallData data = seats.get(index);
            if (data != null) {
                data.setCameraOpen(open);
                // The host seat's highlight is on its host view; other seats use their audience
                // view. A closed camera highlights the seat.
                if (data.getUser().getUid().equalsIgnoreCase(videoInfo.getUserId())) {
                    data.getHostView().setHighlighted(!open);
                } else {
                    data.getAudienceView().setHighlighted(!open);
                }
            }
        }
    }

    /**
     * Clears the speaking order: skip button, speaker, timer, and each seated view's countdown. A
     * seated user is unmuted, since order mode had muted everyone but the speaker.
     */
    public final void resetAudienceState() {
        setSkipViewVisible(false);
        speakingData = null;
        stopTalkTimer();
        if (unionCallback != null && started) {
            unionCallback.setLocalAudioMuted(false);
        }
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).isInVcall() && seats.get(i).getAudienceView() != null) {
                seats.get(i).getAudienceView().setTimer(false, 0L);
            }
        }
    }

    public final void initSkipView() {
        // Needs an Activity context and containerView from bindSeatView. The button is 80 by 30
        // dp, end-aligned, its top 185 dp above the screen bottom; on a 2000 px screen at density
        // 3, 185 dp is 555 px, so the top margin is 1445 px.
        skipView = (FrameLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.vcall_inorder_skip_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(80.0F), DensityUtil.dpToPx(30.0F));
        layoutParams.topMargin = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(185.0F);
        layoutParams.setMarginEnd(DensityUtil.dpToPx(4.0F));
        layoutParams.gravity = Gravity.END;
        skipView.setLayoutParams(layoutParams);
        skipHeadView = (RoundImageView) skipView.findViewById(R.id.vcall_skip_head);
        skipSignalAnimation = (AnimationDrawable) ((ImageView) skipView.findViewById(R.id.iv_voice_signal)).getBackground();
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are throttled by checkThrottle, and only order mode sends the pass-turn
                // request.
                if (!checkThrottle()) {
                    return;
                }
                if (callMode == 2) {
                    requestVcallStatus();
                }
            }
        });
        containerView.addView(skipView);
    }

    /**
     * Showing starts the signal animation only if it is not already running; hiding always stops
     * it.
     */
    public final void setSkipViewVisible(boolean visible) {
        if (visible) {
            if (skipView != null) {
                skipView.setVisibility(View.VISIBLE);
            }
            if (skipSignalAnimation != null && !skipSignalAnimation.isRunning()) {
                skipSignalAnimation.start();
            }
        } else {
            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            if (skipSignalAnimation != null) {
                skipSignalAnimation.stop();
            }
        }
    }

    public FrameLayout skipView = null;
    public RoundImageView skipHeadView = null;
    public AnimationDrawable skipSignalAnimation = null;

    /**
     * Sends the camera open or close request for the seat in the call. SwitchCameraCallback
     * updates that seat's highlight once the request succeeds.
     */
    public final void sendVoiceRequest(boolean on, SevenVcallData audienceVcallData) {
        SetCameraOpenRequest request = new SetCameraOpenRequest(true, getVideoId(), on, new SwitchCameraCallback(this, audienceVcallData, on));
        HttpManager.getInstance().send(request);
    }

    /**
     * Each action closes the dialog first. Mute sends a request whose result is ignored and logs
     * type 19 to mute or 18 to unmute; quit acts only while the uid is still seated; close toggles
     * the camera; switch flips the local camera and logs type 24.
     */
    public final void showVcallDialog(final SevenVcallData data) {
        if (vcallDialog != null) {
            vcallDialog.dismissDialog();
        }
        vcallDialog = new VcallDialog(context, data, 3, nineType, callMode, beamMode, new VcallDialog.VcallActionListener() {
            @Override
            public void onAvatarClick(String uid) {
                int index = findSeatIndexByUid(uid);
                if (index != -1) {
                    vcallDialog.dismissDialog();
                    HeadIcon icon = new HeadIcon(seats.get(index).getUser().getUid(), seats.get(index).getUser().getNickname(), seats.get(index).getUser().getFace(), null, 2, 0);
                    if (unionCallback != null) {
                        unionCallback.showHeadIcon(icon, true);
                    }
                }
            }

            @Override
            public void onMuteClick(String uid, boolean on) {
                if (vcallDialog != null) {
                    vcallDialog.dismissDialog();
                }
                MuteRequest req = new MuteRequest(true, on, sessionId, uid, "8", true, new ResultCallback() {
                    @Override
                    public void onResult(int result, Object response) {
                    }
                });
                HttpManager.getInstance().send(req);
                reportLiveLog(sessionId, false, on ? 19 : 18, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
            }

            @Override
            public void onQuitClick(String uid) {
                int index = findSeatIndexByUid(uid);
                if (index != -1) {
                    if (unionCallback != null) {
                        unionCallback.onCloseClicked();
                    }
                    if (vcallDialog != null) {
                        vcallDialog.dismissDialog();
                    }
                }
            }

            @Override
            public void onCloseClick(boolean on) {
                if (vcallDialog != null) {
                    vcallDialog.dismissDialog();
                }

                sendVoiceRequest(on, data);
            }

            @Override
            public void switchCamera() {
                if (vcallDialog != null) {
                    vcallDialog.dismissDialog();
                }
                if (unionCallback != null) {
                    unionCallback.switchCamera();
                }
                reportLiveLog(sessionId, false, 24, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE);
            }

        });
        vcallDialog.showDialog();
    }

    @Override
    public void onSeatClicked(final int pos) {
        // While the preview container is visible the click is ignored; otherwise the speaker is
        // turned off first.
        if (unionCallback != null) {
            if (unionCallback.getPreviewContainer() != null && unionCallback.getPreviewContainer().getVisibility() == View.VISIBLE) {
                return;
            }
            unionCallback.setSpeakerOn(false);
        }
        if (UserSession.getInstance().isMemberValid()) {
            if (context instanceof Activity) {
                LoginGuideDialog.showLoginGuide((Activity) context, "6");
            }
            return;
        }

        // An applying or seated user only has the call views hidden; no second apply starts.
        if (isApplying || started) {
            if (unionCallback != null) {
                unionCallback.hideCallViews();
            }
            return;
        }
        // Matchmaker seats: warn before applying to a seat of the other gender
        if (pos == 0 && UserSession.getInstance().getCurrentAccount().gender.equals("1")) {
            MatchmakerApplyDialog dialog3 = MatchmakerApplyDialog.create(context, 2, new MatchmakerApplyDialog.ApplyListener() {
                @Override
                public void onConfirm() {
                    doApplyRequest();
                }

            });
            dialog3.show();
            return;
        } else if (pos == 1 && UserSession.getInstance().getCurrentAccount().gender.equals("0")) {
            MatchmakerApplyDialog dialog3 = MatchmakerApplyDialog.create(context, 1, new MatchmakerApplyDialog.ApplyListener() {
                @Override
                public void onConfirm() {
                    doApplyRequest();
                }

            });
            dialog3.show();
            return;
        }
        doApplyRequest();
    }

    /**
     * The context must be a BaseActivity. Showing the list turns mirroring on and dismissing it
     * turns it off; confirming starts an apply (log 22) and cancelling rolls it back (log 23).
     */
    public final void initApplyListDialog() {
        BaseVcallControl.showParentView(containerView);
        applyListDialog = new SevenGroupLiveApplyListDialog((BaseActivity) context, sessionId, new SevenGroupLiveApplyListDialog.DialogListener() {
            @Override
            public void onApply(HeadIcon icon, boolean isSelf) {
                if (unionCallback != null) {
                    unionCallback.showHeadIcon(icon, isSelf);
                }
            }

            @Override
            public void onApplyCancel() {
                cancelApplyRequest();
                reportLiveLog(sessionId, false, 23, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), false);
            }

            @Override
            public void onDismiss() {
                if (unionCallback != null) {
                    unionCallback.setMirrorEnabled(false);
                }
            }

            @Override
            public void onShow() {
                if (unionCallback != null) {
                    unionCallback.setMirrorEnabled(true);
                }
            }

            @Override
            public void onApplyConfirm() {
                doApplyRequest();
                reportLiveLog(sessionId, false, 22, nineType == VCALL_NINE_TYPE.VOICE ? 4 : 3, isVoiceType(), false);
            }
        });
    }

    /**
     * Safe to call more than once: after release the field is null, so a second call returns, and
     * initSoundPool could build a new pool.
     */
    public final void releaseSoundPool() {
        if (soundPool == null) {
            return;
        }
        soundPool.release();
        soundPool = null;
    }

    @Override
    public void setVcallType(int nineJoinType, SevenVcallControl.BeamChangeListener listener, boolean flag) {
        super.setVcallType(nineJoinType, listener, flag);
        if (!flag) {
            sendApplyRequest(false, nineJoinType, 0);
        }
        updateSeatImages(nineJoinType, flag);
    }

    @Override
    public void updateSeatImages(int mType, boolean flag) {
        super.updateSeatImages(mType, flag);

        log("switchJoinTypeView:  nineJoinType: " + mType + "   first: " + flag);

        // Open dialogs are always closed. If prepareForEnd refuses, isApplying and the chat
        // messages are left unchanged.
        boolean canEnd = true;
        if (unionCallback != null) {
            canEnd = unionCallback.prepareForEnd();
        }

        if (vcallDialog != null) {
            vcallDialog.dismissDialog();
            vcallDialog = null;
        }
        if (applyListDialog != null) {
            applyListDialog.dismiss();
        }
        if (applyView != null) {
            applyView.resetAvatar();
        }
        if (!canEnd) {
            return;
        }

        isApplying = false;
        // Join type 1 posts the free-apply message; any other type posts the normal-mode message,
        // unless CommonsSDK's flavor check is true. Toasts show only for live changes, when flag
        // is false.
        if (mType == 1) {
            if (unionCallback != null) {
                String freeMsg = AppState.getApplication().getResources().getString(R.string.nine_free_audience_apply_msg);
                unionCallback.onMessageSent(new SystemMsgContent(freeMsg), null);
                if (!flag) {
                    ToastUtil.showToastText(AppState.getApplication(), freeMsg, 1000);
                }
            }
        } else {
            if (unionCallback != null && !CommonsSDK.isTwooFlavor()) {
                String normal = AppState.getApplication().getResources().getString(R.string.nine_free_host_switch_normal);
                unionCallback.onMessageSent(new SystemMsgContent(normal), null);
                if (!flag) {
                    ToastUtil.showToastText(AppState.getApplication(), normal, 1000);
                }
            }
        }
    }

    @Override
    public SevenGroupLiveApplyListDialog getApplyListDialog() {
        return applyListDialog;
    }

}
