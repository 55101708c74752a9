/*
 * Implements the library's server pay callback; the behavior shown here is error reporting.
 * errorCallBack ends the current payment on the pay context, records its codes and passes a
 * PaymentResponse to the status listener, or logs the error when no listener is set. Setters
 * supply that context, listener and response callback, and the nested interfaces define the
 * callbacks GoogleBillingManager calls.
 */
package app.pay.server2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentetec.basepaylibrary.pay.base.PayContext;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.CallPayFromServer;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;
import com.zentetec.basepaylibrary.pay.listner.PaymentStatusListner;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;

import java.util.Collection;

import app.pay.callback.StatusCallback;
import app.pay.response.BillingResponse;
import app.pay.response.PaymentResponse;

public class ServerPayCallback implements PayFromServerCallBack {
    /**
     * Created on the first error and reused, so each report overwrites the previous message,
     * detail, data and code.
     */
    private PaymentResponse paymentResponse;
    public PayContext payContext;
    public CallPayFromServer mCallPayFromServer;
    public PaymentStatusListner mPaymentStatusListner;
    public Context mContext;
    /**
     * Set by initPay; when true, errorCallBack logs every error even after notifying a listener.
     */
    private boolean isDebug;
    @Override
    public int purchase(boolean isSubs, Activity activity, PayParameters params) {
        return 0;
    }

    public int initPay(Context context, boolean isDebug) {
        this.mContext=context;
        this.isDebug=isDebug;
        return -1;
    }

    public void refreshCommoditys(Object purchasePayload, StatusCallback callback) {

    }

    public int repairUnFinishOrders(boolean consumeAtOnce) {
        return -1;
    }

    public SkuDetail findSkuDetail(String productId) {
        return null;
    }

    public Collection<SkuDetail> getAllSkuDetails() {
        return null;
    }

    public void setPaymentStatusListner(PaymentStatusListner paymentStatusListner) {
        this.mPaymentStatusListner=paymentStatusListner;
    }

    @Override
    public int consumesOrder() {
        return 0;
    }

    public void setPayContext(PayContext payContext) {
        this.payContext = payContext;
    }

    @Override
    public void onError(int status, String errorTag) {

    }

    public void destroy() {

    }

    public void setResponseCallBack(CallPayFromServer mCallPayFromServer) {
        this.mCallPayFromServer=mCallPayFromServer;
    }

    /**
     * infoStatus is sent to the listener as the status and stored as payContext.rCode, while
     * errorCode becomes the response code and payContext.errorCode; isStartPay is cleared so the
     * payment counts as ended.
     */
    public void errorCallBack(int infoStatus,int errorCode,String message, String detail, Object data) {
        if (payContext != null) {
            payContext.isStartPay = false;
            payContext.rCode = infoStatus;
            payContext.errorCode=errorCode;
        }
        if (mPaymentStatusListner != null) {
            if (paymentResponse == null)
                paymentResponse = new PaymentResponse();
            paymentResponse.setMessage(message);
            paymentResponse.setDetail(detail);
            paymentResponse.setData(data);
            paymentResponse.setCode(errorCode);
            mPaymentStatusListner.onPaymentStatusListner(infoStatus, paymentResponse);
        } else {
            PayLogger.e(infoStatus + message + "" + errorCode);
        }
        if (isDebug) PayLogger.e(infoStatus + message + "" + errorCode);
        // Every error report ends by calling stopConsume.
        stopConsume();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public int startConsume(Commodity commodity) {
        return -1;
    }

    public void stopConsume() {
    }

    public void endPayment() {

    }

    private void stopSubscription() {

    }

    public void prepareSubscription(boolean beginPay, String out_trade_no) {

    }

    /**
     * Receives the outcome of GoogleBillingManager.connect: success, or failure after the last
     * retry, with the library code and BillingResult as extra, or a service disconnect.
     */
    public interface ClientConnectionListener {
        public void onClientSucceeded(int rCode, Object extra);
        public void onClientFailed(int rCode, Object extra);
        public void onServiceDisconnected();
    }

    /**
     * Registered per tag in GoogleBillingManager; fromWhere is that tag and status is the raw
     * library code, while result carries the mapped code and the purchase list.
     */
    public interface PurchaseUpdateListener {
        public void onPurchaseSucceeded(String fromWhere, int status, BillingResponse result, Context context, Object callbackTag);
        public void onPurchaseFailed(String fromWhere, int status, BillingResponse result, Object context, Object callbackTag);
    }
}
