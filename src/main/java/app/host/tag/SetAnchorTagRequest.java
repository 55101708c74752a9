/*
 * Saves tags for an anchor, sending anchor_id, tag_ids and vid as query values and tuid plus the
 * encoded device info xid as the POST body. The reply gives 1 when its status is 200 and 2
 * otherwise, and no result object is set.
 */
package app.host.tag;

import com.app.live.utils.CommonsSDK;
import com.im.imlogic.utils.Base64Utils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAnchorTagRequest extends SessionManager.BaseSessionHttpMsg {

    public String anchorId;
    public String tagIds;
    public String vid;

    public SetAnchorTagRequest(String vid, String userId, String tagIds, ResultCallback callback) {
        super(true);
        this.anchorId = userId;
        this.vid = vid;
        this.tagIds = tagIds;
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            // A body that does not parse as JSON throws here, and the request returns 2.
            JSONObject root = new JSONObject(result);
            int retValue = root.optInt("status");
            if (retValue == 200) {
                root.optJSONObject("data");
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;

    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> getTextParams = new HashMap<String, String>();
        getTextParams.put("anchor_id", anchorId + "");
        // tagIds is sent exactly as given. Any null field becomes the text "null" through the
        // concatenation.
        getTextParams.put("tag_ids", tagIds + "");
        getTextParams.put("vid", vid + "");

        return getTextParams;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder postTextParams = new StringBuilder();
        try {
            // The body is built in the order tuid, then xid, each URL-encoded in UTF-8.
            postTextParams.append("tuid=" + URLEncoder
                    .encode(UserSession.getInstance().getUserId() + "", "UTF-8"))
                    .append("&xid=" + URLEncoder.encode(
                            Base64Utils.encode(CommonsSDK.getEncodedDeviceInfo()
                                    .getBytes("UTF-8")) + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure gives an empty body instead of a partial one.
            return "";
        }

        return postTextParams.toString().trim();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/anchor/setTag";
    }

}
