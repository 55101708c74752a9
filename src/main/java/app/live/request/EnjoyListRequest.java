/*
 * Requests one page of a video's list by video id and page number. On a 200 reply it turns the
 * "data" object into an ExclusiveListResult and stores it as the result object. The value returned
 * by onRawResultContent is the result code: 1 on success, 4 for status 404, and 2 for any other
 * failure.
 */
package app.live.request;

import android.text.TextUtils;

import com.app.live.activity.model.ExclusiveListMessageResult;
import com.app.live.activity.model.ExclusiveListResult;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyListRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public int page;

    public EnjoyListRequest(String videoId, int page, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.videoId = videoId;
        this.page = page;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Enjoy/lists";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> textParam = new HashMap<>();
        textParam.put("vid", videoId);
        textParam.put("page", page + "");
        // Page size is fixed at 20 items, and page is sent exactly as given.
        textParam.put("pageSize", "20");
        return textParam;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        int code = 1;

        boolean mResponseFault = false; //元素是否缺失
        // 解析响应Json
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);

            // optInt yields 0 when status is missing, which falls into the non-200 branch and
            // returns 2.
            int status = jsonObject.optInt("status");
            if (status == 404) {
                return 4;
            } else if (status != 200) {
                return 2;
            }

            //解析title
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return 2;
            }
            // The title is taken from the "passwd" field of data, and the message list is parsed
            // from that same data object.
            String title = dataObject.optString("passwd");


            //解析messageList
            JSONObject messageResultObject = jsonObject.optJSONObject("data");
            List<ExclusiveListMessageResult> messageList = ExclusiveListMessageResult.parseList(messageResultObject);

            ExclusiveListResult result = new ExclusiveListResult();
            result.setTitle(title);
            result.setMessageList(messageList);
            // The result object is set only on this success path. Every early return and the
            // exception path leave it untouched.
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            mResponseFault = true;
        }

        return mResponseFault ? 2 : code;
    }

}
