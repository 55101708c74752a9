/*
 * Fetches the users tied to a video and host from the getVideoTqavUsers endpoint as a GET request
 * with vid and hostid. onRawResultContent reads the reply's "data" array and turns each element
 * into a VCallUser through VCallUser.parse. Elements that parse rejects are skipped, so the result
 * list can be shorter than the array.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallUserListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String hostid;

    public static class Result {
        /**
         * Always non-null after a successful parse, empty when the data array has no usable
         * entries.
         */
        public List<VCallUser> users;
     }

    public QueryVCallUserListMessage(String vid, String hostid, boolean isLogin, AsyncActionCallback cb) {
        super(isLogin);
        this.vid = vid;
        this.hostid = hostid;
        setCallback(cb);
        build();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            Result result = new Result();
            result.users = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(content);
            // getJSONArray throws when "data" is missing or not an array, which ends in the catch
            // and a return of 2.
            JSONArray array = jsonObject.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // parse returns null for hidden entries and for entries lacking a required
                    // key; those are dropped rather than failing the whole reply.
                    VCallUser user = VCallUser.parse(array.getJSONObject(i));
                     if (user != null) {
                         result.users.add(user);
                     }
                }
            }

            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Contribution/getVideoTqavUsers";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        // Null vid or hostid values are put into the map as they are.
        params.put("vid", vid);
        params.put("hostid", hostid);

        return params;
    }
}
