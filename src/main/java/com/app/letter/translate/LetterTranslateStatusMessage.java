/*
 * Queries the current translation status with a signed POST to /translate/status that carries only
 * a fixed chid value. The constructor wires the callback, marks the request as batchable and adds
 * the signature. onRawResultContent wraps data.status in a Result and returns 1 for a 200 reply,
 * otherwise 2.
 */
package com.app.letter.translate;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterTranslateStatusMessage extends SessionManager.BaseSessionHttpMsg2 {
    //查询状态
    public LetterTranslateStatusMessage(AsyncActionCallback callback) {
        super(false);
		this.setCallback(callback);
		this.setCanBatch(true);
		this.addSignature();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("chid", "5001");
        return SignatureGen.getRequestString(m);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/translate/status";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
				JSONObject dataObj = obj.optJSONObject("data");
				Result result = null;
				// When a 200 reply has no data object, the stored result is null while the call
				// still returns 1, so callbacks must cope with a null Result.
				if(dataObj != null){
					result = new Result();
					result.status = dataObj.optInt("status");
				}
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

	/**
	 * Holds the status read from the reply's data object. It is 0 when that field is absent.
	 */
	public static class Result{
        public int status;
    }
}
