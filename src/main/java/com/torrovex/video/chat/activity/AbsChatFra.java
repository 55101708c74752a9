/*
 * Chat fragment layer over ChatFraAudioBase that handles following the broadcaster held in
 * mBoZhuUid, keeps the guard state in mLiveHostPresenter in step with follow results, profile
 * lookups and UserItem events, and forwards shop clicks to SDK tracking. toggleFollow reads the
 * inherited mFollowed flag to choose the direction, but the guard state it then sets comes from
 * the server callback's isFollow value. It also stores the SDK callbacks and listener passed in
 * through setters, and fills anchor-dialog data with admin flags.
 */
package com.torrovex.video.chat.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.user.PushTipManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.util.FlavorUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.live.immsgmodel.JoinChatroomMsgContent;

import app.context.AppState;
import app.model.FileEntry;
import app.live.user.dialog.AnchorDialogParams;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.recommend.model.UserItem;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import app.live.GetBeamRequest;

import de.greenrobot.event.EventBus;
import java.util.Map;

public abstract class AbsChatFra extends ChatFraAudioBase {

    /**
     * Cleared inside toggleFollow's success callback after the first follow event is posted while
     * isLine() is true; nothing in this class sets it back to true.
     */
    public boolean lineStateSent = true;//关注事件只发一次
    /**
     * Counterpart for unfollows, kept apart from lineStateSent so that one follow event and one
     * unfollow event can each be posted.
     */
    public boolean offLineStateSent = true;//取消关注事件只发一次

    public ChatFraSdk.ChatFraForYouCallback chatFraForYouCallback;
    public ChatFraSdk.ChatFraCMCallBack chatFraCMCallBack;

    public ValueAnimator followAnimator;

    public interface ActionCallback {
        void onShow();
        void onHide();
    }

    /**
     * Set through setChatRoomMsgListener and may be null; addJoinMsg checks it before use.
     */
    public ChatFraSdk.ChatRoomMsgListener chatRoomMsgListener;

    @Override
    public boolean enableSetScroll() {
        return true;
    }

    @Override
    public boolean enableScroll() {
        return true;
    }

    @Override
    public void getAudioMsg(GroupAudioOperMsgContent mess) {

    }
    @Override
    public void setDanmakuVisible(boolean visible) {

    }
    @Override
    public void addJoinMsg(JoinChatroomMsgContent mess, boolean iSee, boolean byfo) {
        super.addJoinMsg(mess, iSee, byfo);
        if (chatRoomMsgListener != null && iSee && !byfo) {
            chatRoomMsgListener.onJoinChatroomMsg(mess);
        }
    }
    @Override
    public void setCMVideoPlayerFraDelegate(ChatFraSdk.CMVideoPlayerDelegate videoPlayerFraDelegate) {

    }

    /**
     * One-shot switch: when true, the next logged-in toggleFollow skips reportOfficialFollow and
     * sets it back to false. A logged-out call leaves it untouched.
     */
    public boolean skipFollowReport = false;

    /**
     * For a logged-in user, this flips the follow state of mBoZhuUid; otherwise it only starts
     * login. The analytics posts and the report go out before the follow request, and mFollowed is
     * read here but never written.
     */
    public void toggleFollow() {
        if (UserSession.getInstance().isLoggedIn()) {
            String videoId;
            if (mVideoInfo != null) {
                // The numeric id is turned into a string by concatenation. With no video info, the
                // report uses "0" and the algorithm posts are skipped.
                videoId = mVideoInfo.getVideoId() + "";
                // mFollowed holds the state before the toggle, so a broadcaster who is already
                // followed gets postUnFollow.
                if (this.mFollowed) {
                    new PostALGDataUtil().postUnFollow(mVideoInfo.getCodeC(), mBoZhuUid);
                }else {
                    new PostALGDataUtil().postFollow(mVideoInfo.getCodeC(), mBoZhuUid);
                }
            }else {
                videoId = "0";
            }
            if (skipFollowReport) {
                skipFollowReport = false;
            }else {
                EventReporter.reportOfficialFollow(true, 1, mBoZhuUid, videoId);
            }


            // Requests the opposite of mFollowed. The callback's isFollow, not mFollowed, drives
            // the updates below.
            FollowHelper.requestFollowWithType(mBoZhuUid, !this.mFollowed, 0, 1, this.sVid, new ResponseCallback() {

                @Override
                public void onSuccess(Object data, boolean isFollow) {
                    if(mLiveHostPresenter != null){
                        mLiveHostPresenter.updateGuardState(isFollow,false);
                    }
                    // Follow events are posted only while isLine(), and the two flags allow at
                    // most one per direction. For example, follow, unfollow, follow again: the
                    // first two post events and the third does not.
                    if (isLine() && isFollow && lineStateSent) {
                        EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(isFollow, mBoZhuUid, sMyName));
                        lineStateSent = false;
                    }
                    if (isLine() && !isFollow && offLineStateSent) {
                        EventBus.getDefault().post(new IMStateMachine.FollowRequestEvent(isFollow, mBoZhuUid, sMyName));
                        offLineStateSent = false;
                    }

                    // Posted whenever the is_shop config flag is on, whatever isLine() and the
                    // one-shot flags say.
                    if (LVConfigManager.configEnable.is_shop) {
                        EventBus.getDefault().post(new FileEntry(mBoZhuUid, sMyName, isFollow));
                    }
                }

                @Override
                public void onFailure(Object data, boolean isFollow) {

                }

            });
        } else {
            // A logged-out user gets no follow request and no report.
            AppState.getActions().startLogin(AppState.getApplication(), 2, 4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PushTipManager(2);
    }

    /**
     * EventBus main-thread handler. It ignores items that are null, that arrive while mBoZhuUid is
     * empty, or that belong to another uid; a matching item sets the guard state from
     * item.verified.
     */
    public void onEventMainThread(UserItem item) {
        if (item == null || TextUtils.isEmpty(mBoZhuUid) || !TextUtils.equals(mBoZhuUid, item.uid)) {
            return;
        }
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.updateGuardState(item.verified, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followAnimator != null) {
            // end() jumps the animator to its final value and fires its end listeners before the
            // reference is dropped.
            followAnimator.end();
            followAnimator = null;
        }
    }

    /**
     * Re-reads the follow relation from the broadcaster's profile and does nothing when there is
     * no query manager. ship == 1 counts as followed and any other value as not followed; data
     * that is not an AnchorFriend, and errors, are ignored.
     */
    public void refreshFriendState() {
        if (mAnchorDialogQueryManager == null) {
            return;
        }

        mAnchorDialogQueryManager.getAccountProfile(mBoZhuUid, new AnchorDialogQueryManager.UserInfoCallBack() {

            @Override
            public void success(Object data) {
                if (data instanceof AnchorFriend) {
                    boolean isFollow = ((AnchorFriend)data).ship == 1;
                    if(mLiveHostPresenter != null){
                        mLiveHostPresenter.updateGuardState(isFollow,false);
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * 用户加购时调用：先通知 onAddToCart()，有视频信息且能创建 LMShopConfigManager 实例时，
     * 再调用 queryShoppingCarsClickMsg() 埋点
     * @param info 商品信息
     * @param sceneId 场景id
     * @param goodsId 加购商品的goodsId
     */
    public void reportAddToCart(Map<String, Object> info, String sceneId, String goodsId){
        if (info == null) {
            return;
        }

        // The SDK is notified even when there is no video info to build the tracking call.
        LinkliveSDK.getInstance().getCalvaTraInterface().onAddToCart(getContext(), info);

        //添加埋点
        if (mVideoInfo != null) {
            LMShopConfigManager manager = FlavorUtils.createLMShopConfig(getContext(), null);
            if (manager != null) {
                manager.queryShoppingCarsClickMsg(mVideoInfo.getShopId(), sceneId, goodsId);
            }
        }
    }

    /**
     * 用户点击商品时调用：先通知 onClickCommodity()，有视频信息且能创建 LMShopConfigManager 实例时，
     * 再调用 queryGoodsClickMsg() 埋点
     * @param info 商品信息
     * @param sceneId 场景id
     * @param goodsId 点击商品的goodsId
     */
    public void reportCommodityClick(Map<String, Object> info, String sceneId, String goodsId){
        if (info == null) {
            return;
        }

        // Same order as reportAddToCart: the SDK notification comes first, then tracking keyed by
        // the video's shop id.
        LinkliveSDK.getInstance().getCalvaTraInterface().onClickCommodity(getContext(), info);

        //添加埋点
        if (mVideoInfo != null) {
            LMShopConfigManager manager = FlavorUtils.createLMShopConfig(getContext(), null);
            if (manager != null) {
                manager.queryGoodsClickMsg(mVideoInfo.getShopId(), sceneId, goodsId);
            }
        }
    }

    @Override
    public void initBeam(int hone, GetBeamRequest.GetBeamResult getBeamResult) {
        // do nothing
    }

    @Override
    public void stopGuide() {
        // do nothing
    }

    @Override
    public void setChatFraForYouCallback(ChatFraSdk.ChatFraForYouCallback callback) {
        chatFraForYouCallback = callback;
    }

    @Override
    public ChatFraSdk.ChatFraForYouCallback getChatFraForYouCallback() {
        return this.chatFraForYouCallback;
    }

    @Override
    public void setChatFraCMCallBack(ChatFraSdk.ChatFraCMCallBack chatFraCMCallBack) {
        this.chatFraCMCallBack = chatFraCMCallBack;
    }

    @Override
    public void setChatRoomMsgListener(ChatFraSdk.ChatRoomMsgListener chatRoomMsgListener) {
        this.chatRoomMsgListener = chatRoomMsgListener;
    }

    @Override
    public void onGetVideoInfoSuccess() {
        showWhisperIcon(true);
    }

    @Override
    public void buildAnchorDialogCommonData(AnchorDialogParams mAnchorDialogParams) {
        // The parent fills the shared data first, so the fields set below override anything it
        // wrote.
        super.buildAnchorDialogCommonData(mAnchorDialogParams);
        mAnchorDialogCommonData.note = mBoZhuUid;
        mAnchorDialogCommonData.priority = this.superLevel;
        mAnchorDialogCommonData.enabled = isAdmin;
        // visible ends up equal to isMySuperAdmin and enabled follows isAdmin. dismissed is reset
        // to false on every build.
        if (!isMySuperAdmin) {
            mAnchorDialogCommonData.visible = false;
        } else {
            mAnchorDialogCommonData.visible = true;
        }
        mAnchorDialogCommonData.dismissed = false;
    }

    @Override
    public AccountInfo getHostAccountInfo() {
        // Returns null when the activity is gone, is not a LiveVideoPlayerActivity, or has no
        // player fragment, so callers must handle null.
        if (!isActivityAlive()) {
            return null;
        }
        if (act instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) act).getPlayerFragment() != null) {
            return ((LiveVideoPlayerActivity) act).getPlayerFragment().getHostAccount();

        }
        return null;
    }
}
