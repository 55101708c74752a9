/*
 * Connects the live-video SDK's host callbacks to this app. Share and paywall requests start app
 * activities and pass their parameters as Intent extras. Gender filtering, consent, the settings
 * view and analytics go to CalvaTraModule. Video-call invites are queued as sent chat messages,
 * and the room fragment is chosen from a video's live, audio and replay flags. The application
 * field is the only state, and each React-bound call fetches the current ReactContext afresh from
 * its ReactNativeHost, so the outcome depends on whether React Native is running at that moment.
 * Overrides with empty bodies do nothing.
 */
package com.quarenor.calvatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.common.webview.LiveWebView;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.match.dao.GameBean;
import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LMVideoResponse;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.notification.ActivityAct;
import com.app.user.BaseAnchorAct;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.JsInterface;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.quarenor.MainApplication;
import com.quarenor.PaywallActivity;
import com.quarenor.ShareActivity;
import com.quarenor.logging.CalvaTraDataTrackFollow;
import com.quarenor.logging.CalvaTraDataTrackSendGift;
import com.quarenor.logging.CalvaTraDataTrackWatchLive;
import com.quarenor.reactmodules.CalvaTraModule;

import app.common.callback.OperationResultListener;
import app.core.CalvaTraBridge;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.group.request.PushDataRequest;
import app.live.gender.DataTrackModel;
import app.user.session.UserSession;

import java.util.List;

/**
 * Host-side CalvaTraBridge. Calls that need React Native reach CalvaTraModule through the current
 * ReactContext, and, except for the consent request, do nothing when no context exists yet.
 */
public class CalvaTraLiveInterfaceImpl extends CalvaTraBridge {
    /**
     * Source of the ReactNativeHost; it is set only in the constructor and read by every
     * React-bound call.
     */
    private MainApplication application;

    public CalvaTraLiveInterfaceImpl(MainApplication application) {
        this.application = application;
    }

    @Override
    public void shareWithContent(Activity activity, ShareParams shareParams, SuccessCallback callback) {
        // The Intent is built on the application context but started from the given activity; each
        // ShareParams field travels as a separately keyed extra.
        Intent intent = new Intent(activity.getApplicationContext(), ShareActivity.class);
        intent.putExtra("imageUrl", shareParams.getShareImg());
        intent.putExtra("url", shareParams.getShareUrl());
        intent.putExtra("title", shareParams.getShareText());
        intent.putExtra("videoId", shareParams.getFeedId());
        intent.putExtra("streamerName", shareParams.getUserName());
        intent.putExtra("streamType", shareParams.getShareType());
        activity.startActivity(intent);
        // The room's share button passes no callback (ChatFraAudioWatchLive.onShareClicked).
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void switchToFollow(Activity activity) {

    }

    @Override
    public int filterGender() {
        // LMRequestGenderAll is both the default handed to the module and the value returned when
        // React Native has no context, so callers get a gender value in either case.
        ReactInstanceManager reactInstanceManager = this.application.getReactNativeHost().getReactInstanceManager();
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            return context.getNativeModule(CalvaTraModule.class).getFilterGender(LMVideoResponse.LMRequestGenderAll);
        } else {
            return LMVideoResponse.LMRequestGenderAll;
        }
    }

    @Override
    public void onHomePageSelected(int i) {
        ReactInstanceManager reactInstanceManager = this.application.getReactNativeHost().getReactInstanceManager();
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            // Page index 1 hides the filter button and every other index, including 0, shows it;
            // with no React context neither happens.
            if (i == 1) {
                context.getNativeModule(CalvaTraModule.class).hideFilterButton();
            } else {
                context.getNativeModule(CalvaTraModule.class).showFilterButton();
            }
        }
    }

    @Override
    public void showGuideScore(Activity activity) {

    }

    @Override
    public void agreePrivacyPolicyWithCompletion(Activity activity, final OnTermConfirmCallback callback) {
        ReactInstanceManager reactInstanceManager = this.application.getReactNativeHost().getReactInstanceManager();
        // Declared final so the anonymous callback below can use it when resolve() fires, possibly
        // after this method has returned.
        final ReactContext context = reactInstanceManager.getCurrentReactContext();
        // With no React context, consent is reported as not given.
        if (context != null) {
            // On resolve, onVideoView is sent to the module before the SDK is told consent was
            // given; reject only reports false.
            context.getNativeModule(CalvaTraModule.class).ensureHasPermission(new WaitForPermissionCallback() {
                public void resolve() {
                    context.getNativeModule(CalvaTraModule.class).onVideoView();
                    callback.onTermConfirm(true);
                }

                public void reject() {
                    callback.onTermConfirm(false);
                }
            });
        } else {
            callback.onTermConfirm(false);
        }
    }

    @Override
    public void onVcallInviteFinish(List<VcallInviteAdapter.InviteUser> users, String content) {
        // Builds one message per invited user, in list order, so an empty list sends nothing; the
        // sender is the current UserSession user and every message carries the same content.
        for (int i = 0; i < users.size(); i++) {
            PushDataRequest pushData = new PushDataRequest(UserSession.getInstance().getUserId(),
                    users.get(i).uid, content,
                    28, "", 1, 1);
            // Time and sequence come from two separate clock reads and can differ by a
            // millisecond; PureMsg below receives the sequence, not the time.
            pushData.setTime(System.currentTimeMillis());
            pushData.sequence = System.currentTimeMillis();
            // The UserInfo copies the invitee's nickname, role, avatar and uid, and records the
            // invite text as its last message.
            UserInfo userInfo = new UserInfo();
            userInfo.userNickName = users.get(i).nickname;
            userInfo.role = users.get(i).role;
            userInfo.icon = users.get(i).avatarUrl;
            userInfo.lastMsg = content;
            userInfo.userId = users.get(i).uid;
            PureMsg msg = new PureMsg(pushData, userInfo, 262, pushData.sequence);
            // The message is handed to the shared DataController through enqueueSent, and this
            // method does not wait for delivery.
            DataController.getInstance().enqueueSent(msg);
        }
    }

    @Override
    public void showSettingGenderView(Context context, final OperationResultListener listener) {
        ReactInstanceManager reactInstanceManager = this.application.getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            // With no React context the listener is never called, so a caller must not rely on
            // getting a result.
            reactContext.getNativeModule(CalvaTraModule.class).showSettingGenderView(listener);
        }
    }

    @Override
    public void launchGlobalListNewAct(Context context, long id) {

    }

    @Override
    public void launchSearchAct(Context context) {

    }

    @Override
    public void launchAnchorAct(Context context, String userId, VideoDataInfo videoInfo, int source, boolean fromLive, int pageType) {
        // pageType is not passed on, and the two further parameters of
        // BaseAnchorAct.launchAnchorAct receive null.
        BaseAnchorAct.launchAnchorAct(context, userId, videoInfo, null, source, fromLive, null);
    }

    @Override
    public void launchDynamicDetailAct(Context context, FeedBO feed, int source) {

    }

    @Override
    public void launchH5Activity(Context ctx, String url, boolean isSingleBack) {
        ActivityAct.launchH5Activity(ctx, url, isSingleBack);
    }

    @Override
    public void launchH5ActivitySingleBack(Context ctx, String url, boolean isSingleBack) {
        // The isSingleBack argument is ignored and true is passed instead.
        ActivityAct.launchH5ActivitySingleBack(ctx, url, true);
    }

    @Override
    public void feedbackByEmail(Activity activity, int type, String message) {

    }

    @Override
    public void launchVideoFunctionAct(Context context, String function) {

    }

    @Override
    public void launchTopicItemListAct(Context context, int source) {

    }

    @Override
    public void launchTopicDetailAct(Context context, String topicId, String topicName, byte source) {

    }

    @Override
    public void launchVCallVideoListAct(Context context) {

    }

    @Override
    public void toRechargeActivity(Activity activity, int source, int requestCode, int amount, String orderId) {

    }

    @Override
    public void checkNewUserRewardDialog(Activity activity, VideoListDownloadWrapper wrapper) {

    }

    @Override
    public void onDataTrack(DataTrackModel dataTrackModel) {
        ReactInstanceManager reactInstanceManager = this.application.getReactNativeHost().getReactInstanceManager();
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            // Type 1 carries watch-live fields, 2 gift fields and 3 follow fields. Each is copied
            // into its payload class and sent to trackData under its own event name. Any other
            // type, or a missing React context, drops the event.
            switch (dataTrackModel.type) {
                case 1:
                    CalvaTraDataTrackWatchLive calvaTraDataTrackWatchLive = new CalvaTraDataTrackWatchLive();
                    calvaTraDataTrackWatchLive.setAge(dataTrackModel.watchLiveBroadcasterAge);
                    calvaTraDataTrackWatchLive.setNickname(dataTrackModel.watchLiveBroadcasterNickName);
                    calvaTraDataTrackWatchLive.setGender(dataTrackModel.watchLiveBroadcasterGender);
                    calvaTraDataTrackWatchLive.setVideoId(dataTrackModel.watchLiveVideoVid);
                    context.getNativeModule(CalvaTraModule.class).trackData("CALVATRA_DATA_TRACK_WATCH_LIVE", calvaTraDataTrackWatchLive);
                    break;
                case 2:
                    CalvaTraDataTrackSendGift calvaTraDataTrackSendGift = new CalvaTraDataTrackSendGift();
                    calvaTraDataTrackSendGift.setGiftId(dataTrackModel.sendGiftId);
                    calvaTraDataTrackSendGift.setGiftPrice(dataTrackModel.sendGiftPrice);
                    context.getNativeModule(CalvaTraModule.class).trackData("CALVATRA_DATA_TRACK_SEND_GIFT", calvaTraDataTrackSendGift);
                    break;
                case 3:
                    CalvaTraDataTrackFollow calvaTraDataTrackFollow = new CalvaTraDataTrackFollow();
                    calvaTraDataTrackFollow.setAge(dataTrackModel.followFollowersAge);
                    calvaTraDataTrackFollow.setGender(dataTrackModel.followFollowersGender);
                    calvaTraDataTrackFollow.setFollow(dataTrackModel.followIsFollow);
                    context.getNativeModule(CalvaTraModule.class).trackData("CALVATRA_DATA_TRACK_FOLLOW", calvaTraDataTrackFollow);
                    break;
            }
        }
    }

    @Override
    public void launchGameMatchAct(Context context, GameBean gameBean) {
        return;
    }

    @Override
    public void onBuyGoldWithOrderId(Activity activity, int source, int requestCode, String orderId) {
        // The caller's requestCode is both an extra and the activity request code, so the result
        // returns to that activity's onActivityResult under the same code.
        Intent intent = new Intent(activity.getApplicationContext(), PaywallActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("calvaTraOrderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    };

    @Override
    public void launchPKVideoListAct(Context context, int source) {
        return;
    }

    @Override
    public void launchShortVideoRecordAct(BaseActivity activity, int source, int requestCode) {
        return;
    }

    @Override
    public ChatFraSdk getChatFra(VideoDataInfo videoDataInfo) {
        // A stream that is living and not ended gets the audio or video watch fragment, chosen by
        // isAudioLive. isReplay is checked only otherwise. For example, living=true with
        // ended=true falls through to the replay check, and null is returned when that check is
        // false as well.
        if (!videoDataInfo.isLiveEnded() && videoDataInfo.isLiving()) {
            if (videoDataInfo.isAudioLive()) {
                return new ChatFraAudioWatchLive();
            } else {
                return new ChatFraWatchLive();
            }
        }
        if (videoDataInfo.isReplay()) {
            return new ChatFraReplay();
        }
        return null;
    }

    @Override
    public JsInterfaceBase getJsInterface(Activity activity, LiveWebView webView) {
        // A new JsInterface is made on every call, bound to the given activity and web view.
        return new JsInterface(activity, webView);
    }

}
