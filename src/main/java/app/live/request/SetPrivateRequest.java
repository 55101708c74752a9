/*
 * Calls the setPrivate endpoint with no GET or POST parameters and sorts the reply by its status
 * into a result code and a result object.
 */
package app.live.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import com.app.live.activity.model.BuyPrivateLivePrivilegeResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPrivateRequest extends BaseSessionHttpMsg {

	public SetPrivateRequest(ResultCallback callback) {
		super(false);
		setCallback(callback);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/Enjoy/setPrivate";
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
		// Status 404 gives 4 with no result object. Any other non-200 status gives 2, with the msg
		// object as the result, which is null if msg is absent. Status 200 gives 1, with data
		// parsed by BuyPrivateLivePrivilegeResult.fromJson. An empty or malformed body gives 2.
		int resultCode = 2;
		if (!TextUtils.isEmpty(resultContent)) {
			try {
				JSONObject json = new JSONObject(resultContent);
				int status = json.optInt("status");
				if (status == 404) {
					resultCode = 4;
				} else if (status != 200) {
					JSONObject msgJson = json.optJSONObject("msg");
					setResultObject(msgJson);
				} else {
					BuyPrivateLivePrivilegeResult result = BuyPrivateLivePrivilegeResult
							.fromJson(json.optJSONObject("data"));
					setResultObject(result);
					resultCode = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}
}
