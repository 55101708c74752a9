/*
 * Declares the contract the live SDK calls into for everything it leaves to the embedding app:
 * privacy consent, login, gold balance and recharge, payment managers, sharing, opening host
 * screens, supplying fragments, dialogs and a JavaScript bridge, layout sizes, and receiving
 * live-room events and data-tracking models. Every method is abstract except
 * launchPersonalTriviaAct and userLoginInfo, whose bodies are empty, so an implementation must
 * supply all the rest. Results come back either as return values (fragments, dialogs, a PayMager,
 * sizes, flags) or later through the listener or callback object passed in, such as
 * OnTermConfirmCallback, OnGoldNumCallback, SuccessCallback, ResultListener or EntranceListener.
 */
package com.app.livesdk;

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
import com.app.game.match.dao.GameBean;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.pay.base.PayMager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.OnGoldNumCallback;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.user.dialog.IWorldCountryListDialog;
import com.app.view.RTLDialogFragment;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.live.immsgmodel.BaseContent;

import app.core.EntranceListener;
import app.core.ResultListener;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.live.gender.DataTrackModel;
import app.chatroom.DialogLocks;
import app.common.callback.OperationResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface CalvaTraLiveInterface {

    /**
     * 用户同意隐私协议的操作
     * @param parentActivity  父Activity
     * @param callback 回调
     */
    void agreePrivacyPolicyWithCompletion(Activity parentActivity, OnTermConfirmCallback callback);

    /**
     * 从关注页跳转到发布页
     * @param fragment 当前的页面
     * @param accountInfo 账号信息
     */
    void fromFollowFraToPublishFra(Activity fragment, AccountInfo accountInfo);

    /**
     * 登陆验证
     * @param fragmentActivity 当前activity
     * @param cancelloginType 是否弹出登陆框
     * @param loginNoprompt 登陆方式
     */
    void startLogin(Context fragmentActivity, int cancelloginType, int loginNoprompt);

    /**
     * 获取充值的Fragment
     * @return 充值的Fragment
     */
    RechargeBaseDialogFragment getRechargeDialogFragment(int paySourceUi, String from, boolean needShowGold, boolean isAnchor);

    /**
     * 获取金币数量
     * @param context 当前页面
     * @param callback 回调
     */
    void getGoldNum(Context context, OnGoldNumCallback callback);

    /**
     * 充值接口
     * @param fragmentActivity 当前页面
     * @param cancelloginType  取消登陆类型
     * @param loginNoprompt 登陆方式
     * @param goldCount  金币数量
     */
    void onBuyGoldWithOrderId(Activity fragmentActivity, int cancelloginType, int loginNoprompt, String goldCount);

    /**
     * 充值失败回调
     * @param fragmentActivity fragmentActivity
     * @param errCode 错误码
     * @param errStr 错误信息
     */
    void onGpPayFailed(Activity fragmentActivity, String errCode, int errStr, String source, int loginNoprompt);

    /**
     * 获取pay的Manager
     * @param payType 支付方式
     * @param fragmentActivity 当前的Activity
     * @param handler handler
     * @param isReBind 是否绑定
     * @param isBuyRedpackage 是否显示dialog
     */
    PayMager getGPPayMgr(int payType, Activity fragmentActivity, Handler handler, boolean isReBind, boolean isBuyRedpackage);


    /**
     * 跳转到未支付的充值Activity
     * @param fragmentActivity fragmentActivity
     * @param errCode 错误码
     * @param payType 支付方式
     * @param fansuiPricePoint fansuiPricePoint
     * @param cancelloginType cancelloginType
     */
    void startRechargeForResult(Activity fragmentActivity, int errCode, int payType, short fansuiPricePoint, int cancelloginType, String productType);

    /**
     * 直播分享
     * @param context 当前的activity
     * @param shareParams 直播间分享的参数
     * @param listener 分享的回调
     */
    void onShareClick(Activity context, ShareParams shareParams, SuccessCallback listener);

    /**
     * Takes the same arguments as onShareClick: the ShareParams describe what is shared and the
     * SuccessCallback receives the outcome.
     */
    void shareWithContent(Activity context, ShareParams shareParams, SuccessCallback listener);

    /**
     * No FragmentManager is passed, so the caller must show the returned RTLDialogFragment itself;
     * anchorId selects the anchor and mToken is handed over as a plain string.
     */
    RTLDialogFragment getFansDialogFragment(String anchorId, String mToken);


    void launchDynamicDetailAct(Context context, FeedBO feed, int from);

    /**
     * Unlike launchDynamicDetailAct, which receives a whole FeedBO, this variant gets only the
     * feed id, a JSON string, a source tag and the FeedBO.FeedType, so the host must build what it
     * needs from those.
     */
    void launchDynamicDetailActivity(Context context, String feedId, String toJSONString, String source, FeedBO.FeedType feedType);

    /**
     * An Activity rather than a Context is required here, matching the requestCode that
     * accompanies it.
     */
    void openDynamicPublishActivity(Activity context, int requestCode, int flag);

    void openMomentDetaileAct(Activity activity, String momentId, int requestCode);

    void launchPKVideoListAct(Context context, int requestCode);

    void launchVCallVideoListAct(Context context);

    /**
     * Requires the app's BaseActivity type rather than a plain Context, so only screens built on
     * BaseActivity can call it.
     */
    void launchShortVideoRecordAct(BaseActivity context, int requestCode, int flag);

    void launchShowImageActivity(Context context, ArrayList<String> images, int position);

    void launchVipAct(Context context, int requestCode, String from);

    void launchNormalSetting(Context context);

    void launchGameMatchAct(Context context, GameBean gameBean);

    void launchSearchAct(Context context);

    void launchGlobalListNewAct(Context context, long id);

    void launchPersonalCenter(Context context);

    void launchAnchorAct(Context context, String anchorId, VideoDataInfo videoInfo, int source, boolean flag, int requestCode);

    void launchTopicItemListAct(Context context, int requestCode);

    void launchFavorAct(Activity context);

    /**
     * The requestCode is a byte here, unlike the int codes elsewhere, so callers are limited to
     * values from -128 to 127.
     */
    void launchTopicDetailAct(Context context, String topicId, String from, byte requestCode);

    void launchVideoFunctionAct(Context context, String source);

    void onHomePageSelected(int item);

    void onHomePageScrolled(int position, float positionOffset, int positionOffsetPixels);

    ChatFraSdk getChatFra(VideoDataInfo videoInfo);

    WhisperBaseFra getWhisperMainFra(AccountInfo accountInfo, VideoDataInfo videoInfo);

    /**
     * Besides the viewer vid, the caller supplies the DialogLocks.DialogLock and an
     * AudienceClickListener to be used with the returned dialog; isCommand is a flag whose meaning
     * is left to the implementation.
     */
    AudienceBaseDialog openAudienceDialog(Context context, String vid, DialogLocks.DialogLock dialogLock, AudienceBaseDialog.AudienceClickListener clickListener, boolean isCommand);

    AnchorBaseDialog getAnchorDialog(Activity activity);

    BaseContent.TagBean getMyChosenFansTag();

    void startEditAttribActivity(Context context, int sourceType);

    /**
     * Differs from onBuyGoldWithOrderId and startRechargeForResult in taking a recharge source and
     * a free-text from tag instead of a gold amount or an error code.
     */
    void toRechargeActivity(Activity context, int ra, int recharge_source_open_chat, int cancelloginType, String from);

    void feedbackByEmail(Activity activity, int ra, String content_support);

    void jumpToFeedbackChat(Context context, int sourceUi);

    void showGuideScore(Activity context);

    IWorldCountryListDialog getWorldCountryListDialogInstance(FragmentManager supportFragmentManager);

    RechargeBaseDialogFragment newRechargeDialogFraInstance(int paySourceUiGiftRecieved, String from);

    void launchMsgContactAct(Context context, int sourceUi);

    void checkNewUserRewardDialog(Activity context, VideoListDownloadWrapper downloadWrapper);

    void startMyBagAct(Context context, String from);

    void onVcallInviteFinish(List<VcallInviteAdapter.InviteUser> users, String from);

    void onMatchMakerInviteFinish(List<OnlineAudienceAndRecentBean.DataBean.UserBean> users, String from);

    /**
     * The returned bridge is a JsInterfaceBase for webView; the base class's isAppPage answers
     * false, so getUserInfo(String) reports the logged-in user only if the returned object
     * overrides isAppPage.
     */
    JsInterfaceBase getJsInterface(Activity objDelegate, LiveWebView webView);

    /**
     * The answer arrives through the EntranceListener rather than as a return value, so the caller
     * cannot read it synchronously.
     */
    void isHideLiveDetailEntrance(Context context, String hiddenVid, EntranceListener entranceListener);

    /**
     * The ViewGroup is the room's content view, handed over after creation together with an int
     * view type.
     */
    void onLiveRoomViewCreated(Context context, int playViewType, ViewGroup contentView);

    void onDataTrack(DataTrackModel model);

    /**
     * A trivia room ended: the host opens its own trivia page. A host without one (the default)
     * leaves the viewer where the player put them.
     */
    default void launchPersonalTriviaAct(Activity activity) {
    }

    /**
     * The SDK's signed-in account (nickname, face, ...) handed to the host; a host that keeps no
     * copy of it (the default) ignores it.
     */
    default void userLoginInfo(AccountInfo account) {
    }

    /**
     * Gets only a vid string and returns nothing, so the host learns which room but sends nothing
     * back.
     */
    void liveRoomReturnVid(String vid);

    /**
     * The cart count is delivered through the ResultListener instead of being returned as an int.
     */
    void onGetCartCount(Context context, ResultListener listener);

    /**
     * Layout metrics the SDK reads from the host: two int margins here and at homeTabsTopMargin,
     * and two float sizes; the contract fixes no unit, so implementer and caller must agree on
     * pixels or dp.
     */
    int upIconBottomMargin();

    float getCommonItemSpace();

    int homeTabsTopMargin();

    Fragment getCurrentFragmentFromHome(Activity context);

    void switchToFollow(Activity context);

    void onAddToCart(Context context, Map<String, Object> map);

    void startSnsConnectAct(Context context, int sourceUi);

    /**
     * The raw Class parameter carries the main Activity type to test against; the boolean answer
     * is returned synchronously.
     */
    boolean currentTabShowing(Context context, Class mainActivityClass);

    /**
     * Paired with liveRoomWillDisappear; the LMLiveScebe value distinguishes the viewer scene from
     * the broadcaster scene.
     */
    void liveRoomWillAppear(Context context, LMLiveScebe scene);

    void liveRoomWillDisappear(Context context, LMLiveScebe scene);

    void addLikeCount();

    int getCmVideoPlayerRequestCode(Context context);

    float getTopCardRadius();

    /**
     * The LMChannel value names the third-party channel, FB or YouTube, that the token is
     * requested for; the token comes back through the ResultListener.
     */
    void onGetChannelToken(Context context, LMChannel channel, ResultListener listener);

    void openFeedShareDialog(String feedId, Context context, SuccessCallback listener);

    /**
     * Although named bundle, the payload is typed as any Parcelable, not android.os.Bundle.
     */
    void openLetterAct(Activity activity, int type, Parcelable bundle, int requestCode);

    int filterGender();

    /**
     * The result of the gender-setting view is reported through the OperationResultListener, not
     * returned.
     */
    void showSettingGenderView(Context context, OperationResultListener listener);

    void onClickCommodity(Context context, Map<String, Object> map);

    void onClickCart(Context context);

    View getFollowBtn(Activity activity);

    void onClickLiveStreamWindow(Context context);

    void onClickViewDetails(Context context);

    /**
     * Both H5 launchers take a URL string and an unnamed boolean whose meaning is left to the
     * implementation.
     */
    void launchH5Activity(Context context, String decodeUrl, boolean b);

    void launchH5ActivitySingleBack(Context context, String url, boolean b);
}
