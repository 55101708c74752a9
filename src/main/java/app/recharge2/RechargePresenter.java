/*
 * Drives a recharge page: it starts the pay manager, loads the commodity list from a local cache
 * and the server, asks the pay backend for SKU details, starts purchases, and turns purchase
 * results into toasts, dialogs, account refreshes and launch-timing reports. Data moves from
 * requestCommodityList to applyProductInfo to requestCommodityDetail and then to
 * CommodityRefreshCallback, and each step reports back to the page through pageListener on the
 * shared handler. uiCallback is handed to the pay manager in onAttached, and its initFinished
 * starts the detail query when commodities are already loaded. The cacheState object gathers
 * timestamps across all these steps and is passed to payMgr.onPageLaunchCompleted when the launch
 * ends. The host calls onAttached before any purchase and release when the page goes away; release
 * unregisters from EventBus and destroys the pay manager.
 */
package app.recharge2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.UpLiveActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.user.account.AccountInfo;
import com.app.user.vip.CardVipLevelInnerBean;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.app.util.CloudConfigDefine;
import com.app.util.OnActivityResultHandler;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargeTipsDialog;
import com.torrovex.money.view.RechargeVIPServiceDialog;
import com.torrovex.tasksystem.banner.BannerData;
import com.live.immsgmodel.BaseContent;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.chatroom.DialogLocks;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.config.FeatureFlags;
import app.pay.callback.StatusCallback;
import app.prefs.AppPreferences;
import app.live.banner.BannerCallback;
import app.pay.cache.ProductCache;
import app.pay.notify.ErrorNotifyRequest;
import app.live.gift2.PayResult;
import app.user.follow.LevelUpPresenter;
import app.live.request2.BannerListRequest;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;
import live.dispatch.StateDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 充值操作工具类
 */
public class RechargePresenter implements OnActivityResultHandler {

    /**
     * Passed to every commodity list request. It is separate from the useCache argument of
     * requestCommodityList, which decides whether ProductCache is shown first.
     */
    public boolean autoLoadCache = false;
    /**
     * Launch timing record shared by all steps: server query start and end, SDK query start, end
     * and result, and launch end are written here, and the whole object goes to
     * payMgr.onPageLaunchCompleted.
     */
    public PayReporter.LaunchInfo cacheState;
    public Activity activity;
    /**
     * Sent as "source" in reportPageShow.
     */
    public int paymentSource = 1;
    /**
     * hostId and videoId reach payMgr only through applyHostAndVideoIds, so a value set after
     * reloadCommodities has no effect until the next call.
     */
    public String videoId;
    public String hostId;
    public String sessionId;
    /**
     * May be null; most methods check it, and isPayReady treats null as not ready.
     */
    public PayMager payMgr = null;
    /**
     * Set by startPurchase just before payment starts, and read in the success branch of
     * onNotifyResult for freeze_card_bonus.
     */
    public Commodity selectedCommodity;
    /**
     * Replaced only in applyProductInfo, on resultCode 1 with a non-null list; a failed load keeps
     * the previous list.
     */
    public CommodityList productInfo;
    /**
     * Non-null while a tips dialog is open. Its dismiss listener resets it, and that reset is what
     * lets showTipsDialog open another one.
     */
    public RechargeTipsDialog tipsDialog = null;
    public RechargeVIPServiceDialog vipServiceDialog;
    /**
     * Host callback; each uiCallback method forwards to it after doing its own work.
     */
    public UICallback outerCallback;
    /**
     * Keeps requestBanner from sending overlapping requests; cleared when the banner response
     * arrives, whatever its result.
     */
    public boolean commodityQuerying = false;
    public Handler handler;
    public LevelUpPresenter paymentPresenter;
    public BannerCallback pageListener;
    /**
     * Set by compareAndSet in requestCommodityDetail and cleared in
     * CommodityRefreshCallback.onStatus before anything is posted, so at most one SKU refresh is
     * in flight at a time.
     */
    public AtomicBoolean commodityQueryInProgress = new AtomicBoolean(false);
    /**
     * Given to the pay manager in onAttached. It reacts to init, purchase and server-order
     * results, then forwards each one to outerCallback.
     */
    public UICallback uiCallback = new UICallback() {
        @Override
        public void initFinished(boolean result, int ecode, int istest,
                                 String emsg) {
            KewlLiveLogger.log("[Recharge] Fragment: initFinished， result=" + result + ", ecode=" + ecode + ", emsg=" + emsg);
            // Example: result true while payMgr.initPayResult is still false takes the failure
            // branch and reports 4002, and result false reports 4001. When pay is ready but no
            // commodities are loaded yet, nothing is queried here; applyProductInfo starts the
            // query later.
            if (result && isPayReady()) {
                int count = getCommodityCount();
                if (count > 0) {
                    // SDK timing starts only on this path; its end is written in
                    // CommodityRefreshCallback when trackTiming is true.
                    cacheState.sdkQueryStart = System.currentTimeMillis();
                    requestCommodityDetail(true);
                }
            } else {
                KewlLiveLogger.log("[Recharge] Fragment: error, init faild");

                // The launch ends here as a failure, so the end time is set before the report is
                // sent.
                cacheState.launchEndTime = System.currentTimeMillis();
                if (payMgr != null) {
                    if (!result) {
                        payMgr.onPageLaunchCompleted(false, cacheState, 4001L, ecode, istest, 0, "Initialization of recharge page failed A " + payMgr.initPayResult, emsg);
                    } else {
                        payMgr.onPageLaunchCompleted(false, cacheState, 4002L, ecode, istest, 0, "Initialization of recharge page failed B " + payMgr.initPayResult, emsg);
                    }
                }
            }
            if (outerCallback != null) {
                outerCallback.initFinished(result, ecode, istest, emsg);
            }
        }

        @Override
        public void setWaitScreen(boolean bDisplay, String message) {
            if (outerCallback != null) {
                outerCallback.setWaitScreen(bDisplay, message);
            }
        }

        @Override
        public void onNotifyResult(final boolean result, final PayResult payResult, final int state,
                                   final String skuID,
                                   final RechargeStatus status) {

            // Posted to the handler so toasts, dialogs and session updates run on its thread, and
            // skipped if the activity is gone by then.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }


                    // State 1 marks a repair notice, as built by repairUnfinishedOrders. A repair
                    // that found nothing shows its toast and returns, so no failure dialog,
                    // service flow or outer callback follows.
                    boolean isRepair = status.getState() == 1;
                    if (isRepair) {
                        //修复订单
                        ToastUtils.showToastFromRes(AppState.getApplication(),
                                result ? R.string.repaire_success : R.string.repaire_no_order, Toast.LENGTH_SHORT);
                        if (!result) {
                            return;
                        }
                    } else {
                        // 提示
                        ToastUtils.showToastFromRes(AppState.getApplication(),
                                result ? R.string.time_limit_buy_success_toast : R.string.recharge_failed, Toast.LENGTH_SHORT);
                    }
                    // Success refreshes the account after 1500 ms and clears the holder value.
                    if (result) {
                        //购买成功
                        // 刷新用户信息
                        refreshAccountAfterDelay(1500);
                        //如果是穿透卡，重置赠送信息
                        int bonus = 0;
                        // If selectedCommodity is null or freeze_card_bonus is not an integer, the
                        // exception is caught and bonus stays 0, so the gold-card reset is
                        // skipped.
                        try {
                            bonus = Integer.parseInt(selectedCommodity.freeze_card_bonus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bonus > 0) {
                            UserSession.getInstance().getCurrentAccount().resetGoldCard();
                            StateDispatcher.getInstance().setActive(false);
                            StateDispatcher.getInstance().setTimedActive(false, 0);
                        }
                        UserSession.getInstance().setHolderValue(0);
                    } else {
                        // When no service style is on, a failure shows the tips dialog if
                        // shouldShowRechargeDialog(false) allows it, and a long toast otherwise.
                        if (!RechargeBaseDialogFragment.isServiceStyle1Or3()
                                && !RechargeBaseDialogFragment.isServiceStyle2Or3(getProductDescription())
                                && !RechargeBaseDialogFragment.isServiceStyle4()
                                && !RechargeBaseDialogFragment.isServiceStyle5()) {
                            // 回调是否显示充值结果弹窗
                            if (shouldShowRechargeDialog(false)) {
                                // 失败——结果弹窗
                                showTipsDialog(RechargeTipsDialog.RechargeResult.FAILED);
                            } else {
                                ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(),
                                        R.string.recharge_failed, Toast.LENGTH_LONG);
                            }
                        } else {
                            // With style 1/3 or style 4 the failure is reported to the server. A
                            // null payResult falls back to skuID, code -10000 and a fixed message.
                            if (RechargeBaseDialogFragment.isServiceStyle1Or3() || RechargeBaseDialogFragment.isServiceStyle4()) {
                                // 上报支付失败
                                ErrorNotifyRequest request =
                                        new ErrorNotifyRequest(payResult != null ? payResult.getExtra() : skuID,
                                                payResult != null ? payResult.getResponseCode() : -10000,
                                                payResult != null ? payResult.getMessage() + payResult.getToken() : "iabResult = null",
                                                null);
                                HttpManager.getInstance().send(request);
                            }

                            // Style 4 opens the VIP service chat instead of a dialog. The other
                            // styles show the VIP service dialog with from_gp 0, while
                            // startPurchase passes 1.
                            if (RechargeBaseDialogFragment.isServiceStyle4()) {
                                ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(),
                                        R.string.recharge_failed, Toast.LENGTH_LONG);
                                LetterChatAct.startVipServiceChatWithTheme(activity, 7, 1);
                            } else {
                                //VIP问题服务弹窗
                                showVipServiceDialog(0);
                            }
                        }
                    }

                    // Runs inside the posted runnable, after local handling. It does not run at
                    // all if the activity died first or a repair found no order.
                    if (outerCallback != null) {
                        outerCallback.onNotifyResult(result, payResult, state, skuID, status);
                    }
                }
            });
        }

        @Override
        public void onRefreshCurrentGold(String uid, final int gold) {
            if (outerCallback != null) {
                outerCallback.onRefreshCurrentGold(uid, gold);
            }
        }

        @Override
        public void onServerOrderCompleted(final boolean requestOk, final boolean result, final String orderId) {
            // Only the holder reset is posted. The outer forward below runs at once on the calling
            // thread, so the host can see it before the reset happens.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    if (requestOk && result) {
                        UserSession.getInstance().setHolderValue(0);
                    }
                }
            });
            if (outerCallback != null) {
                outerCallback.onServerOrderCompleted(requestOk, result, orderId);
            }
        }
    };

    /**
     * True only when a pay manager exists and its init listener has set initPayResult.
     */
    public boolean isPayReady() {
        return (payMgr != null) && payMgr.initPayResult;
    }

    /**
     * Registers with EventBus, so onEventMainThread can receive VIP level messages as soon as
     * construction ends.
     */
    public RechargePresenter(Activity activity, PayMager payMgr, Handler handler, boolean autoLoadCache, int paymentSource, short chatCategory, PayReporter.LaunchInfo cacheState, PayReporter payReporter, UICallback outCallback, BannerCallback listener) {
        this.activity = activity;
        this.payMgr = payMgr;
        this.handler = handler;
        this.autoLoadCache = autoLoadCache;
        this.paymentSource = paymentSource;
        this.cacheState = cacheState;
        this.outerCallback = outCallback;
        this.pageListener = listener;
        paymentPresenter = new LevelUpPresenter(activity, new DialogLocks.DialogLock(), null);
        // release() makes the matching unregister(this) call on the same object.
        EventBus.getDefault().register(this);
    }

    public boolean payInitStarted;

    /**
     * The pay backend starts once, when the page first starts; its ready state and the purchase
     * results come back through uiCallback.
     */
    public void onAttached() {
        // payInitStarted turns repeated onAttached calls into no-ops. The listener lambda sets
        // payMgr.initPayResult, which isPayReady reads.
        if (payMgr != null && !payInitStarted) {
            payInitStarted = true;
            payMgr.setOuterUICallBack(uiCallback);
            payMgr.initPay(activity, new PayStatusListner(activity, payMgr, uiCallback, () -> payMgr.initPayResult = true));
        }
    }

    @Override
    public boolean dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return payMgr.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isRequestCodeMatch(int returnRequestCode) {
        // Returns false when there is no pay manager; otherwise payMgr decides whether the request
        // code is its own.
        return payMgr != null && payMgr.isRequestCodeMatch(returnRequestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false without a pay manager, so the host can pass the result on to other
        // handlers.
        return payMgr != null && payMgr.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tears down the level-up presenter, the EventBus registration, the pay manager and any open
     * dialogs.
     */
    public void release() {
        if (paymentPresenter != null) {
            paymentPresenter.release();
        }
        EventBus.getDefault().unregister(this);
        if (payMgr != null) {
            payMgr.onDestroy();
        }
        dismissDialogs();
    }

    /**
     * Waits delayTime ms on the handler, then fetches the account. Only a result code of 1 with an
     * AccountInfo for the current user updates the session, and then pageListener.onRefresh is
     * posted if the activity is still alive.
     */
    public void refreshAccountAfterDelay(int delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveApi.fetchRecommendations(UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int requestCode, Object data) {
                        if (requestCode == 1 && data != null && data instanceof AccountInfo) {
                            AccountInfo info = (AccountInfo) data;
                            if (info == null) {
                                return;
                            }
                            // A response whose uid differs from the session user changes nothing.
                            if (UserSession.getInstance().getUserId().equals(info.uid)) {
                                UserSession.getInstance().setNickname(info.gold);
                                UserSession.getInstance().setVipLevelInfo(info.getVipInfo());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isActivityAlive()) {
                                            return;
                                        }

                                        if (pageListener != null) {
                                            pageListener.onRefresh();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, null);
            }
        }, delayTime);
    }

    /**
     * Asks payMgr to repair unfinished orders. A nonzero return goes through uiCallback as a
     * failed repair with state 1, which shows the no-order toast and stops there.
     */
    public void repairUnfinishedOrders() {
        if (!isActivityAlive()) {
            return;
        }

        if (payMgr != null && payMgr.repairUnFinishOrders(false) != 0) {
            RechargeStatus status = new RechargeStatus();
            status.setState(1);
            uiCallback.onNotifyResult(false, null, 1, "skuId", status);
        }
    }

    /**
     * Reports that the page was shown, with the current account uid and paymentSource.
     */
    public void reportPageShow() {
        EventBuilder builder = new ClientEvent("kewl_160001");
        builder.putInt("kid", 2);
        builder.putString("userid2", UserSession.getInstance().getCurrentAccount().uid);
        builder.putInt("source", paymentSource);
        builder.report();
    }


    /**
     * Only a result code of 1 with non-empty BannerData reaches pageListener.onBannerSelected, on
     * the UI thread and only while the activity is alive.
     */
    public void requestBanner() {
        if (commodityQuerying) {
            return;
        }
        commodityQuerying = true;
        BannerListRequest request = new BannerListRequest(8, new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object data) {
                // Cleared before the UI post, so a new request can start even if the activity is
                // gone.
                commodityQuerying = false;
                MainThreadExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        if (resultCode == 1 && data != null && data instanceof BannerData) {
                            BannerData bannerData = (BannerData) data;
                            if (bannerData.data != null && !bannerData.data.isEmpty()) {
                                if (pageListener != null) {
                                    pageListener.onBannerSelected(bannerData);
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * 通过gp查询所有skuId的价格
     */
    public final void requestCommodityDetail(final boolean queryMetrics) {
        // Needs a pay manager and a loaded list; otherwise it logs which one is null and returns.
        if (!((payMgr != null) && (productInfo != null) && (productInfo.commodities != null))) {
            KewlLiveLogger.log("[Recharge] Fragment: error! requestCommodityDetail but return, mPayMgr=" + (payMgr == null) + ", mProductInfo=" + (productInfo == null));
            return;
        }

        // Only the first commodity is checked: if its SKU detail is already known, the whole list
        // counts as queried. An empty list skips this check and goes on.
        Commodity commodity = productInfo.commodities.isEmpty() ? null : productInfo.commodities.get(0);
        if (commodity != null) {
            if (findSkuDetail(commodity.mSkuId) != null) {
                // 已经查询过了
                KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail has detail!!");
                return;
            }
        }

        // compareAndSet lets one caller through; overlapping calls, such as from initFinished and
        // applyProductInfo, log and return.
        if (!commodityQueryInProgress.compareAndSet(false, true)) {
            KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail querying");
            return;
        }

        KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail and start refreshCommoditys by GP");
        // queryMetrics decides whether the callback records SDK timing and reports launch
        // completion.
        payMgr.refreshCommoditys(productInfo.commodities, new CommodityRefreshCallback(RechargePresenter.this, queryMetrics));
    }

    /**
     * 从服务器查询商品列表
     */
    public void requestCommodityList(boolean useCache) {

        // Server timing starts even when the cache is used.
        cacheState.serverQueryStart = System.currentTimeMillis();
        final int paymentType = payMgr.getPaymentType();
        CommodityList cacheProductInfo = ProductCache.getInstance().getCache(paymentType);
        // The cache counts only when allowed and non-empty. For example, useCache true with an
        // empty cached list waits for the server.
        boolean useInnerCache = useCache && (cacheProductInfo != null) && (cacheProductInfo.commodities != null)
                && (!cacheProductInfo.commodities.isEmpty());

        if (useInnerCache) {
            KewlLiveLogger.log("[Recharge] manager: listCommodity，use cache productInfo, size=" + cacheProductInfo.commodities.size());

        }

        final CommodityList info = cacheProductInfo;
        // The cached list is applied at once so the page can draw, and the server response is
        // applied again later, so applyProductInfo can run twice per call.
        if (useInnerCache) {
            applyProductInfo(1, paymentType, info);
        }

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object data) {
                // On failure the launch is reported as failed with 3001, and applyProductInfo gets
                // null, which leaves productInfo as it was but still notifies the page.
                if (resultCode == 1 && data instanceof CommodityList) {
                    applyProductInfo(resultCode, paymentType, (CommodityList) data);
                } else {
                    if (payMgr != null) {
                        KewlLiveLogger.log("Query listCommodity from server failed " + resultCode);
                        payMgr.onPageLaunchCompleted(false, cacheState, 3001L, resultCode, 0, 0, "Query listCommodity from server failed", "");
                    }
                    applyProductInfo(resultCode, paymentType, null);
                }
            }
        };

        CommodityListRequest request;
        // The Samsung payment type uses CommodityListRequest; every other type uses the V2
        // request.
        if (PayMager.isSamsungPay(paymentType)) { // 三星充值模式
            request = new CommodityListRequest(paymentType, callback, autoLoadCache);
        } else {
            request = new CommodityListV2Request(paymentType, callback, autoLoadCache);
        }
        HttpManager.getInstance().send(request);
    }

    /**
     * Loads with the cache allowed, then pushes the host and video ids to payMgr.
     */
    public void reloadCommodities() {
        requestCommodityList(true);
        applyHostAndVideoIds();
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Skipped when FeatureFlags.enabledB is set.
     */
    public final void applyHostAndVideoIds() {
        if(!FeatureFlags.enabledB) {
            payMgr.setHostId(hostId);
            payMgr.setVideoId(videoId);
        }
    }

    /**
     * Guards every UI step that runs after a post or a network reply.
     */
    public final boolean isActivityAlive() {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * A null commodity or a dead activity does nothing.
     */
    public void startPurchase(Commodity commodity) {
        if (commodity == null || !isActivityAlive()) {
            return;
        }
        // If any service style is on, a Google service failure is handled by the service flow, and
        // the negated value is passed to checkGooglePlayServicesAvailable.
        boolean needShowServiceDialog = RechargeBaseDialogFragment.isServiceStyle1Or3()
                || RechargeBaseDialogFragment.isServiceStyle2Or3(getProductDescription())
                || RechargeBaseDialogFragment.isServiceStyle4()
                || RechargeBaseDialogFragment.isServiceStyle5();

        // 谷歌支付校验 googleService是否失效
        if (PayMager.isGooglePay(payMgr.getPaymentType()) &&
                !PayMager.checkGooglePlayServicesAvailable(activity, !needShowServiceDialog)) {
            // 4901 "Google service is unavailable! "
            if (RechargeBaseDialogFragment.isServiceStyle1Or3() || RechargeBaseDialogFragment.isServiceStyle4()) {
                // 上报 google service is unavailable
                ErrorNotifyRequest request;
                request = new ErrorNotifyRequest(
                        commodity.mSkuId,
                        4901,
                        "Google service is unavailable! ",
                        null);
                HttpManager.getInstance().send(request);
            }

            // Style 4 shows a toast and opens the chat; the other styles show the VIP service
            // dialog with from_gp 1. The retry report below runs in either case.
            if (needShowServiceDialog) {
                if (RechargeBaseDialogFragment.isServiceStyle4()) {
                    ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(),
                            R.string.recharge_failed, Toast.LENGTH_LONG);
                    LetterChatAct.startVipServiceChatWithTheme(activity, 7, 1);
                } else {
                    showVipServiceDialog(1);
                }
            }
            // The availability result code is added to the message of the retry report.
            if (payMgr != null) {
                int resultCode = PayMager.isGooglePlayServicesAvailable(activity);
                payMgr.getReporter().retryPayment(commodity.mSkuId, commodity.mMoney,
                        commodity.mGold, commodity.mMoneyDesc, 4901L, payMgr.mResultValue,
                        "Google service is unavailable! " +
                                "ECODE(" + resultCode + ") "
                                + "" + this.getClass().getCanonicalName());
            }
        } else {
            // selectedCommodity is set before startConsume so the success handler can read its
            // bonus.
            if (payMgr != null) {
                selectedCommodity = commodity;
                final EventBuilder event = new ClientEvent("kewl_160002");
                event.putString("kid", commodity == null ? "null" : commodity.mSkuId);
                event.putInt("result", payMgr.mResultValue);
                event.putString("userid2", UserSession.getInstance().getCurrentAccount().uid);
                event.putInt("step", 1);
                event.report();
                // The session id is pushed to payMgr before consumption starts.
                payMgr.setSessionid(sessionId);
                payMgr.startConsume(commodity);
            }
        }
    }

    /**
     * EventBus calls this on the main thread, following the onEventMainThread naming. Each field
     * of the message is copied into a VipLevelInfo, stored in the session, and the page is told
     * through onBannerDismissed.
     */
    public void onEventMainThread(VipLevelUpdateContentMsg msg) {
        if (msg != null) {
            BaseContent.VipLevelInfo info = new BaseContent.VipLevelInfo();
            info.setVipPageUrl(msg.vipPageUrl);
            info.setVipType(msg.vipType);
            info.setVipLevel(msg.vipLevel);
            info.setVipBorderColor(msg.vipBoderColor);
            info.setVipColorEnd(msg.vipColorEnd);
            info.setVipColorStart(msg.vipColorStart);
            info.setVipUrl(msg.vipUrl);
            info.setCurrentExp(msg.vExp);
            info.setTotalExp(msg.vNextTotalExp);
            info.setMinLevel(msg.minLevel);
            info.setMaxLevel(msg.maxLevel);
            info.setCardColorStart(msg.vCardColorStart);
            info.setCardColorEnd(msg.vCardColorEnd);
            info.setMsgBorderColor(msg.vMsgBorderColor);
            info.setVipBorder(msg.vBorder);
            info.setRechargeBgColor(msg.vBgColor);
            info.setRechargeBgLeftIcon(msg.vBgLeftIcon);
            info.setRechargeBgRightIcon(msg.vBgRightIcon);
            info.setDeltaExp(msg.vDeltaExp);
            info.setPrivilegeTips(msg.vRechargeTips);
            info.setMaxLevelIsSvip(msg.vCardMaxLevelIsSvip);
            info.setPrivileges((ArrayList<CardVipLevelInnerBean>) msg.nextPrivileges);
            UserSession.getInstance().setVipLevelInfo(info);
            UserSession.getInstance().setFlashMarquee(msg.marquee);

            if (pageListener != null) {
                pageListener.onBannerDismissed();
            }
        }

        // The upgrade prompt runs only when isUpgrade is "1" and the top activity is neither live
        // nor video playback. Recharge dialogs are closed first so the level-up flow shows alone.
        if (msg != null && "1".equals(msg.isUpgrade)) {
            // 直播或观看录像时不弹VIP升级提示
            if (paymentPresenter != null) {
                String activityName = LinkliveSDK.getInstance().getLinkVPrivateInterface().getTopActivityName();
                if (!activityName.contains("UpLiveActivity") && !activityName.contains("LiveVideoPlayerActivity")) {
                    // 关闭充值弹窗
                    dismissDialogs();
                    paymentPresenter.scheduleVipLevelUp(msg);
                }
            }
        }
    }

    /**
     * true asks about the success dialog, false about the failure dialog. Example: config allows
     * success dialogs and the stored time is today, so it returns false; if the stored time is
     * yesterday, it returns true. It is always false on UpLiveActivity or for a dead activity.
     */
    public final boolean shouldShowRechargeDialog(boolean result) {
        if (!isActivityAlive()) {
            return false;
        }


        if (activity instanceof UpLiveActivity) {
            //直播界面 不弹充值成功和失败弹窗
            return false;
        }

        if (result) {
            if (!CloudConfigDefine.isShowRechargeSuccessTipsDialog()) {
                return false;
            }
            //是否为同一天
            long time = AppPreferences.initInstance(AppState.getApplication()).getRechargeSuccessTime();
            // 不是同一天
            return !BaseUtils.isSameDay(System.currentTimeMillis(), time);
        } else {
            return CloudConfigDefine.isShowRechargeFailedTipsDialog();
        }
    }

    /**
     * Only one dialog at a time: the call is ignored while tipsDialog is non-null. A success
     * stores the time, which shouldShowRechargeDialog uses to show it at most once a day.
     */
    public final void showTipsDialog(RechargeTipsDialog.RechargeResult result) {
        if (tipsDialog == null && isActivityAlive()) {
            tipsDialog = new RechargeTipsDialog(activity, result);
            tipsDialog.setOwnerActivity(activity);
            tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tipsDialog = null;
                }
            });
            tipsDialog.show();
            if (result == RechargeTipsDialog.RechargeResult.SUCCESS) {
                AppPreferences.initInstance(AppState.getApplication()).setRechargeSuccessTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Dismisses only. tipsDialog is cleared by its listener, but vipServiceDialog keeps pointing
     * at the closed dialog.
     */
    public final void dismissDialogs() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        if (vipServiceDialog != null) {
            vipServiceDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, passing the product description.
     */
    public final void showVipServiceDialog(final int from_gp) {
        if (!isActivityAlive()) {
            return;
        }
        vipServiceDialog = new RechargeVIPServiceDialog(activity, from_gp, getProductDescription());
        vipServiceDialog.setOwnerActivity(activity);
        vipServiceDialog.show();
    }

    /**
     * Timing and the SDK list update run on the calling thread. Swapping productInfo, saving the
     * cache, querying details and notifying the page run on the handler; on failure only the
     * notify runs, with the old list.
     */
    public final void applyProductInfo(final int resultCode, final int paymentType, final CommodityList info) {
        cacheState.serverQueryResult = resultCode;
        cacheState.serverQueryEnd = System.currentTimeMillis();
        // 更新商品列表
        if (info != null) {
            LinkliveSDK.getInstance().getLinkVPrivateInterface().updateCommodityList(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommodityList tmp = info;
                if ((resultCode == 1) && (tmp != null)) {
                    productInfo = tmp;
                    if(productInfo!= null) {
                        KewlLiveLogger.log("[Recharge] Fragment: save to cache1111111");
                        ProductCache.getInstance().setProductInfo(paymentType, productInfo, null);
                    }
                    requestCommodityDetail(true);
                }
                if (pageListener != null) {
                    pageListener.onItemUpdated(productInfo, false);
                }
            }
        });
    }

    /**
     * An empty sku or a missing pay manager gives null.
     */
    public SkuDetail findSkuDetail(String sku) {
        if (TextUtils.isEmpty(sku) || payMgr == null) {
            return null;
        }
        return payMgr.findSkuDetail(sku);
    }

    /**
     * Returns null without a pay manager.
     */
    public Collection<SkuDetail> getAllSkuDetails() {
        if (payMgr == null) {
            return null;
        }

        return payMgr.getAllSkuDetails();
    }

    public int getCommodityCount() {
        if (productInfo != null && productInfo.commodities != null) {
            return productInfo.commodities.size();
        }
        return 0;
    }

    public Commodity getSelectedCommodity() {
        return selectedCommodity;
    }

    /**
     * homeUrl is fed to isServiceStyle2Or3 and the service dialog; it is "" when no list is
     * loaded.
     */
    public String getProductDescription() {
        if (productInfo != null) {
            return productInfo.homeUrl;
        }
        return "";
    }

    /**
     * It's only in charge of refreshing available commodities
     * which is requested by requestCommodityDetail
     */
    private class CommodityRefreshCallback implements StatusCallback {

        /**
         * Holds the presenter and whether this query tracks launch timing; the UI part runs later
         * through CommodityResultRunnable.
         */
        private final RechargePresenter presenter;
        private final boolean trackTiming;

        private CommodityRefreshCallback(RechargePresenter rechargePresenter, boolean trackTiming) {
            this.presenter = rechargePresenter;
            this.trackTiming = trackTiming;
        }

        @Override
        public void onStatus(int ecode, String emsg) {
            // The flag is cleared first, so a new query can start even before these results are
            // applied.
            presenter.commodityQueryInProgress.set(false);
            if (trackTiming) {
                presenter.cacheState.sdkQueryResult = ecode;
                presenter.cacheState.sdkQueryEnd = System.currentTimeMillis();
            }
            // Cache and page updates are posted to the handler rather than run here.
            presenter.handler.post(new CommodityResultRunnable(this, ecode, emsg));
        }

        private class CommodityResultRunnable implements Runnable {
            private final CommodityRefreshCallback refreshCallback;
            private final int errorCode;
            private final String errorMessage;

            public CommodityResultRunnable(CommodityRefreshCallback commodityRefreshCallback, int ecode, String emsg) {
                this.refreshCallback = commodityRefreshCallback;
                this.errorCode = ecode;
                this.errorMessage = emsg;
            }

            @Override
            public void run() {
                // Saves the list together with all SKU details to ProductCache under the current
                // payment type, so a later requestCommodityList(true) can draw from it.
                if (refreshCallback.presenter.productInfo != null) {
                    KewlLiveLogger.log("[Recharge] Fragment: save to cache");
                    ProductCache.getInstance().setProductInfo(
                            refreshCallback.presenter.payMgr.getPaymentType(),
                            refreshCallback.presenter.productInfo,
                            refreshCallback.presenter.getAllSkuDetails());
                }
                if (refreshCallback.presenter.pageListener != null) {
                    refreshCallback.presenter.pageListener.onItemUpdated(refreshCallback.presenter.productInfo, true);
                }
                if (refreshCallback.trackTiming) {
                    refreshCallback.presenter.cacheState.launchEndTime = System.currentTimeMillis();
                    if (refreshCallback.presenter.payMgr != null) {
                        // Only ecode 102 is reported as a successful launch; any other code is
                        // reported as failure 4101 with the backend message.
                        if (errorCode != 102) {
                            refreshCallback.presenter.payMgr.onPageLaunchCompleted(false, refreshCallback.presenter.cacheState, 4101L, errorCode, 0, 0, "Failed to get a list of available goods from Google A.", errorMessage);
                        } else {
                            refreshCallback.presenter.payMgr.onPageLaunchCompleted(true, refreshCallback.presenter.cacheState, 0, 0, 0, 0, null, null);
                        }
                    }
                }
            }
        }
    }

}
