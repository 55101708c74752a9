/*
 * Fetches one page of the boys live list through query parameters and hands back the whole reply
 * as a JSONObject. Nothing is posted, and the reply's status field is not checked. Any body that
 * parses as JSON counts as success (1); an empty body or a parse error gives 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.CalvaTraCommonFlavor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoysListRequest extends SessionManager.BaseSessionHttpMsg
{
    public int page;
    public int pageSize;

    public BoysListRequest(int page, int pageSize, ResultCallback callback)
    {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/live/boys";
    }

    /**
     * page and pagesize go out as decimal strings with the app id and a fixed posid; e.g. page 2
     * and pageSize 20 give page=2 and pagesize=20.
     */
    @Override
    public Map<String, String> getGetTextParam()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagesize", pageSize + "");
        map.put("page", page + "");
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8004");
        return map;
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
            JSONObject result = new JSONObject(content);
            this.setResultObject(result);
            return 1;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return 2;
    }
}
