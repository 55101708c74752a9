package app.live.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import com.app.live.activity.PrivateLivePrivilegeResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which private and paid room privileges the broadcaster holds, the counterpart of
 * SetPrivateRequest. Answers 1 with a PrivateLivePrivilegeResult for status 200, 2 otherwise.
 */
public class PrivateLivePrivilegeRequest extends BaseSessionHttpMsg {

	public PrivateLivePrivilegeRequest(ResultCallback callback) {
		super(false);
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/Enjoy/getPrivate";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String resultContent) {
		int resultCode = 2;
		if (!TextUtils.isEmpty(resultContent)) {
			try {
				JSONObject json = new JSONObject(resultContent);
				if (json.optInt("status") == 200) {
					setResultObject(PrivateLivePrivilegeResult.fromJson(json.optJSONObject("data")));
					resultCode = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}
}
