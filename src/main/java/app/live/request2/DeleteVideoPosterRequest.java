/*
 * Asks the server to delete one of the user's video posters, identified by the cover and video
 * URLs of a PosterItem. The poster is kept until getPostTextParam builds the form body.
 * onRawResultContent only reports the outcome: 1 when the reply has status 200, and 2 for an empty
 * body, unparsable JSON or any other status. No result object is set.
 */
package app.live.request2;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteVideoPosterRequest extends SessionManager.BaseSessionHttpMsg
{
    public AccountInfo.PosterItem poster;

    public DeleteVideoPosterRequest(AccountInfo.PosterItem poster, ResultCallback callback)
    {
        super(true);
        this.poster = poster;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/home/delvideoposter";
    }

    @Override
    public Map<String, String> getGetTextParam()
    {
        return null;
    }

    /**
     * The big poster URL is the value sent as coverUrl; poster must be non-null here or the field
     * reads throw.
     */
    @Override
    public String getPostTextParam()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("coverUrl", poster.bigPosterUrl);
        map.put("videoUrl", poster.videoUrl);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content)
    {
        // Logging comes before the empty check, so empty and failed replies are logged as well.
        LogHelper.d("DeleteUserVideoMessage", "onRawResultContent = " + content);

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
