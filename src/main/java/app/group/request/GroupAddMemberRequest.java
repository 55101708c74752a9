/*
 * Asks the server to add one or more users to a group. It posts the group id, the current user id,
 * the ids as a JSON array string, a comment and the IM device details. The list constructor copies
 * every id; the other constructor wraps a single id and also sets a comment. The reply status maps
 * to an int outcome code, and no result object is set.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (append members to group)
 * 
 */
public class GroupAddMemberRequest extends SessionManager.BaseSessionHttpMsg {
	public String comment = "";
	public String groupId;
	public JSONArray uidsToAdd;

	public GroupAddMemberRequest(String groupId, List<String> uids2add, ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		uidsToAdd = new JSONArray();
		// Ids are copied in order with duplicates kept, and the comment stays empty.
		int len = uids2add.size();

		for(int i = 0; i < len; i ++) {
			uidsToAdd.put(uids2add.get(i));
		}
		addSignature();
		build();
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.groupAddMemberReqUrl();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	
	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("gid", groupId);
		params.put("uid", UserSession.getInstance().getUserId());
		params.put("uidtoadd", uidsToAdd.toString());
		params.put("comment", comment);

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
			// Statuses map to fixed codes: 403 to 8, 407 to 7, 432 to 4 and 413 to 11. 51002 is
			// returned unchanged and 200 gives 1. Any other status, including a missing one read
			// as 0, gives 2.
			if (json.optInt("status") == 403) {
				return 8;
			}
			if (json.optInt("status") == 407) {
				return 7;
			}
			if (json.optInt("status") == 432) {
				return 4;
			}
			if (json.optInt("status") == 413) {
				return 11;
			}
			if (json.optInt("status") == 51002) {
				return 51002;
			}
			if (json.optInt("status") == 200) {
				return 1;
			}
			return 2;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}

	/**
	 * (append members to group)
	 *
	 */
	public GroupAddMemberRequest(String groupId, String comment, String uid2add, ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		uidsToAdd = new JSONArray();
		uidsToAdd.put(uid2add);
		this.comment = comment;
		addSignature();
		build();
		setCallback(callback);
	}


}
