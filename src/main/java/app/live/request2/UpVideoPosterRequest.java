/*
 * Uploads a video poster record by posting its cover URL and video URL as a form body. Both URLs
 * are stored in the constructor before build(). onRawResultContent only reports the outcome: 1
 * when the reply has status 200, and 2 for an empty body, unparsable JSON or any other status. No
 * result object is set.
 */
package app.live.request2;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpVideoPosterRequest extends SessionManager.BaseSessionHttpMsg
{
    public String coverUrl;
    public String videoUrl;

    public UpVideoPosterRequest(String coverUrl, String videoUrl, ResultCallback callback)
    {
        super(true);
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/home/upvideoposter";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    @Override
    public String getPostTextParam()
    {
        // Both values go in as given; a null URL enters the map with a null value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("coverUrl", coverUrl);
        map.put("videoUrl", videoUrl);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content)
    {
        // Logged before the empty check, so every reply, including an empty one, appears in the
        // debug log.
        LogHelper.d("UpUserVideoMessage", "onRawResultContent = " + content);

        if (TextUtils.isEmpty(content))
        {
            return 2;
        }

        try
        {
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") == 200)
            {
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
