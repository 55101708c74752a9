/*
 * Asks the server to remove a user from a room, posting tuid, vid and remove_uid. Status 200
 * returns 1. Any other status is stored as the result object string, and 2 is returned.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 踢出房间
 *
 * */
public class RemoveRoomUserRequest extends SessionManager.BaseSessionHttpMsg {
	public String tuid;
	public String vid;
	public String removeUid;

	public RemoveRoomUserRequest(String tuid, String vid, String removeUid) {
		super(true);
		addSignature();
		this.tuid = tuid;
		this.vid = vid;
		this.removeUid = removeUid;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/converse/removeUidInRoom";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tuid", tuid);
		params.put("vid", vid);
		params.put("remove_uid", removeUid);
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		int status = 2;
		try {
			JSONObject json = new JSONObject(content);
			// optString yields text even for a numeric status, so 200 compares as "200". A missing
			// status gives an empty string as the result. Every exception is swallowed, leaving
			// the return value at 2.
			String status_code = json.optString("status");
			if(status_code.equals("200")) {
				status = 1;
			}else {
				setResultObject(status_code);
			}
		} catch (Exception e1) {
		}

		return status;
	}
}
