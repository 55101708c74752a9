/*
 * Loads one page of a user's fan-group info from /welviLio/info, passing userID, page and count as
 * query parameters on a batchable request. The reply's "data" object goes to
 * WelviLioManager.INSTANCE.parseWelviLioInfo, whose result becomes the request's result object.
 */
package app.welvilio.request;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.config.ServerUrls;
import app.live.welvilio.WelviLioManager;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelviLioInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int count;
    public String userId;

    public WelviLioInfoRequest(String userId, int page, int count, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.page = page;
        this.count = count;

        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", this.userId);
        // page and count are sent as decimal text, e.g. page 1 and count 20 give "1" and "20".
        param.put("page", String.valueOf(this.page));
        param.put("count", String.valueOf(this.count));
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/welviLio/info";
    }

    @Override
    public int onRawResultContent(String content) {

        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);

            JSONObject data = jsonObject.optJSONObject("data");

            // data is passed even when it is null; whether that yields a result is left to
            // parseWelviLioInfo.
            WelviLioInfo welviLioInfo = WelviLioManager.INSTANCE.parseWelviLioInfo(data);

            try {
                // Only the first page is logged, so page 0 or 1 logs the data while page 2 does
                // not; this block has its own catch, so a logging failure cannot stop the result
                // from being set.
                if (this.page <= 1 && data != null) {
                    KewlLiveLogger.log("onRequestWelviLioInfo[" + data.toString()
                            + "]");
                }
            } catch (Exception e) {
                // ignore exception
            }

            // Success depends only on parseWelviLioInfo returning non-null. Any exception, not
            // just JSONException, leads to 2.
            if (welviLioInfo != null) {
                setResultObject(welviLioInfo);

                return 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }
}
