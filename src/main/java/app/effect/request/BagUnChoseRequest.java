/*
 * Sends the given attribute id and the current session user's id as GET parameters to the bag
 * un-choose endpoint. The reply's "data" object is parsed into a BagUnChoseResult holding the
 * returned id. The request succeeds with 1 only when that id is non-empty. An empty body, missing
 * "data", an empty id or malformed JSON returns 2 without setting a result.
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

public class BagUnChoseRequest extends SessionManager.BaseSessionHttpMsg {
	public String attrId;
	
	public BagUnChoseRequest(String id, ResultCallback callback) {
		super(true);
		attrId = id;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/bag/unChose";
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
			BagUnChoseResult result = new BagUnChoseResult();
			result.itemId = object.optString("id");
			object.optInt("type");
			object.optString("img");
			object.optInt("effect");
			
			// The returned id alone decides success. For example, {"data":{"id":""}} gives 2.
			if (!TextUtils.isEmpty(result.itemId)) {
				setResultObject(result);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 2;
	}
	
	public static class BagUnChoseResult {
		public String itemId;
	}

}
