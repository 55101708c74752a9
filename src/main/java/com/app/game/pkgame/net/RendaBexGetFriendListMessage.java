/*
 * Fetches one page of the current user's friends for a PK invitation with a signed POST to
 * /livePk/getFriendList. On status 200 the JSON is turned into a Result holding the total count,
 * an allowed value and a list of RendaBexUserData, which is stored with setResultObject.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetFriendListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Inner (non-static) class, so instances are created from within this message, as
     * onRawResultContent does.
     */
    public class Result {
        public int totalNum;
        public List<RendaBexUserData> userList = new ArrayList<RendaBexUserData>();
        public int allowed;
    }

    public String vid;
    /**
     * The constructor always replaces these defaults with its arguments.
     */
    public int size = 50;
    public int page = 0;

    public RendaBexGetFriendListMessage(boolean flag, String vid, int page, int size, AsyncActionCallback cb) {
        super(flag);
        this.vid = vid;
        this.size = size;
        this.page = page;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/getFriendList";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("vid", vid);
        requestParams.put("size", "" + size);
        // uid is read from the current account when the parameters are built.
        requestParams.put("uid", "" + AccountManager.getInst().getCurrentUserId());
        requestParams.put("page", "" + page);
        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String strContent) {
        if (TextUtils.isEmpty(strContent)) {
            return 2;
        }
        JSONObject obj;
        int nStatus;
        try {
            obj = new JSONObject(strContent);
            int status = obj.optInt("status");
            if (status == 200) {
                // getJSONObject throws if "data" is missing or isn't an object, so the method
                // returns 2 without storing a result.
                JSONObject dataObj = obj.getJSONObject("data");
                Result result = new Result();
                // Missing totalNum or allowed decode to 0.
                result.totalNum = dataObj.optInt("totalNum");
                result.allowed = dataObj.optInt("allowed");
                JSONArray list = dataObj.optJSONArray("list");
                // A missing or empty "list" still succeeds, with an empty userList.
                if (null != list && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        RendaBexUserData user = new RendaBexUserData();
                        // Each entry must be a JSON object, or getJSONObject throws and the whole
                        // page is dropped with status 2. Missing strings become "" and missing
                        // numbers 0.
                        user.setNickname(list.getJSONObject(i).optString("nickname"));
                        user.setUid(list.getJSONObject(i).optString("uid"));
                        user.setHeadurl(list.getJSONObject(i).optString("headurl"));
                        user.setLevel(list.getJSONObject(i).optInt("level"));
                        // sex arrives as an int and is stored as a string, e.g. 1 becomes "1".
                        // Note the key spellings "watchnum" and "anchorLevel".
                        user.setSex("" + list.getJSONObject(i).optInt("sex"));
                        user.setDiamonds(list.getJSONObject(i).optInt("diamonds"));
                        user.setWatchNum(list.getJSONObject(i).optInt("watchnum"));
                        user.setAnchor_level(list.getJSONObject(i).optInt("anchorLevel"));
                        result.userList.add(user);
                    }
                }
                setResultObject(result);
                nStatus = 1;
            } else {
                nStatus = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            nStatus = 2;
        }
        return nStatus;
    }
}
