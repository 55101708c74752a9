/*
 * Requests the recent chat list from the server's /message/getInfo endpoint and turns the JSON
 * reply into a Result that holds two tip strings and two lists of ChatUserBean. The constructor
 * stores the content string and the callback, then calls build(). getSignParams sends content as
 * the only signed query parameter, while getParams contributes nothing. parseResponse hands the
 * parsed Result to setResult and returns 1, or returns 2 for an empty, malformed or non-200 reply.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.bean.ChatUserBean;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String content;

    /**
     * Parsed payload of a successful reply. Either list stays null when its JSON array is missing
     * or empty, so readers must null-check it rather than expect an empty list.
     */
    public static class Result {
        public String innerTip;
        public String outerTip;
        public ArrayList<ChatUserBean> recentList;
        public ArrayList<ChatUserBean> liveList;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // Starts as failure, so a JSONException or a rejected status falls through to 2 without
        // any result being set.
        int code = 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            int status = jsonObject.optInt("status");
            // Needs both status 200 and a data object: {"status":200} with no data returns 2, and
            // {"status":200,"data":{}} returns 1 with null tips lists.
            if (status == 200 && dataObj != null) {
                Result mResult = new Result();

                mResult.innerTip = dataObj.optString("innerTip");
                mResult.outerTip = dataObj.optString("outerTip");

                JSONArray recentListArr = dataObj.optJSONArray("recentList");
                JSONArray liveListArr = dataObj.optJSONArray("liveList");

                if (recentListArr != null && recentListArr.length() > 0) {
                    mResult.recentList = new ArrayList<ChatUserBean>();
                    for (int i = 0; i < recentListArr.length(); ++i) {
                        // optJSONObject yields null for an element that is not an object; that
                        // null still goes to ChatUserBean.parse, and whatever comes back is added,
                        // so the list length matches the array length.
                        JSONObject single = recentListArr.optJSONObject(i);
                        mResult.recentList.add(ChatUserBean.parse(single));
                    }
                }

                if (liveListArr != null && liveListArr.length() > 0) {
                    mResult.liveList = new ArrayList<ChatUserBean>();
                    for (int i = 0; i < liveListArr.length(); ++i) {
                        JSONObject single = liveListArr.optJSONObject(i);
                        mResult.liveList.add(ChatUserBean.parse(single));
                    }
                }
                setResult(mResult);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        return SignatureGen.buildQuery(params);
    }


    public RecentListMessage(String content, AsyncActionCallback callback) {
        super(false);
        this.content = content;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/message/getInfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
