/*
 * Requests one page of the user list from the lists endpoint, posting pageIndex as a query-string
 * body, and parses the reply into a UserListResult. onRawResultContent returns 1 after storing the
 * result, and 2 for an empty reply, a missing data object or malformed JSON. Each entry of
 * data.userlist becomes a UserInfo2, in array order.
 */
package app.notification.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.notification.model.UserInfo2;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends SessionManager.BaseSessionHttpMsg {
	
	/**
	 * The constructor starts with an empty list and no next page, so users is non-null right after
	 * construction.
	 */
	public static class UserListResult {
		public UserListResult() {
			hasNextPage = false;
			users = new ArrayList<UserInfo2>();
		}
		
		public ArrayList<UserInfo2> users;
		public boolean hasNextPage;
	}
	
	public UserListRequest(int page, ResultCallback callback) {
        super(true);
        // Assigned before build() runs in the constructor.
        pageIndex = page;
        setCallback(callback);
        addSignature();
        build();
    }
	
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/BigR/lists";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", "" + pageIndex);
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String rs) {
		if (TextUtils.isEmpty(rs)) {
			return 2;
		}
		
		try {
			JSONObject obj = new JSONObject(rs);
			JSONObject dataObj = obj.optJSONObject("data");
			if (dataObj == null) {
				return 2;
			}
			UserListResult result = new UserListResult();
			ArrayList<UserInfo2> userList = new ArrayList<UserInfo2>();
			JSONArray jsonArray = dataObj.optJSONArray("userlist");
			// A reply without userlist still succeeds, with an empty users list.
			if(jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); ++i) {
					final UserInfo2 userInfo = new UserInfo2();
					final JSONObject userObj = jsonArray.optJSONObject(i);
					// optString and optInt fill absent fields with an empty string or 0.
					userInfo.uid = userObj.optString("uid");
					userInfo.faceUrl = userObj.optString("face");
					userInfo.nickname = userObj.optString("nickname");
					userInfo.contribution = userObj.optInt("contribution");
					userInfo.remindState = userObj.optInt("remindstate");
					userList.add(userInfo);
				}
			}
			// Only a nextpage value of exactly 1 marks another page; an absent value reads as 0,
			// giving false.
			result.hasNextPage = (dataObj.optInt("nextpage") == 1) ? true : false;
			result.users.addAll(userList);
			setResultObject(result);
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	public int pageIndex;
}
