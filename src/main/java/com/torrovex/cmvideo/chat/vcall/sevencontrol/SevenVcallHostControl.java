/*
 * Drives the host side of a nine-cell group call. attachView must run first: it fills seatList
 * with one SevenVcallData per grid cell, puts the host in the cell at Beam9DimensUtils.gridSize,
 * and then builds the preview overlay, the skip button and the SevenVcallQavControl. An applicant
 * goes through onLinkUser, the preview countdown and finishPreview, then setAllUserLocation
 * uploads the new layout. A departure goes through onRemoteVideoEnd2 and endUserVcall. Mute and
 * talk-mode changes go through requestMuteList, and switchNineMode changes the shared reportType
 * and talkingData. unregisterEventBus tears everything down and leaves qavControl null.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ApplyCancelCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.AskUserEndCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.CancelFinishListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ClosePositionCancelListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ClosePositionCancelListener2;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ClosePositionDismissListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ClosePositionDismissListener2;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ConfirmFinishListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.ControlPositionCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.CountDownListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.EndVcallMessageCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.EndVcallMessageCallback2;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.FinishDialogDismissListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.GetListMuteCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.GiftVcallCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.GroupContributionDialogCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.HostMainHandler;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.InformationGroupClickListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.InformationModelClickListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.MainControlDialogCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.PreviewCountDownRunnable;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.PushTalkListCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.RemoteStreamStateCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.SetTimeDialogCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.SetUserMuteCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.SetUserMuteViewCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.SetUserTqavCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.SwitchJoinTypeCallback;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.hostcallback.VcallDialogCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.LiveConfig;
import com.cm.common.util.StringUtil;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.CustomToast;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.vcall.VCallReporter;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.cmvideo.chat.grouplive.message.ApplyOrCancelMessage;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.grouplive.message.ReciveUnionGiftMsgEvent;
import com.torrovex.cmvideo.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SystemMsgContent;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.VcallDialog;
import com.torrovex.cmvideo.chat.vcall.host.HostVCallHintManage;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.InteractSevenEndContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenControlPositionMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenHostGetListMuteMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenHostNullUserMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenSetUserMuteMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenSetUserStateMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenSwitchJoinTypeMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.VcallSetUserTqavUserMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.HostVCallPushTalkListDialog;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.HostVCallTalkMainControlDialog;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.HostVCallTalkSetTimeDialog;
import com.calvatra.immsgmodel.BaseContent;
import com.calvatra.immsgmodel.GiftMsgContent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制类，核心类,初始化view,根据连麦流程，各种命令
 * 完成一个连麦的控制
 */
public class SevenVcallHostControl extends NineVcallBaseControl implements SevenVcallQavControl.VcallQavCallBack {

    /**
     * Created in initQavControl with this object as its callback, and cleared to null at the end
     * of unregisterEventBus. The preview, link and end paths all dereference it, so they must not
     * run after teardown.
     */
    public SevenVcallQavControl qavControl; // 核心类,完成操作主播端连麦的功能  callback 核心
    /**
     * Built in attachView for the host's own cell, holding the current account as its VCallUser.
     * getHostUid reads it so that the mute maps can leave the host out.
     */
    public SevenVcallData hostData = null; //主播自己在小窗口的数据
    /**
     * Set while an applicant holds a seat but has not yet been accepted. onLinkUser rejects new
     * applicants while it is non-null, and finishPreview, the close button and a drop-out in
     * onRemoteVideoEnd2 reset it to null.
     */
    public SevenVcallData previewData = null; //需要预览的数据
    public FrameLayout previewLayout = null; //预览view
    public VcallWarningDialog warningDialog; // 警告dlg
    public RelativeLayout previewCenterLayout;
    public ImageView previewImage;
    public TextView previewTimeText;
    public ImageView previewCloseView;
    public ImageView previewAgreeView;
    public ViewGroup rootView;
    public GroupLiveContributionListDialog contributionListDialog = null;
    public VcallDialog vcallDialog;
    public MyAlertDialog finishDialog;
    public MyAlertDialog closePositionDialog;
    public HostVCallTalkMainControlDialog mainControlDialog;
    public HostVCallPushTalkListDialog pushTalkListDialog;
    public HostVCallTalkSetTimeDialog setTimeDialog;
    public FrameLayout skipView = null;
    public RoundImageView skipHeadImage = null;
    public AnimationDrawable skipSignalAnimation = null;
    /**
     * Counts consecutive host volume samples below 5 while voice detection is enabled. The warning
     * fires only when the count reaches exactly 1800, and any louder sample sets it back to 0.
     */
    public int volumeSilentCount = 0; //声音为0个数
    /**
     * Once set it is never cleared by this class, so the warning dialog appears at most once per
     * controller.
     */
    public boolean warningShown = false; // 是否已经报警过
    /**
     * Both values are in seconds. updatePreviewCountDown shows the value and then decrements it,
     * so a start of 10 displays 10s down to 0s, eleven ticks, before the preview times out.
     */
    public final int previewTimeoutMax = 10;
    public int previewCountdown = 10;
    public HostVCallHintManage.HostVcallCallback callback;

    public final int defaultPosition = 1;
    /**
     * The seat that currently holds the floor in sequential mode (reportType 2). switchNineMode
     * sets it and resetTalking clears it, and scheduleInOrder starts its search from this seat's
     * position.
     */
    public SevenVcallData talkingData = null;
    /**
     * Stays 0 until the first mode change. reportModeChange uses it to measure how long the
     * previous mode lasted.
     */
    public long lastModeSwitchTime = 0L;
    public boolean actionFlag = false;
    /**
     * Runs on the main looper, so the preview tick messages and the fallback runnable touch views
     * on the UI thread.
     */
    public Handler handler = new HostMainHandler(this, Looper.getMainLooper());
    public SevenInformationGroupView.OnModelClickListener itemClickListener = new InformationModelClickListener(this);
    public BaseVcallControl.GiftVcallHostCallback giftCallback = new GiftVcallCallback(this);
    /**
     * Set to true when the host sends an open or close request for a seat from the close-position
     * dialog.
     */
    public boolean isLinking = false;
    /**
     * Posted 30 seconds after onLinkUser reserves a seat. It is removed in onRemoteVideoBegin2 and
     * showPreviewCountDown once the applicant's video arrives.
     */
    public Runnable previewCountdownRunnable = new PreviewCountDownRunnable(this);
    public MyCountDownTimer.CountDownLitener countDownListener = new CountDownListener(this);

    /**
     * Host volume is handled per uid in onRemoteAudioVolume, so this callback does nothing.
     */
    @Override
    public void onAudioVolume(int volume) {

    }

    /**
     * Hides or shows the whole seat container, including the host cell and the skip button,
     * whenever the mic state flips.
     */
    @Override
    public void onMicStateChanged(boolean isOn) {
        unionContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores its arguments and picks the grid layout. Views, seats and the media control are
     * built later in attachView.
     */
    public SevenVcallHostControl(Context context, String vid, int switchMode, HostVCallHintManage.HostVcallCallback callback) {
        this.mContext = context;
        this.mVid = vid;
        this.callback = callback;
        this.switchMode = switchMode;

        // Accepts a configured grid size only in the range 0 to 8, which are the nine valid cell
        // indices. For example, a configured 4 puts the host in cell 4, while 9 or a missing
        // config falls back to the default.
        if (LiveConfig.getInstance().getConfigByBeamType(8) != null &&
                LiveConfig.getInstance().getConfigByBeamType(8).getGridSize() >= 0 && LiveConfig.getInstance().getConfigByBeamType(8).getGridSize() <= 8) {
            Beam9DimensUtils.gridSize = LiveConfig.getInstance().getConfigByBeamType(8).getGridSize();
        } else {
            Beam9DimensUtils.gridSize = Beam9DimensUtils.defaultGridSize;
        }
        TAG = "SevenVcallHostControl";

        writeLog("SevenVcall" + AccountManager.getInstance().getUid() + " SevenVcallHostControl:   vid:   " + vid);
    }

    /**
     * Must run after initPreviewView, because the preview image it passes in is created there. It
     * then uploads the starting layout without posting a success message.
     */
    public final void initQavControl() {
        qavControl = new SevenVcallQavControl(qavClient, this);

        qavControl.setPreviewView(previewImage);//大图

        setAllUserLocation(false, null);
    }

    /**
     * Returns the live seat list, not a copy, so callers see and cause changes in place.
     */
    public List<SevenVcallData> getVcallDataList() {
        return seatList;
    }

    /**
     * 连麦注册核心类到viewmanager
     * 完成连麦界面的绘制（9宫格画布绘制，小窗口，界面上头像的设置。）
     *
     * @param v
     */

    @Override
    public void attachView(ViewGroup v) {
        // Builds all nine cells in index order, so seatList.get(i) is always the cell at grid
        // position i. This mapping is what findUserIndex, findNextUser and showClosePositionDialog
        // rely on.
        writeLog("initView");
        rootView = v;
        unionContainer = (FrameLayout) v.findViewById(R.id.vcall_union_viewstub);
        unionContainer.removeAllViews();
        int j = 0;
        // 循环遍历9宫格 设置图片 设置大小等基本信息
        for (int i = 0; i < 9; i++) {
            // The cell whose index equals gridSize becomes the host's view; every other index
            // becomes an empty audience seat.
            if (i == Beam9DimensUtils.gridSize) {
                // 主播
                SevenInformationHostGroupView informationGroupView = new SevenInformationHostGroupView(mContext);

                unionContainer.addView(informationGroupView);
                informationGroupView.setOnModelClickListener(new InformationGroupClickListener(this));
                informationGroupView.setVoiceMode(nineType == VCALL_NINE_TYPE.VOICE);
                // The host seat is marked vcalling with the host as its user. That is why the
                // other loops skip index gridSize explicitly when they look for audience users.
                hostData = new SevenVcallData(mContext);

                informationGroupView.setUserName(AccountManager.getInstance().getCurrentAccount().nickName);
                VCallUser tempUser = new VCallUser();
                tempUser.setAnchorLevel(AccountManager.getInstance().getCurrentAccount().anchor_level);
                tempUser.setFace(AccountManager.getInstance().getCurrentAccount().faceUrl);
                tempUser.setUid(AccountManager.getInstance().getUid());
                tempUser.setLevel("" + AccountManager.getInstance().getCurrentAccount().mUserLevel);
                tempUser.setNickname(AccountManager.getInstance().getCurrentAccount().nickName);
                hostData.setVCallUser(tempUser);
                hostData.setCameraClosed(nineType == VCALL_NINE_TYPE.VOICE);
                informationGroupView.setHeadImage(AccountManager.getInstance().getCurrentAccount().faceUrl);

                hostData.setPostion(i);
                
                // The pixel rectangle for a cell comes from its grid index alone. The same call is
                // repeated in resetUserRect when a user is bound to a seat.
                Rect rect0 = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());

                log("rect0:  width:" + rect0.width() + " height: " + rect0.height() + " left: " + rect0.left + "  top: " + rect0.top);
                KewlLiveLogger.log("SevenVcallrect0:  width:" + rect0.width() + " height: " + rect0.height() + " left: " + rect0.left + "  top: " + rect0.top);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect0.width(), rect0.height());
                params.setMarginStart(rect0.left);
                params.topMargin = rect0.top;
                informationGroupView.setLayoutParams(params);
                informationGroupView.setVisibility(View.VISIBLE);
                hostData.setHostGroupView(informationGroupView);
                hostData.setVcalling(true);
                hostData.setRect(rect0);
                seatList.add(hostData);


            } else {

                // Audience seats start with no user, the empty-seat image visible and their
                // content hidden, until a link or free-join places someone there.
                SevenVcallData userData = new SevenVcallData(mContext);
                unionContainer.addView(userData.getGroupView());
                userData.getGroupView().setOnModelClickListener(itemClickListener);
                Rect rect0 = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());
                log("rect" + i + ":  width:" + rect0.width() + " height: " + rect0.height() + " left: " + rect0.left + "  top: " + rect0.top);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect0.width(), rect0.height());
                params.setMarginStart(rect0.left);
                params.topMargin = rect0.top;
                userData.setVCallUser(null);
                userData.getGroupView().setLayoutParams(params);
                userData.getGroupView().setIsHost(true);
                userData.getGroupView().setVoiceMode(nineType == VCALL_NINE_TYPE.VOICE);
                userData.getGroupView().setVisibility(View.VISIBLE);
                userData.getGroupView().setImageNoUserVis(true);// 设置图片可见


                // In switchMode 0 each audience seat gets its own background from
                // bubbleBackgrounds, taken in seat order through j. Any other mode uses one shared
                // image.
                userData.getGroupView().setImageNoUserRes(switchMode == 0 ? bubbleBackgrounds[j] : R.drawable.nine_free_nouser);

                userData.getGroupView().setContentVisible(false);
                userData.setTalkControlTag(false);
                // Seat labels skip the host cell, so the eight audience seats are numbered 1 to 8.
                // With gridSize 4, cells 0 to 3 show 1 to 4 and cells 5 to 8 show 5 to 8.
                if (i < Beam9DimensUtils.gridSize) {
                    userData.getGroupView().setNum(i + 1);
                } else {
                    userData.getGroupView().setNum(i);
                }
                // j only advances on audience seats, so it runs 0 to 7 and indexes
                // bubbleBackgrounds without gaps.
                j++;

                userData.setRect(Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication())); //设置矩阵
                userData.setPostion(i);
                seatList.add(userData);
            }
        }

        // The order matters. The preview needs rootView, the skip button is added to
        // unionContainer after the seats so it draws above them, and the media control needs the
        // preview image.
        initPreviewView();
        initSkipView();
        initQavControl(); // 初始化连麦控制
        if (nineType == VCALL_NINE_TYPE.VOICE && upLiveCallBack != null) {
            upLiveCallBack.setVoiceMode(true);
        }


        // Unlike the voice-mode call just above, this call has no null check, so upLiveCallBack
        // must already be set before attachView runs.
        upLiveCallBack.setBarHeight(getBarHeight());
    }

    @Override
    public void detachView(ViewGroup group) {
        // Clears only the views. seatList and the other fields keep their state.
        group.removeAllViews();
    }


    //寻找正在连麦的用户
    public int findUserIndex(String uid) {
        // Returns the first seat that is vcalling, has a view, and whose user uid matches ignoring
        // case; otherwise it returns -1. The host cell matches the host's own uid.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getGroupView() == null) {
                continue;
            }

            if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null && seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the same match rules as findUserIndex but returns the seat object, or null when nothing
     * matches.
     */
    public final SevenVcallData findUserData(String uid) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getGroupView() == null) {
                continue;
            }

            if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null && seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(uid)) {
                return seatList.get(i);
            }
        }
        return null;
    }

    //连麦开始
    @Override
    public void onRemoteVideoBegin2(String uid) {

        log("vcallStart  XXX来了uid:  " + uid);
        KewlLiveLogger.log("SevenVcall  vcallStartvcallStart  XXX来了uid:  " + uid);

        // paused doubles as the call-active flag read by isVcallActive, and arrival of any remote
        // video turns it on.
        paused = true;

        // The applicant's video has arrived, so the 30-second fallback for a missing stream is
        // cancelled.
        handler.removeCallbacks(previewCountdownRunnable);

        //消息
        upLiveCallBack.onVcallUserJoin(uid);
        upLiveCallBack.dismissPopups();

        if (getUserInfo(uid) != null) {
            getUserInfo(uid).setVcalling(true);
        }

        // Voice calls and seats in state one skip the visual preview and are accepted straight
        // away; otherwise the host gets the countdown overlay. finishPreview tolerates a null
        // seat.
        if (nineType == VCALL_NINE_TYPE.VOICE || (findUserData(uid) != null && findUserData(uid).isStateOne())) {
            finishPreview(findUserData(uid));
        } else {
            showPreviewCountDown();
        }

        //顺序连麦  自动mute别人的麦克风
        if (reportType == 2 && talkingData == null) {
            setAllMuted(true);
            scheduleInOrder(2);
        }

        // In push-to-talk mode a newcomer is marked muted locally, and the talk controls and the
        // list are refreshed to show that.
        if (reportType == 3) {
            setUserMuteState(uid, true);
            updateTalkControl(reportType);
            refreshPushTalkList();
        }

    }

    @Override
    public void onRemoteVideoEnd2(String uid) {
        if (callback != null) {
            callback.onVcallUserChanged(false, false, uid);
        }

        log("vcallStop  XXX走了uid:  " + uid);
        KewlLiveLogger.log("SevenVcall  vcallStopvcallStop  XXX走了uid:  " + uid);

        // Closes the per-user dialog if it belongs to the user who left.
        if (vcallDialog != null && vcallDialog.getUid().equals(uid)) {
            vcallDialog.dismiss();
        }

        //正在预览异常断开
        if (previewData != null && previewData.getVCallUser() != null && previewData.getVCallUser().getUid().equalsIgnoreCase(uid)) {
            handler.removeMessages(1);
            previewLayout.setVisibility(View.GONE);
            sendCancelApply(previewData.getVCallUser().getUid());
            previewCountdown = 10;
            previewData = null;
        }

        // A seated leaver gets the full single-user teardown. Any pending confirmation dialog is
        // dismissed first because its target no longer exists.
        if (findUserIndex(uid) != -1) {
            if (finishDialog != null)finishDialog.dismiss();
            endUserVcall(uid, seatList.get(findUserIndex(uid)), false);
        }

        if (reportType == 2) {
            //当前连麦的是否走了
            boolean userLeft = false;
            // The floor is passed on when the leaver was the current talker, or when the talker
            // seat has already lost its user. Calling onFinish on the timer triggers the same
            // advance as a natural timeout.
            if (talkingData != null) {
                if ((talkingData.getVCallUser() != null && talkingData.getVCallUser().getUid().equalsIgnoreCase(uid)) || talkingData.getVCallUser() == null) {
                    userLeft = true;
                }
            }
            if (countDownTimer != null && userLeft) {
                countDownTimer.onFinish();
            }
        }

        if (reportType == 3) {
            refreshPushTalkList();
        }

        refreshMainControlDialog();

        //看看是否还有人连麦，如果还有，不关闭连麦。否则关闭连麦
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null && i != Beam9DimensUtils.gridSize) {
                paused = true;
                return;
            }
        }
        // Nobody is left: the server is told the room has no users, every seat is ended, and the
        // active flag drops.
        SevenHostNullUserMessage nullUserMessage = new SevenHostNullUserMessage(true, mVid, new EndVcallMessageCallback2(this));
        HttpManager.getInstance().send(nullUserMessage);
        endUserVcall("", null, true);

        paused = false;
    }

    /**
     * Called by EventBus on the main thread. A pass message for this room from the current
     * sequential talker advances the floor to the next user.
     */
    public void onEventMainThread(PassMuteContentMessage message) {
        if (message == null) {
            return;
        }
        if (reportType == 2 && !TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(message.getUid())
                && mVid.equals(message.getVid())) {
            if (talkingData != null && talkingData.getVCallUser() != null && message.getUid().equalsIgnoreCase(talkingData.getVCallUser().getUid())) {
                scheduleInOrder(2);
            }
        }
    }

    //主播mute
    public void muteAllUsers() {

        // Maps every vcalling user other than the host to false and sends the map as request type
        // 1. How the values are applied is left to GetListMuteCallback.
        HashMap<String, Boolean> muteList = new HashMap<>();
        if (seatList != null) {
            for (int i = 0; i < seatList.size(); i++) {
                SevenVcallData data = seatList.get(i);
                if (data != null && data.isVcalling()) {
                    if (data.getVCallUser() != null) {
                        if (!getHostUid().equals(data.getVCallUser().getUid())) {
                            muteList.put(data.getVCallUser().getUid(), false);
                        }
                    }
                }
            }
        }
        requestMuteList(1, muteList, null, null, false);
    }

    //弹出结束用户连麦的确认框
    public final void removeUserVcall(String uid) {
        // Only asks for confirmation and closes the per-user dialog. The ending itself is left to
        // the listeners of the finish dialog.
        int index = findUserIndex(uid);
        if (index != -1) {
            showFinishDialog(seatList.get(index));
            if (vcallDialog != null) {
                vcallDialog.dismiss();
            }
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // A new hint manager is created on each registration.
        hintManage = new HostVCallHintManage();
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();

        writeLog("destroyVcall   ");

        if (upLiveCallBack != null) {
            upLiveCallBack.setVoiceMode(false);
        }

        // Clears the preview ticks and any pending runnable before the dialogs and the media
        // control go away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (contributionListDialog != null) {
            contributionListDialog.dismiss();
        }

        if (finishDialog != null) {
            finishDialog.dismiss();
        }

        // Stops any sequential countdown and hides the skip button before the room-level shutdown
        // below.
        resetTalking();
        setSkipViewVisible(false);


        if (closePositionDialog != null) {
            closePositionDialog.dismiss();
        }

        if (mainControlDialog != null) {
            mainControlDialog.dismiss();
        }
        if (pushTalkListDialog != null) {
            pushTalkListDialog.dismiss();
        }
        if (setTimeDialog != null) {
            setTimeDialog.dismiss();
        }


        paused = false;
        // Runs before qavControl is cleared, because the media control is still needed to switch
        // the video back.
        qavControl.switchVideo(true, null);

        // Tells the server the room has no audience users, then posts an end-of-call content
        // marked as the host's own.
        SevenHostNullUserMessage nullUserMessage = new SevenHostNullUserMessage(true, mVid, new EndVcallMessageCallback(this));
        HttpManager.getInstance().send(nullUserMessage);

        BaseContent baseContent = new InteractSevenEndContent(0);
        baseContent.setIsMine(true);
        EventBus.getDefault().post(baseContent);

        // Detaches the callbacks and drops the media control. Nothing that uses qavControl may be
        // called after this.
        qavControl.clearCallBack();
        qavControl = null;
    }

    @Override
    public void finishAndReport() {
        super.finishAndReport();
    }

    /**
     * Talk duration is reported only in sequential mode, and vcallMode is 1 for a normal nine-cell
     * call and 2 for any other type.
     */
    public final void reportVcallEvent(int eventType) {

        long talkDuration = 0;
        if (reportType == 2) {
            talkDuration = talkTime;
        }
        int vcallMode = 2;
        if (nineType == VCALL_NINE_TYPE.NORMAL) {
            vcallMode = 1;
        }

        VCallReporter.report(true, mVid, getSwitchMode(), vcallMode, eventType, talkDuration, 0L, 0L, getOnlineUserCount(), 0, reportType);
    }

    /**
     * Does nothing when the mode is unchanged. It is called before reportType is updated, so the
     * report carries the old mode and its duration. For example, a previous switch at 100000 ms
     * and now at 160000 ms gives 60000 ms, and the first switch reports 0.
     */
    public void reportModeChange(int mode) {
        Log.d("ninemultimutelogic", "切换模式 : nineTalkMode : " + reportType);
        if (reportType != mode) {
            notifyModeChange(mode);
            long modeDuration = lastModeSwitchTime > 0L ? System.currentTimeMillis() - lastModeSwitchTime : 0L;
            long talkDuration = reportType == 2 ? talkTime : 0L;
            lastModeSwitchTime = System.currentTimeMillis();
            int vcallMode = nineType == VCALL_NINE_TYPE.NORMAL ? 1 : 2;
            VCallReporter.report(true, mVid, getSwitchMode(), vcallMode, 0, talkDuration, modeDuration, 0L, getOnlineUserCount(), 0, reportType);
        }
    }

    /**
     * Skips when already shown or while the per-user dialog is open. A skipped warning is retried
     * only if the silence count climbs to 1800 again after a reset.
     */
    public final void showWarningDialog() {
        if (warningShown == false && (vcallDialog == null || !vcallDialog.isDialogShowing())) {
            warningDialog = new VcallWarningDialog(mContext);
            warningDialog.show();
            warningShown = true;
        }
    }

    /**
     * An empty uid is ignored. mContext must be a BaseActivity because of the cast, and the list
     * is shown only when upLiveCallBack is set.
     */
    public final void showContributionList(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return;
        }
        contributionListDialog = new GroupLiveContributionListDialog((BaseActivity) mContext, mVid, uid, new GroupContributionDialogCallback(this));

        if (upLiveCallBack != null) {
            if (contributionListDialog != null) contributionListDialog.show();
            upLiveCallBack.dismissPopups();
            upLiveCallBack.hideInputBar();
        }
    }

    /**
     * Withdraws an applicant's request on the server, and is used on every path that ends a
     * preview, including acceptance and timeout.
     */
    public final void sendCancelApply(String uid) {
        // 发取消申请 主播没接受申请情况下,发取消申请
        ApplyOrCancelMessage applyOrCancelMessage = new ApplyOrCancelMessage("8", mVid, uid, "0", new ApplyCancelCallback(this));
        HttpManager.getInstance().send(applyOrCancelMessage);
    }


    /**
     * Builds the host's apply message with the room and solution ids, the host's own profile, the
     * target uid and its seat. It picks type 9 for voice calls and 8 otherwise.
     */
    public final void sendApplyMsg(int canTalk, String uid, int position) {
        writeLog("sendApplyMsg" + uid);

        InteractSevenApplyMsgContent applyMsgContent = new InteractSevenApplyMsgContent(position, qavClient.getRoomId(),
                nineType == VCALL_NINE_TYPE.VOICE ? 9 : 8, qavClient.getSolutionId(),
                AccountManager.getInstance().getCurrentAccount().uid,
                AccountManager.getInstance().getCurrentAccount().nickName,
                AccountManager.getInstance().getCurrentAccount().faceUrl, uid, canTalk);
        // Voice and single-mode calls are flagged as not previewing, which matches
        // onRemoteVideoBegin2 skipping the overlay for voice calls.
        if (nineType == VCALL_NINE_TYPE.VOICE || isSingleMode()) {
            applyMsgContent.setisPreviewing("0");
        } else {
            applyMsgContent.setisPreviewing("1");
        }
        applyMsgContent.setIsMine(true);
        EventBus.getDefault().post(applyMsgContent);

    }

    /**
     * Each call shows the remaining seconds and schedules handler message 1 one second later.
     * removeMessages first keeps only one tick pending.
     */
    public final void updatePreviewCountDown() {
        writeLog("vcallPreviewCountDown   previewTime: " + previewCountdown);

        previewTimeText.setText(ApplicationDelegate.getApplication().getString(R.string.live_preview_title) + " " + previewCountdown + "s");
        previewCountdown--;

        if (previewCountdown >= 0) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000L);
        } else {//时间到.取消
            previewLayout.setVisibility(View.GONE);
            previewCountdown = previewTimeoutMax;

            if (previewData == null) return;
            if (previewData.getVCallUser() == null) return;
            sendCancelApply(previewData.getVCallUser().getUid());

            // 发预览同意消息
            InteractPreviewMsgContent interactPreviewMsgContent = new InteractPreviewMsgContent(previewData.getVCallUser().getUid(), 1);
            interactPreviewMsgContent.setIsMine(true);
            EventBus.getDefault().post(interactPreviewMsgContent);
            log("uid:" + previewData.getVCallUser().getUid() + "   ---- postion: " + previewData.getPostion());
            KewlLiveLogger.log("SevenVcall  mVcallPreviewAgreeuid:" + previewData.getVCallUser().getUid() + "   ---- postion: " + previewData.getPostion());
            finishPreview(previewData);
        }
    }


    //处理观众的连麦申请，把观众放到空的位置上
    @Override
    public boolean onLinkUser(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        writeLog("SevenVcall  linkUser" + info.uname + "    id:   " + info.uid);
        // Host-invited linking works only in switchMode 0, and only one applicant can be in
        // preview at a time.
        if (switchMode != 0) {
            writeLog("模式不正确");
            return false;
        }
        if (previewData != null) {
            writeLog("已经正在操作 不要再申请了");
            return false;
        }

        // Takes the lowest-indexed free audience seat. With gridSize 4 and seats 0 and 1 occupied,
        // the applicant lands in seat 2.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling()) {
                continue;
            }
            if (seatList.get(i).getGroupView() == null) continue;
            if (i == Beam9DimensUtils.gridSize) {
                continue;
            }

            VCallUser callUser = new VCallUser();
            callUser.setUid(info.uid);
            callUser.setNickname(info.uname);
            callUser.setFace(info.logo);
            callUser.setLevel("" + info.level);
            callUser.setAnchorLevel(info.anchorLevel);
            callUser.setExtra("" + info.extra);

            seatList.get(i).setVCallUser(callUser);
            previewData = seatList.get(i);
            // The seat is marked vcalling at once, so a second applicant or a free-join request
            // cannot claim it while the preview runs.
            previewData.setVcalling(true);
            previewData.setState(switchMode);
            break;
        }
        if (previewData == null) {

            ToastUtils.showToast(mContext, R.string.seven_link_full, 1);
            writeLog("都满了  连你妹");
            return false;
        }

        // Starts the 30-second fallback in case the applicant's video never begins, and routes the
        // applicant's stream into the preview image.
        handler.postDelayed(previewCountdownRunnable, 30000L);
        qavControl.setRemotePreviewId(info.uid);

        // canTalk -1 is sent here, as in the free-join path, and the media control learns which
        // seat index the uid will occupy.
        sendApplyMsg(-1, info.uid, previewData.getPostion());

        qavControl.setRemoteIndex(previewData.getVCallUser().getUid(), previewData.getPostion());
        writeLog("link:   mNowCurrentUser: " + previewData.getPostion() + "  uid: " + previewData.getVCallUser().getUid());

        reportAudienceState(31);
        return true;
    }

    @Override
    public void onMixStreamSuccess2() {
        // Only logged; mix success changes no state here.
        log("vcallMisStreamSuccess");
        KewlLiveLogger.log("SevenVcall  vcallMisStreamSuccess");

    }

    /**
     * Creates the dialog once and reuses it, passing the live seat list and host data each time it
     * is reopened.
     */
    public void showMainControlDialog() {
        if (mainControlDialog == null) {
            mainControlDialog = new HostVCallTalkMainControlDialog(mContext, new MainControlDialogCallback(this));

            mainControlDialog.showDialog(true, reportType, talkTime, hostData, seatList);
        } else if (!mainControlDialog.isDialogShowing()) {
            mainControlDialog.showDialog(true, reportType, talkTime, hostData, seatList);
        }
    }

    public void showPushTalkList() {
        // Copies the seats and removes the host cell, so the push-to-talk list shows only audience
        // seats, empty ones included.
        ArrayList<SevenVcallData> vcallings = new ArrayList<>();
        vcallings.addAll(seatList);
        vcallings.remove(hostData);
        if (pushTalkListDialog == null) {
            pushTalkListDialog = new HostVCallPushTalkListDialog(mContext, new PushTalkListCallback(this));

            pushTalkListDialog.showDialog(true, reportType, vcallings);
        } else if (!pushTalkListDialog.isDialogShowing()) {
            pushTalkListDialog.showDialog(true, reportType, vcallings);
        }
    }

    public void showSetTimeDialog() {
        // Created once and reused; each showing starts from the current talkTime.
        if (setTimeDialog == null) {
            setTimeDialog = new HostVCallTalkSetTimeDialog(mContext, new SetTimeDialogCallback(this));

            setTimeDialog.showDialog(true, talkTime);
        } else if (!setTimeDialog.isDialogShowing()) {
            setTimeDialog.showDialog(true, talkTime);
        }
    }

    /**
     * Uploads the whole grid layout, meaning the host data, every seat and a 368 by 640 stream
     * size. It then, when asked and the seat has a user, posts a success message for that seat.
     */
    public final void setAllUserLocation(final boolean needRefresh, final SevenVcallData data) {
        if (data != null) {
            writeLog("setAllUserLocationuid:" + data.getVCallUser().getUid() + "   ---- postion: " + data.getPostion());
        }

        VcallSetUserTqavUserMessage message = new VcallSetUserTqavUserMessage(true, hostData,
                mVid, 368, 640, seatList, new SetUserTqavCallback(this, data));
        HttpManager.getInstance().send(message);

        if (needRefresh && data != null && data.getVCallUser() != null) {
            BaseContent baseContent = new InteractSevenSuccessMsgContent(data);
            baseContent.setIsMine(true);
            EventBus.getDefault().post(baseContent);
        }
    }

    //是否有人在连麦
    public boolean isUserTalking(int index) {
        // Returns false for an index past the end of the list instead of failing.
        if (seatList != null && seatList.size() > index) {
            return seatList.get(index).isVcalling();
        }
        return false;
    }

    @Override
    public void onRemoteStreamUrl3(String uid, String url) {
        log("vcallRemoteStreamUrl :  userid:  " + uid + "   url:  " + url);
        KewlLiveLogger.log("SevenVcall  vcallRemoteStreamUrl" + uid + "   url:  " + url);
        // Registers the user's stream URL with the server with an active flag. endUserVcall sends
        // the same message with an empty URL and the flag off.
        SevenSetUserStateMessage stateMessage = new SevenSetUserStateMessage(true, mVid, url, uid,
                qavClient.getSDKtype(), true, new RemoteStreamStateCallback(this));
        HttpManager.getInstance().send(stateMessage);
    }

    @Override
    public void onRoomDisconnect3(int errorCode, String errorInfo) {
        // Forwards room disconnects to the hint callback when one is set.
        if (callback != null) {
            callback.onRoomDisconnect(errorCode, errorInfo);
        }
    }

    public void setMuteState(SevenUserMuteMsgContent msg) {
        writeLog("setMuteState   msg: " + msg);

        // Affects only seated users. In push-to-talk mode the talk-control tag follows the mute
        // state, so a muted user is tagged.
        int pos = findUserIndex(msg.getUid());
        if (pos != -1) {
            if (msg.getType() == 1) {//1取消禁言
                seatList.get(pos).getGroupView().setAudioShow(true);
                if (reportType == 3) {
                    seatList.get(pos).getGroupView().setTalkControlTag(false);
                }
            } else { //0禁言
                seatList.get(pos).getGroupView().setAudioShow(false);
                if (reportType == 3) {
                    seatList.get(pos).getGroupView().setTalkControlTag(true);
                }
            }
            // A change the user made for themselves also sets whether the seat's mute view is
            // enabled.
            if (msg.getIsself() == 1 && msg.getType() == 1) {//自己取消禁言
                seatList.get(pos).getGroupView().setMuteViewEnable(false);
            } else if (msg.getIsself() == 1 && msg.getType() == 0) {//自己禁言
                seatList.get(pos).getGroupView().setMuteViewEnable(true);
            }

            // Outside free mode the user's own mute flag is stored, the host excepted, so that
            // push-to-talk and sequential maps can read it later.
            if (reportType != 1) {
                seatList.get(pos).getGroupView().setVoiceClose(false);
                seatList.get(pos).getGroupView().setMuteViewEnable(msg.getType() == 0);
                if(seatList.get(pos) != null && seatList.get(pos).getVCallUser() != null) {
                    VCallUser callUser = seatList.get(pos).getVCallUser();
                    if(callUser != null && !getHostUid().equals(callUser.getUid())) {
                        callUser.setMute(msg.getType() == 1);
                    }
                }
                refreshPushTalkList();
            }

            // The open per-user dialog updates its mute button for self-made changes, or its whole
            // talk mode for changes the host made.
            if (vcallDialog != null && vcallDialog.getUid().equals(msg.getUid()) && vcallDialog.isDialogShowing()) {
                if (msg.getIsself() == 1) {
                    vcallDialog.updateMuteState(msg.getType() == 1, reportType);
                } else if (msg.getIsself() == 0) {
                    vcallDialog.refreshTalkMode(reportType);
                }
            }

            if (upLiveCallBack != null) {
                upLiveCallBack.onMuteStateChanged();
            }
        }
    }

    /**
     * Applies a gift's diamond share and top-three contributors to the receiving user's seat;
     * gifts to unseated uids are dropped.
     */
    public void onUnionGiftReceived(ReciveUnionGiftMsgEvent event) {
        if (event == null || event.giftContent == null) {
            return;
        }

        GiftMsgContent giftMsgContent = event.giftContent;

        if (TextUtils.isEmpty(giftMsgContent.getrUid())) {
            return;
        }

        if (seatList == null || seatList.isEmpty()) return;
        int pos = findUserIndex(giftMsgContent.getrUid());
        if (pos != -1) {
            VCallUser callUser = seatList.get(pos).getVCallUser();
            if (callUser != null) {
                callUser.setGroup_divide_diamond(giftMsgContent.group_divide_diamond);
                callUser.setContribution_top3(giftMsgContent.contribution_top3);
                seatList.get(pos).getGroupView().setTopUsers(callUser.getGroup_divide_diamond(), callUser.getContribution_top3(), true);
            }
        }
    }

    @Override
    public void setSwitchMode(final int mode, final SwitchJoinResult switchJoinResult, final boolean onlyUI) {
        // Needs a result callback, otherwise nothing is sent. The outcome of the join-type switch
        // arrives through SwitchJoinTypeCallback.
        if (switchJoinResult == null) return;
        SevenSwitchJoinTypeMessage joinTypeMessage = new SevenSwitchJoinTypeMessage(true, mVid, mode, 8,
                true, new SwitchJoinTypeCallback(this, mode, switchJoinResult));
        HttpManager.getInstance().send(joinTypeMessage);
    }

    /**
     * Sends one click-tracking event tagged with the current account uid and the given live id.
     */
    public static void reportSingleClick(int pageType, int action, String liveId, int clickType) {
        DualTracerImpl.create("kewl_live_click_show_reportsingle").putInt("pagetype", pageType).putInt("action", action)
                .putInt("clicktype", clickType).putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId).report();
    }

    /**
     * Order matters: the preview stream is released, the seat is bound to its user and rectangle,
     * the layout is uploaded with a success post, and previewData is cleared last because callers
     * often pass previewData itself. callback must be non-null here.
     */
    public void finishPreview(SevenVcallData data) {
        qavControl.clearRemotePreview();
        resetUserRect(data);
        callback.onPreviewFinished(null, 0);
        setAllUserLocation(true, data);
        previewData = null;
    }

    /**
     * Starts the sequential-mode countdown, ticking every second for talkTime seconds; for example
     * talkTime 60 gives a 60000 ms timer handled by countDownListener.
     */
    @Override
    public void onUserAction() {
        super.onUserAction();

        // 开始计时
        countDownTimer = new MyCountDownTimer(talkTime * 1000L, 1000L);
        countDownTimer.setListener(countDownListener);
        countDownTimer.start();
    }

    /**
     * A null seat is ignored. Otherwise the user is bound to the seat view and the seat's
     * rectangle is recomputed from its position.
     */
    public final void resetUserRect(SevenVcallData index) {
        if (index == null) {
            return;
        }
        index.bindUser();

        Rect rect0 = Beam9DimensUtils.getIndexRectPx(index.getPostion(), ApplicationDelegate.getApplication());
        index.setRect(rect0);
    }

    public final void initPreviewView() {
        // 预览
        previewLayout = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.vcall_preview_uplive_layout, null);
        previewCenterLayout = (RelativeLayout) previewLayout.findViewById(R.id.vcall_preview_center);
        previewImage = (ImageView) previewLayout.findViewById(R.id.vcall_preview_img);
        previewTimeText = (TextView) previewLayout.findViewById(R.id.vcall_preview_time);
        previewCloseView = (ImageView) previewLayout.findViewById(R.id.vcall_preview_close);
        previewAgreeView = (ImageView) previewLayout.findViewById(R.id.vcall_preview_agree);
        rootView.addView(previewLayout);

        // Both buttons share this listener. Every click first hides the overlay, stops the tick,
        // resets the countdown and withdraws the application, then branches on the button id.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewData == null || previewData.getVCallUser() == null) return;
                previewLayout.setVisibility(View.GONE);
                handler.removeMessages(1);
                previewCountdown = previewTimeoutMax;
                sendCancelApply(previewData.getVCallUser().getUid());
                int id = v.getId();
                // Rejecting ends the user's call, posts a cancel preview message marked as the
                // host's own, frees the seat so onLinkUser can reuse it, and reports state 30.
                if (id == R.id.vcall_preview_close) {
                    String uid = "";
                    if (previewData.getVCallUser() != null) {
                        uid = previewData.getVCallUser().getUid();
                    }
                    if (!StringUtil.isNullOrEmpty(uid)) {
                        endUserVcall(uid, previewData, false);
                        // 发预览取消消息，主播取消
                        BaseContent bas = new InteractPreviewMsgContent(uid, 0);
                        bas.setIsMine(true);
                        EventBus.getDefault().post(bas);

                    }
                    seatList.get(previewData.getPostion()).setVcalling(false);
                    seatList.get(previewData.getPostion()).setVCallUser(null);

                    previewData = null;
                    if (callback != null) {
                        callback.onVcallUserChanged(false, false, uid);
                    }
                    reportAudienceState(30);
                } else if (id == R.id.vcall_preview_agree && previewData != null && previewData.getVCallUser() != null) {
                    // 发预览同意消息
                    InteractPreviewMsgContent interactPreviewMsgContent = new InteractPreviewMsgContent(previewData.getVCallUser().getUid(), 1);
                    interactPreviewMsgContent.setIsMine(true);
                    EventBus.getDefault().post(interactPreviewMsgContent);
                    log("uid:" + previewData.getVCallUser().getUid() + "   ---- postion: " + previewData.getPostion());
                    writeLog("SevenVcall  mVcallPreviewAgreeuid:" + previewData.getVCallUser().getUid() + "   ---- postion: " + previewData.getPostion());
                    finishPreview(previewData);
                    reportAudienceState(29);
                }

            }
        };


        previewCloseView.setOnClickListener(l);
        previewAgreeView.setOnClickListener(l);
    }

    public final void initSkipView() {
        skipView = (FrameLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.vcall_inorder_skip_view, null);
        // The button is 80 by 30 dp, with its left edge 90 dp from the screen's right, leaving a
        // 10 dp gap. On a 1080 px wide screen at density 3 the left margin is 810 px and the right
        // edge sits at 1050 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dp2px(80.0F), DimenUtils.dp2px(30.0F));
        lp.leftMargin = DimenUtils.getScreenWidth() - DimenUtils.dp2px(90.0F);
        lp.topMargin = DimenUtils.getUsableScreenHeight() - DimenUtils.dp2px(132.0F);
        lp.gravity = Gravity.NO_GRAVITY;
        skipView.setLayoutParams(lp);
        skipHeadImage = (RoundImageView) skipView.findViewById(R.id.vcall_skip_head);
        skipSignalAnimation = (AnimationDrawable) ((ImageView) skipView.findViewById(R.id.iv_voice_signal)).getBackground();
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeated taps within the allowed interval are ignored. In sequential mode a tap
                // finishes the countdown early, which passes the floor on, and reports event 7.
                if (!checkIntervalElapsed()) {
                    return;
                }
                if (reportType == 2) {
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                        reportVcallEvent(7);
                    }
                }
            }
        });
        unionContainer.addView(skipView);
    }

    /**
     * Showing the button also starts its signal animation if it is not running; hiding it stops
     * the animation.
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

    /**
     * The parameter shadows the field of the same name. A negative talkTime or any mode other than
     * 2 ends sequential talking instead of scheduling.
     */
    public void scheduleInOrder(int reportType) {
        if (talkTime < 0 || reportType != 2) {
            log("InOrder   不是麦序模式，毛线儿");
            resetTalking();
            return;
        }

        // The search starts after the current talker's position, or from the first cell when there
        // is none, and wraps around.
        SevenVcallData currentData = talkingData;
        if (currentData == null) {
            currentData = findNextUser(-1);
        } else {
            currentData = findNextUser(currentData.getPostion());
        }
        if (currentData != null && currentData.getVCallUser() != null) {
            // Every non-host vcalling user is put in the map with true and the chosen next user is
            // overwritten with false. The map is sent as request type 2 along with that seat.
            HashMap<String, Boolean> muteList = new HashMap<>();
            if (seatList != null) {
                for (int i = 0; i < seatList.size(); i++) {
                    SevenVcallData data = seatList.get(i);
                    if (data != null && data.isVcalling()) {
                        if (data.getVCallUser() != null) {
                            if (!getHostUid().equals(data.getVCallUser().getUid())) {
                                muteList.put(data.getVCallUser().getUid(), true);
                            }
                        }
                    }
                }
            }
            if (currentData != null && currentData.getVCallUser() != null) {
                muteList.put(currentData.getVCallUser().getUid(), false);
            }
            requestMuteList(2, muteList, currentData, null, false);
        } else {
            log("InOrder  已经没人了啊");
            resetTalking();
        }
    }

    /**
     * True while any remote user is connected; onRemoteVideoBegin2 and onRemoteVideoEnd2 maintain
     * the flag.
     */
    public boolean isVcallActive() {
        return paused;
    }

    /**
     * Scans seatList.size() cells circularly, starting just after position and skipping the host
     * cell and empty seats. With nine seats, gridSize 4 and position 3, it checks 4 (skipped),
     * then 5 to 8, then 0 to 3, so a lone talker is picked again.
     */
    public final SevenVcallData findNextUser(int position) {
        for (int i = 0; i < seatList.size(); i++) {
            position++;
            position = position % seatList.size();
            Log.d(TAG, "InOrder  position  : " + position);
            if (position != Beam9DimensUtils.gridSize) {
                if (seatList.get(position).getGroupView() == null) {
                    continue;
                }
                if (!seatList.get(position).isVcalling()) {
                    continue;
                }
                if (seatList.get(position).getVCallUser() == null) {
                    continue;
                }
                return seatList.get(position);
            }
        }

        return null;
    }

    /**
     * Produces one JSON entry per seat that is vcalling with a user, the host included, carrying
     * its interview rectangle, the fixed 368 by 640 stream size, its camera flag and its index.
     * Entries that throw JSONException are left out.
     */
    public String buildUserPositionJson() {
        JSONArray array = new JSONArray();
        if (seatList != null && seatList.size() > 0) {
            for (int i = 0; i < seatList.size(); i++) {
                if (seatList.get(i) == null || !seatList.get(i).isVcalling() || seatList.get(i).getVCallUser() == null) {
                    continue;
                }
                SevenVcallData data = seatList.get(i);

                JSONObject jsonUser = new JSONObject();

                try {
                    jsonUser.put("uid", data.getVCallUser().getUid());
                    jsonUser.put("interviewx", data.getInterviewX());
                    jsonUser.put("interviewy", data.getInterviewY());
                    jsonUser.put("interviewwidth", data.getInterviewWidth());
                    jsonUser.put("interviewheight", data.getInterviewHeight());
                    jsonUser.put("streamwidth", 368);
                    jsonUser.put("streamheight", 640);
                    jsonUser.put("cameraopen", data.isCameraClosed() ? 1 : 0);
                    jsonUser.put("index", data.getPostion());
                    array.put(jsonUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    @Override
    public void refreshSeatImages(int delaySeconds, boolean hasFilter) {
        // After the base refresh, announces the new join mode both in the chat and as a one-second
        // toast, choosing the text by single mode.
        super.refreshSeatImages(delaySeconds, hasFilter);
        if (isSingleMode() && upLiveCallBack != null) {
            String tip = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_audience_apply_msg);
            upLiveCallBack.addSystemMessage(new SystemMsgContent(tip), null);
            CustomToast.show(ApplicationDelegate.getApplication(), tip, 1000);
        } else if (!isSingleMode() && upLiveCallBack != null) {
            String tip = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_host_switch_normal);
            upLiveCallBack.addSystemMessage(new SystemMsgContent(tip), null);
            CustomToast.show(ApplicationDelegate.getApplication(), tip, 1000);
        }
    }

    @Override
    public void onCallReset() {
        // A reset reopens the host's main control dialog and reports event 1.
        showMainControlDialog();
        reportVcallEvent(1);
    }

    /**
     * Changes only the local flag on a seated user; nothing is sent to the server.
     */
    public final void setUserMuteState(String uid, boolean isMute) {
        SevenVcallData data = findUserData(uid);
        if (data != null && data.getVCallUser() != null) {
            data.getVCallUser().setMute(isMute);
        }
    }

    public final void requestUserMute(String uid, boolean mute) {
        // The host's own uid is sent with the self flag set. Other uids must be seated, and their
        // seat view is handed to the callback for the update.
        if (uid.equals(AccountManager.getInstance().getUid())) {
            SevenSetUserMuteMessage message = new SevenSetUserMuteMessage(true, mute, mVid, uid, "8", true,
                    new SetUserMuteCallback(this, mute));
            HttpManager.getInstance().send(message);
        } else {
            int index = findUserIndex(uid);
            if (index != -1) {
                SevenInformationGroupView groupView = seatList.get(index).getGroupView();
                SevenSetUserMuteMessage message = new SevenSetUserMuteMessage(true, mute, mVid, seatList.get(index).getVCallUser().getUid(),
                        "8", false, new SetUserMuteViewCallback(this, mute, groupView));
                HttpManager.getInstance().send(message);
            }
        }
    }

    public final void showClosePositionDialog(final int index) {
        // Only one close-position dialog exists at a time, and none is created for an activity
        // that is invalid, destroyed or finishing.
        if (closePositionDialog != null) {
            return;
        }

        if (((BaseActivity) mContext).isActivityInvalid() || ((BaseActivity) mContext).isDestroyed() || ((BaseActivity) mContext).isFinishing()) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext, R.style.hostBonusDialog);
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_nine_vcall_close_position, null);

        builder.setCustomView(frameLayout, true).setView(frameLayout, 0, 0, 0, 0);
        closePositionDialog = builder.create();
        closePositionDialog.setGravity(Gravity.BOTTOM);
        closePositionDialog.setCanceledOnTouchOutside(true);
        closePositionDialog.setOnDismissListener(new ClosePositionDismissListener(this));
        closePositionDialog.setCanceledOnTouchOutside(true);
        closePositionDialog.setOnCancelListener(new ClosePositionCancelListener(this));
        closePositionDialog.show();
        // The window is widened to the full display width and pinned to the bottom, after show so
        // that the window attributes exist.
        Window window = closePositionDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
        lp.width = width;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);

        TextView open_tv = (TextView) frameLayout.findViewById(R.id.open_tv);
        TextView cancel_tv = (TextView) frameLayout.findViewById(R.id.cancel_tv);

        // The label reflects the seat's current talk-control tag, and a click asks the server to
        // flip it for this seat index.
        open_tv.setText(seatList.get(index).isTalkControlTag() ? R.string.nine_free_audience_apply_positionopen : R.string.nine_free_audience_apply_positionclose);

        open_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLinking = true;
                String vid = getVideoId();
                int switchJoin = switchMode;
                boolean control = !seatList.get(index).isTalkControlTag();
                SevenControlPositionMessage message = new SevenControlPositionMessage(true, vid, switchJoin, 8
                        , index, control, new ControlPositionCallback(SevenVcallHostControl.this));
                HttpManager.getInstance().send(message);
                if (closePositionDialog != null) {
                    closePositionDialog.dismiss();
                }
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closePositionDialog != null) {
                    closePositionDialog.dismiss();
                }
            }


        });
        // A dialog keeps a single cancel listener and a single dismiss listener, so these replace
        // the ones set before the first show.
        closePositionDialog.setOnCancelListener(new ClosePositionCancelListener2(this));
        closePositionDialog.setOnDismissListener(new ClosePositionDismissListener2(this));
        closePositionDialog.show();
    }

    public final void showVcallDialog(SevenVcallData data, int switchMode) {

        // Only one per-user dialog is kept; opening another dismisses the previous one first.
        if (vcallDialog != null) {
            vcallDialog.dismiss();
        }

        vcallDialog = new VcallDialog(mContext, data, switchMode, nineType, reportType, new VcallDialogCallback(this));

        vcallDialog.show();
    }

    // 观众在自由加入模式下申请上麦
    public void handleFreeJoinApply(SevenLiveApplyCancelMsgContent content) {
        // Applies only in switchMode 1. The request must be a type-1 join with jointype 1 for a
        // user not already seated, and it must target a seat that is not vcalling.
        if (switchMode != 1) {
            log("当前模式不是自由加入");
            return;
        }
        if (content != null && (content.getGroupLiveApplyOrCancelData().type != 1
                || content.getGroupLiveApplyOrCancelData().jointype != 1)) {
            log("观众加入的模式有问题");
            return;
        }
        if (findUserIndex(content.getGroupLiveApplyOrCancelData().uid) != -1) {
            log("此人正在连麦");
            return;
        }
        if (isUserTalking(content.getGroupLiveApplyOrCancelData().index)) {
            log("此处正在连麦");
            return;
        }
        int index = content.getGroupLiveApplyOrCancelData().index;
        // Clears the same uid from any other seat first, so that one user never occupies two
        // seats.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i) != null && seatList.get(i).getVCallUser() != null
                    && seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(content.getGroupLiveApplyOrCancelData().uid)) {
                seatList.get(i).setVCallUser(null);
            }
        }
        VCallUser callUser = new VCallUser();
        callUser.setUid(content.getGroupLiveApplyOrCancelData().uid);
        callUser.setNickname(content.getGroupLiveApplyOrCancelData().uname);
        callUser.setFace(content.getGroupLiveApplyOrCancelData().logo);
        callUser.setLevel("" + content.getGroupLiveApplyOrCancelData().level);
        callUser.setExtra("" + content.getGroupLiveApplyOrCancelData().extra);
        // Places the user at the seat index they asked for, sends the apply message with canTalk
        // -1, and maps the uid to that index in the media control.
        seatList.get(index).setVCallUser(callUser);
        seatList.get(index).setState(switchMode);
        sendApplyMsg(-1, callUser.getUid(), index);
        qavControl.setRemoteIndex(callUser.getUid(), index);
    }


    // 挂断用户连麦
    public final void endUserVcall(String uid, SevenVcallData vcallData, boolean isEndAll) {
        log("askUserToEnd ::  userId: " + uid + "  vcallData:  " + vcallData);

        // Ending a single user needs a non-null seat. Its remote view is stopped, the seat reset,
        // an end message posted and its stream URL cleared on the server.
        if (!isEndAll) {
            qavControl.stopRemoteVideo(uid, vcallData.getPostion()); //关闭显示远端的界面
            vcallData.resetAll();
            BaseContent bas = new InteractSevenEndUserMsgContent(uid);
            bas.setIsMine(true);
            EventBus.getDefault().post(bas);

            SevenSetUserStateMessage stateMessage = new SevenSetUserStateMessage(true, mVid,
                    "", uid, qavClient.getSDKtype(), false, new AskUserEndCallback(this));
            HttpManager.getInstance().send(stateMessage);

        } else {
            // Ending everyone stops and resets every audience seat, never the host cell, and posts
            // one room-level end message.
            for (int i = 0; i < seatList.size(); i++) {
                if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null && i != Beam9DimensUtils.gridSize) {
                    qavControl.stopRemoteVideo(seatList.get(i).getVCallUser().getUid(), seatList.get(i).getPostion()); //关闭显示远端的界面
                    seatList.get(i).resetAll();
                }
            }
            BaseContent bas = new InteractSevenEndContent(0);
            bas.setIsMine(true);
            EventBus.getDefault().post(bas);
        }

        // 混流
        setAllUserLocation(false, null);

        // Button 3 is enabled only when no user seat, the host cell excluded, is still vcalling.
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling() && i != Beam9DimensUtils.gridSize) {
                upLiveCallBack.setButtonEnabled(3, false);
                return;
            }
        }
        upLiveCallBack.setButtonEnabled(3, true);


    }

    public final void refreshMainControlDialog() {
        // Refreshes the main control dialog only while it is showing.
        if (mainControlDialog != null && mainControlDialog.isDialogShowing()) {
            mainControlDialog.refreshTalkMode(reportType);
        }
    }

    public final void refreshPushTalkList() {
        // Rebuilds the host-free seat list and redraws the dialog only while it is showing.
        if (pushTalkListDialog != null && pushTalkListDialog.isDialogShowing()) {
            ArrayList<SevenVcallData> vcallings = new ArrayList<>();
            vcallings.addAll(seatList);
            vcallings.remove(hostData);
            pushTalkListDialog.showDialog(true, reportType, vcallings);
        }
    }

    /**
     * Clears the floor holder, ends the running countdown through finishAndReport, hides the skip
     * button and removes the countdown from every active seat.
     */
    public final void resetTalking() {
        talkingData = null;
        finishAndReport();
        setSkipViewVisible(false);
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling() && seatList.get(i).getGroupView() != null) {
                seatList.get(i).getGroupView().setCountdown(false, 0L);
            }
        }
    }

    public final void showFinishDialog(SevenVcallData returnData) {
        // Returns while an earlier finish dialog is still referenced, and also when there is no
        // context, no seat or no user to name in the message.
        if (finishDialog != null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (returnData == null) {
            return;
        }

        if (returnData.getVCallUser() == null) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);

        String title = mContext.getString(R.string.co_broadcast_finish_by_broadcaster_new, returnData.getVCallUser().getNickname());
        builder.setMessage(title);

        builder.setPositiveButton(R.string.yes, new ConfirmFinishListener(this, returnData));
        builder.setNegativeButton(R.string.no, new CancelFinishListener(this));
        finishDialog = builder.create();
        finishDialog.setOnDismissListener(new FinishDialogDismissListener(this));
        finishDialog.setCanceledOnTouchOutside(true);
        finishDialog.show();

    }

    /**
     * Cancels the 30-second fallback, shows the overlay and draws the first tick at once; later
     * ticks come through handler message 1.
     */
    public void showPreviewCountDown() {
        handler.removeCallbacks(previewCountdownRunnable);
        previewLayout.setVisibility(View.VISIBLE);
        updatePreviewCountDown();
    }

    /**
     * Returns an empty string when host data is missing, so comparisons against it match no
     * non-empty uid.
     */
    public String getHostUid() {
        if (hostData != null && hostData.getVCallUser() != null && !TextUtils.isEmpty(hostData.getVCallUser().getUid())) {
            return hostData.getVCallUser().getUid();
        } else {
            return "";
        }
    }

    /**
     * Unlike findUserData, this also matches seats that are not yet vcalling, such as a free-join
     * seat still waiting for video.
     */
    public SevenVcallData getUserInfo(String uid) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getGroupView() == null) {
                continue;
            }

            if (seatList.get(i).getVCallUser() != null && seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(uid)) {
                return seatList.get(i);
            }
        }
        return null;
    }


    @Override
    public void onRemoteAudioVolume(String uid, int volume) {
        // status only rises: 0 moves to 1 on a sample of at least 1 and to 2 on a sample of at
        // least 5, and 1 moves to 2 on a sample of at least 5.
        if (status == 0 && volume >= 5) {
            writeLog("onRemoteAudioVolume 2");
            status = 2;
        } else if (status == 0 && volume >= 1) {
            writeLog("onRemoteAudioVolume 1");
            status = 1;
        } else if (status == 1 && volume >= 5) {
            writeLog("onRemoteAudioVolume 2");
            status = 2;
        }
        if (uid.equals(AccountManager.getInstance().getUid())) {
            // The host's talking indicator is refreshed on every tenth sample. A loud sample sets
            // pendingCount to 9 so the next sample refreshes it; for example, a count of 3 and
            // volume 7 gives 4 then 9, and the next sample reaches 10 and shows the host talking.
            pendingCount++;
            if (pendingCount % 10 == 0) {
                hostData.getHostGroupView().setTalking(hasPending);
                hasPending = false;
            } else {
                if (volume >= 5) {
                    hasPending = true;
                    pendingCount = 9;
                }
            }
            // Silence is counted only while cloud voice detection is on; otherwise the count stays
            // at 0.
            if (volume < 5 && CloudConfigDefine.isNineBeamVoiceDetectionEnabled()) {
                volumeSilentCount++;
            } else {
                volumeSilentCount = 0;
            }
            Log.i("wwx", "volumeStopCount=" + volumeSilentCount);
            if (volumeSilentCount == 1800) {
                showWarningDialog();
            }
        } else {
            // Other users' samples only update the stored volume of their seat, and unseated uids
            // are ignored.
            int position = findUserIndex(uid);
            if (position != -1) {
                seatList.get(position).setVolume(volume);
            }
        }
        Log.d(TAG, "onRemoteAudioVolume: lxzlxz  uid  :  " + uid + "    vo:   " + volume);
    }

    /**
     * Returns 4 for voice calls and 3 otherwise, for the audience-state reports.
     */
    public final int getPreviewTypeCode() {
        int typeCode;
        if (nineType == VCALL_NINE_TYPE.VOICE) {
            typeCode = 4;
        } else {
            typeCode = 3;
        }

        return typeCode;
    }

    public final void reportAudienceState(int state) {

        int typeCode = getPreviewTypeCode();

        // Reports through the audience control's shared logger with the host flag set and the
        // current single-mode flag.
        SevenVcallAudienceControl.reportLog(mVid, true, state, typeCode, isSingleMode());
    }

    @Override
    public void updateDiamond(String diamond) {
        // Shows the diamond total on the host's own cell when that cell exists.
        if (hostData != null && hostData.getHostGroupView() != null) {
            hostData.getHostGroupView().setDiamond("" + diamond);
        }
    }

    public final void notifyModeChange(int newMode) {

        // Posts the chat notice for mode 1, 2 or 3; any other value posts nothing.
        if (newMode == 1) {
            if (upLiveCallBack != null) {
                upLiveCallBack.addSystemMessage(new SystemMsgContent(ApplicationDelegate.getApplication().getResources().getString(R.string.beam_talk_free_notice)), null);
            }
        } else if (newMode == 2) {
            if (upLiveCallBack != null) {
                upLiveCallBack.addSystemMessage(new SystemMsgContent(ApplicationDelegate.getApplication().getResources().getString(R.string.beam_talk_order_notice)), null);
            }
        } else if (newMode == 3) {
            if (upLiveCallBack != null) {
                upLiveCallBack.addSystemMessage(new SystemMsgContent(ApplicationDelegate.getApplication().getResources().getString(R.string.beam_talk_control_notice)), null);
            }
        }

    }

    public void setAllMuteState(VCallUser user, boolean talking) {
        // 自由模式主播接听
        HashMap<String, Boolean> muteList = new HashMap<>();
        // Outside push-to-talk mode every non-host user is put in the map with true. In
        // push-to-talk mode each user keeps their current mute flag.
        if (seatList != null) {
            for (int i = 0; i < seatList.size(); i++) {
                SevenVcallData data = seatList.get(i);
                if (data != null && data.isVcalling()) {
                    if (data.getVCallUser() != null) {
                        if (!getHostUid().equals(data.getVCallUser().getUid())) {
                            if (reportType != 3) {
                                muteList.put(data.getVCallUser().getUid(), true);
                            } else {
                                muteList.put(data.getVCallUser().getUid(), data.getVCallUser().isMute());
                            }
                        }
                    }
                }

            }
        }
        // The given user is added last, so their talking value overrides whatever the loop set;
        // the map is sent as request type 3.
        if (user != null) {
            muteList.put(user.getUid(), talking);
        }

        requestMuteList(3, muteList, null, user, talking);
    }

    public void requestMuteList(final int viewType, final HashMap<String, Boolean> muteList, final SevenVcallData data, final VCallUser user, final boolean talking) {

        // Sends the uid-to-boolean map with the current talkTime under the given request type.
        // GetListMuteCallback receives the seat, user and talking values back to apply the result.
        SevenHostGetListMuteMessage message = new SevenHostGetListMuteMessage(true,
                AccountManager.getInstance().getUid(), mVid, viewType, talkTime,
                muteList, new GetListMuteCallback(this, viewType, data, user, talking));
        HttpManager.getInstance().send(message);

    }

    /**
     * 切换模式总入口
     *
     * @param tempNextType  viewtype
     * @param interActData  talking
     * @param user          need talk uid
     * @param needMicOpened need mic
     */
    public final void switchNineMode(int tempNextType, SevenVcallData interActData, VCallUser user,
                                     boolean needMicOpened) {

        // Any exception raised while switching is caught and ignored, so a failed step leaves the
        // mode half applied with no error raised.
        try {
            if (tempNextType == 1) {
                // The change is reported before reportType is updated, so the report carries the
                // outgoing mode's values.
                reportModeChange(1);
                reportType = tempNextType;
                if (mainControlDialog != null && mainControlDialog.isDialogShowing()) {
                    mainControlDialog.setTalkMode(1);
                }
                setAllMuted(false);
                updateTalkControl(reportType);
                // In free mode every audience seat gets its voice indicator cleared and its mute
                // view enabled, and any sequential countdown is stopped.
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i) != null && seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null && i != Beam9DimensUtils.gridSize) {

                        seatList.get(i).getGroupView().setVoiceClose(false);
                        seatList.get(i).getGroupView().setMuteViewEnable(true);
                    }
                }
                resetTalking();
            } else if (tempNextType == 2) {
                reportModeChange(2);
                // reportType is already 2 when a missing seat or user causes an early return here.
                reportType = tempNextType;
                if (interActData == null) return;
                if (interActData.getVCallUser() == null) return;
                //about to switch to sequential mode
                talkingData = interActData;
                // The previous countdown is ended before a new one starts for the chosen talker.
                finishAndReport();
                onUserAction();

                setAllMuted(true);
                updateTalkControl(reportType);
                if (interActData != null && interActData.getVCallUser() != null) {
                    interActData.getVCallUser().setMute(false);
                }

                // Shows the skip button with the talker's face, then gives only the talker's seat
                // a countdown of talkTime seconds and clears the countdown on the others.
                setSkipViewVisible(true);

                if (skipHeadImage != null) {
                    skipHeadImage.setBorder(DimenUtils.dp2px(0.5f), 0xffffff);
                    skipHeadImage.loadImage(talkingData.getVCallUser().getFace(), R.drawable.default_icon);
                }
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).isVcalling()) {
                        if (!seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(talkingData.getVCallUser().getUid())) {
                            seatList.get(i).getGroupView().setCountdown(false, 0L);
                        } else {
                            seatList.get(i).getGroupView().setCountdown(true, talkTime * 1000L);
                        }

                    }
                }
            } else if (tempNextType == 3) {
                //about to switch to push-to-talk mode

                resetTalking();

                if (reportType != 3) {
                    setAllMuted(true);
                }
                reportModeChange(3);
                reportType = 3;
                // user must be non-null in this branch. Their local mute flag is set to
                // needMicOpened before the controls and the list are refreshed.
                setUserMuteState(user.getUid(), needMicOpened);
                updateTalkControl(reportType);

                refreshPushTalkList();
            }
        } catch (Exception e) {
        }
    }
}
