/*
 * Sends three HTTP requests that read or change a host's message and push on/off settings. Each
 * static helper builds a message object whose constructor stores its arguments, sets the callback
 * and calls build(), then hands the object to HttpManager. Every message class supplies its URL
 * and its parameters, either as a plain map or as a signed query string, and parses the reply.
 * parseResponse returns 1 when the reply status is 200 and 2 otherwise, and attaches a result with
 * setResult: a NotifiSettingBO for the status read, or the reply's "code" string for the two set
 * calls.
 */
package com.cmcm.calvatra.setting;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifiManagerUtils {
	public static void setUserMessageOn(String uId, int type, String groupId, AsyncActionCallback callback) {
		SetUserMessageOn msg = new SetUserMessageOn(uId, type, groupId, callback);
		HttpManager.getInstance().sendRequest(msg);
	}

	public static void getAllPushStatus(String uId, AsyncActionCallback callback) {
		GetAllPushStatusMsg msg = new GetAllPushStatusMsg(uId, callback);
		HttpManager.getInstance().sendRequest(msg);
	}

	public static void setUserMessageOff(String uId, int type, String groupid, int startTime, int endTime, AsyncActionCallback callback) {
		SetUserMessageOff msg = new SetUserMessageOff(uId, type,groupid, startTime, endTime, callback);
		HttpManager.getInstance().sendRequest(msg);
	}

	public static class GetAllPushStatusMsg extends SessionManager.BaseSessionHttpMsg2 {

		public String id;

		public GetAllPushStatusMsg(String uId, AsyncActionCallback cb) {
			super(false);
			id = uId;
			setCallback(cb);
			build();
		}

		/**
		 * optInt reads missing flags as 0. A 200 reply without "data" still returns 1 but sets no
		 * result. Malformed JSON falls through to return 2.
		 */
		@Override
		public int parseResponse(String res) {
			try {
				JSONObject object = new JSONObject(res);
				int status = object.optInt("status");
				if (status == 200) {
					JSONObject data = object.optJSONObject("data");
					if (data != null) {
						NotifiSettingBO notifiSettingBO = new NotifiSettingBO();
						notifiSettingBO.followOff = data.optInt("followoff");
						notifiSettingBO.userOff = data.optInt("useroff");
						notifiSettingBO.greetOff = data.optInt("greetoff");
						notifiSettingBO.pushOff = data.optInt("pushoff");
						setResult(notifiSettingBO);
					}
					return 1;
				} else {
					return 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 2;

		}

		@Override
		public Map<String, String> getParams() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("hostid", id);
			return params;
		}

		/**
		 * Returns null because this request sends its host id through getParams rather than as a
		 * signed query.
		 */
		@Override
		public String getSignParams() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl() + "/converse/getHostidOffOnlist";
		}
	}

	public static class SetUserMessageOn extends SessionManager.BaseSessionHttpMsg2 {
		public String uId;
		public String type;
		public String rid;
		public SetUserMessageOn(String uId, int type, String roomid, AsyncActionCallback callback) {
			super(false);
			this.uId = uId;
			// Stored as a string so getSignParams can compare it with "2" and send it directly.
			this.type = String.valueOf(type);
			this.rid = roomid;
			setCallback(callback);
			build();
		}

		@Override
		public int parseResponse(String res) {
			try {
				JSONObject object = new JSONObject(res);
				// getInt and getJSONObject throw on missing keys, and the catch turns that into 2.
				// Unlike the status read, a 200 reply without data.code therefore fails.
				int status = object.getInt("status");
				if (status == 200) {
					JSONObject data = object.getJSONObject("data");
					setResult(data.getString("code"));
					return 1;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		public Map<String, String> getParams() {
			return null;
		}

		@Override
		public String getSignParams() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("hostid", uId);
			paramsMap.put("type", type);
			// The room id is sent only when type is 2.
			if (type.equals("2")) {
				paramsMap.put("rid", rid);
			}
			// Common parameters are merged last, so they overwrite any key of the same name set
			// above.
			HashMap<String, String> paramsMap2 = AppUtil.getCommonParams();
			if (paramsMap2 != null) {
				paramsMap.putAll(paramsMap2);
			}
			return SignatureGen.buildQuery(paramsMap);
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl() + "/converse/setUserMessageOn";
		}
	}

	public static class SetUserMessageOff extends SessionManager.BaseSessionHttpMsg2 {
		public String uId;
		public String type;
		public int startTime;
		public int endTime;
		public String rid;

		public SetUserMessageOff(String uId, int type, String roomid, int startTime, int endTime, AsyncActionCallback callback) {
			super(false);
			this.uId = uId;
			this.rid = roomid;
			this.type = String.valueOf(type);
			this.startTime = startTime;
			this.endTime = endTime;
			setCallback(callback);
			build();
		}

		@Override
		public int parseResponse(String res) {
			try {
				JSONObject object = new JSONObject(res);
				int status = object.getInt("status");
				if (status == 200) {
					JSONObject data = object.getJSONObject("data");
					setResult(data.getString("code"));
					return 1;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		public Map<String, String> getParams() {
			return null;
		}

		@Override
		public String getSignParams() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("hostid", uId);
			paramsMap.put("type", type);//type
			// Integer division truncates to whole hours; for example, a zone offset of +5:30 gives
			// 5.
			int offsetFromUtc = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (3600 * 1000);//时区差异
			int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET) / (3600 * 1000);//夏令时差异
			if (type.equals("3")) {
				// Converts local hours to UTC hours. For example, in UTC+8 with no daylight
				// saving, a start of 22 becomes 14 and a start of 2 becomes -6; values below zero
				// are sent unchanged.
				paramsMap.put("statstime", String.valueOf(startTime - offsetFromUtc - dstOffset));
				paramsMap.put("endtime", String.valueOf(endTime - offsetFromUtc - dstOffset));

			}
			if (type.equals("2")) {
				paramsMap.put("rid", rid);

			}
			HashMap<String, String> paramsMap2 = AppUtil.getCommonParams();
			if (paramsMap2 != null) {
				paramsMap.putAll(paramsMap2);
			}
			return SignatureGen.buildQuery(paramsMap);
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl() + "/converse/setUserMessageOff";
		}
	}


}
