/*
 * Creates a group from a name, a description and a list of member ids. It posts the members and an
 * empty tags array as JSON strings, together with the IM device id. On status 200 or 431 it builds
 * a GroupDetailBo whose UserInfo holds the new group's id, name and avatar, with the current user
 * as owner, and returns 1. Anything else returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupRequest extends SessionManager.BaseSessionHttpMsg {
	public String name;
	public List<String> inputMembers;
	public String desc;
	public JSONArray memberArray;
	public JSONArray tags = new JSONArray();

	public CreateGroupRequest(String name, String desc, List<String> members, ResultCallback callback) {
		super(false);
		this.name = name;
		this.inputMembers = members;
		this.desc = desc;
		memberArray = new JSONArray();
		
		// For example, members [me, a, b] post ["a","b"]. Repeated ids other than the current
		// user's are kept, and a null list throws here.
		int len = inputMembers.size();
		for(int i = 0; i < len; i ++) {
			if (!inputMembers.get(i).equals(UserSession.getInstance().getUserId())) {
				memberArray.put(inputMembers.get(i));// own id is left out of
													 // the member list
			}
		}
		addSignature();
		build();
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.groupCreateUrl();
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("uid", UserSession.getInstance().getUserId());
		params.put("name", name);
		params.put("desc", desc);
		params.put("mbrs", memberArray.toString());
		params.put("tags", tags.toString());

		params.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
		// chatSystem is sent only when the IM SDK reports that groups are enabled; otherwise the
		// key is left out.
		if (LVIMSDK.sharedInstance().isGroupEnabled()) {
			params.put("chatSystem", "3");
		}
		
		return QueryUtil.buildQuery(params);
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		
		try {
			JSONObject json = new JSONObject(content);
			int status = json.optInt("status");
			
			if (status == 200 || 
				status == 431 ) {
				JSONObject jobj = json.optJSONObject("data");
				GroupDetailBo gInfo = new GroupDetailBo();
				UserInfo uInfo = new UserInfo();
				// The group id fills both groupId and uid.
				uInfo.groupId = jobj.optString("gid");
				uInfo.userId = jobj.optString("gid");
				uInfo.userNickName = jobj.optString("name");
				uInfo.icon = jobj.optString("avatar");
				// flag is the fixed value 0x04 for every group built here.
				uInfo.flag = 0x04;
				gInfo.setUserInfo(uInfo);
				
				gInfo.setDesc(jobj.optString("desc"));
				gInfo.setInvitePolicy(jobj.optInt("invitepolicy"));
				gInfo.setOwnerUid(UserSession.getInstance().getUserId());
				// The role is ROLE_MEMBER even though the owner uid is set to the current user.
				gInfo.setRole(GroupDetailBo.ROLE_MEMBER);
												
				setResultObject(gInfo);
				return 1;
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}
}
