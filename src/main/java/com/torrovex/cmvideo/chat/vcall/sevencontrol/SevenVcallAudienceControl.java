/*
 * Runs the viewer side of a multi-seat call grid in a live room. The constructor takes the seat
 * list from the server result and works out a rectangle for each seat. attachView then builds one
 * view per seat, the host view, the skip button and the apply panel, and applies the talk mode and
 * join mode. After that, server events for mute, talk mode, stop, apply-cancel and union gifts
 * update seatList entries and their views. The methods share several fields: seatList, reportType
 * (talk mode), paused (true while this viewer holds a seat), defaultRects, index and
 * unionCallback. showSelfData needs bindSelfData to have run first, and unregisterEventBus tears
 * the control down.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrovex.cmvideo.chat.vcall.sevenaudience.ApplyListCallback;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.ApplyOrCancelCallback;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.ApplyViewClickCallback;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.CountDownListenerImpl;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.HostCallbackImpl;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.HostInfoClickListener;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.ModelClickListener;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.TalkModePassCallback;
import com.torrovex.cmvideo.chat.vcall.sevenaudience.VcallDialogCallback2;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.CustomToast;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.grouplive.message.ApplyOrCancelMessage;
import com.torrovex.cmvideo.chat.grouplive.message.ReciveUnionGiftMsgEvent;
import com.torrovex.cmvideo.chat.grouplive.view.GroupLiveApplyView;
import com.torrovex.cmvideo.chat.msgcontent.SystemMsgContent;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.VcallDialog;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenHostGetPositionMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenTalkModePassMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.torrovex.cmvideo.chat.vcall.unionvcall.VcallUnionAudienceControl;
import com.calvatra.immsgmodel.GiftMsgContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SevenVcallAudienceControl extends NineVcallBaseControl{
    /**
     * Person that gifts are aimed at; buildGiftTarget reads it and resetTargetUser points it back
     * at selfUser.
     */
    public VCallUser targetUser = null;
    public FrameLayout skipView = null;
    public RoundImageView skipHeadImage = null;
    public AnimationDrawable signalAnimation = null;
    /**
     * Set by doApply and cleared by cancelApply, by refreshSeatImages when layout runs, and by
     * onVcallStop when this viewer leaves.
     */
    public boolean applyPending = false;
    public boolean noticeEnabled = true;
    /**
     * Seat index to talk-control tag, saved in attachView before setSwitchMode redraws the
     * empty-seat images, so single mode can restore each tag afterwards.
     */
    public Map<Integer, Boolean> muteStates = new HashMap<>();
    public BaseVcallControl.GiftVcallHostCallback hostCallback = new HostCallbackImpl(this);
    public SevenInformationGroupView.OnModelClickListener modelClickListener = new ModelClickListener(this);
    /**
     * Seat index sent with apply or cancel requests from updateApplyState; -1 means no particular
     * seat.
     */
    public int applyTarget = -1;
    /**
     * Guards sendApplyOrCancel so that only one apply/cancel request is in flight; cancelLoading
     * clears it.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Seat whose user is the single speaker in talk mode 2; null when nobody holds the turn.
     */
    public SevenVcallData speakingData = null;
    public MyCountDownTimer.CountDownLitener countDownListener = new CountDownListenerImpl(this);

    /**
     * Time this viewer took a seat; onVcallStop subtracts it to report the time spent on the mic.
     */
    public long mStartTime = 0;

    /**
     * Sample id returned by SoundPool.load; it stays 0 if loading fails, and playJoinSound then
     * does nothing.
     */
    public int joinSoundId = 0;

    public SoundPool soundPool;

    /**
     * Layout rectangle per seat index, used whenever this viewer is not seated; entry 6 also gives
     * the bar height.
     */
    public List<Rect> defaultRects = new ArrayList<>();

    /**
     * Copies of the server rectangles taken before any default rectangle replaces them.
     */
    public List<Rect> originalRects = new ArrayList<>();
    public boolean useDefaultRect = false;

    public VcallUnionAudienceControl.VcallUnionAudienceCallBack unionCallback;

    /**
     * Filled from videoInfo (owner id, name, face) in bindSelfUserView, so it stands for the host
     * slot's person, not the viewer.
     */
    public VCallUser selfUser = new VCallUser();
    /**
     * Seat index this viewer was given; -1 while not seated, and showSelfData does nothing then.
     */
    public int index = -1;

    public SevenInformationHostGroupView hostGroupView = null;

    public VcallDialog vcallDialog;

    public SevenGroupLiveApplyListDialog applyListDialog = null;

    public GroupLiveApplyView groupLiveApplyView = null;

    public ViewGroup groupLiveApplyFrame;

    public Handler mBaseHandler;

    public VideoDataInfo videoInfo;

    public SevenHostGetPositionMessage.Result result;

    /**
     * Picks the host slot index into Beam9DimensUtils.gridSize and builds originalRects and
     * defaultRects with one entry per seat, in seatList order. result must be non-null, because
     * its list is read at once.
     */
    public SevenVcallAudienceControl(Context mContext, String vid, VideoDataInfo videoInfo, boolean useDefaultRect, SevenHostGetPositionMessage.Result result, VcallUnionAudienceControl.VcallUnionAudienceCallBack callBack, boolean doNotice) {
        this.mBaseHandler = new Handler(Looper.getMainLooper());
        this.mContext = mContext;
        this.noticeEnabled = doNotice;
        this.mVid = vid;
        this.useDefaultRect = useDefaultRect;
        this.videoInfo = videoInfo;
        this.result = result;
        seatList = result.vcallDataList;
        unionCallback = callBack;

        // A stream index of 0 to 8 becomes the host slot; any other value, for example -1 or 9,
        // falls back to maxVcallCount.
        if (videoInfo != null && videoInfo.getStreamIndex() >= 0 && videoInfo.getStreamIndex() <= 8) {
            Beam9DimensUtils.gridSize = videoInfo.getStreamIndex();
        } else {
            Beam9DimensUtils.gridSize = Beam9DimensUtils.maxVcallCount;
        }

        for (int i = 0; i < seatList.size(); i++) {
            Rect rect = seatList.get(i).getRect();

            // Saves a copy before setRect below can swap in a computed rectangle.
            originalRects.add(i , new Rect(rect));

            // In default mode every seat takes the computed grid rectangle, whatever the server
            // sent.
            if (useDefaultRect) {
                rect = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());
                seatList.get(i).setRect(rect);
                defaultRects.add(i , rect);
            } else {
                // Otherwise the server rectangle is kept, and the computed grid rectangle is used
                // only when the server sent none.
                if (rect == null) {
                    rect = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());
                    seatList.get(i).setRect(rect);
                }
                defaultRects.add(i , rect);
            }
        }
        // Static flag that showSelfData and onVcallStop read to decide whether to call
        // onVcallBegin or onVcallEnd.
        VCallUser.isDefaultRect = useDefaultRect;
        TAG = "SevenVcallAudienceControl";
        debugLog("SevenVcallAudienceControl init : " + seatList);
    }

    @Override
    public void onMicStateChanged(boolean isVcalling) {
        app_cameratv.setVisibility(isVcalling? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a VCALL gift target from targetUser, or returns null when targetUser is unset.
     */
    public SendGiftTargetInfo buildGiftTarget() {
        if (targetUser != null) {
            SendGiftTargetInfo target = new SendGiftTargetInfo();
            target.setFace(targetUser.getFace());
            target.setName(targetUser.getNickname());
            target.setUid(targetUser.getUid());
            target.setVid(mVid);
            target.setGiftType(CommonsSDK.GiftType.VCALL);
            target.setExtraInfo(targetUser.getExtraInfo());
            // setVerifyType runs before setLevel, so a verify type that will not parse also skips
            // the level; both then keep their defaults.
            try {
                target.setVerifyType(Integer.parseInt(targetUser.getVerify_type()));
                target.setLevel(Long.parseLong(targetUser.getLevel()));
            } catch (Exception ex) {
            }
            return target;
        }
        return null;
    }

    public void resetTargetUser() {
        targetUser = selfUser;
    }

    public void setContainerVisible(boolean visible) {
        if (app_cameratv != null) {
            app_cameratv.setVisibility(visible? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs hostGroupView, so attachView calls it after creating that view. It also reads
     * reportType, so setTalkMode must run before it.
     */
    public final void bindSelfUserView() {
        if (selfUser == null) {
            selfUser = new VCallUser();
        }

        selfUser.setUid(videoInfo.getUserId());
        selfUser.setNickname(videoInfo.getUname());
        selfUser.setFace(videoInfo.getUserFace());

        targetUser = selfUser;


        // Loads the join sound once; later calls find soundPool already set and return.
        initSoundPool();
        // The host view's mic icon follows the audio state of the user at the host slot.
        hostGroupView.setAudioShow(seatList.get(Beam9DimensUtils.gridSize).getVCallUser().isAudioOpen());
        // In ordered mode, the first seated user with a talk time above 0 is replayed as the only
        // unmuted speaker. That restarts the turn countdown with their remaining time.
        if (reportType == 2) {
            SevenVcallData speakingData = null;
            long jtime = 0;
            for (int i = 0; i < seatList.size(); i++) {
                if (seatList.get(i).isVcalling() &&
                        seatList.get(i).getVCallUser() != null && seatList.get(i).getVCallUser().getTalkLastTime() > 0) {
                    speakingData = seatList.get(i);
                    jtime = seatList.get(i).getVCallUser().getTalkLastTime();
                    break;
                }
            }
            if (speakingData != null) {
                ArrayList<NineMultiMuteContentMessage.MuteInfo> muteInfos = new ArrayList<>();
                NineMultiMuteContentMessage.MuteInfo muteInfo = new NineMultiMuteContentMessage.MuteInfo();
                muteInfo.setMute(0);
                muteInfo.setUid(speakingData.getVCallUser().getUid());
                muteInfos.add(muteInfo);
                applyTalkMode(2, jtime, muteInfos, null);
            }
        }
        // Runs in every mode, after any mode-2 replay above.
        updateTalkControl(reportType);
        showTalkModeNotice(reportType);
    }

    /**
     * Receives per-user volume samples. It advances a small status value and smooths the host's
     * talking indicator over blocks of samples. Other users' volumes go straight to their seat.
     */
    public void onRemoteAudioVolume(final String uid, int volume) {
        // status only moves up: 0 goes to 2 on a volume of 5 or more, 0 goes to 1 on 1 to 4, and 1
        // goes to 2 on 5 or more.
        if (status == 0 && volume >= 5) {
            debugLog("onRemoteAudioVolume 2");
            status = 2;
        } else if (status == 0 && volume >= 1) {
            debugLog("onRemoteAudioVolume 1");
            status = 1;
        } else if (status == 1 && volume >= 5) {
            debugLog("onRemoteAudioVolume 2");
            status = 2;
        }
        // For the host, every tenth sample pushes the talking flag to the view and clears it. A
        // loud sample sets the flag and jumps the counter to 9, so the next sample flushes it.
        // Example: counter 3 with volume 7 makes the counter 4, then talking is set and the
        // counter becomes 9; the next call makes it 10 and shows talking.
        if (uid.equals(videoInfo.getUserId())) {
            volumeCounter++;

            if (volumeCounter % 10 == 0) {
                hostGroupView.setTalking(talking);
                talking = false;
            } else if (volume >= 5) {
                talking = true;
                volumeCounter = 9;
            }
        } else {
            // Volume for a user who is not in an occupied seat is dropped.
            int index = findDataIndexByUid(uid);
            if (index != -1 ) {
                seatList.get(index).setVolume(volume);
            }
        }
    }

    /**
     * Returns the first seat that has a view, is in a call, and whose user id matches ignoring
     * case; returns -1 if none does.
     */
    public int findDataIndexByUid(String uid) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getGroupView() != null && seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null) {
                if (seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(uid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setTalkMode(int reportType) {
        this.reportType = reportType;
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    /**
     * Order of teardown: hide the skip button, close the apply list, send a cancel, drop pending
     * handler posts, then drop the callback and free the sound pool.
     */
    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        setSkipViewVisible(false);
        if (applyListDialog != null) {
            applyListDialog.dismiss();
            applyListDialog = null;
        }
        // Sends a cancel for seat -1, unless an apply or cancel request is still in flight.
        sendApplyOrCancel(false, switchMode, -1);
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        if (unionCallback != null) {
            unionCallback = null;
        }
        releaseSoundPool();
    }

    public void onEventMainThread(NineMultiMuteContentMessage event) {
        applyTalkMode(event.getTalkmode(), event.getLasttime(), event.getMuteinfo(), event.getHashMuteInfo());
    }

    /**
     * While seated, the base class height is used; otherwise the bottom of seat 6's default
     * rectangle, so defaultRects needs at least seven entries.
     */
    @Override
    public int getBarHeight() {
        if (paused) {
            return super.getBarHeight();
        } else {
            return defaultRects.get(6).bottom;
        }
    }

    /**
     * Forgets the granted seat and resets the apply button to its not-applied state.
     */
    public void clearApplyIndex() {
        index = -1;
        if (groupLiveApplyView != null) {
            groupLiveApplyView.setApplied(false);
        }
    }

    /**
     * Only stores the seat index; showSelfData uses it later to seat this viewer.
     */
    public void bindSelfData(int index) {
        BaseVcallControl.log("bindSelfData:  " + this.index + "   index: ");
        this.index = index;
    }

    /**
     * Seats this viewer at index. Every seat is moved to its computed grid rectangle and the
     * viewer's own profile is put in that seat. It then sets paused, opens the mic unless in mode
     * 1, reports the join, and tells the callback about the new bar height.
     */
    public void showSelfData() {
        if (index < 0) {
            return;
        }
        BaseVcallControl.debugLog("showSelfData index : " + index);
        for (int i = 0; i < seatList.size(); i++) {
            // The host slot only gets its rectangle here; its view is hostGroupView, which is
            // moved below.
            if (i == Beam9DimensUtils.gridSize) {
                seatList.get(Beam9DimensUtils.gridSize).setRect(Beam9DimensUtils.getIndexRectPx(Beam9DimensUtils.gridSize, ApplicationDelegate.getApplication()));
            } else {
                // Occupied seats are moved and rebound to their user; empty seats are moved and
                // show the no-user image.
                if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null) {
                    Rect otherRect = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());
                    BaseVcallControl
                            .log("rect" + i + ":" + "  width:" + otherRect.width() + " height: " + otherRect.height() + " left: " + otherRect.left + "  top: " + otherRect.top);
                    FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(otherRect.width(), otherRect.height());
                    vparams.setMarginStart(otherRect.left);
                    vparams.topMargin = otherRect.top;
                    seatList.get(i).getGroupView().setLayoutParams(vparams);
                    seatList.get(i).bindUser();
                    seatList.get(i).setRect(otherRect);
                } else {
                    Rect otherRect = Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication());
                    BaseVcallControl
                            .log("rect" + i + ":" + "  width:" + otherRect.width() + " height: " + otherRect.height() + " left: " + otherRect.left + "  top: " + otherRect.top);
                    FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(otherRect.width(), otherRect.height());
                    vparams.setMarginStart(otherRect.left);
                    vparams.topMargin = otherRect.top;
                    seatList.get(i).getGroupView().setLayoutParams(vparams);
                    seatList.get(i).getGroupView().setImageNoUserVis(true);
                    seatList.get(i).setRect(otherRect);
                }
            }
        }

        // Moves the host view to the computed rectangle of the host slot.
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(
                Beam9DimensUtils.getIndexRectPx(Beam9DimensUtils.gridSize, ApplicationDelegate.getApplication())
                        .width(),
                Beam9DimensUtils.getIndexRectPx(Beam9DimensUtils.gridSize, ApplicationDelegate.getApplication())
                        .height());
        vparams.setMarginStart(
                Beam9DimensUtils.getIndexRectPx(Beam9DimensUtils.gridSize, ApplicationDelegate.getApplication())
                        .left);
        vparams.topMargin = Beam9DimensUtils
                .getIndexRectPx(Beam9DimensUtils.gridSize, ApplicationDelegate.getApplication()).top;
        hostGroupView.setLayoutParams(vparams);
        LogHelper.d("onVcallCome", "showSelfData");
        // The seat is filled from the current account, not from server data, so the viewer's own
        // seat shows up before any server update.
        VCallUser user = new VCallUser();
        user.setUid(AccountManager.getInstance().getUid());
        user.setLevel(AccountManager.getInstance().getCurrentAccount().mUserLevel + "");
        user.setFace(AccountManager.getInstance().getCurrentAccount().faceUrl);
        user.setAnchorLevel(AccountManager.getInstance().getCurrentAccount().anchor_level);
        user.setNickname(AccountManager.getInstance().getCurrentAccount().nickName);
        SevenVcallData data = seatList.get(index);
        data.setVCallUser(user);
        data.setVcalling(true);
        seatList.get(index).bindUser();

        // In mode 1 the mic starts closed; in any other mode it starts open.
        if (unionCallback != null) {
            if (reportType != 1) {
                unionCallback.setMicOpen(true);
            } else {
                unionCallback.setMicOpen(false);
            }
        }

        // 观众连麦上麦就上报

        DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_70002")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", mVid)
                .putLong("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                .putInt("types", 3)
                .putInt("kid", 2)
                .putInt("form", 1)
                .report();

        // 主播同意，开始
        paused = true;
        groupLiveApplyView.setVcalling(true);
        // The start time for the stay reported by onVcallStop.
        mStartTime = System.currentTimeMillis();


        // onVcallBegin is only sent when the server rectangles are in use.
        if (!VCallUser.isDefaultRect) {
            if (unionCallback != null) {
                unionCallback.onVcallBegin();
            }
        }

        // Must come after paused is set, because getBarHeight depends on it.
        if (unionCallback != null) {
            unionCallback.onBarHeightChanged(getBarHeight());
        }
    }

    /**
     * Sets up a pool of three streams and loads the join sound from the app assets.
     */
    public final void initSoundPool() {
        if (soundPool == null) {
            // API 21 and above use the builder with the music stream type; older devices use the
            // legacy constructor on the system stream.
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(3); // 传入音频数量
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                // 设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
            AssetFileDescriptor afd = null;
            try {
                afd = ApplicationDelegate.getApplication().getAssets().openFd("audio/nineVcallJoin.mp3");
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
    }

    /**
     * Plays once at full left and right volume, priority 0, no loop, normal rate. It returns early
     * when the pool is gone or the sound never loaded.
     */
    public void playJoinSound() {
        if (soundPool == null || joinSoundId <= 0) {
            return;
        }

        try {
            soundPool.play(joinSoundId, (float) 1.0, (float) 1.0, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notice for mode 1, 2 or 3 to chat, and nothing for other modes. The noticeEnabled
     * flag from the constructor turns notices off completely.
     */
    public final void showTalkModeNotice(int mode) {
        if (!noticeEnabled) {
            return;
        }
        if (mode == 1) {
            if (unionCallback != null) unionCallback
                    .addSystemMsg(new SystemMsgContent(ApplicationDelegate.getApplication()
                            .getResources().getString(R.string.beam_talk_free_notice)), null);
        } else if (mode == 2) {
            if (unionCallback != null) unionCallback
                    .addSystemMsg(new SystemMsgContent(ApplicationDelegate.getApplication()
                            .getResources().getString(R.string.beam_talk_order_notice)), null);
        } else if (mode == 3) {
            if (unionCallback != null) unionCallback
                    .addSystemMsg(new SystemMsgContent(ApplicationDelegate.getApplication()
                            .getResources().getString(R.string.beam_talk_control_notice)), null);
        }
    }

    /**
     * Handles a user leaving. That seat is cleared and the user's dialog is closed. If the user is
     * this viewer and was seated, the whole grid is put back to the viewer layout and the stay is
     * reported.
     */
    public void onVcallStop(String uid) {
        BaseVcallControl.debugLog("vcallStop  XXX走了userId:  " + "{ " + uid + " }");
        //close音视频
        int index = findDataIndexByUid(uid);
        if (index != -1) {
            BaseVcallControl.debugLog("vcallStop  XXX确实走了data:  " + "{ " + seatList.get(index) + " }");
            seatList.get(index).resetAll();
        }

        // In ordered mode, when nobody is left online, the countdown and skip state are reset.
        if (reportType == 2 && getOnlineUserCount() <= 0) {
            resetVcallState();
        }

        if (vcallDialog != null && vcallDialog.getUid().equals(uid)) {
            vcallDialog.dismiss();
        }

        // The index check means a stop for this viewer's own uid only restores the layout if a
        // seat actually held them.
        if (AccountManager.getInstance().getUid().equalsIgnoreCase(uid) && index != -1) {
            //恢复视频窗口
            if (isGroupLiveMode()) {
                // In group live mode the default rectangles are recomputed before they are used.
                for (int i = 0; i < defaultRects.size(); i++) {
                    defaultRects.set(i, Beam9DimensUtils.getIndexRectPx(i, ApplicationDelegate.getApplication()));
                }
            }

            paused = false;
            groupLiveApplyView.setVcalling(false);
            groupLiveApplyView.resetView();
            // Puts the host view back at the default host rectangle.
            Rect rect = defaultRects.get(Beam9DimensUtils.gridSize);
            FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(rect.width(), rect.height());
            vparams.setMarginStart(rect.left);
            vparams.topMargin = rect.top;
            hostGroupView.setLayoutParams(vparams);

            applyPending = false;
            //头像页面遍历去除自己投屏或其他人投屏逻辑
            for (int i = 0; i < seatList.size(); i++) {
                if (i == Beam9DimensUtils.gridSize) {
                    seatList.get(i).setRect(defaultRects.get(Beam9DimensUtils.gridSize));
                } else {
                    Rect index2Rect = defaultRects.get(i);
                    if (index2Rect != null) {
                        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(index2Rect.width(), index2Rect.height());
                        // A negative left is turned into a zero margin and a narrower width.
                        // Example: left -20 and width 200 give margin 0 and width 180. A negative
                        // top leaves topMargin at 0.
                        if (index2Rect.left >= 0) {
                            viewLayoutParams.setMarginStart(index2Rect.left);
                        } else {
                            viewLayoutParams.setMarginStart(0);
                            viewLayoutParams.width = index2Rect.width() + index2Rect.left;
                        }
                        if (index2Rect.top >= 0) {
                            viewLayoutParams.topMargin = index2Rect.top;
                        }
                        seatList.get(i).getGroupView().setLayoutParams(viewLayoutParams);
                        seatList.get(i).setRect(index2Rect);
                        // Seats that were not really occupied are fully reset, so no stale view
                        // state is left.
                        if (!seatList.get(i).isVcalling() || seatList.get(i).getVCallUser() == null) {
                            seatList.get(i).resetAll();
                        }
                    }
                }
            }

            LogHelper.d("onVcallCome", "stopVCall");

            int form = 1;
            if (vcallNineType == VCALL_NINE_TYPE.VOICE) {
                form = 2;
            }
            // Duration is now minus the seating time; the start time is then reset. Form 2 is used
            // for the voice call type and 1 otherwise.
            long time = System.currentTimeMillis() - mStartTime;
            mStartTime = System.currentTimeMillis();

            DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_70001")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putString("liveid2", mVid)
                    .putLong("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                    .putInt("types", 3)
                    .putInt("kid", 2)
                    .putInt("form", form)
                    .putLong("times", time)
                    .report();
            if (groupLiveApplyView != null) {
                groupLiveApplyView.setApplied(false);
            }

            // Mirrors the check in showSelfData, so onVcallEnd pairs with onVcallBegin.
            if (!VCallUser.isDefaultRect) {
                if (unionCallback != null) {
                    unionCallback.onVcallEnd();
                }
            }
            setSkipViewVisible(false);
            if (unionCallback != null) {
                unionCallback.onBarHeightChanged(getBarHeight());
            }

        }
    }

    @Override
    public void setHostDiamond(String diamond) {
        if (hostGroupView != null) {
            hostGroupView.setDiamond("" + diamond);
        }
    }
    
    /**
     * Starts the turn countdown. If this viewer is the current speaker, it also shows the skip
     * button with the viewer's own face.
     */
    @Override
    public void onUserAction() {
        super.onUserAction();
        // Countdown of reportValue seconds in 1000 ms steps. Example: reportValue 15 gives 15000
        // ms. A new timer is made on every call.
        countDownTimer = new MyCountDownTimer(1000L * reportValue, 1000);
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();
        if (speakingData != null && speakingData.getVCallUser() != null && !TextUtils.isEmpty(speakingData.getVCallUser()
                .getUid()) && speakingData.getVCallUser().getUid().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
            setSkipViewVisible(true);
            if (skipHeadImage != null && AccountManager.getInstance().getCurrentAccount() != null) {
                skipHeadImage.setBorder(DimenUtils.dp2px(0.5f), 16777215);
                skipHeadImage.loadImage(AccountManager.getInstance().getCurrentAccount().faceUrl,
                        R.drawable.default_icon);
            }
        }
    }

    /**
     * Showing starts the signal animation only if it is not already running; hiding always stops
     * it. Both cases allow for missing views.
     */
    public final void setSkipViewVisible(boolean visible) {
        if (visible) {
            if (skipView != null) {
                skipView.setVisibility(View.VISIBLE);
            }
            if (signalAnimation != null && !signalAnimation.isRunning()) {
                signalAnimation.start();
            }
        } else {
            if (skipView != null) {
                skipView.setVisibility(View.GONE);
            }
            if (signalAnimation != null) {
                signalAnimation.stop();
            }
        }
    }

    /**
     * Builds the grid inside the container. Views for non-host seats are laid out and added; the
     * host slot gets the videoInfo identity. Then the host view, the skip button, the talk mode,
     * the host binding, the apply panel and the join mode follow, in that order.
     */
    @Override
    public void attachView(ViewGroup container) {
        debugLog("initView");

        // With no server result nothing is built, and app_cameratv stays unset.
        if (result == null) {
            return;
        }

        app_cameratv = (FrameLayout) container.findViewById(R.id.vcall_union_viewstub);
        int imgIndex = 0;

        // Clears views left from an earlier attach, because all views below are added again.
        app_cameratv.removeAllViews();

        for (int i = 0; i < seatList.size(); i++) {
            SevenVcallData data = seatList.get(i);
            if (data != null) {
                // Each seat gets a new view; the voice flag picks the voice-only layout.
                data.createGroupView(mContext, vcallNineType == VCALL_NINE_TYPE.VOICE);
            }

            if (data == null) {
                continue;
            }

            // Every seat but the host slot gets its own view in the container; the host slot is
            // drawn by hostGroupView instead.
            if (i != Beam9DimensUtils.gridSize) {

                Rect rect = defaultRects.get(i);

                FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(rect.width(), rect.height());
                if (rect.left >= 0) {
                    vparams.setMarginStart(rect.left);
                } else {
                    vparams.setMarginStart(0);
                    vparams.width = rect.width() + rect.left;
                }

                if (rect.top >= 0) {
                    vparams.topMargin = rect.top;
                }
                data.getGroupView().setLayoutParams(vparams);
                data.getGroupView().setIsHost(false);
                data.getGroupView().setVisibility(View.VISIBLE);
                // imgIndex counts only the non-host seats, so noUserImageRes needs one entry for
                // each of them.
                data.getGroupView().setImageNoUserRes(noUserImageRes[imgIndex]);
                data.getGroupView().setOnModelClickListener(modelClickListener);
                log("SevenVCallUserQueryMessage:  index:  " + index);
                // Seat numbers skip the host slot. Example with gridSize 4: seats 0 to 3 show 1 to
                // 4, and seat 5 shows 5.
                if (i < Beam9DimensUtils.gridSize) {
                    data.getGroupView().setNum(i + 1);
                } else {
                    data.getGroupView().setNum(i);
                }
                imgIndex++;

                // Occupied seats show their mic state, bind their user and are reported to the
                // callback; empty seats are reset.
                if (data.isVcalling()) {
                    if (data.getVCallUser().isAudioOpen()) {
                        data.getGroupView().setAudioShow(true);
                    } else {
                        data.getGroupView().setAudioShow(false);
                    }
                    data.bindUser();
                    if (unionCallback != null) {
                        unionCallback
                                .onSeatUserShown(data.getPostion(), data.getVCallUser().getUid());
                    }
                    debugLog("show user : isvcall  index : " + data.getPostion() + " uid : "
                            + data.getVCallUser().getUid());

                } else {
                    data.resetAll();
                }

                app_cameratv.addView(data.getGroupView());

            } else {
                // The host slot's user takes the owner identity from videoInfo, and its rectangle
                // is set to the default host rectangle.
                VCallUser user = data.getVCallUser();
                if (user != null) {
                    user.setUid(videoInfo.getUserId());
                    user.setNickname(videoInfo.getUname());
                    user.setFace(videoInfo.getUserFace());
                }
                data.setRect(defaultRects.get(Beam9DimensUtils.gridSize));
            }
            // Saves the tag now, because the setSwitchMode call below redraws the empty-seat
            // images.
            muteStates.put(i, data.isTalkControlTag());
        }

        // The host view sits at the host slot's default rectangle and shows the owner's face and
        // name.
        hostGroupView = new SevenInformationHostGroupView(mContext);
        hostGroupView.setIsHost(false);
        hostGroupView.setVoiceMode(vcallNineType == VCALL_NINE_TYPE.VOICE);
        hostGroupView.setOnModelClickListener(new HostInfoClickListener(this));
        Rect rect = defaultRects.get(Beam9DimensUtils.gridSize);
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(
                rect.width(), rect.height());
        vparams.setMarginStart(rect.left);
        vparams.topMargin = rect.top;
        hostGroupView.setLayoutParams(vparams);
        hostGroupView.setVisibility(View.VISIBLE);
        hostGroupView
                .setHeadImage(videoInfo.getUserFace());
        hostGroupView.setUserName(videoInfo.proxy.access_uname("", 1) + "");
        app_cameratv.addView(hostGroupView);

        createSkipView();
        // The skip button needs app_cameratv, and the talk mode must be set before
        // bindSelfUserView reads it.
        setTalkMode(result.talkmode);

        //显示主播自己的信息在图层上
        bindSelfUserView();
        // Must run before setSwitchMode, which shows or hides this frame and clears the apply
        // view.
        initGroupLiveApply(container);

        // Sends a cancel for seat 0 and redraws the empty-seat images for the join type from the
        // server.
        setSwitchMode(result.jointype, null, true);

        // In single mode, each seat's saved talk-control tag is restored and picks the closed or
        // free empty-seat image.
        if (isSingleMode()) {
            for (int i = 0; i < seatList.size(); i++) {
                seatList.get(i).setTalkControlTag(muteStates.get(i));
                seatList.get(i).getGroupView().setImageNoUserRes(seatList.get(i).isTalkControlTag() ? R.drawable.nine_free_closeuser :
                        R.drawable.nine_free_nouser);
            }
        }
        if (unionCallback != null) {
            unionCallback.onBarHeightChanged(getBarHeight());
        }
    }

    /**
     * Empties the container and hides and drops the apply frame, so a later attach must look it up
     * again.
     */
    @Override
    public void detachView(ViewGroup container) {
        container.removeAllViews();

        if (groupLiveApplyFrame != null) {
            groupLiveApplyFrame.removeAllViews();
            groupLiveApplyFrame.setVisibility(View.GONE);
            groupLiveApplyFrame = null;
        }
    }

    /**
     * Creates the apply button and the apply list dialog. mContext must be a BaseActivity for the
     * cast to work.
     */
    public final void initGroupLiveApply(final ViewGroup container) {
        groupLiveApplyView = new GroupLiveApplyView(mContext);
        groupLiveApplyView.setIsSevenVcall(true);
        groupLiveApplyFrame = (ViewGroup) container.findViewById(R.id.group_live_apply_fra);
        groupLiveApplyFrame.setVisibility(View.VISIBLE);
        groupLiveApplyFrame.addView(groupLiveApplyView);
        groupLiveApplyView.setIsBoZhu(false);

        applyListDialog = new SevenGroupLiveApplyListDialog((BaseActivity) mContext, mVid,
                this, new ApplyListCallback(this));

        groupLiveApplyView.setClickCallBack(new ApplyViewClickCallback(this));
        groupLiveApplyView.bindVid(mVid);
    }


    /**
     * Only works in single mode with vcallType 1 and a seat index inside the list. It sets the
     * talk-control tag and the matching empty-seat image.
     */
    public void updateSpeakerState(int seatIndex, boolean isMute, int vcallType) {
        if (!isSingleMode() || vcallType != 1) {
            return;
        }
        if (seatList != null && seatList.size() > seatIndex && seatList.get(seatIndex) != null) {
            seatList.get(seatIndex).setTalkControlTag(isMute);
            seatList.get(seatIndex).getGroupView().setImageNoUserRes(isMute ? R.drawable.nine_free_closeuser :
                    R.drawable.nine_free_nouser);
        }
    }

    /**
     * Sends a log event: kid is 1 for the host and 2 otherwise, and pattern is 2 in signal mode
     * and 1 otherwise.
     */
    public static void reportLog(String vid, boolean zhuBo, int logType, int vcallType, boolean signalMode) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_log")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", vid)
                .putLong("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                .putInt("types", vcallType)
                .putInt("kid", zhuBo ? 1 : 2)
                .putInt("logs", logType)
                .putInt("pattern", signalMode ? 2 : 1)
                .report();
    }

    /**
     * Returns 4 for voice calls and 3 otherwise, the values reportLog expects.
     */
    public final int getVcallType() {
        if (vcallNineType == VCALL_NINE_TYPE.VOICE) {
            return 4;
        }
        return 3;
    }

    /**
     * Sends a click event with the call type, the page action and the single-mode flag.
     */
    public static void reportClick(int vcallType, int pageType, String vid, int isSingleMode) {
        DualTracerImpl.newInfocTracer("kewl_live_click_show_reportsingle")
                .putInt("pagetype", vcallType)
                .putInt("action", pageType)
                .putInt("clicktype", isSingleMode)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", vid)
                .report();
    }

    /**
     * Cancel messages are passed on only outside single mode, and only while the list dialog
     * exists.
     */
    public void onApplyCancelled(SevenLiveApplyCancelMsgContent msg) {
        if (applyListDialog != null && !isSingleMode()) {
            applyListDialog.handleApplyCancelMsg(msg);
            groupLiveApplyView.onApplyCancelMsg(msg);
        }
    }

    public SevenGroupLiveApplyListDialog getApplyListDialog() {
        return applyListDialog;
    }

    /**
     * Clears local apply state and tells the callback; no request is sent from here.
     */
    public final void cancelApply() {
        BaseVcallControl.debugLog("cancelApply");
        applyPending = false;
        // 取消申请成功
        if (groupLiveApplyView != null) {
            groupLiveApplyView.setApplied(false);
        }
        if (unionCallback != null) {
            unionCallback.onCancelApply(false);
        }
    }

    /**
     * Marks the apply as pending, tells the callback and logs event 13.
     */
    public final void doApply() {
        BaseVcallControl.debugLog("doApply");
        applyPending = true;
        if (unionCallback != null) {
            unionCallback.onApply();
        }
        reportLog(mVid, false, 13, getVcallType(), isSingleMode());
    }

    /**
     * Ends the current turn: the skip button is hidden, the speaker is cleared and the timer is
     * finished. The mic is closed if this viewer is seated, and every seated view's countdown is
     * cleared.
     */
    public final void resetVcallState() {
        setSkipViewVisible(false);
        speakingData = null;
        finishAndReport();
        if (unionCallback != null && paused) {
            unionCallback.setMicOpen(false);
        }

        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling() && seatList.get(i).getGroupView() != null) {
                seatList.get(i).getGroupView().setCountDown(false, 0);
            }
        }
    }

    /**
     * Resets every occupied seat; empty seats are left alone.
     */
    public void releaseAllSpeakers() {
        //close音视频
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).isVcalling() && seatList.get(i).getVCallUser() != null) {
                seatList.get(i).resetAll();
            }
        }
    }

    /**
     * Sends an apply or a cancel for applyTarget with the current join mode; it is dropped while a
     * request is in flight.
     */
    public void updateApplyState(boolean apply) {
        if (apply) {
            sendApplyOrCancel(true, switchMode, applyTarget);
        } else {
            sendApplyOrCancel(false, switchMode, applyTarget);
        }
    }

    /**
     * Applies a mic on/off message (type 1 means open). The viewer's own seat also drives the real
     * mic, toggles and dialog. Other seats only get their icons. The host view follows when the
     * uid is the owner's.
     */
    public void onMuteChanged(SevenUserMuteMsgContent msg) {
        debugLog("setMuteState:  msg: " + msg);
        int index = findDataIndexByUid(msg.getUid());
        if (index == -1) {
            // no seat holds this uid; only the host view below may apply
        } else if (AccountManager.getInstance().getUid().equalsIgnoreCase(msg.getUid())) {
            // In mode 3, a closed mic also sets the talk-control tag, and an open mic clears it.
            if (msg.getType() == 1) {
                //open
                seatList.get(index).getGroupView().setAudioShow(true);
                if (unionCallback != null) {
                    unionCallback.setMicOpen(true);
                }
                if (reportType == 3) {
                    seatList.get(index).getGroupView().setTalkControlTag(false);
                }
            } else {
                seatList.get(index).getGroupView().setAudioShow(false);
                if (unionCallback != null) {
                    unionCallback.setMicOpen(false);
                }
                if (reportType == 3) {
                    seatList.get(index).getGroupView().setTalkControlTag(true);
                }
            }
            // When isself is 0, the mute toggle is locked while the mic is open and unlocked when
            // it is closed, with a toast in mode 1. When isself is 1, the voice-close state is
            // toggled.
            if (msg.getIsself() == 0 && msg.getType() == 1 && msg.getUid().equalsIgnoreCase(AccountManager.getInstance()
                    .getUid())) {
                seatList.get(index).getGroupView().setMuteViewEnable(false);
                if (reportType == 1) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string
                            .seven_host_mute, 0);
                }
            } else if (msg.getIsself() == 0 && msg.getType() == 0 && msg.getUid().equalsIgnoreCase(AccountManager.getInstance()
                    .getUid())) {
                seatList.get(index).getGroupView().setMuteViewEnable(true);
                if (reportType == 1) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string
                            .seven_host_unmute, 0);
                }
            } else if (msg.getIsself() == 1 && msg.getType() == 0 && msg.getUid().equalsIgnoreCase(AccountManager.getInstance()
                    .getUid())) {
                seatList.get(index).getGroupView().toggleVoiceClose();
            } else if (msg.getIsself() == 1 && msg.getType() == 1 && msg.getUid().equalsIgnoreCase(AccountManager.getInstance()
                    .getUid())) {
                seatList.get(index).getGroupView().toggleVoiceClose();
            }
            // Outside mode 1, the voice-close state is always cleared after the toggles above.
            if (reportType != 1) {
                seatList.get(index).getGroupView().setVoiceClose(false);
            }
            // An open dialog for this uid showing mute controls is refreshed: the mute state when
            // isself is 0, and the talk mode otherwise.
            if (vcallDialog != null && vcallDialog.getUid().equals(msg.getUid())) {
                if (vcallDialog.isMuteShown()) {
                    if (msg.getIsself() == 0) {
                        vcallDialog.updateMuteState(msg.getType() == 1, reportType);
                    } else {
                        vcallDialog.updateTalkMode(reportType);
                    }
                }
            }
        } else {
            // Other users' seats only get the mic icon, plus the talk-control tag in mode 3.
            if (msg.getType() == 1) {
                //open
                seatList.get(index).getGroupView().setAudioShow(true);
                if (reportType == 3) {
                    seatList.get(index).getGroupView().setTalkControlTag(false);
                }
            } else {
                seatList.get(index).getGroupView().setAudioShow(false);
                if (reportType == 3) {
                    seatList.get(index).getGroupView().setTalkControlTag(true);
                }
            }
        }
        // Compares the uid with selfUser, which holds the owner identity, so owner mute changes
        // reach the host view.
        if (msg.getUid().equals(selfUser.getUid())) {
            hostGroupView.setAudioShow(msg.getType() == 1);
        }
    }

    /**
     * After the base switch, any apply is cancelled for seat 0 and the seat images are redrawn.
     */
    @Override
    public void setSwitchMode(int targetMode, NineVcallBaseControl.SwitchJoinResult result, boolean newInit) {
        super.setSwitchMode(targetMode, result, newInit);
        sendApplyOrCancel(false, targetMode, 0);
        refreshSeatImages(targetMode, newInit);
    }

    /**
     * Dialogs are always closed and apply data cleared. The apply panel and notice are only
     * changed when the callback allows switching, or when there is no callback.
     */
    @Override
    public void refreshSeatImages(int type, boolean newInit) {
        super.refreshSeatImages(type, newInit);
        BaseVcallControl.debugLog("switchJoinTypeView:  nineJoinType: " + type + "   first: " + newInit);
        boolean doLayout = unionCallback != null ? unionCallback.canSwitchJoinType() : true;
        if (vcallDialog != null) {
            vcallDialog.dismiss();
            vcallDialog = null;
        }
        if (applyListDialog != null) {
            applyListDialog.dismiss();
        }
        if (groupLiveApplyView != null) {
            groupLiveApplyView.clearData();
        }
        // When the callback refuses, the dialogs stay closed but applyPending and the panel are
        // left as they were.
        if (!doLayout) {
            return;
        }
        applyPending = false;
        // Type 1 hides the apply panel; any other type shows it. Each posts its notice to chat and
        // shows a toast only when this is not the first setup.
        if (type == 1) {
            if (groupLiveApplyFrame != null) {
                groupLiveApplyFrame.setVisibility(View.GONE);
            }
            if (unionCallback != null) {
                String freeNotice = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_audience_apply_msg);
                unionCallback.addSystemMsg(new SystemMsgContent(freeNotice), null);
                if (!newInit) {
                    CustomToast.show(ApplicationDelegate.getApplication(), freeNotice, 1000);
                }
            }
        } else {
            if (groupLiveApplyFrame != null) {
                groupLiveApplyFrame.setVisibility(View.VISIBLE);
            }
            if (unionCallback != null) {
                String orderNotice = ApplicationDelegate.getApplication().getResources().getString(R.string.nine_free_host_switch_normal);
                unionCallback.addSystemMsg(new SystemMsgContent(orderNotice), null);
                if (!newInit) {
                    CustomToast.show(ApplicationDelegate.getApplication(), orderNotice, 1000);
                }
            }
        }
    }

    /**
     * Asks the server to pass the turn to the next speaker; TalkModePassCallback handles the
     * reply.
     */
    public final void sendTalkModePassRequest() {
        SevenTalkModePassMessage passMessage = new SevenTalkModePassMessage(true, AccountManager.getInstance().getUid(), mVid,
                new TalkModePassCallback(this));
        HttpManager.getInstance().sendRequest(passMessage);
    }

    /**
     * Switches to talk mode mode. The notice is posted only if the mode changed, the turn is reset
     * and any dialog closed. Then mode 2 picks one speaker and starts their countdown, mode 3
     * applies per-user mutes, and mode 1 unmutes everyone.
     */
    public final void applyTalkMode(final int mode, long lastTime, ArrayList<NineMultiMuteContentMessage.MuteInfo> muteInfos,
                               HashMap<String, Boolean> hashMuteInfo) {
        if (mode != reportType) {
            showTalkModeNotice(mode);
        }
        reportType = mode;
        resetVcallState();
        if (vcallDialog != null) {
            vcallDialog.dismiss();
        }
        // outside free mode the own seat's voice-close state is cleared
        if (reportType != 1) {
            for (int i = 0; i < seatList.size(); i++) {
                SevenVcallData data = seatList.get(i);
                if (data != null && data.isVcalling() && data.getVCallUser() != null
                        && data.getVCallUser().getUid().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
                    data.getGroupView().setVoiceClose(false);
                    break;
                }
            }
        }
        // Modes other than 1, 2 and 3 only get the common steps above.
        switch (reportType) {
            case 2:
                updateTalkControl(mode);
                // lastTime becomes the countdown length in seconds used by onUserAction.
                reportValue = lastTime;
                if (unionCallback != null) {
                    unionCallback.setMicOpen(true);
                }
                NineMultiMuteContentMessage.MuteInfo speakMuteInfo = null;
                speakingData = null;
                // The speaker is the first entry with mute 0. If several seats match that uid, the
                // last one wins because the loop has no break.
                if (muteInfos != null && !muteInfos.isEmpty()) {
                    for (int i = 0; i < muteInfos.size(); i++) {
                        if (muteInfos.get(i).getMute() == 0) {
                            speakMuteInfo = muteInfos.get(i);
                            break;
                        }
                    }
                    if (speakMuteInfo != null) {
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i) != null && seatList.get(i).isVcalling() && seatList.get(i)
                                    .getVCallUser() != null && seatList.get(i).getVCallUser().getUid().equalsIgnoreCase(speakMuteInfo.getUid
                                    ())) {
                                speakingData = seatList.get(i);
                            }
                        }
                    }
                    // If the speaker is this seated viewer, the mic is closed here; the countdown
                    // then starts in either case.
                    if (speakMuteInfo != null && speakingData != null) {
                        if (speakingData.getVCallUser().getUid().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
                            if (paused) {
                                if (unionCallback != null) {
                                    unionCallback.setMicOpen(false);
                                }
                            }
                        }
                        onUserAction();
                    }
                } else {
                    // With no mute list, the method stops right after opening the mic, and no
                    // speaker or countdown is set.
                    return;
                }
                break;
            case 3:
                if (unionCallback != null) {
                    unionCallback.setMicOpen(true);
                }
                // Each seated user listed in the map gets its mute flag. The viewer's own mic
                // follows its map value, but only while seated.
                if (hashMuteInfo != null) {
                    for (int i = 0; i < seatList.size(); i++) {
                        if (seatList.get(i) != null && seatList.get(i).isVcalling() && seatList.get(i)
                                .getVCallUser() != null && hashMuteInfo.containsKey(seatList.get(i).getVCallUser().getUid())) {
                            boolean mute = hashMuteInfo.get(seatList.get(i).getVCallUser().getUid());
                            seatList.get(i).getVCallUser().setMute(mute);
                        }
                    }

                    String uid = AccountManager.getInstance().getUid();
                    if (hashMuteInfo.containsKey(uid)) {
                        if (paused) {
                            if (unionCallback != null) {
                                unionCallback.setMicOpen(hashMuteInfo.get(uid));
                            }
                        }
                    }
                }
                updateTalkControl(reportType);
                break;
            // In mode 1 a seated viewer's mic is closed and every seat is set unmuted.
            case 1:
                if (unionCallback != null && paused) {
                    unionCallback.setMicOpen(false);
                }
                setAllMuted(false);
                updateTalkControl(reportType);
                break;
        }
    }

    /**
     * Clears the in-flight flag, so the next sendApplyOrCancel goes through.
     */
    public void cancelLoading() {
        isLoading.compareAndSet(true, false);
    }

    /**
     * Returns the seat user's canTalk result, or false when the index is past the end or the seat
     * is empty.
     */
    public boolean hasTalkPermission(int index) {
        if (seatList != null && seatList.size() > index && seatList.get(index).getVCallUser() != null) {
            return seatList.get(index).getVCallUser().canTalk();
        }
        return false;
    }

    /**
     * Frees the pool and nulls it, so a later initSoundPool builds a new one.
     */
    public final void releaseSoundPool() {
        if (soundPool == null) {
            return;
        }

        soundPool.release();
        soundPool = null;
    }

    /**
     * Posts one apply (1) or cancel (0) request with the operation and seat index.
     * ApplyOrCancelCallback gets the apply flag and index for the reply.
     */
    public final void sendApplyOrCancel(boolean isApply, int operation, int index) {
        // Calls made while a request is in flight are dropped, not queued.
        if (isLoading.get()) return;
        isLoading.compareAndSet(false, true);

        ApplyOrCancelMessage req = new ApplyOrCancelMessage("8",
                mVid,
                "",
                isApply ? "1" : "0", operation, index, new ApplyOrCancelCallback(this, isApply, index));

        HttpManager.getInstance().sendRequest(req);
    }

    /**
     * Fills seat streamIndex with a remote user's profile and binds it; the viewer's own uid is
     * ignored here.
     */
    public void showVCallUnion(int streamIndex, int sw, int sh, int cx,
                                int cy, int cw, int ch, String uid, String nick,
                                int level, String faceurl, boolean mute) {
        if (AccountManager.getInstance().getUid().equalsIgnoreCase(uid)) {
            return;
        }
        debugLog("showVCallUnion:  index: " + streamIndex + "   nick: " + nick + "  uid: " + uid);
        VCallUser user = new VCallUser();
        user.setNickname(nick);
        user.setFace(faceurl);
        user.setLevel(level + "");
        user.setUid(uid);
        seatList.get(streamIndex).getGroupView().setIsHost(false);
        seatList.get(streamIndex).setVCallUser(user);
        seatList.get(streamIndex).getGroupView().setOnModelClickListener(modelClickListener);
        seatList.get(streamIndex).bindUser();
        // While this viewer is seated the seat takes the computed grid rectangle; otherwise it
        // takes its default rectangle.
        if (paused) {
            seatList.get(streamIndex).setRect(Beam9DimensUtils.getIndexRectPx(streamIndex, ApplicationDelegate.getApplication()));
        } else {
            seatList.get(streamIndex).setRect(defaultRects.get(streamIndex));
        }
        Log.d("ninemultimute", "观众端收到用户进来更新消息 user" + user.toString());
    }

    /**
     * Replaces any open dialog with a new one for data, with type 3 and the current call and talk
     * modes.
     */
    public final void applyDataToControl(SevenVcallData data) {
        if (vcallDialog != null) {
            vcallDialog.dismiss();
        }
        vcallDialog = new VcallDialog(mContext, data, 3,
                vcallNineType, reportType, new VcallDialogCallback2(this));
        vcallDialog.show();
    }

    /**
     * Creates the hidden skip button from a layout and adds it to app_cameratv, so attachView must
     * have set that container. mContext must be an Activity.
     */
    public final void createSkipView() {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        skipView = (FrameLayout) inflater.inflate(R.layout.vcall_inorder_skip_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.dp2px(80f), DimenUtils.dp2px(30f));
        // The 80x30 dp button sits 90 dp from the right edge and 132 dp above the bottom of the
        // usable screen.
        params.leftMargin = DimenUtils.getScreenWidth() - DimenUtils.dp2px(90f);
        params.topMargin = DimenUtils.getUsableScreenHeight() - DimenUtils.dp2px(132f);
        params.gravity = 0;
        skipView.setLayoutParams(params);

        skipHeadImage = (RoundImageView) skipView.findViewById(R.id.vcall_skip_head);
        signalAnimation = (AnimationDrawable) ((ImageView) skipView.findViewById(R.id.iv_voice_signal)).getBackground();
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks to pass the turn only in mode 2, and only when checkIntervalElapsed
                // allows it, which limits repeat taps.
                if (checkIntervalElapsed() && reportType == 2) {
                    sendTalkModePassRequest();
                }
            }
        });
        app_cameratv.addView(skipView);
    }

    public List<SevenVcallData> getVcallDataList() {
        return seatList;
    }

    /**
     * True only for tc line type 4 with either of the two play-mode bits set.
     */
    public final boolean isGroupLiveMode() {
        return getVideoInfo() != null && getVideoInfo().getIsTcLine() == 4 && (getVideoInfo()
                .hasPlayModeBitOne() || getVideoInfo().hasPlayModeBitTwo());
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Updates diamond and top-three data for the gift receiver. Gifts with no receiver are
     * ignored.
     */
    public void onUnionGift(ReciveUnionGiftMsgEvent event) {
        if (event != null) {
            GiftMsgContent msg = event.giftMsgContent;
            if (msg == null) {
                return;
            }
            if (TextUtils.isEmpty(msg.getrUid())) {
                return;
            }

            // A gift to the owner identity only updates selfUser; no view is refreshed.
            if (selfUser != null && TextUtils.equals(msg.getrUid(), selfUser.getUid())) {
                selfUser.setGroup_divide_diamond(msg.group_divide_diamond);
                selfUser.setContribution_top3(msg.contribution_top3);
                return;
            }

            if (seatList == null || seatList.isEmpty()) {
                return;
            }

            // A gift to a seated user updates both that user and their seat view.
            int index = findDataIndexByUid(msg.getrUid());
            if (index != -1) {
                VCallUser user = seatList.get(index).getVCallUser();
                user.setGroup_divide_diamond(msg.group_divide_diamond);
                user.setContribution_top3(msg.contribution_top3);
                seatList.get(index).getGroupView().updateGiftInfo(user.getGroup_divide_diamond(),
                        user.getContribution_top3(), true);
            }
        }
    }

    public void noOp() {}

}
