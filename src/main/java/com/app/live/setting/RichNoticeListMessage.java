/*
 * Requests one page of the user list for notice settings from the /BigR/lists path on the API host
 * and turns the JSON reply into a Result. The page index goes into the POST body.
 * onRawResultContent returns 1 with a Result set, or 2 when the reply is empty, has no data object
 * or fails to parse.
 */
package com.app.live.setting;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichNoticeListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int pageIndex;

    /**
     * Stores the page and the callback before addSignature and build are called.
     */
    public RichNoticeListMessage(int pageIndex, AsyncActionCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/BigR/lists";
    }

    @Override
    public String getPostTextParam() {
        // The index is sent as a string, so page 3 becomes "3".
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageIndex", this.pageIndex + "");
        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }
        try {
            JSONObject jsonRst = new JSONObject(resultContent);
            JSONObject data = jsonRst.optJSONObject("data");
            if (data != null) {
                Result result = new Result();
                ArrayList<RichItemInfo> richItems = new ArrayList<>();
                JSONArray users = data.optJSONArray("userlist");
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        RichItemInfo info = new RichItemInfo();
                        JSONObject userObj = users.optJSONObject(i);
                        // The opt getters fill missing fields with empty strings or 0 instead of
                        // throwing.
                        info.uid = userObj.optString("uid");
                        info.face = userObj.optString("face");
                        info.name = userObj.optString("nickname");
                        info.contribution = userObj.optInt("contribution");
                        // remindstate is copied unchanged; the adapter treats 1 as on.
                        info.remindState = userObj.optInt("remindstate");
                        richItems.add(info);
                    }
                }
                // Only nextpage equal to 1 means there are more pages; a missing field gives 0 and
                // so false.
                result.hasNextPage = data.optInt("nextpage") == 1;
                result.items.addAll(richItems);
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Supplies no query parameters; all parameters travel in the POST text.
        return null;
    }

    public static class Result {
        public boolean hasNextPage;
        public ArrayList<RichItemInfo> items = new ArrayList<>();
    }
}
