/*
 * Posts a paging request for the recent-video endpoint for a business id and caller-chosen
 * position id, optionally tied to a video id, and returns the parsed reply as a JSONObject. The
 * two constructors differ only in whether videoId is set; both store everything before build().
 * Any body that parses as JSON gives 1, and the reply's status is not checked. An empty body or a
 * parse error gives 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentVideoRequest extends SessionManager.BaseSessionHttpMsg
{
    public String videoId;
    public String bizId;
    public int posId;
    public int page;
    public int pageSize;

    public RecentVideoRequest(String videoId, String bizId, int posId, int page, int pageSize, ResultCallback callback)
    {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.posId = posId;
        this.videoId = videoId;
        this.bizId = bizId;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    /**
     * videoId stays null here, so vid enters the body map with a null value.
     */
    public RecentVideoRequest(String bizId, int posId, int page, int pageSize, ResultCallback callback)
    {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.posId = posId;
        this.bizId = bizId;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/live/getRecentlyVideo";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    @Override
    public String getPostTextParam()
    {
        HashMap map = new HashMap();
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        // The position id is sent as given; e.g. posId 5 becomes posid=5.
        map.put("posid", posId + "");
        map.put("vid", videoId);
        map.put("bid", bizId);
        // Device headers are merged last, replacing any earlier entry with the same key; a null
        // map is skipped.
        HashMap<String, String> deviceHeaders = CommonsSDK.getDeviceHeaders();
        if(deviceHeaders != null) {
            map.putAll(deviceHeaders);
        }
        return QueryUtil.buildQuery(map);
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
