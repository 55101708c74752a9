/*
 * POSTs a signed request for the talent list and, when the reply's status is 200, stores the raw
 * reply text as the result. Unlike the other requests here, it passes false to the base
 * constructor and calls addSignature before setCallback and build.
 */
package app.feed.talent;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentListRequest extends SessionManager.BaseSessionHttpMsg {


    public TalentListRequest(ResultCallback callback) {
        super(false);
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/user/talentlist";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pid", CalvaTraCommonFlavor.getAppId());
        paramMap.put("posid", "8035");

        // Signature parameters from CommonsSDK are merged last, so they replace pid or posid if
        // they use the same keys; a null map adds nothing.
        Map<String, String> signatureParams = CommonsSDK.getRequestParams();

        if (signatureParams != null) {
            paramMap.putAll(signatureParams);
        }
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            // A missing status reads as 0 and is rejected like any other non-200 code.
            int statusCode = json.optInt("status");
            if (statusCode != 200) {
                return 2;
            }
            setResultObject(content);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
