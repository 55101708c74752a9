/*
 * Wraps the Play Billing client behind int-returning calls. 0 means the request was accepted, and
 * a nonzero value is an error code whose base (30000 to 90000, 71000 to 73000, 141000) marks the
 * operation. Calls must come in order: initClient builds the client, connect starts its
 * connection, and launches, queries and consumes then need checkReady to pass. Asynchronous
 * results return through SkuDetailsResponseHandler, ConsumeResponseHandler and the purchases
 * listener, which fans updates out to every listener registered by tag. Client access is guarded
 * by a lock on the class object, and getInstance shares a static instance until release clears it.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;
import com.zentetec.google.parameter.GoogleParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.pay.response.BillingResponse;
import app.pay.server2.ServerPayCallback;

public class GoogleBillingManager {
    /**
     * Shared manager handed out by getInstance and cleared by release.
     */
    public static GoogleBillingManager instance;

    /**
     * Built by initClient and set to null by release; other calls check it first, directly or
     * through checkReady or isClientNull.
     */
    public BillingClient billingClient;
    /**
     * True from startConnection until the setup or disconnect callback, so a second connect in
     * between returns 1001 instead of starting another connection.
     */
    public boolean connecting = false;
    public Context context;
    /**
     * Opaque object passed unchanged to every purchase-update listener.
     */
    public Object callbackTag;
    /**
     * Purchase-update listeners keyed by tag; onPurchasesUpdated2 calls all of them, and
     * addPurchaseListener keeps the first listener per tag.
     */
    public HashMap<String, ServerPayCallback.PurchaseUpdateListener> purchaseListeners = new HashMap<>();

    public GoogleBillingManager(Context context, Object callbackTag) {
        this.context = context;
        this.callbackTag = callbackTag;
    }

    public static GoogleBillingManager create(Context context, Object callbackTag) {
        GoogleBillingManager manager = new GoogleBillingManager(context, callbackTag);
        return manager;
    }

    /**
     * Context and tag take effect only on the first call, or the first call after release; later
     * calls return the existing manager and ignore the arguments.
     */
    public static GoogleBillingManager getInstance(Context context, Object callbackTag) {
        if (instance == null)
            instance = create(context, callbackTag);
        return instance;
    }

    /**
     * Returns 0 once an attempt has started, 1000 if initClient has not built the client, or 1001
     * while another attempt is pending; the real outcome arrives on the listener. A failed setup
     * is retried retryCount more times before onClientFailed, so retryCount 2 allows up to three
     * attempts.
     */
    public int connect(final ServerPayCallback.ClientConnectionListener listener, final int retryCount) {
        int initRet = 0;

        synchronized (GoogleBillingManager.class) {
            if (isClientNull()) {
                initRet = 1000;
                return initRet;
            }

            if (connecting) {
                initRet = 1001;
                return initRet;
            }

            if (billingClient == null) {
                initRet = 1002;
                return initRet;
            }

            connecting = true;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    int retCode;

                    // A missing result is treated as -1, which is never OK and so takes the
                    // failure branch.
                    if (billingResult == null)
                        retCode = -1;
                    else
                        retCode = billingResult.getResponseCode();

                    PayLogger.i("GPB_SERVICE_CONNECT_RESULT(" + retCode + ").");

                    // Cleared before any retry, otherwise the nested connect would see a pending
                    // attempt and return 1001.
                    connecting = false;

                    if (retCode != BillingClient.BillingResponseCode.OK) {
                        // Retry the connection until the retry count is used up
                        if (retryCount > 0) {
                            connect(listener, retryCount - 1);
                        } else if (listener != null) {
                            listener.onClientFailed(retCode, billingResult);
                        }
                    } else if (listener != null) {
                        listener.onClientSucceeded(retCode, billingResult);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect also clears the flag so a later connect can start again; the
                    // listener is told, but no retry is made here.
                    connecting = false;
                    PayLogger.e("GPB_SERVICE_DISCONNECTED!");
                    if (listener != null)
                        listener.onServiceDisconnected();
                }
            });
        }

        return 0;
    }

    /**
     * Launches an INAPP flow and turns a nonzero result into 80000 plus its magnitude: the
     * precondition -1004 becomes 81004, and a library response 7, mapped to 6007, becomes 86007.
     */
    public int purchaseInApp(GoogleParameter parameter, Activity activity, String productId,
                             String type, SkuDetails skuDetails) {
        int purchaseRet =
                launchBillingFlow(parameter, activity, productId, BillingClient.SkuType.INAPP, null, skuDetails, null);
        if (purchaseRet != 0)
            purchaseRet = 80000 + Math.abs(purchaseRet);
        return purchaseRet;
    }


    /**
     * Same scheme with base 90000; purchasesToken (its subscription update params) replaces an
     * existing subscription.
     */
    public int purchaseSubscription(GoogleParameter parameter, Activity activity, String productId,
                                    String oldProductId, SkuDetails skuDetails, String purchasesToken) {
        int purchaseRet = launchBillingFlow(parameter, activity, productId, BillingClient.SkuType.SUBS,
                oldProductId, skuDetails, purchasesToken);
        if (purchaseRet != 0)
            purchaseRet = 90000 + Math.abs(purchaseRet);
        return purchaseRet;
    }


    /**
     * Returns 0 once the purchase screen is launched; the final purchase result arrives later
     * through onPurchasesUpdated2. Codes -1001 to -1007 reject the arguments or a client that is
     * not ready. parameter must be non-null because its payload is read.
     */
    public final int launchBillingFlow(GoogleParameter parameter, Activity activity, String productId, String type,
                                  String oldProductId, SkuDetails skuDetails, String purchasesToken) {
        if (activity == null)
            return -1001;
        if (activity.isFinishing())
            return -1002;
        if (activity.isDestroyed())
            return -1003;
        if (productId == null || productId.isEmpty())
            return -1004;
        if (type == null || type.isEmpty())
            return -1005;
        if (skuDetails == null)
            return -1007;

        BillingFlowParams.Builder builder;
        int retCode = 0;
        // Readiness is checked and the flow is launched under the class lock that connect,
        // initClient and the query and consume calls also take.
        synchronized (GoogleBillingManager.class) {
            retCode = checkReady();
            if (retCode != 0)
                return -1006;

            builder = BillingFlowParams.newBuilder();

            // billing 4: the subscription being replaced is named by its purchase token only
            if (purchasesToken != null)
                builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchasesToken).build());
            builder.setSkuDetails(skuDetails);

            // When the payload parses to an account id and the parameter has a current user id,
            // both are attached to the flow as account and profile ids; otherwise neither is set.
            if (parameter.getPayLoad() != null) {
                ConsumePayload consumePayload = new ConsumePayload(null);
                consumePayload.parse(parameter.getPayLoad());
                // ACCOUNT
                if (!TextUtils.isEmpty(consumePayload.accountId) && !TextUtils.isEmpty(parameter.getCurrentUserId())) {
                    builder.setObfuscatedAccountId(consumePayload.accountId);
                    builder.setObfuscatedProfileId(parameter.getCurrentUserId());
                }
            }

            BillingFlowParams flowParams = builder.build();
            try {
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                retCode = result.getResponseCode();
                if (retCode == 0)
                    return retCode;

                // Library errors move into their own ranges: a negative code such as -1 becomes
                // 5001, and a positive one such as 7 becomes 6007.
                if (retCode < 0)
                    retCode = Math.abs(retCode) + 5000;
                else
                    retCode = retCode + 6000;
            } catch (Exception e) {
                e.printStackTrace();
                retCode = -1100;
            } catch (Throwable t) {
                t.printStackTrace();
                retCode = -1101;
            }
        }

        return retCode;
    }


    /**
     * Outcome of an asynchronous consume, sent from ConsumeResponseHandler with the sku, order id,
     * token and the caller's tag.
     */
    public static interface ConsumeCallback {
        public void onConsumeSucceeded(int consumeCode,
                                       String sku, String orderId, String purchaseToken, Object tag);

        public void onConsumeFailed(int errorCode,
                                    int resultCode,
                                    String debugMeg,
                                    String sku, String orderId, String purchaseToken, Object tag);
    }


    /**
     * Consumes the purchase held by parameter, which must carry one with at least one sku, because
     * only the first sku is reported. It returns 72000 or 72001 for a null parameter or callback,
     * a 71000-range code from consumeToken, or 0 when the consume is queued.
     */
    public int consumePurchase(GoogleParameter parameter, Object callTag, ConsumeCallback callback) {
        if (parameter == null)
            return 72000 + 000;
        if (callback == null)
            return 72000 + 001;
        int consumeRet = 0;
        Purchase purchase = parameter.getPurchase();
        String sku = purchase.getSkus().get(0);
        String orderId = purchase.getOrderId();
        String packageName = purchase.getPackageName();
        long purchaseTime = purchase.getPurchaseTime();
        String purchaseToken = purchase.getPurchaseToken();
        String signature = purchase.getSignature();
        String developerPayload = purchase.getDeveloperPayload();
        consumeRet = consumeToken(sku, orderId, purchaseToken, developerPayload, callTag, callback);
        if (consumeRet != 0) {
            return consumeRet;
        }
        return consumeRet;
    }

    /**
     * Returns 71000 for an empty token, 71001 without a callback and 71002 before initClient;
     * otherwise it queues the consume and returns 0, and the outcome reaches callback.
     */
    public final int consumeToken(String sku, String orderId, String purchaseToken, String developerPayload,
                             Object tag, ConsumeCallback callback) {
        if (purchaseToken == null || purchaseToken.isEmpty())
            return 71000;
        if (callback == null)
            return 71001;

        synchronized (GoogleBillingManager.class) {
            if (isClientNull())
                return 71002;

            // ConsumeResponseHandler is abstract, so an anonymous subclass that only delegates
            // carries the sku, order id, token and tag to the response.
            ConsumeResponseListener listener =
                    new ConsumeResponseHandler(sku, orderId, purchaseToken, tag, callback) {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            super.onConsumeResponse(billingResult, purchaseToken);
                        }
                    };

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();

            billingClient.consumeAsync(consumeParams, listener);

            return 0;
        }
    }

    /**
     * Results of querySkuDetails; errorCode is the handler's base plus 2000 or 2001, and
     * resultCode is the raw library code.
     */
    public static interface SkuDetailsCallback {
        public void onSkuDetails(int queryCode, String type, List<SkuDetails> detailsList, Object tag);

        public void onError(int errorCode, int resultCode, String debugMag, String type, Object tag);
    }

    /**
     * @param type               BillingClient.SkuType.INAPP or BillingClient.SkuType.SUBS
     * @param purchaseWholeInfor Tag handed back to the callback
     * @return 0 on success, otherwise an error code
     */
    public final int querySkuDetails(String type,
                                List<String> skuList, Object purchaseWholeInfor,
                                SkuDetailsCallback callback) {
        // Arguments are checked before the client: -1000 to -1003 mean bad input and -1010 a
        // client that is not ready; querySkuDetailsInApp turns -1002 into 31002.
        if (type == null || type.isEmpty())
            return -1000;
        if (!BillingClient.SkuType.INAPP.equals(type) && !BillingClient.SkuType.SUBS.equals(type))
            return -1001;
        if (skuList == null || skuList.isEmpty())
            return -1002;

        if (callback == null)
            return -1003;

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        if (params == null)
            return -1011;

        params.setSkusList(skuList).setType(type);

        synchronized (GoogleBillingManager.class) {
            int retCode = checkReady();
            if (retCode != 0)
                return -1010;

            SkuDetailsResponseListener listener =
                    new SkuDetailsResponseHandler(type, purchaseWholeInfor, callback);
            // Returns 0 as soon as the query is queued; details or errors reach callback through
            // SkuDetailsResponseHandler, with purchaseWholeInfor passed back as the tag.
            billingClient.querySkuDetailsAsync(params.build(), listener);

            return 0;
        }
    }

    /**
     * @param retPurchaseList Receives the purchases found
     * @return 0 on success, otherwise an error code
     */
    public final int queryPurchases(String type, List<Purchase> retPurchaseList) {
        if (type == null || type.isEmpty())
            return -1000;

        synchronized (GoogleBillingManager.class) {
            if (checkReady() != 0)
                return -1001;

            Purchase.PurchasesResult result = billingClient.queryPurchases(type);
            if (result == null)
                return -1002;

            int ret = result.getResponseCode();
            // A negative library code keeps only its magnitude and a positive one gets 2000 added,
            // so 7 becomes 2007 and, through queryInAppPurchases, 52007.
            if (ret != 0) {
                if (ret < 0)
                    ret = Math.abs(ret);
                else
                    ret = ret + 2000;
            } else {
                // Purchases are appended without clearing the caller's list, which must be
                // non-null whenever any purchase is returned.
                List<Purchase> list = result.getPurchasesList();
                if (list != null && !list.isEmpty()) {
                    retPurchaseList.addAll(list);
                }
            }
            return ret;
        }
    }

    /**
     * Public wrapper bases: 50000 for INAPP purchases, 30000 for INAPP details, 60000 for SUBS
     * purchases and 40000 for SUBS details, each added to the magnitude of the inner code.
     */
    public int queryInAppPurchases(List<Purchase> retPurchaseList) {
        int infoCode = queryPurchases(BillingClient.SkuType.INAPP, retPurchaseList);
        if (infoCode != 0)
            infoCode = 50000 + Math.abs(infoCode);
        return infoCode;
    }


    public int querySkuDetailsInApp(List<String> skuList, Object purchaseWholeInfor,
                                    SkuDetailsCallback callback) {
        int infoCode = querySkuDetails(BillingClient.SkuType.INAPP, skuList, purchaseWholeInfor, callback);
        if (infoCode != 0)
            infoCode = 30000 + Math.abs(infoCode);
        return infoCode;
    }

    public int querySubsPurchases(List<Purchase> retPurchaseList) {
        int infoCode = queryPurchases(BillingClient.SkuType.SUBS, retPurchaseList);
        if (infoCode != 0)
            infoCode = 60000 + Math.abs(infoCode);
        return infoCode;
    }

    public int querySubsSkuDetails(List<String> skuList, Object purchaseWholeInfor,
                                   SkuDetailsCallback callback) {
        int infoCode = querySkuDetails(BillingClient.SkuType.SUBS, skuList, purchaseWholeInfor, callback);
        if (infoCode != 0)
            infoCode = 40000 + Math.abs(infoCode);
        return infoCode;
    }

    /**
     * Ends the connection only if it is ready, then drops the client and the shared instance, so a
     * later getInstance builds a new manager that needs initClient and connect again.
     */
    public void release() {
        if (billingClient != null) {
            if (billingClient.isReady())
                billingClient.endConnection();
            billingClient = null;
        }

        if (instance != null)
            instance = null;
    }


    /**
     * One response object, created on the first update and reused for every later update and every
     * listener, so each update overwrites what listeners were given before.
     */
    public BillingResponse response;

    /**
     * Chooses the base used by getErrorBase: true gives 80000, false gives 90000.
     */
    public boolean inApp;

    /**
     * Receives every purchase update from the client listener. An OK code with purchases calls
     * onPurchaseSucceeded on each listener with response code 0. An OK code with no purchases, or
     * any other code, calls onPurchaseFailed with the base plus 2000, for example 82000 when inApp
     * is set. Updates that arrive while no listener is registered are logged and dropped.
     */
    public void onPurchasesUpdated2(int responseCode, @Nullable List<Purchase> purchases) {
        if (response == null)
            response = new BillingResponse();
        if (purchaseListeners == null || purchaseListeners.size() <= 0) {
            PayLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT LISTENER IS NULL!!!");
            return;
        }
        Iterator<Map.Entry<String, ServerPayCallback.PurchaseUpdateListener>> it = purchaseListeners.entrySet().iterator();
        int listenerCode = getErrorBase();
        response.setStatus(responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && !purchases.isEmpty()) {

                response.setCode(0);
                response.setData(purchases);
                while (it.hasNext()) {
                    Map.Entry<String, ServerPayCallback.PurchaseUpdateListener> entry = it.next();
                    entry.getValue().onPurchaseSucceeded(entry.getKey(), responseCode, response, context, callbackTag);
                }
            } else {
                PayLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT PURCHASE LIST IS NULL OR EMPTY!!!");

                response.setCode(listenerCode + 2000);
                response.setData(purchases);
                while (it.hasNext()) {
                    Map.Entry<String, ServerPayCallback.PurchaseUpdateListener> entry = it.next();
                    entry.getValue().onPurchaseFailed(entry.getKey(), responseCode, response, context, callbackTag);
                }
            }
        } else {
            PayLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") FAILED!!!");

            response.setCode(listenerCode + 2000);
            response.setData(purchases);
            while (it.hasNext()) {
                Map.Entry<String, ServerPayCallback.PurchaseUpdateListener> entry = it.next();
                entry.getValue().onPurchaseFailed(entry.getKey(), responseCode, response, context, callbackTag);
            }
        }
    }

    /**
     * A second listener under an existing tag is ignored; the first one registered for that tag
     * stays.
     */
    public void addPurchaseListener(String tag, ServerPayCallback.PurchaseUpdateListener listener) {
        if (purchaseListeners != null && purchaseListeners.get(tag) == null) {
            purchaseListeners.put(tag, listener);
        }
    }


    /**
     * Returns 141006 without a context, 141007 before initClient and 141008 before the connection
     * is ready; callers replace these with their own codes, such as -1006 or -1010.
     */
    public int checkReady() {
        if (context == null)
            return 141006;

        if (billingClient == null)
            return 141007;

        if (!billingClient.isReady())
            return 141008;

        return 0;
    }


    /**
     * Returns 0 if the listener map is null, otherwise 80000 or 90000 according to inApp.
     */
    public final int getErrorBase() {
        int code = 0;
        if (purchaseListeners == null)
            return code;
        if (inApp)
            code = 80000;
        else
            code = 90000;
        return code;
    }

    public boolean isClientNull() {
        synchronized (GoogleBillingManager.class) {
            boolean ret = false;
            if (billingClient == null)
                ret = true;
            return ret;
        }
    }


    /**
     * False when the client is missing or reports subscriptions as unsupported.
     */
    public boolean isSubscriptionSupported() {
        synchronized (GoogleBillingManager.class) {
            if (billingClient == null)
                return false;

            int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();

            if (responseCode != BillingClient.BillingResponseCode.OK)
                return false;
        }
        return true;
    }

    /**
     * Builds the client once and returns 0, or returns 141005 without a context; a second call
     * keeps the existing client. It does not connect, so connect must follow.
     */
    public int initClient() {
        int initRet = 0;

        if (context == null)
            return 141005;

        synchronized (GoogleBillingManager.class) {
            if (billingClient == null) {
                billingClient =
                        BillingClient.newBuilder(context)
                                .setListener(new PurchasesUpdatedListener() {
                                    @Override
                                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                                        int resoultCode;

                                        if (billingResult == null)
                                            resoultCode = -1;
                                        else
                                            resoultCode = billingResult.getResponseCode();
                                        billingResult.getDebugMessage();
                                        // Every purchase update, successful or not, is forwarded
                                        // with its response code.
                                        onPurchasesUpdated2(resoultCode, purchases);
                                    }
                                })
                                .enablePendingPurchases()
                                .build();
            }

        }
        return initRet;
    }

    /**
     * Turns a details result into one callback call: the list on success, or an error of base plus
     * 2000 for an OK code with no details, or base plus 2001 for a failed code.
     */
    public class SkuDetailsResponseHandler implements SkuDetailsResponseListener {
        public int baseCode;
        public String type;
        public Object payload;
        public SkuDetailsCallback callback;

        public SkuDetailsResponseHandler(String type, Object payload, SkuDetailsCallback callback) {
            baseCode = 0;
            this.type = type;
            this.payload = payload;
            this.callback = callback;

            // The base is 30000 for INAPP and 40000 for SUBS, matching querySkuDetailsInApp and
            // querySubsSkuDetails; any other type leaves 0, which querySkuDetails does not allow
            // through.
            if (BillingClient.SkuType.INAPP.contentEquals(type))
                baseCode = 30000;
            else if (BillingClient.SkuType.SUBS.contentEquals(type))
                baseCode = 40000;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            if (callback == null)
                return;

            int retCode;
            if (billingResult == null)
                retCode = -1;
            else
                retCode = billingResult.getResponseCode();

            if (retCode == 0) {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    callback.onSkuDetails(0, type, skuDetailsList, payload);
                } else {
                    callback.onError(baseCode + 2000, retCode, "RESPONSE QUERY DETAILS LIST IS EMPTY OR NULL", type, payload);
                }
            } else {
                callback.onError(baseCode + 2001, retCode, null, type, payload);
            }
        }
    }

    /**
     * Checks a consume response against the token that was sent. OK with no token reports 73000.
     * OK with a different token is only logged, and no callback is made. A failed code reports
     * 73001.
     */
    public abstract class ConsumeResponseHandler implements ConsumeResponseListener {
        public String sku;
        public String orderId;
        public String purchaseToken;
        public Object payload;
        public ConsumeCallback callback;

        public ConsumeResponseHandler(String sku, String orderId, String purchaseToken, Object payload, ConsumeCallback callback) {
            this.sku = sku;
            this.orderId = orderId;
            this.purchaseToken = purchaseToken;
            this.payload = payload;
            this.callback = callback;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String responseToken) {
            if (callback == null)
                return;

            int retCode;
            if (billingResult == null)
                retCode = -1;
            else
                retCode = billingResult.getResponseCode();

            if (retCode == 0) {
                if (responseToken == null || responseToken.isEmpty()) {
                    callback.onConsumeFailed(73000, retCode,
                            "GPB_CONSUME_RESPONSE BUT PURCHASE TOKEN IS EMPTY OR NULL!!!",
                            sku, orderId, purchaseToken, payload);
                    return;
                }

                if (!responseToken.contentEquals(purchaseToken)) {
                    PayLogger.e("GPB_CONSUME_RESPONSE BUT PURCHASE TOKEN IS DIFFERENT(" +
                            purchaseToken + "/" + responseToken + ")");
                    return;
                }

                callback.onConsumeSucceeded(retCode, sku, orderId, responseToken, payload);
            } else {
                // On failure, the sent token is reported when the response carries none, so the
                // callback can still identify the purchase.
                if (responseToken == null) {
                    responseToken = purchaseToken;
                }
                callback.onConsumeFailed(73001, retCode, null,
                        sku, orderId, responseToken, payload);
            }
        }
    }

}
