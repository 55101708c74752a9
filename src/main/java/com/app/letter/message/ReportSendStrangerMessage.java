/*
 * Posts the receiver id to the converse countRadioData endpoint, together with the session fields
 * and signed through SignatureGen, and checks only the reply's status. Nothing from the reply body
 * is kept. onRawResultContent yields 1 for status 200 and 4 for 404. It yields 2 for an empty
 * body, JSON that cannot be parsed, or any other status.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.util.LetterUtilSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSendStrangerMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String rid;

    public ReportSendStrangerMessage(String rid, AsyncActionCallback actionCallback) {
        super(false);
        this.rid = rid;
        setCallback(actionCallback);
        addSignature();
        build();
    }

    /**
     * Static pass-through to LetterUtilSDK's session map, used by getPostTextParam; a null return
     * just means no session fields are added.
     */
    public static HashMap<String, String> getPostSessionMap() {
        return LetterUtilSDK.getPostSessionMap();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/countRadioData";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("rid", this.rid);
        HashMap<String, String> commonMap = getPostSessionMap();
        if (commonMap != null) {
            param.putAll(commonMap);
        }
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(resultContent);
            int status = json.optInt("status");
            if (status == 404) {
                return 4;
            }
            if (status != 200) {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Reached only when the JSON parsed and the status was 200, because every other path has
        // already returned inside the try.
        return 1;
    }

}
