/*
 * Runs in-app purchases, subscriptions and the repair of unfinished orders over a Google Play
 * Billing helper, handing each purchase to a server through the inherited mCallPayFromServer.
 * Entry points such as startConsume, prepareSubscription, refreshCommoditys and
 * repairUnFinishOrders either continue at once when the helper is ready, or reconnect and set a
 * payContext flag that onClientSucceeded reads to resume the same flow. The shared parameter
 * object carries skus, payloads and order ids from step to step. The step helpers fill
 * reportParameter and send it through errorCallBack as a progress report. initPay must run first,
 * since it creates parameter, reportParameter, both purchase listeners and helper.
 */
package com.zentetec.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.base.ResponseConverter;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;
import com.zentetec.google.parameter.ExtraParameters;
import com.zentetec.google.parameter.GoogleParameter;
import com.zentetec.google.parameter.ReportParameter;

import app.pay.callback.StatusCallback;
import app.pay.server2.ServerPayCallback;
import app.pay.google.ConsumePayload;
import app.pay.google.GoogleBillingManager;
import app.pay.google.ConsumeCallback;
import app.pay.google.OrderId;
import app.pay.google.SubscribeCallback;
import app.pay.google.UidCodePayload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as the server pay callback and as its own connection listener. initPay and the
 * reconnecting entry points pass this to helper.connect, so the connection outcome arrives in
 * onClientSucceeded, onClientFailed or onServiceDisconnected.
 */
@Keep
public class GPPayManagerImpl extends ServerPayCallback implements ServerPayCallback.ClientConnectionListener {
    /**
     * Queue of unconsumed in-app purchases for repair. Null means not yet fetched, or the last
     * fetch failed. continueRepairUnFinishOrders fills it once and then takes one purchase per
     * call with remove(0); the consume callbacks call back in while it is non-empty.
     */
    private List<Purchase> mSilenceRepairInAppOrders;
    /**
     * Subscription counterpart of the in-app repair queue. It is fetched only outside repair
     * consume mode and drained the same way, one purchase per call.
     */
    private List<Purchase> mSilenceRepairSubsOrders;
    public static final int PAY_TYPE_BUY = 1;
    public static final int PAY_TYPE_SUBSCRIBE = 2;
    /**
     * Cached subscription detail. querySubsDetail compares it with the requested sku, and
     * continuePrepareSubscription reads its price and currency; while it is null, both stop the
     * subscription flow.
     */
    private SkuDetail mSubsSkuDetail;
    /**
     * Shared result slot reused by most methods and callbacks. Each helper or server call
     * overwrites it, so read it right after the assignment that set it.
     */
    public int code;
    private ExtraParameters extraParameters;
    /**
     * Receives in-app purchase updates; initPay creates it around parameter, and it is registered
     * under the name InternalPurchase.
     */
    private ServerPayCallback.PurchaseUpdateListener iNappPurchasesStateListener;
    /**
     * Callback of a commodity refresh that is waiting on a connection. onClientSucceeded or
     * onClientFailed runs the refresh with it and then clears it; onServiceDisconnected fails it
     * with 330000.
     */
    private StatusCallback mQueryInventoryFinished;
    private GoogleParameter parameter;
    private ReportParameter reportParameter;
    /**
     * disClineError and disClineMsg are set by the entry point that last started a reconnect, and
     * onServiceDisconnected reports them; before any such call they are 0 and null.
     */
    private int clineError, disClineError;
    private String clineMsg, disClineMsg;
    /**
     * Passed as the second argument of every helper.connect call in this class.
     */
    private int clineNumber = 3;
    private GoogleBillingManager helper;
    private SubscribeCallback susPurchasesListner;
    /**
     * Pending order id copied into every report; continueConsumeInApp clears it before a new
     * purchase.
     */
    private String pendingorder_id;
    public static final int GPB_CLIENT_VCODE = 1;
    public static final int PAY_STOP_CODE_NO_REPAIR = 40001;
    /**
     * In-app product details keyed by sku, replaced as a whole by each onSkuDetails callback of a
     * refresh. findSkuDetail reads it, so purchase returns 131001 for any sku missing here,
     * subscriptions included.
     */
    private HashMap<String, SkuDetail> mInAppSkuDetaiMap = null;
    public static final int RECHARGE_MODE_NORMAL = 0;
    public static final int RECHARGE_MODE_REPAIR = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Makes the connection callbacks send event 101 only once after each initPay.
     */
    private boolean mIsFirstConnect = true;
    /**
     * Silent repair flag. In this mode the item-not-owned path also drains the subscription queue,
     * and each repaired in-app purchase increments mSilenceRepairConsumeCount.
     */
    public boolean mIsSilenceRepairConsumeMode = false;
    /**
     * Repair consume flag, copied into every report. It selects recharge mode 1 in errorCallBack
     * and limits repair to in-app purchases.
     */
    public boolean mIsRepairConsumeMode = false;
    /**
     * Count of purchases handed over during repair, copied into every report. Subscriptions always
     * increment it; in-app purchases increment it only in silent mode.
     */
    public int mSilenceRepairConsumeCount = 0;

    /**
     * Registers one purchase listener with the helper: the in-app listener under InternalPurchase
     * when flag is true, otherwise the subscription listener under offInternalPurchase. It returns
     * true on every path, including after reporting 14017 for a missing helper.
     */
    private boolean beginPayment(boolean flag) {
        if (flag) {
            // The null check and the registration run under the lock on this, as in
            // registerStateListener.
            synchronized (this) {
                if (helper == null) {
                    abortConsume(1, 14017, 0, 0, 0, " helper is null  ", null);
                    return true;
                }
                helper.addPurchaseListener("InternalPurchase", iNappPurchasesStateListener);
                return true;
            }
        }
        synchronized (this) {
            if (helper == null) {
                abortConsume(1, 14017, 0, 0, 0, " helper is null  ", null);
                return true;
            }
            helper.addPurchaseListener("offInternalPurchase", susPurchasesListner);
        }
        return true;
    }


    /**
     * Sends a payment-start report (type 2) with the sku, price, gold and price description.
     * Nothing is sent before initPay has created reportParameter and parameter. The report's sku
     * is the argument, while the sku passed to the callback comes from parameter.
     */
    private void beginPayment(String pendingSkuId, String mMoney, String mGold, String mMoneyDesc) {
        ReportParameter reportParameter = this.reportParameter;
        if (reportParameter == null || parameter == null) {
            return;
        }
        reportParameter.setSkuId(pendingSkuId);
        this.reportParameter.setMoney(mMoney);
        this.reportParameter.setMoneyDesc(mMoneyDesc);
        this.reportParameter.setGold(mGold);
        this.reportParameter.setType(0x2);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }

    /**
     * Sends a stage report (type 3) carrying the stage number. The calls in this class use 2 at
     * purchase start, 4 for queries, 8 for a normal consume, 99 for a repair consume and 0x61 (97)
     * when a repair purchase is taken up.
     */
    public void beginStep(int state) {
        ReportParameter reportParameter = this.reportParameter;
        if (reportParameter == null || parameter == null) {
            return;
        }
        reportParameter.setReprotState(state);
        this.reportParameter.setType(3);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }


    /**
     * Returns true, after reporting an abort with the caller's code as ecode1, when parameter,
     * payContext, helper or mCallPayFromServer is null. They are checked in that order, so ecode2
     * of 1 to 4 names the first missing one. For example, chekCoreNullParameters(444012) with only
     * helper null reports 444012 and 3. A null parameter returns true without any report, since
     * abortConsume needs parameter.
     */
    public boolean chekCoreNullParameters(int code) {
        if (parameter == null) {
            abortConsume(1, code, 1, 0, 0, " parameter  is null", null);
            return true;
        }
        if (payContext == null) {
            abortConsume(1, code, 2, 0, 0, " payContext  is null", null);
            return true;
        }
        if (helper == null) {
            abortConsume(1, code, 3, 0, 0, " helper  is null", null);
            return true;
        }
        if (null == mCallPayFromServer) {
            abortConsume(1, code, 4, 0, 0, " mCallPayFromServer  is null", null);
            return true;
        }
        return false;
    }

    /**
     * 消耗
     */
    @Override
    public int consumesOrder() {
        // Consumes the purchase in parameter through the helper. The callbacks then decide the
        // server step: confirm gold, take the next repair purchase, or create the order that
        // repair mode held back. Returns 107 when a core object is missing.
        if (mIsRepairConsumeMode) {
            beginStep(99);
        } else {
            beginStep(8);
        }
        if (chekCoreNullParameters(444012)) {
            return 107;
        }
        // The helper's return value is stored after the call finishes. Whatever a callback writes
        // to code during the call is replaced, so this method returns the helper's own result.
        code = helper.consumePurchase(parameter, this, new GoogleBillingManager.ConsumeCallback() {
            // Category 8 goes to onItemNotOwned, which treats the purchase as already consumed;
            // any other category depends on order repair mode.
            @Override
            public void onConsumeFailed(int resultCode, int category, String message, String productId, String originalJson, String pendingOrderId, Object extra) {
                if (chekCoreNullParameters(444014)) {
                    return;
                }
                switch (category) {
                    /* 商品未拥有 */
                    case 8:
                        onItemNotOwned(resultCode, category, message, productId, originalJson, pendingOrderId, extra);
                        break;
                    default:
                        // In order repair mode the failure ends the flow with stop report 20010
                        // when code is nonzero, instead of asking the server to confirm gold.
                        if (parameter.isCreateRepairConsumeMode) {
                            if (code == 0) {
                                return;
                            }
                            stopConsume(false, null, productId, Integer.valueOf(0), 1, 20010, resultCode, category, 0, "(CONSUME) Order repair mode: Failure to pay consumer orders from Google " + resultCode + "," + category, message);
                        } else {
                            // Outside order repair mode the failure still asks the server to
                            // confirm gold for parameter, with this as the server callback.
                            code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                            if (code != 0 && parameter.isCreateRepairConsumeMode) {
                                if (code == 0) {
                                    return;
                                }
                                stopConsume(false, null, productId, Integer.valueOf(0), 1, 20011, resultCode, category, 0, "(CONSUME) Failure to pay consumer orders from Google " + resultCode + "," + category, message);
                            }
                        }
                        break;
                }
            }

            // On a successful consume, repair consume mode drains the in-app queue before
            // confirming gold. Order repair mode goes on to create the new order, and the normal
            // path confirms gold with the payment marked stopped.
            @Override
            public void onConsumeSucceeded(int resultCode, String productId, String originalJson, String pendingOrderId, Object msgs) {
                // Reported before the null check; endStep itself sends nothing while
                // reportParameter or parameter is null.
                endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
                if (chekCoreNullParameters(444013)) {
                    return;
                }
                if (mIsRepairConsumeMode) {
                    // Each success takes the next queued purchase. Gold is confirmed only once the
                    // in-app queue is empty, and a nonzero confirm result ends with stop report
                    // 20001.
                    if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
                        continueRepairUnFinishOrders();
                        return;
                    }
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code == 0) {
                        return;
                    }
                    stopConsume(false, null, productId, Integer.valueOf(0), 1, 20001, resultCode, 0, 0, "(CONSUME) Silent repair mode: failed to refresh local data " + resultCode, null);
                } else if (parameter.isCreateRepairConsumeMode) {
                    // The stale purchase is gone, so the sku the user asked for becomes the
                    // pending sku again and a new server order is created. The confirm result is
                    // overwritten by the create result, so only a failed create reports 20002.
                    refreshPaymentID();
                    parameter.setIsStopPayment(false);
                    parameter.setPendingSkuID(parameter.getSkuID());
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    code = mCallPayFromServer.createOrderFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code != 0) {
                        stopConsume(false, null, productId, Integer.valueOf(0), 1, 20002, resultCode, 0, 0, "(CONSUME) Order repair mode: failed to refresh local data " + resultCode, null);
                    }
                    // Cleared so that the consume of the new order takes the normal branch.
                    parameter.isCreateRepairConsumeMode = false;
                } else {
                    // Normal purchase: the payment is marked stopped before the confirm. A zero
                    // result ends quietly; any other result reports 20003.
                    parameter.setIsStopPayment(true);
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code == 0) {
                        return;
                    }
                    stopConsume(false, null, productId, Integer.valueOf(0), 1, 20003, resultCode, 0, 0, "(CONSUME) failed to refresh local data " + resultCode, null);
                }
            }

            // Handles a purchase that Google reports as not owned. It logs a successful step that
            // still carries resultCode and category, then continues the same way as a successful
            // consume, with stop codes 20020 to 20022.
            private void onItemNotOwned(int resultCode, int category, String message, String productId, String originalJson, String pendingOrderId, Object msgs) {
                endStep(true, 0x0, resultCode, category, 0x0, "(CONSUME_RCP) Failure to consume since item is not owned", null, parameter);
                PayLogger.i("Resuming Consume Process...");
                if (chekCoreNullParameters(444015)) {
                    return;
                }
                // Repair consume mode looks only at the in-app queue; silent repair mode looks at
                // the in-app queue and then the subscription queue. Any queued purchase is taken
                // next; with both queues empty, gold is confirmed.
                if (mIsSilenceRepairConsumeMode || mIsRepairConsumeMode) {
                    if (mIsRepairConsumeMode) {
                        if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
                            continueRepairUnFinishOrders();
                            return;
                        }
                    } else if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
                        continueRepairUnFinishOrders();
                        return;
                    } else if (mSilenceRepairSubsOrders != null && !mSilenceRepairSubsOrders.isEmpty()) {
                        continueRepairUnFinishOrders();
                        return;
                    }
                    parameter.setIsStopPayment(true);
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code == 0) {
                        return;
                    }
                    stopConsume(false, null, productId, Integer.valueOf(0), 1, 20020, resultCode, category, 0, "(CONSUME_RCP) Silent repair mode: failed to refresh local data " + category, null);
                } else if (parameter.isCreateRepairConsumeMode) {
                    refreshPaymentID();
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    code = mCallPayFromServer.createOrderFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code == 0) {
                        return;
                    }
                    stopConsume(false, null, productId, Integer.valueOf(0), 1, 20021, resultCode, category, 0, "(CONSUME_RCP) Order repair mode: failed to refresh local data " + code, null);
                } else {
                    parameter.setIsStopPayment(true);
                    code = mCallPayFromServer.confirmGoldFromServer(false, parameter, GPPayManagerImpl.this);
                    if (code == 0) {
                        return;
                    }
                    stopConsume(false, null, productId, Integer.valueOf(0), 1, 20022, resultCode, category, 0, "(CONSUME_RCP) failed to refresh local data " + category, null);
                }
            }
        });
        return code;
    }

    /**
     * 连续消耗
     */
    private void continueConsumeInApp(Commodity commodity) {
        // Starts an in-app purchase once product details are known. It checks readiness and looks
        // for an unconsumed purchase of the same sku; it then either hands that purchase to the
        // server first or creates a new server order.
        if (chekCoreNullParameters(444004)) {
            return;
        }
        // A helper that is not ready reports 14002, and an uninitialized pay manager reports
        // 14003; both end the flow without reconnecting.
        if (helper != null && helper.checkReady() != 0) {
            abortConsume(1, 14002, 0, 0, 0, "(INAPP) The payment service is not connected!", null);
            return;
        }
        if (payContext != null && !payContext.isInitPayMgr) {
            abortConsume(1, 14003, 0, 0, 0, "(INAPP) The payment service is initializing!", null);
            return;
        }
        parameter.setPendingSkuID(commodity.mSkuId);
        // Clears the previous pending order id, both in parameter and in the field that reports
        // copy.
        parameter.setPendingOrderID(null);
        pendingorder_id = null;
        if (parameter.getPendingSkuID() == null || parameter.getPendingSkuID().isEmpty()) {
            abortConsume(1, 14004, 0, 0, 0, "(INAPP) The payment service need a valid skuid!", null);
            return;
        }
        List<Purchase> oUnFinishOrders = new ArrayList();
        // Returns 0 on success, -1 for a missing helper or sku, and -2 for a failed Google query,
        // so any failure reports 14005 with that value.
        code = queryUnFinishOrderFromGP(commodity.mSkuId, oUnFinishOrders);
        if (code != 0) {
            abortConsume(1, 14005, code, 0, 0, "(INAPP) Call failed to query unconsumed orders " + code, null);
            return;
        }
        parameter.setProductId(commodity.mSkuId);
        parameter.setSkuID(commodity.mSkuId);
        if (!oUnFinishOrders.isEmpty()) {
            // An unconsumed purchase of the same sku switches the flow to order repair mode with
            // isCreatePay cleared, so the stale purchase is handled before any new order.
            parameter.isCreateRepairConsumeMode = true;
            parameter.isCreatePay = false;
            Purchase purchase = null;
            // Every entry already matches the sku on its first product, so the loop ends on the
            // last entry.
            for (int i = 0; i < oUnFinishOrders.size(); ++i) {
                if (oUnFinishOrders.get(i).getSkus().get(0).equals(commodity.mSkuId)) {
                    purchase = oUnFinishOrders.get(i);
                }
            }
            if (purchase == null) {
                purchase = oUnFinishOrders.get(0);
            }
            PayLogger.w("(INAPP) Repairing uncompleted in-flight purchase order, " + purchase.toString());
            // The purchase's own payload gives an initial version. createPayLoad may replace it
            // using parameter's payload or the account identifiers, and returns the version that
            // picks the branch below.
            ConsumePayload consumePayload = new ConsumePayload(purchase);
            int pVersion = consumePayload.getVersion();
            parameter.setTransactionID(purchase.getOrderId());
            String gpOrderId = purchase.getOrderId();
            parameter.setPurchase(purchase);
            parameter.setGpOrderId(gpOrderId);
            String purchaseData = purchase.getOriginalJson();
            parameter.setInAppPurchaseData(purchaseData);
            int version = createPayLoad(purchase, consumePayload, pVersion);
            // Version 0 carries a server transaction id in the payload; later versions carry a
            // server order id in accountId.
            if (version == 0) {
                parameter.setServerOrderID(null);
                String tid = consumePayload.payload;
                parameter.setServerStransID(tid);
                parameter.setSDKTransID(purchase.getOrderId());
                parameter.setMoney(null);
                parameter.setCoins(null);
                parameter.setCurrency(null);
            } else {
                parameter.setServerOrderID(consumePayload.accountId);
                parameter.setServerStransID(null);
                parameter.setSDKTransID(purchase.getOrderId());
                parameter.setMoney(null);
                parameter.setCoins(null);
                parameter.setCurrency(null);
            }
            endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
            // Version 1 or higher goes straight to the server consume. plVCode holds the version
            // as text (version 1 gives "1"), and the call also carries the signature, package name
            // and accountId. It returns without creating a new order; a failed call reports 14007.
            if (version >= 1) {
                String payCode = "" + version;
                purchase.getPurchaseToken();
                String purchaseSignature = purchase.getSignature();
                String purchaseSku = purchase.getSkus().get(0);
                parameter.setSkuID(purchaseSku);
                parameter.setPlVCode(payCode);
                parameter.setPackName(purchase.getPackageName());
                parameter.setInAppPurchaseSignature(purchaseSignature);
                parameter.setServer_order_id(consumePayload.accountId);
                code = mCallPayFromServer.consumeOrdersFromServer(false, parameter, GPPayManagerImpl.this);
                if (code != 0) {
                    abortConsume(1, 14007, code, 0, 0, "(INAPP) Failed to call server-side consumer interface " + code, null);
                }
                return;
            }
            if (version != 0) {
                abortConsume(1, 14008, code, 0, 0, "(INAPP) Unknown payload version " + version, consumePayload.payload);
            }
            // For version 0 the server looks up the unfinished order by the payload's transaction
            // id, and control then falls through to create the new order below.
            parameter.setTransactionID(consumePayload.payload);
            code = mCallPayFromServer.queryUnFinishOrderFromServer(false, parameter, GPPayManagerImpl.this);
            if (code != 0) {
                abortConsume(1, 14006, code, 0, 0, "(INAPP) Call failed to query unconsumed orders " + code, null);
            }
        }
        // The first argument is false on every in-app server call in this class and true on the
        // subscription calls. A nonzero result reports 14020.
        endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
        code = mCallPayFromServer.createOrderFromServer(false, parameter, GPPayManagerImpl.this);
        if (code != 0) {
            abortConsume(1, 14020, code, 0, 0, "Call failed to create new order " + code, null);
        }
    }

    /**
     * 继续准备订阅
     */
    private void continuePrepareSubscription(String skuId) {
        // Continues a subscription once its details are known. It fills price and currency from
        // mSubsSkuDetail, hands any unfinished subscription of the sku to the server, and
        // otherwise creates a subscription order. A missing sku or cached detail reports 24001
        // without a message.
        if (chekCoreNullParameters(444008)) {
            return;
        }
        SkuDetails details;
        if (TextUtils.isEmpty(skuId) || mSubsSkuDetail == null) {
            abortConsume(2, 24001, 0, 0, 0, null, null);
            return;
        }
        beginStep(0x4);
        // The price is the micro-unit amount as text; for example, a price micros value of 4990000
        // is stored as "4990000". Coins are cleared.
        parameter.setMoney("" + mSubsSkuDetail.getPriceMicros());
        parameter.setCoins(null);
        parameter.setCurrency(mSubsSkuDetail.getCurrencyCode());
        endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
        if (mContext == null) {
            abortConsume(2, 24002, 0, 0, 0, "(SUBS) Google play service need context!", null);
            return;
        }
        parameter.setPendingSkuID(skuId);
        parameter.setSkuID(skuId);
        parameter.setPendingOrderID(null);
        endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
        // A negative result reports 24003: a bad sku, a missing core object, a failed query, or a
        // matched purchase that has no verify code or is on a VIP account. A positive result means
        // the unfinished subscription went to the server consume, so no new order is made. 0 means
        // nothing matched.
        int unFinishResult = queryUnFinishSubscription(skuId);
        if (unFinishResult < 0) {
            abortConsume(2, 24003, unFinishResult, 0, 0, "(SUBS) Query for unfinished subscription from Google failed " + unFinishResult, null);
            return;
        } else if (unFinishResult > 0) {
            return;
        }
        details = (SkuDetails) mSubsSkuDetail.getOrigin();
        parameter.setSkuID(skuId);
        // true marks a subscription on the server call; a nonzero result reports 24004.
        int createResult = mCallPayFromServer.createOrderFromServer(true, parameter, GPPayManagerImpl.this);
        if (createResult != 0) {
            abortConsume(2, 24004, createResult, 0, 0, "(SUBS) The call to start the subscription failed " + createResult, null);
        }
    }

    /**
     * 继续刷新商品
     */
    private void continueRefreshCommoditys(List<Object> commoditys, StatusCallback statusCallback) {
        // Looks up product details for the given commodities and rebuilds the sku map. It reports
        // to statusCallback: 102 on success and 330000 on failure.
        if (chekCoreNullParameters(444003)) {
            // The core check has already reported; this adds a 330000 error but leaves
            // statusCallback without a status.
            errorCallBack(330000, 300203, "payContext and parameter is null", null, null);
            return;
        }
        List<String> skuList = new ArrayList();
        // Each object is converted to Commodity. Null results and empty skus are skipped, so the
        // query may receive an empty list.
        for (Object object : commoditys) {
            Commodity skuIds = ResponseConverter.ObjectToClass(Commodity.class, object);
            if (skuIds != null && !TextUtils.isEmpty(skuIds.mSkuId)) {
                skuList.add(skuIds.mSkuId);
            }
        }
        code = helper.querySkuDetailsInApp(skuList, mContext, new GoogleBillingManager.SkuDetailsCallback() {
            @Override
            public void onSkuDetails(int resultCode, String type, List<SkuDetails> skuDetails, Object msgs) {
                // A fresh map replaces the old one, so skus no longer returned drop out. Price
                // micros are stored as decimal text, and the Play object is kept as the origin
                // that purchase later launches with.
                mInAppSkuDetaiMap = new HashMap<>();
                Iterator iterator = skuDetails.iterator();
                while (iterator.hasNext()) {
                    SkuDetails details = (SkuDetails) iterator.next();
                    SkuDetail detail = new SkuDetail(type);
                    detail.setSku(details.getSku());
                    detail.setType(details.getType());
                    detail.setPrice(details.getPrice());
                    detail.setTitle(details.getTitle());
                    detail.setDescription(details.getDescription());
                    detail.setPriceMicros(Long.toString(details.getPriceAmountMicros()));
                    detail.setCurrencyCode(details.getPriceCurrencyCode());
                    detail.setOrigin(details);
                    mInAppSkuDetaiMap.put(details.getSku(), detail);
                }
                if (statusCallback != null) {
                    statusCallback.onStatus(102, "");
                }
            }

            @Override
            public void onError(int errorType, int responseCode, String message, String detail, Object msgs) {
                if (statusCallback != null) {
                    statusCallback.onStatus(330000, "Failed to get Google product list response " + errorType + "," + responseCode);
                }
            }
        });
        // A failure of the call itself also maps to 330000, separate from the asynchronous
        // onError.
        if (code != 0) {
            if (statusCallback != null) {
                statusCallback.onStatus(330000, "Call failed to get Google commodity list interface failure");
            }
        }
    }

    /**
     * Repairs one unfinished purchase per call. It fetches the in-app queue and, outside repair
     * consume mode, the subscription queue, then hands the first usable purchase to the server and
     * returns. The consume callbacks call back in until the queues are empty, which ends with stop
     * code 40001.
     */
    private void continueRepairUnFinishOrders() {
        if (chekCoreNullParameters(444007)) {
            return;
        }
        // A helper that is not ready reports 12002 and an uninitialized pay manager 12003, each
        // with the repair mode flag appended to the message.
        if (helper.checkReady() != 0) {
            abortConsume(1, 12002, 0, 0, 0, "(REPAIR) The payment service is not connected! " + mIsRepairConsumeMode, null);
            return;
        }
        if (!payContext.isInitPayMgr) {
            abortConsume(1, 12003, 0, 0, 0, "(REPAIR) The payment service is initializing!" + mIsRepairConsumeMode, null);
            return;
        }
        // Cleared here so that a later onClientSucceeded does not start the repair again.
        payContext.checkingIncomplete = false;
        if (mSilenceRepairInAppOrders == null) {
            // The new list is assigned before the helper fills it. On a failed query it is reset
            // to null, so the next call queries again.
            int flag = helper.queryInAppPurchases(mSilenceRepairInAppOrders = new ArrayList());
            if (flag != 0) {
                mSilenceRepairInAppOrders = null;
                PayLogger.e("(REPAIR) Failed to get unfinished in-app purchase list from Google " + flag);
            }
            if (null != mSilenceRepairInAppOrders && !mSilenceRepairInAppOrders.isEmpty()) {
                for (int i = 0; i < mSilenceRepairInAppOrders.size(); ++i) {
                    Purchase purchase = (Purchase) mSilenceRepairInAppOrders.get(i);
                    if (purchase != null) {
                        PayLogger.w("(REPAIR) Unfinished purchase order waiting to be repaired, " + purchase.toString());
                    }
                }
            }
        }

        // Stops with 40001 when the in-app queue is empty and either repair consume mode ignores
        // subscriptions or the subscription queue is empty or still null. The subscription query
        // below therefore runs only while in-app purchases remain.
        if ((mSilenceRepairInAppOrders == null || mSilenceRepairInAppOrders.isEmpty()) && (mIsRepairConsumeMode || mSilenceRepairSubsOrders == null || mSilenceRepairSubsOrders.isEmpty())) {
            stopConsume(false, null, null, Integer.valueOf(0x0), 0x0, PAY_STOP_CODE_NO_REPAIR, 0, 0x0, 0x0, null, null);
            return;
        }

        // Subscriptions are fetched once, and only outside repair consume mode; a failed query
        // resets the queue to null.
        if (!mIsRepairConsumeMode && null == mSilenceRepairSubsOrders) {
            int flag = helper.querySubsPurchases(mSilenceRepairSubsOrders = new ArrayList());
            if (flag != 0) {
                mSilenceRepairSubsOrders = null;
                PayLogger.e("(REPAIR) Querying unfinished subscription order list from Google failed " + flag);
            }
            if (null != mSilenceRepairSubsOrders && !mSilenceRepairSubsOrders.isEmpty()) {
                for (int i = 0; i < mSilenceRepairSubsOrders.size(); ++i) {
                    Purchase purchase = (Purchase) mSilenceRepairSubsOrders.get(i);
                    if (purchase != null) {
                        PayLogger.w("(REPAIR) Incomplete subscription order waiting to be repaired, " + purchase.toString());
                    }
                }
            }
        }

        // Same stop test, repeated after the subscription fetch.
        if ((mSilenceRepairInAppOrders == null || mSilenceRepairInAppOrders.isEmpty()) && (mIsRepairConsumeMode || mSilenceRepairSubsOrders == null || mSilenceRepairSubsOrders.isEmpty())) {
            stopConsume(false, null, null, Integer.valueOf(0x0), 0x0, PAY_STOP_CODE_NO_REPAIR, 0, 0x0, 0x0, null, null);
            return;
        }

        if (mSilenceRepairInAppOrders != null && !mSilenceRepairInAppOrders.isEmpty()) {
            // Null entries are removed and skipped; the first non-null purchase is processed and
            // the method returns.
            do {
                Purchase purchase = (Purchase) mSilenceRepairInAppOrders.remove(0);
                if (purchase != null) {
                    ConsumePayload consumePayload = new ConsumePayload(purchase);
                    int pVersion = consumePayload.getVersion();
                    int version = createPayLoad(purchase, consumePayload, pVersion);
                    Commodity commodity = parameter.getCommodity();
                    if (commodity != null) {
                        // Reports the payment start from the commodity in parameter when one is
                        // set, otherwise from the purchase's first sku.
                        beginPayment(commodity.mSkuId, commodity.mMoney, commodity.mGold, commodity.mMoneyDesc);
                    } else {
                        beginPayment(purchase.getSkus().get(0), null, null, null);
                    }
                    beginStep(0x61);
                    parameter.setPendingSkuID(purchase.getSkus().get(0));
                    // Version 0 identifies the order by the payload's server transaction id; other
                    // versions use accountId, which also becomes the pending order id.
                    if (version == 0) {
                        parameter.setServerOrderID(null);
                        parameter.setServerStransID(consumePayload.payload);
                        parameter.setSDKTransID(purchase.getOrderId());
                        parameter.setPendingOrderID(null);
                    } else {
                        parameter.setServerOrderID(consumePayload.accountId);
                        parameter.setServerStransID(null);
                        parameter.setSDKTransID(purchase.getOrderId());
                        parameter.setPendingOrderID(consumePayload.accountId);
                    }
                    endStep(true, 0x0, 0x0, 0x0, 0x0, "", "开始修复", parameter);
                    // Only silent repair counts in-app purchases, but the count is copied to the
                    // report either way.
                    if (mIsSilenceRepairConsumeMode) {
                        mSilenceRepairConsumeCount++;
                    }
                    reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
                    // Version 0 asks the server to look up the unfinished order by transaction id,
                    // with order repair mode off. Other versions build an OrderId from the sku and
                    // accountId and send the full purchase to the server consume, with order
                    // repair mode on and the version as plVCode. The server call's result is kept
                    // in code but not checked here.
                    if (version == 0) {
                        String tid = consumePayload.payload;
                        parameter.setSkuID(purchase.getSkus().get(0));
                        parameter.setGpOrderId(purchase.getOrderId());
                        parameter.setInAppPurchaseData(purchase.getOriginalJson());
                        parameter.setTransactionID(tid);
                        parameter.isCreateRepairConsumeMode = false;
                        code = mCallPayFromServer.queryUnFinishOrderFromServer(false, parameter, GPPayManagerImpl.this);
                    } else {
                        OrderId orderId = OrderId.create(purchase.getSkus().get(0), null, consumePayload.accountId);
                        parameter.setOrderId(orderId);
                        parameter.setSkuID(purchase.getSkus().get(0));
                        parameter.setGpOrderId(purchase.getOrderId());
                        parameter.setPurchase(purchase);
                        parameter.setInAppPurchaseData(purchase.getOriginalJson());
                        parameter.setInAppPurchaseSignature(purchase.getSignature());
                        parameter.setServer_order_id(orderId.getOrderId());
                        parameter.setPackName(purchase.getPackageName());
                        parameter.setTransactionID(orderId.getTransactionId());
                        parameter.setIsStopPayment(true);
                        parameter.setPlVCode("" + version);
                        parameter.isCreateRepairConsumeMode = true;
                        code = mCallPayFromServer.consumeOrdersFromServer(false, parameter, GPPayManagerImpl.this);
                    }
                    return;
                }
            }
            while (!mSilenceRepairInAppOrders.isEmpty());
        }
        if (!mIsRepairConsumeMode && mSilenceRepairSubsOrders != null && !mSilenceRepairSubsOrders.isEmpty()) {
            // Registers the in-app listener, under InternalPurchase, before any subscription is
            // consumed.
            registerStateListener(true);
            do {
                Purchase purchase = (Purchase) mSilenceRepairSubsOrders.remove(0);
                if (purchase != null) {
                    UidCodePayload uidCodePayload = new UidCodePayload(purchase);
                    // Payload source, in order: the purchase's developer payload, else parameter's
                    // payload, else the account identifiers.
                    if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                        if (!TextUtils.isEmpty(parameter.getPayLoad())) {
                            uidCodePayload.parse(parameter.getPayLoad());
                        } else {
                            AccountIdentifiers mAccountIdentifiers = purchase.getAccountIdentifiers();
                            String gameUUid = mAccountIdentifiers.getObfuscatedAccountId();
                            mAccountIdentifiers.getObfuscatedProfileId();
                            if (TextUtils.isEmpty(gameUUid)) {
                                String junk = "{\"c\":{\"v\":\"1\"},\"i\":\"\",\"s\":{\"c\":\"" + gameUUid + "\",\"v\":\"\"}}";
                                uidCodePayload.parse(junk);
                                parameter.setPayLoad(junk);
                            }
                        }
                    } else {
                        parameter.setPayLoad(purchase.getDeveloperPayload());
                    }
                    // A subscription is consumed only when the payload has a verify code, the
                    // account is not VIP, and the current user id equals the payload's user id
                    // ignoring case. A user mismatch is logged and the loop moves to the next
                    // purchase.
                    if (!TextUtils.isEmpty(uidCodePayload.verifyCode) && !parameter.getIsVip()) {
                        String payCode = parameter.getCurrentUserId();
                        if (!TextUtils.isEmpty(payCode) && payCode.equalsIgnoreCase(uidCodePayload.userId)) {
                            Commodity commodity = parameter.getCommodity();
                            if (commodity != null) {
                                beginPayment(commodity.mSkuId, commodity.mMoney, commodity.mGold, commodity.mMoneyDesc);
                            } else {
                                beginPayment(purchase.getSkus().get(0), null, null, null);
                            }
                            parameter.setServerOrderID(uidCodePayload.verifyCode);
                            parameter.setSDKTransID(purchase.getOrderId());
                            parameter.setServerStransID(null);
                            parameter.setPendingSkuID(purchase.getSkus().get(0));
                            parameter.setServer_order_id(uidCodePayload.verifyCode);
                            // Subscriptions increment the repair count in every mode.
                            mSilenceRepairConsumeCount++;
                            reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
                            endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
                            parameter.setServer_order_id(uidCodePayload.verifyCode);
                            parameter.setPendingSkuID(parameter.getSkuID());
                            // Server consume with the subscription flag true; a nonzero result
                            // reports 12010.
                            code = mCallPayFromServer.consumeOrdersFromServer(true, parameter, GPPayManagerImpl.this);
                            if (code != 0) {
                                abortConsume(1, 12010, code, 0, 0, "(REPAIR) The call to consume subscriptions from the server failed " + code, null);
                            }
                            return;
                        }
                        PayLogger.w("GPB_REPAIR_SUBS_VIP_UID_DIFF CUR_UID(" + payCode + ") ORDER_UID(" + uidCodePayload.userId + ")");
                    }
                }
            }
            while (!mSilenceRepairSubsOrders.isEmpty());
        }
        // Reached when no purchase in either queue could be handed over: the in-app entries were
        // null, and every subscription was null or failed the checks above. Reports 12020.
        abortConsume(1, 12020, 0, 0, 0, "(REPAIR) There is an error in the content that needs to be repaired.!" + mIsRepairConsumeMode, null);
    }

    /**
     * Settles the payload version for a purchase. A developer payload on the purchase is stored in
     * parameter and keeps the caller's version. Without one, parameter's existing payload is
     * parsed and its version used; failing that, the account identifiers decide and the version
     * becomes 1. Null inputs report 14010 and return 102.
     */
    private int createPayLoad(Purchase purchase, ConsumePayload consumePayload, int pVersion) {
        if (parameter == null || purchase == null || consumePayload == null) {
            abortConsume(1, 14010, 0, 0, 0, " parameter payload Purchase is null ", null);
            return 102;
        }
        if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
            if (!TextUtils.isEmpty(parameter.getPayLoad())) {
                consumePayload.parse(parameter.getPayLoad());
                pVersion = consumePayload.getVersion();
            } else {
                AccountIdentifiers mAccountIdentifiers = purchase.getAccountIdentifiers();
                String gamePwd = mAccountIdentifiers.getObfuscatedAccountId();
                String gameServer = mAccountIdentifiers.getObfuscatedProfileId();
                if (!TextUtils.isEmpty(gamePwd) && !TextUtils.isEmpty(gameServer)) {
                    if (!TextUtils.isEmpty(gamePwd)) {
                        pVersion = 1;
                        String junk = "{\"c\":{\"v\":\"1\"},\"i\":\"\",\"s\":{\"c\":\"" + gamePwd + "\",\"v\":\"\"}}";
                        consumePayload.parse(junk);
                        parameter.setPayLoad(junk);
                    }
                } else {
                    parameter.setPayLoad("");
                    pVersion = 1;
                }
            }
        } else {
            parameter.setPayLoad(purchase.getDeveloperPayload());
        }
        return pVersion;
    }

    /**
     * Releases the helper and drops it, so later entry points fail their null checks with ecode2 3
     * until initPay runs again.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (this.helper != null) {
            this.helper.release();
            this.helper = null;
        }
    }

    @Override
    public void endPayment() {
        super.endPayment();
    }

    /**
     * Sends a step-end report (type 0xffffffff, which is -1 as an int) with the success flag, four
     * error codes and both messages, plus the pending order id and repair state. The report takes
     * parameter's current sku.
     */
    public void endStep(boolean result, long errorCode1, long errorCode2, long errorCode3, long errorCode4, String errorMsg, String responseMsg, GoogleParameter mParameter) {
        ReportParameter reportParameter = this.reportParameter;
        if (reportParameter != null && this.parameter != null) {
            reportParameter.setType(0xffffffff);
            this.reportParameter.setEcode1(errorCode1);
            this.reportParameter.setEcode2(errorCode2);
            this.reportParameter.setSucc(result);
            this.reportParameter.setEcode3(errorCode3);
            this.reportParameter.setRmsg(responseMsg);
            this.reportParameter.setEmsg(errorMsg);
            this.reportParameter.setEcode4(errorCode4);
            this.reportParameter.setPendingorderId(this.pendingorder_id);
            this.reportParameter.setIsRepairConsumeMode(mIsRepairConsumeMode);
            this.reportParameter.setIsSilenceRepairConsumeMode(mIsSilenceRepairConsumeMode);
            this.reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
            errorCallBack(666666666, 0, errorMsg, this.parameter.getSkuID(), this.reportParameter);
        }
    }

    /**
     * Adds the recharge mode (1 in repair consume mode, else 0) and the sku to the shared extra
     * parameters before passing the call on. The report helpers pass reportParameter as object;
     * only calls with a null object send the extra parameters, in their string form.
     */
    @Override
    public void errorCallBack(int errorType, int code, String message, String skuId, Object object) {
        ExtraParameters extraParameters = getExtraParameters();
        if (mIsRepairConsumeMode) {
            extraParameters.setRechargeMode(1);
        } else {
            extraParameters.setRechargeMode(0);
        }
        extraParameters.setSkuId(skuId);
        super.errorCallBack(errorType, code, message, skuId, object == null ? extraParameters.toString() : object);
    }

    /**
     * Created on first use and reused, so each errorCallBack overwrites the same instance.
     */
    public ExtraParameters getExtraParameters() {
        if (extraParameters == null) {
            extraParameters = new ExtraParameters();
        }
        return extraParameters;
    }

    /**
     * 根据产品标识 查询对应商品详情
     */
    private int queryOneSkuDetail(String skuId, GoogleBillingManager.SkuDetailsCallback listener) {
        // Queries one sku through the in-app details call. Returns -1 for an empty sku, -2 for a
        // null listener, otherwise the helper's result.
        if (TextUtils.isEmpty(skuId)) {
            return -1;
        }
        if (listener == null) {
            return -2;
        }
        List<String> skuIdList = new ArrayList();
        skuIdList.add(skuId);
        return helper.querySkuDetailsInApp(skuIdList, mContext, listener);
    }

    /**
     * 查询 Google 未完成订单，匹配 skuId 的放入 oUnFinishOrders
     */
    private int queryUnFinishOrderFromGP(String skuId, List<Purchase> oUnFinishOrders) {
        // Collects the unconsumed in-app purchases whose first sku equals skuId into the caller's
        // list and returns 0. Returns -1 for a missing helper or sku and -2 when Google's query
        // fails. The stage-4 report is sent before the checks.
        int i = 0;
        beginStep(0x4);
        if (helper == null || skuId == null || skuId.isEmpty()) {
            return -1;
        }
        List<Purchase> purchases = new ArrayList();
        int code = helper.queryInAppPurchases(purchases);
        if (code != 0) {
            return -2;
        }

        while (true) {
            if (i >= purchases.size()) {
                return 0x0;
            }
            Purchase purcahaseTemp = (Purchase) purchases.get(i);
            if (purcahaseTemp != null && skuId.contentEquals(purcahaseTemp.getSkus().get(0))) {
                oUnFinishOrders.add(purcahaseTemp);
            }
            i++;
        }
    }

    /**
     * Sends a report of type 4. It creates reportParameter when missing, yet still sends nothing
     * while parameter is null.
     */
    private void refreshPaymentID() {
        ReportParameter indetail = reportParameter;
        if (indetail == null) {
            reportParameter = new ReportParameter();
        }
        if (parameter == null) {
            return;
        }
        reportParameter.setType(0x4);
        errorCallBack(666666666, 0, "", parameter.getSkuID(), reportParameter);
    }

    /**
     * Same registration as beginPayment(boolean), reporting 14018 instead of 14017 when helper is
     * missing; it returns true on every path.
     */
    private boolean registerStateListener(boolean isConsumable) {
        if (isConsumable) {
            synchronized (this) {
                if (helper == null) {
                    abortConsume(1, 14018, 0, 0, 0, " helper is null  ", null);
                    return true;
                }
                helper.addPurchaseListener("InternalPurchase", iNappPurchasesStateListener);
                return true;
            }
        }
        synchronized (this) {
            if (helper == null) {
                abortConsume(1, 14018, 0, 0, 0, " helper is null  ", null);
                return true;
            }
            helper.addPurchaseListener("offInternalPurchase", susPurchasesListner);
        }
        return true;
    }

    /**
     * 开始查询Skudetail
     */
    private int startQuerySkudetail(Commodity mCommodity) {
        // Makes sure product details exist before the in-app purchase continues. A cached detail
        // continues at once and returns 0; otherwise one sku is queried and the callback continues
        // or aborts. Returns -1 for a null commodity, -2 for an empty sku, else the query call's
        // result.
        if (null == mCommodity) {
            return -1;
        }
        String skuId = mCommodity.mSkuId;
        if (TextUtils.isEmpty(skuId)) {
            return -2;
        }
        if (findSkuDetail(skuId) != null) {
            /**
             * 继续向下执行
             */
            continueConsumeInApp(mCommodity);
            return 0x0;
        }
        code = queryOneSkuDetail(skuId, new GoogleBillingManager.SkuDetailsCallback() {
            @Override
            public void onSkuDetails(int resultCode, String type, List<SkuDetails> skuDetails, Object msgs) {
                /**
                 * 获取skuDetail回应处理
                 */
                if (resultCode == 0 && null != skuDetails && !skuDetails.isEmpty() && parameter != null) {
                    // The first returned detail with the same sku stores price micros, currency
                    // and gold in parameter and continues the purchase. No match, a nonzero result
                    // or an empty list falls through to 13016.
                    for (SkuDetails details : skuDetails) {
                        if (skuId.contentEquals(details.getSku())) {
                            if (details != null) {
                                parameter.setPriceMicros("" + Long.toString(details.getPriceAmountMicros()));
                                parameter.setCurrencyCode(details.getPriceCurrencyCode());
                                parameter.setmGold(mCommodity.mGold);
                            } else {
                                parameter.setmMoney(mCommodity.mMoney);
                                parameter.setmGold(mCommodity.mGold);
                                parameter.setmMoneyDesc(mCommodity.mMoneyDesc);
                            }
                            parameter.setInAppSkuDetail(details);
                            continueConsumeInApp(mCommodity);
                            return;
                        }
                    }
                }
                /* 发生错误 */
                abortConsume(1, 13016, resultCode, 0, 0, "(INAPP) Unable to query product details " + resultCode + " " + skuId, null);
            }

            // A query error reports 13015 with the response code.
            @Override
            public void onError(int errorType, int responseCode, String message, String detail, Object msgs) {
                abortConsume(1, 13015, responseCode, 0, 0, "(INAPP) Unable to query product details " + responseCode + " " + skuId, null);
            }
        });
        return code;
    }

    /**
     * Sends a stop report (type 1) with the error type, the product id as sku, the payment result,
     * the success flag, the codes and both messages. Nothing is sent while reportParameter or
     * parameter is null.
     */
    private void stopConsume(boolean result, Object payResult, String productId, Object paymentResult, int errorType, long errorCode1, long errorCode2, long errorCode3, long errorCode4, String errorMsg, String responseMsg) {
        ReportParameter reportParameter = this.reportParameter;
        if (reportParameter != null && this.parameter != null) {
            reportParameter.setEtype(errorType);
            this.reportParameter.setSkuId(productId);
            this.reportParameter.setPaymentResult(paymentResult);
            this.reportParameter.setType(0x1);
            this.reportParameter.setEcode1(errorCode1);
            this.reportParameter.setEcode2(errorCode2);
            this.reportParameter.setSucc(result);
            this.reportParameter.setEcode3(errorCode3);
            this.reportParameter.setEmsg(errorMsg);
            this.reportParameter.setRmsg(responseMsg);
            this.reportParameter.setEcode4(errorCode4);
            this.reportParameter.setPendingorderId(pendingorder_id);
            this.reportParameter.setIsRepairConsumeMode(mIsRepairConsumeMode);
            this.reportParameter.setIsSilenceRepairConsumeMode(mIsSilenceRepairConsumeMode);
            this.reportParameter.setSilenceRepairConsumeCount(mSilenceRepairConsumeCount);
            errorCallBack(666666666, 0, errorMsg, this.parameter.getSkuID(), this.reportParameter);
        }
    }

    /**
     * Sends an abort report (type 0) with the error type, codes and messages. It leaves the sku,
     * success flag and payment result as the previous report on the shared reportParameter set
     * them.
     */
    public void abortConsume(int errorType, long errorCode1, long errorCode2, long errorCode3, long errorCode4, String errorMsg, String responseMsg) {
        if (this.reportParameter != null && this.parameter != null) {
            this.reportParameter.setType(0x0);
            this.reportParameter.setEtype(errorType);
            this.reportParameter.setEcode1(errorCode1);
            this.reportParameter.setEcode2(errorCode2);
            this.reportParameter.setRmsg(responseMsg);
            this.reportParameter.setEmsg(errorMsg);
            this.reportParameter.setEcode3(errorCode3);
            this.reportParameter.setEcode4(errorCode4);
            this.reportParameter.setPendingorderId(this.pendingorder_id);
            this.reportParameter.setIsRepairConsumeMode(this.mIsRepairConsumeMode);
            this.reportParameter.setIsSilenceRepairConsumeMode(this.mIsSilenceRepairConsumeMode);
            this.reportParameter.setSilenceRepairConsumeCount(this.mSilenceRepairConsumeCount);
            errorCallBack(666666666, 0, errorMsg, this.parameter.getSkuID(), this.reportParameter);
        }
    }

    /**
     * Returns the cached detail for skuId, or null for an empty sku, an empty cache or an unknown
     * sku.
     */
    @Override
    public SkuDetail findSkuDetail(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        if (mInAppSkuDetaiMap == null || mInAppSkuDetaiMap.isEmpty()) {
            return null;
        }
        return (SkuDetail) mInAppSkuDetaiMap.get(skuId);
    }

    /**
     * Returns the map's live values view, or null rather than an empty collection when nothing is
     * cached.
     */
    @Override
    public Collection<SkuDetail> getAllSkuDetails() {
        if (mInAppSkuDetaiMap == null || mInAppSkuDetaiMap.isEmpty()) {
            return null;
        }
        return mInAppSkuDetaiMap.values();
    }

    /**
     * Sets up a fresh session. It resets the repair modes and the first-connect flag, keeps
     * parameter and reportParameter across calls, builds both purchase listeners around parameter
     * and registers the in-app one. It then initializes and connects the helper. A failed init
     * reports 0x2711 (10001) and a failed connect 0x2712 (10002); both mark the pay manager not
     * initialized. Returns the last helper result.
     */
    @Override
    public int initPay(Context mContext, boolean flag) {
        mIsFirstConnect = true;
        mIsSilenceRepairConsumeMode = false;
        mIsRepairConsumeMode = false;
        if (parameter == null) {
            parameter = new GoogleParameter();
        }
        parameter.setData(parameter);
        if (reportParameter == null) {
            reportParameter = new ReportParameter();
        }
        iNappPurchasesStateListener = new ConsumeCallback(parameter, this);
        susPurchasesListner = new SubscribeCallback(parameter, this);
        this.mContext = mContext;
        helper = GoogleBillingManager.getInstance(mContext, this);
        registerStateListener(true);
        code = helper.initClient();
        if (code != 0 && payContext != null) {
            payContext.isInitPayMgr = false;
            errorCallBack(130000, 0x2711, "(INIT) Setting up Google service failed " + code, parameter.getSkuID(), null);
            return code;
        }
        // The connection outcome arrives in onClientSucceeded or onClientFailed, since this is the
        // listener passed here.
        code = helper.connect(GPPayManagerImpl.this, clineNumber);
        if (code != 0 && payContext != null) {
            payContext.isInitPayMgr = false;
            errorCallBack(130000, 0x2712, "(INIT) Failed to connect Google service" + code, parameter.getSkuID(), null);
            return code;
        }
        if (payContext != null) {
            // Stores the final code, which is 0 after a successful connect.
            payContext.errorCode = code;
        }
        return code;
    }

    /**
     * On a failed connection it sends the one-time 101 event and reports 140005 when the result is
     * not a BillingResult. Otherwise it still runs a pending commodity refresh and clears it, then
     * stops the consume.
     */
    @Override
    public void onClientFailed(int clientState, Object object) {
        if (parameter == null) {
            abortConsume(1, 14020, 0, 0, 0, "  parameter is null", null);
            return;
        }
        if (mIsFirstConnect) {
            errorCallBack(101, 0, "", parameter.getSkuID(), null);
            mIsFirstConnect = false;
        }
        if (!(object instanceof BillingResult)) {
            errorCallBack(140005, clientState, "链接状态异常", parameter.getSkuID(), null);
            return;
        }
        if (parameter.getCommodityLsit() != null) {
            if (mQueryInventoryFinished != null) {
                continueRefreshCommoditys(parameter.getCommodityLsit(), mQueryInventoryFinished);
                parameter.setCommodityLsit(null);
                mQueryInventoryFinished = null;
            }
        }
        stopConsume();
    }

    /**
     * Once the connection is ready, it sends the one-time 101 event, marks the pay manager
     * initialized and resumes whatever was waiting. The order is: commodity refresh, in-app
     * purchase (isStartPay), order repair (checkingIncomplete), then subscription detail query
     * (isClickSubscribe).
     */
    @Override
    public void onClientSucceeded(int clientState, Object object) {
        if (chekCoreNullParameters(444011)) {
            return;
        }
        if (mIsFirstConnect) {
            errorCallBack(101, 0, "", parameter.getSkuID(), null);
            mIsFirstConnect = false;
        }
        // A result of another type stops the consume and reports 140005 before the pay manager is
        // marked initialized.
        if (!(object instanceof BillingResult)) {
            stopConsume();
            errorCallBack(140005, clientState, "链接状态异常", parameter.getSkuID(), null);
            return;
        }
        payContext.isInitPayMgr = true;
        if (parameter.getCommodityLsit() != null) {
            if (mQueryInventoryFinished != null) {
                continueRefreshCommoditys(parameter.getCommodityLsit(), mQueryInventoryFinished);
                parameter.setCommodityLsit(null);
                mQueryInventoryFinished = null;
            }
        }
        if (payContext.isStartPay) {
            // A known product detail goes straight on; otherwise the detail is queried first, and
            // a failing query call reports 13007.
            if (parameter.getInAppSkuDetail() != null) {
                continueConsumeInApp(parameter.getCommodity());
            } else {
                int queryResult = startQuerySkudetail(parameter.getCommodity());
                if (queryResult != 0) {
                    abortConsume(1, 13007, queryResult, 0, 0, "(INAPP) Failed to call query product details interface", null);
                }
            }
            // Cleared after use so that a later connection does not start the purchase again.
            payContext.isStartPay = false;
        }
        if (payContext.checkingIncomplete) {
            continueRepairUnFinishOrders();
        }
        if (payContext.isClickSubscribe) {
            int querySubsResult = querySubsDetail(parameter.getSkuID());
            // Cleared before the result check, so a failed query (22003) is not retried on the
            // next connection.
            payContext.isClickSubscribe = false;
            if (querySubsResult != 0) {
                abortConsume(2, 22003, querySubsResult, 0, 0, "(SUBS) The call to query the list of subscribed items failed A " + querySubsResult, null);
            }
        }
    }

    /**
     * Forwards a helper error as 240000 with its code and message.
     */
    @Override
    public void onError(int errorCode, String messsgae) {
        errorCallBack(240000, errorCode, messsgae, parameter.getSkuID(), null);
    }

    /**
     * When the service is lost, it reports the code and message of the flow that last reconnected
     * and marks the pay manager not initialized. A pending commodity refresh is failed with
     * 330000.
     */
    @Override
    public void onServiceDisconnected() {
        abortConsume(1, disClineError, 0, 0, 0, disClineMsg, null);
        if (payContext == null || parameter == null) {
            abortConsume(1, 14021, 0, 0, 0, "  parameter is null", null);
            return;
        }
        payContext.isInitPayMgr = false;
        if (parameter.getCommodityLsit() != null) {
            parameter.setCommodityLsit(null);
            if (mQueryInventoryFinished != null) {
                mQueryInventoryFinished.onStatus(330000, "(REFRESH) Unable to connect Google payment service A 6");
            }
            mQueryInventoryFinished = null;
        }
    }

    /**
     * Starts a subscription. It resets silent repair on parameter and stores the sku and the VIP
     * flag, then queries subscription details now or after a reconnect.
     */
    @Override
    public void prepareSubscription(boolean isRepairPurchasesMode, String skuId) {
        if (chekCoreNullParameters(444005)) {
            return;
        }
        beginPayment(skuId, null, null, null);
        beginStep(0x2);
        parameter.mIsSilenceRepairConsumeMode = false;
        parameter.setSkuID(skuId);
        parameter.setIsVip(isRepairPurchasesMode);
        // When not ready, the helper is released and reconnected. isClickSubscribe is set before
        // connect, so onClientSucceeded runs the details query. A failed connect reports 22005; a
        // failed query in the ready branch reports 22006.
        if (helper.checkReady() != 0 || !payContext.isInitPayMgr) {
            clineError = 22002;
            clineMsg = "(SUBS) Unable to connect Google payment service A ";
            disClineMsg = "(SUBS) Unable to connect Google payment service B 0";
            disClineError = 22004;
            helper.release();
            code = helper.initClient();
            payContext.isClickSubscribe = true;
            code = helper.connect(GPPayManagerImpl.this, clineNumber);
            if (code != 0) {
                abortConsume(2, 22005, code, 0, 0, "(SUBS) Unable to connect Google payment service C " + code, null);
            }
        } else {
            code = querySubsDetail(parameter.getSkuID());
            if (code != 0) {
                abortConsume(2, 22006, code, 0, 0, "(SUBS) The call to query the list of subscribed items failed B " + code, null);
            }
        }
    }

    /**
     * Launches the Google purchase screen, with paymentType false for an in-app product and true
     * for a subscription. Both need the sku in the in-app detail cache (131001 otherwise) and copy
     * the caller's payload into the internal parameter. Returns 11 when a core object is missing,
     * else the helper's launch result.
     */
    @Override
    public int purchase(boolean paymentType, Activity activity, PayParameters parameter) {
        if (chekCoreNullParameters(444016)) {
            return 11;
        }
        if (!paymentType) {
            SkuDetail skuDetail = findSkuDetail(parameter.getSkuID());
            if (skuDetail == null) {
                return 131001;
            }
            SkuDetails skuDetailOrigin = (SkuDetails) skuDetail.getOrigin();
            this.parameter.setPayLoad(parameter.getPayLoad());
            // Here parameter is the PayParameters argument; this.parameter is the internal
            // GoogleParameter passed to the helper.
            code = helper.purchaseInApp(this.parameter, activity, parameter.getSkuID(), parameter.getPayLoad(), skuDetailOrigin);
        } else {
            SkuDetail skuDetail = findSkuDetail(parameter.getSkuID());
            if (skuDetail == null) {
                return 131001;
            }
            SkuDetails skuDetailOrigin = (SkuDetails) skuDetail.getOrigin();
            this.parameter.setPayLoad(parameter.getPayLoad());
            // The subscription launches with the internal parameter's product id rather than the
            // argument's sku.
            code = helper.purchaseSubscription(this.parameter, activity, this.parameter.getProductId(), null, skuDetailOrigin, null);
        }
        return code;
    }

    /**
     * Starts the subscription detail query and returns 0. Returns 103 for a missing core object,
     * -1 for an empty sku, -2 when not initialized, -3 when subscriptions are unsupported, and -10
     * when the query call fails. The callback goes on to continuePrepareSubscription.
     */
    public int querySubsDetail(String skuId) {
        if (chekCoreNullParameters(444009)) {
            return 103;
        }
        if (TextUtils.isEmpty(skuId)) {
            return -1;
        }
        if (!payContext.isInitPayMgr) {
            return -2;
        }
        if (!helper.isSubscriptionSupported()) {
            return -3;
        }
        List<String> skuIds = new ArrayList();
        skuIds.add(skuId);
        code = helper.querySubsSkuDetails(skuIds, GPPayManagerImpl.this, new GoogleBillingManager.SkuDetailsCallback() {
            @Override
            public void onSkuDetails(int resultCode, String type, List<SkuDetails> skuDetails, Object msgs) {
                // The first detail is stored. The flow continues only when mSubsSkuDetail matches
                // the requested sku; otherwise it reports 23003.
                SkuDetails skuDetailFirst = skuDetails.get(0);
                parameter.setSkuDetails(skuDetailFirst);
                if (mSubsSkuDetail == null || !skuId.contentEquals(mSubsSkuDetail.getSku())) {
                    abortConsume(2, 23003, resultCode, 0, 0, "(SUBS) The subscription details querying do not match the current information ", null);
                    return;
                }
                continuePrepareSubscription(skuId);
            }

            @Override
            public void onError(int errorType, int responseCode, String message, String detail, Object msgs) {
                if (responseCode == 0) {
                    abortConsume(2, 23002, responseCode, 0, 0, "(SUBS) Unable to query the corresponding subscription details from Google service " + responseCode, null);
                }
                // A query error with a message reports 23001; one without a message reports 23010
                // with both codes.
                if (message != null) {
                    abortConsume(2, 23001, responseCode, 0, 0, "(SUBS) The error was returned from Google's query subscription details " + responseCode, null);
                } else {
                    abortConsume(2, 23010, errorType, responseCode, 0, "(SUBS) Failed to query subscription details from Google " + errorType + "," + responseCode, null);
                }
            }
        });
        if (code != 0) {
            return -10;
        }
        return 0;
    }

    /**
     * Looks for an unfinished subscription of skuId at Google and, for the first match, fills
     * parameter's ids and user id from its payload. Returns 1 once the match is sent to the server
     * consume and 0 when nothing matches. Returns -1 for bad input or a missing core object, -2
     * for a failed query, -10 when the payload has no verify code, and -11 on a VIP account.
     */
    public int queryUnFinishSubscription(String skuId) {
        if (skuId == null || skuId.isEmpty()) {
            return -1;
        }
        if (chekCoreNullParameters(444010)) {
            return -1;
        }
        List<Purchase> purchases = new ArrayList();
        int result = helper.querySubsPurchases(purchases);
        if (result == 0) {
            if (purchases.isEmpty()) {
                endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
                return 0x0;
            } else {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purcahaseTemp = (Purchase) purchases.get(i);
                    if (purcahaseTemp != null && skuId.contentEquals(purcahaseTemp.getSkus().get(0))) {
                        UidCodePayload uidCodePayload = new UidCodePayload(purcahaseTemp);
                        // Payload source as in the repair loop: the purchase's developer payload,
                        // else parameter's payload, else the account identifiers.
                        if (TextUtils.isEmpty(purcahaseTemp.getDeveloperPayload())) {
                            if (!TextUtils.isEmpty(parameter.getPayLoad())) {
                                uidCodePayload.parse(parameter.getPayLoad());
                            } else {
                                AccountIdentifiers mAccountIdentifiers = purcahaseTemp.getAccountIdentifiers();
                                String gamePwd = mAccountIdentifiers.getObfuscatedAccountId();
                                mAccountIdentifiers.getObfuscatedProfileId();
                                if (TextUtils.isEmpty(gamePwd)) {
                                    String junk = "{\"c\":{\"v\":\"1\"},\"i\":\"\",\"s\":{\"c\":\"" + gamePwd + "\",\"v\":\"\"}}";
                                    uidCodePayload.parse(junk);
                                    parameter.setPayLoad(junk);
                                }
                            }
                        } else {
                            parameter.setPayLoad(purcahaseTemp.getDeveloperPayload());
                        }
                        // The ids are filled before the checks below, so parameter holds the
                        // matched purchase even when -10 or -11 is returned.
                        parameter.setServerOrderID(uidCodePayload.verifyCode);
                        parameter.setSDKTransID(purcahaseTemp.getOrderId());
                        parameter.setServerStransID(null);
                        parameter.setGpOrderId(purcahaseTemp.getOrderId());
                        parameter.setSkuID(purcahaseTemp.getSkus().get(0));
                        parameter.setProductId(purcahaseTemp.getSkus().get(0));
                        parameter.setServer_order_id(uidCodePayload.verifyCode);
                        parameter.setTransactionID(purcahaseTemp.getOrderId());
                        parameter.setCurrentUserId(uidCodePayload.userId);
                        if (TextUtils.isEmpty(uidCodePayload.verifyCode)) {
                            return -10;
                        } else if (parameter.getIsVip()) {
                            return -11;
                        } else {
                            // Server consume with the subscription flag true; its result lands in
                            // code.
                            code = mCallPayFromServer.consumeOrdersFromServer(true, parameter, GPPayManagerImpl.this);
                            endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
                            if (result != 0) {
                                return -13;
                            }
                            return 1;
                        }
                    }
                }
                endStep(true, 0x0, 0x0, 0x0, 0x0, null, null, parameter);
                return 0x0;
            }
        }
        return -2;
    }


    @Override
    public void refreshCommoditys(Object object, StatusCallback statusCallback) {
        // The object is cast to a list without a type check, and the callback is stored before the
        // list is checked.
        List<Object> commoditys = (List<Object>) object;
        if (statusCallback == null) {
            errorCallBack(330000, 300002, "查询监听是null", null, null);
            return;
        }
        this.mQueryInventoryFinished = statusCallback;
        // A null or empty list reports 330001 to the callback, and a missing helper reports
        // 330002, each with a 300002 error.
        if (object == null || commoditys.size() <= 0) {
            statusCallback.onStatus(330001, "Commodity is null" + 300002);
            errorCallBack(330000, 300002, "Commodity is null", null, null);
            return;
        }
        if (helper == null) {
            statusCallback.onStatus(330002, "google helpe is null" + 100031);
            errorCallBack(330000, 300002, "google helpe is null", null, null);
            return;
        }
        if (chekCoreNullParameters(444002)) {
            errorCallBack(330000, 300203, "payContext and parameter is null", null, null);
            return;
        }
        // Stored so that a connection callback can run the refresh later.
        parameter.setCommodityLsit(commoditys);
        // When not ready, the helper is released, the in-app listener registered and the helper
        // reconnected; the refresh then runs from onClientSucceeded or onClientFailed. A failed
        // connect reports 330000; the init result is overwritten by the connect result.
        if (helper.checkReady() != 0 || !payContext.isInitPayMgr) {
            helper.release();
            registerStateListener(true);
            code = helper.initClient();
            code = helper.connect(GPPayManagerImpl.this, clineNumber);
            if (code != 0) {
                statusCallback.onStatus(330000, "google 链接失败" + code);
                errorCallBack(330000, 300002, "google 链接失败", null, null);
                return;
            }
        } else {
            continueRefreshCommoditys(commoditys, statusCallback);
        }
    }

    /**
     * Starts repairing unfinished orders. isRepairPurchasesMode false switches on repair consume
     * mode, which limits repair to in-app purchases. Returns -1 for a missing core object, else 0.
     */
    @Override
    public int repairUnFinishOrders(boolean isRepairPurchasesMode) {
        if (!beginPayment(true)) {
            return 0x0;
        }
        if (chekCoreNullParameters(444006)) {
            return -1;
        }
        if (!isRepairPurchasesMode) {
            mIsRepairConsumeMode = true;
            parameter.setIsRepairConsumeMode(true);
        }
        // When not ready, checkingIncomplete is set so that onClientSucceeded starts the repair,
        // and the helper is released and re-initialized. A failed init reports 11004 and sets the
        // disconnect code to 11003.
        if (helper.checkReady() != 0 || !payContext.isInitPayMgr) {
            registerStateListener(true);
            payContext.checkingIncomplete = true;
            helper.release();
            code = helper.initClient();
            if (code != 0) {
                clineError = 11002;
                clineMsg = "(REPAIR) Unable to connect Google payment service A ";
                disClineMsg = "(REPAIR) Unable to connect Google payment service B 0";
                disClineError = 11003;
                abortConsume(1, 11004, code, 0, 0, "(REPAIR) Unable to connect Google payment service C " + code, null);
            }
        } else {
            continueRepairUnFinishOrders();
        }
        return 0x0;
    }

    /**
     * Starts an in-app purchase for commodity. It resets the repair and payment flags on parameter
     * and reports the start with the cached price and currency when the detail is known. It then
     * reconnects if needed and continues. Returns -1 for a missing core object, 101 for a null
     * commodity, else 0.
     */
    @Override
    public int startConsume(Commodity commodity) {
        if (chekCoreNullParameters(444001)) {
            return -1;
        }
        parameter.setIsRepairConsumeMode(false);
        parameter.isCreateRepairConsumeMode = false;
        parameter.mIsSilenceRepairConsumeMode = false;
        parameter.setIsStopPayment(true);
        parameter.isCreatePay = true;
        parameter.setPayLoad(null);
        beginStep(0x2);
        if (commodity == null) {
            abortConsume(1, 12990, 0, 0, 0, "(INAPP)Commodity is null", null);
            return 101;
        }
        parameter.setCommodity(commodity);
        SkuDetail skuDetail = findSkuDetail(commodity.mSkuId);
        if (skuDetail != null) {
            // With a cached detail the report carries price micros and currency code; otherwise it
            // carries the commodity's own money and description.
            beginPayment(commodity.mSkuId, "" + skuDetail.getPriceMicros(), commodity.mGold, skuDetail.getCurrencyCode());
        } else {
            beginPayment(commodity.mSkuId, commodity.mMoney, commodity.mGold, commodity.mMoneyDesc);
        }
        if (skuDetail != null) {
            parameter.setPriceMicros("" + skuDetail.getPriceMicros());
            parameter.setCurrencyCode(skuDetail.getCurrencyCode());
            parameter.setmGold(commodity.mGold);
        } else {
            parameter.setmMoney(commodity.mMoney);
            parameter.setmGold(commodity.mGold);
            parameter.setmMoneyDesc(commodity.mMoneyDesc);
        }
        parameter.setInAppSkuDetail(skuDetail);
        if (mContext == null || helper == null) {
            abortConsume(1, 13001, 0, 0, 0, "(INAPP) Google play service need context and helper!", null);
            return 0x0;
        }
        // isStartPay lets onClientSucceeded resume this purchase after the reconnect; a failed
        // connect reports 13005.
        if (helper.checkReady() != 0 || !payContext.isInitPayMgr) {
            payContext.isStartPay = true;
            registerStateListener(true);
            helper.initClient();
            clineError = 13003;
            disClineMsg = "(INAPP) Unable to connect Google payment service B 0";
            disClineError = 13003;
            clineMsg = "(INAPP) Unable to connect Google payment service A ";
            int connectResult = helper.connect(GPPayManagerImpl.this, clineNumber);
            if (connectResult != 0) {
                abortConsume(1, 13005, connectResult, 0, 0, "(INAPP) Unable to connect Google payment service C " + connectResult, null);
            }
        }
        // This also runs right after a reconnect has started; continueConsumeInApp then reports
        // 14002 or 14003 while the helper is not ready.
        if (parameter.getInAppSkuDetail() != null) {
            continueConsumeInApp(commodity);
        } else {
            startQuerySkudetail(commodity);
        }
        return 0x0;
    }

}
