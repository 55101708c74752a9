/*
 * Reports a partner's HLS URL, with a join or leave action, to the tqav setPartnerHlsUrl endpoint
 * through getGetTextParam, with no POST body. The constructor derives the action and provider
 * strings from its boolean and host type, then runs addSignature, setCallback and build. The reply
 * gives 1 only for status 200 and sets no result.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPartnerHlsUrlRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String hlsUrl;
    // 加入 或 离开
    public String action;
    public String partnerUid;
    public String provider;

    public SetPartnerHlsUrlRequest(boolean isNeedSession, String videoId, String hlsUrl,
                                   String partnerUid, int hostType, boolean join, ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        // Prefixing "" makes a null hlsUrl go out as the text "null".
        this.hlsUrl = "" + hlsUrl;
        this.action = (join ? "join" : "leave");
        this.partnerUid = partnerUid;
        // Only hostType 4 selects "jg"; every other value, such as 0 or 5, selects "tcl".
        if (hostType == 4) {
            provider = "jg";
        }else {
            provider = "tcl";
        }
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/setPartnerHlsUrl";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("hlsurl", hlsUrl);
        params.put("partner_uid", partnerUid);
        params.put("vprovider", provider);
        // The same hlsUrl string is sent twice, under "hlsurl" and "jgstr", whichever provider was
        // chosen.
        params.put("jgstr", hlsUrl);
        params.put("action", action);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }


    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }
}
