/*
 * Fetches the manager list with no body or query parameters of its own. On status 200, it converts
 * the reply's data array into GagMemberInfo entries and sets them as the result object. Any other
 * status, an empty reply or invalid JSON returns 2 and sets no result.
 */
package app.manager.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.family.data.GagMemberInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetManagerListRequest extends SessionManager.BaseSessionHttpMsg {
    public GetManagerListRequest(ResultCallback callback) {
        super(false);

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/getmanagerlist";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.optInt("status");
            int listType = 2;

            // The switch and the if below both test for 200; only that status yields code 1.
            switch (status) {
                // 成功
                case 200:
                    listType = 1;
                    break;
            }

            if (status == 200) {
                List<GagMemberInfo> gagMemberInfoList = new ArrayList<>();

                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // A 200 reply without a data array still sets an empty list.
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);

                        GagMemberInfo gagMemberInfo = new GagMemberInfo();
                        // The server keys uname and uface fill nickname and face. isSuper counts
                        // as super only when it equals 1.
                        gagMemberInfo.setUid(object.optString("uid"));
                        gagMemberInfo.setNickname(object.optString("uname"));
                        gagMemberInfo.setFace(object.optString("uface"));
                        gagMemberInfo.setSuper(object.optInt("isSuper") == 1);

                        gagMemberInfoList.add(gagMemberInfo);
                    }
                }

                setResultObject(gagMemberInfoList);
            }

            // Returned after the list has been set, so the result object is already in place when
            // the code comes back.
            return listType;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
