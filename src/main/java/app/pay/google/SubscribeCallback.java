/*
 * Handles the result of a Google Play subscription purchase for one GPPayManagerImpl and its
 * shared GoogleParameter. It checks the callback context, the billing code, the result data, and
 * that the first purchase's first SKU equals the pending SKU. It then stores the purchase in
 * parameter, has the server consume it, records the Google order id and reports the step through
 * endStep. Rejections go to abortConsume with 2 as the first argument and a distinct code per
 * case.
 */
package app.pay.google;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zentetec.google.GPPayManagerImpl;
import com.zentetec.google.parameter.GoogleParameter;

import app.pay.response.BillingResponse;
import app.pay.server2.ServerPayCallback;

import java.util.List;

/**
 * 订阅支付回调
 */
public class SubscribeCallback implements ServerPayCallback.PurchaseUpdateListener {

    public GoogleParameter parameter;

     public GPPayManagerImpl payManager;

    public SubscribeCallback(GoogleParameter parameter , GPPayManagerImpl payManager ){
        this.parameter = parameter;
        this.payManager = payManager;
    }

    @Override
    public void onPurchaseSucceeded(String tag, int responseCode, BillingResponse billingResult, Context context, Object mPurchaseUpdateContext) {
			if( payManager == null ){
				return;
			}
             // Unlike the consumable flow, a null parameter is also rejected here, since the SKU
             // check below reads it.
             if( context ==null || parameter == null ||
				 payManager.mCallPayFromServer == null||
					 ! payManager.equals( mPurchaseUpdateContext ) ){
                payManager.abortConsume(2, 27001L,responseCode,0,0,
						"(SUBS) Google subscribe product callback error, Inconsistent object context",null);
                return;
            }

			if (responseCode != BillingClient.BillingResponseCode.OK) {
                payManager.abortConsume(2, 27002L,responseCode,0,0,
                        "(SUBS) Google subscribe product callback error, Error Response Code "+responseCode,null);
                return;
			} else if(  billingResult == null || billingResult.getData() == null ){
                payManager.abortConsume(2, 27003L,responseCode,0,0,
                        "(SUBS) Google subscribe product callback error, Invalid subscription order list.",null);
                return;
            }else{
				@SuppressWarnings("unchecked")
				List<Purchase> purchases = (List)billingResult;
				Purchase p = purchases.get(0);
				if( p == null ){
                    payManager.abortConsume(2, 27004L,responseCode,0,0,
                            "(SUBS) Google subscribe product callback error, Invalid subscription information.",null);
					return;
				}
				String skuId = p.getSkus().get(0);
				// An empty SKU on either side, or a mismatch with the pending SKU, aborts with
				// 27005 before parameter is changed.
				if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty( parameter.getPendingSkuID()) ||
						! skuId.contentEquals( parameter.getPendingSkuID())) {
                    payManager.abortConsume(2, 27005L,responseCode,0,0,
                            "(SUBS) Google subscribe product callback error, Subscription information is inconsistent.",null );
					return;
				}
				///////////////////////订阅回调开始

				parameter.setPurchase(p);
				parameter.setSkuID(skuId);
				// Set to false before parameter is handed to the server call.
				parameter.setIsCreateRepairConsumeMode( false);
				parameter.setGpOrderId(p.getOrderId());// 谷歌ID

				// Here the server call runs before setSDKTransID and endStep, the reverse of the
				// consumable flow, and it passes true where that flow passes false.
				int payJson = payManager.mCallPayFromServer.consumeOrdersFromServer( true, parameter, payManager );

				parameter.setSDKTransID(p.getOrderId());
				// endStep runs even when the server call failed, so a failure reports the step and
				// then aborts with 27006.
				payManager.endStep(true, 0, 0, 0, 0, null, null, parameter);
				if (payJson != 0) {
                    payManager.abortConsume(2, 27006L,responseCode,payJson,0,
                            "(SUBS) The call to consume subscriptions from the server failed "+payJson,null);
				}
				///////////////////////////订阅结束

			}

    }

    @Override
    public void onPurchaseFailed(String tag, int responseCode, BillingResponse data, Object responseExt, Object mPurchaseUpdateContext) {
			// Every failure aborts with 27010 and data's code, so data must be non-null; the local
			// copy keeps the null check and the call on one reference.
			GPPayManagerImpl payManager1 = payManager;
     		if( payManager1 != null ){
			 payManager1.abortConsume(2, 27010L,responseCode,data.getCode(),0,
					 "(SUBS) Unable to subscribe products from Google "+data.getCode()+","+responseCode,null);
			}
    }
}
