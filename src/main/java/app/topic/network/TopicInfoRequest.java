/*
 * Requests one page of a topic's details and hands back the raw JSON reply. The constructor stores
 * type, topic id and page before the base setup calls. getPostTextParam sends them with the app id
 * and a fixed page size of 10. onRawResultContent keeps the whole parsed object as the result,
 * leaving all field reading to the caller.
 */
package app.topic.network;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoRequest extends SessionManager.BaseSessionHttpMsg{
    public  int type;
    public  String topicId;
    public   int page;
    public TopicInfoRequest(int type, String topicId, int page, ResultCallback resultCallback) {
        super(true);
        this.type=type;
        this.topicId=topicId;
        this.page=page;
        addSignature();
        build();
        setCallback(resultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/topic/getTopicInfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("pid", CalvaTraCommonFlavor.getAppId());
        // The posid depends only on whether type is 1; any other value, including 0, selects the
        // second one.
        bodyMap.put("posid", type == 1 ? "8016" : "8019");
        bodyMap.put("topicid", topicId);
        bodyMap.put("page", page +"");
        bodyMap.put("pageSize", "10");
        return QueryUtil.buildQuery(bodyMap);
    }
    @Override
    public int onRawResultContent(String rawResult) {
        if(TextUtils.isEmpty(rawResult)){
            return 2;
        }
        try {
            JSONObject respJo = new JSONObject(rawResult);
            if(respJo.optInt("status") == 200){
                setResultObject(respJo);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
