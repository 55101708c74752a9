/*
 * Handles the result of a consumable Google Play purchase for one GPPayManagerImpl and the
 * GoogleParameter it shares with it. onPurchaseSucceeded checks the callback context, the billing
 * code, and that the first purchase's first SKU equals the pending SKU. It then resolves a payload
 * version through ConsumePayload, copies the purchase and an OrderId into parameter, reports the
 * step through endStep and asks the server to consume the order. Each rejection reaches
 * payManager.abortConsume with 1 as its first argument and its own code.
 */
package app.pay.google;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zentetec.google.GPPayManagerImpl;
import com.zentetec.google.parameter.GoogleParameter;

import app.pay.response.BillingResponse;
import app.pay.server2.ServerPayCallback;

import java.util.List;

/**
 * 消耗品支付回调
 */
public class ConsumeCallback implements ServerPayCallback.PurchaseUpdateListener {

	public GoogleParameter parameter;
	public GPPayManagerImpl payManager;

	public ConsumeCallback(GoogleParameter parameter , GPPayManagerImpl payManager){
		this.parameter = parameter;
		this.payManager = payManager;
	}

	@Override
	public void onPurchaseSucceeded(String tag, int responseCode, BillingResponse data, Context context, Object mPurchaseUpdateContext) {
		if( payManager == null ){
			return;
		}
		// Accepted only with a context, a server caller, and mPurchaseUpdateContext being this
		// same manager; a result meant for another manager instance aborts with 21001.
		if( context ==null ||
			payManager.mCallPayFromServer == null ||
				! payManager.equals( mPurchaseUpdateContext ) ){
			payManager.abortConsume(1, 21001L,responseCode,0,0,
					"(PURCHASE) Incorrect callback from Google consumption orders, Inconsistent object context " + responseCode, null);
			return;
		}
		if (responseCode != BillingClient.BillingResponseCode.OK) {
			payManager.abortConsume(1, 21002L,responseCode,0,0,
					"(PURCHASE) Incorrect callback from Google consumption orders, Error Response Code " + responseCode, null);
		}else{
			@SuppressWarnings("unchecked")
			List<Purchase> purchases = (List)data.getData();
			if (purchases == null || purchases.isEmpty()) {
				//消耗回调购买信息错误 失败 终止消耗状态
				payManager.abortConsume(1, 21003L,responseCode,0,0,
						"(PURCHASE) Incorrect callback from Google consumption orders, Invalid list of commodity consumption.", null);
			} else {
				Purchase p = purchases.get(0);
				int version = -1;
				if (p == null) {
					payManager.abortConsume(1, 21004L,responseCode,0,0,
							"(PURCHASE) Incorrect callback from Google consumption orders, Invalid consumer goods information.", null);
					return;
				}
				String skuId = p.getSkus().get(0);
				if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(parameter.getPendingSkuID()) &&
						skuId.contentEquals(parameter.getPendingSkuID())) {

					ConsumePayload ids = new ConsumePayload(p);
					version = ids.getVersion();
					if (!TextUtils.isEmpty(p.getDeveloperPayload()))//google回调
					{
					} else {
						String vir = parameter.getPayLoad();
						if (!TextUtils.isEmpty(vir)) {

							ids.parse(vir);
							version = ids.getVersion();
						} else {
							AccountIdentifiers accountIdentifiers = p.getAccountIdentifiers();
							if (null != accountIdentifiers) {
								vir = accountIdentifiers.getObfuscatedAccountId();
								accountIdentifiers.getObfuscatedProfileId();
								if (!TextUtils.isEmpty(vir)) {
									version = 1;
									// E.g. account id "abc" gives
									// {"c":{"v":"1"},"i":"","s":{"c":"abc","v":""}}, which
									// ConsumePayload reads back as version 1 with accountId "abc";
									// it is also saved in parameter.
									StringBuilder s = new StringBuilder();
									s.append("{");
									s.append("\"c\":{\"v\":\"" + version + "\"},");
									s.append("\"i\":" + "\"" + "" + "\",");
									s.append("\"s\":{\"c\":\"" + vir + "\",");// 商品购买者ID string
									s.append("\"v\":\"" + "" + "\"}");
									s.append("}");
									vir = s.toString();
									ids.parse(vir);
									parameter.setPayLoad(vir);
								}
							}
						}
					}

					parameter.setSDKTransID(p.getOrderId());// 谷歌的ID
					// The payload text becomes the transaction id, and it may be null or empty
					// when no payload was found.
					OrderId ids1 = OrderId.create(p.getSkus().get(0), ids.toString(), parameter.getServer_order_id());
					parameter.setPurchase(p);
					parameter.setOrderId(ids1);
					parameter.setGpOrderId(p.getOrderId());
					parameter.setSkuID(p.getSkus().get(0));
					parameter.setInAppPurchaseData(p.getOriginalJson());//原始票据
					parameter.setInAppPurchaseSignature(p.getSignature());//验证签名
					parameter.setServer_order_id(ids1.getOrderId());
					parameter.setPackName(p.getPackageName());//包名
					parameter.setTransactionID(ids1.getTransactionId());
					parameter.setPlVCode("" + version );

					////////////////////////////////////////通知消耗开始
					payManager.endStep(true, 0, 0, 0, 0, null, null, parameter);
					// Runs after endStep has received the filled parameter; a non-zero result
					// means the server did not complete the consumption.
					int payJson = payManager.mCallPayFromServer.consumeOrdersFromServer(false, parameter, payManager);
					if (payJson != 0) {// 服务器报错终止了
						// The abort code follows the version: 0 (no payload JSON) gives 21007, a
						// positive version gives 21008, and a negative one, e.g. -3 for a payload
						// without "c", gives 21009 with the payload text attached.
						if (version == 0) {
							payManager.abortConsume(1, 21007L,responseCode
									,payJson,0,"(PURCHASE) Call service complete order failure " + payJson, null);
						} else if (version > 0) {
							if (payJson != 0) {
								payManager.abortConsume(1, 21008L,responseCode
										,payJson,0, "(PURCHASE) An error occurred when calling the server consumption order interface. " + payJson, null);
							}
						} else {
							payManager.abortConsume(1, 21009L,responseCode
									,payJson,0, "(PURCHASE) Unknow Payload Version " + version, ids.toString());
						}
					}

//////////////////////////////通知结束
				} else {
					payManager.abortConsume(1, 21005L,responseCode,0,0,
							"(PURCHASE) Incorrect callback from Google consumption orders, Inconsistent commodity ID.", null);
				}
			}
		}
	}

	@Override
	public void onPurchaseFailed(String tag, int responseCode, BillingResponse data, Object responseExt, Object mPurchaseUpdateContext) {
		// Read once so that the null check and the calls use the same reference even if the public
		// field is reassigned.
		GPPayManagerImpl payManager0 = payManager;
		if( payManager0 == null ){
			return;
		}
		// An OK code still aborts, with 21010 and data's own code and message, so data must be
		// non-null here; any other code reuses 21002.
		if (responseCode == BillingClient.BillingResponseCode.OK) {
			payManager0.abortConsume(1, 21010L,responseCode,data.getCode(),0,
					"(PURCHASE) Failure to purchase goods from Google "+data.getCode()+","+responseCode, data.getMessage());
		} else {
			payManager0.abortConsume(1, 21002L,responseCode,0,0,
					"(PURCHASE) Incorrect callback from Google consumption orders, Error Response Code " + responseCode, null);
		}
	}
}
