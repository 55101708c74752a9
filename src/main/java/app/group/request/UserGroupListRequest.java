/*
 * Posts a uid with IM device details to the same group-list endpoint as GroupShowOffListRequest
 * and, on status 200, returns the grps entries as a GroupDetailBo list. It writes no preferences
 * and does not enable batching. It returns 1 on success, and 2 on an empty body, another status or
 * a parse error.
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
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class UserGroupListRequest extends BaseSessionHttpMsg {
    public String uid;

    public UserGroupListRequest(String uid, ResultCallback callback) {
        super(false);

        this.uid = uid;

        addSignature();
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
        // Concatenating with "" turns the device id into text; a null reference would become the
        // text null.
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
                // Missing data or grps still gives an empty list, never null, so {"status":200}
                // returns 1 with an empty result.
                JSONArray jsonArray = data == null ? null : data.optJSONArray("grps");

                List<GroupDetailBo> list = new ArrayList<>();

                // Checking for null in the loop condition ends the loop before its first pass when
                // there is no array.
                for (int i = 0 ;jsonArray != null && i < jsonArray.length(); ++i){
                    list.add(GroupDetailBo.fromJson(jsonArray.optJSONObject(i)));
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
