/*
 * Parses a JSON push configuration into per-beam-type settings for the host, an optional HD host
 * and the audience, and serves them through a lazily created shared instance. The constructor
 * feeds the embedded configJson string to buildLiveConfig. That method walks
 * data.ddconfig.video_config, builds a LivePushConfigData for each role and stores one
 * LivePushConfigByLiveTypeData per beam_type in a static map, then reads the preview size and
 * texture-input flag from ddconfig. Callers fetch a whole entry with getLiveConfigForBeamType, or
 * one role with getLiveConfigForBeamTypeAndIsHost. Because the map is static, every LiveConfig
 * instance and every buildLiveConfig call read and add to the same entries.
 */
package com.app.common.util;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The preview size, texture flag and domain string live on each instance, while the per-beam-type
 * map is static. The constructor is public, so extra instances can be built, and each one parses
 * the embedded JSON again into that same map.
 */
public class LiveConfig {

    //推流配置单例
    public volatile static LiveConfig instance = null;

    //key   直播的beamtype     value：LivePushConfigByLiveTypeData 对象
    public static HashMap<Integer, LivePushConfigByLiveTypeData> liveConfigByBeamType = new HashMap<Integer, LivePushConfigByLiveTypeData>();

    /**
     * Tag for every Log.d call here; it is public and non-final, so reassigning it changes the tag
     * of all later log lines.
     */
    public static String TAG = "LiveConfig";

    //本地
    public String configJson = "{\n" +
            "\t\"status\": \"200\",\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"ddconfig\": {\n" +
            "\t\t\t\"audience_config\": {\n" +
            "\t\t\t\t\"first_frame_timeout\": \"9\",\n" +
            "\t\t\t\t\"multiple_init_time_limit\": \"6\",\n" +
            "\t\t\t\t\"multi_domain\": \"log.stream.example\",\n" +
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
     * Written only near the end of a buildLiveConfig run that gets past video_config: true exactly
     * when ddconfig.texture_input is 1, which the embedded "1" satisfies. A run that returns false
     * earlier leaves the previous value.
     */
    public boolean zegoTextureInEnabled = false;

    /**
     * Split from ddconfig.col_resolution, for example "720*960" gives 720 and 960; they stay 0
     * until a value passes the split checks.
     */
    public int previewWidth;
    public int previewHeight;

    /**
     * Starts as an empty string; buildLiveConfig does not write it, so it changes only through
     * setMulti_domain.
     */
    public String multiDomain = "";

    /**
     * Lazily creates the shared instance with double-checked locking: the outer null test skips
     * the lock once the instance exists, and the inner test under the class lock stops two threads
     * that both saw null from each constructing, and each re-parsing, one.
     */
    public static LiveConfig getInstance() {
        if (null == instance) {
            synchronized (LiveConfig.class) {
                if (null == instance) {
                    instance = new LiveConfig();
                }
            }
        }
        return instance;
    }

    /**
     * configJson is an instance field initializer, which Java runs before this body, so the
     * embedded JSON is ready here. With it the map gets entries for beam types 3, 0, 10, 6, 9 and
     * 8. The boolean result is not checked, so a failed parse shows only as missing entries and a
     * zero preview size.
     */
    public LiveConfig() {
        buildLiveConfig(configJson);
        // Prints the whole static map through the toString overrides of the nested classes.
        logMessage("LiveConfig:   " + liveConfigByBeamType);

    }

    /**
     * Returns true only when status is 200, video_config is a non-empty array and every entry
     * parses without a JSONException or NumberFormatException. Entries go into the static map as
     * each is parsed, and nothing is cleared first. A failure part way through therefore keeps the
     * entries already stored and any from earlier calls, and beam types missing from new JSON are
     * never removed.
     */
    public boolean buildLiveConfig(String josnString) {
        Log.d(TAG, "lxzlxzlxz buildLiveConfig: josnString");

        // Empty input returns false before any parsing, leaving the map and preview fields as they
        // were.
        if (StringUtil.isEmpty(josnString)) {
            return false;
        }

        try {

            JSONObject jsonObjectData = new JSONObject(josnString);
            // optInt also converts a numeric string, so both "200" as in the embedded JSON and 200
            // pass; a missing status reads as 0 and is rejected.
            int jsonStatusCode = jsonObjectData.optInt("status");
            // 只解析200的状态
            if (jsonStatusCode != 200) {
                return false;
            }

            JSONObject dataJsonObject = jsonObjectData.optJSONObject("data");
            JSONObject dedconfigJsonObject = dataJsonObject.optJSONObject("ddconfig");

            // From ddconfig only video_config, texture_input and col_resolution are read; other
            // keys there are ignored by this method.
            JSONArray jsonArray = dedconfigJsonObject.optJSONArray("video_config");


            // A missing or empty video_config returns false before the preview size and texture
            // flag are updated.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Three fresh objects per entry, so no two beam types share a config object;
                    // the HD one stays untouched, with a null resolution, when the entry has no
                    // hd_push.
                    LivePushConfigData audienceLiveConfig = new LivePushConfigData();
                    LivePushConfigData hostLiveConfig = new LivePushConfigData();
                    LivePushConfigData hostHDLiveConfig = new LivePushConfigData();

                    LivePushConfigByLiveTypeData livePushConfigByLiveTypeData = new LivePushConfigByLiveTypeData();
                    JSONObject dataObject = jsonArray.getJSONObject(i);


                    // A missing beam_type reads as 0, so such an entry is stored under key 0 and
                    // replaces any beam type 0 entry parsed before it.
                    int beam_type = dataObject.optInt("beam_type");

                    // 观众
                    JSONObject audienceJsonObject = dataObject.optJSONObject("audience");


                    // getJSONObject throws JSONException when push is absent, which ends the whole
                    // parse with false; entries from earlier array elements stay in the map.
                    JSONObject audiencePushJsonObject = audienceJsonObject.getJSONObject("push");

                    audienceLiveConfig.bitrate = audiencePushJsonObject.optInt("bitrate");
                    audienceLiveConfig.resolution = audiencePushJsonObject.optString("resolution");
                    audienceLiveConfig.role = audiencePushJsonObject.optString("role");
                    // Defaults to 800 when two_bitrate is absent, as it is in every entry of the
                    // embedded JSON.
                    audienceLiveConfig.setNineBeamTwoBitRate(audiencePushJsonObject.optInt("two_bitrate", 800));
                    // Without two_resolution the second size falls back to 240 by 320. With it, a
                    // value that is empty, shorter than seven characters or has no "*" after its
                    // first character leaves both at 0.
                    if (audiencePushJsonObject.has("two_resolution")) {
                        String twoResolution = audiencePushJsonObject.optString("two_resolution");
                        if (!StringUtil.isEmpty(twoResolution)) {
                            int twoResolutionWidthIndex = twoResolution.indexOf("*");
                            // Splits at the first "*": for "368*640" the index is 3 and the length
                            // 7, giving width 368 and height 640. The seven-character floor skips
                            // shorter strings such as "64*64", leaving 0. A non-numeric side
                            // throws NumberFormatException and ends the parse with false.
                            if (twoResolutionWidthIndex > 0 && twoResolution.length() >= 7) {
                                audienceLiveConfig.setNineBeamTwoWidth(Integer.parseInt(twoResolution.substring(0, twoResolutionWidthIndex)));
                                audienceLiveConfig.setNineBeamTwoHeight(Integer.parseInt(twoResolution.substring(twoResolution.indexOf("*") + 1)));
                            }
                        }
                    } else {
                        audienceLiveConfig.setNineBeamTwoWidth(240);
                        audienceLiveConfig.setNineBeamTwoHeight(320);
                    }

                    if (!StringUtil.isEmpty(audienceLiveConfig.resolution)) {
                        int resolutionWidthIndex = audienceLiveConfig.resolution.indexOf("*");
                        // Same split for the audience resolution: "240*320" gives recWidth 240 and
                        // recHeight 320, and a value failing the checks leaves both at 0.
                        if (resolutionWidthIndex > 0 && audienceLiveConfig.resolution.length() >= 7) {
                            audienceLiveConfig.recWidth = Integer.parseInt(audienceLiveConfig.resolution.substring(0, resolutionWidthIndex));
                            audienceLiveConfig.recHeight = Integer.parseInt(audienceLiveConfig.resolution.substring(audienceLiveConfig.resolution.indexOf("*") + 1));
                        }
                    }

                    // 主播

                    JSONObject hostJsonObject = dataObject.optJSONObject("host");


                    // As for the audience, a host without push throws and aborts the parse.
                    JSONObject hostPushJsonObject = hostJsonObject.getJSONObject("push");

                    // Host objects fill the mix and rec_vbr fields rather than bitrate, which
                    // stays 0; missing numeric keys read as 0 and missing strings as an empty
                    // string.
                    hostLiveConfig.mixBitrate = hostPushJsonObject.optInt("mix_bitrate");
                    hostLiveConfig.mixResolution = hostPushJsonObject.optString("mix_resolution");
                    hostLiveConfig.recVbr = hostPushJsonObject.optInt("rec_vbr");
                    hostLiveConfig.recVbrMax = hostPushJsonObject.optInt("rec_vbr_max");
                    hostLiveConfig.recVbrMaxSlow = hostPushJsonObject.optInt("rec_vbr_max_slow");
                    hostLiveConfig.recVbrMin = hostPushJsonObject.optInt("rec_vbr_min");
                    hostLiveConfig.recVbrMinSlow = hostPushJsonObject.optInt("rec_vbr_min_slow");
                    hostLiveConfig.recVbrSlow = hostPushJsonObject.optInt("rec_vbr_slow");
                    hostLiveConfig.resolution = hostPushJsonObject.optString("resolution");
                    hostLiveConfig.role = hostPushJsonObject.optString("role");
                    // voice_num appears only in the beam type 10 entry of the embedded JSON, so
                    // the others store 0 here, which getVoiceNumber later turns into 5.
                    hostLiveConfig.setVoiceNumber(hostPushJsonObject.optInt("voice_num"));


                    // Host rec size from resolution; a longer value such as "720*1280" also passes
                    // the length floor and gives 720 and 1280.
                    if (!StringUtil.isEmpty(hostLiveConfig.resolution)) {
                        int resolutionWidthIndex = hostLiveConfig.resolution.indexOf("*");
                        if (resolutionWidthIndex > 0 && hostLiveConfig.resolution.length() >= 7) {
                            hostLiveConfig.recWidth = Integer.parseInt(hostLiveConfig.resolution.substring(0, resolutionWidthIndex));
                            hostLiveConfig.recHeight = Integer.parseInt(hostLiveConfig.resolution.substring(hostLiveConfig.resolution.indexOf("*") + 1));
                        }
                    }
                    // The second bitrate and size get the same defaults as for the audience: 800,
                    // and 240 by 320 when two_resolution is absent.
                    hostLiveConfig.setNineBeamTwoBitRate(hostPushJsonObject.optInt("two_bitrate", 800));
                    if (hostPushJsonObject.has("two_resolution")) {
                        String twoResolution = hostPushJsonObject.optString("two_resolution");
                        if (!StringUtil.isEmpty(twoResolution)) {
                            int twoResolutionWidthIndex = twoResolution.indexOf("*");
                            if (twoResolutionWidthIndex > 0 && twoResolution.length() >= 7) {
                                hostLiveConfig.setNineBeamTwoWidth(Integer.parseInt(twoResolution.substring(0, twoResolutionWidthIndex)));
                                hostLiveConfig.setNineBeamTwoHeight(Integer.parseInt(twoResolution.substring(twoResolution.indexOf("*") + 1)));
                            }
                        }
                    } else {
                        hostLiveConfig.setNineBeamTwoWidth(240);
                        hostLiveConfig.setNineBeamTwoHeight(320);
                    }


                    // 主播 hd

                    if (hostJsonObject.has("hd_push")) {

                        // Only the beam type 0 entry of the embedded JSON has hd_push. Its two_*
                        // and voice fields stay 0 because they are not read for the HD object.
                        JSONObject hostHDPushJsonObject = hostJsonObject.getJSONObject("hd_push");

                        hostHDLiveConfig.mixBitrate = hostHDPushJsonObject.optInt("mix_bitrate");
                        hostHDLiveConfig.mixResolution = hostHDPushJsonObject.optString("mix_resolution");
                        hostHDLiveConfig.recVbr = hostHDPushJsonObject.optInt("rec_vbr");
                        hostHDLiveConfig.recVbrMax = hostHDPushJsonObject.optInt("rec_vbr_max");
                        hostHDLiveConfig.recVbrMaxSlow = hostHDPushJsonObject.optInt("rec_vbr_max_slow");
                        hostHDLiveConfig.recVbrMin = hostHDPushJsonObject.optInt("rec_vbr_min");
                        hostHDLiveConfig.recVbrMinSlow = hostHDPushJsonObject.optInt("rec_vbr_min_slow");
                        hostHDLiveConfig.recVbrSlow = hostHDPushJsonObject.optInt("rec_vbr_slow");
                        hostHDLiveConfig.resolution = hostHDPushJsonObject.optString("resolution");
                        hostHDLiveConfig.role = hostHDPushJsonObject.optString("role");

                        if (!StringUtil.isEmpty(hostHDLiveConfig.resolution)) {
                            int resolutionWidthIndex = hostHDLiveConfig.resolution.indexOf("*");
                            if (resolutionWidthIndex > 0 && hostHDLiveConfig.resolution.length() >= 7) {
                                hostHDLiveConfig.recWidth = Integer.parseInt(hostHDLiveConfig.resolution.substring(0, resolutionWidthIndex));
                                hostHDLiveConfig.recHeight = Integer.parseInt(hostHDLiveConfig.resolution.substring(hostHDLiveConfig.resolution.indexOf("*") + 1));
                            }
                        }
                    }

                    // A present streamer_index that optInt cannot convert falls back to 1; an
                    // absent one is also 1.
                    if (dataObject.has("streamer_index")) {
                        LivePushConfigByLiveTypeData.setHostIndex(livePushConfigByLiveTypeData, dataObject.optInt("streamer_index", 1));
                    } else {
                        LivePushConfigByLiveTypeData.setHostIndex(livePushConfigByLiveTypeData, 1);
                    }

                    // Resets anything outside 0..8 to 1: the 4 in the embedded JSON stays 4, while
                    // -1 or 12 would become 1.
                    if (livePushConfigByLiveTypeData.getHostIndex() < 0 || livePushConfigByLiveTypeData.getHostIndex() > 8) {
                        LivePushConfigByLiveTypeData.setHostIndex(livePushConfigByLiveTypeData, 1);
                    }

                    // config
                    LivePushConfigByLiveTypeData.setAudienceLiveConfig(livePushConfigByLiveTypeData, audienceLiveConfig);
                    // All three objects are attached even without hd_push, so getHostHDLiveConfig
                    // never returns null for entries built here; the unused HD object is told
                    // apart by its null resolution.
                    LivePushConfigByLiveTypeData.setHostLiveConfig(livePushConfigByLiveTypeData, hostLiveConfig);
                    LivePushConfigByLiveTypeData.setHostHDLiveConfig(livePushConfigByLiveTypeData, hostHDLiveConfig);

                    // Writes into the static map shared by all instances; a repeated beam_type,
                    // within one array or across calls, replaces the earlier entry.
                    liveConfigByBeamType.put(beam_type, livePushConfigByLiveTypeData);

                    Log.d(TAG, "buildLiveConfig: key:   " + beam_type + "     /     livePushConfigByLiveTypeData：    " + String.valueOf(livePushConfigByLiveTypeData));


                }
            } else {
                // Reached for an empty or absent video_config, before the preview and texture
                // settings below are touched.
                return false;
            }
            //进行各种初始化
            int isOpenZegoTextureIn = dedconfigJsonObject.optInt("texture_input", 0);

            // Preview size source; the embedded value "720*960" yields width 720 and height 960.
            String previewSize = dedconfigJsonObject.optString("col_resolution");

            // This inner try catches any Exception from the split, so a bad col_resolution only
            // prints a stack trace: the entries stay, the texture flag is still set and the method
            // still returns true.
            try {

                if (!StringUtil.isEmpty(previewSize)) {
                    int previewWidthIndex = previewSize.indexOf("*");
                    if (previewWidthIndex > 0 && previewSize.length() >= 7) {
                        previewWidth = Integer.parseInt(previewSize.substring(0, previewWidthIndex));
                        previewHeight = Integer.parseInt(previewSize.substring(previewSize.indexOf("*") + 1));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only exactly 1 turns the flag on; an absent texture_input reads as 0, and 2 also
            // counts as off.
            zegoTextureInEnabled = (isOpenZegoTextureIn == 1);

            Log.d(TAG, "lxzlxz buildLiveConfig: isOpenZegoTex: " + zegoTextureInEnabled + " previewSize: " + previewSize);


            // True means the entries were stored; the preview size may still hold its old value if
            // col_resolution did not split.
            return true;
        } catch (JSONException | NumberFormatException e) {
            // A JSONException, such as an entry without push, or a NumberFormatException from a
            // resolution split lands here; the map keeps whatever entries were written before the
            // failure.
            e.printStackTrace();

        }

        return false;
    }



    /**
     * Returns the very object stored in the map, or null when no entry exists for that beam type,
     * so changes a caller makes to it are seen by every later caller.
     */
    public LivePushConfigByLiveTypeData getLiveConfigForBeamType(int beamType) {
        Log.d(TAG, "buildLiveConfig: LivePushConfigByLiveTypeData   :   " + String.valueOf(liveConfigByBeamType.get(beamType)));
        return liveConfigByBeamType.get(beamType);
    }


    // 根据liveType  判断观众或者主播的配置  isHd  是否是高清主播。
    public LivePushConfigData getLiveConfigForBeamTypeAndIsHost(int beamType, boolean isHost, boolean isHd) {
        LivePushConfigData liveConfigData;
        // Unknown beam types return null instead of a config.
        LivePushConfigByLiveTypeData configByBeamType = liveConfigByBeamType.get(beamType);
        if (configByBeamType == null) {
            return null;
        }
        // Audience callers get the audience object whatever isHd says; hosts get the HD object
        // only when isHd is set and that object holds a resolution.
        if (isHost) {
            if (!isHd) {
                liveConfigData = configByBeamType.getHostLiveConfig();
            } else {
                liveConfigData = configByBeamType.getHostHDLiveConfig();
                // A null resolution marks an HD object never filled because its entry had no
                // hd_push, so the normal host object is used instead; with the embedded JSON only
                // beam type 0 keeps its HD object. An hd_push lacking a resolution key yields an
                // empty string, not null, and is returned as is.
                if (liveConfigData.resolution == null) {
                    liveConfigData = configByBeamType.getHostLiveConfig();
                }
            }
        } else {
            liveConfigData = configByBeamType.getAudienceLiveConfig();
        }
        Log.d(TAG, "buildLiveConfig: getLiveConfigForBeamTypeAndIsHost   :   " + isHost + "    " + String.valueOf(liveConfigData));
        return liveConfigData;
    }


    /**
     * Groups the three role configs of one beam type with the host index. Its setters are static,
     * take the target object and return the value they assign.
     */
    public static class LivePushConfigByLiveTypeData {
        public LivePushConfigData mHostLiveConfig;
        public LivePushConfigData mAudienceLiveConfig;
        public LivePushConfigData getHostHDLiveConfig;
        /**
         * Stays 1 unless buildLiveConfig sets it, and entries built there always end up with a
         * value in 0..8.
         */
        public int getHostIndex = 1; //默认是1

        public int getHostIndex() {
            return this.getHostIndex;
        }

        public static int setHostIndex(LivePushConfigByLiveTypeData data, int getHostIndex) {
            return data.getHostIndex = getHostIndex;
        }

        public LivePushConfigData getHostLiveConfig() {
            return this.mHostLiveConfig;
        }

        public static LivePushConfigData setHostLiveConfig(LivePushConfigByLiveTypeData data, LivePushConfigData mHostLiveConfig) {
            return data.mHostLiveConfig = mHostLiveConfig;
        }

        public LivePushConfigData getAudienceLiveConfig() {
            return this.mAudienceLiveConfig;
        }

        public static LivePushConfigData setAudienceLiveConfig(LivePushConfigByLiveTypeData data, LivePushConfigData mAudienceLiveConfig) {
            return data.mAudienceLiveConfig = mAudienceLiveConfig;
        }

        public static LivePushConfigData setHostHDLiveConfig(LivePushConfigByLiveTypeData data, LivePushConfigData getHostHDLiveConfig) {
            return data.getHostHDLiveConfig = getHostHDLiveConfig;
        }

        public LivePushConfigData getHostHDLiveConfig() {
            return this.getHostHDLiveConfig;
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
     * Push settings for one role. Audience objects use bitrate, resolution, role, the rec size and
     * the second bitrate and size; host objects use the mix and rec_vbr fields and voiceNumber
     * instead of bitrate. Fields buildLiveConfig does not fill keep Java's default of 0 or null.
     */
    public static class LivePushConfigData {
        public String mixResolution;
        public int mixBitrate;
        public int recVbr;
        public int bitrate;
        public String resolution;
        public String role;
        public int recWidth;
        public int recHeight;

        public int recVbrMin;
        public int recVbrMax;
        public int recVbrSlow;
        public int recVbrMinSlow;
        public int recVbrMaxSlow;
        public int pushFrameRate;

        /**
         * Filled for audience and normal host objects, 800 and 240 by 320 by default, but left at
         * 0 in HD objects.
         */
        public int nineBeamTwoBitRate;
        public int nineBeamTwoWidth;
        public int nineBeamTwoHeight;

        /**
         * Raw voice_num as parsed; getVoiceNumber replaces out-of-range values on read.
         */
        public int voiceNumber;

        /**
         * Replaces any value outside 1..9 with 5 and stores it, so the first read can change the
         * field: the 0 most entries carry becomes 5, while the 5 of beam type 10 is kept.
         */
        public int getVoiceNumber() {
            if (voiceNumber <= 0 || voiceNumber > 9) {
                voiceNumber = 5;
            }
            return voiceNumber;
        }

        public void setVoiceNumber(int voiceNumber) {
            this.voiceNumber = voiceNumber;
        }

        /**
         * Clamps on read: anything below 15 or above 60 becomes 15 and is stored. buildLiveConfig
         * does not set this field, so the result is 15 unless setPush_frame_rate was called first;
         * a 30 set there would be kept.
         */
        public int getPush_frame_rate() {
            if (pushFrameRate < 15 || pushFrameRate > 60) {
                pushFrameRate = 15;
            }
            return pushFrameRate;
        }

        public void setPush_frame_rate(int pushFrameRate) {
            this.pushFrameRate = pushFrameRate;
        }

        public int getNineBeamTwoBitRate() {
            return nineBeamTwoBitRate;
        }

        public int getNineBeamTwoWidth() {
            return nineBeamTwoWidth;
        }

        public int getNineBeamTwoHeight() {
            return nineBeamTwoHeight;
        }

        public void setNineBeamTwoBitRate(int nineBeamTwoBitRate) {
            this.nineBeamTwoBitRate = nineBeamTwoBitRate;
        }

        public void setNineBeamTwoWidth(int nineBeamTwoWidth) {
            this.nineBeamTwoWidth = nineBeamTwoWidth;
        }

        public void setNineBeamTwoHeight(int nineBeamTwoHeight) {
            this.nineBeamTwoHeight = nineBeamTwoHeight;
        }

        public int getRec_vbr_min() {
            return recVbrMin;
        }

        public int getRec_vbr_slow() {
            return recVbrSlow;
        }



        public int getMix_bitrate() {
            return mixBitrate;
        }

        public int getRec_vbr() {
            return recVbr;
        }

        public int getBitrate() {
            return bitrate;
        }

        public String getResolution() {
            return resolution;
        }

        public String getRole() {
            return role;
        }

        /**
         * Parses mixResolution on each call: "544*960" gives 544. An empty value, one shorter than
         * seven characters or one without "*" after its first character gives 0; a non-numeric
         * width throws NumberFormatException to the caller, as nothing here catches it.
         */
        public int getMix_Width() {
            if (StringUtil.isEmpty(mixResolution)) {
                return 0;
            }
            int mixResolutionWidthIndex = mixResolution.indexOf("*");
            if (mixResolutionWidthIndex > 0 && mixResolution.length() >= 7) {
                return Integer.parseInt(mixResolution.substring(0, mixResolutionWidthIndex));
            }
            return 0;
        }

        /**
         * Same checks as getMix_Width, taking the part after the first "*": "544*960" gives 960.
         */
        public int getMix_Height() {
            if (StringUtil.isEmpty(mixResolution)) {
                return 0;
            }
            int mixResolutionWidthIndex = mixResolution.indexOf("*");
            if (mixResolutionWidthIndex > 0 && mixResolution.length() >= 7) {
                return Integer.parseInt(mixResolution.substring(mixResolution.indexOf("*") + 1));
            }

            return 0;
        }


        /**
         * Split once by buildLiveConfig from resolution; 0 when that split was skipped.
         */
        public int getRec_Width() {
            return recWidth;
        }

        public int getRec_Height() {
            return recHeight;
        }


        @Override
        public String toString() {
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
                    ", nineBeamTwoBitRate='" + nineBeamTwoBitRate + '\'' +
                    ", nineBeamTwoWidth='" + nineBeamTwoWidth + '\'' +
                    ", nineBeamTwoHeight='" + nineBeamTwoHeight + '\'' +
                    '}';
        }
    }

    /**
     * 是否开启zego纹理输入
     */
    public boolean isOpenZegoTextureIn() {
        // Reports the flag from the last buildLiveConfig run that reached the texture_input step.
        Log.d(TAG, "isOpenZegoTextureIn: " + zegoTextureInEnabled);
        return zegoTextureInEnabled;

    }

    /**
     * 0 until a col_resolution of at least seven characters with a leading width has been parsed;
     * 720 with the embedded JSON.
     */
    public int getPreviewWidth() {
        Log.d(TAG, "lxzlxz getPreviewWidth: " + previewWidth);
        return previewWidth;
    }

    public int getPreviewHeight() {
        Log.d(TAG, "lxzlxz getPreviewHeight: " + previewHeight);
        return previewHeight;
    }

    public String getMulti_domain() {
        return multiDomain;
    }

    public void setMulti_domain(String multi_domain) {
        this.multiDomain = multi_domain;
    }


    /**
     * Final, so subclasses cannot override it; the constructor calls it, and an override would run
     * before a subclass's own fields were set.
     */
    public final void logMessage(String log) {
        Log.d(TAG, "log: " + log);
    }

}
