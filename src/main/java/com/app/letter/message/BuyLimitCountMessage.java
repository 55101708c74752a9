package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a larger member limit for group gid. Status 200 gives 1 (the data object as the result),
 * anything else 2.
 */
public class BuyLimitCountMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    public BuyLimitCountMessage(String gid, AsyncActionCallback callback) {
        super(true);
        this.gid = gid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GRP_LMT_CNT();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tuid", AccountManager.getInst().getCurrentUserId());
        info.put("gid", gid);
        return SignatureGen.getRequestString(info);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            if (obj.optInt("status") != 200) {
                return 2;
            }
            setResultObject(obj.optJSONObject("data"));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
