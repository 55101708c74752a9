/*
 * Asks the server for chat info that matches a keyword and turns the reply into a Result. The
 * constructor stores the keyword, registers the callback and calls build(). The inherited request
 * flow then sends a signed POST body built from getBaseUrl and getPostTextParam. It hands the
 * response text to onRawResultContent, which parses it and publishes the Result through
 * setResultObject.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.bean.ChatUserBean;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentListMessage extends SessionManager.BaseSessionHttpMsg2{

    /**
     * Sent as the "content" parameter by getPostTextParam.
     */
    public String keyword;

    public RecentListMessage(String keyword,AsyncActionCallback callback){
        super(false);
        this.keyword=keyword;
        setCallback(callback);
        // build() is called last, after the keyword and the callback are already in place.
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/message/getInfo";
    }

    @Override
    public String getPostTextParam() {
        Map<String,String > paramsMap=new HashMap<>();
        paramsMap.put("content",keyword);

        return SignatureGen.getRequestString(paramsMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns no query parameters, so all input goes through the signed POST body.
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if(TextUtils.isEmpty(content)){
            return 2;
        }

        try {
            JSONObject object=new JSONObject(content);

            JSONObject data = object.optJSONObject("data");
            int status = object.optInt("status");
            // Both conditions must hold. A 200 reply without a data object falls through to return
            // 2 and sets no result.
            if (status ==200 && data != null) {
                Result result=new Result();
                // optString yields an empty string when the key is absent, so the tips are never
                // null here.
                result.innerTip=data.optString("innerTip");
                result.outerTip=data.optString("outerTip");
                JSONArray recentListArr = data.optJSONArray("recentList");
                JSONArray liveListArr=data.optJSONArray("liveList");

                // recentList and liveList stay null, not empty, when their array is missing or has
                // length 0, so readers must null-check both.
                if(recentListArr!=null&&recentListArr.length()>0){
                    result.recentList=new ArrayList<>();
                    for(int i=0;i<recentListArr.length();i++){
                        // Each slot is passed to ChatUserBean.parse and the return value is added
                        // without filtering.
                        result.recentList.add(ChatUserBean.parse(recentListArr.optJSONObject(i)));
                    }
                }
                if(liveListArr!=null&&liveListArr.length()>0){
                    result.liveList=new ArrayList<>();
                    for(int i=0;i<liveListArr.length();i++){
                        result.liveList.add(ChatUserBean.parse(liveListArr.optJSONObject(i)));
                    }
                }


                setResultObject(result);
                return 1;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        // Reached on a parse error and on any reply that is non-200 or has no data object.
        return 2;
    }


    public static class Result{
        public String innerTip;
        public String outerTip;
        public ArrayList<ChatUserBean> recentList;
        public ArrayList<ChatUserBean> liveList;
    }
}
