/*
 * Sends a mixed image-and-text message to /converse/pushConverseMixData. Unlike the other messages
 * here, it passes true to the superclass constructor. The constructor copies every argument into
 * the public fields, sets the callback and calls build(). getSignParams signs sid, rid, type,
 * content, extra and extra_param plus AppUtil's common parameters. parseResponse returns 1 with
 * the inner code string as result, 260 for a non-200 status, and 261 on any JSON error.
 */
package com.cmcm.letter.message;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendImgTxtMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * These "" defaults are always replaced by the constructor arguments, so a null argument
     * leaves the field null.
     */
    public String sid = "";
    public String rid = "";
    public int type;
    public String content = "";
    public String extra = "";
    public String extraParam = "";

    public SendImgTxtMessage(String sid,
                             String rid,
                             String content,
                             String extra,
                             String extraParam,
                             int type,
                             AsyncActionCallback callback) {
        super(true);
        this.sid = sid;
        this.rid = rid;
        this.content = content;
        this.extra = extra;
        this.extraParam = extraParam;
        this.type = type;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws if status is missing, which leads to 261, not 260.
            int code = jsonObject.getInt("status");

            if (code == 200) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // A 200 reply whose data lacks "code" throws here and also ends in 261, with no
                // result set.
                String codeStr = dataObject.getString("code");
                setResult(codeStr);
                return 1;
            } else {
                return 260;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 261;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", sid);
        params.put("rid", rid);
        params.put("type", "" + type);
        params.put("content", content);
        params.put("extra", extra);
        // The extraParam field travels under the key extra_param.
        params.put("extra_param", extraParam);

        // Common parameters are merged last, so on a key clash they replace the message fields
        // above.
        HashMap<String, String> commonparams = AppUtil.getCommonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/pushConverseMixData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
