/*
 * Extends the audio chat fragment with the host's broadcast-side features: a whisper-message
 * listener, the gift panel and its send target, the live music panel, the uplive sound, and the
 * exclusive and whisper panels, plus setters the broadcast screen calls to pass in callbacks, the
 * record client and screen settings. Incoming letter messages are posted onto the base handler
 * before any view is touched. The live music flow runs from showLiveMusicListFra through the
 * storage permission request and back through onRequestPermissionsResult, sharing liveMusicManager
 * and liveMusicListFragment with the pause, resume, remove and onDestroy methods. Several uplive
 * hooks are empty or return false here, and a subclass can override them.
 */
package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.livesdk.ChatFraSdk;
import com.app.download.Mp3DownloadMgr;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ExclusiveListMainFragment;
import com.app.live.livemusic.LiveMusicListFragment;
import com.app.live.livemusic.LiveMusicManager;
import com.app.live.livemusic.LiveMusicUtil;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.io.File;

import app.chat.common.SoundPlayer;
import app.stats3.ClickStats;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.letter.dispatch.MessageReceiver;
import app.group.request.PushDataRequest;
import app.live.user.dialog.AnchorDialogParams;
import app.user.session.UserSession;

public abstract class ChatFraUpliveBase extends ChatFraAudioBase {
    /**
     * Set outside this class; while it is true, changeWhisperPanel does nothing and
     * GameOverResultRunnable skips the end dialog, exit tip and room event.
     */
    public boolean afterSave;
    public ChatFraSdk.ChatFraCMCallBack chatFraCMCallBack;
    public ChatFraSdk.ChatRoomMsgListener chatRoomMsgListener;
    public ChatFraSdk.ChatFraForYouCallback chatFraForYouCallback;
    public ChatFraSdk.CMVideoPlayerDelegate videoPlayerDelegate;

    /**
     * Tracks whether the gift panel is open; refreshGiftPanel sets it to the opposite of the
     * hidden flag it passes to setPanelHidden, and leaves it unchanged when there is no gift
     * fragment.
     */
    public boolean giftPanelShowing;
    public ChatFraUplive.UpliveCallback uplivePanelListener;

    public LiveMusicListFragment liveMusicListFragment;
    public boolean liveMusicPanelShown = false;
    public LiveMusicManager liveMusicManager = null;
    /**
     * Whether music was playing at the last pauseLiveMusic2, so resumeLiveMusic2 restarts only
     * music that the pause actually stopped.
     */
    public boolean liveMusicPlaying = false;
    public SoundPlayer uplivePlayer = null;
    /**
     * Set through setRecordClient; showLiveMusicListFra reads its live solution when it first
     * creates the music manager, so it must be set before that.
     */
    public KsyRecordClient recordClient = null;

    public int pendingCount;

    /**
     * Set to true on the base handler when a letter message whose type is not 2 arrives.
     */
    public boolean whisperReceived;

    /**
     * Receives chat-letter traffic; only the LetterMsg callback acts, the other void callbacks
     * ignore their message and both int callbacks return 2.
     */
    public MessageReceiver messageReceiver = new MessageReceiver() {
        @Override
        public int onReceive(SittingRewardMsgContent msg) {
            return 2;
        }

        @Override
        public void onReceive(LetterMsg msg) {
            if (msg.type != 2) {
                // Posts the view changes to the base handler instead of running them on the thread
                // that delivered the message.
                getBaseHandler(ChatFraUpliveBase.this).post(new Runnable() {
                    @Override
                    public void run() {
                        whisperReceived = true;
                        entryManager.markNew(12);
                        showWhisperIcon(true);
                    }
                });
            }
        }

        @Override
        public void onReceiveGreetResp(UserInfo userInfo, PushDataRequest response) {
        }

        @Override
        public void onReceive(BaseNotificationMsgContent msg) {
        }

        @Override
        public void onReceive(LetterSysMsgContent content) {
        }

        @Override
        public void onReceive(GroupMsg msg) {
        }

        @Override
        public int onReceive(ChargePrizeMsgContent msg) {
            return 2;
        }
    };

    /**
     * Static accessor for mBaseHandler, used by the anonymous receiver above.
     */
    public static Handler getBaseHandler(ChatFraUpliveBase base) {
        return base.mBaseHandler;
    }

    /**
     * Does nothing without video info. Opening the panel (show false with a gift fragment) first
     * picks the send target, while closing skips that; both paths end by updating entry visibility
     * from giftPanelShowing. Example: show false in an audio live with a call user gives a VCALL
     * target, giftPanelShowing becomes true and updateEntryVisibility hides the entries.
     */
    public void refreshGiftPanel(boolean show, VCallUser otherUser) {
        if (mVideoInfo != null) {
            // When show is true or there is no gift fragment, only the hidden flag and the entry
            // visibility are updated, and the send target is not touched.
            if (show || giftFragment == null) {
                if (giftFragment != null) {
                    giftFragment.setPanelHidden(show, null, null);
                    giftPanelShowing = !show;
                }

                updateEntryVisibility(giftPanelShowing);
                return;
            }

            SendGiftTargetInfo targetInfo;
            // Outside vtype 8 and audio lives, or with no call user, the target is the PK team's
            // target while that mode is both playing and initialised, and is otherwise cleared to
            // null.
            if ((!isSpecialLiveType() && !isAudioLive()) || otherUser == null) {
                if (pkTeamBaseControl != null && isBrabeZaPlayIng() && isBrabeZaInit()) {
                    giftFragment.setSendGiftTarget(pkTeamBaseControl.getGiftTarget());
                } else
                    giftFragment.setSendGiftTarget((SendGiftTargetInfo) null);
            } else {
                // Targets the call user, with the host's uid and this video's id, as a VCALL gift.
                targetInfo = new SendGiftTargetInfo(otherUser.getUid(),
                        sVid, otherUser.getNickname(), otherUser.getFace(), "", mBoZhuUid, CommonsSDK.GiftType.VCALL);
                giftFragment.setSendGiftTarget(targetInfo);
            }

            if (giftFragment != null) {
                giftFragment.setPanelHidden(show, null, null);
                giftPanelShowing = !show;
            }

            updateEntryVisibility(giftPanelShowing);
        }
    }

    public int getPendingCount() {
        return this.pendingCount;
    }

    /**
     * Removes the fragment with commitAllowingStateLoss so it still works after state was saved,
     * as in onDestroy; the field keeps the instance, which showLiveMusicListFra reuses.
     */
    public void removeLiveMusicFragment() {
        if (this.liveMusicListFragment != null) {
            getChildFragmentManager().beginTransaction().remove(this.liveMusicListFragment).commitAllowingStateLoss();
            mRootView.findViewById(R.id.livemusic_fra_layout).setVisibility(View.GONE);
            this.liveMusicPanelShown = false;
        }
    }

    /**
     * Loads the uplive.mp3 file that Mp3DownloadMgr prepares into a new player and starts it with
     * playDelayed; onDestroy releases it.
     */
    public void initUplivePlayer() {
        uplivePlayer = new SoundPlayer("UPLIVE");
        File mp3 = Mp3DownloadMgr.INSTANCE.prepareSoundFile("uplive.mp3");
        String accPath = mp3.getAbsolutePath();
        uplivePlayer.load(accPath);
        uplivePlayer.playDelayed();
    }

    /**
     * True only when the host is UpLiveActivity with vtype 8; any other host activity gives false.
     */
    public boolean isSpecialLiveType() {
        return act instanceof UpLiveActivity
                && (((UpLiveActivity) act).getVtype() == 8);
    }

    /**
     * Pauses the chat list before dismissing, then hides the keyboard, the game float view and any
     * running screen share.
     */
    public void closeChatPanel() {
        if (mChatListController != null) {
            mChatListController.onPause();
        }

        dismiss();
        hideKeyboard();
        closeGameFloatView();
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
    }

    public void pauseLiveMusic2() {
        if (liveMusicManager != null) {
            // Records the playing state before pausing, so a second pause while already paused
            // stores false and the following resume does nothing.
            liveMusicPlaying = liveMusicManager.isPlaying();
            if (liveMusicPlaying) {
                liveMusicManager.pauseMusic();
            }
        }
    }

    public void resumeLiveMusic2() {
        if (liveMusicManager != null && liveMusicPlaying) {
            liveMusicManager.resumePushLiveMusic();
        }
    }

    public void updateEntryVisibility(boolean isShow) {
        // The entries show only when neither isShow nor the keyboard is up; for example, isShow
        // false with the keyboard open still hides them.
        isShow = isShow || isKeyboardShowing();
        entryManager.setPanelVisible(!isShow);
    }

    public void setUplivePanelListener(ChatFraUplive.UpliveCallback panelListener) {
        this.uplivePanelListener = panelListener;
    }

    @Override
    public void buildAnchorDialogCommonData(AnchorDialogParams info) {
        // After the base class fills the data, these fields are overwritten: the note becomes the
        // current user id, priority takes superLevel, and the dialog is marked disabled, invisible
        // and dismissed.
        super.buildAnchorDialogCommonData(info);
        mAnchorDialogCommonData.note = UserSession.getInstance().getUserId();
        mAnchorDialogCommonData.priority = superLevel;
        mAnchorDialogCommonData.enabled = false;
        mAnchorDialogCommonData.visible = false;
        mAnchorDialogCommonData.dismissed = true;
    }

    public void setHostVCallHintManage(HostVCallHintManage hostvcallmanage) {
        this.hostvcallmanage = hostvcallmanage;
    }

    /** The broadcast screen's name for setHostVCallHintManage. */
    public void setHostVCallHint(HostVCallHintManage hostvcallmanage) {
        setHostVCallHintManage(hostvcallmanage);
    }

    @Override
    public void changeExclusiveFrgPanel(boolean isShow, VideoDataInfo liveVideoInfo) {
        // When showing, reuses or creates the exclusive list fragment, dismisses it if it is
        // already shown, and hands it the video info under the VideoId key before the base class
        // runs.
        if (isShow) {
            if (mExclusiveListFragment == null) {
                mExclusiveListFragment = new ExclusiveListMainFragment();
            }
            if (mExclusiveListFragment.isShow()) {
                mExclusiveListFragment.dismissAllowingStateLoss();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("VideoId", liveVideoInfo);
            mExclusiveListFragment.setArguments(bundle);
        }
        super.changeExclusiveFrgPanel(isShow, liveVideoInfo);
    }

    @Override
    public void changeWhisperPanel(boolean isShow) {
        // Returns before reaching the base class, so neither opening nor closing happens while the
        // whisper entry must be hidden or once afterSave is set.
        if (needHideWhisperEntry() || afterSave) {
            return;
        }

        // Opening builds a fresh whisper fragment for the current account and video after
        // dismissing any old one; closing keeps the existing fragment for the base class.
        if (isShow && mWhisperFra != null) {
            mWhisperFra.dismissAllowingStateLoss();
            mWhisperFra = null;
        }
        if (isShow) {
            mWhisperFra = LinkliveSDK.getInstance().getCalvaTraInterface().getWhisperMainFra(UserSession.getInstance().getCurrentAccount(), mVideoInfo);
        }
        super.changeWhisperPanel(isShow);
    }

    public void setRecordClient(KsyRecordClient client) {
        this.recordClient = client;
    }

    /**
     * 更新直播房间状态
     */
    public void updateLiveRoomState(int roomState) {
        mLiveRoomDataViewModel.setRoomStatus(roomState);
    }

    @Override
    public AccountInfo getHostAccountInfo() {
        return UserSession.getInstance().getCurrentAccount().clone();
    }

    @Override
    public HostVCallHintManage getHostVCallHintManage() {
        return this.hostvcallmanage;
    }

    @Override
    public boolean isAudioLive() {
        return act instanceof UpLiveActivity &&
                ((UpLiveActivity) act).getVtype() == 10;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first; then the uplive player is released, the music manager
        // reference is dropped and the music fragment is removed.
        super.onDestroy();
        if (uplivePlayer != null) {
            uplivePlayer.release();

            uplivePlayer = null;
        }

        if (liveMusicManager != null) {
            liveMusicManager = null;
        }
        removeLiveMusicFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the one showLiveMusicListFra passes to requestPermission; storage access is
        // rechecked instead of read from grantResults, and on success the music list is reopened,
        // otherwise the missing-permission dialog shows.
        switch (requestCode) {
            case 2:
                if (!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
                    showLiveMusicListFra();
                } else {
                    PermissionUtil.showMissingPermissionDialog(getActivity(), permissions,
                            false, 291, null);
                }
                break;
            // Other request codes are left to the base class.
            default:
        }
    }

    @Override
    public void reportOnClickWhisper() {
        super.reportOnClickWhisper();
        // Sub-type 101 when unread whisper messages exist, 102 when the count is zero; the vid is
        // empty when there is no video info.
        int sub = 101;
        if (mWhisperRedDot.getUnreadNum() == 0) {//without any red dot
            sub = 102;
        }
        ClickStats.reportFunctionClick(
                2, sub, 1, UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(),
                ((mVideoInfo != null) ? mVideoInfo.getVid() : ""));
    }

    @Override
    public void setNormalVcallAccept(Interact2MsgContent msgContent) {
        // Forwarded to the hint manager only when one was set and isNineBeam is false; otherwise
        // the message is dropped.
        if (hostvcallmanage != null && !isNineBeam()) {
            hostvcallmanage.onInteract2Msg(msgContent);
        }
    }

    @Override
    public void getAudioMsg(GroupAudioOperMsgContent msg) {
    }

    /**
     * 显示直播音乐界面
     */
    @Override
    public void showLiveMusicListFra() {
        // Without storage permission, requests it with code 2 and returns;
        // onRequestPermissionsResult calls this method again once permission is granted.
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            PermissionUtil.requestPermission(getActivity(), PermissionUtil.PERMISSIONS_STORAGE,
                    2);
            return;
        }

        // Music is refused with a toast while a PK is running.
        if (isPkRunning() || isPKIng()) {
            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.live_music_not_user_inpk, 0);
            return;
        }
        PostALGDataUtil.postLmFunction(1638);
        // The manager is created once and then reused; recordClient is dereferenced here, so
        // setRecordClient must have been called first.
        if (liveMusicManager == null) {
            liveMusicManager = new LiveMusicManager();
            liveMusicManager.setCommonIMLive(recordClient.getLiveSolution());
            // Each of these callbacks only returns -1.
            liveMusicManager.setLiveMusicCallBack(new LiveMusicUtil.LiveMusicCallBack() {
                @Override
                public int pauseLiveMusic() {
                    return -1;
                }

                @Override
                public int resumeLiveMusic() {
                    return -1;
                }

                @Override
                public int stopLiveMusic() {
                    return -1;
                }
            });
            // Registers the manager for back-music callbacks only while recording and while the
            // fragment is attached.
            if (recordClient != null && recordClient.isRecording() && isAdded()) {
                recordClient.getLiveSolution().setLiveBackMusicCallBack(liveMusicManager);
            }
        }
        // The fragment is created once; its dismiss callback removes it through
        // removeLiveMusicFragment, which keeps the instance for reuse.
        if (liveMusicListFragment == null) {
            liveMusicListFragment = LiveMusicListFragment.newInstance();
            liveMusicListFragment.setOnMusicFraStateCallBack(new LiveMusicListFragment.OnMusicFraStateCallBack() {
                @Override
                public void dismiss() {
                    removeLiveMusicFragment();
                }
            });
        }
        liveMusicListFragment.setLiveMusicManager(liveMusicManager);
        // replace swaps whatever sits in the container for this fragment; then the container is
        // shown and the flag set.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.livemusic_fra_layout, liveMusicListFragment)
                .commitAllowingStateLoss();
        mRootView.findViewById(R.id.livemusic_fra_layout).setVisibility(View.VISIBLE);
        liveMusicPanelShown = true;
    }

    /**
     * This hook and the ones below have empty bodies here; a subclass can override them.
     */
    public void onUpliveStateChanged(int state) {

    }

    public void onUpliveInfoChanged(String key, String value) {

    }

    public void onUpliveStart() {

    }

    /**
     * Returns false for every type unless overridden.
     */
    public boolean isUpliveEnabled(String type) {
        return false;
    }

    public void onUplivePanelChanged(boolean isVisible) {

    }

    // What the broadcast screen sets before the fragment is shown.
    public ChatFraUplive.ChatFraUpliveCallBack upliveCallBack;
    public int screenOrientation;
    public boolean screenRecordMode;
    public boolean pcLive;
    public boolean multiLineSupported;
    /**
     * Enabled by default until setBeamEnabled(false) is called.
     */
    public boolean beamEnabled = true;
    public int liveGameType;
    public boolean newStarRank;
    public boolean newStarTask;
    public boolean leaderboardStar;
    public int bitrate;

    /**
     * The host's own room: the user is the host of the video.
     */
    public void setAnchorInfo(String name, String logo, String vid, boolean isHost, String uid, boolean isLive,
                              int verified, String secondTag, String firstTag, String badgeUrl) {
        // The vid fills both the first and third argument of setProperty, and the logo and badge
        // URL are also kept in sLogo and mBadgeUrl.
        setProperty(vid, name, vid, isLive, uid, isHost, verified, badgeUrl);
        sLogo = logo;
        mBadgeUrl = badgeUrl;
    }

    public void setUpliveCallBack(ChatFraUplive.ChatFraUpliveCallBack callBack) {
        this.upliveCallBack = callBack;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        // Only ORIENTATION_LANDSCAPE maps to SCREEN_LAND; portrait and undefined orientations both
        // map to SCREEN_PORT.
        mCurrentScreen = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? SCREEN_LAND : SCREEN_PORT;
    }

    public void setScreenRecordMode(boolean screenRecordMode) {
        this.screenRecordMode = screenRecordMode;
    }

    public void setPcLive(boolean pcLive) {
        this.pcLive = pcLive;
    }

    public void setMultiLineSupported(boolean multiLineSupported) {
        this.multiLineSupported = multiLineSupported;
    }

    public void setBeamEnabled(boolean beamEnabled) {
        this.beamEnabled = beamEnabled;
    }

    public void setLiveGameType(int liveGameType) {
        this.liveGameType = liveGameType;
    }

    public boolean topicMode;

    /** The live was started on a topic: the topic tip shows. */
    public void setTopicMode(boolean topicMode) {
        this.topicMode = topicMode;
    }

    public void onBitrateChanged(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * The room's header and entries follow the video info the screen set last.
     */
    public void refreshViews() {
        // The header refresh is skipped when no host presenter exists; the whisper icon is shown
        // in either case.
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
        showWhisperIcon(true);
    }

    public boolean isNewStarRank() {
        return newStarRank;
    }

    public boolean isNewStarTask() {
        return newStarTask;
    }

    public boolean isLeaderboardStar() {
        return leaderboardStar;
    }

    /**
     * The panel the back key closes first: the whisper panel while it shows.
     */
    public com.torrovex.video.chat.whisper.view.WhisperBaseFra getTopPopup() {
        return isWhisperPanelShowing() ? mWhisperFra : null;
    }

    // ---- ChatFraSdk: what the broadcast screen sets ----

    @Override
    public void setChatFraCMCallBack(ChatFraSdk.ChatFraCMCallBack chatFraCMCallBack) {
        this.chatFraCMCallBack = chatFraCMCallBack;
    }

    @Override
    public void setChatRoomMsgListener(ChatFraSdk.ChatRoomMsgListener chatRoomMsgListener) {
        this.chatRoomMsgListener = chatRoomMsgListener;
    }

    @Override
    public void setChatFraForYouCallback(ChatFraSdk.ChatFraForYouCallback callback) {
        this.chatFraForYouCallback = callback;
    }

    @Override
    public void setCMVideoPlayerFraDelegate(ChatFraSdk.CMVideoPlayerDelegate videoPlayerFraDelegate) {
        this.videoPlayerDelegate = videoPlayerFraDelegate;
    }
}
