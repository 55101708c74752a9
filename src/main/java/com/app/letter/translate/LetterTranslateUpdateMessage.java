/*
 * Posts the user's translation status with a fixed chid to /translate/update, signed by
 * SignatureGen. On a 200 reply it stores the whole parsed JSON object as the result and returns 1.
 * Any other reply, an empty body or bad JSON returns 2.
 */
package com.app.letter.translate;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterTranslateUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {
	/**
	 * Set before sending. It is posted as decimal text under the status key.
	 */
	public int status;

	/**
	 * No callback or signature is attached here, unlike LetterMineTranslateUpdateMessage.
	 */
	protected LetterTranslateUpdateMessage() {
        super(false);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("chid", "5001");
        m.put("status", "" + status);
        return SignatureGen.getRequestString(m);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/translate/update";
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
                setResultObject(obj);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
