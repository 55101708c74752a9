/*
 * Sends a GET request to /videoTopic/getVideos for one page of a topic's videos, adding the
 * device's ISO country code and a fixed "spi" value to the query. The whole parsed JSON reply
 * becomes the result object, and no field in it, such as a status code, is inspected here.
 */
package app.live.topic;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.global.CountryCodes;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicVideosRequest extends SessionManager.BaseSessionHttpMsg {
    public int topicId;
    public int page;
    public int pageSize;

    public TopicVideosRequest(int topicId, int page,int pageSize, ResultCallback cb) {
        super(false);
        this.topicId = topicId;
        this.page = page;
        this.pageSize = pageSize;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/videoTopic/getVideos";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("topicId",topicId + "");
        param.put("page", page + "");
        param.put("pagesize",pageSize +"");
        param.put("country", CountryCodes.getIsoCode());
        param.put("spi", "016");
        return param;
    }
    @Override
    public String getPostTextParam() {
        return null;
    }


    @Override
    public int onRawResultContent(String content) {
        // Empty or null content fails with 2; any other content returns 1, even when it is not
        // valid JSON, in which case no result object is set.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(content);
            setResultObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }


}
