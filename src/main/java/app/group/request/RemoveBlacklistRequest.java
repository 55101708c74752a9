/*
 * Removes a user from the current host's blacklist on the server, posting the host id, the
 * blacklisted uid, a target and the common parameters. Success needs status 200 and data.status 1.
 * The local mute record is then cleared on the IO pool, and 1 is returned without waiting for that
 * work.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.db.MuteManager;
import app.live.config.HandlerPool;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveBlacklistRequest extends SessionManager.BaseSessionHttpMsg {
	public String blackUid;
	public String target;
	public RemoveBlacklistRequest(final String blackUid, String target,
								  ResultCallback callback) {
		super(false);
		this.blackUid = blackUid;
		this.target = target;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/converse/delHostidBlack";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("hostid", UserSession.getInstance().getUserId());
		params.put("blackuid", blackUid);
		params.put("target", target);
		HashMap<String, String> commParams = CommonParams.getCommonParams();
		if (commParams != null) {
			params.putAll(commParams);
		}
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		// Starts at 2, and only a confirmed removal changes it. A data status of 0, any other
		// value or a parse error all return 2.
		int status = 2;
		try {
			JSONObject json = new JSONObject(content);
			if(json.optInt("status") == 200){
				int mstatus = json.optJSONObject("data").optInt("status");
				if(1 == mstatus){
					// The unmute runs asynchronously, so the caller can receive 1 before the local
					// record is updated.
					HandlerPool.postIo(new Runnable() {
						@Override
						public void run() {
							MuteManager.getInstance().unmuteUser(blackUid, UserSession.getInstance().getUserId());
						}
					});
					status = 1;
				} else if(0 == mstatus){
					status = 2;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return status;
	}
}
