/*
 * Builds per-beam-type video push settings from a JSON document, by default the one embedded in
 * configJson, and exposes them through a lazily created shared instance. The constructor feeds
 * configJson to parseJsonConfig. That method walks the video_config array and, for each entry,
 * fills three LivePushConfigData profiles (audience, host, host HD). It wraps them in a
 * LivePushConfigByLiveTypeData stored in the static configsByBeamType map under that entry's
 * beam_type. It then reads the texture-input switch and the capture preview size into instance
 * fields. Callers choose a profile with getPushConfig or getConfigByBeamType, giving a beam type,
 * whether they are the host and whether 720p is supported.
 */
package com.cm.common.util;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance hands out one shared object, but the constructor is public. Every instance parses
 * configJson into the same static map, so building another one rewrites the same keys with equal
 * values.
 */
public class LiveConfig {
    public static String TAG = "LiveConfig";
    /**
     * Keyed by the integer beam_type of each video_config entry. The map is static and
     * parseJsonConfig only puts, never clears. A later entry or later parse with the same key
     * replaces the earlier value, and keys absent from a new document keep their old entries.
     */
    public static HashMap<Integer, LivePushConfigByLiveTypeData> configsByBeamType = new HashMap<>();
    /**
     * volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to an object whose constructor has not finished.
     */
    public static volatile LiveConfig mInstance = null;
    // 采集预览分辨率
    public int previewWidth;
    /**
     * Both stay 0 unless parseJsonConfig reaches the col_resolution step and that string splits
     * cleanly; the default document gives 720 by 960.
     */
    public int previewHeight;


    // 是否使用Zego内部纹理输入开关优化项
    public boolean isOpenZegoTex = false;


    /**
     * Default configuration parsed by the constructor. Numbers are quoted strings; org.json's
     * optInt converts numeric strings, so "800" reads as 800. parseJsonConfig uses data.ddconfig's
     * video_config, texture_input and col_resolution. There are six video_config entries with beam
     * types 3, 0, 10, 6, 9 and 8. Only beam 0 has hd_push, and only beam 10 sets voice_num.
     */
    public String configJson = "{\n" +
            "\t\"status\": \"200\",\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"ddconfig\": {\n" +
            "\t\t\t\"audience_config\": {\n" +
            "\t\t\t\t\"first_frame_timeout\": \"9\",\n" +
            "\t\t\t\t\"multiple_init_time_limit\": \"6\",\n" +
            "\t\t\t\t\"multi_domain\": \"stream.example\",\n" +
            "\t\t\t\t\"multiple_stream_empty_time_limit\": \"12\",\n" +
            "\t\t\t\t\"timeout\": \"45\"\n" +
            "\t\t\t},\n" +
            "\t\t\t\"col_resolution\": \"720*960\",\n" +
            "\t\t\t\"texture_input\": \"1\",\n" +
            "\t\t\t\"video_config\": [{\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmunitedguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"3\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"240*320\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"0\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"hd_push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemehigh\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"10\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\",\n" +
            "\t\t\t\t\t\t\"voice_num\": \"5\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"6\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"9\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"200\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"7beamtest2\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"8\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"700\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}]\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"gdelay\": \"14\"\n" +
            "}";



    /**
     * Lazily creates the shared instance on first call; the first caller pays for parsing
     * configJson.
     */
    public static LiveConfig getInstance() {
        // Unlocked first check keeps the common path after creation free of synchronization.
        if(mInstance==null){
            synchronized(LiveConfig.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // constructing an instance.
                if (mInstance == null) {
                    mInstance = new LiveConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parsing runs during construction, so configsByBeamType, previewWidth/previewHeight and
     * isOpenZegoTex are filled before getInstance returns. The boolean result is discarded, so a
     * failed parse leaves the object with defaults.
     */
    public LiveConfig() {
        parseJsonConfig(configJson);
        log("LiveConfig:   " + configsByBeamType);
    }

    public String extraInfo = "";

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Returns false without touching state for empty input, a status other than 200 or an empty
     * video_config. It returns false after partial work if a JSONException is thrown mid-loop;
     * entries already put into configsByBeamType stay there. The texture switch and preview size
     * are updated only after every entry has been stored.
     */
    public boolean parseJsonConfig(String jsonString) {
        Log.d(TAG, "xyzxyzxyz buildLiveConfig: josnString");
        if (StringUtil.isEmpty(jsonString)) return false;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The default document has "200" as a string; optInt coerces it, and a missing or
            // non-numeric status gives 0 and is rejected.
            int status = jsonObject.optInt("status");
            if (status != 200) return false;

            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray dataArray;

            // 输入配置
            JSONObject ddconfig = data.optJSONObject("ddconfig");

            dataArray = ddconfig.optJSONArray("video_config");
            // Checked before any map writes, so a document without video_config changes nothing
            // and also leaves the preview and texture fields untouched.
            if (null == dataArray || dataArray.length() <= 0) return false;

            for (int pos = 0; pos < dataArray.length(); pos++) {
                // New profile objects per entry, so map values for different beam types never
                // share a LivePushConfigData; the HD object is created and stored even when the
                // entry has no hd_push.
                LivePushConfigData mAudienceLiveConfig = new LivePushConfigData();
                LivePushConfigData mHostLiveConfig = new LivePushConfigData();
                LivePushConfigData mHostHDLiveConfig = new LivePushConfigData();
                LivePushConfigByLiveTypeData livePushConfigByLiveTypeData = new LivePushConfigByLiveTypeData();

                JSONObject videoConfig = dataArray.getJSONObject(pos);
                // optInt yields 0 when beam_type is missing, so such an entry is stored under key
                // 0. With duplicate beam types the last entry in the array wins.
                int key = videoConfig.optInt("beam_type");

                JSONObject audience = videoConfig.optJSONObject("audience");
                // getJSONObject, unlike optJSONObject, throws JSONException when audience has no
                // push object; the catch at the end then returns false with earlier entries kept.
                JSONObject push = audience.getJSONObject("push");
                mAudienceLiveConfig.bitrate = push.optInt("bitrate");
                mAudienceLiveConfig.resolution = push.optString("resolution");
                mAudienceLiveConfig.role = push.optString("role");

                // 分辨率格式为 "宽*高"
                if(!StringUtil.isEmpty(mAudienceLiveConfig.resolution)) {
                    // Splits "width*height": for "240*320" the star is at index 3, giving recWidth
                    // 240 and recHeight 320. The star must not be first, and the string must be at
                    // least 7 characters long; a shorter value leaves both fields at 0.
                    int index = mAudienceLiveConfig.resolution.indexOf("*");
                    if(index > 0 && mAudienceLiveConfig.resolution.length() >= 7) {
                        mAudienceLiveConfig.recWidth = Integer.parseInt(mAudienceLiveConfig.resolution.substring(0, index));
                        mAudienceLiveConfig.recHeight = Integer.parseInt(mAudienceLiveConfig.resolution.substring(mAudienceLiveConfig.resolution.indexOf("*") + 1));
                    }
                }

                JSONObject host = videoConfig.optJSONObject("host");
                // The push variable is reused for the host block; a host without push throws and
                // ends the parse as above.
                push = host.getJSONObject("push");
                mHostLiveConfig.mixBitrate = push.optInt("mix_bitrate");
                mHostLiveConfig.mixResolution = push.optString("mix_resolution");
                mHostLiveConfig.recVbr = push.optInt("rec_vbr");
                mHostLiveConfig.recVbrMax = push.optInt("rec_vbr_max");
                mHostLiveConfig.recVbrMaxSlow = push.optInt("rec_vbr_max_slow");
                mHostLiveConfig.recVbrMin = push.optInt("rec_vbr_min");
                mHostLiveConfig.recVbrMinSlow = push.optInt("rec_vbr_min_slow");
                mHostLiveConfig.recVbrSlow = push.optInt("rec_vbr_slow");
                mHostLiveConfig.resolution = push.optString("resolution");
                mHostLiveConfig.role = push.optString("role");
                // A missing voice_num stores 0 here; getVoiceNum later turns that into 5, so only
                // beam 10's host reads its configured 5 directly.
                mHostLiveConfig.setVoiceNum(push.optInt("voice_num"));

                if(!StringUtil.isEmpty(mHostLiveConfig.resolution)) {
                    int index = mHostLiveConfig.resolution.indexOf("*");
                    if(index > 0 && mHostLiveConfig.resolution.length() >= 7) {
                        mHostLiveConfig.recWidth = Integer.parseInt(mHostLiveConfig.resolution.substring(0, index));
                        mHostLiveConfig.recHeight = Integer.parseInt(mHostLiveConfig.resolution.substring(mHostLiveConfig.resolution.indexOf("*") + 1));
                    }
                }

                // hd_push is optional. When present it fills the same fields as the host push
                // except voice_num, so the HD profile's voiceNum stays 0 and reads back as 5.
                if(host.has("hd_push")) {
                    push = host.getJSONObject("hd_push");
                    mHostHDLiveConfig.mixBitrate = push.optInt("mix_bitrate");
                    mHostHDLiveConfig.mixResolution = push.optString("mix_resolution");
                    mHostHDLiveConfig.recVbr = push.optInt("rec_vbr");
                    mHostHDLiveConfig.recVbrMax = push.optInt("rec_vbr_max");
                    mHostHDLiveConfig.recVbrMaxSlow = push.optInt("rec_vbr_max_slow");
                    mHostHDLiveConfig.recVbrMin = push.optInt("rec_vbr_min");
                    mHostHDLiveConfig.recVbrMinSlow = push.optInt("rec_vbr_min_slow");
                    mHostHDLiveConfig.recVbrSlow = push.optInt("rec_vbr_slow");
                    mHostHDLiveConfig.resolution = push.optString("resolution");
                    mHostHDLiveConfig.role = push.optString("role");

                    if(!StringUtil.isEmpty(mHostHDLiveConfig.resolution)) {
                        int index = mHostHDLiveConfig.resolution.indexOf("*");
                        // Same split as above; "720*1280" gives recWidth 720 and recHeight 1280.
                        if(index > 0 && mHostHDLiveConfig.resolution.length() >= 7) {
                            mHostHDLiveConfig.recWidth = Integer.parseInt(mHostHDLiveConfig.resolution.substring(0, index));
                            mHostHDLiveConfig.recHeight = Integer.parseInt(mHostHDLiveConfig.resolution.substring(mHostHDLiveConfig.resolution.indexOf("*") + 1));
                        }
                    }
                }

                if(videoConfig.has("streamer_index")) {
                    // optInt falls back to 1 when the value is present but not numeric; a missing
                    // key also yields 1 through the else branch.
                    LivePushConfigByLiveTypeData.setStreamerIndex(livePushConfigByLiveTypeData, videoConfig.optInt("streamer_index", 1));
                } else     	{
                    LivePushConfigByLiveTypeData.setStreamerIndex(livePushConfigByLiveTypeData, 1);
                }

                // Only 0 through 8 are kept: "4" stays 4, while a value of 9 or -1 is reset to 1.
                if(livePushConfigByLiveTypeData.getStreamerIndex() < 0 || livePushConfigByLiveTypeData.getStreamerIndex() > 8) {
                    LivePushConfigByLiveTypeData.setStreamerIndex(livePushConfigByLiveTypeData, 1);
                }
                // All three profiles are attached before the put, so a map entry is never seen
                // half-built by code running after this point.
                LivePushConfigByLiveTypeData.setAudienceConfig(livePushConfigByLiveTypeData, mAudienceLiveConfig);
                LivePushConfigByLiveTypeData.setHostConfig(livePushConfigByLiveTypeData, mHostLiveConfig);
                LivePushConfigByLiveTypeData.setHostHDConfig(livePushConfigByLiveTypeData, mHostHDLiveConfig);
                configsByBeamType.put(key, livePushConfigByLiveTypeData);

                Log.d(TAG, "buildLiveConfig: key:   " + key + "     /     " + "livePushConfigByLiveTypeData：    "+livePushConfigByLiveTypeData);
            }
            // Any value other than 1, including a missing key (default 0), leaves the texture
            // optimization off.
            int isOpenTextureIn = ddconfig.optInt("texture_input", 0);
            String collectRes = ddconfig.optString("col_resolution");
            // Separate try so a malformed col_resolution only skips the preview size: a
            // NumberFormatException is printed and the rest of the parse still succeeds.
            try {
                if (!StringUtil.isEmpty(collectRes)) {
                    int index = collectRes.indexOf("*");
                    // With "720*960" the star is at index 3, giving previewWidth 720 and
                    // previewHeight 960; a rejected string leaves the previous values in place.
                    if (index > 0 && collectRes.length() >= 7) {
                        previewWidth = Integer.parseInt(collectRes.substring(0, index));
                        previewHeight = Integer.parseInt(collectRes.substring(collectRes.indexOf("*") + 1));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Assigned after the preview step, so it reflects this document's texture_input even
            // if col_resolution was unusable.
            isOpenZegoTex = isOpenTextureIn == 1;
            Log.d(TAG, "xyzxyz buildLiveConfig: isOpenZegoTex: " + isOpenZegoTex + " previewSize: " + collectRes);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Debug logging under TAG with a "log: " prefix; the constructor uses it to dump the whole
     * map.
     */
    public final void log(String msg) {
        Log.d(TAG, "log: "+msg);
    }

    /**
     * One push profile. Audience profiles fill bitrate, resolution, role and the derived
     * recWidth/recHeight. Host and HD profiles also fill the mix and rec_vbr fields plus voiceNum;
     * unfilled fields stay 0 or null.
     */
    public static class LivePushConfigData {
        public int mixBitrate;
        public String mixResolution;
        public int recVbr;
        public int recVbrMax;
        public int recVbrMaxSlow;
        public int recVbrMin;
        public int recVbrMinSlow;
        public int recVbrSlow;
        public int bitrate;
        public String resolution;
        public String role;
        public int recWidth;
        public int recHeight;
        public int voiceNum;

        /**
         * Recomputed from mixResolution on each call rather than cached. For "544*960" it returns
         * 960; a null, too short or star-first string returns 0, which is the result for every
         * audience profile.
         */
        public int getMixHeight() {
            int mixHeight = 0;
            if(!StringUtil.isEmpty(mixResolution) && mixResolution.indexOf("*") > 0 && mixResolution.length() >= 7) {
                mixHeight = Integer.parseInt(mixResolution.substring(mixResolution.indexOf("*") + 1));
            }
            return mixHeight;
        }

        /**
         * Same rule as getMixHeight for the part before the star, so "368*640" gives 368.
         */
        public int getMixWidth() {
            int mixWidth = 0;
            if(!StringUtil.isEmpty(mixResolution)) {
                int index = mixResolution.indexOf("*");
                if(index > 0 && mixResolution.length() >= 7) {
                    mixWidth = Integer.parseInt(mixResolution.substring(0, index));
                }
            }
            return mixWidth;
        }

        public int getMixBitrate() {
            return mixBitrate;
        }

        public int getRecHeight() {
            return recHeight;
        }

        public int getRecWidth() {
            return recWidth;
        }

        public int getRecVbr() {
            return recVbr;
        }

        // 最小码率
        public int getRecVbrMin() {
            return recVbrMin;
        }

        // 超出 1..9 范围时回退为 5
        public int getVoiceNum() {
            // The fallback is written back into the field, so after the first call an out-of-range
            // value such as 0 or 12 stays 5 on later reads.
            if(voiceNum <= 0 || voiceNum > 9) {
                voiceNum = 5;
            }

            return voiceNum;
        }

        public int getBitrate() {
            return bitrate;
        }

        public String getRole() {
            return role;
        }

        @Override
        public String toString() {
            // Lists only mix, rec_vbr, bitrate, resolution, role, recWidth, recHeight and
            // recVbrMin; the max and slow rates and voiceNum do not appear in the log lines built
            // from it.
            return "LivePushConfigData{" +
                    "mix_resolution='" + mixResolution + '\'' +
                    ", mix_bitrate=" + mixBitrate +
                    ", rec_vbr=" + recVbr +
                    ", bitrate=" + bitrate +
                    ", resolution='" + resolution + '\'' +
                    ", role='" + role + '\'' +
                    ", rec_Width='" + recWidth + '\'' +
                    ", rec_Height='" + recHeight + '\'' +
                    ", rec_vbr_min='" + recVbrMin + '\'' +
                    '}';
        }


        /**
         * Stores the raw value with no range check; the 1..9 rule is applied only when getVoiceNum
         * reads it.
         */
        public void setVoiceNum(int voiceNum) {
            this.voiceNum = voiceNum;
        }

    }

    /**
     * 按直播类型保存观众、主播及主播高清推流配置
     */
    public static class LivePushConfigByLiveTypeData {
        /**
         * Host profile from the entry's push object; getHostHDLiveConfig holds the hd_push
         * profile, and getHostIndex holds the streamer index, 1 until setStreamerIndex runs.
         */
        public LivePushConfigData mHostLiveConfig;
        public LivePushConfigData getHostHDLiveConfig;
        public LivePushConfigData mAudienceLiveConfig;
        public int getHostIndex = 1;

        /**
         * Static setters take the target object as the first argument and return the value they
         * stored; parseJsonConfig ignores the returned value.
         */
        public static int setStreamerIndex(LivePushConfigByLiveTypeData livePushConfigByLiveTypeData, int audienceIndex) {
            livePushConfigByLiveTypeData.getHostIndex = audienceIndex;
            return audienceIndex;
        }

        public static LivePushConfigData setHostConfig(LivePushConfigByLiveTypeData livePushConfigByLiveTypeData, LivePushConfigData hostCDNLive) {
            livePushConfigByLiveTypeData.mHostLiveConfig = hostCDNLive;
            return hostCDNLive;
        }

        public static LivePushConfigData setHostHDConfig(LivePushConfigByLiveTypeData livePushConfigByLiveTypeData, LivePushConfigData mHostHDLiveConfig) {
            livePushConfigByLiveTypeData.getHostHDLiveConfig = mHostHDLiveConfig;
            return mHostHDLiveConfig;
        }

        public static LivePushConfigData setAudienceConfig(LivePushConfigByLiveTypeData livePushConfigByLiveTypeData, LivePushConfigData mCDNLive) {
            livePushConfigByLiveTypeData.mAudienceLiveConfig = mCDNLive;
            return mCDNLive;
        }

        public int getStreamerIndex() {
            return getHostIndex;
        }

        public LivePushConfigData getAudienceConfig() {
            return mAudienceLiveConfig;
        }

        public LivePushConfigData getHostConfig() {
            return mHostLiveConfig;
        }

        /**
         * For beam types without hd_push this is a stored but unfilled profile with null strings
         * and zero numbers, not null.
         */
        public LivePushConfigData getHostHDConfig() {
            return getHostHDLiveConfig;
        }

        @Override
        public String toString() {
            return "LivePushConfigByLiveTypeData{" +
                    "mHostLiveConfig=" + mHostLiveConfig +
                    ", mAudienceLiveConfig=" + mAudienceLiveConfig +
                    ", getHostHDLiveConfig=" + getHostHDLiveConfig +
                    ", getHostIndex=" + getHostIndex +
                    '}';
        }
    }


    /**
     * HashMap.get returns null for a beam type that no parsed entry used, so callers must handle
     * null.
     */
    public LiveConfig.LivePushConfigByLiveTypeData getConfigByBeamType(int key) {
        Log.d(TAG, "buildLiveConfig: "+"LivePushConfigByLiveTypeData   :   " + configsByBeamType.get(key));
        return configsByBeamType.get(key);
    }

    /**
     * Expects beamType to be a key in configsByBeamType. Hosts get the push profile, or the
     * hd_push profile when 720p is supported and the entry had one; everyone else gets the
     * audience profile. For beam 0 with 720 support this is the zhubo720 profile at 720*1280. For
     * beam 3 with 720 support the HD profile is unfilled, so the host push profile at 368*640 is
     * returned.
     */
    public LiveConfig.LivePushConfigData getPushConfig(int beamType ,boolean isSelfHost,boolean isSupport720){

        LiveConfig.LivePushConfigData  livePushConfigData;
        if(isSelfHost){
            if(!isSupport720){
                livePushConfigData =  configsByBeamType.get(beamType).getHostConfig();
            }else{
                // For a beam type without hd_push, the HD object is left unfilled (its strings
                // are null), so the normal host config is returned instead.
                livePushConfigData =  configsByBeamType.get(beamType).getHostHDConfig();
                if (livePushConfigData.resolution == null) {
                    livePushConfigData = configsByBeamType.get(beamType).getHostConfig();
                }
            }
        }else{
            // isSupport720 is ignored for non-hosts; beam 0's audience profile is 240*320 at
            // bitrate 300.
            livePushConfigData =  configsByBeamType.get(beamType).getAudienceConfig();
        }
        Log.d(TAG, "buildLiveConfig: getLiveConfigForBeamTypeAndIsHost   :   "+isSelfHost+"    "+livePushConfigData);

        return livePushConfigData;
    }

    /**
     * 是否开启Zego内部采集纹理数据优化。
     * */
    public boolean isOpenZegoTextureIn() {
        // Logs on every call; the value was set once at the end of the last parseJsonConfig that
        // got past video_config.
        Log.d(TAG, "isOpenZegoTextureIn: "+ isOpenZegoTex);
        return isOpenZegoTex;
    }

    /**
     * 获取输入视频预览分辨率.
     * */
    public int getPreviewWidth() {
        // Returns 0 when col_resolution was missing, shorter than 7 characters or not numeric.
        Log.d(TAG, "xyzxyz getPreviewWidth: "+previewWidth);
        return previewWidth;
    }

    public int getPreviewHeight() {
        // Paired with getPreviewWidth; both come from the same col_resolution string, so they are
        // either both set or both left as before.
        Log.d(TAG, "xyzxyz getPreviewHeight: "+previewHeight);
        return previewHeight;
    }
}
