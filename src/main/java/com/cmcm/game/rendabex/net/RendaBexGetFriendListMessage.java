/*
 * Fetches one page of the host's friends for PK invitations. The reply becomes a Result holding
 * the friend entries, a total count and an allowed value. The live id and paging values go into
 * the signed query together with the current account uid, and getParams adds nothing. Only a JSON
 * status of 200 with a data object produces a result and returns 1.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetFriendListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    /**
     * The constructor replaces both defaults with its arguments.
     */
    public int size = 50;//获取数量
    public int page = 1;//起始页码

    public RendaBexGetFriendListMessage(boolean needSign, String vid, int page, int size, AsyncActionCallback callback) {
        super(needSign);
        this.vid = vid;
        this.size = size;
        this.page = page;
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject o = new JSONObject(response);
            int status = o.optInt("status");
            if (status == 200) {
                // getJSONObject throws when data is missing. The catch then returns 2 with no
                // result set.
                JSONObject data = o.getJSONObject("data");
                Result result = new Result();
                result.totalNum = data.optInt("totalNum");
                result.allowed = data.optInt("allowed");
                // A missing or empty list still yields a Result with no friends, and both counts
                // default to 0.
                JSONArray array = data.optJSONArray("list");
                if(array!=null&&array.length()>0){
                    for(int i=0;i<array.length();i++){
                        //pk相关:uid,nickname,headurl,level,sex,anchorlevel
                        RendaBexUserData rendaBexUserData = new RendaBexUserData();
                        rendaBexUserData.setNickname(array.getJSONObject(i).optString("nickname"));
                        rendaBexUserData.setUid(array.getJSONObject(i).optString("uid"));
                        rendaBexUserData.setHeadurl(array.getJSONObject(i).optString("headurl"));
                        rendaBexUserData.setLevel(array.getJSONObject(i).optInt("level"));
                        // sex arrives as an int and is stored as text, so 1 becomes "1" and a
                        // missing value becomes "0".
                        rendaBexUserData.setSex(array.getJSONObject(i).optInt("sex") + "");
                        rendaBexUserData.setDiamonds(array.getJSONObject(i).optInt("diamonds"));
                        rendaBexUserData.setWatchNum(array.getJSONObject(i).optInt("watchnum"));
                        // The JSON keys differ in case, watchnum versus anchorLevel, and each is
                        // read exactly as written.
                        rendaBexUserData.setAnchor_level(array.getJSONObject(i).optInt("anchorLevel"));
                        result.friends.add(rendaBexUserData);
                    }
                }
                this.setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/getFriendList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("size", size + "");
        params.put("uid", AccountManager.getInstance().getUid() + "");
        params.put("page", page + "");
        return SignatureGen.buildQuery(params);
    }

    /**
     * An inner, non-static class, so each Result is tied to the message instance that created it.
     * friends starts empty rather than null.
     */
    public class Result {
        public List<RendaBexUserData> friends = new ArrayList<>();
        public int totalNum;
        public int allowed;
    }
}
