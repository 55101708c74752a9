/*
 * Holds shared state for uplive chat fragments on top of ChatFraAudioBase: mute flags, a record
 * client, a callback and call state, all set from outside through plain setters. The live kind is
 * read from the attached UpLiveActivity's vtype, where 8 marks isVtype8Live and 10 marks
 * isRebroadcast. sendVCallGift uses that kind to choose the gift target, updates vcallActive and
 * passes the result to setAudioEnabled2, which enables or disables the entry manager. Several
 * hooks are empty and canSendMessage always returns false, so subclasses supply the behavior.
 */
package com.torrovex.cmvideo.chat.activity;

import android.os.Handler;

import com.video.app.chat.listeners.UpliveLetterReceiver;
import com.video.app.chat.listeners.UpliveAnchorDialogListener;

import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.AnchorBaseDialog;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.torrovex.cmvideo.chat.LiveSoundManager;
import com.torrovex.cmvideo.chat.bulletin.BulletinView;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.msgcontent.Interact2MsgContent;
import com.torrovex.cmvideo.chat.vcall.host.HostVCallHintManage;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.whisper.util.WhisperUtil;

public abstract class ChatFraUpliveBase extends ChatFraAudioBase {
    public boolean videoMuted = false;
    public boolean audioMuted = false;
    public boolean micMuted;
    /**
     * Checked by setWhisperShown, which does nothing while it is true; this class never assigns
     * it.
     */
    public boolean stateSaved;
    public int viewMode;
    public int sessionType;
    public KsyRecordClient recordClient = null;
    public ChatFraUplive.ChatFraUpliveCallBack callBack2;
    /**
     * Changed only in sendVCallGift when chatGiftFragment exists, where it becomes the inverse of
     * the mute flag.
     */
    public boolean vcallActive;
    public boolean cameraEnabled = true;
    /**
     * The receiver and the anchor dialog listener below are created per instance and hold a
     * reference to this fragment.
     */
    public LetterReceiver letterReceiver = new UpliveLetterReceiver(this);

    public AnchorBaseDialog.OnAnchorDialogListener anchorDialogListener2 = new UpliveAnchorDialogListener(this);

    // Accessor used by the listener classes.
    public static Handler handlerOf(ChatFraUpliveBase x0) {
        return x0.mBaseHandler;
    }

    public void setCameraEnabled(boolean enabled) {
        this.cameraEnabled = enabled;
    }

    public void setAudioEnabled2(boolean audioEnabled) {
        // Enables the entry manager only when audioEnabled is false and the keyboard is hidden.
        // For example, an active call passes true and disables it.
        entryManager.setEnabled(!audioEnabled && !this.isKeyboardShown());
    }

    public void setMicMuted(boolean muted) {
        this.micMuted = muted;
    }

    public boolean canSendMessage(String content) {
        return false;
    }

    @Override
    public void setWhisperShown(boolean isShown) {
        // Does nothing at all, not even the superclass call, while the video is offline or state
        // is saved.
        if (!this.isVideoOffline() && !this.stateSaved) {
            // Showing again first dismisses the existing whisper fragment, allowing state loss,
            // and then replaces it with a new one for the current account and videoInfo.
            if (isShown && this.whisperFragment != null) {
                this.whisperFragment.dismissAllowingStateLoss();
                this.whisperFragment = null;
            }

            if (isShown) {
                this.whisperFragment = CalvaTraClient.getInstance().getLiveInterface().getWhisperMainFra(AccountManager.getInstance().getCurrentAccount(), this.videoInfo);
            }

            super.setWhisperShown(isShown);
        }
    }

    @Override
    public HostVCallHintManage getVcallHintManager() {
        return this.hostVCallHintManager;
    }

    public void stopSoundEffects() {
        LiveSoundManager.getInstance().stopAll();
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent msgContent) {
    }

    public void onModeChanged(int totalTime) {
    }

    public void onLiveEnd() {
    }

    public boolean isVtype8Live() {
        // True only when the host activity is an UpLiveActivity whose vtype is 8.
        return this.attachedActivity instanceof UpLiveActivity && ((UpLiveActivity) this.attachedActivity).getVtype() == 8;
    }

    public void showBulletin() {
        // Reports only when the bulletin view exists and is VISIBLE (0).
        if (this.bulletinView2 != null && this.bulletinView2.getVisibility() == 0) {
            this.bulletinView2.getBulletinInfo();
            // The report uses the bulletin's center. For example, offsetX 100 and width 200 give
            // centerX 200.
            int centerX = this.bulletinView2.getBulletinInfo().getOffsetX() + this.bulletinView2.getWidth() / 2;
            int centerY = this.bulletinView2.getBulletinInfo().getOffsetY() + this.bulletinView2.getHeight() / 2;
            BulletinView.reportClick(this.videoInfo.getVideoId(), true, 4, this.bulletinView2.getBulletinInfo().content.id, this.bulletinView2.getScopeRect(), centerX, centerY);
        }

    }

    /**
     * Tears down in order: message list, this fragment, a refresh, the game float, then the
     * capture share if one exists.
     */
    public void endLiveSession() {
        if (this.messageListController != null) {
            this.messageListController.dismiss();
        }

        this.dismiss();
        this.onRefresh();
        this.removeGameFloat();
        if (this.captureShare != null) {
            this.captureShare.end();
        }

    }

    @Override
    public void onReconnect2() {
        super.onReconnect2();
        // The report code is 102, or 101 when there are unread whispers. The current uid is passed
        // twice, and the video id is empty when videoInfo is null.
        int reconnectTime = 102;
        if (this.redDotView.getUnreadNum() != 0) {
            reconnectTime = 101;
        }

        WhisperUtil.reportClick(2, reconnectTime, 1, AccountManager.getInstance().getUid(), AccountManager.getInstance().getUid(), this.videoInfo == null ? "" : this.videoInfo.getVideoId());
    }

    @Override
    public boolean isRebroadcast() {
        // True only when the host activity is an UpLiveActivity whose vtype is 10.
        return this.attachedActivity instanceof UpLiveActivity && ((UpLiveActivity) this.attachedActivity).getVtype() == 10;
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    public int getSessionType() {
        return this.sessionType;
    }

    public void sendVCallGift(boolean isMuted, VCallUser user) {
        // Nothing happens, including the audio update, when videoInfo is null.
        if (this.videoInfo != null) {
            if (!isMuted && this.chatGiftFragment != null) {
                // An unmuted call targets the given user only for vtype 8 or rebroadcast lives;
                // otherwise, or when the user is null, the target is cleared.
                if ((this.isVtype8Live() || this.isRebroadcast()) && user != null) {
                    SendGiftTargetInfo item = new SendGiftTargetInfo(user.getUid(), this.sVid, user.getFace(), user.getNickname(), "", this.hostId, CommonsSDK.GiftType.VCALL);
                    this.chatGiftFragment.setSendTarget(item);
                } else {
                    this.chatGiftFragment.setSendTarget((SendGiftTargetInfo) null);
                }
            }

            if (this.chatGiftFragment != null) {
                int icon = -1;
                this.chatGiftFragment.updateVCallState(isMuted, icon);
                this.vcallActive = !isMuted;
            }

            // Runs even when there is no gift fragment, in which case vcallActive keeps its
            // previous value. Example: unmuted with a gift fragment sets vcallActive to true,
            // which disables the entry manager.
            this.setAudioEnabled2(this.vcallActive);
        }
    }

    public void setVCallHintManage(HostVCallHintManage vcallHintManager) {
        this.hostVCallHintManager = vcallHintManager;
    }

    @Override
    public void onInteract2(Interact2MsgContent interact) {
        // The hint appears only when a hint manager was set and isLiveVideoValid() is false.
        if (this.hostVCallHintManager != null && !this.isLiveVideoValid()) {
            this.hostVCallHintManager.showInteractHint(interact);
        }
    }

    public void setCallBack(ChatFraUplive.ChatFraUpliveCallBack callback) {
        this.callBack2 = callback;
    }

    public void setRecordClient(KsyRecordClient client) {
        this.recordClient = client;
    }
}
