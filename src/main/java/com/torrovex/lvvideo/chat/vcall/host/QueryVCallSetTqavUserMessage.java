/*
 * HTTP request that sends the call layout for a video to the server: the position and size of one
 * or two call windows plus the stream size. The constructor turns every int into a string, and
 * getGetTextParam packs them into a JSON array sent as the tqavinfo GET parameter next to vid. A
 * reply counts as success only when its body is JSON.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallSetTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public String uid;
    public String interviewx;
    public String interviewy;
    public String interviewwidth;
    public String interviewheight;
    /**
     * The two stream size fields are shared by both entries of tqavinfo; the second user has no
     * stream size of its own.
     */
    public String streamwidth;
    public String streamheight;

    public String secuid;
    public String secinterviewx;
    public String secinterviewy;
    public String secinterviewwidth;
    public String secinterviewheight;

    /**
     * Ints are stored as strings, so every number goes into the JSON as a string value.
     */
    public QueryVCallSetTqavUserMessage(boolean isSecureLink , String vid ,
                                        String uid ,  int interviewx,
                                        int interviewy ,int interviewwidth ,
                                        int interviewheight ,int streamwidth,
                                        int streamheight ,String secuid ,
                                        int secinterviewx ,int secinterviewy,
                                        int secinterviewwidth , int secinterviewheight ,
                                        AsyncActionCallback async){
        super(isSecureLink);
        this.vid = vid;
        this.uid = uid;
        this.interviewx = String.valueOf(interviewx);
        this.interviewy = String.valueOf(interviewy);
        this.interviewwidth = String.valueOf(interviewwidth);
        this.interviewheight = String.valueOf(interviewheight);
        this.secuid = secuid;
        this.secinterviewx = String.valueOf(secinterviewx);
        this.secinterviewy = String.valueOf(secinterviewy);
        this.secinterviewwidth = String.valueOf(secinterviewwidth);
        this.secinterviewheight = String.valueOf(secinterviewheight);
        this.streamwidth = String.valueOf(streamwidth);
        this.streamheight = String.valueOf(streamheight);
        setCallback(async);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setNewTqavUser";
    }

    /**
     * Example: uid "100", window 0,0 360x640, stream 720x1280, secuid null gives tqavinfo =
     * [{"uid":"100","interviewx":"0","interviewy":"0","interviewwidth":"360","interviewheight":"640","streamwidth":"720","streamheight":"1280"}].
     */
    @Override
    public Map<String, String> getGetTextParam() {

        Map<String , String> map = new HashMap<String, String>();
        JSONObject member = new JSONObject();
        JSONObject secondMember = new JSONObject();

        JSONArray array = new JSONArray();


        try {
            member.put("uid" , this.uid);
            member.put("interviewx" , this.interviewx);
            member.put("interviewy" , this.interviewy);
            member.put("interviewwidth" , this.interviewwidth);
            member.put("interviewheight" , this.interviewheight);
            member.put("streamwidth" , this.streamwidth);
            member.put("streamheight" , this.streamheight);

            // A null secuid means a single-window layout: the second object is dropped and the
            // array holds one entry.
            if(secuid != null){
                secondMember.put("uid" , this.secuid);
                secondMember.put("interviewx" , this.secinterviewx);
                secondMember.put("interviewy" , this.secinterviewy);
                secondMember.put("interviewwidth" , this.secinterviewwidth);
                secondMember.put("interviewheight" , this.secinterviewheight);
                // The second entry copies the first user's stream width and height.
                secondMember.put("streamwidth" , this.streamwidth);
                secondMember.put("streamheight" , this.streamheight);
            }else{
                secondMember = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first member is added even if an exception cut its filling short.
        array.put(member);

        if(secondMember != null){
            array.put(secondMember);
        }

        map.put("vid" , vid);
        map.put("tqavinfo" , array.toString());

        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // 2 marks failure and 1 success.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            Result resultModel = new Result();
            // only checks that the response is valid JSON
            JSONObject object = new JSONObject(result);
            setResultObject(resultModel);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public String data;
    }

}
