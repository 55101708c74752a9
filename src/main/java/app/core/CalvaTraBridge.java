/*
 * Answers the live SDK's callbacks to the host app. Some calls open a host screen or dialog: chat,
 * moment detail, VIP, image viewer, publishing, contacts and followers. Others return fixed layout
 * values or factory-built fragments and dialogs, and many do nothing. openFeedShareDialog turns
 * feed JSON into ShareParams and sends it through the SDK's current interface.
 * onMatchMakerInviteFinish writes one local message per invited user into the shared chat model.
 * The bridge keeps no fields of its own; the state it touches lives in singletons such as
 * UserSession, ChatModelHolder and FansTagManager, and in a static like counter on VideoShortFra.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.common.webview.LiveWebView;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.activity.DynamicPublishActivity;
import com.app.follow.activity.MomentDetaileActivity;
import com.app.follow.bean.DynamicBean;
import com.app.game.match.dao.GameBean;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.audience.view.LiveAudienceDialog;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LMChannel;
import com.app.livesdk.LMLiveScebe;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.pay.base.PayMager;
import com.app.user.FavorActivity;
import com.app.user.ShowImageActivity;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoShortFra;
import com.app.user.account.AccountInfo;
import com.app.user.account.EditAttribActivity;
import com.app.user.account.OnGoldNumCallback;
import com.app.user.anchorcard.view.AnchorDialog;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.user.dialog.IWorldCountryListDialog;
import com.app.user.dialog.WorldCountryListDialog;
import com.app.user.vip.VipActivity;
import com.app.view.RTLDialogFragment;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargeDialogFragment;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;
import com.live.immsgmodel.BaseContent;

import app.letter.dispatch.ChatModelHolder;
import app.group.request.PushDataRequest;
import app.live.gender.DataTrackModel;
import app.fans.FansTagManager;
import app.fans.model.FansTagInfo;
import app.user.session.UserSession;
import app.chatroom.DialogLocks;
import app.common.callback.OperationResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Host-side implementation of CalvaTraLiveInterface. Many methods are empty or return null, 0 or a
 * fixed value, and any callback passed to an empty method is never invoked. Bodies reading throw
 * null raise a NullPointerException on every call, so a caller reaching one of them fails at that
 * point.
 */
public class CalvaTraBridge implements CalvaTraLiveInterface {

    @Override
    public void onShareClick(Activity activity, ShareParams shareParams, SuccessCallback successCallback) {
    }

    @Override
    public float getTopCardRadius() {
        return 0;
    }

    @Override
    public int homeTabsTopMargin() {
        return 0;
    }

    /**
     * This is the only layout value here, besides getCommonItemSpace, that is not zero, and it is
     * the same on every call.
     */
    @Override
    public int upIconBottomMargin() {
        return 20;
    }

    @Override
    public ChatFraSdk getChatFra(VideoDataInfo liveinfo) {
        throw null;
    }


    @Override
    public JsInterfaceBase getJsInterface(Activity activity, LiveWebView liveWebView) {
        throw null;
    }


    @Override
    public void onClickCommodity(Context context, Map<String, Object> params) {

    }

    @Override
    public void onAddToCart(Context context, Map<String, Object> params) {

    }

    @Override
    public void onClickCart(Context context) {

    }

    @Override
    public void onClickLiveStreamWindow(Context context) {

    }

    @Override
    public void onGetCartCount(Context context, ResultListener listener) {
    }

    @Override
    public void onClickViewDetails(Context context) {

    }

    @Override
    public void onGetChannelToken(Context context, LMChannel lmChannel, ResultListener listener) {
    }

    @Override
    public void shareWithContent(Activity activity, ShareParams shareParams, SuccessCallback successCallback) {
        throw null;
    }

    @Override
    public void feedbackByEmail(Activity activity, int uid, String nickName) {
        throw null;
    }

    @Override
    public void startRechargeForResult(Activity activity, int requestCode, int experience, short exp_add, int type, String liveId) {
    }

    @Override
    public void startLogin(Context context, int requestCode, int type) {
    }

    @Override
    public RechargeBaseDialogFragment newRechargeDialogFraInstance(int experience, String liveId) {
        return null;
    }

    /**
     * Unlike newRechargeDialogFraInstance, which returns null, this builds a real dialog. It
     * passes all four arguments unchanged to RechargeDialogFragment's height-aware factory.
     */
    @Override
    public RechargeBaseDialogFragment getRechargeDialogFragment(int experience, String liveId, boolean isRotation, boolean isLandScape) {
        return RechargeDialogFragment.newInstanceWithHeight(experience, liveId, isRotation, isLandScape);
    }

    @Override
    public void openLetterAct(Activity context, int mFrom, Parcelable info, int mTo) {
        // Only the letter module's UserInfo opens a chat. A null or any other Parcelable,
        // including the follow module's UserInfo, makes the call do nothing.
        if (info != null && info instanceof UserInfo) {
            LetterChatAct.startChat(context, mFrom, (UserInfo) info, mTo);
        }
    }

    @Override
    public void openFeedShareDialog(String shareJson, Context activity, SuccessCallback successCallback) {
        // When parsing yields null, nothing is shared and the callback is not called.
        DynamicBean dynamicBean = DynamicBean.parseFromJsonObject(shareJson);
        if (dynamicBean != null) {
            ShareParams params = new ShareParams();
            String shareUrl = dynamicBean.getShare_url();
            String shareImg = dynamicBean.getShare_img();
            String shareText = dynamicBean.getShare_text();
            String shareDesc = dynamicBean.getShare_text();
            String feedId = dynamicBean.getFeed_id();

            // This is the follow module's UserInfo, a different type from the letter module's
            // UserInfo imported above.
            com.app.follow.bean.UserInfo userInfo = dynamicBean.getUser();
            // Without a user, the share's user name stays null.
            if (userInfo != null) {
                params.setUserName(userInfo.getNickname());
            }

            // setShareDesc and setShareMode keep nothing. Only the URL, image, text, type, feed id
            // and the optional user name actually reach the share.
            params.setShareUrl(shareUrl);
            params.setShareImg(shareImg);
            params.setShareText(shareText);
            params.setShareDesc(shareDesc);

            // Every feed share goes out with type 1 and mode 1, whatever the JSON contains.
            params.setShareType(1);
            params.setShareMode(1);
            params.setFeedId(feedId);

            // The parameter is only a Context, so a non-Activity context skips the share silently
            // and the callback is never reached.
            if (activity instanceof Activity) {
                // The share goes through whatever interface the SDK currently holds, rather than
                // calling onShareClick on this object directly.
                LinkliveSDK.getInstance().getCalvaTraInterface().onShareClick((Activity) activity, params, successCallback);
            }
        }
    }

    @Override
    public void openMomentDetaileAct(Activity activity, String momentId, int from) {
        // The moment id and the origin code are forwarded unchanged.
        MomentDetaileActivity.startWithFeedId(activity, momentId, from);
    }

    @Override
    public void startSnsConnectAct(Context context, int mFrom) {
    }

    @Override
    public AnchorBaseDialog getAnchorDialog(Activity context) {
        return new AnchorDialog(context);
    }

    @Override
    public void getGoldNum(Context context, OnGoldNumCallback onGoldNumCallback) {
    }


    @Override
    public void launchNormalSetting(Context context) {
    }

    @Override
    public void launchVipAct(Context context, int type, String source) {
        // The type and source are passed straight through to VipActivity.
        VipActivity.launch(context, type, source);
    }

    @Override
    public void launchShowImageActivity(Context context, ArrayList<String> imagesList, int current) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException before anything is launched.
        ShowImageActivity.launch((Activity) context, imagesList, current);
    }

    @Override
    public void jumpToFeedbackChat(Context context, int chatModel) {
    }

    @Override
    public void launchPersonalCenter(Context context) {
    }

    @Override
    public float getCommonItemSpace() {

        return 9;
    }

    @Override
    public void isHideLiveDetailEntrance(Context context, String liveId, EntranceListener entranceListener) {
    }

    @Override
    public void launchSearchAct(Context activity) {
        throw null;
    }

    @Override
    public void launchAnchorAct(Context context, String anchorId, VideoDataInfo videoInfo, int visitId, boolean isVcallOnline, int anchorIndex) {
        throw null;
    }

    @Override
    public void onLiveRoomViewCreated(Context context, int type, ViewGroup viewGroup) {

    }

    @Override
    public LiveAudienceDialog openAudienceDialog(Context context, String dialogJson, DialogLocks.DialogLock dialogLock,
                                                 AudienceBaseDialog.AudienceClickListener listener, boolean isHideFlag) {

        // All five arguments go unchanged to the dialog's factory, so the dialog lock and listener
        // the caller gives are the ones the dialog uses.
        return LiveAudienceDialog.newInstance(context, dialogJson, dialogLock, listener, isHideFlag);
    }

    @Override
    public void fromFollowFraToPublishFra(Activity context, AccountInfo info) {
    }

    @Override
    public void startEditAttribActivity(Context context, int from) {
        // The origin code is forwarded unchanged to the edit screen.
        EditAttribActivity.start(context, from);
    }

    @Override
    public void switchToFollow(Activity activity) {
        throw null;
    }

    @Override
    public View getFollowBtn(Activity activity) {
        return null;
    }


    @Override
    public Fragment getCurrentFragmentFromHome(Activity activity) {
        return null;
    }

    @Override
    public void addLikeCount() {
        // This bumps a static counter on VideoShortFra, so every caller in the process shares one
        // count; nothing here resets it.
        VideoShortFra.sLikeCount++;
    }

    @Override
    public void launchVideoFunctionAct(Context context, String mode) {
        throw null;
    }

    @Override
    public PayMager getGPPayMgr(int payFrom, Activity act, Handler handler, boolean isOrientation, boolean isRechargeDlgType) {
        return null;
    }

    @Override
    public void startMyBagAct(Context context, String from) {
    }

    @Override
    public void launchGlobalListNewAct(Context context, long currentUserId) {
        throw null;
    }


    @Override
    public void launchH5Activity(Context context, String url, boolean showTitleBar) {
        throw null;
    }


    @Override
    public void launchH5ActivitySingleBack(Context context, String url, boolean showTitleBar) {
        throw null;
    }

    @Override
    public void launchTopicDetailAct(Context context, String title, String id, byte actionType) {
        throw null;
    }

    @Override
    public void launchTopicItemListAct(Context context, int searchFrom) {
        throw null;
    }

    @Override
    public void launchVCallVideoListAct(Context context) {
        throw null;
    }

    @Override
    public void launchPKVideoListAct(Context context, int firstRankId) {
        throw null;
    }

    @Override
    public void launchGameMatchAct(Context context, GameBean gameBean) {
        throw null;
    }

    @Override
    public void launchDynamicDetailAct(Context mContext, com.app.dynamic.presenter.bo.FeedBO feedBo, int from) {
        throw null;
    }

    @Override
    public void onDataTrack(DataTrackModel model) {
        throw null;
    }

    @Override
    public void launchDynamicDetailActivity(Context context, String entryId, String tag, String from, FeedBO.FeedType feedType) {
    }

    @Override
    public void openDynamicPublishActivity(Activity context, int publish_type, int source) {
        // The publish type and source are forwarded unchanged.
        DynamicPublishActivity.startDynamicPublish(context, publish_type, source);
    }

    @Override
    public void showGuideScore(Activity context) {
        throw null;
    }

    @Override
    public WhisperBaseFra getWhisperMainFra(AccountInfo info, VideoDataInfo liveInfo) {
        // Each call builds a new whisper fragment from the given account and live info.
        return WhisperMainFra.newInstance(info, liveInfo);
    }

    @Override
    public void liveRoomReturnVid(String vid) {
    }

    @Override
    public void liveRoomWillDisappear(Context context, LMLiveScebe lmLiveScebe) {
    }

    @Override
    public void checkNewUserRewardDialog(Activity activity, VideoListDownloadWrapper wrapper) {
        throw null;
    }

    @Override
    public void liveRoomWillAppear(Context context, LMLiveScebe lmLiveScebe) {
    }

    @Override
    public void launchShortVideoRecordAct(BaseActivity activity, int mode, int msgContentMode) {
        throw null;
    }

    @Override
    public void launchMsgContactAct(Context context, int videoChat) {
        // As in launchShowImageActivity, the context must be an Activity or the cast throws.
        MsgContactActivity.launchForResult((Activity) context, videoChat);
    }

    @Override
    public boolean currentTabShowing(Context context, Class clzz) {
        // Reports the tab as showing for any context and any class, so a caller gating work on
        // this check always proceeds.
        return true;
    }

    @Override
    public void launchFavorAct(Activity act) {
        // Always opens the followers list with 0 as its second argument; the given activity is the
        // only input used.
        FavorActivity.startFollowers(act, 0);
    }

    @Override
    public void agreePrivacyPolicyWithCompletion(final Activity context, final OnTermConfirmCallback callback) {
        throw null;
    }

    @Override
    public IWorldCountryListDialog getWorldCountryListDialogInstance(FragmentManager fm) {
        return WorldCountryListDialog.getInstance(fm);
    }

    @Override
    public int getCmVideoPlayerRequestCode(Context context) {
        return 0;
    }

    @Override
    public void onGpPayFailed(Activity context, String goodsId, int reason, String orderId, int mFrom) {

    }

    @Override
    public void onBuyGoldWithOrderId(Activity context, int goldSum, int isOnGpPayDone, String orderId) {
        throw null;
    }

    @Override
    public void onHomePageSelected(int pos) {
        throw null;
    }

    @Override
    public void onHomePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onMatchMakerInviteFinish(List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedUsers, String closeSource) {
        // Each invited user gets a local push message in the chat model
        for (int i = 0; i < selectedUsers.size(); i++) {
            // A null list throws at size() above, and an empty list sends nothing. Otherwise there
            // is one message per user, in list order.
            OnlineAudienceAndRecentBean.DataBean.UserBean userBean = selectedUsers.get(i);
            // The sender is the signed-in user from UserSession and the receiver is the invited
            // uid. closeSource is passed as the content and is reused below as the contact's last
            // message.
            PushDataRequest pushDataRequest = new PushDataRequest(UserSession.getInstance().getUserId(), userBean.getUid(), closeSource, 45, "", 1, 1);
            pushDataRequest.setTime(System.currentTimeMillis());
            // Time and sequence each read the clock separately, so they can differ by a
            // millisecond. The PureMsg below takes the sequence value, not the time.
            pushDataRequest.sequence = System.currentTimeMillis();
            // A fresh contact record built from the invite entry supplies the nickname, avatar and
            // id that travel with the message.
            UserInfo userInfo = new UserInfo();
            userInfo.userNickName = selectedUsers.get(i).getNickname();
            userInfo.icon = selectedUsers.get(i).getFace();
            userInfo.lastMsg = closeSource;
            userInfo.userId = selectedUsers.get(i).getUid();
            // Each message is handed to the chat model behind ChatModelHolder as already sent, one
            // onPureMsgSent call per invited user.
            ChatModelHolder.getInstance().getModel().onPureMsgSent(new PureMsg(pushDataRequest, userInfo, 262, pushDataRequest.sequence));

        }
    }

    @Override
    public void onVcallInviteFinish(List<VcallInviteAdapter.InviteUser> selectedItems, String closeSource) {
        throw null;
    }

    @Override
    public RTLDialogFragment getFansDialogFragment(String uid, String anchorId) {
        return null;
    }

    @Override
    public void toRechargeActivity(Activity act, int requestCode, int amount, int from, String chatId) {
        throw null;
    }

    @Override
    public BaseContent.TagBean getMyChosenFansTag() {
        FansTagInfo tagInfo = FansTagManager.getInstance().getTagUrl();
        // Returns null when FansTagManager has no tag info; otherwise the tag converted to message
        // content.
        return tagInfo != null ? tagInfo.toContent() : null;
    }

    @Override
    public void showSettingGenderView(Context gactivity, OperationResultListener listener) {
        throw null;
    }

    @Override
    public int filterGender() {
        throw null;
    }
}
