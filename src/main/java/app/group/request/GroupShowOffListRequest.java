/*
 * Fetches the group list for a uid and, on status 200, does two things: it saves the reply's
 * isshowoff flag in AppPreferences as the signed-in user's function switch, and it returns the
 * grps entries as GroupDetailBo objects. The body is built from the uid, the IM device id and,
 * when groups are enabled, chatSystem. It is the only request in these files that calls
 * setCanBatch(true).
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class GroupShowOffListRequest extends BaseSessionHttpMsg {
    public String uid;

    public GroupShowOffListRequest(String uid, ResultCallback callback) {
        super(true);

        this.uid = uid;

        addSignature();
        setCanBatch(true);

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupListUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();

        map.put("uid", uid);
        // Concatenating with "" makes the device id text; a null reference would become the text
        // null.
        map.put("cmimDeviceId",""+ LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()){
            map.put("chatSystem","3");
        }

        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) return 2;

        try {
            JSONObject jsonObject = new JSONObject(rawResultContent);

            int errorCode = jsonObject.optInt("status");

            if (errorCode == 200){

                JSONObject data = jsonObject.optJSONObject("data");
                // Stays null when data or grps is missing, and the method still returns 1 in that
                // case.
                List<GroupDetailBo> list = null;
                if (null != data) {
                    // Defaults to 0 when isshowoff is missing. It is read only when data is an
                    // object.
                    int isShowOff = data.optInt("isshowoff",0);
                    // The switch is keyed by the session user's id, not by the uid field. It is
                    // saved before grps is parsed, so it persists even when grps is absent and the
                    // result is null.
                    AppPreferences.initInstance(AppState.getApplication()).setUserFunctionSwitch(UserSession.getInstance().getUserId(),isShowOff);
                    JSONArray jsonArray = data.optJSONArray("grps");
                    if (null != jsonArray) {
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // Non-object elements reach GroupDetailBo.fromJson as null.
                            list.add(GroupDetailBo.fromJson(jsonArray.optJSONObject(i)));
                        }
                    }
                }

                setResultObject(list);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
