/*
 * Sends the given attribute id and the current session user's id as GET parameters to the bag
 * extend endpoint. The reply's "data" object is parsed into a BagExtendResult with the item id,
 * status, remaining time and current gold. Code 1 is returned only when the id is non-empty. An
 * empty body, missing "data", an empty id or bad JSON gives 2 and sets no result.
 */
package app.effect.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BagExtendRequest extends SessionManager.BaseSessionHttpMsg {
	public String attrId;
	
	public BagExtendRequest(String id, ResultCallback callback) {
		super(true);
		attrId = id;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/bag/extend";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getInstance().getUserId());
		params.put("attr_id", attrId);
		return params;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String rawResultStr) {
		if (TextUtils.isEmpty(rawResultStr)) {
			return 2;
		}
		
		JSONObject object = null;
		try {
			object = new JSONObject(rawResultStr);
			object = object.optJSONObject("data");
			if (object == null) {
				return 2;
			}
			BagExtendResult result = new BagExtendResult();
			result.itemId = object.optString("id");
			// A missing status, remainTime or curGold reads as 0, so 0 cannot be told apart from
			// an absent field.
			result.status = object.optInt("status", 0);
			object.optInt("type");
			object.optInt("effect");
			result.remainTime = object.optInt("remainTime");
			result.curGold = object.optInt("curGold");
			
			// The id alone decides success. A reply with a valid status but an empty id still
			// returns 2.
			if (!TextUtils.isEmpty(result.itemId)) {
				setResultObject(result);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 2;
	}
	
	public static class BagExtendResult {
		public String itemId;
		public int status = 0;
		public int remainTime;
		public int curGold;
	}

}
