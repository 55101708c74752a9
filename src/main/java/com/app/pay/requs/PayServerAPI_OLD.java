/*
 * Builds and sends the older server API's payment and subscription requests. Each public static
 * entry point checks its required arguments and wraps the caller's PayServerAPI_NEW.ResultCallback
 * in an app.net.callback.ResultCallback that forwards only when the caller's callback is non-null.
 * It then builds a nested request object and hands it to HttpManager. Each request type takes its
 * URL from getBaseUrl plus a fixed path, writes a form-style POST body and parses the reply into
 * PayServerAPI_NEW.ResponseWrapper with a typed result object. The Base64 and URL helpers return
 * null on empty input and are used while bodies are built.
 */
package com.app.pay.requs;

import android.text.TextUtils;
import android.util.Base64;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.riskcontrol.TDManger;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.hostcheck.HostUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class PayServerAPI_OLD {

	public final static String PRODUCT_ID = "product_id";

	/**
	 * Returns null for null or empty input, and also when the UTF-8 bytes or the decoded bytes are
	 * empty; for example "YWJj" decodes to "abc". The encoding catch blocks only log, so result
	 * stays null if the final conversion throws.
	 */
	public static final String getBase64DecodedContent(String value) {
		if (TextUtils.isEmpty(value))
			return null;

		byte[] sourceBytes = null;
		try {
			sourceBytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (sourceBytes == null || sourceBytes.length <= 0)
			return null;

		byte[] decodeBytes = Base64.decode(sourceBytes, Base64.DEFAULT);
		if (decodeBytes == null || decodeBytes.length <= 0)
			return null;

		String result = null;
		try {
			result = new String(decodeBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Base64.DEFAULT wraps long output and ends it with a newline, so "abc" becomes "YWJj\n";
	 * ConfirmOrderRequest URL-encodes this result before putting it in a body.
	 */
	public static final String getBase64EncodedContent(String value) {
		if (TextUtils.isEmpty(value))
			return null;

		byte[] sourceBytes = null;
		try {
			sourceBytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (sourceBytes == null || sourceBytes.length <= 0)
			return null;

		String result = Base64.encodeToString(sourceBytes, Base64.DEFAULT);
		if (TextUtils.isEmpty(result))
			return null;
		else
			return result;
	}

	/**
	 * Uses HostUrls.getApiUrl() when FeatureFlags.enabled is false and ServerUrls.apiBase()
	 * otherwise. Every URL getter below appends its fixed path to this value, and the flag is read
	 * on each call, so a change applies to the next request whose URL is asked for.
	 */
	private final static String getBaseUrl() {
		if (!FeatureFlags.enabled) {
			return HostUrls.getApiUrl();
		}
		return ServerUrls.apiBase();
	}

	public final static String getConfirmOrderUrl() {
		return getBaseUrl() + "/Pay/paymentCallback";
	}

	public final static String getConfirmSubsOrderUrl() {
		return getBaseUrl() + "/subscribe/verify";
	}

	public final static String getCreateOrderUrl() {
			return getBaseUrl() + "/Pay/order";
	}

	public final static String getCreateSubsOrderUrl() {
		return getBaseUrl() + "/subscribe/create";
	}

	public final static String getQueryOrderDetailsUrl() {
		return getBaseUrl() + "/Pay/getCode";
	}

	/**
	 * URL-encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". Returns null for null or empty
	 * input, and a StringBuilder that appends that null writes the text null.
	 */
	public static final String getUrlEncodedContent(String content) {
		if (TextUtils.isEmpty(content))
			return null;

		String result = null;
		try {
			result = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns -1, -2 or -3 for the first empty value among productId, signed_data and signature,
	 * checked in that order, and sends nothing in that case. Otherwise it queues the request and
	 * returns 0, and the server outcome arrives later through callback. transactionId and orderId
	 * are not checked.
	 */
	public static int consumeOrder(
					String productId,
					String signed_data,
					String signature,
					String transactionId,
					String orderId,
					final PayServerAPI_NEW.ResultCallback callback
			) {
		if(TextUtils.isEmpty(productId)) {
			return -1;
		}else if(TextUtils.isEmpty(signed_data)) {
			return -2;
		}else if(TextUtils.isEmpty(signature)) {
			return -3;
		}

		// Adapts the caller's PayServerAPI_NEW.ResultCallback to the app.net ResultCallback that
		// the request expects; with a null callback the result is dropped.
		ResultCallback wrapCb = new ResultCallback() {
			@Override
			public void onResult(int resultCode, Object resultObj) {
				if (callback != null) {
					callback.onResult(resultCode, resultObj);
				}
			}
		};

		ConfirmOrderRequest httpMsg = new ConfirmOrderRequest(
				productId,
				signed_data,
				signature,
				transactionId,
				orderId,
				wrapCb
		);
		HttpManager.getInstance().send(httpMsg);

		return 0;
	}

	/**
	 * Only code is required and gives -1 when empty; an empty receipt is still sent.
	 */
	public static int consumeSubsOrder(String code, String receipt, final PayServerAPI_NEW.ResultCallback callback) {
		if (TextUtils.isEmpty(code)) {
			return -1;
		}
		ResultCallback wrapCb = new ResultCallback() {

			@Override
			public void onResult(int resultCode, Object resultObj) {

				if (callback != null) {
					callback.onResult(resultCode, resultObj);
				}
			}

		};
		ConfirmSubsOrderRequest httpMsg = new ConfirmSubsOrderRequest(code, receipt, wrapCb);
		HttpManager.getInstance().send(httpMsg);
		return 0;
	}

	/**
	 * Returns -1 without sending when productId is empty, otherwise 0 once the request is queued.
	 */
	public static int createOrder(
					String productId,
					final PayServerAPI_NEW.ResultCallback callback,
					String orderId
			) {
		if(TextUtils.isEmpty(productId)) {
			return -1;
		}

		ResultCallback wrapCb = new ResultCallback() {
			@Override
			public void onResult(int resultCode, Object resultObj) {
				if (callback != null) {
					callback.onResult(resultCode, resultObj);
				}
			}
		};

		CreateOrderRequest httpMsg = new CreateOrderRequest(productId, wrapCb);
		httpMsg.setOrderId(orderId);
		HttpManager.getInstance().send(httpMsg);

		return 0;
	}

	/**
	 * Returns -1 for an empty subs; subs becomes the product_id field of the body.
	 */
	static public int createSubsOrder(String subs, final PayServerAPI_NEW.ResultCallback callback, String orderId) {
		if (TextUtils.isEmpty(subs)) {
			return -1;
		}
		ResultCallback wrapCb = new ResultCallback() {

			@Override
			public void onResult(int resultCode, Object resultObj) {

				if (callback != null) {
					callback.onResult(resultCode, resultObj);
				}
			}

		};
		CreateSubsOrderRequest httpMsg = new CreateSubsOrderRequest(subs, wrapCb);
		httpMsg.setOrderId(orderId);
		HttpManager.getInstance().send(httpMsg);
		return 0;
	}

	/**
	 * productId and orderId are checked for emptiness (-1, then -2), but the request is built from
	 * transid alone.
	 */
	public static int queryOrderDetails(
					String productId,
					String orderId,
					String transid,
					final PayServerAPI_NEW.ResultCallback callback
			) {
		if(TextUtils.isEmpty(productId)) {
			return -1;
		}else if(TextUtils.isEmpty(orderId)) {
			return -2;
		}

		ResultCallback wrapCb = new ResultCallback() {
			@Override
			public void onResult(int resultCode, Object resultObj) {
				if (callback != null) {
					callback.onResult(resultCode, resultObj);
				}
			}
		};

		QueryOrderRequest httpMsg = new QueryOrderRequest(transid, wrapCb);
		HttpManager.getInstance().send(httpMsg);

		return 0;
	}

	/**
	 * Posts product_id and the build type to the create-order path; the reply counts as success
	 * only with status 200 and a data object.
	 */
	static public class CreateOrderRequest extends SessionManager.BaseSessionHttpMsg {
		public String productId;

		public CreateOrderRequest(String p_id, ResultCallback cb) {
			super(true);
			productId = p_id;
			setNeedCheckStatus(false);
			setCallback(cb);
		}

		public void setOrderId(String orderId){
		}

		@Override
		public String getBaseUrl() {
			return PayServerAPI_OLD.getCreateOrderUrl();
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			// Values are appended without URL encoding, giving for example product_id=p1&type=
			// followed by the build type.
			sb.append("product_id").append('=').append(productId);
			sb.append("&type").append('=').append(CalvaTraCommonFlavor.getBuildType());
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String rawContent) {
			if (TextUtils.isEmpty(rawContent)) {
				return 2;
			}
			// The wrapper and its OrderTransactionRef are stored before the checks, so a result
			// object is set on the failure paths too; the method returns 1 for success and 2
			// otherwise.
			PayServerAPI_NEW.ResponseWrapper response = new PayServerAPI_NEW.ResponseWrapper(rawContent);
			response.result = new OrderTransactionRef(response.data);
			setResultObject(response);
			if (200 != response.status) {
				return 2;
			}
			if (null == response.data) {
				return 2;
			}
			return 1;
		}
	}

	public static class OrderTransactionRef {
		public String productId;
		public String orderId;
		public String transactionId;

		/**
		 * With null data all three fields stay null; absent keys become empty strings through
		 * optString.
		 */
		public OrderTransactionRef(JSONObject data) {
			if (null != data) {
				productId = data.optString("product_id");
				orderId = data.optString("order_id");
				transactionId = data.optString("transaction_id");
			}
		}
	}

	/**
	 * Unlike CreateOrderRequest, the body sends the platform id as type and adds the TDManger
	 * black-box value. Success needs only status 200, so data may be null, and the OrderRef fields
	 * then stay null.
	 */
	static public class CreateSubsOrderRequest extends SessionManager.BaseSessionHttpMsg {
		public String productId;

		public CreateSubsOrderRequest(String p_id, ResultCallback cb) {
			super(true);
			productId = p_id;
			setNeedCheckStatus(false);
			setCallback(cb);
		}

		public void setOrderId(String orderId){
		}

		@Override
		public String getBaseUrl() {
			return PayServerAPI_OLD.getCreateSubsOrderUrl();
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			sb.append("type");
			sb.append('=');
			sb.append(CalvaTraCommonFlavor.getPlatformId());
			sb.append("&product_id");
			sb.append('=');
			sb.append(productId);
			sb.append("&zenbedex_black_box");
			sb.append('=');
			sb.append(TDManger.getBlackBox());
			return sb.toString();
		}

		@Override
		public int onRawResultContent(String rawContent) {
			if (TextUtils.isEmpty(rawContent)) {
				return 2;
			}
			PayServerAPI_NEW.ResponseWrapper response = new PayServerAPI_NEW.ResponseWrapper(rawContent);
			response.result = new OrderRef(response.data);
			setResultObject(response);
			if (200 != response.status) {
				return 2;
			}
			return 1;
		}
	}

	public static class OrderRef {
		public String productId;
		public String orderId;

		public OrderRef(JSONObject data) {
			if (null != data) {
				productId = data.optString("product_id");
				orderId = data.optString("order_id");
			}
		}
	}

	/**
	 * Success needs status 200 alone, and the result object is the bare ResponseWrapper with no
	 * typed result set.
	 */
	static public class ConfirmSubsOrderRequest extends SessionManager.BaseSessionHttpMsg {
		public String code;
		public String receipt;

		public ConfirmSubsOrderRequest(String codeString, String receiptString, ResultCallback cb) {
			super(true);
			code = codeString;
			receipt = receiptString;
			setNeedCheckStatus(false);
			setCallback(cb);
		}

		@Override
		public String getBaseUrl() {
			return PayServerAPI_OLD.getConfirmSubsOrderUrl();
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			sb.append("code").append('=').append(code);
			// Only the receipt is URL-encoded. An empty receipt makes getUrlEncodedContent return
			// null, which is sent as receipt=null.
			sb.append("&").append("receipt").append('=').append(getUrlEncodedContent(receipt));
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String rawContent) {
			int status = 2;
			if (TextUtils.isEmpty(rawContent)) {
				return status;
			}
			PayServerAPI_NEW.ResponseWrapper response = new PayServerAPI_NEW.ResponseWrapper(rawContent);
			setResultObject(response);
			if (200 != response.status) {
				return status;
			}
			return 1;
		}

	}

	/**
	 * Looks up an order by transaction id for the current user; success needs status 200 and a
	 * data object.
	 */
	static public class QueryOrderRequest extends SessionManager.BaseSessionHttpMsg {
		public String transactionId;

		public QueryOrderRequest(String txId, ResultCallback cb) {
			super(true);
			transactionId = txId;
			setNeedCheckStatus(false);
			setCallback(cb);
		}

		@Override
		public String getBaseUrl() {
			return PayServerAPI_OLD.getQueryOrderDetailsUrl();
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			sb.append("transaction_id").append('=').append(transactionId);
			// uid is read from UserSession when the body is built, not when the request is
			// created.
			sb.append("&uid").append('=').append(UserSession.getInstance().getUserId());
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String rawContent) {
			if (TextUtils.isEmpty(rawContent)) {
				return 2;
			}
			PayServerAPI_NEW.ResponseWrapper response = new PayServerAPI_NEW.ResponseWrapper(rawContent);
			response.result = new OrderDetails(response.data);
			setResultObject(response);
			if (200 != response.status) {
				return 2;
			}
			if (null == response.data) {
				return 2;
			}
			return 1;
		}

	}

	//orderDetails
	public static class OrderDetails {
		/**
		 * Stays -1 only when data is null; otherwise optInt gives 0 for an absent or non-numeric
		 * status, which isSuccess counts as success.
		 */
		public int status = -1;
		public String orderId;

		public OrderDetails(JSONObject data) {
			if (null != data) {
				status = data.optInt("status");
				data.optString("uid");
				data.optString("product_id");
				orderId = data.optString("order_id");
				data.optString("transaction_id");
				data.optString("gold");
				data.optString("money");
			}
		}

		/**
		 * 0 means success and 2 means processing; any other value, including the -1 default, is
		 * neither.
		 */
		public boolean isSuccess() {
			return 0 == status;
		}

		public boolean isProcessing() {
			return 2 == status;
		}

	}

	//ConfirmOrderResponse
	public static class TransactionInfo {
		public TransactionInfo(JSONObject data) {
			if (null != data) {
				//Product ID
				data.optString("product_id");
				//Order ID
				data.optString("order_id");
				//Transaction ID
				data.optString("transaction_id");
				//Corresponding gold coin value
				data.optInt("increment_gold");
				//Gold coin value before payment
				data.optInt("pre_gold");
				//Gold coin value after paying
				data.optInt("total_gold");
				data.optInt("force_consume", 0);
			}
		}
	}

	//ConfirmOrderRequest
	public static class ConfirmOrderRequest extends SessionManager.BaseSessionHttpMsg {
		public String productId;
		public String signedData;
		public String signature;
		public String orderId;
		public String transactionId;
		/**
		 * Sent as the type field; nothing in this class changes it.
		 */
		public String type = "1";

		public ConfirmOrderRequest(
						String account,
						String signedData,
						String signature,
						String orderId,
						String transactionId,
						ResultCallback cb
				) {
			super(true);
			productId = account;
			this.signedData = signedData;
			this.signature = signature;
			this.orderId = orderId;
			// Encoded once here, while signedData and signature are encoded only when the body is
			// built.
			this.transactionId = getUrlEncodedContent(transactionId);
			setNeedCheckStatus(false);
			setCallback(cb);
		}

		@Override
		public String getBaseUrl() {
			return PayServerAPI_OLD.getConfirmOrderUrl();
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			// signedData is Base64-encoded and then URL-encoded, so "abc" is sent as YWJj%0A
			// because of the newline that Base64.DEFAULT adds.
			String signed_data = getBase64EncodedContent(signedData);
			StringBuilder sb = new StringBuilder();
			sb.append("type").append('=').append(type);
			sb.append("&").append("signed_data").append('=').append(getUrlEncodedContent(signed_data));
			sb.append("&").append("signature").append('=').append(getUrlEncodedContent(signature));
			// order_id and product_id are appended raw, with no encoding.
			sb.append("&").append("order_id").append('=').append(orderId);
			sb.append("&").append("transaction_id").append('=').append(transactionId);
			sb.append("&").append("product_id").append('=').append(productId);
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String rawContent) {
			if (TextUtils.isEmpty(rawContent)) {
				return 2;
			}
			PayServerAPI_NEW.ResponseWrapper response = new PayServerAPI_NEW.ResponseWrapper(rawContent);
			response.result = new TransactionInfo(response.data);
			setResultObject(response);
			// Success depends only on data being present; unlike the other request types, status
			// is not checked here.
			if (null == response.data) {
				return 2;
			}
			return 1;
		}
	}

}
