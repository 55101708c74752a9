/*
 * Asks the feed unread endpoint for a count and wraps it in an UnreadFeedResult. The request
 * carries no parameters and sets a retry value of 1 before build(). The reply's data object
 * supplies unread_num. An empty body, a missing data object or any parsing exception gives 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONObject;

public class UnreadFeedRequest extends SessionManager.BaseSessionHttpMsg
{


    public UnreadFeedRequest(ResultCallback callback)
    {
        super(false);
        this.setCallback(callback);
        this.setCanBatch(true);
        this.setRetry(1);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/feed/unread";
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
            UnreadFeedResult result = new UnreadFeedResult();
            JSONObject json = new JSONObject(content).optJSONObject("data");
            if (json == null)
            {
                return 2;
            }
            // A missing unread_num reads as 0, and that still counts as success.
            result.unreadNum = json.optInt("unread_num");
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
     * Holder filled only by onRawResultContent.
     */
    public static class UnreadFeedResult
    {
        public int unreadNum;
    }
}
