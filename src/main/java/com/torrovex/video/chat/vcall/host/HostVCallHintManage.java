/*
 * Runs the host side of a live co-host video call: it queues applicants from IM messages, drives
 * an apply, preview, accept, refuse and timeout flow through onHintEvent, and seats up to two
 * connected guests in mainUser and subUser, tracked by vcallState. Record-client callbacks, mute
 * results and tile clicks post to a main-looper handler, so hang-up, connect and apply handling
 * run on the main thread in order. Each change is sent as server layout requests, EventBus IM
 * messages and HintListener calls. initialize must run first: it resets any previous session with
 * endAllVcall, then wires the record client and tile views. While a call runs, a Timer samples
 * received-stream counts every 5 seconds.
 */
package com.torrovex.video.chat.vcall.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.user.session.UserSession;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.stats.BeamStatsReporter;
import app.dialog.AlertDialogBase;
import app.chatroom.LiveStatistics;
import app.live.chat.common.vcall.host.ForwardQcloudRequest;
import app.live.chat.common.vcall.host.SetNewTqavUserRequest;
import app.live.chat.common.vcall.host.SetNullTqavUserRequest;
import app.live.chat.common.vcall.host.SetVoiceMuteRequest;
import app.live.chat.common.vcall.host.VCallListHost;
import app.vcall.tqav.request.SetPartnerHlsUrlRequest;
import de.greenrobot.event.EventBus;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitch2MsgContent;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.live.immsgmodel.BaseContent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostVCallHintManage implements CommonIMLive.Delegate, View.OnClickListener {
    /**
     * Handler message codes: MSG_HANG_UP and MSG_REMOTE_CONNECTED carry a uid String in obj, and
     * MSG_APPLY carries a VCallUser.
     */
    private static final int MSG_HANG_UP = 0;
    private static final int MSG_REMOTE_CONNECTED = 1;
    private static final int MSG_APPLY = 2;

    /**
     * vcallState values count the connected guests (0, 1 or 2). hasActiveVcall and onClick treat
     * any value above 0 as an active call.
     */
    private static final int IF_VCALL_NO = 0;
    private static final int IF_VCALL_YES_ONE = 1;
    private static final int IF_VCALL_YES_TWO = 2;

    public HostVCallHintDialog hintDialog;
    public Context context;
    public VCallListHost applyManager;
    public boolean applyShowing = false;
    /**
     * True while an apply or preview is under way. MSG_REMOTE_CONNECTED seats the applicant only
     * while this is true and otherwise hangs it up. SQ_HOST_APPLY and startPreview set it; accept,
     * refusal, timeout and cancel clear it.
     */
    public boolean inVcall = false;
    /**
     * Gates onInteractEntry: apply-list messages are ignored while false. toggleInvitation flips
     * it and endAllVcall restores true.
     */
    public boolean switchEnabled = true;  // Switch or Invitation
    /**
     * True while the host's apply is pending. In that state setApplyPanelVisible shows or hides
     * the hint dialog instead of switching list auto-refresh.
     */
    public boolean hostApplying = false;
    /**
     * When false, setApplyPanelVisible does nothing and no toast is shown.
     */
    public boolean hintEnabled = true;
    /**
     * When true, a connecting guest's tile is not made visible and updateLayoutVisibility hides
     * both tiles. Only updateLayoutVisibility sets it.
     */
    public boolean userAccepted = false;
    /**
     * Set in initialize from the record client's solution id to 2, 3 or 4, and sent with every
     * stats event. An id outside the listed groups keeps the previous value.
     */
    public int sdkType = 2;
    /**
     * mainUser fills the lower tile with mix index 1. subUser fills the tile stacked above it with
     * mix index 2. When the main guest leaves while two are connected, subUser is moved into
     * mainUser.
     */
    public VCallUser mainUser = null;
    public VCallUser subUser = null;
    /**
     * The user of the current apply. Only MSG_APPLY sets it, with status IS_ACCEPT. When its
     * remote stream connects it is placed into mainUser or subUser.
     */
    public VCallUser applicant = null;
    public int vcallState = IF_VCALL_NO;

    /**
     * In mode 1, any apply while one guest is connected only shows the already-in-call toast. In
     * mode 2, a different user can be applied as the second guest. initialize derives it from
     * getSupportLine.
     */
    public int supportLineMode = 1;

    public Toast toast;

    public HintListener hintListener;
    public KsyRecordClient recordClient;
    public String liveId, roomId, currentUserId;
    /**
     * Uid handed to handleUserHangUp by hangUpAllUsers and by the manager dialog's quit action.
     */
    public String pendingUserId = "";
    public String pendingNickName;
    /**
     * Uid of the applicant whose remote video is previewed before acceptance. SQ_HOST_APPLY sets
     * it only for previewing applicants, and it is cleared when the preview ends, is refused,
     * times out or hangs up.
     */
    public String previewUserId = null;
    /**
     * Created on the first accept and runs statsTask every 5000 ms. endAllVcall cancels it, as
     * does the hang-up of the last guest.
     */
    public Timer timer;

    public AlertDialogBase loadingDialog;

    public FrameLayout mainUserLayout;
    public FrameLayout subUserLayout;

    public LowMemImageView subMuteIcon;
    public LowMemImageView mainMuteIcon;

    /**
     * elapsedRealtime at call start, with 0 meaning unset. It is logged as the call length on the
     * last hang-up. Every onHintEvent except accept and LINE_HOST_ACCEPT resets it to 0.
     */
    public long vcallStartTime;

    /**
     * Delay of applyTimeoutTask (30,000 ms), posted again on each SQ_HOST_APPLY.
     */
    public long timeoutMillis = 30 * 1000;

    /**
     * Bound to the main looper, so record-client callbacks and UI actions that post here change
     * call state on the main thread, one message at a time.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_HANG_UP: {
                    // obj may be null, for example when stopPreview posts an unset previewUserId.
                    // handleUserHangUp returns at once for an empty uid.
                    String userId = (String) msg.obj;
                    handleUserHangUp(userId);
                    break;
                }
                case MSG_REMOTE_CONNECTED: {
                    String userId = (String) msg.obj;
                    // If the apply ended before the stream arrived, the applicant is hung up
                    // instead of seated.
                    if (inVcall) {
                        // Slot choice: with a live main guest, the applicant goes into the sub
                        // slot only if that slot is empty or closed. With no live main guest, it
                        // becomes the main guest. If both slots hold live guests, nobody is
                        // reseated, but the accept event and layout message below still run.
                        if (mainUser != null && mainUser.getStatus() != VCallUser.UserStatus.IS_CLOSED) {
                            if (subUser == null || subUser.getStatus() == VCallUser.UserStatus.IS_CLOSED) {
                                subUser = applicant;
                                vcallState = IF_VCALL_YES_TWO;
                                // The tile is revealed only while userAccepted is false, and its
                                // mute icon starts hidden.
                                if (subUserLayout != null && !userAccepted) {
                                    subUserLayout.setVisibility(View.VISIBLE);
                                    subMuteIcon.setVisibility(View.GONE);
                                }
                                subUser.setStatus(VCallUser.UserStatus.IS_CONNECTED);
                                BeamStatsReporter.reportBroadcasterStat(!subUser.isPreviewing(), liveId, 3, sdkType, true);
                                dispatchUserJoined(subUser);
                            }
                        } else {
                            mainUser = applicant;
                            vcallState = IF_VCALL_YES_ONE;
                            if (mainUserLayout != null && !userAccepted) {
                                mainUserLayout.setVisibility(View.VISIBLE);
                                mainMuteIcon.setVisibility(View.GONE);
                            }
                            mainUser.setStatus(VCallUser.UserStatus.IS_CONNECTED);
                            BeamStatsReporter.reportBroadcasterStat(!mainUser.isPreviewing(), liveId, 3, sdkType, false);
                            dispatchUserJoined(mainUser);
                        }

                        // The accept event starts the stats timer, hides the apply panel and
                        // clears inVcall and hostApplying.
                        onHintEvent(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT);

                        // Index 0 announces the single-guest layout. Index 1 announces both tiles,
                        // with the sub tile stacked above the main one.
                        if (vcallState == IF_VCALL_YES_ONE) {
                            sendInteractSuccess(mainUser, 0);
                        } else if (vcallState == IF_VCALL_YES_TWO) {
                            sendInteractSuccess(subUser, 1);
                        }
                        if (hintListener != null) {
                            hintListener.onUserStateChanged(false, true, userId);
                        }
                    } else {
                        // Posted rather than handled inline, so the hang-up runs after the current
                        // message finishes.
                        sendMessage(obtainMessage(MSG_HANG_UP, applicant.getUid()));
                    }
                    break;
                }

                case MSG_APPLY: {
                    VCallUser vCallUser = (VCallUser) msg.obj;
                    // Worked cases: with no guest, the user becomes the applicant and the apply
                    // starts. With one guest in mode 1, or with two guests, only the
                    // already-in-call toast shows. With one guest in mode 2, the same uid as the
                    // main guest gets the toast and any other uid starts a second apply.
                    if (vcallState == IF_VCALL_NO) {
                        applicant = vCallUser;
                        applicant.setStatus(VCallUser.UserStatus.IS_ACCEPT);
                        onHintEvent(HostVCallHintType.SQ_HOST_APPLY);
                    } else if (vcallState == IF_VCALL_YES_ONE) {
                        if (supportLineMode == 1) {
                            onHintEvent(HostVCallHintType.LINE_HOST_ACCEPT);
                        } else {
                            // support double person
                            if (vCallUser.getUid().equals(mainUser.getUid())) {
                                onHintEvent(HostVCallHintType.LINE_HOST_ACCEPT);
                            } else {
                                applicant = vCallUser;
                                applicant.setStatus(VCallUser.UserStatus.IS_ACCEPT);
                                onHintEvent(HostVCallHintType.SQ_HOST_APPLY);
                            }
                        }
                    } else {
                        onHintEvent(HostVCallHintType.LINE_HOST_ACCEPT);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Removes a now-connected user from the apply list. The listener hears of it only if the user
     * was actually in the list: if others remain, it reports the first remaining user with
     * isConnected true; if the list is empty, it reports this user with false.
     */
    public final void dispatchUserJoined(VCallUser user) {
        if (user == null) {
            return;
        }
        if (applyManager != null && applyManager.removeUser(user)) {
            if (applyManager.getVCallUsers() != null && applyManager.getVCallUsers().size() > 0) {
                if (hintListener != null) {
                    hintListener.onUserJoined(true, false, applyManager.getVCallUsers().get(0).getUid(), applyManager.getVCallUsers().get(0).getFace());
                }
            } else {
                if (hintListener != null) {
                    hintListener.onUserJoined(false, false, user.getUid(), user.getFace());
                }
            }
        }
    }

    /**
     * Posted 30 s after SQ_HOST_APPLY. Any other onHintEvent removes it, so it fires only when
     * nothing else happens to the apply in that time.
     */
    public Runnable applyTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onHintEvent(HostVCallHintType.SQ_HOST_APPLY_TIMEOUT);
        }
    };

    /**
     * JSON array of the last tile layout, rebuilt by sendMixStreamRequest and cleared by
     * endAllVcall.
     */
    public String mixStreamJson = "";

    // /////////////////////////////////
    // Stats
    // /////////////////////////////////

    public static class StreamCounter {
        public int videoCount = 0;
        public int audioCount = 0;
    }

    /**
     * Guards all three counters. onRemoteStreamRecvd increments them from the record client,
     * statsTask reads them on the Timer thread, and resetStreamCounters clears them.
     */
    public final Object lock = new Object();
    public StreamCounter streamCounter = new StreamCounter();
    /**
     * lastStreamCounter holds the totals at the previous sample. streamDelta holds the difference,
     * read by getRecvVideoDelta and getRecvAudioDelta.
     */
    public StreamCounter lastStreamCounter = new StreamCounter();
    public StreamCounter streamDelta = new StreamCounter();

    // Computes the received stream counts since the previous run
    public TimerTask statsTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (lock) {
                // Example: a video total of 120 with 100 at the last sample gives a delta of 20,
                // and 120 becomes the new baseline.
                streamDelta.videoCount = streamCounter.videoCount - lastStreamCounter.videoCount;
                streamDelta.audioCount = streamCounter.audioCount - lastStreamCounter.audioCount;
                lastStreamCounter.videoCount = streamCounter.videoCount;
                lastStreamCounter.audioCount = streamCounter.audioCount;
            }
        }
    };

    /**
     * Zeroes totals, baseline and delta together, so the first delta after an accept or a hang-up
     * does not include counts from before it.
     */
    public final void resetStreamCounters() {
        synchronized (lock) {
            streamCounter.videoCount = 0;
            streamCounter.audioCount = 0;
            lastStreamCounter.videoCount = 0;
            lastStreamCounter.audioCount = 0;
            streamDelta.videoCount = 0;
            streamDelta.audioCount = 0;
        }
    }

    /**
     * Interface definition for a host callback.
     */
    public interface HintListener {

        /**
         * isAll true with an empty uid and face clears the whole list, as endAllVcall and
         * toggleInvitation do. Otherwise the call reports one apply-list user, with isConnected
         * telling whether it was added (true) or removed (false).
         */
        void onUserJoined(boolean isConnected, boolean isAll, String uid, String faceUrl);

        void onStreamLayoutChanged(CommonIMLive.MixturePictureParam pip, int liveType);

        /**
         * onHintEvent calls this with an empty uid for every event except SQ_HOST_APPLY.
         * handleUserHangUp calls it with isInLinkArea false for every hang-up, and with true again
         * when the last guest leaves.
         */
        void onUserStateChanged(boolean isInLinkArea, boolean isClosed, String uid);

        void onApplyTimeout(String uid);

        void onPanelReset();

        void onStreamQualityChanged(int quality, boolean isUrl);

        void onRemoteVideoShown(boolean isShow, String uid);

        void onRoomDisconnected(int errorCode, String errorInfo);

        void onPreviewChanged(boolean isShow);

        void onApplyStarted();

        void switchCamera();
    }

    // ////////////////////////////////////////////////////////////////////
    // Public Methods
    // ////////////////////////////////////////////////////////////////////

    /**
     * 初始化连麦管理操作面板
     *
     * @param hintDialog
     * @param applyManager
     * @param hintListener
     * @param recordClient
     */
    public void initialize(Context content,
                           HostVCallHintDialog hintDialog,
                           VCallListHost applyManager,
                           String liveId,
                           HintListener hintListener,
                           KsyRecordClient recordClient,
                           View contentView,
                           FrameLayout mainUserLayout,
                           FrameLayout subUserLayout) {
        // Runs before any field is assigned, so it acts on the previous session's dialog,
        // listener, layouts and liveId.
        endAllVcall();
        this.context = content;
        this.hintDialog = hintDialog;
        this.hintListener = hintListener;
        this.applyManager = applyManager;
        this.recordClient = recordClient;
        recordClient.setDelegate(this);

        this.liveId = liveId;
        if (null != recordClient) {
            int solutionID = this.recordClient.getSolutionId();
            roomId = recordClient.getRoomId();
            currentUserId = UserSession.getInstance().getUserId();
            // The solution id picks sdkType: the first group gives 2, the second 3 and the third
            // 4. In each group, getSupportLine 1 gives mode 1 and any other value gives mode 2.
            // Other ids leave both fields as they were.
            if (solutionID == 64 || solutionID == 128
                    || solutionID == 1024 || solutionID == 2048) {
                if (this.recordClient.getSupportLine() == 1) {
                    supportLineMode = 1;
                } else {
                    supportLineMode = 2;
                }
                sdkType = 2;
            } else if (solutionID == 4 || solutionID == 8
                    || solutionID == 536870912) {
                sdkType = 3;
                if (this.recordClient.getSupportLine() == 1) {
                    supportLineMode = 1;
                } else {
                    supportLineMode = 2;
                }
            } else if (solutionID == 65536
                    || solutionID == 131072
                    || solutionID == 2097152){
                sdkType = 4;
                if (this.recordClient.getSupportLine() == 1) {
                    supportLineMode = 1;
                } else {
                    supportLineMode = 2;
                }
            }
        }

        // Tiles are wired only when all three views are given. Otherwise they stay null from
        // endAllVcall and every tile visibility change is skipped.
        if (contentView != null && mainUserLayout != null && subUserLayout != null) {
            this.mainUserLayout = mainUserLayout;
            this.mainUserLayout.setOnClickListener(this);
            this.mainUserLayout.setVisibility(View.GONE);

            this.subUserLayout = subUserLayout;
            this.subUserLayout.setOnClickListener(this);
            this.subUserLayout.setVisibility(View.GONE);

            this.subMuteIcon = this.subUserLayout.findViewById(R.id.normal_above_vcall_mute);
            this.mainMuteIcon = this.mainUserLayout.findViewById(R.id.normal_below_vcall_mute);

        }
        // Clears the server room for the new liveId.
        requestCloseRoom();
    }

    /**
     * Asks the server to clear the co-host user for liveId. The result is ignored.
     */
    public final void requestCloseRoom() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object obj) {

            }
        };
        SetNullTqavUserRequest request = new SetNullTqavUserRequest(false, liveId, callback);
        HttpManager.getInstance().send(request);
    }

    public void postApply(VCallUser vCallUser) {
        // Queued so the apply decision runs on the main thread, in order with queued hang-ups and
        // connects.
        handler.sendMessage(handler.obtainMessage(MSG_APPLY, vCallUser));
    }

    public String getMixStreamJson() {
        return mixStreamJson;
    }

    public int getRecvVideoDelta() {
        // Video callbacks counted during the last 5-second sample. Read without the lock.
        return streamDelta.videoCount;
    }

    public int getRecvAudioDelta() {
        return streamDelta.audioCount;
    }

    public int getSdkType() {
        return sdkType;
    }

    /**
     * The sub guest is handled first: it is closed and the state drops to one guest, and the
     * second call then takes the full last-guest teardown. Handling main first would promote the
     * sub guest into the main slot instead.
     */
    public void hangUpAllUsers() {
        if (null != subUser) {
            pendingUserId = subUser.getUid();
            subUser.getNickname();
            handleUserHangUp(pendingUserId);
        }
        if (null != mainUser) {
            pendingUserId = mainUser.getUid();
            mainUser.getNickname();
            handleUserHangUp(pendingUserId);
        }
    }

    public boolean isVcallConnected() {
        return inVcall;
    }

    /**
     * While the host's apply is pending, this shows or hides the hint dialog. Otherwise it
     * switches the apply list's auto-refresh, unless the list is in host mode. Either way it
     * records the state and reports preview visibility to the listener.
     */
    public void setApplyPanelVisible(boolean show) {
        if (!hintEnabled) {
            return;
        }
        if (hostApplying) {
            if (hintDialog != null) {
                hintDialog.showDialog(show);
            }
        } else {
            if (applyManager != null && !applyManager.isHostMode()) {
                applyManager.setAutoRefresh(show);
            }
        }
        applyShowing = show;
        notifyPreviewVisible(show);
    }


    public void enableSwitchMode() {
        switchEnabled = true;
        // Posts the switch-mode IM message with the current solution id, marked as the host's own.
        BaseContent content = new InteractSwitch2MsgContent(recordClient.getSolutionId());
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    public boolean hasActiveVcall() {
        return vcallState > 0;
    }

    /**
     * msgType 0 adds the sender to the apply list and 1 removes them. The listener hears only when
     * the list actually changed. The message is ignored while switch mode is off or no list is
     * attached.
     */
    public void onInteractEntry(final InteractEntryMsgContent msg) {
        if (!switchEnabled) {
            return;
        }
        if (applyManager == null) {
            return;
        }
        String vcallUserInfo = "AccrptMsg: " + msg.getNickName() + " id: " + msg.getUid() + " head: " + msg.getFaceUrl();
        VCallUser user = new VCallUser(msg);
        if (msg.getMsgType() == 0) {
            if (applyManager.addUser(user)) {
                if (hintListener != null) {
                    hintListener.onUserJoined(true, false, user.getUid(), user.getFace());
                }
            }

        } else if (msg.getMsgType() == 1) {
            boolean isFind = applyManager.removeUser(user);
            if (isFind) {
                if (hintListener != null) {
                    hintListener.onUserJoined(false, false, user.getUid(), user.getFace());
                }
            }
        }
    }

    public void onInteract2Msg(final Interact2MsgContent msg) {
        handleGuestResponse(msg.isGuestAgreed(), msg.isGuestRefused());
    }

    public void onInteractMsg(final InteractMsgContent msg) {
        handleGuestResponse(msg.isGuestAgreed(), msg.isGuestRefused());
    }

    /**
     * Only a refusal acts: it ends the preview and reopens the apply panel through the disaccept
     * event. Agreement leaves state unchanged here.
     */
    public final void handleGuestResponse(boolean guestAgreed, boolean guestRefused) {
        if (guestAgreed) {

        } else if (guestRefused) {
            onHintEvent(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
        }
    }

    public void toggleInvitation() {
        BaseContent content;
        // Leaving switch mode posts a message with 0, clears the listener's list and refreshes it.
        // Entering switch mode posts the solution id and reports a start event.
        if (switchEnabled) {
            // sequence manage    --> invitation manage
            content = new InteractSwitch2MsgContent(0);
            if (hintListener != null) {
                hintListener.onUserJoined(false, true, "", "");
            }
            if (applyManager != null) {
                applyManager.refreshList();
            }
        } else {
            // invitation manage  --> sequence manage
            content = new InteractSwitch2MsgContent(recordClient.getSolutionId());

            EventBuilder event = new ClientEvent("kewl_faqilianxian");
            event.putInt("kid", 1);
            event.putString("verify_type", UserSession.getInstance().getCurrentAccount().verifiedInfo);
            event.putInt("sdk_type", sdkType);
            event.report();
        }
        EventBuilder event = new ClientEvent("kewl_beam_invitation");
        event.putString("liveid2", liveId);
        // Reported before the flip, so attitude describes the mode being left: 2 when leaving
        // switch mode, 1 when entering it.
        event.putInt("attitude", switchEnabled ? 2 : 1);
        event.putInt("sdk_type", sdkType);
        event.report();
        switchEnabled = !switchEnabled;

        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    public void notifyPreviewVisible(boolean isRemotePreview) {
        if (hintListener != null) {
            hintListener.onPreviewChanged(isRemotePreview);
        }
    }

    /**
     * Tiles show only when isAccepted is false: with one guest, just the main tile; with two,
     * both. With no guest, or when accepted, both tiles and both mute icons are hidden. The
     * two-guest case leaves the mute icons as they are.
     */
    public void updateLayoutVisibility(boolean isAccepted) {
        this.userAccepted = isAccepted;
        if (null != mainUserLayout && null != subUserLayout) {
            if (vcallState > 0) {
                if (vcallState == IF_VCALL_YES_ONE && !isAccepted) {
                    mainUserLayout.setVisibility(View.VISIBLE);
                    subUserLayout.setVisibility(View.GONE);
                    subMuteIcon.setVisibility(View.GONE);
                } else if (vcallState == IF_VCALL_YES_TWO && !isAccepted) {
                    mainUserLayout.setVisibility(View.VISIBLE);
                    subUserLayout.setVisibility(View.VISIBLE);
                } else {
                    mainUserLayout.setVisibility(View.GONE);
                    subUserLayout.setVisibility(View.GONE);
                    subMuteIcon.setVisibility(View.GONE);
                    mainMuteIcon.setVisibility(View.GONE);
                }
            } else {
                mainUserLayout.setVisibility(View.GONE);
                subUserLayout.setVisibility(View.GONE);
                subMuteIcon.setVisibility(View.GONE);
                mainMuteIcon.setVisibility(View.GONE);
            }
        }
    }

    public void startPreview(boolean isAccept) {
        if (null != recordClient) {
            recordClient.setRemotePreviewId(null);
        }
        // Set before the connect message is posted, so MSG_REMOTE_CONNECTED seats the applicant
        // instead of hanging it up. The message holds the uid as it is now, before previewUserId
        // is cleared below.
        inVcall = true;
        handler.sendMessage(handler.obtainMessage(MSG_REMOTE_CONNECTED, previewUserId));

        BaseContent content = new InteractPreviewMsgContent(previewUserId, 1);
        content.setIsMine(true);
        EventBus.getDefault().post(content);

        previewUserId = null;
        if (null != recordClient) {
            recordClient.sendMixStreamMessage();
        }
    }

    /**
     * Captures the preview uid before queuing its hang-up and clears inVcall, so a connect that
     * arrives later is hung up. It also posts a preview-off message (state 0) and hides the tiles.
     */
    public void stopPreview() {
        inVcall = false;
        String preview = previewUserId;
        if (recordClient != null) {
            recordClient.shutdownRemoteVideo(preview);
            recordClient.setRemotePreviewId(null);
        }
        handler.sendMessage(handler.obtainMessage(MSG_HANG_UP, preview));

        BaseContent content = new InteractPreviewMsgContent(preview, 0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);

        updateLayoutVisibility(false);
    }

    /**
     * Resets a session: announces the end of all calls, clears the server room, hangs up the sub
     * guest and then the main guest, clears the listener's list, dismisses dialogs and toast,
     * stops the stats timer and drops every queued handler message. Tiles are detached and flags
     * restored.
     */
    public void endAllVcall() {
        BaseContent content = new InteractEndMsgContent(0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object obj) {

            }
        };
        SetNullTqavUserRequest request = new SetNullTqavUserRequest(false, liveId, callback);
        HttpManager.getInstance().send(request);

        if (subUser != null) {
            handleUserHangUp(subUser.getUid());
        }

        if (mainUser != null) {
            handleUserHangUp(mainUser.getUid());
        }
        if (hintListener != null) {
            hintListener.onUserJoined(false, true, "", "");
        }

        if (hintDialog != null) {
            hintDialog.showDialog(false);
            hintDialog = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (handler != null) {
            // Also removes applyTimeoutTask and queued hang-ups or connects, so nothing posted
            // earlier acts after the reset.
            handler.removeCallbacksAndMessages(null);
        }

        mainUserLayout = null;
        subUserLayout = null;

        inVcall = false;
        applyShowing = false;
        inVcall = false;
        switchEnabled = true;
        hostApplying = false;
        hintEnabled = true;
        userAccepted = false;
        mixStreamJson = "";
    }

    /**
     * An empty uid is ignored. Otherwise the server's partner stream URL is cleared, and then one
     * branch applies: the last guest leaving gets a full teardown and returns; with two guests, a
     * leaving main guest is replaced by the sub guest, and a leaving sub guest is closed; a uid
     * under preview is treated as a refusal. The shared tail then ends this uid and re-announces
     * the single-guest layout.
     */
    public void handleUserHangUp(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        if (null != recordClient) {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int statusCode, Object resultObj) {

                }
            };
            SetPartnerHlsUrlRequest request = new SetPartnerHlsUrlRequest(true, liveId, "", uid, recordClient.getSDKtype(), false, callback);
            HttpManager.getInstance().send(request);
        }
        if (hintListener != null) {
            hintListener.onUserStateChanged(false, false, uid);
        }
        if (vcallState == IF_VCALL_YES_ONE && uid.equals(mainUser.getUid())) {
            mainUser.setStatus(VCallUser.UserStatus.IS_CLOSED);
            BeamStatsReporter.reportBroadcasterStat(!mainUser.isPreviewing(), liveId, 4, sdkType, false);
            // statsTask is dropped with the timer. The next accept builds a new task for a new
            // Timer.
            if (timer != null){
                timer.cancel();
                timer = null;
                statsTask = null;
            }
            requestCloseRoom();

            if (mainUserLayout != null) {
                mainUserLayout.setVisibility(View.GONE);
                mainMuteIcon.setVisibility(View.GONE);
            }
            if (hintListener != null) {
                hintListener.onUserStateChanged(true, false, uid);
            }
            resetStreamCounters();
            // The leaving main user was just set to IS_CLOSED. So if it is also the applicant,
            // this sends a general end and closes the apply panel. If a separate applicant is
            // still in IS_ACCEPT, only this uid is ended and that apply stays open.
            if (applicant.getStatus() != VCallUser.UserStatus.IS_ACCEPT) {
                setApplyPanelVisible(false);
                sendInteractEnd(null);
                hostApplying = false;
            } else {

                sendInteractEnd(uid);
            }
            if (vcallStartTime > 0) {
                // Logs the call length in milliseconds since vcallStartTime.
                KewlLiveLogger.log("HostVcall", "Vcall_HangUp:VcallTime==" + (SystemClock.elapsedRealtime() - vcallStartTime));
            } else {
                KewlLiveLogger.log("HostVcall", "Vcall_HangUp:VcallTime==NoTime");
            }

            if (null != recordClient) {
                recordClient.shutdownRemoteVideo(mainUser.getUid());
            }
            vcallState = IF_VCALL_NO;
            //处理选取掉线的是预览用户
            if (null != recordClient && TextUtils.equals(previewUserId, uid)) {
                previewUserId = null;
                recordClient.setRemotePreviewId(null);
                if (hintListener != null) {
                    hintListener.onRemoteVideoShown(false, mainUser.getUid());
                }
            }
            // Returns so the shared tail below, which sends the end message again and re-announces
            // a single-guest layout, does not run once the call is empty.
            return;
        } else if (vcallState == IF_VCALL_YES_TWO && uid.equals(mainUser.getUid())) {
            BeamStatsReporter.reportBroadcasterStat(!mainUser.isPreviewing(), liveId, 4, sdkType, false);
            if (null != recordClient) {
                recordClient.shutdownRemoteVideo(mainUser.getUid());
            }
            // The sub guest becomes the main guest and the sub slot is emptied. The main mute icon
            // now follows the promoted user, and the tail re-announces it as the single guest at
            // index 0.
            mainUser = subUser;
            subUser = null;
            if (subUserLayout != null) {
                subUserLayout.setVisibility(View.GONE);
                mainMuteIcon.setVisibility(mainUser.isMuted() ? View.VISIBLE : View.GONE);
                subMuteIcon.setVisibility(View.GONE);
            }
            vcallState = IF_VCALL_YES_ONE;
        } else if (vcallState == IF_VCALL_YES_TWO && uid.equals(subUser.getUid())) {
            BeamStatsReporter.reportBroadcasterStat(!subUser.isPreviewing(), liveId, 4, sdkType, true);
            if (null != recordClient) {
                recordClient.shutdownRemoteVideo(subUser.getUid());
            }

            // The sub guest is marked closed but kept in subUser. MSG_REMOTE_CONNECTED treats a
            // closed sub slot as free.
            subUser.setStatus(VCallUser.UserStatus.IS_CLOSED);
            if (subUserLayout != null) {
                subUserLayout.setVisibility(View.GONE);
                subMuteIcon.setVisibility(View.GONE);
            }
            vcallState = IF_VCALL_YES_ONE;
        } else if (inVcall && TextUtils.equals(uid, previewUserId)) {
            onHintEvent(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
        }
        sendInteractEnd(uid);

        // 有一个连麦用户且不是预览用户
        if (vcallState == IF_VCALL_YES_ONE && (null == previewUserId || !TextUtils.equals(previewUserId, uid))) {
            sendInteractSuccess(mainUser, 0);
        }

        // If this uid was being previewed, the preview is cleared and the listener hides its
        // remote video.
        if (null != recordClient && TextUtils.equals(previewUserId, uid)) {
            previewUserId = null;
            recordClient.setRemotePreviewId(null);
            if (null != hintListener) {
                hintListener.onRemoteVideoShown(false, uid);
            }
        }
    }

    /**
     * 用户是否处于申请连麦阶段
     *
     * @return
     */
    public boolean isHostApplying() {
        return hostApplying;
    }

    /**
     * After the full reset, it stops list auto-refresh and drops the list, context, listener and
     * record client. initialize must run again before reuse.
     */
    public void release() {
        endAllVcall();
        if (applyManager != null) {
            applyManager.setAutoRefresh(false);
            applyManager = null;
        }
        context = null;
        hintListener = null;
        recordClient = null;
    }

    /**
     * Applies the state change for the event and then a shared tail: the timeout is armed or
     * cancelled, a toast may show, the hint dialog is rebound to the applicant, and vcallStartTime
     * is reset for most events.
     */
    public void onHintEvent(HostVCallHintType type) {
        boolean shouldShowToast = false;
        String toastMsg = "";
        switch (type) {
            // Only a toast: the applicant cannot join while the line is full.
            case LINE_HOST_ACCEPT: {
                toastMsg = AppState.getApplication().getString(R.string.vcall_host_hint_toast_already_vcall);
                shouldShowToast = true;
                break;
            }
            case LINE_HANGUP:
                break;
            // Marks an apply as pending and shows the apply panel and dialog. A previewing
            // applicant becomes the preview target; otherwise any preview is cleared. Sends the
            // apply IM message (state -1) and removes the applicant from the apply list.
            case SQ_HOST_APPLY:
                inVcall = true;
                hostApplying = true;
                applyShowing = true;
                notifyPreviewVisible(true);
                setDialogVisible(true);
                if (null != recordClient && applicant.isPreviewing()) {
                    recordClient.setRemotePreviewId(applicant.getUid());
                    previewUserId = applicant.getUid();
                    hintListener.onApplyStarted();
                } else {
                    recordClient.setRemotePreviewId(null);
                    previewUserId = null;
                }
                sendInteract2Message(-1);

                if (!applicant.isPreviewing()) {
                    ClientEvent event_beam_page = new ClientEvent("kewl_beam_audience");
                    event_beam_page.putString("liveid2", liveId);
                    event_beam_page.putString("uerid2", applicant.getUid());
                    event_beam_page.putString("verify_type", applicant.getVerifyType());
                    event_beam_page.putString("contribute", applicant.getContribute());
                    event_beam_page.putLong("currentexp", applicant.getCurrentExp());
                    event_beam_page.putInt("sdk_type", sdkType);
                    event_beam_page.report();
                }
                // The last flag records whether one guest was already connected when this apply
                // started.
                BeamStatsReporter.reportBroadcasterStat(false, liveId,
                        1, sdkType, vcallState == IF_VCALL_YES_ONE);
                // Verify type "3" or "6" is reported as 1 and anything else as 0. An empty
                // contribute is sent as 0; any other value must parse as an int or
                // NumberFormatException is thrown.
                boolean isPay = "3".equalsIgnoreCase(applicant.getVerifyType()) || "6".equalsIgnoreCase(applicant.getVerifyType());
                ClientEvent eventBuilder = new ClientEvent("kewl_guanzhongleibie");
                eventBuilder.putInt("verify_type", (isPay ? 1 : 0));

                eventBuilder.putInt("contribute", applicant.getContribute().isEmpty() ? 0 : Integer.parseInt(applicant.getContribute()));
                eventBuilder.putLong("currentexp", applicant.getCurrentExp());
                eventBuilder.putInt("sdk_type", sdkType);
                eventBuilder.report();

                KewlLiveLogger.log("HostVcall", "Host_APPLY:==VcallUserId:" + applicant.getUid());
                dispatchUserJoined(applicant);
                break;
            case SQ_HOST_APPLY_AUDIENCE_ACCEPT:
                KewlLiveLogger.log("HostVcall", "StartVcall:==VcallUserId:" + applicant.getUid());
                // A new TimerTask is built with each Timer, because java.util.Timer rejects a task
                // that was already scheduled or cancelled. The first sample runs at once, then
                // every 5000 ms.
                if (null == timer) {
                    timer = new Timer();
                    statsTask = new TimerTask() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                streamDelta.videoCount = streamCounter.videoCount - lastStreamCounter.videoCount;
                                streamDelta.audioCount = streamCounter.audioCount - lastStreamCounter.audioCount;
                                lastStreamCounter.videoCount = streamCounter.videoCount;
                                lastStreamCounter.audioCount = streamCounter.audioCount;
                            }
                        }
                    };
                    timer.scheduleAtFixedRate(statsTask, 0, 5000);
                }
                setApplyPanelVisible(false);
                inVcall = false;
                hostApplying = false;
                // The start time is set only if it is unset and either no guest is seated yet or
                // the applicant is the main guest. A second guest joining does not restart it.
                if (vcallStartTime == 0 && (!hasActiveVcall() || mainUser == applicant)) {
                    vcallStartTime = SystemClock.elapsedRealtime();
                }
                if (hintListener != null) {
                    // Passes the current tile geometry and the guest count (0 to 2) to the
                    // listener.
                    hintListener.onStreamLayoutChanged(recordClient.getMixturePictureParam(), vcallState);
                }
                resetStreamCounters();
                break;
            // Ends the preview and reopens the apply panel. hostApplying is left as it was, so the
            // panel shown depends on whether an apply was pending.
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT:
                inVcall = false;
                previewUserId = null;
                if (null != recordClient) {
                    recordClient.setRemotePreviewId(null);
                }
                setApplyPanelVisible(true);
                break;
            // Reports the timeout, clears the preview and sends state 2. hostApplying is set true
            // so the panel shown is the hint dialog. With a guest connected, only the applicant's
            // link is ended; otherwise all links are.
            case SQ_HOST_APPLY_TIMEOUT:
                ClientEvent event = new ClientEvent("kewl_wufensi");
                event.putInt("sdk_type", sdkType);
                event.report();
                previewUserId = null;
                if (null != recordClient) {
                    recordClient.setRemotePreviewId(null);
                }
                sendInteract2Message(2);
                hostApplying = true;
                inVcall = false;
                setApplyPanelVisible(true);

                if (hasActiveVcall()) {
                    sendInteractEnd(applicant.getUid());
                } else {
                    sendInteractEnd(null);
                }
                if (hintListener != null && applicant != null) {
                    hintListener.onApplyTimeout(applicant.getUid());
                }
                break;
            // Host cancelled the apply: sends state 2, hides the dialog with the delayed refresh,
            // ends the applicant's link (or all links when no guest is connected) and reports the
            // cancel.
            case SQ_HOST_APPLY_HANGP:
                ClientEvent event2 = new ClientEvent("kewl_quxiaolianxian");
                event2.putInt("kid", 1);
                event2.putInt("sdk_type", sdkType);
                event2.report();
                sendInteract2Message(2);
                setDialogVisible(false);
                hostApplying = false;
                inVcall = false;
                if (hasActiveVcall()) {
                    sendInteractEnd(applicant.getUid());
                } else {
                    sendInteractEnd(null);
                }

                ClientEvent clientEvent3 = new ClientEvent("kewl_beam_hostcancel");
                clientEvent3.putString("liveid2", "" + liveId);
                clientEvent3.putString("userid2", "" + currentUserId);
                clientEvent3.putInt("sdk_type", sdkType);
                clientEvent3.report();
                break;
            // Cancelled by another action: hides the apply panel without sending the state-2
            // message, then ends links the same way as a host cancel.
            case SQ_HOST_APPLY_OTHER_HANGP:
                setApplyPanelVisible(false);
                hostApplying = false;
                inVcall = false;
                if (hasActiveVcall()) {
                    sendInteractEnd(applicant.getUid());
                } else {
                    sendInteractEnd(null);
                }
                break;
            default:

                break;
        }

        if (null != handler) {
            // Only SQ_HOST_APPLY arms the 30 s timeout. Every other event cancels it and sends the
            // listener an empty-uid state change.
            if (type == HostVCallHintType.SQ_HOST_APPLY) {
                handler.postDelayed(applyTimeoutTask, timeoutMillis);
            } else {
                if (hintListener != null) {
                    hintListener.onUserStateChanged(false, false, "");
                }
                handler.removeCallbacks(applyTimeoutTask);
            }
        }
        if (shouldShowToast && hintEnabled) {
            // A new toast replaces any one still showing.
            if (toast != null) {
                toast.cancel();
            }
            toast = ToastUtils.makeToastFromText(AppState.getApplication(), toastMsg, Toast.LENGTH_SHORT);
            toast.show();
        }

        // The hint dialog is rebound with the applicant and the event type after every event.
        if (hintDialog != null && applicant != null) {
            hintDialog.bindUser(applicant, type);
        }

        if (type != HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT && type != HostVCallHintType.LINE_HOST_ACCEPT) {
            vcallStartTime = 0;
        }
    }

    /**
     * When showing, auto-refresh stops first and the dialog appears 50 ms later. When hiding, the
     * dialog goes first and refresh resumes 50 ms later. The apply list therefore does not refresh
     * while the dialog is shown.
     */
    public final void setDialogVisible(boolean visibility) {
        if (null != hintDialog && null != applyManager) {
            if (visibility) {
                applyManager.setAutoRefresh(!visibility);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintDialog.showDialog(visibility);
                    }
                }, 50);
            } else {
                hintDialog.showDialog(visibility);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyManager.setAutoRefresh(!visibility);
                    }
                }, 50);
            }
        }
    }

    /**
     * Index 0 places the tile at smallPictureTop. Index 1 stacks it above: top minus height minus
     * 4. Example: top 800 and height 300 gives 496. Level and verify type must parse as ints, and
     * contribute must be empty (sent as 0) or parse, or NumberFormatException is thrown.
     */
    public final void sendInteractSuccess(VCallUser vCallUser, int index) {
        if (null == recordClient) {
            return;
        }
        CommonIMLive.MixturePictureParam param = recordClient.getMixturePictureParam();
        int userTop = param.smallPictureTop;
        if (index != 0) {
            userTop = userTop - param.smallPictureHeight - 4;
        }

        BaseContent content = new InteractSuccessMsgContent(vCallUser.getUid(), vCallUser.getNickname(), vCallUser.getFace(),
                Integer.parseInt(vCallUser.getLevel()), vCallUser.getContribute().isEmpty() ? 0 : Integer.parseInt(vCallUser.getContribute()), Integer.parseInt(vCallUser.getVerifyType()),
                (int) vCallUser.getCurrentExp(), param.smallPictureLeft, userTop, param.smallPictureWidth, param.smallPictureHeight,
                param.bigPictureWidth, param.bigPictureHeight);

        content.setIsMine(true);
        EventBus.getDefault().post(content);

        // One guest: the main guest gets mix index 1 and the layout request carries only its tile.
        if (index == 0) {
            recordClient.setRemoteIndex(mainUser.getUid(), 1);
            sendMixStreamRequest(mainUser.getUid(), param.smallPictureLeft, param.smallPictureTop,
                    param.smallPictureWidth, param.smallPictureHeight, null, 0, 0, 0, 0,
                    param.bigPictureWidth, param.bigPictureHeight);

        } else {
            // Two guests: sub gets mix index 2 and main index 1. The request carries both tiles,
            // the sub tile at the stacked y described above.
            recordClient.setRemoteIndex(subUser.getUid(), 2);
            recordClient.setRemoteIndex(mainUser.getUid(), 1);
            sendMixStreamRequest(mainUser.getUid(), param.smallPictureLeft, param.smallPictureTop,
                    param.smallPictureWidth, param.smallPictureHeight,
                    subUser.getUid(),
                    param.smallPictureLeft,
                    param.smallPictureTop - param.smallPictureHeight - 4,
                    param.smallPictureWidth,
                    param.smallPictureHeight, param.bigPictureWidth, param.bigPictureHeight);
        }
    }

    /**
     * A null uid posts the end-all message. Any other uid posts an end for that user only.
     */
    public final void sendInteractEnd(String uid) {

        if (null != uid) {
            BaseContent content = new InteractEndUserMsgContent(uid);
            content.setIsMine(true);
            EventBus.getDefault().post(content);
        } else {
            BaseContent content = new InteractEndMsgContent(0);
            content.setIsMine(true);
            EventBus.getDefault().post(content);
        }
    }

    /**
     * Sends the tile layout to the server and caches the same values as JSON, every value as a
     * string. Example: uid u1 at (20,800) size 200x300 gives one object with index "1". A
     * non-empty subUid adds a second object with index "2"; a null or empty one leaves the array
     * with one entry.
     */
    public final void sendMixStreamRequest(String uid, int x, int y, int w, int h, String subUid, int subX, int subY, int subW, int subH,
                                           int resW, int resH) {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object result) {

            }
        };
        SetNewTqavUserRequest request = new SetNewTqavUserRequest(
                true, liveId, uid, x, y, w, h, resW, resH,
                subUid, subX, subY, subW, subH, callback);
        HttpManager.getInstance().send(request);

        JSONObject jobjAlone = new JSONObject();
        JSONObject jObjSecond = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jobjAlone.put("uid", "" + uid);
            jobjAlone.put("interviewx", "" + x);
            jobjAlone.put("interviewy", "" + y);
            jobjAlone.put("interviewwidth", "" + w);
            jobjAlone.put("interviewheight", "" + h);
            jobjAlone.put("streamwidth", "" + resW);
            jobjAlone.put("streamheight", "" + resH);
            jobjAlone.put("index", "1");

            if (!StringUtils.isEmpty(subUid)) {
                jObjSecond.put("uid", "" + subUid);
                jObjSecond.put("interviewx", "" + subX);
                jObjSecond.put("interviewy", "" + subY);
                jObjSecond.put("interviewwidth", "" + subW);
                jObjSecond.put("interviewheight", "" + subH);
                jObjSecond.put("streamwidth", "" + resW);
                jObjSecond.put("streamheight", "" + resH);
                jObjSecond.put("index", "2");
            } else {
                jObjSecond = null;
            }

            jArray.put(jobjAlone);
            if (null != jObjSecond) {
                jArray.put(jObjSecond);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixStreamJson = jArray.toString();
    }

    /**
     * State -1 marks a new apply and 2 a timeout or cancel. isPreviewing is sent as "1" or "0"
     * from the applicant.
     */
    public final void sendInteract2Message(int state) {
        Interact2MsgContent content = new Interact2MsgContent(roomId, recordClient.getRoomType(), recordClient.getSolutionId(),
                currentUserId, UserSession.getInstance().getCurrentAccount().nickname, UserSession.getInstance().getCurrentAccount().face, applicant.getUid(), state);
        content.setisPreviewing(applicant != null && applicant.isPreviewing() ? "1" : "0");
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    @Override
    public void onRemoteVideoEnd(String uid) {
        // Routed through the handler so the hang-up runs on the main thread in order with other
        // call changes.
        handler.sendMessage(handler.obtainMessage(MSG_HANG_UP, uid));
    }

    /**
     * Forwards the URLs to the server. callBack is called only when the request reports status 1
     * and the result code is 0; otherwise it is never called.
     */
    @Override
    public void onForWardqCloudUrl(String code, String playurl, String encrurl, final CommonIMLive.ReSendNetCallBack callBack) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object resultObj) {
                if (statusCode == 1) {
                    if (null != resultObj && resultObj instanceof ForwardQcloudRequest.ForwardQcloudResult) {
                        int httpstatus = ((ForwardQcloudRequest.ForwardQcloudResult) resultObj).code;
                        if (httpstatus == 0) {
                            callBack.onReceiveReSendNetCallBack();
                        }
                    }
                }
            }
        };
        ForwardQcloudRequest request = new ForwardQcloudRequest(code, playurl, encrurl, callback);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onRemoteStreamUrl(String uid, String value) {
        if (null != recordClient) {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int statusCode, Object result) {

                }
            };
            SetPartnerHlsUrlRequest request = new SetPartnerHlsUrlRequest(true, liveId, value, uid, recordClient.getSDKtype(), true, callback);
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public boolean onRemoteVideoBegin(String uid) {
        if (null == applicant) {
            return false;
        }
        if (null != hintListener && null != recordClient
                && TextUtils.equals(applicant.getUid(), previewUserId)) {
            hintListener.onRemoteVideoShown(true, applicant.getUid());
            recordClient.setRemotePreviewId(previewUserId);
            onHintEvent(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT);
        } else {
            recordClient.setRemotePreviewId(null);
            handler.sendMessage(handler.obtainMessage(MSG_REMOTE_CONNECTED, uid));
        }
        return true;
    }

    @Override
    public void onAudioVolume(int i) {

    }

    @Override
    public void onRemoteStreamRecvd(String uid, boolean isVideo) {

        synchronized (lock) {
            if (isVideo) {
                streamCounter.videoCount++;
            } else {
                streamCounter.audioCount++;
            }
        }
    }

    @Override
    public void onRemoteAudioVolume(String peerNum, int st, int volv) {

    }

    @Override
    public void onMixStreamSuccess() {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onRemoteQualityReport(int level, String peerId, String rtmpurl, long mdevbitrate, long mdroplate, long mp2prate) {
        // The long rates are narrowed to int before reporting.
        LiveStatistics.reportQuality((int) mdevbitrate, (int) mdroplate, (int) mp2prate, peerId, rtmpurl, 1, level);
    }

    @Override
    public void onPlayerPlayingTick(String playUrl, String peerId, Double curPlayDts) {

    }

    @Override
    public void onRoomDisconnect(int errorCode, String errorInfo) {
        if (hintListener != null) {
            hintListener.onRoomDisconnected(errorCode, errorInfo);
        }
    }

    @Override
    public void onSendPowerinfoMessage(String msg) {
        // Wraps the SDK's power info text in an IM message marked as the host's own.
        PowerInfoMessage message = new PowerInfoMessage(msg, true);
        message.setIsMine(true);
        EventBus.getDefault().post(message);
    }

    @Override
    public void onClick(View v) {
        if (vcallState > IF_VCALL_NO) {
            if (v == mainUserLayout && mainUser != null) {
                showManagerDialog(mainUser);
            } else if (v == subUserLayout && subUser != null) {
                showManagerDialog(subUser);
            }
        }
    }

    /**
     * At most one manager dialog exists. Its dismiss callback clears this field.
     */
    public VcallNormalManagerDialog dialog = null;

    public final void showManagerDialog(VCallUser user) {
        // If a dialog is already open, a tap only dismisses it; the next tap opens a dialog for
        // the tapped user.
        if (dialog != null) {
            dialog.dismissDialog();
        } else {
            dialog = new VcallNormalManagerDialog(context, user,
                    1, new VcallNormalManagerDialog.HostActionListener() {
                @Override
                public void onQuitUser(VCallUser user) {
                    if (null != user) {
                        pendingUserId = user.getUid();
                        pendingNickName = user.getNickname();
                        dispatchPendingUser();
                    }
                }

                @Override
                public void onMuteUser(String uid, boolean mute) {
                    requestUserMute(user, mute);
                }

                @Override
                public void switchCamera() {

                }

                @Override
                public void onCameraToggle(boolean isOpenCamera) {

                }

                @Override
                public void dismiss() {
                    dialog = null;
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * The hang-up is queued, and the tiles are refreshed at once. That refresh runs before the
     * hang-up is handled, so it uses the guest state from before the user leaves.
     */
    public final void dispatchPendingUser() {
        handler.sendMessage(handler.obtainMessage(MSG_HANG_UP, pendingUserId));
        updateLayoutVisibility(userAccepted);
    }

    public final void requestUserMute(VCallUser vCallUser, boolean mute) {
        // The server request sends 1 to mute and 0 to unmute. The callback updates the user and
        // icon whatever the result status.
        UserMuteCallback callback = new UserMuteCallback(this, vCallUser, mute);

        SetVoiceMuteRequest request = new SetVoiceMuteRequest(vCallUser.getUid(), "my", mute ? 1 : 0, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Only SQ_HOST_APPLY arms the apply timeout in onHintEvent. Only SQ_HOST_APPLY_AUDIENCE_ACCEPT
     * and LINE_HOST_ACCEPT keep vcallStartTime.
     */
    public static enum HostVCallHintType {
        LINE_HOST_ACCEPT,      // 对方已连麦，不能连麦
        LINE_HANGUP,           // 连麦已结束

        SQ_HOST_APPLY,              // 主播发起申请
        SQ_HOST_APPLY_AUDIENCE_ACCEPT,     // 观众接受申请
        SQ_HOST_APPLY_AUDIENCE_DISACCEPT,  // 观众拒绝申请
        SQ_HOST_APPLY_TIMEOUT,      // 申请超时
        SQ_HOST_APPLY_HANGP,        // 主播取消申请
        SQ_HOST_APPLY_OTHER_HANGP   // 其他操作取消申请
    }
}
