/*
 * HTTP message that asks /user/livestatus under ServerUrls.apiBase for a user's live state and
 * returns it as a VideoDataInfo. The body is built by hand as one URL-encoded userid pair.
 * onRawResultContent checks the status and fills a VideoDataInfo from vid, or also from hostvid
 * depending on mode. It then reloads that object and sets it as the result object.
 */
package app.live.status;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;

import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    /**
     * Only mode 1 lets a non-empty hostvid be applied after vid; every other value uses vid alone.
     */
    public int mode;
    public VideoInfoRequest(String uid, int mode, ResultCallback callback) {
        super(true);
        this.userId = uid;
        this.mode = mode;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/livestatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, the body would be empty.
            sb.append("userid=" + URLEncoder.encode(userId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String postResult) {
        try {
            JSONObject jsonObject = new JSONObject(postResult);
            // Same status rule as LiveStatusRequest: a missing or non-numeric status throws and
            // yields 2.
            int status = Integer.parseInt(jsonObject.optString("status"));
            if (status != 200) {
                return 2;
            }
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_vid(dataObject.optString("vid"), 2);
                // This branch calls access_vid a second time, with hostvid and after the vid call,
                // and then calls access_vtype with 8. Both calls pass 2 as the second argument.
                if(mode == 1 && !TextUtils.isEmpty(dataObject.optString("hostvid"))) {
                    videoDataInfo.proxy.access_vid(dataObject.optString("hostvid"), 2);
                    videoDataInfo.proxy.access_vtype(8, 2);
                }
                // reload runs after all access calls and before the object is handed over through
                // setResultObject.
                videoDataInfo.reload();
                setResultObject(videoDataInfo);
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
