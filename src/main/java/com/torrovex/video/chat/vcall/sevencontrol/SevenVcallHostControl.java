/*
 * Runs the host side of a nine-seat group call. attachView builds one SevenVcallData per seat in
 * vcallDataList, host seat included, and the other methods read and update those entries by
 * position. A guest joins in one of two ways. In control mode 0 an application reserves a seat and
 * shows a ten-second preview, which the host can close or agree to and which links by itself when
 * time runs out. In control mode 1 a free-join message fills the requested seat directly. Stream
 * events from SevenVcallQavControl change seat state, while host actions become HttpManager
 * requests with callback objects and EventBus posts. Talk modes 1, 2 and 3 are requested through
 * requestMuteList and applied locally by applyTalkMode, and mode 2 rotates a timed speaker turn
 * through findNextSpeaker.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.vcall.host.callback.ApplyCallback;
import com.live.vcall.host.callback.ContributionCallback;
import com.live.vcall.host.callback.CountDownListener;
import com.live.vcall.host.callback.DialogDismissCallback;
import com.live.vcall.host.callback.DialogNegativeCallback;
import com.live.vcall.host.callback.DialogPositiveCallback;
import com.live.vcall.host.callback.EndCallback;
import com.live.vcall.host.callback.EndUserCallback;
import com.live.vcall.host.callback.GiftCallback;
import com.live.vcall.host.callback.GroupViewClickCallback;
import com.live.vcall.host.callback.HostHandler;
import com.live.vcall.host.callback.LocationCallback;
import com.live.vcall.host.callback.MainControlCallback;
import com.live.vcall.host.callback.ModelClickListener;
import com.live.vcall.host.callback.MuteCallback;
import com.live.vcall.host.callback.MuteListCallback;
import com.live.vcall.host.callback.MuteSelfCallback;
import com.live.vcall.host.callback.NullUserCallback;
import com.live.vcall.host.callback.OnCancelListener;
import com.live.vcall.host.callback.OnDismissListener;
import com.live.vcall.host.callback.PositionCancelListener;
import com.live.vcall.host.callback.PositionClickCallback;
import com.live.vcall.host.callback.PositionDismissListener;
import com.live.vcall.host.callback.PreviewTimeoutTask;
import com.live.vcall.host.callback.PushTalkCallback;
import com.live.vcall.host.callback.StreamUrlCallback;
import com.live.vcall.host.callback.SwitchJoinCallback;
import com.live.vcall.host.callback.TimeSetCallback;
import com.live.vcall.host.callback.VcallDialogCallback;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.LiveConfig;
import com.app.common.util.StringUtil;
import com.app.common.util.ToastUtils;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.CustomToast;
import com.app.util.MyCountDownTimer;
import app.stats.BeamStatsReporter;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyOrCancelMessage;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.grouplive.message.ReciveUnionGiftMsgEvent;
import com.torrovex.video.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.video.chat.vcall.VcallDialog;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenControlPositionMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenHostGetListMuteMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenHostNullUserMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenSetUserMuteMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenSetUserStateMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenSwitchJoinTypeMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.VcallSetUserTqavUserMessage;
import com.torrovex.video.chat.vcall.sevencontrol.ui.HostVCallPushTalkListDialog;
import com.torrovex.video.chat.vcall.sevencontrol.ui.HostVCallTalkMainControlDialog;
import com.torrovex.video.chat.vcall.sevencontrol.ui.HostVCallTalkSetTimeDialog;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenVcallHostControl extends NineVcallBaseControl implements SevenVcallQavControl.VcallQavCallBack {
    /**
     * Created in initData from mRecordClient and set to null at the end of onStopVcall. Every
     * guest link, removal and preview goes through it, so those paths need attachView to have run
     * and onStopVcall not yet.
     */
    public SevenVcallQavControl qavControl;
    /**
     * Preview overlay inflated by initPreviewView and added to rootView. It stays null until then,
     * and showPreview, updatePreviewCountdown and onRemoteVideoEnd2 use it without a null check.
     */
    public FrameLayout previewLayout = null;
    public RelativeLayout previewCenterLayout;
    public ImageView previewImage;
    public TextView previewTimeView;
    public ImageView previewCloseView;
    public ImageView previewAgreeView;
    public ViewGroup rootView;
    public MyAlertDialog mDialogVCallQuit;
    public GroupLiveContributionListDialog mGroupContributionListDialog = null;


    /**
     * The host's own seat entry, also stored in vcallDataList at Beam9DimensUtils.hostIndex.
     * getHostUid reads its user, and the push-talk list removes it from its copy of the seats.
     */
    public SevenVcallData hostData = null;
    /**
     * Seat reserved for the guest whose preview is pending. While it is non-null, checkApplyUser
     * refuses new applicants. finishLink, the preview close button and the pending guest's stream
     * ending each set it back to null.
     */
    public SevenVcallData currentLinkData = null;
    /**
     * Seat whose user holds the talk turn in mode 2. handleOrderTalk starts its search after this
     * seat's position, and resetTalking clears it.
     */
    public SevenVcallData talkingData = null;
    public HostVCallPushTalkListDialog pushTalkListDialog;
    public HostVCallTalkMainControlDialog talkMainDialog;
    public VcallWarningDialog warningDialog;

    public VcallDialog vcallDialog;
    public MyAlertDialog positionDialog;
    public FrameLayout skipView = null;
    public RoundImageView skipHeadView = null;
    public AnimationDrawable signalAnimation = null;
    public HostVCallTalkSetTimeDialog talkSetTimeDialog;

    /**
     * Same value as the literal 1 that updatePreviewCountdown and the preview click handler pass
     * to removeMessages and sendEmptyMessageDelayed.
     */
    public final int previewMessageWhat = 1;
    /**
     * Counts consecutive host volume samples below 5 while the cloud switch isCloseVoiceMute is
     * on. A louder sample, or the switch being off, resets it to 0, and the warning fires when it
     * reaches exactly 1800.
     */
    public int silentCount = 0;
    /**
     * Set once the volume warning dialog has actually been shown, so the warning appears at most
     * once per control.
     */
    public boolean warningShown = false;
    /**
     * Preview length in seconds. previewCountdown is set back to this value whenever a preview
     * ends.
     */
    public final int previewTotalTime = 10;
    public int previewCountdown = previewTotalTime;
    /**
     * Wall-clock time in ms of the last real mode change, written only by switchTalkMode.
     */
    public long lastSwitchTime = 0;
    public boolean previewing = false;
    // message 1 drives the preview countdown
    public Handler handler = new HostHandler(this, Looper.getMainLooper());
    public SevenInformationGroupView.OnModelClickListener modelClickListener = new ModelClickListener(this);
    public BaseVcallControl.GiftVcallHostCallback giftCallback = new GiftCallback(this);
    /**
     * Set to true when the host confirms the open or close action in the position dialog.
     */
    public boolean endingFlag = false;
    /**
     * Posted with a 30000 ms delay when checkApplyUser reserves a seat. showPreview and
     * onVcallStart remove it once the guest's stream arrives.
     */
    public Runnable previewTimeoutTask = new PreviewTimeoutTask(this);
    /**
     * Installed on each new talk timer that startTalkTimer creates.
     */
    public MyCountDownTimer.CountDownLitener countDownListener = new CountDownListener(this);
    /**
     * Told about guest state changes, room disconnects and stream layout changes. finishLink calls
     * it directly, so linking a guest needs a non-null listener.
     */
    public HostVCallHintManage.HintListener callback;

    public SevenVcallHostControl(Context mContext, String vid, int type, HostVCallHintManage.HintListener callback) {
        this.mContext = mContext;
        mVid = vid;
        this.callback = callback;
        controlMode = type;
        // The host's seat comes from the live config for beam type 8 and is accepted only within 0
        // to 8. For example, 4 puts the host in the fifth cell, while a missing config, -1 or 9
        // falls back to NINE_HOST_DEF_INDEX. The value goes into a static field of
        // Beam9DimensUtils, which every later layout and every host-skipping loop reads.
        if (LiveConfig.getInstance().getLiveConfigForBeamType(8) != null &&
                LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex() >= 0 &&
                LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex() <= 8) {
            Beam9DimensUtils.hostIndex = LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex();
        } else {
            Beam9DimensUtils.hostIndex = Beam9DimensUtils.NINE_HOST_DEF_INDEX;
        }
        // TAG is a static field reached through the class, so this assignment changes the log tag
        // for every user of that field, not only this instance.
        SevenVcallHostControl.TAG = "SevenVcallHostControl";
        log("SevenVcall" + AccountManager.getInst().getCurrentUserId() + " SevenVcallHostControl:   vid:   " + vid);
    }

    public void showPreview() {
        // The guest's stream has arrived, so the 30-second application timeout is cancelled first.
        // The overlay is then shown and the once-per-second countdown starts.
        handler.removeCallbacks(previewTimeoutTask);
        previewLayout.setVisibility(View.VISIBLE);
        updatePreviewCountdown();
    }

    public final void setSkipVisible(boolean show) {


        // skipView and signalAnimation exist only after initSkipView, hence the null checks. The
        // animation starts only when it is not already running, so repeated calls do not restart
        // it.
        if (!show) {

            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            if (signalAnimation != null) {
                signalAnimation.stop();
            }
        } else {
            if (skipView != null) {
                skipView.setVisibility(View.VISIBLE);
            }
            if (signalAnimation != null && !signalAnimation.isRunning()) {
                signalAnimation.start();
            }
        }
    }

    public final void reportJoin(int action) {

        // The talk duration is reported only for the in-order mode 2. type is 1 for a normal room
        // and 2 for any other room type.
        long duration = nineTalkMode == 2 ? talkModeDuration : 0;
        int type = mNineLiveType == VCALL_NINE_TYPE.NORMAL ? 1 : 2;
        BeamStatsReporter.reportRoomOrder(true, mVid, getJoinResult(), type, action, duration, 0, 0, getActiveGuestCount(), 0, nineTalkMode);
    }

    /**
     * Acts only on a real change of mode. Callers invoke this before assigning nineTalkMode, so the
     * report carries the outgoing mode and its talk duration. duration is the time in ms since the
     * previous switch. It stays 0 on the first switch because lastSwitchTime starts at 0.
     */
    public void switchTalkMode(int i) {
        Log.d("ninemultimutelogic", "切换模式 : nineTalkMode : " + nineTalkMode);
        if (nineTalkMode != i) {

            sendModeNotice(i);
            long duration = 0;
            if (lastSwitchTime > 0) {
                duration = System.currentTimeMillis() - lastSwitchTime;

            }
            // duration2 is the configured turn length and is sent only when the outgoing mode is
            // 2. For example, leaving mode 2 with talkModeDuration 60, 70000 ms after the last
            // switch, reports 60 and 70000.
            long duration2 = nineTalkMode == 2 ? talkModeDuration : 0;
            lastSwitchTime = System.currentTimeMillis();
            int type = mNineLiveType == VCALL_NINE_TYPE.NORMAL ? 1 : 2;
            BeamStatsReporter.reportRoomOrder(true, mVid, getJoinResult(), type, 0, duration2, duration, 0, getActiveGuestCount(), 0, nineTalkMode);

        }
    }

    public final void showClosePositionDialog(final int index) {
        // Only one position dialog exists at a time. A non-null positionDialog makes this a no-op,
        // so the dialog can open again only once the field is null.
        if (positionDialog != null) {
            return;
        }

        // mContext must be a BaseActivity. No dialog is built for an activity that is finishing or
        // destroyed.
        if (((BaseActivity) mContext).isFinish2() || ((BaseActivity) mContext).isDestroyed() || ((BaseActivity) mContext).isFinishing()) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext, R.style.hostBonusDialog);
        FrameLayout dialogView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_nine_vcall_close_position, null);
        builder.setContentView(dialogView, true).setView(dialogView, 0, 0, 0, 0);
        positionDialog = builder.create();
        positionDialog.setGravity(Gravity.BOTTOM);
        positionDialog.setCanceledOnTouchOutside(true);

        positionDialog.setOnDismissListener(new OnDismissListener(this));

        positionDialog.setCanceledOnTouchOutside(true);

        positionDialog.setOnCancelListener(new OnCancelListener(this));

        positionDialog.show();

        // Stretches the dialog window to the full screen width, anchors it to the bottom and gives
        // it the bonus animation.
        Window window = positionDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        params.width = screenWidth;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bonus_dialog_anim);

        TextView openTv = (TextView) dialogView.findViewById(R.id.open_tv);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);

        // The label follows the seat's readiness, and the click below requests the opposite state.
        // A ready seat sends open=false, and a seat that is not ready sends open=true.
        openTv.setText(vcallDataList.get(index).isVcallReady() ? R.string.nine_free_audience_apply_positionopen : R.string.nine_free_audience_apply_positionclose);

        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                endingFlag = true;
                String videoId = getVideoId2();
                int controlmode = controlMode;
                // index serves as the list index here and is also sent as the seat index. This
                // works because attachView adds the seats in position order.
                boolean open = !vcallDataList.get(index).isVcallReady();
                // Inside this anonymous listener, this refers to the click listener, not to
                // SevenVcallHostControl.
                PositionClickCallback positionClickCallback = new PositionClickCallback(this);
                SevenControlPositionMessage message = new SevenControlPositionMessage(true, videoId, controlmode, 8, index, open, positionClickCallback);
                HttpManager.getInstance().send(message);
                if (positionDialog != null) {
                    positionDialog.dismiss();
                }
            }
        });


        // Cancel only dismisses the dialog; no request is sent.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionDialog != null) {
                    positionDialog.dismiss();
                }
            }
        });

        positionDialog.setOnCancelListener(new PositionCancelListener(this));
        positionDialog.setOnDismissListener(new PositionDismissListener(this));

        positionDialog.show();
    }

    /**
     * Hands the turn to the next guest in mode 2. A negative talkModeDuration or any other mode clears
     * the turn state instead. The mute map mutes every calling guest except the host, then unmutes
     * the chosen speaker. That last put must come after the loop so it overwrites the guest's true
     * entry. The result goes out as a mode-2 mute-list request carrying the chosen seat.
     */
    public void handleOrderTalk(int beamMode) {
        if (talkModeDuration < 0 || beamMode != 2) {
            log("InOrder   不是麦序模式，毛线儿");
            resetTalking();
            return;
        }
        // The search starts after the current speaker's seat. When nobody holds the turn yet, -1
        // is passed, so the search starts at position 0.
        SevenVcallData arrayList = findNextSpeaker(talkingData == null ? -1 : talkingData.getPostion());
        if (arrayList == null || arrayList.getUser() == null) {
            log("InOrder  已经没有人了啊");
            resetTalking();
            return;
        }

        HashMap<String, Boolean> muteList = new HashMap<String, Boolean>();

        if (vcallDataList != null) {
            for (int i = 0; i < vcallDataList.size(); i++) {
                SevenVcallData vcallData = vcallDataList.get(i);
                if (vcallData == null) {
                    continue;
                }
                if (!vcallData.ismVcallIng() || vcallData.getUser() == null) {
                    continue;
                }
                if (!getHostUid().equals(vcallData.getUser().getUid())) {
                    muteList.put(vcallData.getUser().getUid(), true);
                }
            }
        }


        if (arrayList != null && arrayList.getUser() != null) {
            muteList.put(arrayList.getUser().getUid(), false);
        }

        requestMuteList(2, muteList, arrayList, null, false);
    }

    /**
     * Shows the current value, then decrements it. From 10 the overlay shows 10s down to 0s over
     * about ten seconds, and the call that shows 0s drops the counter to -1 and ends the preview.
     */
    public final void updatePreviewCountdown() {
        log("vcallPreviewCountDown   previewTime: " + previewCountdown);
        previewTimeView.setText(ApplicationDelegate.getApplication().getString(R.string.live_preview_title) + " " + previewCountdown + "s");
        previewCountdown--;
        if (previewCountdown >= 0) {
            // Removing any pending message 1 before posting keeps a single tick in flight, even if
            // this method runs twice.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // Running out of time admits the guest, just as the agree button does. The
            // apply-cancel request is sent, a preview result of 1 is posted, and finishLink links
            // the seat. The counter is reset first so the next preview again starts from 10.
            previewLayout.setVisibility(View.GONE);
            previewCountdown = previewTotalTime;
            // Without a pending seat or its user there is nothing to link, so the overlay only
            // closes.
            if (currentLinkData == null) {
                return;
            }
            if (currentLinkData.getUser() == null) {
                return;
            }
            sendApplyCancel(currentLinkData.getUser().getUid());
            BaseContent msg = new InteractPreviewMsgContent(currentLinkData.getUser().getUid(), 1);
            msg.setIsMine(true);
            EventBus.getDefault().post(msg);
            log("uid:" + currentLinkData.getUser().getUid() + "   ---- postion: " + currentLinkData.getPostion());
            KewlLiveLogger.log("SevenVcall  mVcallPreviewAgreeuid:" + currentLinkData.getUser().getUid() + "   ---- postion: " + currentLinkData.getPostion());
            finishLink(currentLinkData);


        }
    }


    @Override
    public void onMixStreamSuccess2() {
        log("vcallMisStreamSuccess");
        KewlLiveLogger.log("SevenVcall  vcallMisStreamSuccess");
    }

    @Override
    public void onRemoteVideoEnd2(String uid) {
        // Handles a stream ending in this order. The guest's dialogs close, a pending preview for
        // them is dropped, and their calling seat is ended. In mode 2 their turn finishes, and the
        // open mode dialogs refresh. Last, the whole room ends if no guest seat is still calling.
        if (callback != null) {
            callback.onUserStateChanged(false, false, uid);
        }
        log("vcallStop  XXX走了uid:  " + uid);
        KewlLiveLogger.log("SevenVcall  vcallStopvcallStop  XXX走了uid:  " + uid);
        if (vcallDialog != null && vcallDialog.getUid().equals(uid)) {
            vcallDialog.dismiss();
        }
        // The leaving user was still in preview. The countdown stops, the overlay hides, the
        // application is cancelled and currentLinkData is freed, so a new applicant can be
        // accepted.
        if (currentLinkData != null && currentLinkData.getUser() != null && currentLinkData.getUser().getUid().equalsIgnoreCase(uid)) {
            handler.removeMessages(1);
            previewLayout.setVisibility(View.GONE);
            sendApplyCancel(currentLinkData.getUser().getUid());
            previewCountdown = previewTotalTime;
            currentLinkData = null;
        }
        // Only a seat already marked calling is ended here. askUserToEnd needs that seat's entry,
        // which findTalkingIndex locates again.
        if (findTalkingIndex(uid) != -1) {
            if (mDialogVCallQuit != null) {
                mDialogVCallQuit.dismiss();
            }

            askUserToEnd(uid, vcallDataList.get(findTalkingIndex(uid)), false);
        }
        if (nineTalkMode == 2) {
            // The turn ends when the leaving user was the speaker, or when the speaking seat has
            // already lost its user. Calling onFinish runs the timer's end-of-turn handling
            // immediately rather than waiting out the countdown.
            boolean talkEnd = false;
            if (talkingData != null) {
                if (talkingData.getUser() != null && talkingData.getUser().getUid().equalsIgnoreCase(uid)) {
                    talkEnd = true;
                }
                if (talkingData.getUser() == null) {
                    talkEnd = true;
                }
            }
            if (talkCountDown != null && talkEnd) {
                talkCountDown.onFinish();
            }
        }
        if (nineTalkMode == 3) {
            refreshPushTalkList();
        }
        refreshTalkMain();

        // This check runs after the leaving guest's seat was ended above. The host seat is
        // skipped, so any other calling seat with a user keeps the room going and returns early.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).ismVcallIng() && vcallDataList.get(i).getUser() != null && i != Beam9DimensUtils.hostIndex) {
                //房间里还有人连麦
                isVcallIng = true;
                return;
            }
        }
        //房间没人连麦 结束整个房间

        SevenHostNullUserMessage sevenHostNullUserMessage = new SevenHostNullUserMessage(true, mVid, new NullUserCallback(this));
        // The last guest has gone. The server is told that the room has no linked users, every
        // remaining guest seat is ended and isVcallIng is cleared.
        HttpManager.getInstance().send(sevenHostNullUserMessage);
        askUserToEnd("", null, true);
        isVcallIng = false;


    }

    @Override
    public void onHintText(String hintMessage) {
        // The hint text is written into the host seat's diamond field.
        if (hostData != null && hostData.getBaseSevenInformationHostGroupView() != null) {
            hostData.getBaseSevenInformationHostGroupView().setDiamond("" + hintMessage);
        }
    }

    public List<SevenVcallData> getUserList() {
        return vcallDataList;
    }

    public final void setUserMute(String uid, boolean mute) {
        // uid must be non-null. When the host mutes itself, the request uses the self flag and
        // MuteSelfCallback. A guest must be calling, or nothing is sent, and the guest's seat view
        // goes to MuteCallback so the reply can update it.
        if (uid.equals(AccountManager.getInst().getCurrentUserId())) {
            SevenSetUserMuteMessage sevenSetUserMuteMessage = new SevenSetUserMuteMessage(true, mute, mVid, uid, "8", true, new MuteSelfCallback(this, mute));
            HttpManager.getInstance().send(sevenSetUserMuteMessage);
        } else {
            int index = findTalkingIndex(uid);
            if (index == -1) {
                return;
            }
            final SevenInformationGroupView muteImgView = vcallDataList.get(index).getBaseSevenInformationGroupView();
            SevenSetUserMuteMessage sevenSetUserMuteMessage = new SevenSetUserMuteMessage(true, mute, mVid, vcallDataList.get(index).getUser().getUid(), "8", false, new MuteCallback(this, mute, muteImgView));
            HttpManager.getInstance().send(sevenSetUserMuteMessage);
        }
    }

    public final void setUserMuteState(String uid, boolean mute) {
        // Changes only the local flag on a calling seat's user; nothing goes to the server. A uid
        // that is unknown or not calling is ignored.
        SevenVcallData vcallData = findTalkingData(uid);
        if (vcallData == null) {
            return;
        }
        if (vcallData.getUser() == null) {
            return;
        }
        vcallData.getUser().setMute(mute);
    }

    public boolean isVcallIng() {
        return isVcallIng;
    }


    @Override
    public void startTalkTimer() {
        super.startTalkTimer();
        // talkModeDuration is in seconds. For example, 60 gives a 60000 ms timer ticking every second.
        talkCountDown = new MyCountDownTimer(talkModeDuration * 1000L, 1000);
        talkCountDown.setCountDownListener(countDownListener);
        talkCountDown.start();
    }

    @Override
    public void stopTalkTimer() {
        super.stopTalkTimer();
    }

    public final void initSkipView() {
        // mContext must be an Activity and container must already be set, which is why this runs
        // inside attachView.
        skipView = (FrameLayout)
                ((Activity) mContext).getLayoutInflater().inflate(R.layout.vcall_inorder_skip_view, null);
        // An 80x30 dp button whose left edge sits 90 dp in from the window's right edge and 132 dp
        // above the content height. For example, a 1080 px window at density 3 gives leftMargin
        // 1080 - 270 = 810.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.dp2px(80), DimenUtils.dp2px(30));
        params.leftMargin = DimenUtils.getWindowWidth() - DimenUtils.dp2px(90);
        params.topMargin = DimenUtils.getContentHeight2() - DimenUtils.dp2px(132);
        params.gravity = Gravity.NO_GRAVITY;
        skipView.setLayoutParams(params);
        skipHeadView = skipView.findViewById(R.id.vcall_skip_head);
        ImageView imageView = skipView.findViewById(R.id.iv_voice_signal);
        // The signal image's background must be an AnimationDrawable for this cast to hold.
        signalAnimation = (AnimationDrawable) imageView.getBackground();
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 the host can end the current turn early: onFinish runs the end-of-turn
                // path and the skip is reported as action 7. In other modes the tap does nothing.
                if (!canClick()) return;
                if (nineTalkMode == 2 && talkCountDown != null) {
                    talkCountDown.onFinish();
                    reportJoin(7);
                }
            }
        });
        container.addView(skipView);
    }

    public final void openContributionList(String anchorId) {
        // An empty anchor id opens nothing.
        if (TextUtils.isEmpty(anchorId)) {
            return;
        }

        mGroupContributionListDialog = new GroupLiveContributionListDialog(
                (BaseActivity) mContext, mVid, anchorId,
                new ContributionCallback(SevenVcallHostControl.this));
        // The dialog is shown only when mIVcallCallBack is set.
        if (mIVcallCallBack != null && mGroupContributionListDialog != null) {
            mGroupContributionListDialog.show();

            mIVcallCallBack.onRetry();
            mIVcallCallBack.onPause();
        }
    }

    public void getGroupLiveApplyOrCancelMsg(SevenLiveApplyCancelMsgContent lianmaiMsg) {

        // Free-join path. It is accepted only in control mode 1 and only for a message whose type
        // and jointype are both 1.
        if (controlMode != 1) {
            log("当前模式不是自由加入");
            return;
        }
        // lianmaiMsg is dereferenced from the next check onward, so callers must pass a non-null
        // message.
        if (lianmaiMsg != null && (lianmaiMsg.getGroupLiveApplyOrCancelData().type != 1 || lianmaiMsg.getGroupLiveApplyOrCancelData().jointype != 1)) {
            log("观众加入的模式有问题");
            return;
        }
        // Rejects a user who is already calling and a seat that is already calling. isIndexTalking
        // treats an index past the end as free, so the index must still lie within the list for
        // the get below.
        if (findTalkingIndex(lianmaiMsg.getGroupLiveApplyOrCancelData().uid) != -1) {
            log("此人正在连麦");
            return;
        }
        if (isIndexTalking(lianmaiMsg.getGroupLiveApplyOrCancelData().index)) {
            log("此处正在连麦");
            return;
        }
        int index = lianmaiMsg.getGroupLiveApplyOrCancelData().index;

        // Removes this uid from any other seat entry, so the user ends up on exactly one seat.
        // Calling seats were ruled out above, so only entries that are not calling get cleared.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i) == null) {
                continue;
            }
            if (vcallDataList.get(i).getUser() != null && vcallDataList.get(i).getUser().getUid().equalsIgnoreCase(lianmaiMsg.getGroupLiveApplyOrCancelData().uid)) {
                vcallDataList.get(i).setvCallUser(null);
            }
        }

        VCallUser user = new VCallUser();
        user.setUid(lianmaiMsg.getGroupLiveApplyOrCancelData().uid);
        user.setNickname(lianmaiMsg.getGroupLiveApplyOrCancelData().uname);
        user.setFace(lianmaiMsg.getGroupLiveApplyOrCancelData().logo);
        user.setLevel(lianmaiMsg.getGroupLiveApplyOrCancelData().level + "");
        user.setVerifyType(lianmaiMsg.getGroupLiveApplyOrCancelData().isVerify + "");
        // Unlike checkApplyUser, this path does not mark the seat calling. onVcallStart does that
        // through getUserInfo once the stream arrives.
        vcallDataList.get(index).setvCallUser(user);
        vcallDataList.get(index).setState(controlMode);
        // Announces the seat assignment on the EventBus and tells qavControl which seat index the
        // user's stream belongs to.
        sendApplyMsg(-1, user.getUid(), index);
        qavControl.setRemoteIndex(user.getUid(), index);
    }

    public String getHostUid() {
        // Returns an empty string rather than null when the host seat, its user or its uid is
        // missing, so callers can call equals on the result without a null check.
        if (hostData == null) {
            return "";
        }
        if (hostData.getUser() == null) {
            return "";
        }
        if (TextUtils.isEmpty(hostData.getUser().getUid())) {
            return "";
        }
        return hostData.getUser().getUid();
    }

    public void getUnionGiftMsgContentMsg(ReciveUnionGiftMsgEvent unionGiftMsgContent) {
        if (unionGiftMsgContent == null) {
            return;
        }
        final GiftMsgContent giftContent = unionGiftMsgContent.giftContent;
        if (giftContent == null) {
            return;
        }
        // Only a gift whose receiver is currently calling updates a seat. The receiver's diamond
        // share and top-three contributors are stored on the user and drawn on that seat.
        if (TextUtils.isEmpty(giftContent.getrUid())) {
            return;
        }
        if (vcallDataList == null || vcallDataList.isEmpty()) {
            return;
        }
        int index = findTalkingIndex(giftContent.getrUid());
        if (index == -1) {
            return;
        }
        VCallUser user = vcallDataList.get(index).getUser();
        if (user == null) {
            return;
        }
        user.setGroupDivideDiamond(giftContent.group_divide_diamond);
        user.setContributionTop3(giftContent.contribution_top3);
        vcallDataList.get(index).getBaseSevenInformationGroupView().setContribution(
                user.getGroupDivideDiamond(), user.getContributionTop3(), true);

    }

    public SevenVcallData getUserInfo(String uid) {

        // Unlike findTalkingIndex, this ignores the calling flag. It therefore also finds a seat
        // assigned to a user whose stream has not started, which onVcallStart depends on. Returns
        // null when no seat with a view and user matches.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).getBaseSevenInformationGroupView() == null || vcallDataList.get(i).getUser() == null) {
                continue;
            }
            if (vcallDataList.get(i).getUser().getUid().equalsIgnoreCase(uid)) {
                return vcallDataList.get(i);
            }
        }
        return null;
    }

    public final void initData() {
        // previewImage must already exist, so initPreviewView runs first. The initial layout
        // request goes out with no newly linked user.
        qavControl = new SevenVcallQavControl(mRecordClient, this);
        qavControl.setRemoteView(previewImage);
        setAllUserLocation(false, null);
    }

    @Override
    public void onStateChanged(boolean show) {
        container.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    public final int getVcallJoinType() {
        // Join type 4 for a voice room and 3 otherwise, used as the type in report.
        if (mNineLiveType == VCALL_NINE_TYPE.VOICE) {
            return 4;
        }
        return 3;
    }

    public int findTalkingIndex(String uid) {
        // Matches uid ignoring case, but only on seats that have a group view, are calling and
        // have a user. Returns -1 when no such seat holds the uid.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).getBaseSevenInformationGroupView() == null) {
                continue;
            }
            if (!vcallDataList.get(i).ismVcallIng()) {
                continue;
            }
            if (vcallDataList.get(i).getUser() == null) {
                continue;
            }
            if (vcallDataList.get(i).getUser().getUid().equalsIgnoreCase(uid)) {
                return i;
            }
        }
        return -1;
    }

    public final void resetTalking() {
        // Clears the speaker, stops the timer, hides the skip button and removes the countdown
        // shown on every calling seat.
        talkingData = null;
        stopTalkTimer();
        setSkipVisible(false);
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (!vcallDataList.get(i).ismVcallIng()) {
                continue;
            }

            if (vcallDataList.get(i).getBaseSevenInformationGroupView() != null) {
                vcallDataList.get(i).getBaseSevenInformationGroupView().showTalkCountDown(false, 0);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. In mode 2, a message for this room that names the
     * current speaker passes the turn to the next speaker.
     */
    public void onEventMainThread(PassMuteContentMessage detailMsg) {
        if (detailMsg == null) {
            return;
        }
        if (nineTalkMode != 2) {
            return;
        }
        if (TextUtils.isEmpty(mVid) || TextUtils.isEmpty(detailMsg.getUid())) {
            return;
        }
        if (!mVid.equals(detailMsg.getVid())) {
            return;
        }
        if (talkingData == null) {
            return;
        }
        if (talkingData.getUser() == null) {
            return;
        }
        if (detailMsg.getUid().equalsIgnoreCase(talkingData.getUser().getUid())) {
            handleOrderTalk(2);
        }
    }

    @Override
    public void onRemoteAudioVolume(String uid, int vol) {
        // volumeLevel only rises here. From 0 it goes to 1 on a volume of at least 1, or straight
        // to 2 on at least 5, and from 1 it goes to 2 on at least 5. Samples for any uid move it.
        if (volumeLevel == 0 && vol >= 5) {
            log("onRemoteAudioVolume 2");
            volumeLevel = 2;
        } else if (volumeLevel == 0 && vol >= 1) {
            log("onRemoteAudioVolume 1");
            volumeLevel = 1;
        } else if (volumeLevel == 1 && vol >= 5) {
            log("onRemoteAudioVolume 2");
            volumeLevel = 2;
        }
        // Host's own volume: the talking indicator is pushed on every tenth sample. A loud sample
        // (5 or more) sets talking and jumps the counter to 9, so the next sample pushes it. For
        // example, with the counter at 3 a volume of 7 makes talking true, and the next call
        // reaches 10 and shows it.
        if (uid.equals(AccountManager.getInst().getCurrentUserId())) {
            volumeCounter++;
            if (volumeCounter % 10 == 0) {
                hostData.getBaseSevenInformationHostGroupView().setTalking(talking);
                talking = false;
            } else {
                if (vol >= 5) {
                    talking = true;
                    volumeCounter = 9;
                }
            }
            // The count passes 1800 only once per quiet stretch, so the warning can trigger again
            // only after a loud sample resets the count to 0.
            if ((vol < 5) && (CloudConfigDefine.isCloseVoiceMute())) {
                silentCount++;
            } else {
                silentCount = 0;
            }

            Log.i("wwx", "volumeStopCount=" + silentCount);
            if (silentCount == 1800) {
                showVolumeWarning();
            }
        } else {
            // A guest's volume is stored on their seat only while that seat is calling.
            int index = findTalkingIndex(uid);
            if (index != -1) {
                vcallDataList.get(index).setVolume(vol);
            }


        }
        Log.d(TAG, "onRemoteAudioVolume: lxzlxz  uid  :  " + uid + "    vo:   " + vol);
    }

    @Override
    public void onAudioVolume(int vol) {
    }

    public final void initPreviewView() {
        // mContext must be an Activity and rootView must already be assigned, so this runs inside
        // attachView after rootView is set.
        previewLayout = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.vcall_preview_uplive_layout, null);
        previewCenterLayout = (RelativeLayout) previewLayout.findViewById(R.id.vcall_preview_center);
        previewImage = (ImageView) previewLayout.findViewById(R.id.vcall_preview_img);
        previewTimeView = (TextView) previewLayout.findViewById(R.id.vcall_preview_time);
        previewCloseView = (ImageView) previewLayout.findViewById(R.id.vcall_preview_close);
        previewAgreeView = (ImageView) previewLayout.findViewById(R.id.vcall_preview_agree);
        rootView.addView(previewLayout);

        // One listener serves both buttons. Each click first hides the overlay, stops the
        // countdown ticks, resets the counter to 10 and cancels the application, so no later tick
        // acts on this guest.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLinkData == null || currentLinkData.getUser() == null) {
                    return;
                }
                previewLayout.setVisibility(View.GONE);
                handler.removeMessages(1);
                previewCountdown = previewTotalTime;
                sendApplyCancel(currentLinkData.getUser().getUid());
                int id = v.getId();
                // On close, the guest's call is ended while currentLinkData still points at the
                // seat, and a preview result of 0 is posted (agree posts 1). The seat is then
                // emptied and freed before report action 30.
                if (id == R.id.vcall_preview_close) {
                    String uid = "";
                    if (currentLinkData.getUser() != null) {
                        uid = currentLinkData.getUser().getUid();
                    }
                    if (!StringUtil.isNullOrEmpty(uid)) {
                        askUserToEnd(uid, currentLinkData, false);
                        BaseContent msg = new InteractPreviewMsgContent(uid, 0);
                        msg.setIsMine(true);
                        EventBus.getDefault().post(msg);
                    }

                    // getPostion is used as the list index, which relies on the position order set
                    // up by attachView. The seat is marked not calling and its user removed here,
                    // in addition to whatever askUserToEnd did.
                    vcallDataList.get(currentLinkData.getPostion()).setmVcallIng(false);
                    vcallDataList.get(currentLinkData.getPostion()).setvCallUser(null);
                    currentLinkData = null;
                    if (callback != null) {
                        callback.onUserStateChanged(false, false, uid);
                    }
                    report(30);
                } else if (id == R.id.vcall_preview_agree
                        && currentLinkData != null && currentLinkData.getUser() != null) {
                    // Agree links the guest the same way countdown expiry does, then reports
                    // action 29.
                    BaseContent msg = new InteractPreviewMsgContent(currentLinkData.getUser().getUid(), 1);
                    msg.setIsMine(true);
                    EventBus.getDefault().post(msg);
                    log("uid:" + currentLinkData.getUser().getUid() + "   ---- postion: " + currentLinkData.getPostion());
                    log("SevenVcall  mVcallPreviewAgreeuid:" + currentLinkData.getUser().getUid() + "   ---- postion: " + currentLinkData.getPostion());
                    finishLink(currentLinkData);
                    report(29);
                }
            }
        };
        previewCloseView.setOnClickListener(listener);
        previewAgreeView.setOnClickListener(listener);
    }

    public final void report(int action) {
        // Reports an action for this room with the join type from getVcallJoinType and the
        // free-mode flag. The actions used in this class are 29 for agree, 30 for close and 31 for
        // an accepted application.
        int type = getVcallJoinType();
        SevenVcallAudienceControl.report(mVid, true, action, type, isFreeMode());
    }

    public final SevenVcallData findTalkingData(String uid) {
        // Uses the same filter as findTalkingIndex but returns the seat entry instead of its
        // index, or null.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).getBaseSevenInformationGroupView() == null) {
                continue;
            }
            if (!vcallDataList.get(i).ismVcallIng()) {
                continue;
            }
            if (vcallDataList.get(i).getUser() == null) {
                continue;
            }
            if (vcallDataList.get(i).getUser().getUid().equalsIgnoreCase(uid)) {
                return vcallDataList.get(i);
            }
        }
        return null;
    }

    public String buildUserJson() {
        // Returns "[]" when there are no seats. Each calling seat with a user, the host included,
        // becomes one object holding its interview rectangle, seat index and a fixed 368x640
        // stream size. A JSONException drops only that seat.
        JSONArray array = new JSONArray();
        if (vcallDataList == null || vcallDataList.size() <= 0) {
            return array.toString();
        }
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i) == null) continue;
            if (!vcallDataList.get(i).ismVcallIng()) continue;
            if (vcallDataList.get(i).getUser() == null) continue;
            SevenVcallData data = vcallDataList.get(i);
            JSONObject userObject = new JSONObject();
            try {
                userObject.put("uid", data.getUser().getUid());
                userObject.put("interviewx", data.getInterviewX());
                userObject.put("interviewy", data.getInterviewY());
                userObject.put("interviewwidth", data.getInterviewWidth());
                userObject.put("interviewheight", data.getInterviewHeight());
                userObject.put("streamwidth", 368);//收流宽
                userObject.put("streamheight", 640);//收流高
                // cameraopen holds 1 when the seat's camera is closed and 0 otherwise.
                userObject.put("cameraopen", data.isCameraClosed() ? 1 : 0);
                userObject.put("index", data.getPostion());
                array.put(userObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return array.toString();
    }

    public final void dismissUserVcall(String uid) {
        // Only a calling user can be ended. The host is asked to confirm, and any open user dialog
        // is closed.
        int index = findTalkingIndex(uid);
        if (index == -1) {
            return;
        }
        showHostEndDialog(vcallDataList.get(index));
        if (vcallDialog != null) {
            vcallDialog.dismiss();
        }
    }


    public void showPushTalkList() {
        // The dialog gets a copy of the seats without the host seat. It is created once and
        // reused, and a call while it is showing does nothing.
        ArrayList<SevenVcallData> connectList = new ArrayList<>();
        connectList.addAll(vcallDataList);
        connectList.remove(hostData);
        if (pushTalkListDialog == null) {
            pushTalkListDialog = new HostVCallPushTalkListDialog(mContext, new PushTalkCallback(this));
            pushTalkListDialog.showDialog(true, nineTalkMode, connectList);
        } else if (!pushTalkListDialog.isDialogShowing()) {
            pushTalkListDialog.showDialog(true, nineTalkMode, connectList);
        }
    }

    public final void sendApplyCancel(String userId) {
        // Sent by every path here that ends a preview: close, agree, countdown expiry and the
        // pending guest leaving.
        ApplyOrCancelMessage applyOrCancelMessage = new ApplyOrCancelMessage("8", mVid, userId, "0", new ApplyCallback(this));
        HttpManager.getInstance().send(applyOrCancelMessage);
    }

    @Override
    public void onStopVcall() {
        // The order matters here. Pending handler messages and callbacks are removed so no preview
        // tick or application timeout fires after teardown. The dialogs are closed, and qavControl
        // is used a last time before it is cleared at the end. After this, any path that touches
        // qavControl needs initData to run again.
        super.onStopVcall();
        log("destroyVcall   ");
        if (mIVcallCallBack != null) {
            mIVcallCallBack.onMuteChanged(false);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mGroupContributionListDialog != null) {
            mGroupContributionListDialog.dismiss();
        }
        if (mDialogVCallQuit != null) {
            mDialogVCallQuit.dismiss();
        }
        resetTalking();
        setSkipVisible(false);
        if (positionDialog != null) {
            positionDialog.dismiss();
        }
        if (talkMainDialog != null) {
            talkMainDialog.dismiss();
        }
        if (pushTalkListDialog != null) {
            pushTalkListDialog.dismiss();
        }
        if (talkSetTimeDialog != null) {
            talkSetTimeDialog.dismiss();
        }
        isVcallIng = false;
        qavControl.setVideoEnabled(true, null);

        // Tells the server that no users remain and posts the end event with 0, the same event
        // askUserToEnd posts when it ends everyone.
        SevenHostNullUserMessage sevenHostNullUserMessage = new SevenHostNullUserMessage(true, mVid, new EndCallback(this));
        HttpManager.getInstance().send(sevenHostNullUserMessage);
        BaseContent endMsg = new InteractSevenEndContent(0);
        endMsg.setIsMine(true);
        EventBus.getDefault().post(endMsg);
        qavControl.clearCallBack();
        qavControl = null;
    }

    public void showTalkSetTime() {
        // Created once and reused, and opened with the current turn length in seconds. A call
        // while it is showing does nothing.
        if (talkSetTimeDialog == null) {
            talkSetTimeDialog = new HostVCallTalkSetTimeDialog(mContext, new TimeSetCallback(this));
            talkSetTimeDialog.showDialog(true, talkModeDuration);
        } else if (!talkSetTimeDialog.isDialogShowing()) {
            talkSetTimeDialog.showDialog(true, talkModeDuration);
        }
    }


    public void showTalkMainDialog() {
        // Follows the same reuse rule as the other dialogs. It receives the current mode, the turn
        // length, the host seat and the whole seat list.
        if (talkMainDialog == null) {
            talkMainDialog = new HostVCallTalkMainControlDialog(mContext, new MainControlCallback(this));
            talkMainDialog.showDialog(true, nineTalkMode, talkModeDuration, hostData, vcallDataList);
        } else if (!talkMainDialog.isDialogShowing()) {
            talkMainDialog.showDialog(true, nineTalkMode, talkModeDuration, hostData, vcallDataList);
        }

    }

    @Override
    public void release() {
        super.release();
        // Replaces the hint manager after the base class has released its state.
        hintManage = new HostVCallHintManage();
    }

    public void requestUnmuteAll() {
        // A mode 1 request that maps every calling guest, but not the host, to unmuted.
        HashMap<String, Boolean> muteList = new HashMap<String, Boolean>();
        if (vcallDataList != null) {
            for (int i = 0; i < vcallDataList.size(); i++) {
                SevenVcallData vcallData = vcallDataList.get(i);
                if (vcallData == null) {
                    continue;
                }
                if (!vcallData.ismVcallIng() || vcallData.getUser() == null) {
                    continue;
                }
                if (!getHostUid().equals(vcallData.getUser().getUid())) {
                    muteList.put(vcallData.getUser().getUid(), false);
                }
            }
        }

        requestMuteList(1, muteList, null, null, false);
    }

    public boolean isIndexTalking(int index) {
        // An index past the end counts as not calling. The index must not be negative.
        if (vcallDataList == null) {
            return false;
        }
        if (vcallDataList.size() <= index) {
            return false;
        }
        return vcallDataList.get(index).ismVcallIng();
    }

    @Override
    public void startVcall() {

        // Starting the call opens the talk mode dialog and reports join action 1.
        showTalkMainDialog();
        reportJoin(1);

    }

    public final void showVolumeWarning() {
        // Shown at most once. If a user dialog is showing, nothing is shown and warningShown stays
        // false.
        if (!warningShown) {
            if (vcallDialog == null || !vcallDialog.isDialogShowing()) {
                warningDialog = new VcallWarningDialog(mContext);
                warningDialog.show();
                warningShown = true;
            }
        }
    }

    /**
     * Only modes 1, 2 and 3 post a notice, and only when mIVcallCallBack is set.
     */
    public final void sendModeNotice(int mode) {
        if (mode == 1 && mIVcallCallBack != null) {
            mIVcallCallBack.onVcallAddMsg(
                    new SystemMsgContent(ApplicationDelegate.getApplication().getResources().
                            getString(R.string.beam_talk_free_notice)), null);
            return;
        }
        if (mode == 2 && mIVcallCallBack != null) {
            mIVcallCallBack.onVcallAddMsg(
                    new SystemMsgContent(ApplicationDelegate.getApplication().getResources().
                            getString(R.string.beam_talk_order_notice)), null);
            return;
        }
        if (mode == 3 && mIVcallCallBack != null) {
            mIVcallCallBack.onVcallAddMsg(
                    new SystemMsgContent(ApplicationDelegate.getApplication().getResources().
                            getString(R.string.beam_talk_control_notice)), null);
            return;
        }
    }

    public final void refreshTalkMain() {
        // Updates the dialog's mode icons only while the dialog is showing.
        if (talkMainDialog != null && talkMainDialog.isDialogShowing()) {
            talkMainDialog.updateBeamIcons(nineTalkMode);
        }
    }

    public final void refreshPushTalkList() {
        // Rebuilds the seat copy without the host and redraws the list, but only when the dialog
        // is already showing.
        if (pushTalkListDialog != null && pushTalkListDialog.isDialogShowing()) {
            ArrayList<SevenVcallData> connectList = new ArrayList<>();
            connectList.addAll(vcallDataList);
            connectList.remove(hostData);
            pushTalkListDialog.showDialog(true, nineTalkMode, connectList);
        }
    }

    public final SevenVcallData findNextSpeaker(int start) {
        // Scans every list index once, starting after start and wrapping around. It skips the host
        // seat and any seat without a view, a call or a user. For example, with nine seats and
        // hostIndex 4, start 3 checks 5, 6, 7, 8, 0, 1, 2 and finally 3 itself, so a lone guest
        // gets the turn again. Returns null when no seat qualifies.
        SevenVcallData nextData = null;
        for (int i = 0; i < vcallDataList.size(); i++) {
            start++;
            int position = start % vcallDataList.size();
            Log.d(TAG, "InOrder  position  : " + position);
            if (position == Beam9DimensUtils.hostIndex) {
                continue;
            }
            if (vcallDataList.get(position).getBaseSevenInformationGroupView() == null) {
                continue;
            }
            if (!vcallDataList.get(position).ismVcallIng()) {
                continue;
            }
            if (vcallDataList.get(position).getUser() == null) {
                continue;
            }
            nextData = vcallDataList.get(position);
            break;

        }
        return nextData;
    }


    @Override
    public void onVcallStart(String remoteUid) {
        log("vcallStart  XXX来了uid:  " + remoteUid);
        KewlLiveLogger.log("SevenVcall  vcallStartvcallStart  XXX来了uid:  " + remoteUid);
        // A guest's stream has started, so the application timeout is cancelled and the room
        // callback is told. mIVcallCallBack must be set because it is used here without a check.
        isVcallIng = true;
        handler.removeCallbacks(previewTimeoutTask);
        mIVcallCallBack.onRoomMessage(remoteUid);
        mIVcallCallBack.onRetry();
        // getUserInfo finds the reserved seat even before it is calling. Marking it calling here
        // is what lets findTalkingData below see it.
        if (getUserInfo(remoteUid) != null) {
            getUserInfo(remoteUid).setmVcallIng(true);
        }


        // Voice rooms and seats whose state is already active link right away. Otherwise the host
        // first sees the preview countdown.
        if ((mNineLiveType == VCALL_NINE_TYPE.VOICE) || (findTalkingData(remoteUid) != null
                && findTalkingData(remoteUid).isVcallStateActive())) {
            finishLink(findTalkingData(remoteUid));
        } else {
            showPreview();
        }

        // The first guest to arrive in mode 2, when nobody holds the turn yet, starts the
        // rotation.
        if (nineTalkMode == 2 && talkingData == null) {
            setInteractEnabled(true);
            handleOrderTalk(2);
        }
        // In mode 3 a new guest is marked muted locally, the current mode is sent again through
        // notifyTalkMode and the push-talk list redraws.
        if (nineTalkMode == 3) {
            setUserMuteState(remoteUid, true);
            notifyTalkMode(nineTalkMode);
            refreshPushTalkList();
        }

    }

    /**
     * Builds the nine seats in position order, so a seat's vcallDataList index equals its position;
     * every lookup here relies on that. Seats are appended, so vcallDataList is expected empty on
     * entry. The host seat is filled from the account and always marked calling. The other seats
     * start empty and not ready.
     */
    @Override
    public void attachView(ViewGroup rootView) {
        log("initView");
        this.rootView = rootView;
        container = (FrameLayout) rootView.findViewById(R.id.vcall_union_viewstub);
        // Clears views left from any earlier attach before the nine seats are added in order.
        container.removeAllViews();
        SevenVcallData vcallData;
        int index = 0;
        // There are always nine seats, and position i is placed at Beam9DimensUtils.getRect(i).
        for (int i = 0; i < 9; i++) {
            if (i == Beam9DimensUtils.hostIndex) {
                SevenInformationHostGroupView hostView = new SevenInformationHostGroupView(mContext);
                container.addView(hostView);
                hostView.setOnModelClickListener(new GroupViewClickCallback(SevenVcallHostControl.this));
                hostView.setVoiceMode(mNineLiveType == VCALL_NINE_TYPE.VOICE);
                hostData = new SevenVcallData(mContext);
                hostView.setUserName(AccountManager.getInst().getAccountInfo().nickName);
                VCallUser user = new VCallUser();
                user.setAnchorLevel(AccountManager.getInst().getAccountInfo().anchor_level);
                user.setFace(AccountManager.getInst().getAccountInfo().headImgUrl);
                user.setUid(AccountManager.getInst().getCurrentUserId());
                user.setLevel(AccountManager.getInst().getAccountInfo().mUserLevel + "");
                user.setNickname(AccountManager.getInst().getAccountInfo().nickName);
                hostData.setvCallUser(user);
                // In a voice room the host seat is marked camera-closed, which buildUserJson then
                // reports.
                hostData.setCameraClosed(mNineLiveType == VCALL_NINE_TYPE.VOICE);
                hostView.setHeadImage(AccountManager.getInst().getAccountInfo().headImgUrl);
                hostData.setPostion(i);
                Rect rect = Beam9DimensUtils.getRect(i, ApplicationDelegate.getApplication());
                log("rect0:  width:" + rect.width() + " height: " + rect.height() + " left: " + rect.left + "  top: " + rect.top);
                KewlLiveLogger.log("SevenVcallrect0:  width:" + rect.width() + " height: " + rect.height() + " left: " + rect.left + "  top: " + rect.top);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                params.setMarginStart(rect.left);
                params.topMargin = rect.top;
                hostView.setLayoutParams(params);
                hostView.setVisibility(View.VISIBLE);
                hostData.setBaseSevenInformationHostGroupView(hostView);
                hostData.setmVcallIng(true);
                hostData.setRect(rect);
                vcallDataList.add(hostData);
            } else {
                vcallData = new SevenVcallData(mContext);

                container.addView(vcallData.getBaseSevenInformationGroupView());
                vcallData.getBaseSevenInformationGroupView().setOnModelClickListener(modelClickListener);


                Rect rect = Beam9DimensUtils.getRect(i, ApplicationDelegate.getApplication());
                log("rect" + i + ":  width:" + rect.width() + " height: " + rect.height() + " left: " + rect.left + "  top: " + rect.top);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                params.setMarginStart(rect.left);
                params.topMargin = rect.top;
                vcallData.setvCallUser(null);
                vcallData.getBaseSevenInformationGroupView().setLayoutParams(params);
                vcallData.getBaseSevenInformationGroupView().setIsHost(true);
                vcallData.getBaseSevenInformationGroupView().setVoiceMode(mNineLiveType == VCALL_NINE_TYPE.VOICE);
                vcallData.getBaseSevenInformationGroupView().setVisibility(View.VISIBLE);
                vcallData.getBaseSevenInformationGroupView().setImageNoUserVis(true);
                // In control mode 0 each guest seat gets its own placeholder from noUserResIds,
                // indexed by the count of guest seats so far. With the host among the nine that
                // count runs 0 to 7. Other modes share one placeholder.
                vcallData.getBaseSevenInformationGroupView().setImageNoUserRes(controlMode == 0 ? noUserResIds[index] : R.drawable.nine_free_nouser);
                vcallData.getBaseSevenInformationGroupView().setUserInfoVisible(false);
                vcallData.setVcallReady(false);
                // seat numbers skip the host seat
                if (i < Beam9DimensUtils.hostIndex) {
                    // Guest numbers run without a gap for the host: seats before the host show i +
                    // 1 and seats after it show i. For example, with hostIndex 4, positions 0 to 3
                    // show 1 to 4 and positions 5 to 8 show 5 to 8.
                    vcallData.getBaseSevenInformationGroupView().setNum(i + 1);
                } else {
                    vcallData.getBaseSevenInformationGroupView().setNum(i);
                }
                index++;
                vcallData.setRect(Beam9DimensUtils.getRect(i, ApplicationDelegate.getApplication()));
                vcallData.setPostion(i);
                vcallDataList.add(vcallData);
            }

        }
        // initPreviewView must run before initData, which hands previewImage to qavControl.
        // initSkipView adds its view to the container set above.
        initPreviewView();
        initSkipView();
        initData();
        if (mNineLiveType == VCALL_NINE_TYPE.VOICE && mIVcallCallBack != null) {
            mIVcallCallBack.onMuteChanged(true);
        }
        // mIVcallCallBack must be set by now; this call is not guarded.
        mIVcallCallBack.setLocalEnabled(isLocalEnabled());
    }

    @Override
    public void detachView(ViewGroup container) {
        // Clears the group that is passed in, not the container field that attachView set.
        container.removeAllViews();
    }

    @Override
    public void onRemoteStreamUrl2(String uid, String url) {
        // Reports the guest's stream url to the server with the active flag true. askUserToEnd
        // sends the same request with an empty url and false.
        log("vcallRemoteStreamUrl :  userid:  " + uid + "   url:  " + url);
        KewlLiveLogger.log("SevenVcall  vcallRemoteStreamUrl" + uid + "   url:  " + url);
        SevenSetUserStateMessage sevenSetUserStateMessage = new SevenSetUserStateMessage(true, mVid, url, uid, mRecordClient.getSDKtype(), true, new StreamUrlCallback(this));
        HttpManager.getInstance().send(sevenSetUserStateMessage);

    }

    @Override
    public void onJoinTypeChanged(int joinType, boolean invalid) {
        // After the base class applies the change, the new join mode is announced in chat and in a
        // one-second toast.
        super.onJoinTypeChanged(joinType, invalid);
        if (isFreeMode() && mIVcallCallBack != null) {

            String hintText = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_audience_apply_msg);
            mIVcallCallBack.onVcallAddMsg(
                    new SystemMsgContent(hintText), null);
            CustomToast.showToast(ApplicationDelegate.getApplication(), hintText, 1000);
        } else if (!isFreeMode() && mIVcallCallBack != null) {

            String hintText = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_host_switch_normal);
            mIVcallCallBack.onVcallAddMsg(
                    new SystemMsgContent(hintText), null);
            CustomToast.showToast(ApplicationDelegate.getApplication(), hintText, 1000);
        }
    }

    @Override
    public boolean checkApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo lianmaiMsg) {
        log("SevenVcall  linkUser" + lianmaiMsg.uname + "    id:   " + lianmaiMsg.uid);
        // Application path, accepted only in control mode 0. Only one applicant is handled at a
        // time, tracked through currentLinkData.
        if (controlMode != 0) {
            log("模式不正确");
            return false;
        }
        if (currentLinkData != null) {
            log("已经正在操作 不要再申请了");
            return false;
        }

        // Takes the lowest free guest seat. The seat is marked calling at once, so it counts as
        // taken before the applicant's stream arrives.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).ismVcallIng()) {
                continue;
            }
            if (vcallDataList.get(i).getBaseSevenInformationGroupView() == null) {
                continue;
            }
            if (i == Beam9DimensUtils.hostIndex) {
                continue;
            }
            VCallUser user = new VCallUser();
            user.setUid(lianmaiMsg.uid);
            user.setNickname(lianmaiMsg.uname);
            user.setFace(lianmaiMsg.logo);
            user.setLevel(lianmaiMsg.level + "");
            user.setAnchorLevel(lianmaiMsg.anchorLevel);
            user.setVerifyType(lianmaiMsg.isVerify + "");
            vcallDataList.get(i).setvCallUser(user);
            currentLinkData = vcallDataList.get(i);
            currentLinkData.setmVcallIng(true);
            currentLinkData.setState(controlMode);
            break;
        }
        // Every guest seat is already calling, so a toast says the room is full and the
        // application is refused.
        if (currentLinkData == null) {
            ToastUtils.showToast(mContext, R.string.seven_link_full, Toast.LENGTH_LONG);
            log("都满了  连你妹");
            return false;
        }
        // The 30-second timeout stays pending until showPreview or onVcallStart removes it when
        // the stream arrives.
        handler.postDelayed(previewTimeoutTask, 30000);

        // qavControl starts showing the applicant's stream in the preview image. The seat
        // assignment is then announced and registered with qavControl before report action 31.
        qavControl.setRemotePreview(lianmaiMsg.uid);

        sendApplyMsg(-1, lianmaiMsg.uid, currentLinkData.getPostion());

        qavControl.setRemoteIndex(currentLinkData.getUser().getUid(), currentLinkData.getPostion());
        log("link:   mNowCurrentUser: " + currentLinkData.getPostion() + "  uid: " + currentLinkData.getUser().getUid());
        report(31);
        return true;
    }


    @Override
    public void onRoomDisconnect2(int errCode, String errMsg) {
        if (callback != null) {
            callback.onRoomDisconnected(errCode, errMsg);
        }
    }

    public final void showHostEndDialog(SevenVcallData aData) {
        // Only one confirmation dialog exists at a time. Without a context or a seat user nothing
        // is shown. The yes button is handed the seat to end.
        if (mDialogVCallQuit != null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (aData == null) {
            return;
        }
        if (aData.getUser() == null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.co_broadcast_finish_by_broadcaster_new, aData.getUser().getNickname()));
        builder.setPositiveButton(R.string.yes, new DialogPositiveCallback(this, aData));
        builder.setNegativeButton(R.string.no, new DialogNegativeCallback(this));
        mDialogVCallQuit = builder.create();
        mDialogVCallQuit.setOnDismissListener(new DialogDismissCallback(this));
        mDialogVCallQuit.setCanceledOnTouchOutside(true);
        mDialogVCallQuit.show();
    }

    public final void rebindUser(SevenVcallData aData) {
        if (aData == null) {
            return;
        }

        // Rebinds the seat's views to its user and recomputes the seat rectangle from its
        // position.
        aData.bindUser();
        aData.setRect(Beam9DimensUtils.getRect(aData.getPostion(), ApplicationDelegate.getApplication()));
    }

    public final void sendApplyMsg(int msgType, String uid, int screenIndex) {
        log("sendApplyMsg" + uid);
        // The message type is 9 for a voice room and 8 otherwise. The message carries the room,
        // the host's account details, the target uid and the seat index.
        InteractSevenApplyMsgContent msg = new InteractSevenApplyMsgContent(
                screenIndex, mRecordClient.getRoomId(), mNineLiveType == VCALL_NINE_TYPE.VOICE ? 9 : 8,
                mRecordClient.getSolutionId(), AccountManager.getInst().getAccountInfo().uid,
                AccountManager.getInst().getAccountInfo().nickName, AccountManager.getInst().getAccountInfo().headImgUrl,
                uid, msgType);
        // The previewing flag is "1" only outside voice rooms and only when the room is not in
        // free mode.
        if (mNineLiveType != VCALL_NINE_TYPE.VOICE && !isFreeMode()) {
            msg.setisPreviewing("1");
        } else {
            msg.setisPreviewing("0");
        }
        msg.setIsMine(true);
        EventBus.getDefault().post(msg);
    }

    public final void showVcallDialog(SevenVcallData data, int type) {
        // Only one user dialog exists at a time; any open one is dismissed before the new one is
        // shown.
        if (vcallDialog != null) {
            vcallDialog.dismiss();
        }
        vcallDialog = new VcallDialog(mContext, data, type, mNineLiveType, nineTalkMode, new VcallDialogCallback(this));
        vcallDialog.show();
    }

    public void setMuteState(SevenUserMuteMsgContent content) {
        log("setMuteState   msg: " + content);
        int index = findTalkingIndex(content.getUid());
        if (index == -1) {
            return;
        }
        // type 1 is what gets recorded as muted further down. It shows the audio marker and, in
        // mode 3, clears the talk-control tag, while type 0 does the opposite.
        if (content.getType() == 1) {
            vcallDataList.get(index).getBaseSevenInformationGroupView().setAudioShow(true);
            if (nineTalkMode == 3) {
                vcallDataList.get(index).getBaseSevenInformationGroupView().setTalkControlTag(false);
            }
        } else {
            vcallDataList.get(index).getBaseSevenInformationGroupView().setAudioShow(false);
            if (nineTalkMode == 3) {
                vcallDataList.get(index).getBaseSevenInformationGroupView().setTalkControlTag(true);
            }
        }
        // For a change the user made to themselves, muting disables the seat's mute control and
        // unmuting enables it.
        if (content.getIsself() == 1 && content.getType() == 1) {
            vcallDataList.get(index).getBaseSevenInformationGroupView().setMuteViewEnable(false);
        } else if (content.getIsself() == 1 && content.getType() == 0) {
            vcallDataList.get(index).getBaseSevenInformationGroupView().setMuteViewEnable(true);
        }
        // Outside mode 1, the voice-closed marker is cleared and the mute control is enabled only
        // when unmuted. Guests, but not the host, also record the muted flag before the push-talk
        // list redraws.
        if (nineTalkMode != 1) {
            vcallDataList.get(index).getBaseSevenInformationGroupView().setVoiceClose(false);
            vcallDataList.get(index).getBaseSevenInformationGroupView().setMuteViewEnable(content.getType() == 0);
            VCallUser user = vcallDataList.get(index).getUser();
            if (user != null && !getHostUid().equals(user.getUid())) {
                user.setMuted(content.getType() == 1);
            }
            refreshPushTalkList();
        }
        // An open dialog for this user shows the new mute state when the change was the user's
        // own, and the current mode otherwise.
        if (vcallDialog != null && vcallDialog.getUid().equals(content.getUid()) && vcallDialog.isDialogShowing()) {
            if (content.getIsself() == 1) {
                vcallDialog.updateMuteState(content.getType() == 1, nineTalkMode);
            } else if (content.getIsself() == 0) {
                vcallDialog.updateTalkMode(nineTalkMode);
            }
        }
        if (mIVcallCallBack != null) {
            mIVcallCallBack.onMuteChange();
        }
    }

    public final void setAllUserLocation(boolean linked, SevenVcallData data) {
        if (data != null) {
            // When data is given, its user must be non-null, because this log line reads its uid.
            log("setAllUserLocationuid:" + data.getUser().getUid() + "   ---- postion: " + data.getPostion());
        }
        // Sends the full seat layout, host included, with the fixed 368x640 stream size. Only a
        // linked call with a real user also posts the link success event.
        VcallSetUserTqavUserMessage message = new VcallSetUserTqavUserMessage(true, hostData, mVid, 368, 640, vcallDataList, new LocationCallback(this, data));
        HttpManager.getInstance().send(message);
        if (linked && data != null && data.getUser() != null) {
            BaseContent msg = new InteractSevenSuccessMsgContent(data);
            msg.setIsMine(true);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * With endAll false, data must be non-null and uid is that seat's user. With endAll true, uid
     * and data are ignored and every guest seat is ended. Either way the new layout is sent, then
     * the live callback is told whether any guest seat is still calling.
     */
    public final void askUserToEnd(String uid, SevenVcallData data, boolean endAll) {
        log("askUserToEnd ::  userId: " + uid + "  vcallData:  " + data);
        if (!endAll) {
            qavControl.removeRemoteIndex(uid, data.getPostion());
            data.endVcall();
            BaseContent msg = new InteractSevenEndUserMsgContent(uid);
            msg.setIsMine(true);
            EventBus.getDefault().post(msg);
            SevenSetUserStateMessage sevenSetUserStateMessage = new SevenSetUserStateMessage(true, mVid, "", uid, mRecordClient.getSDKtype(), false, new EndUserCallback(this));
            HttpManager.getInstance().send(sevenSetUserStateMessage);
        } else {
            for (int i = 0; i < vcallDataList.size(); i++) {
                if (vcallDataList.get(i).ismVcallIng() && vcallDataList.get(i).getUser() != null && i != Beam9DimensUtils.hostIndex) {
                    qavControl.removeRemoteIndex(vcallDataList.get(i).getUser().getUid(), vcallDataList.get(i).getPostion());
                    vcallDataList.get(i).endVcall();
                }
            }
            BaseContent endMsg = new InteractSevenEndContent(0);
            endMsg.setIsMine(true);
            EventBus.getDefault().post(endMsg);
        }
        setAllUserLocation(false, null);
        // Unlike the earlier loop, this one does not require a user, so any calling guest seat
        // counts as remaining. mIVcallCallBack must be set.
        for (int i = 0; i < vcallDataList.size(); i++) {
            if (vcallDataList.get(i).ismVcallIng() && i != Beam9DimensUtils.hostIndex) {
                mIVcallCallBack.onVcallUserEmpty(3, false);
                return;
            }
        }
        mIVcallCallBack.onVcallUserEmpty(3, true);
    }

    public void finishLink(SevenVcallData data) {
        // Steps run in this order: clear the preview stream, rebind and lay out the seat, send the
        // layout together with the success event. Only then is currentLinkData cleared, so the
        // next applicant can be taken.
        qavControl.clearRemotePreview();
        rebindUser(data);
        callback.onStreamLayoutChanged(null, 0);
        setAllUserLocation(true, data);
        currentLinkData = null;
    }

    @Override
    public void switchJoinType(int joinType, NineVcallBaseControl.SwitchJoinResult result, boolean byUser) {
        // Without a result holder nothing is sent. The reply callback receives the requested join
        // type and the result holder.
        if (result == null) {
            return;
        }
        SevenSwitchJoinTypeMessage message = new SevenSwitchJoinTypeMessage(true, mVid, joinType, 8, true, new SwitchJoinCallback(this, joinType, result));
        HttpManager.getInstance().send(message);
    }

    public static void reportClick(int pageType, int action, String liveId, int clickType) {
        // Sends one click event carrying the page type, action, click type, current user id and
        // live id.
        DualTracerImpl.createInfocTracer("kewl_live_click_show_reportsingle")
                .setV("pagetype", pageType)
                .setV("action", action)
                .setV("clicktype", clickType)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveId)
                .report();
    }

    public void requestMuteByMode(VCallUser vUser, boolean isMute) {
        // Mode 3 request. Outside mode 3 every other calling guest is muted, while inside mode 3
        // each guest keeps its current flag. The target user's value is put last so it overrides.
        // Example: from mode 1 with isMute false, every guest except vUser is muted and vUser is
        // unmuted.
        HashMap<String, Boolean> muteList = new HashMap<String, Boolean>();
        if (vcallDataList != null) {
            for (int i = 0; i < vcallDataList.size(); i++) {
                SevenVcallData vcallData = vcallDataList.get(i);
                if (vcallData == null) {
                    continue;
                }
                if (!vcallData.ismVcallIng() || vcallData.getUser() == null) {
                    continue;
                }
                if (!getHostUid().equals(vcallData.getUser().getUid())) {
                    if (nineTalkMode != 3) {
                        muteList.put(vcallData.getUser().getUid(), true);
                    } else {
                        muteList.put(vcallData.getUser().getUid(), vcallData.getUser().isMute());
                    }
                }
            }
        }
        if (vUser != null) {
            muteList.put(vUser.getUid(), isMute);
        }
        requestMuteList(3, muteList, null, vUser, isMute);
    }

    public void requestMuteList(int mode, HashMap<String, Boolean> map, SevenVcallData arrayList, final VCallUser vUser, final boolean isMute) {
        // talkModeDuration goes with every mode request. MuteListCallback receives the same mode,
        // speaker, user and flag that applyTalkMode takes.
        SevenHostGetListMuteMessage sevenHostGetListMuteMessage = new SevenHostGetListMuteMessage(true, AccountManager.getInst().getCurrentUserId(), mVid, mode, talkModeDuration, map, new MuteListCallback(this, mode, arrayList, vUser, isMute));
        HttpManager.getInstance().send(sevenHostGetListMuteMessage);
    }

    /**
     * Applies a talk mode locally after a mute-list request. Each branch calls switchTalkMode
     * before assigning nineTalkMode, because that method compares against and reports the old value.
     */
    public final void applyTalkMode(int mode, SevenVcallData current, final VCallUser vUser, final boolean isMute
    ) {
        try {
            if (mode == 1) {
                switchTalkMode(1);

                nineTalkMode = mode;
                if (talkMainDialog != null && talkMainDialog.isDialogShowing()) {
                    talkMainDialog.updateTalkModeViews(1);
                }
                // Free mode turns interaction off. Every calling guest seat then shows its voice
                // open with the mute control enabled, and any running turn is cleared.
                setInteractEnabled(false);

                notifyTalkMode(nineTalkMode);
                for (int i = 0; i < vcallDataList.size(); i++) {
                    if (vcallDataList.get(i) == null) {
                        continue;
                    }
                    if (!vcallDataList.get(i).ismVcallIng()) {
                        continue;
                    }
                    if (vcallDataList.get(i).getUser() == null) {
                        continue;
                    }
                    if (i == Beam9DimensUtils.hostIndex) {
                        continue;
                    }
                    vcallDataList.get(i).getBaseSevenInformationGroupView().setVoiceClose(false);
                    vcallDataList.get(i).getBaseSevenInformationGroupView().setMuteViewEnable(true);
                }

                resetTalking();
            } else if (mode == 2) {
                switchTalkMode(2);
                nineTalkMode = mode;

                // Without a speaker the mode still switches to 2, but no turn starts.
                if (current == null || current.getUser() == null) {
                    return;
                }
                talkingData = current;
                // Stopping first ensures that only one talk timer runs when the turn moves on.
                stopTalkTimer();
                startTalkTimer();
                setInteractEnabled(true);
                notifyTalkMode(nineTalkMode);
                if (current != null && current.getUser() != null) {
                    current.getUser().setMute(false);
                }

                // The skip button shows the speaker's face inside a 0.5 dp border.
                setSkipVisible(true);
                if (skipHeadView != null) {
                    skipHeadView.setBorderAndColor(DimenUtils.dp2px(0.5f), 0xffffff);
                    skipHeadView.setImageURL(talkingData.getUser().getFace(), R.drawable.default_icon);
                }
                // Only the current speaker's seat shows a countdown, set to talkModeDuration in ms.
                for (int i = 0; i < vcallDataList.size(); i++) {
                    if (!vcallDataList.get(i).ismVcallIng()) {
                        continue;
                    }
                    // Every calling seat must have a user here, the host's included, because
                    // getUser is read without a check.
                    if (!vcallDataList.get(i).getUser().getUid().equalsIgnoreCase(talkingData.getUser().getUid())) {
                        vcallDataList.get(i).getBaseSevenInformationGroupView().showTalkCountDown(false, 0);
                    } else {
                        vcallDataList.get(i).getBaseSevenInformationGroupView().showTalkCountDown(true, talkModeDuration * 1000L);
                    }
                }
            } else if (mode == 3) {
                // Entering mode 3 clears any turn first. Interaction is enabled only when coming
                // from another mode, which is why that check comes before the assignment. vUser
                // must be non-null for the mute state below.
                resetTalking();
                if (nineTalkMode != 3) {
                    setInteractEnabled(true);
                }
                switchTalkMode(3);
                nineTalkMode = 3;
                setUserMuteState(vUser.getUid(), isMute);
                notifyTalkMode(nineTalkMode);
                refreshPushTalkList();
            }

        } catch (Exception e) {
        }

    }
}
