/*
 * Posts a signed per-user translation setting to /translate/perUpdate. The constructor stores the
 * target id and status, attaches the callback and calls addSignature. getPostTextParam later packs
 * these with a fixed chid value. onRawResultContent stores the whole parsed reply with
 * setResultObject only when its status field is 200.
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

public class LetterMineTranslateUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {
	public String rid;
	public int status;
	/**
	 * rid is posted as targetId, and status is sent as its decimal text, e.g. 1 becomes "1".
	 */
	public LetterMineTranslateUpdateMessage(String rid, int status, AsyncActionCallback callback) {
        super(true);
        this.status = status;
        this.rid = rid;
		this.setCallback(callback);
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
        m.put("targetId",this.rid);
        m.put("status", "" + status);
        return SignatureGen.getRequestString(m);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/translate/perUpdate";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
            // This local status shadows the field and holds the reply's status. A missing field
            // reads as 0, which fails.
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
