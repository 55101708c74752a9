/*
 * Declares the hooks the SDK calls on the host app to open host screens, build host fragments and
 * dialogs, run payments, sharing, login and feedback, and receive events such as home page
 * scrolling, login info and data tracking. Methods returning BaseFra, dialogs, JsInterfaceBase or
 * BasePayMgr hand host-built objects back for the SDK to show or drive. The launch and start
 * methods take the Context or Activity to start from, and the void on* methods are one-way
 * notifications to the host.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.cm.common.webview.CMWebView;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.game.match.dao.GameBean;
import com.cmcm.game.trivia.controller.TriviaLiveController;
import com.cmcm.game.trivia.data.TriviaConfigureBo;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.cmcm.user.dialog.AnchorBaseDialog;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.view.RTLDialogFragment;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.cmvideo.chat.whisper.view.WhisperBaseFra;
import com.torrovex.money.BasePayMgr;

import java.util.List;

/**
 * Callbacks the host app implements and registers through CalvaTraClient.setLiveInterface.
 * getLiveInterface returns null until that is done, so the SDK can only reach these screens and
 * services after registration.
 */
public interface CalvaTraLiveInterface {
    /**
     * Returns the JavaScript bridge object for the given activity and web view.
     */
    JsInterfaceBase getJsInterface(Activity activity, CMWebView webView);

    ChatFraSdk getChatFra(VideoDataInfo videoInfo);

    /**
     * The host reports its decision through the given OnTermConfirmCallback.
     */
    void onVideoClick(Activity activity, OnTermConfirmCallback callback);

    /**
     * Sharing results come back through the IShareCallback.
     */
    void onShareClick(final Activity activity, CalvaTraShareInfo shareInfo, IShareCallback
            callback);

    void startMyBagAct(Context context, String source);

    /**
     * Takes a gender value and returns the host's filtered value.
     */
    int filterGender(int gender);

    /**
     * Takes a request code, so the host can start the letter screen for a result delivered to the
     * given activity.
     */
    void openLetterAct(Activity activity, int type, Parcelable data, int requestCode);

    void launchGameMatchAct(Context context, GameBean game);

    void launchDynamicDetailAct(Context context, FeedBO feed, int source);

    void launchPKVideoListAct(Context context, int type);

    void startLogin(Context context, int source, int type);

    void launchVCallVideoListAct(Context context);

    void launchTopicDetailAct(Context context, String topicId, String topicName, byte source);

    void launchTopicItemListAct(Context context, int type);

    WhisperBaseFra getWhisperMainFra(AccountInfo account, VideoDataInfo videoInfo);

    /**
     * The request code lets the anchor screen return a result.
     */
    void launchAnchorAct(Context context, String uid, VideoDataInfo videoInfo, int source
            , boolean flag, int requestCode);

    void feedbackByEmail(Activity activity, int type, String content);

    void launchVipAct(Context context, int source, String extra);

    void launchGlobalListNewAct(Context context, long id);

    void launchH5Activity(Context context, String url, boolean flag);

    void launchH5ActivitySingleBack(Context context, String url, boolean flag);

    void launchSearchAct(Context context);

    void launchFavorAct(Activity activity);

    void userLoginInfo(AccountInfo account);

    /**
     * Forwards a tracking model to the host's analytics.
     */
    void onDataTrack(KEWLDataTrackModel model);

    void showGuideScore(Activity activity);

    void onBuyGold(Activity activity, int type, int count, String source);

    void launchPersonalTriviaAct(Context context);

    BaseFra getTriviaShareFragment(Activity activity, String title, String content,
                                   TriviaConfigureBo config, int type,
                                   TriviaLiveController
            controller);

    RechargeBaseDialogFragment getRechargeDialogFragment(int source, String tag,
                                                         boolean flag, boolean
                                                             extraFlag);

    /**
     * Hands the host the product ID, error code, message and source of a failed payment.
     */
    void onGpPayFailed(Activity activity, String productId, int code, String message, int
            source);

    /**
     * Returns the host's payment manager, which reports to the SDK through the UICallback and
     * Handler.
     */
    BasePayMgr getGPPayMgr(int type, Activity activity, BasePayMgr.UICallback callback,
                           Handler handler, boolean flag, boolean extraFlag);

    void startEditAttribActivity(Context context, int type);

    /**
     * Mirrors page-change events from the SDK home page so the host can track the selected page
     * and scroll offset.
     */
    void onHomePageSelected(int position);

    void onHomePageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void launchShortVideoRecordAct(BaseActivity activity, int type, int requestCode);

    void checkNewUserRewardDialog(Activity activity, VideoListDownloadWrapper wrapper);

    void startSnsConnectAct(Context context, int type);

    void launchVideoFunctionAct(Context context, String vid);

    /**
     * Passes the invited users and the video ID once inviting ends.
     */
    void onVcallInviteFinish(List<VcallInviteAdapter.User> users, String vid);

    void toRechargeActivity(Activity activity, int source, int type, int requestCode, String
            extra);

    RTLDialogFragment getFansDialogFragment(String uid, String name);

    AnchorBaseDialog getAnchorDialog(Activity activity, AnchorBaseDialog.Callback
            callback);
}
