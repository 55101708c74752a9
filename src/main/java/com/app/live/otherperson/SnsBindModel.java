/*
 * Request messages for the account-binding endpoints under the API host's /bind path. Each one is
 * a BaseSessionHttpMsg2 subclass that supplies a URL, a result code and either a form-encoded POST
 * body or a GET parameter map, with the other returning null. Callers fill the public fields
 * before the body or parameters are built. Most messages pass the raw response to parseBindResult,
 * which reduces it to 1 when the status field is 200 and to 2 otherwise. The gold request parses
 * its own response and also requires a positive gold count.
 */
package com.app.live.otherperson;

import com.app.common.http.HttpMsg;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.BO.SnsAccountBO;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsBindModel {

	/**
	 * Reads the "status" member as a string and parses it as an int, so 1 means success and 2
	 * means anything else. For example, {"status":"200"} gives 1 and {"status":"404"} gives 2.
	 * Unparseable JSON or a missing status gives 2 through the JSONException branch. Only
	 * JSONException is caught, so a status string that is not an integer escapes as
	 * NumberFormatException.
	 */
	public synchronized static int parseBindResult(String raw) {
		JSONObject obj = null;
		int status = 2;
		try {
			obj = new JSONObject(raw);
			status = Integer.parseInt(obj.getString("status"));
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		if(status == 200) {
			return 1;
		} else {
			return 2;
		}
	}
	
	
	public static class SnsEditMsg extends SessionManager.BaseSessionHttpMsg2 {

		public SnsAccountBO snsAccount;
		public String isShow;
		public String bindStatus;

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() +  "/bind/edit";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			try {
				// Each value is URL-encoded as UTF-8 and the pairs are joined with &. snsAccount,
				// isShow and bindStatus must all be set, because there is no null check here and
				// URLEncoder.encode rejects null. bind_type comes from TransferUtil.toSnsCode, so
				// a network name it does not know is sent as an empty value.
				sb.append("bind_type=" + URLEncoder.encode(TransferUtil.toSnsCode(snsAccount.getSnsName()), "UTF-8") +"&")
				.append("bind_uid=" + URLEncoder.encode(snsAccount.getNickName(), "UTF-8") +"&")
				.append("bind_token=" + URLEncoder.encode(snsAccount.getSnsAccessToken(), "UTF-8") +"&")
				.append("isshow=" + URLEncoder.encode(isShow, "UTF-8") +"&")
				.append("bind_status=" + URLEncoder.encode(bindStatus, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}

		/**
		 * The constructors are protected, so these messages are created from within this package
		 * or from a subclass.
		 */
		protected SnsEditMsg() {
			super(false);
		}

	}

	public static class SnsReportMsg extends SessionManager.BaseSessionHttpMsg2 {

		public SnsAccountBO snsAccount;

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/report";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			// A missing account yields an empty body instead of failing during encoding, but each
			// getter used below must still return non-null.
			if(snsAccount == null){
				return "";
			}
			try {
				sb.append("bind_uid=" + URLEncoder.encode(snsAccount.getNickName(), "UTF-8") +"&")
				.append("bind_uname=" + URLEncoder.encode(snsAccount.getAvatarUrl(), "UTF-8") + "&")
				.append("bind_type="+ URLEncoder.encode(TransferUtil.toSnsCode(snsAccount.getSnsName()), "UTF-8") +"&")
				.append("bind_url=" + URLEncoder.encode(snsAccount.getProfileUrl(), "UTF-8") +"&")
				.append("bind_token=" + URLEncoder.encode(snsAccount.getSnsAccessToken(), "UTF-8") +"&")
				.append("work=" + URLEncoder.encode(snsAccount.getExpireTime(), "UTF-8") +"&")
				.append("school=" + URLEncoder.encode(snsAccount.getLastSyncTime(), "UTF-8") +"&")
				.append("interest=" + URLEncoder.encode(snsAccount.getInterests(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}

		protected SnsReportMsg() {
			super(false);
		}

	}

	public static class SnsGetMsg extends SessionManager.BaseSessionHttpMsg2 {

		public AccountInfo mAccountInfo;

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/get";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			try {
				// mAccountInfo must be set before the body is built; only its uid is sent.
				sb.append("uid=" + URLEncoder.encode(mAccountInfo.uid, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}

		protected SnsGetMsg() {
			super(false);
		}

	}
	
	public static class InsMediaMsg extends SessionManager.BaseSessionHttpMsg2 {

		public String mAnchorId;
		public String mUserId;

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/getinsimg";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

		@Override
		public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			try {
				// Sends mUserId as tuid and mAnchorId as userid, and both must be non-null for
				// encoding.
				sb.append("tuid=" + URLEncoder.encode(mUserId, "UTF-8") +"&")
				.append("userid=" + URLEncoder.encode(mAnchorId, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			
			return sb.toString().trim();
		}

		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}

		protected InsMediaMsg() {
			super(false);
		}

	}

	public static class YoutubeChannelMsg extends HttpMsg {

	}

	public static class EmailBindVerifiMsg extends SessionManager.BaseSessionHttpMsg2 {
		
		public String email;
		public String code;

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/checkcode";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			// These values go out as query parameters rather than a POST body. tuid is read from
			// AccountManager when the map is built, so it reflects whoever is signed in at that
			// moment.
			Map<String, String> map = new HashMap<String , String>();
			map.put("tuid", AccountManager.getInst().getCurrentUserId());
			map.put("mail", email);
			map.put("code", code);
			return map;
		}

		@Override
		public String getPostTextParam() {
			return null;
		}


		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}

		protected EmailBindVerifiMsg() {
			super(false);
		}

	}
	
	public static class SendEmailBindVerifiMsg extends SessionManager.BaseSessionHttpMsg2 {
		
		public String email;
		
		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/getcode";
		}
		
		@Override
		public Map<String, String> getGetTextParam() {
			// Uses the same tuid and mail parameters as the code-check message, without the code.
			Map<String, String> map = new HashMap<String , String>();
			map.put("tuid", AccountManager.getInst().getCurrentUserId());
			map.put("mail", email);
			return map;
		}
		
		@Override
		public String getPostTextParam() {
			return null;
		}
		
		
		@Override
		public int onRawResultContent(String raw) {
			return parseBindResult(raw);
		}
		
		protected SendEmailBindVerifiMsg() {
			super(false);
		}
		
	}
	
	public static class GetEmialBindGoldMsg extends SessionManager.BaseSessionHttpMsg2 {
		
		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/bind/mailgold";
		}
		
		@Override
		public Map<String, String> getGetTextParam() {
			Map<String, String> map = new HashMap<String , String>();
			map.put("tuid", AccountManager.getInst().getCurrentUserId());
			return map;
		}
		
		@Override
		public String getPostTextParam() {
			return null;
		}
		
		
		@Override
		public int onRawResultContent(String raw) {
			// Success needs both status 200 and data.gold greater than 0.
			// {"status":"200","data":{"gold":5}} gives 1, and gold 0 gives 2. A 200 response
			// without data throws JSONException and also gives 2.
			JSONObject obj = null;
			int status = 2;
			try {
				obj = new JSONObject(raw);
				status = Integer.parseInt(obj.getString("status"));
				if(status == 200)
				{
					int count = obj.getJSONObject("data").getInt("gold");
					if(count>0)
					{
						return 1;
					}
					else
					{
						return 2;
					}
				}
				else
				{
					return 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return 2;
			}
			
			
		}
		
		protected GetEmialBindGoldMsg() {
			super(false);
		}
		
	}

}
