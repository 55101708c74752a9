/*
 * Declares what a live chat room screen offers the code around it, with no behavior of its own.
 * Callers read host and room identity (vid, host id, name, image). They reach Android handles:
 * activity, context, fragment manager, lifecycle owner, handler, root and message views. A family
 * of boolean checks reports the room's mode, such as PK, audio, game, official channel, landscape
 * and calling. The remaining methods are commands that push IM messages into the list, open H5
 * pages and the anchor and gift panels, toggle loading and the keyboard, and take or release
 * DialogLocks locks.
 */
package app.live.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.ChatFraSdk;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.checkin.popup.CheckInResultPresenter;
import app.chatroom.DialogLocks;
import app.guard.purchase.GuardStageData;
import app.live.user.dialog.AnchorDialogParams;
import app.live.gift.GiftSendController;
import app.live.official.model.OfficialLiveRoom;
import app.live.redpacket.SponsorRequest;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public interface ChatRoomView {
    View getLiveHostRootView();

    String getVid();

    String getLiveHostImage();

    String getLiveHostName();

    String getLiveHostId();

    boolean isBoZhu();

    ViewGroup getChatMessageArea();

    /**
     * FragmentManager, FragmentActivity and LifecycleOwner are androidx types, while
     * getParentActivity is typed as the platform Activity, so it may return an activity that is
     * not a FragmentActivity.
     */
    FragmentManager getFragmentManager();

    FragmentActivity getActivity();

    Activity getParentActivity();

    Context getContext();

    MsgInputFragment getInputFragment();

    LifecycleOwner getViewLifecycleOwner();

    SponsorRequest.Sponsor getNamedList();

    boolean isVideoVisiable();

    boolean isOfficialChannelLive();

    boolean isOfficialChannelAdLive();

    void onBeOfficialLive();

    void setOfficialFollowViewVisible(boolean visible);

    void notifyHeadIconList();

    int getHeadCount();

    boolean hasNoLayer(boolean update);

    /**
     * 展示H5页面Dialog
     */
    void openH5Dialog(String url, boolean autoHeight, boolean showClose);

    /**
     * 打开排行榜
     */
    void openH5LeaderBoard(String url);

    /**
     * Takes the IM library's MessageContent base type, as do addTopFlashToList and onReceiveMsg,
     * so any concrete message class can be passed without a cast, including those
     * ChatMessageFormatter.buildUserInfo tells apart.
     */
    void addData2Adapter(MessageContent msg);

    void addTopFlashToList(MessageContent msg);

    void beGuardian(GuardStageData.StageGroup stageGroup);

    void buyGold(int goldAmount, String currency);

    void clickImageList(HeadIcon data);

    void updateDiamondView(int diamonds, String name);

    boolean getFollowed();

    void updateFollowed(boolean followed);

    void onClickHostTaskTreasureBox();

    void onClickLuckyTreasureBox(int round);

    void dismissAnchorDialog();

    boolean isShowingAnchorDialog();

    boolean isPkRunning();

    boolean isLine();

    VideoDataInfo getVideoInfo();

    GiftSendController getGameToGiftManager();

    ChatFraSdk.ChatFraForYouCallback getChatFraForYouCallback();

    int getCurrentScreen();

    void showLoading();

    void hideLoading();

    void hideKeyboard();

    void hideAll();

    boolean isPayVideo();

    boolean isGiftFragmentShow();

    ChatGiftFragmentV2 getGiftFragment();

    void onOfficialNextVideo(VideoDataInfo info);

    boolean isVCalling();

    boolean isGameLive();

    boolean isNineBeam();

    boolean isUnionBeam();

    boolean isPKIng();

    CheckInResultPresenter getCheckInResultManager();

    String getHttpMsgTag();

    void onGiftPanelClicked(int interfaceFrom);

    boolean isNormalVideo();

    Handler getHandler();

    boolean getCheckInResult();

    void onOfficialLiveAMostEnd(String vid);

    void onFollowClicked();

    void setShopVisible(boolean show);

    void setLiveState(boolean showLive);

    void onTaskIconClicked();

    boolean toRecharge(int from);

    boolean isNewUser();

    void report_kewl_video_action(int action);

    void showChatFra();

    void onReceiveMsg(MessageContent msg);

    /**
     * Returns a boolean for whether the given lock was taken; unLock accepts the same
     * DialogLocks.DialogLock type, and getOneLock and getTwoLock hand out instances of it to pass
     * here.
     */
    boolean tryLock(DialogLocks.DialogLock dialogLock);

    void unLock(DialogLocks.DialogLock dialogLock);

    DialogLocks.DialogLock getOneLock();

    DialogLocks.DialogLock getTwoLock();

    void onScreenSwitchClicked();

    void requestActivityData(List<Object> mActivityDataObjects);

    boolean isKeyboardShowing();

    void setAnchorDialogDataReport(String opcode);

    void fetchOfficialListInfo(String oldVid, boolean offVideo, boolean offAd);

    void onGiftClicked();

    boolean getBaseUidIsVcallIng(String value);

    void onShareClicked();

    void subscribeOfficialChannel();

    void updateOfficialFollowState(OfficialLiveRoom v);

    /**
     * One of three H5 entry points, alongside openH5Dialog and openH5LeaderBoard; this one takes
     * an isOffLive flag and no sizing or close-button options.
     */
    void showH5FullScreen(String url, boolean isOffLive);

    void showHostAnchorDialog();

    ConstraintLayout getChatRootView();

    LiveType getLiveType();

    void showAnchorDialog(AnchorDialogParams params);

    boolean isLandScreen();

    boolean isAudioLive();

    boolean isAdded();

    ViewGroup getGiftSlotContainer();

    boolean isActivityAlive();

    boolean isBirthdayLive();
}
