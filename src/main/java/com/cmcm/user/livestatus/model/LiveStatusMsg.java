/*
 * Defines the request that asks the server for one user's live status and turns a successful JSON
 * reply into a VideoDataInfo result. The constructor builds the message at once, so the user id
 * and source must be set before build runs. getSignParams supplies the URL-encoded user id and
 * getBaseUrl the endpoint. parseResponse returns 1 for status 200 and 2 for any other status or a
 * JSON parse error.
 */
package com.cmcm.user.livestatus.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusMsg {

	/**
	 * 获取主播的直播状态
	 */
	public static class AnchorLiveStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
		/**
		 * Source of the request; only the value 1 changes how the reply is parsed.
		 */
		public int mFrom;
		public String mUserId;

		public AnchorLiveStatusMsg(String userId, int from, AsyncActionCallback callback) {
			super(true);
			mUserId = userId;
			mFrom = from;
			this.setCallback(callback);
			this.setCanBatch(true);
			this.build();
		}

		@Override
		public int parseResponse(String textResponse) {
			try {
				JSONObject jsonRes = new JSONObject(textResponse);
				// The status arrives as a string and is parsed to an int before it is compared.
				int status = Integer.parseInt(jsonRes.optString("status"));
				if (status == 200) {
					JSONObject data = jsonRes.optJSONObject("data");
					if (data != null) {
						VideoDataInfo bean = new VideoDataInfo("");
						bean.proxy.access_vid(data.optString("vid"), 2);

						// With source 1 and a non-empty hostvid, the hostvid replaces vid and the
						// type is set to 8, so the result describes the host's stream.
						if (mFrom == 1 && !TextUtils.isEmpty(data.optString("hostvid"))) {
							bean.proxy.access_vid(data.optString("hostvid"), 2);
							bean.proxy.access_vtype(8, 2);
						}
					bean.build();
						this.setResult(bean);
					}
					// Status 200 counts as success even when data is absent; in that case no
					// result is set.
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
			return null;
		}

		@Override
		public String getSignParams() {
			StringBuilder sb = new StringBuilder();
			try {
				// Only the user id is signed; getParams returns null, so no other parameters are
				// sent.
				sb.append("userid=" + URLEncoder.encode(mUserId, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			return sb.toString().trim();
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.getServerBaseUrl() + "/user/livestatus";
		}
	}
}
