/*
 * Posts a group id, with the current user's id as tuid, and reads back the group's limit count. On
 * status 200 the limitcount value becomes the result object as a string. Statuses 403, 451 and 456
 * map to 8, 5 and 4, and everything else maps to 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupLimitCountRequest extends SessionManager.BaseSessionHttpMsg {
	public String groupId;

	public GroupLimitCountRequest(String groupId,ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		addSignature();
		build();
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.groupFreeUpdateLmtUrl();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("gid", groupId);
		params.put("tuid", UserSession.getInstance().getUserId());

		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(content);

			if (json.optInt("status") == 403) {
				return 8;
			}

			if (json.optInt("status") == 451) {
				return 5;
			}
			if (json.optInt("status") == 456) {
				return 4;
			}
			if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
				// optString turns a numeric limitcount into text and an absent one into an empty
				// string.
				setResultObject(data.optString("limitcount"));
				return 1;
			}

			return 2;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}
}
