/*
 * Posts a fan id and card type to /fansCard/useCard on a signed session request and turns the JSON
 * reply into a UseGalbeTixResult.
 */
package app.galbetix.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用粉丝卡
 */
public class UseGalbeTixRequest extends SessionManager.BaseSessionHttpMsg {

	public String fansId; 
	public int cardType;

	public UseGalbeTixRequest(String fansId,int cardType, ResultCallback callback) { 
		super(true);
		this.fansId = fansId;
		this.cardType = cardType;
		addSignature();
		setCallback(callback);
		build();
	}
	
	@Override
	public Map<String, String> getGetTextParam() {
		// No query parameters are sent; both values travel in the POST body.
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> param = new HashMap<String, String>(); 
		param.put("fid", this.fansId);
		// cardType becomes its decimal text, e.g. 2 gives "2".
		param.put("type", this.cardType+"");
		return QueryUtil.buildQuery(param);
	}

	@Override
	public String getBaseUrl() { 
		return ServerUrls.apiBase() + "/fansCard/useCard";
	}

	/**
	 * Returns 1 only when the top-level status is 200 and a "data" object exists; e.g.
	 * {"status":200,"data":{}} sets result to 0 and returns 1, while any other status, empty
	 * content or bad JSON returns 2.
	 */
	@Override
	public int onRawResultContent(String content) {
		
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		
		UseGalbeTixResult result = new UseGalbeTixResult();
		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("status") == 200) {
				JSONObject data = json.optJSONObject("data");
				
				if (data != null) {
					result.result = data.optInt("result", 0);
					setResultObject(result);
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return 2;
	}

	public static class UseGalbeTixResult {
		public int result;
	}
}
