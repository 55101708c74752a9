/*
 * Queries the follow dot endpoint without parameters and reduces the reply's data object to a
 * FollowDotResult holding a status and a loyal-user flag. An empty body, a missing data object or
 * any exception while parsing gives 2. Setting the result gives 1.
 */
package app.live.request2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class FollowDotRequest extends SessionManager.BaseSessionHttpMsg
{


    public FollowDotRequest(ResultCallback callback)
    {
        super(false);
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/live/followdot";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    @Override
    public String getPostTextParam()
    {
        return null;
    }

    @Override
    public int onRawResultContent(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return 2;
        }

        try
        {
            FollowDotResult result = new FollowDotResult();
            JSONObject json = new JSONObject(content).optJSONObject("data");

            if (json == null)
            {
                return 2;
            }
            // Missing status or isLoyalUser keys read as 0 through optInt, so the result reports
            // not loyal instead of failing.
            result.status = json.optInt("status");
            result.loyalUser = json.optInt("isLoyalUser");
            this.setResultObject(result);
            return 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Holder filled only by onRawResultContent; isLoyalUser is true only when loyalUser is exactly
     * 1, so 0, 2 or a missing key all give false.
     */
    public static class FollowDotResult
    {
        public int status;
        public int loyalUser;

        public boolean isLoyalUser() {
            return loyalUser == 1;
        }
    }
}
