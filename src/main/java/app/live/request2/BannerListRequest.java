/*
 * Posts a banner location id to the banner list endpoint and turns a successful reply into a
 * BannerData result. The constructor stores the id and callback before calling build(). The body
 * is form-encoded from that id, and no query parameters are sent. onRawResultContent returns 1
 * only when the reply parses and reports status 200; otherwise it returns 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.torrovex.tasksystem.banner.BannerData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends SessionManager.BaseSessionHttpMsg
{
    public int locationId;

    public BannerListRequest(int locationId, ResultCallback callback)
    {
        super(false);
        this.locationId = locationId;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/banner/bannerToList";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    /**
     * The id is sent as a decimal string; e.g. locationId 3 becomes location_id=3 in the encoded
     * body.
     */
    @Override
    public String getPostTextParam()
    {
        HashMap map = new HashMap();
        map.put("location_id", locationId + "");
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
            JSONObject json = new JSONObject(content);
            // A status other than 200, or a missing one (optInt gives 0), falls through to return
            // 2 without a result. BannerData.parse receives the full reply text, not only a data
            // field.
            if (json.optInt("status") == 200)
            {
                //解析数据。
                BannerData bannerData = BannerData.parse(content);
                this.setResultObject(bannerData);
                return 1;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return 2;
    }
}
