/*
 * Posts a room id and model type to the switch-model endpoint with a signature added, then stores
 * the whole parsed reply as the result object.
 */
package app.emoji;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchModelRequest extends SessionManager.BaseSessionHttpMsg {

	public int modelType;
	public String roomId;

	public SwitchModelRequest(String roomId, int modelType, ResultCallback callback) {
		super(true);
		this.roomId = roomId;
		this.modelType = modelType;
		addSignature();
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase()+ "/NorvoRia/switchModel";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> kvs = new HashMap<String, String>();
		// The type field is always sent as 2, whatever modelType holds.
		kvs.put("type", "2");
		kvs.put("model_type", modelType+"");
		kvs.put("roomid", roomId);
		return QueryUtil.buildQuery(kvs);
	}

	@Override
	public int onRawResultContent(String rawContent) {
		if (TextUtils.isEmpty(rawContent)) {
			return 2;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(rawContent);
			setResultObject(json);
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}
}
