/*
 * Runs the host side of a live session in which up to two guests join the host's stream and one
 * audience applicant at a time is handled. setup first calls reset to clear any earlier session.
 * It then reads the record client's solution id to choose sdk_type, lineType and broadcast mode,
 * and registers this object as the client's delegate. An application goes from acceptApplyUser
 * into handleHintType, which arms a timeout runnable on the handler; guest answers, remote-video
 * callbacks and host hang-ups then move the state on. hangUpUser and reset tear guests down and
 * re-lay the mixed picture through layoutGuestStreams. They also send EventBus contents, HTTP
 * requests and tracer reports.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import vcall.host.hint.manage.support.callbacks.ClearTqavCallback;
import vcall.host.hint.manage.support.callbacks.HangupCancelListener;
import vcall.host.hint.manage.support.callbacks.HangupConfirmListener;
import vcall.host.hint.manage.support.callbacks.HangupDismissListener;
import vcall.host.hint.manage.support.callbacks.HangupSetUserStateCallback;
import vcall.host.hint.manage.support.callbacks.HideDialogRunnable;
import vcall.host.hint.manage.support.callbacks.HintHandler;
import vcall.host.hint.manage.support.callbacks.HintRunnable;
import vcall.host.hint.manage.support.callbacks.InitialPollTask;
import vcall.host.hint.manage.support.callbacks.PollTask;
import vcall.host.hint.manage.support.callbacks.ReSendMixStreamCallback;
import vcall.host.hint.manage.support.callbacks.RemoteUrlUserStateCallback;
import vcall.host.hint.manage.support.callbacks.ResetTqavCallback;
import vcall.host.hint.manage.support.callbacks.SetTqavLayoutCallback;
import vcall.host.hint.manage.support.callbacks.ShowDialogRunnable;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.common.util.ToastUtils;
import com.app.kinfoc.BaseTracer;
import com.app.kinfoc.BaseTracerImpl;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;
import com.app.vcall.VCallReporter;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.app.view.LowMemImageView;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.Interact2MsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.InteractSwitch2MsgContent;
import com.torrovex.cmvideo.chat.vcall.PowerInfoMessage;
import com.torrovex.cmvideo.chat.vcall.UnitedLiveDimensUtils;
import com.torrovex.video.chat.sevencontrol.msg.SevenSetUserStateMessage;
import com.live.immsgmodel.BaseContent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostVCallHintManage implements CommonIMLive.Delegate, View.OnClickListener {
    /**
     * Created on the first audience accept and runs pollTask every 5000 ms from no delay. It is
     * cancelled when the last single guest is hung up or on reset; null means no polling is
     * running.
     */
    public Timer pollTimer;
    /**
     * Holds the last toast shown by handleHintType, so it can be cancelled before a new one
     * appears and again on reset.
     */
    public Toast hintToast;
    public Context context;
    public HostVCallHintDialog hintDialog;
    public HostVcallDialogCallback dialogCallback;
    public HostVcallCallback callback;
    public KsyRecordClient recordClient;
    public VideoDataInfo mVideoInfo;
    /**
     * Delay in ms (30 * 1000 = 30000) before the timeout runnable fires after SQ_HOST_APPLY; any
     * other hint type removes that runnable first.
     */
    public long applyTimeoutMillis = 30 * 1000L; // default time-out for apply
    /**
     * Mirrors the last visibility set through setHintVisible or an apply in normal mode, and is
     * reported through notifyHintState.
     */
    public boolean hintShown = false;
    /**
     * True from an apply or startRemotePreview until accept, refusal, cancel, timeout or
     * stopRemotePreview. hangUpUser uses it with previewUid to treat hanging up the previewed
     * applicant as a refusal.
     */
    public boolean pendingPreview = false;
    /**
     * While false, onEntryMsg ignores entry messages; toggleEntryAccept flips it, and
     * onApplyCancelMsg and reset force it back to true.
     */
    public boolean acceptingEntries = true;
    /**
     * Decides which dialog setHintVisible works on: the hint dialog while waiting in normal mode,
     * the apply-list dialog otherwise.
     */
    public boolean waitingApply = false;
    /**
     * When false, setHintVisible returns at once and no hint toast is shown; reset sets it back to
     * true.
     */
    public boolean hintsEnabled = true;
    /**
     * Stores the argument of updateCloseButtons; true hides both close buttons whatever the guest
     * count.
     */
    public boolean closeButtonsHidden = false;
    /**
     * Set in setup from the solution id: 8 or 4 gives 1; 64, 128, 1024, 2048 give 2; 256, 512,
     * 4096, 8192, 1048576 give 3; 65536, 131072, 2097152 give 4. Any other id leaves the earlier
     * value, which starts as 2. It is attached to most tracer reports.
     */
    public int sdk_type = 2;
    /**
     * Guest slots. secondGuest only counts while connectedCount is 2; hanging up firstGuest with
     * two connected moves secondGuest into this slot.
     */
    public VCallUser firstGuest = null;
    public VCallUser secondGuest = null;
    /**
     * The user in the current application, set by acceptApplyUser. Many handleHintType branches
     * and sendInteractMsg read its uid without a null check, so it must be set before they run.
     */
    public VCallUser applicant = null;
    /**
     * Apply-list count sent through onApplyCountChanged. It is kept at zero or above and is not
     * changed in broadcast mode, apart from the zeroing in toggleEntryAccept and reset.
     */
    public int num = 0;
    /**
     * Number of connected guests (0, 1 or 2). It decides the close-button visibility, whether
     * onClick opens the hang-up dialog, isVCalling, and which branch hangUpUser takes.
     */
    public int connectedCount = 0;
    /**
     * For sdk types 2 to 4, setup sets 1 when getSupportLine() returns 1 and 2 otherwise.
     */
    public int lineType = 1;

    /**
     * Set by setup only for solution ids 128, 2048, 512, 8192 and 131072, after reset cleared it.
     * It switches the layouts, skips the hint dialog and the apply count, and is the only mode
     * reportLiveReady reports in.
     */
    public boolean isBroadcastMode = false;

    public String vid;
    public MyAlertDialog mDialogVCallQuit;
    /**
     * Guest chosen for the hang-up confirmation, filled by onClick or refreshSelectedUser. The
     * nickname fills the broadcast-mode confirmation message.
     */
    public String selectedUid = "";
    public String selectedNickname = "";

    public LowMemImageView low_vcall_close, low_vcall2_close;

    public int spareInt1 = 0;
    public int spareInt2 = 0;
    public int spareInt3 = 0;
    public int spareInt4 = 0;

    /**
     * Wall-clock start of the current talk segment; 0 means no segment is running. hangUpUser adds
     * the elapsed time to totalTalkMillis when one guest remains.
     */
    public long talkStartMillis = 0;
    public long totalTalkMillis = 0;
    /**
     * Wall-clock time when the applicant's previewed video began; reportLiveReady measures rtimes
     * from it.
     */
    public long previewStartMillis = 0;

    /**
     * Uid whose remote video is being previewed. handleHintType sets it on apply only for a
     * special applicant or in broadcast mode, and start, timeout, refusal and hang-up clear it.
     */
    public String previewUid = null;

    /**
     * Both are built around this object. handleHintType posts runnable as the apply timeout and
     * removes it for every other hint type, and reset clears every message and callback on the
     * handler.
     */
    public Handler handler = new HintHandler(this);
    public Runnable runnable = new HintRunnable(this);

    /**
     * Hint types that handleHintType branches on. LINE_HANGUP has no case of its own, yet it still
     * removes the timeout, reports a closed guest state and zeroes vcallStartRealtime like the
     * other non-apply types.
     */
    public enum HostVCallHintType {
        LINE_HOST_ACCEPT,
        LINE_HANGUP,
        SQ_HOST_APPLY,
        SQ_HOST_APPLY_AUDIENCE_ACCEPT,
        SQ_HOST_APPLY_AUDIENCE_DISACCEPT,
        SQ_HOST_APPLY_TIMEOUT,
        SQ_HOST_APPLY_HANGP,
        SQ_HOST_APPLY_OTHER_HANGP
    }

    /**
     * Notifications to the host screen. Most calls in this class check callback for null first,
     * and onDestroy clears it.
     */
    public interface HostVcallCallback {

        void onGuestStateChanged(boolean open, boolean connected, String uid);

        void onPreviewStarted();

        void onLayoutChanged(Rect r1, VCallUser user1, Rect r2, VCallUser user2, Rect r3, boolean isConnected);

        void onPreviewChanged(boolean started, String uid);

        void onMixLayout(CommonIMLive.MixturePictureParam param, int onlineNum);

        void onApplyCountChanged(int applyCount);

        void onApplyTimeout(String uuid);

        void onVisibilityChanged(boolean b);

        void onRoomDisconnected(int errorCode, String errorMsg);

        void onHintStateChanged(boolean shown);

        void switchCamera();
    }

    /**
     * Audio and video event tallies, read and written under counterLock.
     */
    public static class StreamCounter {
        public int audio = 0;
        public int video = 0;
    }

    /**
     * JSON array built by the last sendTqavLayout, with one object per guest tagged index "1" or
     * "2"; reset empties it.
     */
    public String interviewJson = "";

    /**
     * Lock shared by resetCounters and onRemoteStreamRecvd, so clearing all six fields and a
     * single increment cannot interleave.
     */
    public final Object counterLock = new Object();
    public StreamCounter recvCounter = new StreamCounter();
    public StreamCounter sentCounter = new StreamCounter();
    public StreamCounter mixCounter = new StreamCounter();

    /**
     * Wires both buttons to onClick and starts them hidden; updateCloseButtons reveals them by
     * guest count.
     */
    public void setCloseButtons(final LowMemImageView ib_vcall_close1, final LowMemImageView ib_vcall_close2) {
        low_vcall_close = ib_vcall_close1;
        low_vcall_close.setOnClickListener(this);
        low_vcall_close.setVisibility(View.GONE);

        low_vcall2_close = ib_vcall_close2;
        low_vcall2_close.setOnClickListener(this);
        low_vcall2_close.setVisibility(View.GONE);
    }

    /**
     * Order matters: reset runs before any field is replaced, so its end message, clear request
     * and hang-ups use the previous vid, guests and client. Then the new references are stored,
     * the delegate is registered and the solution id is mapped. For example, id 512 gives sdk_type
     * 3, broadcast mode on, and lineType 1 or 2 from getSupportLine. The method ends by clearing
     * the server-side guest layout for the new vid.
     */
    public void setup(final Context con, final HostVCallHintDialog dialog, final HostVcallDialogCallback dialog2, final String vid, final HostVcallCallback callback,
                      final KsyRecordClient recorder, final View containerView, final LowMemImageView ib_vcall_close1, final LowMemImageView ib_vcall_close2) {
        this.reset();
        context = con;
        hintDialog = dialog;
        this.callback = callback;
        dialogCallback = dialog2;

        this.recordClient = recorder;
        recordClient.setDelegate(this);
        this.vid = vid;

        // Each group of solution ids picks an sdk_type, and inside a group only the listed ids
        // turn broadcast mode on; ids 8 and 4 leave lineType and broadcast mode untouched.
        if (recordClient != null) {
            int ordinal = this.recordClient.getSolutionId();
            this.mRoomId = recordClient.getRoomId();
            this.hostid = AccountManager.getInst().getCurrentUserId();
            if (ordinal == 8 || ordinal == 4) {
                sdk_type = 1;
            } else if (ordinal == 64
                    || ordinal == 128
                    || ordinal == 1024 || ordinal == 2048) {
                sdk_type = 2;
                if (this.recordClient.getSupportLine() == 1) {
                    lineType = 1;
                } else {
                    lineType = 2;
                }
                if (ordinal == 128 || ordinal == 2048) {
                    isBroadcastMode = true;
                }
            } else if (ordinal == 256
                    || ordinal == 512
                    || ordinal == 4096
                    || ordinal == 8192
                    || ordinal == 1048576
            ) {
                sdk_type = 3;
                if (this.recordClient.getSupportLine() == 1) {
                    lineType = 1;
                } else {
                    lineType = 2;
                }
                if (ordinal == 512 || ordinal == 8192) {
                    isBroadcastMode = true;
                }
            } else if (ordinal == 65536
                    || ordinal == 131072
                    || ordinal == 2097152) {
                sdk_type = 4;
                if (this.recordClient.getSupportLine() == 1) {
                    lineType = 1;
                } else {
                    lineType = 2;
                }
                if (ordinal == 131072) {
                    isBroadcastMode = true;
                }
            }
        }
        // The buttons are wired only when all three views are given; otherwise they stay null
        // after reset, and updateCloseButtons then does nothing.
        if (containerView != null && ib_vcall_close1 != null && ib_vcall_close2 != null) {
            low_vcall_close = ib_vcall_close1;
            low_vcall_close.setOnClickListener(this);
            low_vcall_close.setVisibility(View.GONE);

            low_vcall2_close = ib_vcall_close2;
            low_vcall2_close.setOnClickListener(this);
            low_vcall2_close.setVisibility(View.GONE);
        }

        clearTqavUser();
    }

    /**
     * Sends a QueryVCallSetNullTqavUserMessage for the current vid; the reply goes to
     * ClearTqavCallback.
     */
    public final void clearTqavUser() {
        QueryVCallSetNullTqavUserMessage m = new QueryVCallSetNullTqavUserMessage(false, vid, new ClearTqavCallback(this));
        HttpManager.getInstance().sendRequest(m);
    }

    /**
     * Hands the user to the local handler as message what=2, so it is handled on the handler's
     * thread rather than the caller's.
     */
    public void postApplyUser(final VCallUser user) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(2, user));
    }

    /**
     * Rejects the application when two guests are already connected: it disables applying, shows a
     * toast and returns false. Otherwise it builds the applicant with level "0" and the verify
     * flag as text (isVerify 1 becomes "1"), marks it IS_ACCEPT and runs SQ_HOST_APPLY, which also
     * arms the 30 s timeout.
     */
    public boolean acceptApplyUser(final GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        if (connectedCount >= 2) {
            if (dialogCallback != null) {
                dialogCallback.setApplyEnabled(false);
            }
            ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_connected_no_mouch), Toast.LENGTH_SHORT);
            return false;
        }
        VCallUser u = new VCallUser();
        u.setUid(info.uid);
        u.setNickname(info.uname);
        u.setFace(info.logo);
        u.setLevel("0");
        u.setVerifyType("" + info.isVerify);
        applicant = u;
        applicant.setUserStatus(VCallUser.UserStatus.IS_ACCEPT);
        handleHintType(HostVCallHintType.SQ_HOST_APPLY);
        return true;
    }

    /**
     * Lowers num only when the apply-list dialog reports that it removed the user and the mode is
     * not broadcast. The count never drops below 0, and dialogCallback must be non-null here.
     */
    public final void decrementApplyCount(final VCallUser user) {
        if (user == null) {
            return;
        }
        if (dialogCallback.removeVCallUser(user) && !isBroadcastMode) {
            num--;
            if (num < 0) {
                num = 0;
            }
            if (!isBroadcastMode && callback != null) {
                callback.onApplyCountChanged(num);
            }
        }
    }

    /**
     * Hangs up the second guest before the first. With two connected, the first hang-up drops the
     * count to 1, so the second call takes the single-guest teardown path.
     */
    public void refreshSelectedUser() {
        if (secondGuest != null) {
            this.selectedUid = this.secondGuest.getUid();
            this.selectedNickname = this.secondGuest.getNickname();
            hangUpUser(selectedUid);
        }

        if (firstGuest != null) {
            this.selectedUid = this.firstGuest.getUid();
            this.selectedNickname = this.firstGuest.getNickname();
            hangUpUser(selectedUid);
        }
    }

    /**
     * Showing hides the apply-list dialog at once and posts ShowDialogRunnable 50 ms later; hiding
     * hides the hint dialog at once and posts HideDialogRunnable. The method does nothing if
     * either dialog reference is missing.
     */
    public final void toggleHintDialog(final boolean show) {
        if (hintDialog == null || dialogCallback == null)
            return;
        if (show) {
            dialogCallback.show(!show);
            handler.postDelayed(new ShowDialogRunnable(this, show), 50L);
        } else {
            hintDialog.show(show);
            handler.postDelayed(new HideDialogRunnable(this, show), 50L);
        }
    }

    public boolean isWaitingApply() {
        return waitingApply;
    }

    /**
     * While waiting on an applicant in normal mode it toggles the hint dialog. Otherwise it calls
     * show only when the apply-list dialog is not already showing, so a false call never hides a
     * dialog that is up. hintShown and the callback are updated either way.
     */
    public void setHintVisible(final boolean show) {
        if (!hintsEnabled) {
            return;
        }
        if (waitingApply && !isBroadcastMode) {
            if (hintDialog != null) {
                hintDialog.show(show);
            }
        } else {
            if (dialogCallback != null && !dialogCallback.isShowing()) {
                dialogCallback.show(show);
            }
        }

        hintShown = show;
        notifyHintState(hintShown);
    }

    /**
     * The report values are computed before the flag flips. Starting with acceptingEntries true,
     * it sends a switch with 0, zeroes num, reports attitude 2 and ends false. Starting false, it
     * sends the solution id, reports kid 1 and attitude 1, and ends true.
     */
    public void toggleEntryAccept() {
        BaseContent mm = null;
        if (acceptingEntries) {
            mm = new InteractSwitch2MsgContent(0);
            num = 0;
            if (!isBroadcastMode && callback != null)
                callback.onApplyCountChanged(num);
            dialogCallback.refresh();
        } else {
            mm = new InteractSwitch2MsgContent(this.recordClient.getSolutionId());
            BaseTracerImpl tracerImpl = new BaseTracerImpl("kewl_faqilianxian");
            tracerImpl.setV("kid", 1);
            tracerImpl.setV("verify_type", AccountManager.getInst().getAccountInfo().verified_info);
            tracerImpl.setV("sdk_type", sdk_type);
            tracerImpl.report();
        }
        BaseTracerImpl tracerImpl = new BaseTracerImpl("kewl_beam_invitation");
        tracerImpl.setV("liveid2", this.vid);
        tracerImpl.setV("attitude", !acceptingEntries ? 1 : 2);
        tracerImpl.setV("sdk_type", this.sdk_type);
        tracerImpl.report();
        acceptingEntries = !acceptingEntries;
        mm.setIsMine(true);
        EventBus.getDefault().V(mm);
    }


    public void notifyHintState(final boolean shown) {
        if (callback != null) {
            callback.onHintStateChanged(shown);
        }
    }

    /**
     * Builds and shows a confirmation only when none is held. The message names selectedNickname
     * in broadcast mode, and touching outside cancels it; reset dismisses it and clears the
     * reference.
     */
    public final void showHangupDialog() {
        if (mDialogVCallQuit == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            if (isBroadcastMode) {
                builder.setMessage(ApplicationDelegate.getApplication().getString(R.string.co_broadcast_finish_by_broadcaster, selectedNickname));
            } else {
                builder.setMessage(R.string.vcall_hangup_confirm);
            }
            builder.setPositiveButton(R.string.yes, new HangupConfirmListener(this));
            builder.setNegativeButton(R.string.no, new HangupCancelListener(this));
            mDialogVCallQuit = builder.create();
            mDialogVCallQuit.setOnDismissListener(new HangupDismissListener(this));
            mDialogVCallQuit.setCanceledOnTouchOutside(true);
            mDialogVCallQuit.show();
        }
    }

    /**
     * Does nothing with no guest connected. The tapped button picks its slot's guest; if that slot
     * is empty, the earlier selection is kept and the dialog still opens.
     */
    @Override
    public void onClick(View v) {
        if (connectedCount > 0) {
            if (v == low_vcall_close && firstGuest != null) {
                this.selectedUid = this.firstGuest.getUid();
                this.selectedNickname = this.firstGuest.getNickname();
            } else if (v == low_vcall2_close && secondGuest != null) {
                this.selectedUid = this.secondGuest.getUid();
                this.selectedNickname = this.secondGuest.getNickname();
            }
            showHangupDialog();
        }
    }

    /**
     * Count 1 shows only the first button, count 2 shows both, and a count of 0 or a true argument
     * hides both. Nothing happens unless both button references are set.
     */
    public void updateCloseButtons(boolean show) {
        closeButtonsHidden = show;
        if (this.low_vcall_close != null && this.low_vcall2_close != null) {
            if (connectedCount > 0) {
                if (connectedCount == 1 && !this.closeButtonsHidden) {
                    this.low_vcall_close.setVisibility(View.VISIBLE);
                    this.low_vcall2_close.setVisibility(View.GONE);
                } else if (connectedCount == 2 && !this.closeButtonsHidden) {
                    this.low_vcall_close.setVisibility(View.VISIBLE);
                    this.low_vcall2_close.setVisibility(View.VISIBLE);
                } else {
                    this.low_vcall_close.setVisibility(View.GONE);
                    this.low_vcall2_close.setVisibility(View.GONE);
                }
            } else {
                this.low_vcall_close.setVisibility(View.GONE);
                this.low_vcall2_close.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the Interact2MsgContent from the room, the solution, the host account and the
     * applicant's uid, so applicant must be non-null. handleHintType sends type -1 on apply and 2
     * on cancel or timeout.
     */
    public final void sendInteractMsg(final int type) {
        Interact2MsgContent mm = new Interact2MsgContent(
                this.mRoomId,
                recordClient.getRoomType(),
                recordClient.getSolutionId(),
                this.hostid,
                AccountManager.getInst().getAccountInfo().nickName, AccountManager.getInst().getAccountInfo().headImgUrl,
                this.applicant.getUid(),
                type);
        int isPreviewing = 0;
        if (!isBroadcastMode) {
            // The previewing flag is "1" in broadcast mode or for a special applicant, and "0"
            // otherwise.
            isPreviewing = applicant != null && applicant.isSpecial() ? 1 : 0;
        } else {
            isPreviewing = 1;
        }
        mm.setisPreviewing(isPreviewing != 0 ? "1" : "0");
        mm.setIsMine(true);
        EventBus.getDefault().V(mm);
    }

    /**
     * Zeroes all three counters together under the lock; it runs on accept and on the last-guest
     * hang-up.
     */
    public final void resetCounters() {
        synchronized (counterLock) {
            recvCounter.audio = 0;
            recvCounter.video = 0;
            sentCounter.audio = 0;
            sentCounter.video = 0;
            mixCounter.audio = 0;
            mixCounter.video = 0;
        }
    }

    /**
     * Copies previewUid into uid before clearing it, because the report at the end still needs the
     * uid after the handler message and preview content have used it. It reports logs 4 for
     * special and 2 otherwise.
     */
    public void startRemotePreview(boolean isSpecial) {
        if (recordClient != null) {
            recordClient.setRemotePreviewId(null);
        }
        pendingPreview = true;
        handler.sendMessage(handler.obtainMessage(1, previewUid));
        InteractPreviewMsgContent mm = new InteractPreviewMsgContent(previewUid, 1);
        mm.setIsMine(true);
        EventBus.getDefault().V(mm);
        String uid = previewUid;
        previewUid = null;
        if (recordClient != null) {
            recordClient.sendMixStreamMessage();
        }
        reportLiveReady(isSpecial ? 4 : 2, uid);
    }

    /**
     * Both getters return the mix counter, read without taking counterLock.
     */
    public int getAudioCount() {
        return mixCounter.audio;
    }

    public int getVideoCount() {
        return mixCounter.video;
    }

    /**
     * Shuts down the previewed stream and sends handler message 0 and a preview content with state
     * 0 for it. previewUid stays set, and the report uses logs 3.
     */
    public void stopRemotePreview() {
        pendingPreview = false;
        String uid = previewUid;
        if (recordClient != null) {
            recordClient.shutdownRemoteVideo(previewUid);
            recordClient.setRemotePreviewId(null);
        }
        handler.sendMessage(handler.obtainMessage(0, previewUid));
        InteractPreviewMsgContent mm = new InteractPreviewMsgContent(previewUid, 0);
        mm.setIsMine(true);
        EventBus.getDefault().V(mm);
        updateCloseButtons(false);

        reportLiveReady(3, uid);
    }

    public String getInteractJson() {
        return interviewJson;
    }

    public boolean hasPendingPreview() {
        return pendingPreview;
    }

    /**
     * True while at least one guest is connected.
     */
    public boolean isVCalling() {
        return connectedCount > 0;
    }

    /**
     * After reset this hides the apply-list dialog and drops the context, callback and client, so
     * later calls skip every branch that checks these for null; setup has to run again before
     * reuse.
     */
    public void onDestroy() {
        reset();

        if (dialogCallback != null) {
            dialogCallback.show(false);
            dialogCallback = null;
        }

        context = null;
        callback = null;
        recordClient = null;
    }

    /**
     * Only a refusal (not agreed and refused) is acted on here; agreement reaches handleHintType
     * through onRemoteVideoBegin instead.
     */
    public final void onGuestAnswered(final boolean accepted, final boolean refused) {
        if (!accepted && refused) {
            handleHintType(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
        }
    }

    public void onInteractMsg(InteractMsgContent paramContent) {
        onGuestAnswered(paramContent.isGuestAgreed(), paramContent.isGuestRefused());
    }

    public void onInteract2Msg(Interact2MsgContent paramContent) {
        onGuestAnswered(paramContent.isGuestAgreed(), paramContent.isGuestRefused());
    }

    /**
     * msgType 0 adds the sender to the apply list and 1 removes it. num moves only when the dialog
     * reports a change, and it stays at zero or above. In broadcast mode nothing is counted and no
     * count is sent. Entries are dropped while acceptingEntries is false or there is no dialog.
     */
    public void onEntryMsg(InteractEntryMsgContent m) {
        if (!this.acceptingEntries) {
            return;
        }

        if (dialogCallback == null) {
            return;
        }

        Log.d("hostvcall", "AccrptMsg: " + m.getNickName() + " id: " + m.getUid() + " head: " + m.getFaceUrl());
        VCallUser u = new VCallUser(m);
        if (!isBroadcastMode) {
            if (m.getMsgType() == 0) {
                if (dialogCallback.addVCallUser(u)) {
                    num++;
                }
                if (num < 0) {
                    num = 0;
                }
            } else if (m.getMsgType() == 1) {
                if (dialogCallback.removeVCallUser(u)) {
                    num--;
                }
                if (num < 0) {
                    num = 0;
                }
            }
        }
        if (!isBroadcastMode && callback != null)
            callback.onApplyCountChanged(num);
    }

    /**
     * Turns entries back on even when the message or its data is null. A type-1 cancel keeps the
     * user in the list; any other type removes the user through decrementApplyCount.
     */
    public void onApplyCancelMsg(GroupLiveApplyCancelMsgContent m) {
        this.acceptingEntries = true;
        if (m == null || m.getGroupLiveApplyOrCancelData() == null) {
            return;
        }
        GroupLiveApplyOrCancelData d = m.getGroupLiveApplyOrCancelData();
        VCallUser u = new VCallUser();
        u.setUid(d.uid);
        u.setNickname(d.uname);
        u.setFace(d.logo);
        u.setRegType("0");
        u.setVerifyType(d.isVerify + "");
        u.setLevel("1");
        u.setSpecial(true);
        if (dialogCallback != null && d.type != 1) {
            decrementApplyCount(u);
        }
    }

    public void setVideoInfo(final VideoDataInfo info) {
        mVideoInfo = info;
    }

    /**
     * Runs one hint transition, then does the shared follow-up for every type: arming or removing
     * the timeout, the toast, binding the hint dialog, and keeping or clearing vcallStartRealtime.
     */
    public void handleHintType(final HostVCallHintType type) {
        int toastType = 0;              // 0 不显示提示 1 显示提示
        String toastText = "";
        switch (type) {
            case LINE_HOST_ACCEPT:
                toastText = ApplicationDelegate.getApplication().getString(R.string.vcall_host_hint_toast_already_vcall);
                toastType = 1;
                break;
            // The apply starts a wait. In normal mode the hint dialog opens; a preview starts only
            // for a special applicant or in broadcast mode. The interact message goes out with
            // type -1, and the applicant leaves the apply list.
            case SQ_HOST_APPLY:
                toastType = 0;
                pendingPreview = true;
                waitingApply = true;
                if (!isBroadcastMode) {
                    hintShown = true;
                    notifyHintState(hintShown);
                    toggleHintDialog(true);
                }
                // The else branch also runs when recordClient is null, and it calls
                // setRemotePreviewId on it, so recordClient must be set by the time an apply is
                // handled.
                if (recordClient != null && (applicant.isSpecial() || isBroadcastMode)) {
                    recordClient.setRemotePreviewId(this.applicant.getUid());
                    this.previewUid = this.applicant.getUid();
                    callback.onPreviewStarted();
                } else {
                    recordClient.setRemotePreviewId(null);
                    this.previewUid = null;
                }
                sendInteractMsg(-1);
                //若是普通连线，需要进行埋点处理
                if (!applicant.isSpecial()) {
                    //kewl_beam_audience
                    BaseTracerImpl tracerImpl = new BaseTracerImpl("kewl_beam_audience");
                    tracerImpl.setV("liveid2", this.vid);
                    tracerImpl.setV("uerid2", this.applicant.getUid());
                    tracerImpl.setV("verify_type", this.applicant.getVerify_type());
                    tracerImpl.setV("contribute", this.applicant.getContribution());
                    tracerImpl.setV("currentexp", this.applicant.getCurrentExp());
                    tracerImpl.setV("sdk_type", this.sdk_type);
                    tracerImpl.report();
                }

                VCallReporter.reportVcallAction(false, vid, 1, this.sdk_type, connectedCount == 1);
                // isUpVerify is 1 only for verify type "3" or "6", compared without case.
                int isUpVerify = 0;
                if (("3".equalsIgnoreCase(applicant.getVerify_type()) || "6".equalsIgnoreCase(applicant.getVerify_type()))) {
                    isUpVerify = 1;
                }
                BaseTracerImpl tracerContribute = new BaseTracerImpl("kewl_guanzhongleibie");
                tracerContribute.setV("verify_type", isUpVerify);
                // An empty contribution is reported as 0; other non-numeric text makes
                // Integer.parseInt throw.
                tracerContribute.setV("contribute", applicant.getContribution().isEmpty() ? 0 : Integer.parseInt(applicant.getContribution()));
                tracerContribute.setV("currentexp", applicant.getCurrentExp());
                tracerContribute.setV("sdk_type", sdk_type);
                tracerContribute.report();
                decrementApplyCount(this.applicant);
                KewlLiveLogger.log("HostVcall", "Host_APPLY:==VcallUserId:" + this.applicant.getUid());
                break;
            // Host cancel: it reports, sends type 2, hides the hint dialog and clears the wait. It
            // ends only the applicant's interaction while a call is active, so connected guests
            // stay; with no call it ends the whole interaction.
            case SQ_HOST_APPLY_HANGP:
                BaseTracerImpl tracerCancel = new BaseTracerImpl("kewl_quxiaolianxian");
                tracerCancel.setV("kid", 1);
                tracerCancel.setV("sdk_type", sdk_type);
                tracerCancel.report();
                sendInteractMsg(2);
                toggleHintDialog(false);
                waitingApply = false;
                pendingPreview = false;
                if (!isVCalling()) {
                    endInteractionWith(null);
                } else {
                    endInteractionWith(this.applicant.getUid());
                }
                //kewl_beam_hostcancel
                BaseTracerImpl tracerHostCancel = new BaseTracerImpl("kewl_beam_hostcancel");
                tracerHostCancel.setV("liveid2", "" + vid);
                tracerHostCancel.setV("userid2", "" + hostid);
                tracerHostCancel.setV("sdk_type", sdk_type);
                tracerHostCancel.report();
                notifyState(5, 1);
                break;
            // Same teardown as the host cancel, but it hides through setHintVisible and sends no
            // interact message or report.
            case SQ_HOST_APPLY_OTHER_HANGP:
                setHintVisible(false);
                waitingApply = false;
                pendingPreview = false;
                if (!isVCalling()) {
                    endInteractionWith(null);
                } else {
                    endInteractionWith(this.applicant.getUid());
                }
                notifyState(5, 1);
                break;
            // The timeout clears the preview and sends type 2, but sets waitingApply back to true
            // and shows the hint again, so in normal mode the hint dialog stays up. The timeout
            // callback gets the applicant's uid.
            case SQ_HOST_APPLY_TIMEOUT://观众连线超时，主播无操作
                //kewl_wufensi
                BaseTracerImpl tracerTIMEOUT = new BaseTracerImpl("kewl_wufensi");
                tracerTIMEOUT.setV("sdk_type", sdk_type);
                tracerTIMEOUT.report();
                previewUid = null;
                if (recordClient != null) {
                    recordClient.setRemotePreviewId(null);
                }
                sendInteractMsg(2);
                waitingApply = true;
                pendingPreview = false;
                setHintVisible(true);
                if (!isVCalling()) {
                    endInteractionWith(null);
                } else {
                    endInteractionWith(this.applicant.getUid());
                }
                if (isBroadcastMode) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_time_out), Toast.LENGTH_SHORT);
                }
                if (callback != null && applicant != null) {
                    callback.onApplyTimeout(applicant.getUid());
                }
                notifyState(5, 1);
                break;
            // The poll timer is created only once while it is null. The call start time is stamped
            // only when no guest was already connected, so a second guest does not restart timing.
            case SQ_HOST_APPLY_AUDIENCE_ACCEPT://观众操作同意
                KewlLiveLogger.log("HostVcall", "StartVcall:==VcallUserId:" + this.applicant.getUid());
                if (pollTimer == null) {
                    pollTimer = new Timer();
                    pollTask = new PollTask(this);
                    pollTimer.scheduleAtFixedRate(pollTask, 0L, 5000L);
                }
                setHintVisible(false);
                pendingPreview = false;
                waitingApply = false;
                if (!isVCalling()) {
                    vcallStartRealtime = SystemClock.elapsedRealtime();
                }

                if (callback != null) {
                    callback.onMixLayout(recordClient.getMixturePictureParam(), connectedCount);
                }
                resetCounters();
                break;
            // A refusal stops the preview and shows the hint again, leaving waitingApply as it
            // was.
            case SQ_HOST_APPLY_AUDIENCE_DISACCEPT://观众操作拒绝
                pendingPreview = false;
                previewUid = null;
                if (recordClient != null)
                    recordClient.setRemotePreviewId(null);
                setHintVisible(true);
                notifyState(5, 1);
                break;
            default:
                break;
        }
        // Only SQ_HOST_APPLY arms the timeout runnable. Every other type removes it and reports a
        // closed guest state with an empty uid. For example, an accept 10 s after the apply
        // removes the runnable before its 30 s delay ends.
        if (this.handler != null) {
            if (type == HostVCallHintType.SQ_HOST_APPLY) {
                this.handler.postDelayed(runnable, this.applyTimeoutMillis);
            } else {
                if (callback != null) {
                    callback.onGuestStateChanged(false, false, "");
                }
                handler.removeCallbacks(runnable);
            }
        }
        // Only LINE_HOST_ACCEPT sets toastType to 1, so only that type shows a toast; the old
        // toast is cancelled first.
        if (toastType != 0 && hintsEnabled) {
            if (hintToast != null)
                hintToast.cancel();
            hintToast = ToastUtils.getToast(ApplicationDelegate.getApplication(), toastText, Toast.LENGTH_SHORT);
            hintToast.show();
        }
        if (hintDialog != null) {
            if (applicant != null && !isBroadcastMode) {
                hintDialog.bindUser(applicant, type);
            }
        }
        // Only these two types keep vcallStartRealtime. Any other transition zeroes it, so a later
        // hang-up logs NoTime.
        if (type == HostVCallHintType.LINE_HOST_ACCEPT || type == HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT) {
        } else {
            vcallStartRealtime = 0;
        }
    }

    /**
     * A uid ends only that user's interaction; null ends the whole interaction with code 0.
     */
    public final void endInteractionWith(final String uid) {
        if (uid != null) {
            InteractEndUserMsgContent et = new InteractEndUserMsgContent(uid);
            et.setIsMine(true);
            EventBus.getDefault().V(et);
        } else {
            InteractEndMsgContent mm = new InteractEndMsgContent(0);
            mm.setIsMine(true);
            EventBus.getDefault().V(mm);
        }
    }

    /**
     * An empty uid does nothing. Otherwise the server is told the user's state with the flag
     * false, the callback reports a closed guest, and one of four cases runs: last single guest,
     * first of two, second of two, or a previewed applicant who is not connected. Apart from the
     * single-guest case, the method then ends this uid's interaction and re-lays the remaining
     * guest.
     */
    public void hangUpUser(final String uuid) {
        if (StringUtil.isEmpty(uuid)) {
            return;
        }

        if (recordClient != null) {
            SevenSetUserStateMessage m = new SevenSetUserStateMessage(true, vid, "", uuid,
                    recordClient.getSDKtype(),
                    false, new HangupSetUserStateCallback(this));
            HttpManager.getInstance().sendRequest(m);
        }
        if (callback != null) {
            callback.onGuestStateChanged(false, false, uuid);
        }

        // firstGuest must be non-null whenever connectedCount is 1 or 2, since its uid is read
        // here without a check.
        if (this.connectedCount == 1 && uuid.equals(firstGuest.getUid())) {
            firstGuest.setUserStatus(VCallUser.UserStatus.IS_CLOSED);
            VCallReporter.reportVcallAction(!firstGuest.isSpecial(), vid, 4, sdk_type, false);//主播主动关闭
            // stop timer
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
                pollTask = null;
            }
            clearTqavUser();
            if (low_vcall_close != null) {
                low_vcall_close.setVisibility(View.GONE);
            }
            if (callback != null) {
                callback.onGuestStateChanged(true, false, uuid);
            }
            resetCounters();
            // If the applicant is not marked IS_ACCEPT, the whole interaction ends and the hint
            // closes; otherwise only this guest's interaction ends. applicant must be non-null
            // here.
            if (this.applicant.getUserStatus() != VCallUser.UserStatus.IS_ACCEPT) {
                setHintVisible(false);
                endInteractionWith(null);
                waitingApply = false;
            } else {
                endInteractionWith(uuid);
            }
            // The logged length is in ms of elapsedRealtime since the first accept; 0 means timing
            // never started or was cleared.
            if (vcallStartRealtime > 0) {
                KewlLiveLogger.log("HostVcall", "Vcall_HangUp:VcallTime==" + (SystemClock.elapsedRealtime() - vcallStartRealtime));
            } else {
                KewlLiveLogger.log("HostVcall", "Vcall_HangUp:VcallTime==NoTime");
            }
            if (recordClient != null)
                recordClient.shutdownRemoteVideo(firstGuest.getUid());
            // The count drops to 0 before notifyState and the preview cleanup. The method returns
            // early, so the shared tail below never runs for the last guest.
            connectedCount = 0;

            notifyState(4, 0);

            if (recordClient != null && TextUtils.equals(previewUid, uuid)) {
                previewUid = null;
                recordClient.setRemotePreviewId(null);
                if (callback != null) {
                    callback.onPreviewChanged(false, firstGuest.getUid());
                }
            }
            return;
        } else if (this.connectedCount == 2 && uuid.equals(firstGuest.getUid())) {
            VCallReporter.reportVcallAction(!firstGuest.isSpecial(), vid, 4, sdk_type, false);//主播主动关闭
            if (recordClient != null)
                recordClient.shutdownRemoteVideo(firstGuest.getUid());
            // The second guest moves into the first slot, and the layout is reported with
            // single-guest rectangles and no second user.
            firstGuest = secondGuest;
            secondGuest = null;
            low_vcall2_close.setVisibility(View.GONE);
            if (callback != null) {
                callback.onLayoutChanged(
                        UnitedLiveDimensUtils.getFirstRect(1),
                        firstGuest,
                        UnitedLiveDimensUtils.getSecondRect(1),
                        null,
                        null,
                        false
                );
            }
            connectedCount = 1;
            notifyState(4, 0);
        } else if (this.connectedCount == 2 && uuid.equals(secondGuest.getUid())) {
            VCallReporter.reportVcallAction(!secondGuest.isSpecial(), vid, 4, sdk_type, true);//主播主动关闭
            if (recordClient != null)
                recordClient.shutdownRemoteVideo(secondGuest.getUid());
            // The second slot keeps its object, marked closed; with connectedCount at 1, the later
            // count checks no longer treat it as connected.
            secondGuest.setUserStatus(VCallUser.UserStatus.IS_CLOSED);
            low_vcall2_close.setVisibility(View.GONE);
            if (callback != null) {
                callback.onLayoutChanged(
                        UnitedLiveDimensUtils.getFirstRect(1),
                        firstGuest,
                        UnitedLiveDimensUtils.getSecondRect(1),
                        null,
                        null,
                        false
                );
            }
            connectedCount = 1;
            notifyState(4, 0);
        } else if (pendingPreview && TextUtils.equals(uuid, previewUid)) {
            handleHintType(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
        }
        endInteractionWith(uuid);
        // With one guest left, the single-guest layout is rebuilt unless that uid is the one being
        // previewed.
        if (connectedCount == 1) {
            //Don't force change layout here
            if (previewUid == null || !TextUtils.equals(this.previewUid, uuid))
                layoutGuestStreams(firstGuest, 0);
            // The finished segment's wall-clock time is added, and the start is zeroed so the next
            // segment starts fresh.
            if (talkStartMillis > 0)
                totalTalkMillis += System.currentTimeMillis() - talkStartMillis;
            talkStartMillis = 0;
        }
        // Clears the preview if the hung-up uid was the previewed one, and tells the callback.
        if (recordClient != null && TextUtils.equals(this.previewUid, uuid)) {
            previewUid = null;
            recordClient.setRemotePreviewId(null);
            if (callback != null)
                callback.onPreviewChanged(false, uuid);
        }
    }

    /**
     * Lays out the mixed picture and reports it. Index 0 means one guest and index 1 means two.
     * The first pass posts InteractSuccessMsgContent events, and the second pass sends the server
     * layout through sendTqavLayout. Level and verify type go through Integer.parseInt, which
     * throws NumberFormatException on empty or non-numeric text. An empty contribution is sent
     * as 0.
     */
    public final void layoutGuestStreams(final VCallUser vCallUser, int index) {
        if (recordClient == null) {
            return;
        }
        CommonIMLive.MixturePictureParam param = recordClient.getMixturePictureParam();
        // For index 1, the first tile sits one small height plus 4 px above the small-picture top;
        // with top 800 and height 200, that is 596.
        int interviewY = index == 0 ? param.smallPictureTop : param.smallPictureTop - param.smallPictureHeight - 4;
        int interviewX = param.smallPictureLeft;

        if (isBroadcastMode) {
            int interviewWith;
            if (index == 0) {
                recordClient.setRemoteIndex(vCallUser.getUid(), 1);
                // In broadcast mode, tile width is half the big picture for one guest and a third
                // for two; a 720-wide picture gives 360 or 240.
                interviewWith = param.bigPictureWidth / 2;
            } else {
                interviewWith = param.bigPictureWidth / 3;
                recordClient.setRemoteIndex(vCallUser.getUid(), 2);
            }
            // Height keeps the form's aspect ratio. The multiply comes before the integer divide,
            // so less precision is lost than dividing first.
            int interviewHeight = VcallDimensUtils.formHeight * interviewWith / VcallDimensUtils.formWidth;
            int interviewTop = VcallDimensUtils.minVcallItemMarginTop;
            double streamWidth = interviewWith;
            double streamTop = interviewTop;
            double streamHeight = interviewHeight;
            // Broadcast tiles use their own width as the x offset: with two guests on a 720-wide
            // picture, the first tile is at x 240 and the second at x 480, both 240 wide.
            BaseContent m = new InteractSuccessMsgContent(
                    firstGuest.getUid(), firstGuest.getNickname(), firstGuest.getFace(),
                    Integer.parseInt(vCallUser.getLevel()),
                    vCallUser.getContribution().isEmpty() ? 0 : Integer.parseInt(vCallUser.getContribution()),
                    Integer.parseInt(vCallUser.getVerify_type()),
                    (int) vCallUser.getCurrentExp(),
                    streamWidth, streamTop, streamWidth, streamHeight, param.bigPictureWidth, param.bigPictureHeight);
            m.setIsMine(true);
            EventBus.getDefault().V(m);
            if (index == 1) {
                m = new InteractSuccessMsgContent(
                        secondGuest.getUid(), secondGuest.getNickname(), secondGuest.getFace(),
                        Integer.parseInt(vCallUser.getLevel()),
                        vCallUser.getContribution().isEmpty() ? 0 : Integer.parseInt(vCallUser.getContribution()),
                        Integer.parseInt(vCallUser.getVerify_type()),
                        (int) vCallUser.getCurrentExp(),
                        interviewWith * 2, streamTop, streamWidth, streamHeight, param.bigPictureWidth, param.bigPictureHeight);
                m.setIsMine(true);
                EventBus.getDefault().V(m);
            }
        } else {
            BaseContent m = new InteractSuccessMsgContent(
                    vCallUser.getUid(), vCallUser.getNickname(), vCallUser.getFace(),
                    Integer.parseInt(vCallUser.getLevel()),
                    vCallUser.getContribution().isEmpty() ? 0 : Integer.parseInt(vCallUser.getContribution()),
                    Integer.parseInt(vCallUser.getVerify_type()),
                    (int) vCallUser.getCurrentExp(),
                    interviewX, interviewY, param.smallPictureWidth, param.smallPictureHeight, param.bigPictureWidth, param.bigPictureHeight);
            m.setIsMine(true);
            EventBus.getDefault().V(m);
        }

        // The server layout repeats the numbers the events above used, so what the viewers get
        // matches what was sent locally.
        if (isBroadcastMode) {
            int interviewWith = (index == 0) ? param.bigPictureWidth / 2 : param.bigPictureWidth / 3;
            int interviewHeight = VcallDimensUtils.formHeight * interviewWith / VcallDimensUtils.formWidth;
            int interviewTop = VcallDimensUtils.minVcallItemMarginTop;
            String uid1, uid2 = null;
            if (index == 0) {
                uid1 = firstGuest.getUid();
                sendTqavLayout(uid1, interviewWith, interviewTop, interviewWith, interviewHeight, uid2, 0, 0, 0, 0, param.bigPictureWidth, param.bigPictureHeight);
            } else {
                uid1 = firstGuest.getUid();
                uid2 = secondGuest.getUid();
                sendTqavLayout(uid1, interviewWith, interviewTop, interviewWith, interviewHeight, uid2, interviewWith * 2, interviewTop, interviewWith, interviewHeight, param.bigPictureWidth, param.bigPictureHeight);

            }
        } else {
            // In normal mode the remote indexes 1 and 2 are set, and the second guest is stacked
            // above the first in the small-picture column.
            if (index == 0) {
                recordClient.setRemoteIndex(firstGuest.getUid(), 1);
                sendTqavLayout(firstGuest.getUid(), param.smallPictureLeft, param.smallPictureTop, param.smallPictureWidth, param.smallPictureHeight, null, 0, 0, 0, 0, param.bigPictureWidth, param.bigPictureHeight);
            } else {
                recordClient.setRemoteIndex(secondGuest.getUid(), 2);
                recordClient.setRemoteIndex(firstGuest.getUid(), 1);
                sendTqavLayout(firstGuest.getUid(), param.smallPictureLeft, param.smallPictureTop, param.smallPictureWidth, param.smallPictureHeight,
                        secondGuest.getUid(), param.smallPictureLeft, param.smallPictureTop - param.smallPictureHeight - 4, param.smallPictureWidth, param.smallPictureHeight, param.bigPictureWidth, param.bigPictureHeight);
            }
        }
    }

    public void notifyState(final int paramInt, final int paramInt2) {
    }

    /**
     * Times are sent as text and the duration is kept at 0 or above, so end 100 and start 150
     * report 0.
     */
    public static void reportQuality(int start, int end, int size, String liveId, String userId2, int type, int sdkType) {
        BaseTracer rpt = DualTracerImpl.createSensorTracer("kewl_mliveroom_quality");
        rpt.setV("start_time", start + "");
        rpt.setV("end_time", end + "");
        int duration = end - start;
        if (duration < 0) {
            duration = 0;
        }
        rpt.setV("duration", duration);
        rpt.setV("total_recvsize", size);
        rpt.setV("liveid2", liveId);
        rpt.setV("userid1", AccountManager.getInst().getCurrentUserId());
        rpt.setV("userid2", userId2);
        rpt.setV("room_type", type);
        rpt.setV("sdk_type", sdkType);
        rpt.report();
    }

    /**
     * Set from elapsedRealtime on the first audience accept and zeroed by most other hint
     * transitions.
     */
    public long vcallStartRealtime;
    /**
     * The room id and host id are captured in setup and used in the interact messages and reports.
     */
    public String mRoomId;
    public String hostid;
    /**
     * Starts as an InitialPollTask. The accept path replaces it with a PollTask when the timer
     * starts, and the single-guest hang-up nulls it.
     */
    public TimerTask pollTask = new InitialPollTask(this);

    /**
     * The request is sent first, and interviewJson is rebuilt no matter how the request ends. All
     * values are stored as strings. The second object is added only for a non-empty secondUid, so
     * one guest gives a one-element array. A JSONException is printed, and whatever was already
     * put is kept.
     */
    public final void sendTqavLayout(
            final String firstUid, int firstX, int firstY, int firstW, int firstH,
            final String secondUid, int secondX, int secondY, int secondW, int secondH,
            int streamWidth, int streamHeight
    ) {
        QueryVCallSetTqavUserMessage m = new QueryVCallSetTqavUserMessage(true, vid,
                firstUid, firstX, firstY, firstW, firstH, streamWidth, streamHeight,
                secondUid, secondX, secondY, secondW, secondH, new SetTqavLayoutCallback(this));
        HttpManager.getInstance().sendRequest(m);

        JSONObject jsonObj1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObj1.put("uid", "" + firstUid);
            jsonObj1.put("interviewx", "" + firstX);
            jsonObj1.put("interviewy", "" + firstY);
            jsonObj1.put("interviewwidth", "" + firstW);
            jsonObj1.put("interviewheight", "" + firstH);
            jsonObj1.put("streamwidth", "" + streamWidth);
            jsonObj1.put("streamheight", "" + streamHeight);
            jsonObj1.put("index", "1");
            if (StringUtil.isEmpty(secondUid)) {
                jsonObj2 = null;
            } else {
                jsonObj2.put("uid", "" + secondUid);
                jsonObj2.put("interviewx", "" + secondX);
                jsonObj2.put("interviewy", "" + secondY);
                jsonObj2.put("interviewwidth", "" + secondW);
                jsonObj2.put("interviewheight", "" + secondH);
                jsonObj2.put("streamwidth", "" + streamWidth);
                jsonObj2.put("streamheight", "" + streamHeight);
                jsonObj2.put("index", "2");
            }
            jsonArr.put(jsonObj1);
            if (jsonObj2 != null) {
                jsonArr.put(jsonObj2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        interviewJson = jsonArr.toString();
    }

    /**
     * Tears down the session: it ends the interaction, clears the server layout, hangs up both
     * guests, zeroes the shown count and closes the dialogs, timer and toast. It then nulls the
     * close buttons and restores the default flags. sdk_type, lineType, vid and the callbacks are
     * left as they were.
     */
    public void reset() {
        BaseContent mm = new InteractEndMsgContent(0);
        mm.setIsMine(true);
        EventBus.getDefault().V(mm);
        QueryVCallSetNullTqavUserMessage clsMsg = new QueryVCallSetNullTqavUserMessage(false, vid, new ResetTqavCallback(this));
        HttpManager.getInstance().sendRequest(clsMsg);
        // The second guest is hung up first, because hanging up the first while two are connected
        // would promote the second into firstGuest and clear secondGuest.
        if (secondGuest != null) {
            hangUpUser(secondGuest.getUid());
        }
        if (firstGuest != null) {
            hangUpUser(firstGuest.getUid());
        }

        if (callback != null)
            callback.onApplyCountChanged(0);

        if (hintDialog != null) {
            hintDialog.show(false);
            hintDialog = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (mDialogVCallQuit != null) {
            mDialogVCallQuit.dismiss();
            mDialogVCallQuit = null;
        }
        if (hintToast != null) {
            hintToast.cancel();
            hintToast = null;
        }
        // Removing every callback and message also drops the apply timeout and any pending 50 ms
        // dialog runnables.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        low_vcall_close = null;
        low_vcall2_close = null;
        isBroadcastMode = false;

        num = 0;
        pendingPreview = false;
        hintShown = false;
        pendingPreview = false;
        acceptingEntries = true;
        waitingApply = false;
        hintsEnabled = true;
        closeButtonsHidden = false;

        interviewJson = "";
    }

    @Override
    public void onContextReady() {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onMixStreamSuccess() {

    }

    /**
     * Forwards the three URLs to the server in one request; ReSendMixStreamCallback gets the
     * client's callback to finish the resend.
     */
    @Override
    public void onForWardqCloudUrl(String wr, String imurl, String url, CommonIMLive.ReSendNetCallBack reSendNetCallBack) {
        ReSendQAVMixStreamMessage mm = new ReSendQAVMixStreamMessage(wr, imurl, url, new ReSendMixStreamCallback(this, reSendNetCallBack));
        HttpManager.getInstance().sendRequest(mm);
    }

    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onAudioVolume(int i) {
    }

    /**
     * true counts an audio event and false a video event in recvCounter, under the same lock that
     * resetCounters takes.
     */
    @Override
    public void onRemoteStreamRecvd(String paramString, boolean paramBoolean) {
        synchronized (counterLock) {
            if (paramBoolean) {
                recvCounter.audio++;
            } else {
                recvCounter.video++;
            }
        }
    }

    /**
     * The long ticks and byte size are narrowed to int by cast, keeping only the low 32 bits. The
     * room type is 2 in broadcast mode and 1 otherwise.
     */
    @Override
    public void onRemoteQualityReport(int sdkType, String liveId, String userId, long transferTick, long endTick, long byte_size) {
        reportQuality((int) transferTick, (int) endTick, (int) byte_size, liveId, userId, isBroadcastMode ? 2 : 1, sdkType);
    }

    /**
     * Sends the guest's stream URL with the flag true, while hangUpUser sends an empty URL with
     * false.
     */
    @Override
    public void onRemoteStreamUrl(String uid, String streamUrl) {
        if (recordClient != null) {
            SevenSetUserStateMessage m = new SevenSetUserStateMessage(true, vid, streamUrl, uid,
                    recordClient.getSDKtype(),
                    true, new RemoteUrlUserStateCallback(this));
            HttpManager.getInstance().sendRequest(m);
        }
    }

    /**
     * Returns false only when there is no applicant. If the applicant is the one being previewed,
     * its video starting counts as the audience accept and stamps previewStartMillis. Any other
     * uid clears the preview id and goes to the handler as message 1.
     */
    @Override
    public boolean onRemoteVideoBegin(String uid) {
        if (applicant == null)
            return false;
        if (callback != null && recordClient != null && TextUtils.equals(applicant.getUid(), previewUid)) {
            callback.onPreviewChanged(true, applicant.getUid());
            recordClient.setRemotePreviewId(previewUid);
            handleHintType(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT);
            previewStartMillis = System.currentTimeMillis();
        } else {
            recordClient.setRemotePreviewId(null);
            handler.sendMessage(handler.obtainMessage(1, uid));
        }
        return true;
    }

    /**
     * Passes the ended uid to the handler as message 0.
     */
    @Override
    public void onRemoteVideoEnd(String paramString) {
        handler.sendMessage(handler.obtainMessage(0, paramString));
    }

    @Override
    public void onRemoteAudioVolume(String paramString, int paramInt) {
    }

    public int getSdkType() {
        return sdk_type;
    }

    /**
     * Wraps the text in a PowerInfoMessage and hands it to the default EventBus.
     */
    @Override
    public void onSendPowerinfoMessage(final String paramString) {
        BaseContent et = new PowerInfoMessage(paramString, true);
        et.setIsMine(true);
        EventBus.getDefault().V(et);
    }

    @Override
    public void onPlayerPlayingTick(String s, String s1, Double aDouble) {

    }

    @Override
    public void onRoomDisconnect(int paramInt, String paramString) {
        if (callback != null)
            callback.onRoomDisconnected(paramInt, paramString);
    }

    public String getPreviewUid() {
        return previewUid;
    }

    /**
     * Reports only in broadcast mode and only after setVideoInfo has been called. rtimes is whole
     * seconds since previewStartMillis, so 12500 ms becomes 12. logs is 2 or 4 from
     * startRemotePreview and 3 from stopRemotePreview.
     */
    public void reportLiveReady(final int logs, final String userid) {
        if (mVideoInfo == null) {
            return;
        }
        if (isBroadcastMode) {
            int rtimes = (int) ((System.currentTimeMillis() - previewStartMillis) / 1000);
            BaseTracer rpt = new BaseTracerImpl("kewl_liveready");
            rpt.setV("source", 1);
            rpt.setV("types", isBroadcastMode ? 2 : 1);
            rpt.setV("logs", logs);
            rpt.setV("userid2", userid);
            rpt.setV("userid3", AccountManager.getInst().getCurrentUserId());
            rpt.setV("liveid2", mVideoInfo != null ? mVideoInfo.getVideoId() : "");
            rpt.setV("rtimes", rtimes);
            rpt.setV("beautify", 0);//美颜
            rpt.report();
        }
    }

}
