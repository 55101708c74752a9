/*
 * Fetches one page of the girls live list through query parameters and hands back the whole reply
 * as a JSONObject. The extra spiFlag, passed after the callback, decides whether one more query
 * parameter is sent. Nothing is posted, and the status field is not checked. A parseable body
 * gives 1, while an empty body or a parse error gives 2.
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

public class GirlsListRequest extends SessionManager.BaseSessionHttpMsg
{
    public int page;
    public int pageSize;
    public int spiFlag;

    public GirlsListRequest(int page, int pageSize, ResultCallback callback, int spiFlag)
    {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.spiFlag = spiFlag;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/live/girls";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagesize", pageSize + "");
        map.put("page", page + "");
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8005");
        // Only the value 1 adds the spi parameter; 0 or any other flag leaves it out of the query.
        if(this.spiFlag == 1) {
            map.put("spi", "016");
        }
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
