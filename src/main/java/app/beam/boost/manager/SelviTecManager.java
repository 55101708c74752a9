/*
 * Runs the boost feature of a live room: boost state, the boost dialog, the invite dialog, a "hot"
 * badge on the anchor view and a bottom tip. Network requests (PageListRequest, VideoDescRequest,
 * VideoInfoRequest) answer on their own callbacks. Each result is posted to the supplied handler
 * before it touches fields or views. Shared state (boostActive, remainingTime, boostCount,
 * stateReady, suppressed, boostDialog) is written by those handlers and read by the
 * BoostDialogControl methods. Observers registered through Observable hear when the invite dialog
 * shows or is dismissed.
 */
package app.beam.boost.manager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Observable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.letter.message.rong.notification.SelviTecInviteConnectBeamMessage;
import com.app.live.boost.uplive.SelviTecListener;
import com.app.live.boost.uplive.SimpleDialog1;
import com.app.live.boost.uplive.SimpleDialog2;
import com.app.live.boost.view.BoostInviteDialog;
import com.app.live.boost.view.CommonWebViewDialog;
import com.app.livesdk.R;
import com.app.util.LogUtils;
import com.app.util.PostALGDataUtil;
import com.app.view.utils.SimpleAnimatorListener;

import app.newuser.guide.NewUserSendGiftGuide;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import live.boost.BoostHelper;
import app.audio.game.boost.BoostResponse;
import app.audio.game.boost.BoostStartResponseInfo;
import app.audio.game.boost.BoostUserInfo;
import app.audio.game.boost.BoostUserList;
import app.selvitec.request.PageListRequest;
import app.selvitec.request.VideoDescRequest;
import app.selvitec.request.VideoInfoRequest;
import app.config.ServerUrls;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.Random;

/**
 * 上麦助力：助力状态、助力弹框、邀请弹框和底部提示的管理
 */
public class SelviTecManager extends Observable<SelviTecListener> implements BoostDialogControl, CommonWebViewDialog.WebViewCallback {
    /**
     * Page loaded by showWebDialog in a bottom web dialog.
     */
    public static final String BEAM_BOOST_URL = ServerUrls.h5BaseUrl() + "/app/beam/dist/index.html";

    public final Activity activity;
    public final View contentView;
    public final BoostHost host;
    public final Handler handler;
    public final View anchorView;

    /**
     * 直播间ID
     **/
    public final String roomId;

    public final AppPreferences settings;
    public final String userId;

    /**
     * Candidate texts for randomDefaultText, used when a join request has an empty description.
     */
    public final int[] defaultTextIds = new int[]{
            R.string.beam_boost_default1,
            R.string.beam_boost_default2,
            R.string.beam_boost_default3,
    };

    @Override
    public void onResult(String schema, String scheme, String url) {

    }

    /**
     * Collects constructor arguments; build hands the builder to SelviTecManager without checks,
     * so unset fields stay null there.
     */
    public static class Builder {
        public Activity activity;
        public View anchor;
        public View content;
        public Handler handler;
        public BoostHost host;
        public String roomId;

        public BoostDialogControl build() {
            return new SelviTecManager(this);
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setActivityAndAnchor(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setHost(BoostHost host) {
            this.host = host;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }
    }

    /**
     * The preference instance and user id are read once here, so every later read or write of the
     * bottom-tip preference uses this user id.
     */
    public SelviTecManager(Builder builder) {
        this.activity = builder.activity;
        this.contentView = builder.content;
        this.host = builder.host;
        this.handler = builder.handler;
        this.anchorView = builder.anchor;
        this.roomId = builder.roomId;

        settings = AppPreferences.initInstance(AppState.getAppContext());
        userId = UserSession.getInstance().getUserId();
    }

    /**
     * 是否在助力中
     */
    public boolean boostActive = false;
    /**
     * 剩余次数
     */
    public int remainingTime = 0;
    /**
     * Last state list from loadBoostStatus; set only when that response arrives with type 1 while
     * the host is alive.
     */
    public BoostUserList userList;
    /**
     * 助力总数
     */
    public int boostCount;

    /**
     * 是否已加载过助力状态
     */
    public boolean stateReady = false;

    /**
     * True until the first stopBoost call, which is the only one that requests state with
     * isRefresh true.
     */
    public boolean firstShow = true;
    /**
     * 邀请弹框是否在展示
     **/
    public boolean inviteVisible = false;

    /**
     * Fades out the view with id guide under contentView and removes it from its parent when the
     * fade ends; it does nothing if either view or the guide is missing.
     */
    public final Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            if (contentView == null || anchorView == null) {
                return;
            }
            View guide = contentView.findViewById(R.id.guide);
            if (guide == null) {
                return;
            }
            NewUserSendGiftGuide.fadeViewWithListener(guide, false, new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (guide != null) {
                        ViewParent parent = guide.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(guide);
                        }
                    }
                }
            });
        }
    };

    /**
     * Set by startBoost and autoShowBoost; while true, updateHotVisibility leaves the hot badge
     * untouched, and no code here sets it back to false.
     */
    public boolean suppressed = false;

    public boolean autoBoostEnabled = false;
    public boolean autoBoostSkipped = false;
    /**
     * Currently open boost dialog, or null; cleared both by the dismiss path and by the dialog's
     * dismiss listener.
     */
    public SelviTecDialog boostDialog;

    @Override
    public void loadSettings(@NonNull final Consumer<Boolean> callback) {
        // While boosting, a confirmation dialog decides the callback: only its left button yields
        // false and also requests the seat state through loadBoostState. Every other action yields
        // true. When not boosting, the callback gets false at once. If the activity is not a
        // FragmentActivity, no dialog is shown and the callback is never called.
        if (isBoosting()) {
            if (activity instanceof FragmentActivity) {
                SimpleDialog2.newInstance(new SimpleDialog2.ActionCallback() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.accept(true);
                        }
                    }

                    @Override
                    public void onClose() {
                        if (callback != null) {
                            callback.accept(true);
                        }
                    }

                    @Override
                    public void onLeft() {
                        if (callback != null) {
                            callback.accept(false);
                        }
                        loadBoostState();
                    }

                    @Override
                    public void onRight() {
                        if (callback != null) {
                            callback.accept(true);
                        }
                    }
                }).show(((FragmentActivity) activity).getSupportFragmentManager(), "selviTec_simple2");
            }
        } else {
            if (callback != null) {
                callback.accept(false);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports whether the invite dialog is on screen, as tracked by its onShow and onDismiss
        // callbacks.
        return inviteVisible;
    }

    @Override
    public void showInvite(SelviTecInviteConnectBeamMessage message) {
        if (message == null || handler == null) {
            return;
        }
        BoostHelper.logSelviTec("UpLiveSelviTecManager", "on receiver beam boost invite message " + message);
        LogUtils.d("UpLiveSelviTecManager", "callConnectBeamMessage " + "on receiver beam boost invite message " + message);
        // Handling is posted so the dialog is built on the handler's thread; a null handler or
        // message drops the invite.
        handler.post(() -> onInviteReceived(message));
    }

    @Override
    public void startBoost() {
        // Hides the hot badge, hides the tip after 300 ms through showBottomTip(false), opens the
        // dialog without a tip on dismiss, and suppresses later hot-badge updates.
        setHotVisible(false);
        showBottomTip(false);
        toggleBoostDialog(true);
        suppressed = true;
    }

    @Override
    public void stopBoost() {
        // 首次或尚未拿到状态时才请求
        if (firstShow || !stateReady) {
            loadBoostStatus(firstShow);
            autoShowBoost();
            firstShow = false;
        }
    }

    @Override
    public void onClose() {
        LogUtils.d("UpLiveSelviTecManager", "onBack");
        // Opens the boost dialog (toggleBoostDialog(true) shows, not hides).
        toggleBoostDialog(true);
    }

    /**
     * 把提示放在锚点上方并水平居中
     */
    public final void positionTip(View tip, View anchor) {
        if (tip == null || anchor == null) {
            return;
        }
        // UNSPECIFIED specs let the tip measure at its natural size before it is placed.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tip.measure(widthSpec, heightSpec);

        int width = tip.getMeasuredWidth();
        int height = tip.getMeasuredHeight();

        int anchorScreenX = 0;
        int anchorScreenY = 0;

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        anchorScreenX = loc[0];
        anchorScreenY = loc[1];

        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();

        // Example: anchor at window (100, 1800), 80 by 60, tip 120 by 40, dp(2) = 6 px: x = 100 +
        // 40 - 60 = 80, y = 1800 - 6 - 40 - 60 = 1694, so the tip sits above the anchor, centered
        // on it.
        int x = anchorScreenX + anchorWidth / 2 - width / 2;
        int y = anchorScreenY - DensityUtil.dp(2.0F) - height - anchorHeight;

        tip.setTranslationX(x);
        tip.setTranslationY(y);
    }

    public final void notifyListeners(SelviTecListener.MethodType type) {
        // Walks the observer list registered through Observable; only the two invite-dialog types
        // are dispatched, and any other type reaches no listener.
        final int count = mObservers.size();
        for (int i = 0; i < count; i++) {
            SelviTecListener listener = mObservers.get(i);
            if (listener != null) {
                if (type == SelviTecListener.MethodType.onInviteDialogShow) {
                    listener.onInviteDialogShow();
                } else if (type == SelviTecListener.MethodType.onInviteDialogDismiss) {
                    listener.onInviteDialogDismiss();
                }
            }
        }
    }

    public final void trackAction(int action) {
        // Logs the action with needWeb set to "1".
        trackEvent(action, "1");
    }

    public final void trackEvent(int action, String needWeb) {
        // Without a host both flags are reported as true.
        boolean isActivityAlive = true;
        boolean isDestroyed = true;
        if (host != null) {
            isActivityAlive = host.isAlive();
            isDestroyed = host.isDestroyed();
        }
        BoostHelper.logBoostEvent(roomId, isActivityAlive, action, isDestroyed, needWeb, false);
    }

    public void loadBoostStatus(boolean isRefresh) {
        // Requests the first page of 20 entries; the result goes through onBoostStateResponse to
        // onBoostStateLoaded on the handler.
        PageListRequest request = new PageListRequest(1, 20, "", (type, data) -> onBoostStateResponse(isRefresh, type, data));
        HttpManager.getInstance().send(request);
    }

    public final void setBoosting(boolean boosting) {
        this.boostActive = boosting;
    }

    public void clickAutoBeam(Context context, String vid, int from) {
        BoostHelper.logSelviTec("UpLiveSelviTecManager", "click auto beam from = " + from);
        BoostUserInfo info = new BoostUserInfo();
        info.setVid(vid);
        // Starting the player goes through host.runOnUi; with no host nothing happens.
        runWhenAlive(()-> BoostHelper.startLiveVideoPlayer(context, vid));
    }

    public void setAutoBoostSkipped(boolean skipped) {
        this.autoBoostSkipped = skipped;
    }

    /**
     * 描述为空时使用随机的默认文案
     */
    public void requestCall(String vid, String des, @NonNull final Consumer<Boolean> consumer) {
        // An empty description is replaced by one of the default texts picked at random. The
        // response then goes through onJoinResponse and handleBoostCall to handleBoostResponse,
        // which settles the consumer.
        if (TextUtils.isEmpty(des)) {
            des = randomDefaultText();
        }
        VideoDescRequest request = new VideoDescRequest(vid, des, (type, data) -> onJoinResponse(consumer, type, data));
        HttpManager.getInstance().send(request);
    }

    public void setAutoBoostEnabled(boolean autoBoostEnabled) {
        this.autoBoostEnabled = autoBoostEnabled;
    }

    public void joinBoost(String vid, String des, @NonNull final Consumer<Boolean> consumer) {
        // Without a host the join fails at once; a destroyed host sends the request directly, and
        // otherwise a confirmation dialog decides.
        if (host != null) {
            if (host.isDestroyed()) {
                requestCall(vid, des, consumer);
                trackAction(49);
            } else {
                if (activity instanceof FragmentActivity) {
                    SimpleDialog1.newInstance(new SimpleDialog1.ActionCallback() {
                        @Override
                        public void onRight() {
                            // Permission is checked first: granted sends the request, denied
                            // settles the consumer with false; action 52 is logged once the
                            // permission check has been started, whatever its result.
                            host.checkPermission((aBoolean) -> {
                                if (aBoolean) {
                                    requestCall(vid, des, consumer);
                                    trackAction(49);
                                } else {
                                    BoostHelper.logSelviTec("UpLiveSelviTecManager", "switch vCall to free join fail");
                                    consumer.accept(false);
                                }
                            });

                            trackAction(52);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel, close and the left button all fail the join and log action
                            // 53.
                            consumer.accept(false);

                            trackAction(53);
                        }

                        @Override
                        public void onClose() {
                            consumer.accept(false);

                            trackAction(53);
                        }

                        @Override
                        public void onLeft() {
                            consumer.accept(false);

                            trackAction(53);
                        }
                    }).show(((FragmentActivity) activity).getSupportFragmentManager(), "selviTec_simple1");
                }

            }
        } else {
            consumer.accept(false);
        }

    }

    private void onJoinResponse(Consumer<Boolean> consumer, int type, Object data) {
        // The response type is not used; the data is decided on the handler.
        handler.post(() -> handleBoostCall(data, consumer));
    }

    private void handleBoostCall(Object data, Consumer<Boolean> consumer) {
        // host must be non-null here; if its activity is not alive the consumer is never called.
        if (!host.isActivityAlive()) {
            BoostHelper.logSelviTec("UpLiveSelviTecManager", "activity is not alive");
            return;
        }
        BoostStartResponseInfo response = null;
        // The payload may arrive parsed or as a raw String to parse; anything else leaves response
        // null, which fails the consumer.
        if (data instanceof BoostStartResponseInfo) {
            response = (BoostStartResponseInfo) data;
        } else if (data instanceof String) {
            response = BoostStartResponseInfo.parse((String) data);
        }
        handleBoostResponse(response, consumer);
    }

    private void onSeatResponse(int type, Object data) {
        // Payloads other than BoostResponse are ignored, leaving boostActive unchanged.
        if (data instanceof BoostResponse) {
            handler.post(() -> onSwitchFree((BoostResponse) data));
        }
    }

    private void onSwitchFree(BoostResponse response) {
        if (response.isSuccess()) {
            BoostHelper.logSelviTec("UpLiveSelviTecManager", "switch not free mode");
        }

        // Boosting is cleared whether or not the response reports success; success only adds a log
        // line.
        setBoosting(false);
    }

    private void onInviteReceived(SelviTecInviteConnectBeamMessage msg) {
        handleInviteMessage(msg);
    }

    private void onBoostStateResponse(boolean isRefresh, int type, Object data) {
        handler.post(() -> onBoostStateLoaded(type, data, isRefresh));
    }

    private void onBoostStateLoaded(int type, Object data, boolean isRefresh) {
        // State is applied only for a type 1 BoostUserList while the host activity is alive;
        // otherwise stateReady stays false and the next stopBoost requests again.
        if (host != null && host.isActivityAlive()) {
            if (type == 1 && data instanceof BoostUserList) {
                userList = (BoostUserList) data;
                remainingTime = userList.getLeftCount();
                boostCount = userList.getTotal();
                applyBoostState(userList, isRefresh);
                // Set last so that stopBoost stops requesting only after the counts and views have
                // been updated.
                stateReady = true;
            }
        }
    }

    private void onDialogDismiss(boolean b, DialogInterface dialog) {
        if (boostDialog != null) {
            boostDialog = null;
        }
        // b is the needTip given to showOrDismissDialog; when true, closing the dialog brings up
        // the bottom tip with its delayed fade-in.
        if (b) {
            showBottomTip(true);
        }
    }

    public final void handleInviteMessage(SelviTecInviteConnectBeamMessage message) {
        if (message == null) {
            return;
        }

        if (!isHostAlive()) {
            return;
        }

        // The host uid is both stored in the dialog's user info and sent with the stat report.
        final String hostUid = message.getLiveHostUid();
        BoostUserInfo info = new BoostUserInfo();
        info.setVid(message.getVideoId());
        info.setDesc(message.getLiveHostDesc());
        info.setFace(message.getLiveHostUrl());
        info.setName(message.getLiveHostName());
        info.setUid(hostUid);
        showInviteDialog(info);

        BoostHelper.reportBoostStat(hostUid, roomId, 10, 0);
    }

    public final void loadBoostState() {
        VideoInfoRequest request = new VideoInfoRequest(roomId, (type, data) -> onSeatResponse(type, data));
        HttpManager.getInstance().send(request);
    }

    /**
     * 展示助力邀请弹框
     */
    public final void showInviteDialog(BoostUserInfo info) {
        if (info == null) {
            return;
        }

        new BoostInviteDialog(activity, info, 1, new BoostInviteDialog.InviteListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onAccept(Context context, String vid) {
                clickAutoBeam(context, vid, 2);
                BoostHelper.reportBoostStat(info.getUid(), vid, 10, 1);
            }

            @Override
            public void onDismiss() {
                inviteVisible = false;
                notifyListeners(SelviTecListener.MethodType.onInviteDialogDismiss);
            }

            @Override
            public void onShow() {
                inviteVisible = true;
                notifyListeners(SelviTecListener.MethodType.onInviteDialogShow);
            }

        }).show();
    }

    public final String randomDefaultText() {
        // Picks one of the three defaults with equal chance, using a new Random each call.
        int resId = defaultTextIds[new Random().nextInt(defaultTextIds.length)];
        return AppState.getApplication().getString(resId);
    }

    public void toggleBoostDialog(boolean b) {
        // An analytics event is posted on every toggle; true shows the dialog, false dismisses it,
        // never with a tip afterwards.
        PostALGDataUtil.postLmFunction(1631);
        showOrDismissDialog(b, false);
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public final void showOrDismissDialog(boolean show, boolean needTip) {
        if (show) {
            // A second show while a dialog is already showing is ignored, so at most one dialog is
            // kept.
            if (boostDialog != null && boostDialog.isShowing()) {
                return;
            }
            // Opening the dialog stores true for this user, which makes autoShowBoost open the
            // dialog again when it runs.
            settings.setUpliveSelviTecBottomTip(userId, true);
            SelviTecDialog dialog = SelviTecDialog.newInstance(activity, roomId, this);
            dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(needTip, dialogInterface));
            dialog.show();
            boostDialog = dialog;
        } else {
            if (boostDialog != null) {
                boostDialog.dismiss();
                boostDialog = null;
            }
        }
    }

    public int getBoostCount() {
        return boostCount;
    }

    public final void setHotVisible(boolean show) {
        // anchorView must be non-null here, unlike in showBottomTip.
        View viewHot = anchorView.findViewById(R.id.selviTecHot);
        if (viewHot == null) {
            return;
        }
        if (viewHot != null) {
            viewHot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("UpLiveSelviTecManager", "onDestroy");
        // Each lifecycle callback is forwarded to the open boost dialog only.
        if (this.boostDialog != null) {
            this.boostDialog.onShowAgain();
        }
    }

    @Override
    public void onPause() {
        if (boostDialog != null) {
            boostDialog.onPausedStop();
        }
    }

    @Override
    public void onResume() {
        if (boostDialog != null) {
            boostDialog.onResumeTick();
        }
    }

    public final void autoShowBoost() {
        // Opens the dialog with a tip to follow on dismiss only when the stored flag for this user
        // is true, and then suppresses hot-badge updates.
        final boolean show = settings.isUpLiveSelviTecBottomTip(userId);
        if (show) {
            showOrDismissDialog(true, true);
            suppressed = true;
        }
    }

    public void showWebDialog() {
        // Shows nothing unless the activity is a FragmentActivity; the dialog is 450 dp high, sits
        // at the bottom, is transparent and has no title.
        if (activity instanceof FragmentActivity) {
            CommonWebViewDialog.H5Param.Builder builder = new CommonWebViewDialog.H5Param.Builder();
            builder.setUrl(BEAM_BOOST_URL);
            builder.setShowTitle(false);
            builder.setTransparent(true);
            builder.setHeight(DensityUtil.dp(450.0F));
            builder.setGravity(CommonWebViewDialog.H5Param.Gravity.BOTTOM);
            CommonWebViewDialog dialog = CommonWebViewDialog.newInstance(builder.build(), this);
            dialog.showSafely(((FragmentActivity) activity).getSupportFragmentManager(), "CommonWebViewDialog");
        }
    }

    public final void showBottomTip(boolean autoShow) {
        if (anchorView == null || contentView == null) {
            return;
        }

        ViewStub bottomTip = contentView.findViewById(R.id.selviTecBottomButtonTip);
        if (bottomTip == null) {
            return;
        }
        // Inflation errors are logged and the tip is skipped.
        try {
            View tip = bottomTip.inflate();
            if (tip == null) {
                return;
            }
            positionTip(tip, anchorView);
            tip.setOnClickListener(this::onTipClicked);
            // Auto-shown tips fade in after 1200 ms and are hidden 30 s later; otherwise any
            // pending hide is replaced by one 300 ms out.
            if (autoShow) {
                handler.postDelayed(() -> showTipLater(tip), 1200);
            } else {
                handler.removeCallbacks(hideGuideTask);
                handler.postDelayed(hideGuideTask, 300);
            }
        } catch (Exception e) {
            LogUtils.e("UpLiveSelviTecManager", e);
        }
    }

    private void onTipClicked(View v) {
        // Clicking restarts the hide so it runs 300 ms after the click.
        handler.removeCallbacks(hideGuideTask);
        handler.postDelayed(hideGuideTask, 300);
    }

    private void clearBoosting() {
        setBoosting(false);
    }

    private void showTipLater(View tip) {
        NewUserSendGiftGuide.fadeView(tip, true);
        handler.postDelayed(hideGuideTask, 30000);
    }

    public final void showToast(String message) {
        ToastUtils.showToastFromText(activity, message, 1);
    }

    public final void updateHotVisibility(int boostCount, boolean refresh) {
        // The refresh flag is not used; the badge shows only when the selviTec view exists under
        // the anchor and the count is above zero.
        if (suppressed) {
            return;
        }
        setHotVisible(anchorView.findViewById(R.id.selviTec) != null && boostCount > 0);
    }

    public final void runWhenAlive(Runnable runnable) {
        // Runs the task through host.runOnUi; without a host the task is dropped.
        if (host != null) {
            host.runOnUi(runnable);
        }
    }

    public final void handleBoostResponse(BoostStartResponseInfo response, @NonNull final Consumer<Boolean> consumer) {
        BoostHelper.logSelviTec("UpLiveSelviTecManager", "handleCallBoostResponse  = " + response);

        if (response == null) {
            consumer.accept(false);
            return;
        }

        if (response.isSuccess()) {
            // A success with ret one starts boosting. remainingTime and the dialog button are
            // updated only while the dialog is showing. Boosting is cleared after countDown
            // seconds, for example 15 gives a 15000 ms delay.
            if (response.isRetOne()) {
                setBoosting(true);
                if (boostDialog != null && boostDialog.isShowing()) {
                    remainingTime = response.getLeftCount();
                    boostDialog.updateButtonCount(response.getLeftCount());
                }
                handler.postDelayed(this::clearBoosting, response.getCountDown() * 1000);
                consumer.accept(true);
            } else {
                // Success without ret one fails the join: ret two shows the ongoing message, any
                // other value the network error text.
                String message = "";
                if (response.isRetTwo()) {
                    message = AppState.getApplication().getString(R.string.beam_boost_boost_last_time_ongoing);
                }
                showToast(TextUtils.isEmpty(message) ? AppState.getApplication().getString(R.string.message_for_network_error) : message);
                consumer.accept(false);
            }
        } else {
            String message = "";
            // Status 609, 610 and 602 map to fixed messages; other statuses use the server
            // message, falling back to the network error text when it is empty.
            if (response.getStatus() == 609) {
                message = AppState.getApplication().getString(R.string.beam_boost_boost_insufficient_frequency);
            } else if (response.getStatus() == 610) {
                message = AppState.getApplication().getString(R.string.beam_boost_boost_seat_taken);
            } else if (response.getStatus() == 602) {
                message = AppState.getApplication().getString(R.string.beam_boost_sensitice_tip);
            } else {
                message = response.getMessage();
            }
            showToast(TextUtils.isEmpty(message) ? AppState.getApplication().getString(R.string.message_for_network_error) : message);
            consumer.accept(false);
        }
    }

    public final void updateDialogCounts(int total, int leftCount) {
        // Counts reach the dialog only while it is showing.
        if (boostDialog != null && boostDialog.isShowing()) {
            boostDialog.refreshBoostInfo(total, leftCount);
        }
    }

    public final void applyBoostState(@NonNull BoostUserList info, boolean refresh){
        // Does nothing without an anchor view; otherwise updates the badge from the total and the
        // dialog from total and left count.
        if (anchorView == null) {
            return;
        }

        updateHotVisibility(info.getTotal(), refresh);

        updateDialogCounts(info.getTotal(), info.getLeftCount());

    }

    public final boolean isHostAlive() {
        // False when there is no host.
        return host != null ? host.isActivityAlive() : false;
    }


    public boolean isBoosting() {
        return boostActive;
    }

    public boolean isTimeUp() {
        // Zero or negative remaining count means time is up.
        return remainingTime <= 0;
    }

    public boolean isStateReady() {
        return stateReady;
    }

    public boolean canAutoBoost() {
        int count = getBoostCount();
        // Skipping overrides everything; otherwise auto boost is on when enabled or when the count
        // is positive, for example skipped false, enabled false, count 3 gives true.
        return !autoBoostSkipped && (this.autoBoostEnabled || count > 0);
    }

}
