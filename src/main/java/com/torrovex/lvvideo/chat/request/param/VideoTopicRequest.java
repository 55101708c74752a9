/*
 * Fetches the topic list from /Topic/getTopicList, sending gtopic "2" or "0" according to the flag
 * given at construction. The constructor sets the flag and callback and then builds. The
 * response's data array is converted by parse into VideoTopicInfo entries and wrapped, together
 * with the flag, in a Result. A JSON error stores null and returns 2.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.request.result.VideoTopicInfo;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*提供直播中带话题的RPC请求
 */
public class VideoTopicRequest extends SessionManager.BaseSessionHttpMsg2 {
    public final String TAG =  VideoTopicRequest.class.getCanonicalName();
    /**
     * Read when the body is signed and copied into Result, so callers can tell which list they
     * received.
     */
    public boolean gTopic = false;

    public VideoTopicRequest(boolean isGTopic,AsyncActionCallback cb){
        super(false);
        gTopic = isGTopic;
        this.setCallback(cb);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() +"/Topic/getTopicList";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> topicSignParams = new HashMap<>();
        // true sends "2" and false sends "0".
        topicSignParams.put("gtopic",gTopic?"2":"0");
        return SignatureGen.getRequestString(topicSignParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }



    @Override
    public int onRawResultContent(String rawJsonStr) {
        try {
            JSONObject mainObj = new JSONObject(rawJsonStr);
            // A missing or non-array data key throws JSONException, giving code 2.
            JSONArray arrDat = mainObj.getJSONArray("data");
            Result result = new Result();
            result.topics = parse(arrDat);
            result.isGTopic = gTopic;
            setResultObject(result);
            return 1;
        }catch (JSONException e){
            setResultObject(null);
            return 2;
        }
    }

    /**
     * Returns an empty list for null or empty input, and never returns null.
     */
    public final List<VideoTopicInfo> parse(JSONArray arrDat){
        List<VideoTopicInfo> arrReslt = new ArrayList<>();
        if(null!=arrDat && arrDat.length()!=0){
            try {
                for (int i = 0; i < arrDat.length(); i++) {
                    JSONObject object = arrDat.getJSONObject(i);
                    VideoTopicInfo info = new VideoTopicInfo();
                    info.topicId = object.optInt("topicid", 0);
                    info.topicName = object.optString("topicname", "");
                    info.img = object.optString("img", "");
                    String desc = object.optString("desc", "");
                    // Splits on ";;;", e.g. "a;;;b" gives [a, b]. An empty desc gives a single
                    // empty string, and trailing separators are dropped.
                    String[] parts = desc.split(";;;");
                    info.mAudioTopicArray.addAll(Arrays.asList(parts));
                    arrReslt.add(info);
                }
            }catch (JSONException e){
                Log.d(TAG,e.toString());
            }catch (Throwable e){
            }
        }
        return arrReslt;
    }

    public class Result{
        /**
         * Set from parse by onRawResultContent, so it is never null there.
         */
        public List<VideoTopicInfo> topics;
        public boolean isGTopic;
    }
}
