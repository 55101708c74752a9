/*
 * Posts the current user id and a group id to the URL from ServerUrls.familyDeleteUrl, along with
 * the IM device id and, when groups are enabled, chatSystem 3. Only status 200 returns 1; every
 * other reply returns 2, and no result object is set.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberActionRequest extends SessionManager.BaseSessionHttpMsg {
	public String groupId;

	public GroupMemberActionRequest(String groupId, ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		addSignature();
		build();
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.familyDeleteUrl();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("uid", UserSession.getInstance().getUserId());
		params.put("gid", groupId);
		// The device id is joined onto an empty string, so a null id is sent as the text null.
		params.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
		if (LVIMSDK.sharedInstance().isGroupEnabled()) {
			params.put("chatSystem", "3");
		}
		
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(content);
			int status = json.optInt("status");
			if (status == 200) {
				return 1;
			}
			return 2;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}
}
