package com.app.user.share;

import android.text.TextUtils;

import com.app.GlobalEnv;
import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the CMS share config (and the check-in texts beside it) for the device's language and
 * country code; the whole JSON reply is the result.
 */
public class ShareConfigRequest extends SessionManager.BaseSessionHttpMsg2 {

    public ShareConfigRequest(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API_CMS() + "/netconfig";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return new HashMap<String, String>();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("country", GlobalEnv.getISOCode());
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            setResultObject(new JSONObject(data));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
