/*
 * Posts a paging request for the followers-video endpoint and returns the parsed reply as a
 * JSONObject. The form body combines page, size, app id, a fixed posid and the device headers from
 * CommonsSDK. Any body that parses as JSON gives 1 regardless of its status field; an empty body
 * or a parse error gives 2.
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

public class FollowersVideoRequest extends SessionManager.BaseSessionHttpMsg
{
    public int page;
    public int pageSize;

    public FollowersVideoRequest(int page, int pageSize, ResultCallback callback)
    {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/live/getUserFollowersVideo";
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
        map.put("posid", "8013");
        // Device headers are merged last, so a header with the same key as page, pagesize, pid or
        // posid replaces that value; a null map is skipped.
        HashMap<String, String> deviceHeaders = CommonsSDK.getDeviceHeaders();
        if(deviceHeaders != null) {
            map.putAll(deviceHeaders);
        }
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content)
    {
        // Unlike the other paths, success is the fall-through return after the try, reached only
        // when parsing did not throw.
        if (TextUtils.isEmpty(content))
        {
            return 2;
        }

        try
        {
            JSONObject json = new JSONObject(content);
            this.setResultObject(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
