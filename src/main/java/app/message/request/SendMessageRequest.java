/*
 * Posts a message from senderId to recipientId. The form body carries both ids as vid and touid,
 * no query parameters are sent, and the raw reply is mapped to a result code by its JSON status
 * field.
 */
package app.message.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends SessionManager.BaseSessionHttpMsg {

	public String senderId;
	public String recipientId;
	
	public SendMessageRequest(String senderId, String recipientId, ResultCallback callback) {
		super(true);
		this.senderId = senderId;
		this.recipientId = recipientId;
		setCallback(callback);
		// Runs after both ids and the callback are stored.
		addSignature();
	}
	
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/message/sendMsg";
	}
	
	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
	
	@Override
	public String getPostTextParam() {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("vid", senderId);
		m.put("touid", recipientId);
		return QueryUtil.buildQuery(m);
	}
	
	// 1: success, 2: empty or failed result
	@Override
	public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }

        JSONObject jsObj = null;
        // Only a parsable JSON object with status 200 gives 1; {"status":500}, a missing status
        // (optInt yields 0) or unparsable text all fall through to 2.
        try {
            jsObj = new JSONObject(resultContent);
            if (jsObj.optInt("status") == 200) {
            	return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
	}
}
