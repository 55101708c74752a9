/*
 * Loads the navigation entries, keeps those that VideoItemFilter reports as a supported type, and
 * returns them in a NavigationResult. With status 200 and a non-empty data array, each object
 * entry is mapped to a filter, and the raw reply is then saved through
 * BannerManager.saveFeatureTags. A 200 reply with a missing or empty array still succeeds with an
 * empty list. Another status, an empty body or a JSON error gives 2.
 */
package app.live.request2;

import android.text.TextUtils;

import app.task.banner.BannerManager;
import app.config.ServerUrls;
import app.fond.model.VideoItemFilter;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRequest extends SessionManager.BaseSessionHttpMsg
{


    public NavigationRequest(ResultCallback callback)
    {
        super(false);
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl()
    {
        return ServerUrls.apiBase() + "/navigation";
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
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") == 200)
            {
                //解析数据。
                NavigationResult result = new NavigationResult();
                JSONArray arr = json.optJSONArray("data");
                if (null != arr && arr.length() > 0)
                {
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject obj = arr.getJSONObject(i);
                        if (null != obj)
                        {
                            VideoItemFilter filter = new VideoItemFilter();
                            // name is stored in vid and icon in title; missing keys yield 0 or an
                            // empty string from the opt getters.
                            filter.type = obj.optInt("type");
                            filter.vid = obj.optString("name");
                            obj.optString("area");
                            filter.title = obj.optString("icon");
                            obj.optString("navigation_id");
                            // The check runs on the filled filter, so fields must be set first;
                            // unsupported entries are dropped without error.
                            if (filter.isSupportedType())
                            {
                                result.items.add(filter);
                            }
                        }
                    }
                    // Runs only after the whole loop, so tags are saved even if every entry was
                    // filtered out, while a JSON error inside the loop skips the save and returns
                    // 2.
                    BannerManager.getInstance().saveFeatureTags(content);
                }
                this.setResultObject(result);
                return 1;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Holder whose list starts empty and is filled only by onRawResultContent.
     */
    public static class NavigationResult
    {
        public ArrayList<VideoItemFilter> items = new ArrayList<VideoItemFilter>();
    }
}
