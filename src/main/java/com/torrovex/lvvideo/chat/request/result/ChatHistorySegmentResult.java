/*
 * Requests the list of chat history segment files for a room over HTTP GET, and turns the JSON
 * array reply into segments that each carry a timestamp and a URL. The constructor stores the room
 * id, sets the callback and GET mode, then calls build. onRawResultContent parses the raw body
 * into a Result and sets it as the result object.
 */
package com.torrovex.lvvideo.chat.request.result;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHistorySegmentResult extends SessionManager.BaseSessionHttpMsg2 {

    public String mRoomId;

    public ChatHistorySegmentResult(String roomId, AsyncActionCallback callback) {
        super(true);
        mRoomId = roomId;
        setCallback(callback);
        setWrapToImCon(false);
        userGETMethod();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/getMsgIndexFile";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Returns 2 for an empty body or for text that is not a JSON array, and 1 otherwise; an empty
     * array still yields 1 with no segments.
     */
    @Override
    public int onRawResultContent(String rawContent) {
        if(TextUtils.isEmpty(rawContent)){
            return 2;
        }
        try {
            Result result = parse(new JSONArray(rawContent));
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Entries that are not JSON objects are skipped, so the segment list may be shorter than the
     * array; non-null input never gives null.
     */
    public final Result parse(JSONArray jsonArray){
        if(jsonArray == null){
            return null;
        }
        Result result = new Result();
        result.segments = new ArrayList<>();
        JSONObject jsonObject;
        ChatHistorySegment segment;
        for(int i = 0, size = jsonArray.length(); i < size; i ++){
            jsonObject = jsonArray.optJSONObject(i);
            segment = parseSegment(jsonObject);
            if(segment != null){
                result.segments.add(segment);
            }
        }
        return result;
    }

    /**
     * Does the same walk as parse but returns the bare list, and is static, so it needs no request
     * instance.
     */
    public static ArrayList<ChatHistorySegment>  parseSegments(JSONArray jsonArray){
        if(jsonArray == null){
            return null;
        }
        ArrayList<ChatHistorySegment> list = new ArrayList<>();
        JSONObject jsonObject;
        ChatHistorySegment segment;
        for(int i = 0, size = jsonArray.length(); i < size; i ++){
            jsonObject = jsonArray.optJSONObject(i);
            segment = parseSegment(jsonObject);
            if(segment != null){
                list.add(segment);
            }
        }
        return list;
    }

    /**
     * Missing fields take the org.json defaults: timeStamp becomes 0 and url an empty string.
     */
    public static ChatHistorySegment parseSegment(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        ChatHistorySegment segment = new ChatHistorySegment();
        segment.timeStamp = jsonObject.optLong("timestamp");
        segment.url = jsonObject.optString("url");
        return segment;
    }

    public static class Result{
        public ArrayList<ChatHistorySegment> segments;
    }

    public static class ChatHistorySegment{
        public long timeStamp;
        public String url;

        /**
         * Equality and hash use only url, so two segments with the same URL but different
         * timestamps count as duplicates in sets and in list lookups such as contains.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ChatHistorySegment)) {
                return false;
            }
            ChatHistorySegment other = (ChatHistorySegment) o;
            return TextUtils.equals(url, other.url);
        }

        @Override
        public int hashCode() {
            return url == null ? 0 : url.hashCode();
        }
    }
}
