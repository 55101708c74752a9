/*
 * Asks the server to delete one of the current user's poster images, given by URL. The POST body
 * holds tuid, taken from UserSession, and url. There are no query parameters. The reply is only
 * checked: status 200 gives 1, and an empty body, any other status or malformed JSON gives 2.
 */
package app.user.session;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterDeleteRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Sent as url in the POST body; the constructor sets it before build.
     */
    public String posterUrl;

    public PosterDeleteRequest(String url, ResultCallback cb) {
        super(false);
        this.posterUrl = url;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/home/delposter";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.getInstance().getUserId());
        params.put("url", posterUrl);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        LogHelper.d("PosterDeleteMessage", "onRawResultContent = " + result);
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status != 200) {
                return 2;
            }

            // The result object is set to null, so callbacks learn the outcome only from the
            // return code.
            setResultObject(null);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

}
