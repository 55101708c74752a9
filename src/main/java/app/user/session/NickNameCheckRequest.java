/*
 * Asks the server whether a nickname is already taken. The POST body is the trimmed, UTF-8
 * URL-encoded nickname of the given AccountInfo. The constructor stores the account before build.
 * The reply's status field becomes the result code.
 */
package app.user.session;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameCheckRequest extends SessionManager.BaseSessionHttpMsg {
	public NickNameCheckRequest(AccountInfo accountInfo, ResultCallback cb) {
		super(true);
		this.accountInfo = accountInfo;
		setCallback(cb);
		build();
	}
	public AccountInfo accountInfo = null;

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/user/isNickNameExist";
	}

	@Override
	public String getPostTextParam() {
			StringBuilder sb = new StringBuilder();
			try {
				// The body starts with an ampersand, so a nickname " Ann " becomes
				// "&nickname=Ann". accountInfo and its nickname must be non-null here.
				sb.append("&nickname=" + URLEncoder.encode(accountInfo.nickname.trim(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return sb.toString();
	}

	@Override
	public int onRawResultContent(String result) {
		LogHelper.d("IsNickNameExistMessage","IsNickNameExistMessage onRawResultContent = " + result);
		// The server's status is returned as the code itself, so callers compare against the
		// server's own values. A body that is not JSON or lacks status yields -1.
		try {
			JSONObject postResultObj = new JSONObject(result);
			String status = postResultObj.getString("status");
			return Integer.parseInt(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
