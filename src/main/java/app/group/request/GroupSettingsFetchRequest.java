/*
 * Fetches the current notification mode and pin setting for a group and writes them into the
 * GroupDetailBo that was passed in. The group id is read from that bo's user info when the body is
 * built, not at construction, so a change to the bo before sending changes the request. On status
 * 200 the same bo instance becomes the result object.
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsFetchRequest extends SessionManager.BaseSessionHttpMsg {

    public GroupDetailBo detail;

    /**
     * Both constructors end here, so every instance gets the same super(true) setup, followed by
     * callback, signature and build in that order.
     */
    public GroupSettingsFetchRequest(GroupDetailBo detail, boolean canBatch, ResultCallback callback) {
        super(true);
        this.detail = detail;
        setCallback(callback);
        addSignature();
        build();
    }

    public GroupSettingsFetchRequest(GroupDetailBo detail, ResultCallback callback) {
        this(detail, true, callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupPrefGetUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // detail and its user info must be non-null when the body is built, or this line throws.
        params.put("gid", detail.getUserInfo().groupId);
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return QueryUtil.buildQuery(params);
    }


    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("status") == 200) {
                // Absent fields, or an absent data object, read as 0. The passed-in detail is
                // updated in place, so every holder of that object sees the new values.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                // The reply's notifymode is stored through setDisturb and its pin through setTop,
                // so the server keys differ from the bo's setter names.
                int disturb = data.optInt("notifymode");
                int top = data.optInt("pin");
                detail.setDisturb(disturb);
                detail.setTop(top);
                setResultObject(detail);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }
}
