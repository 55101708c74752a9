package com.app.livesdk;

import android.widget.FrameLayout;

import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.VideoDataInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.vcall.VCall;
import com.live.immsgmodel.JoinChatroomMsgContent;

import app.live.GetBeamRequest;
import player.ui.widget.media.video.render.api.MediaControllerView;
import app.live.panel.PanelManager;
import app.live.room.chat.common.VCallListener;

/**
 * The live room's chat layer as the SDK's player and broadcast screens see it: the fragment laid
 * over the video (the chat fragments of com.torrovex.video.chat.activity, from ChatFraBase down;
 * the host hands one out through CalvaTraLiveInterface.getChatFra), with the callbacks through
 * which it reports back to the screen that holds it. It is the replay player's media controller
 * (its time bar), which ChatFraBase implements.
 */
public abstract class ChatFraSdk extends BaseFra implements MediaControllerView {

    // The room's panel manager and whether the anchor has left, as the player screens read them.
    public PanelManager MANAGER_IMPL;
    // The live room context the older player and broadcast screens hand to their dialogs.
    public com.torrovex.lvvideo.chat.manager.ILiveContext liveContext;
    public boolean mIsAnchorLeave;

    /**
     * What the chat layer's anchor dialog and controls ask of the player screen.
     */
    public interface ChatFraCMCallBack {
        // The anchor dialog's and controls' requests; no screen of the tree follows them (the
        // players handle only back and landscape), so by default they are left as they are.
        default void onFrontCameraChanged(boolean isFront) {
        }

        default void onStartVoteForShow(int type) {
        }

        default void onWhiteMicClicked(String opuId, String channel) {
        }

        default void onBlackMic() {
        }

        default void onChangeDMSGState() {
        }

        default void onDismissed() {
        }

        default void onShow() {
        }

        default void onSendLetter(String id) {
        }

        default void onFavor(boolean shouldFavor) {
        }

        default void onRefreshTokenGain() {
        }

        default void onTransferClick() {
        }

        default void onZhuanTiClick(String content) {
        }

        void onBackPressed();

        void onSwitchLandscape(boolean fullScreen);

        // What the watch chat also reports: the room's video info changed, its views are ready,
        // the room's coin count changed. A player that does not follow one leaves it as is.
        default void onVideoInfoChanged(VideoDataInfo info) {
        }

        default void onRefreshUi() {
        }

        default void onIconCountChanged(long count) {
        }
    }

    /**
     * Room messages the player screen follows: viewers joining.
     */
    public interface ChatRoomMsgListener {
        void onJoinChatroomMsg(JoinChatroomMsgContent content);
    }

    /**
     * What both the player and the broadcast screen take from the chat layer: group audio
     * operations.
     */
    public interface ChatFraBaseCallBack {
        void onGroupAudioOper(GroupAudioOperMsgContent content);
    }

    /**
     * Registered by the older player screen (CMVideoPlayerFragment); the chat layer calls none of
     * its members.
     */
    public interface ChatFraCMForwardIntent {
    }

    /**
     * The "for you" recommendation panel shown or hidden over the room.
     */
    public interface ChatFraForYouCallback {
        void onForYouShow();

        void onForYouHide();
    }

    /**
     * The older chat layer's player delegate; the chat layer calls none of its members.
     */
    public interface CMVideoPlayerFraDelegate {
    }

    /**
     * The chat layer's view of the player: it was prepared, failed, paused, completed, and whether
     * the share panel shows.
     */
    public interface CMVideoPlayerDelegate {
        void onPlayerPrepared(boolean isShow);

        void onPlayerError(boolean isShow);

        void onPlayerStart(boolean isShow);

        void onPlayerPause(boolean isShow);

        void onPlayerComplete(boolean isShow);

        void onShareVisibilityChanged(boolean isShow);
    }

    /**
     * A co-host call's button in the chat layer was used.
     */
    public interface VCallUIListener {
        void onVCallAction();
    }

    // Callbacks the holding screen registers.
    public abstract void setChatFraCMCallBack(ChatFraCMCallBack chatFraCMCallBack);

    public abstract void setChatRoomMsgListener(ChatRoomMsgListener chatRoomMsgListener);

    public abstract void setChatFraBaseCallBack(ChatFraBaseCallBack chatFraBaseCallBack);

    public abstract void setChatFraCMForwardIntent(ChatFraCMForwardIntent forwardIntent);

    public abstract void setChatFraForYouCallback(ChatFraForYouCallback callback);

    public abstract void setCMVideoPlayerFraDelegate(CMVideoPlayerDelegate videoPlayerFraDelegate);

    public abstract void setIVCallUIListener(VCallUIListener listener);

    public abstract void setVCallDelegate(VCallListener delegate);

    public abstract void setAnchorDialogCacheManager(AnchorDialogQueryManager anchorDialogManager);

    // The room and the video.
    public abstract void setVideoInfo(VideoDataInfo info);

    public abstract void setProperty(String videoId, String displayName, String vid, boolean statusZero,
                                     String hostId, boolean isHost, int verified, String wornBadge);

    public abstract void onGetVideoInfoSuccess();

    public abstract void setLiveState(boolean isOnline);

    public abstract void setPlayerState(boolean playing);

    public abstract void setHeaderData();

    public abstract void setHotValue(int hotValue);

    public abstract void setRewardPrerogative(String rewardPrivilege);

    public abstract void setUpliveVersion(String version);

    public abstract void setUpliveUrl(String url);

    public abstract void setHostShortId(String shortId);

    public abstract void setHasPelmeNia(boolean hasPelmeNia);

    public abstract void updatePelmeNiaView();

    public abstract void setFromAutoBeam(boolean fromAutoBeam);

    public abstract void setShowTaskShareToast(boolean showTaskShareToast);

    public abstract void notifyStatusEvent(String event, String userId);

    public abstract void onWatchVideoStop();

    public abstract void onLiveStopping();

    public abstract void onRecordStopped();

    public abstract void onFollowUser(String hostId, boolean live);

    public abstract void report_kewl_video_action(int action);

    public abstract boolean isWatchLive();

    public abstract boolean isUplive();

    public abstract boolean isOfficialLive();

    public abstract boolean isRankLive();

    public abstract int getChatType();

    public abstract boolean getIsNew();

    public abstract int getHeadCount();

    public abstract int getAllLikeCount();

    public abstract int getUserMsgCount();

    public abstract boolean containsUser(String userId);

    // Screen state and the layers over the video.
    public abstract boolean isLandScreen();

    public abstract void setmIsLandScreenEnable(boolean landScreenEnable);

    public abstract void setScreenSwitchBtnVisiable();

    public abstract void setLandPlayerBottom(int bottom);

    public abstract boolean enableScroll();

    public abstract boolean enableSetScroll();

    public abstract void setViewsEnabled(boolean enabled);

    public abstract boolean hasPopupShowing();

    public abstract boolean isAllowShowEndLive();

    public abstract boolean isAllowShowPlayerLoading();

    public abstract boolean isCommentLikeFragmentShowing();

    public abstract boolean isGiftRankParentShow();

    public abstract boolean isWhisperPanelShowing();

    public abstract boolean isShowForYouSwitch();

    public abstract boolean isLuckyPlateShow();

    public abstract boolean isPlateShow();

    public abstract void hidePlateH5();

    public abstract boolean isShowTriviaShare();

    public abstract void hideTriviaShare();

    public abstract void hideWebView();

    public abstract void hideKeyboard();

    public abstract void openH5Dialog(int type);

    public abstract FrameLayout getCommentsParent();

    public abstract DynamicBottomLayout getDynamicBottomLayout();

    public abstract void showCheckInResultDialog();

    public abstract void showHDSwitchToast(String tip);

    public abstract void showOfficialToast(String tip);

    public abstract void stopGuide();

    public abstract void showCloseGuide();

    public abstract boolean hasNoLayer(boolean update);

    public abstract void updateMediaController(int time, int duration);

    public abstract void onCommentLayoutBack();

    public abstract void setDanmakuVisible(boolean visible);

    public abstract void dismiss();

    // Gold and gifts.
    public abstract void onBuyGold();

    public abstract void onPayShortVideoBuyGold();

    public abstract void reportSendGift();

    // Games and co-host calls.
    public abstract boolean isWebGameStart();

    public abstract void activeEndWebGame();

    public abstract boolean isPKIng();

    public abstract boolean isVCalling();

    public abstract void initBeam(int result, GetBeamRequest.GetBeamResult getBeamResult);

    public abstract boolean onHeartNeedReQuestBeamInfo(String serverIp, int port, String connectData,
                                                       int onlineUserCount, boolean needFetchAudienceList);

    public abstract void stopMyVcall(VCall.StopReason reason);

    public abstract void clickVcallCloseButton();

    public abstract void resetVcallView();

    public abstract void onVCallHostEnd();

    public abstract void onVCallHostEndUser(String uid);

    public abstract boolean onVcallShowFollow(String uid);

    public abstract void getAudioMsg(GroupAudioOperMsgContent content);

    public abstract void onGroupAudioOper(GroupAudioOperMsgContent content);

    // What the player screens ask of the chat layer: the viewer's new-user flag and gift guide,
    // stopping frame gifts while the pager scrolls, the back key for the whisper and gift-rank
    // panels and the lucky plate, the games the beam info lists, showing the chat again.
    public abstract void setIsNewUser(boolean isNew);

    public abstract void showWhatchLiveGiftGuide();

    public abstract void stopFrameGift();

    public abstract void onWhisperFraBackPress();

    public abstract void onGiftRankBack();

    public abstract void hideLuckyFentetra();

    public abstract void startGame(java.util.List<String> gameIds);

    public abstract void showChatFra();

    public abstract void onShareClicked();
}
