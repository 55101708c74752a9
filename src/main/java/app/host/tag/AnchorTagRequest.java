/*
 * Fetches the tags of one anchor, with anchor_id in the query and a POST body of tuid plus xid.
 * xid is the device info, Base64-encoded and URL-encoded. On status 200, each element of data.list
 * becomes a TagModel, and the list is set as the result object. Unlike the list request, it is not
 * marked batchable.
 */
package app.host.tag;

import com.app.live.utils.CommonsSDK;
import com.app.user.hostTag.model.TagModel;
import com.im.imlogic.utils.Base64Utils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorTagRequest extends SessionManager.BaseSessionHttpMsg {
    
    public String anchorId;
    
    public AnchorTagRequest(String userId, ResultCallback callback) {
        super(true);
        this.anchorId = userId;
        setCallback(callback);
        build();
    }
    
    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> getTextParams = new HashMap<String, String>();
        // A null anchorId is sent as the text "null" because of the empty-string concatenation.
        getTextParams.put("anchor_id", anchorId + "");
        return getTextParams;
    }
    
    @Override
    public String getPostTextParam() {
        StringBuilder postTextParams = new StringBuilder();
        try {
            // Each value is URL-encoded separately. The device info is turned into UTF-8 bytes and
            // Base64-encoded before it is URL-encoded.
            postTextParams.append("tuid=" + URLEncoder
                    .encode(UserSession.getInstance().getUserId() + "", "UTF-8"))
                    .append("&xid=" + URLEncoder.encode(
                            Base64Utils.encode(CommonsSDK.getEncodedDeviceInfo()
                                    .getBytes("UTF-8")) + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure sends an empty body rather than a partial one.
            return "";
        }
        
        return postTextParams.toString().trim();
    }
    
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/anchor/getTag";
    }
    
    @Override
    public int onRawResultContent(String result) {
        try {
            List<Object> array = new ArrayList<Object>();
            JSONObject root = new JSONObject(result);
            int retValue = root.optInt("status");
            // Any status other than 200 returns 2 and leaves the result object unset.
            if (retValue == 200) {
                JSONObject jsonObject = root.optJSONObject("data");
                // With status 200 but no data object, the request still returns 1 and sets no
                // result object.
                if (jsonObject != null) {
                    // A missing list key, or an element that is not an object, throws. The catch
                    // then returns 2, and no partial list is published.
                    JSONArray listArray = jsonObject.getJSONArray("list");
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            TagModel tagBean = new TagModel();
                            JSONObject jobjTag = listArray.getJSONObject(i);
                            tagBean.setTagColor(jobjTag.optString("tag_color"));
                            tagBean.setFontColor(jobjTag.optString("font_color"));
                            tagBean.setTagCode(jobjTag.optString("tag_id"));
                            tagBean.setTagName(jobjTag.optString("tag_name"));
                            array.add(tagBean);
                        }
                        // The result is set only after every element has parsed.
                        setResultObject(array);
                    }
                }
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
        
    }
    
}
