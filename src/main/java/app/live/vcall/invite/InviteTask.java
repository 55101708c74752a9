/*
 * Posts an invite for a live video to a set of user ids and maps the server's reply to a result
 * code. Both constructors set the fields, derive letterType from whether the message equals the
 * default invite text, and call build() last, after every field is assigned. getPostTextParam
 * serializes the fields into the request body, and onRawResultContent turns the response status
 * into 1, 5 or 2.
 */
package app.live.vcall.invite;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import com.app.livesdk.R;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteTask extends SessionManager.BaseSessionHttpMsg {
    public String vid;
    public String message;
    public String uids = "";
    public int letterType;
    public int listType;

    public InviteTask(String vid, String mseeage,
                      List<VcallInviteAdapter.InviteUser> uids,
                      int listType,
                      ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.message = mseeage;
        letterType = this.message.equals(AppState.getApplication().getString(R.string.text_default_content))
                ? 1 : 2;
        // Joins the user ids with commas and no trailing comma: ids a, b, c give "a,b,c". An empty
        // list leaves uids as "".
        for (int i = 0; i < uids.size(); ++i) {
            if (i == uids.size() - 1) {
                this.uids += uids.get(i).uid;
            } else {
                this.uids += uids.get(i).uid + ",";
            }
        }
        this.listType = listType;
        build();
    }

    /**
     * Takes an already joined uid string and leaves listType at 0, so no list_type is posted.
     */
    public InviteTask(String vid, String message, String uids, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.message = message;
        letterType = this.message.equals(AppState.getApplication().getString(R.string.text_default_content))
                ? 1 : 2;
        this.uids = uids;
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liveFriends/invite";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("msg", message);
        map.put("uids", uids);
        map.put("letter", letterType + "");
        map.put("default", AppState.getApplication().getString(R.string.text_default_content));
        // list_type is sent only for positive values; 0 or a negative value leaves it out.
        if (listType > 0) {
            map.put("list_type", String.valueOf(listType));
        }
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");
            if (status == 200) {
                return 1;
            } else if (status == 432) {
                return 5;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
