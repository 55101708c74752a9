/*
 * Builds the HTTP requests that turn a host's message notifications on or off and that fetch that
 * host's notification-off flags. The two static helpers build a request object and pass it to the
 * shared HttpManager. Each request class supplies a URL under /converse/, its parameters, and a
 * parser that turns the JSON reply into a result plus a status of 1 for success or 2 for failure.
 * The on/off requests put their parameters in a signed query from getSignParams. The status
 * request sends hostid through getParams, and its reply fills a NotifiSettingBO.
 */
package com.cmcm.notification;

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
	public static void setUserMessageOn(String uId, int type, String rid, AsyncActionCallback cb) {
		SetUserMessageOn on = new SetUserMessageOn(uId, type, rid, cb);
		HttpManager.getInstance().send(on);
	}
	
	/**
	 * startTime and endTime are only sent when type is 3, and rid only when type is 2; see
	 * getSignParams.
	 */
	public static void setUserMessageOff(String uId, int type, String rid, int startTime, int endTime, AsyncActionCallback cb) {
		SetUserMessageOff off = new SetUserMessageOff(uId, type, rid, startTime, endTime, cb);
		HttpManager.getInstance().send(off);
	}

	public static class SetUserMessageOn extends SessionManager.BaseSessionHttpMsg2 {
		
		public String uId;
		/**
		 * type is kept as text because getSignParams compares it with "2" and sends it as a string
		 * value.
		 */
		public String type;
		public String rid;
		
		public SetUserMessageOn(String uId, int type, String rid, AsyncActionCallback cb) {
			super(false);
			this.uId = uId;
			this.type = String.valueOf(type);
			this.rid = rid;
			setCallback(cb);
			build();
		}
		
		/**
		 * The result is set only when status is 200 and data.code exists; 1 is returned then, 2
		 * otherwise.
		 */
		@Override
		public int parseResponse(String jsonString) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				// A missing status, data or code throws JSONException, which is caught and gives
				// 2; any status other than 200 also falls through to 2.
				if (obj.getInt("status") == 200) {
					JSONObject data = obj.getJSONObject("data");
					setResult(data.getString("code"));
					return 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		public String getSignParams() {
			HashMap<String, String> infos = new HashMap<String, String>();
			infos.put("hostid", uId);
			infos.put("type", type);
			if (type.equals("2")) {
				infos.put("rid", rid);
			}
			
			// Common params are merged last, so a key they share with hostid, type or rid
			// overwrites the value set above.
			HashMap<String, String> m = AppUtil.getCommonParams();
			if (m != null) {
				infos.putAll(m);
			}
			return SignatureGen.buildQuery(infos);
			
		}

		@Override
		public Map<String, String> getParams() {
			// Returns null; this request carries its parameters in the signed query built by
			// getSignParams.
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl()+"/converse/setUserMessageOn";
		}
		
		
	}
	
	public static class SetUserMessageOff extends SessionManager.BaseSessionHttpMsg2 {
		
		public String uId;
		public String type;
		public int startTime;
		public int endTime;
		public String rid;
		
		public SetUserMessageOff(String uId, int type, String rid, int startTime, int endTime, AsyncActionCallback cb) {
			super(false);
			this.uId = uId;
			this.rid = rid;
			this.type = String.valueOf(type);
			this.startTime = startTime;
			this.endTime = endTime;
			setCallback(cb);
			build();
		}
		
		/**
		 * Same contract as SetUserMessageOn: the result is set and 1 returned only on status 200.
		 */
		@Override
		public int parseResponse(String jsonString) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				if (obj.getInt("status") == 200) {
					JSONObject data = obj.getJSONObject("data");
					setResult(data.getString("code"));
					return 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		public String getSignParams() {
			HashMap<String, String> infos = new HashMap<String, String>();
			infos.put("hostid", uId);
			infos.put("type", type);
			// ZONE_OFFSET and DST_OFFSET are in milliseconds; integer division by 3,600,000
			// truncates to whole hours, so a +5:30 zone yields 5.
			int timeZone = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (1000*60*60);
			int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET) / (1000*60*60);
			// For type 3 the hours are shifted from local to UTC: startTime 22 in a UTC+8 zone
			// with no DST is sent as statstime 22 - 8 - 0 = 14.
			if (type.equals("3")) {
				infos.put("statstime", String.valueOf(startTime - timeZone - dstOffset));
				infos.put("endtime", String.valueOf(endTime - timeZone - dstOffset));
			}
			if (type.equals("2")) {
				infos.put("rid", rid);
			}
			HashMap<String, String> m = AppUtil.getCommonParams();
			if (m != null) {
				infos.putAll(m);
			}
			return SignatureGen.buildQuery(infos);
			
		}

		@Override
		public Map<String, String> getParams() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl()+"/converse/setUserMessageOff";
		}
		
		
	}
	
	/**
	 * The constructor is protected and does not set id, so id must be assigned before sending,
	 * since getParams sends it as hostid.
	 */
	public static class GetAllPushStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
		
		public String id;
		
		protected GetAllPushStatusMsg() {
			super(false);
		}
		
		@Override
		public int parseResponse(String jsonString) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// optInt gives 0 for a missing status, which leads to 2. On 200 the result is 1
				// even when data is absent; then no result is set, and absent flag keys read as 0.
				if (json.optInt("status") == 200) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						NotifiSettingBO result = new NotifiSettingBO();
						result.followOff = data.optInt("followoff");
						result.userOff = data.optInt("useroff");
						result.greetOff = data.optInt("greetoff");
						result.pushOff = data.optInt("pushoff");
						setResult(result);
					}
					return 1;
				} else {
					return 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return 2;
			}
		}

		@Override
		public String getSignParams() {
			// Returns null; hostid travels through getParams instead.
			return null;
		}

		@Override
		public Map<String, String> getParams() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("hostid", id);
			return params;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl() + "/converse/getHostidOffOnlist";
		}
		
	}
}
