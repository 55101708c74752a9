/*
 * Holds a shared status parser and a request for check-in experience values at /sign/newsignexp.
 * parseStatus maps a JSON reply to 1 when its status is 200 and to 2 otherwise. ExpCheckInRequest
 * reaches it through parseResult, and that is its only response handling.
 */
package app.checkin.net;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CheckInResponseParser
{
    public static int parseResult(String result)
    {
        return parseStatus(result);
    }

    public static int parseStatus(String result)
    {
        int status;
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            String statusStr = jsonObject.optString("status");
            // optString gives an empty string for a missing status, which parseInt rejects, so {}
            // yields 2; {"status":"200"} and {"status":200} both give 1, while {"status":201} or
            // {"status":"ok"} give 2.
            status = Integer.parseInt(statusStr);
        }
        catch (JSONException | NumberFormatException e)
        {
            e.printStackTrace();
            return 2;
        }

        return status == 200 ? 1 : 2;
    }

    //////////////////////////////////////////////////////////////////////////////
    // 经验值 请求

    @Deprecated
    public static class ExpCheckInRequest extends SessionManager.BaseSessionHttpMsg
    {
        public ExpCheckInRequest(boolean isPost, ResultCallback callback)
        {
            // Unlike the other check-in requests, the POST choice comes from the caller, and
            // build() is called in place of addSignature and setCanBatch.
            super(isPost);
            setCallback(callback);
            build();
        }


        @Override public String getBaseUrl()
        {
            return ServerUrls.apiBase()+"/sign/newsignexp";
        }


        @Override public String getPostTextParam()
        {
            StringBuilder builder = new StringBuilder();
            // Same body rule as the other check-in requests: null when the flag is off,
            // "testime=<epoch seconds>" when on, empty on an encoding error.
            if (FeatureFlags.testTimeEnabled)
            {
                try
                {
                    builder.append("testime").append(
                            "=" + URLEncoder.encode("" + System.currentTimeMillis() / 1000,
                                    "UTF-8"));
                    return builder.toString().trim();
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    return "";
                }
            }

            return null;
        }
        @Override public Map<String, String> getGetTextParam()
        {
            return null;
        }

        @Override public int onRawResultContent(String responseBody)
        {
            // No result object is set here; only the 1 or 2 code from parseResult is returned.
            return parseResult(responseBody);
        }
    }
}
