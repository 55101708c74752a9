/*
 * Posts a room id, together with the common parameters from ChatUtils, to the radio-count
 * endpoint. The constructor sets the field, attaches the callback and adds the signature before
 * calling build(). No result object is set. onRawResultContent only maps the reply to a return
 * code: 4 for status 404, 1 for 200, and 2 for an empty body, JSON that does not parse or any
 * other status.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.letter.dispatch.ChatUtils;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioCountRequest extends SessionManager.BaseSessionHttpMsg {
    public String roomId;

    public RadioCountRequest(String roomId, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/converse/countRadioData";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // The room id is sent under the key rid.
        params.put("rid", roomId);

        Map<String, String> map = ChatUtils.buildCommonParams();
        // Merged after rid, so a common entry named rid would replace the room id.
        if (null != map) {
            params.putAll(map);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("status") == 404) {
                    return 4;
                } else if (jsonObject.optInt("status") == 200) {
                    //请求成功
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
