/*
 * Turns a live-streaming config response in JSON into push profiles for each beam type, plus a few
 * settings for the whole instance, and hands them out to callers. A lazily created singleton runs
 * buildLiveConfig on a built-in default response in its constructor. As a result, the static map
 * holds the default beam types before any other response is applied. Later calls to
 * buildLiveConfig, on any instance, add entries or replace them by beam type. Each map entry
 * groups an audience profile, a host profile, an HD host profile and a host index, and
 * getBeamConfig picks one of the three profiles for a role. Audience timing values go into
 * AppPreferences instead of into this object.
 */
package app.live.config;

import com.app.util.CloudConfigDefine;

import app.context.AppState;
import app.prefs.AppPreferences;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveConfig {
    /**
     * Set from "texture_input" by buildLiveConfig; it is true only when that value is exactly 1.
     */
    public boolean zegoTextureEnabled = false;
    /**
     * Set from "cm_texture_input" by the same rule: only a value of exactly 1 turns it on.
     */
    public boolean cmTextureEnabled = false;
    /**
     * Taken from the width part of "col_resolution". It stays at its old value, 0 on a new
     * instance, when that string is empty, shorter than 7 characters or starts with "*".
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Copied from audience_config "multi_domain" only when that key is present; otherwise the
     * previous value stays.
     */
    public String multiDomain = "";

    /**
     * Static, so every LiveConfig instance shares it; the key is beam_type. An entry changes only
     * when a later config lists the same beam type. Entries for beam types that a later config
     * omits remain from earlier calls.
     */
    public static HashMap<Integer, LivePushConfigByLiveType> pushConfigsByLiveType = new HashMap<>();
    public static String logTag = "LiveConfig";
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference before the constructor's writes are visible.
     */
    public static volatile LiveConfig instance = null;
    /**
     * Same shape a response must have: status, then data.ddconfig with audience_config, the two
     * texture flags, col_resolution and a video_config array with one object per beam type. The
     * entries cover beam types 3, 0, 10, 6, 9, 11 and 8, and only 0 and 11 carry an hd_push block.
     * buildLiveConfig does not read the top-level gdelay.
     */
    public static String defaultConfigJson = "{\n\t\"status\": \"200\",\n\t\"msg\": \"\",\n\t\"data\": {\n\t\t\"ddconfig\": {\n\t\t\t\"audience_config\": {\n\t\t\t\t\"first_frame_timeout\": \"9\",\n\t\t\t\t\"multiple_init_time_limit\": \"6\",\n\t\t\t\t\"multi_domain\": \"\",\n\t\t\t\t\"multiple_stream_empty_time_limit\": \"12\",\n\t\t\t\t\"timeout\": \"45\"\n\t\t\t},\n\t\t\t\"cm_texture_input\": \"0\",\n\t\t\t\"col_resolution\": \"720*960\",\n\t\t\t\"texture_input\": \"1\",\n\t\t\t\"video_config\": [{\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"800\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"lmunitedguest\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"3\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"livemelow\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"0\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"300\",\n\t\t\t\t\t\t\"resolution\": \"240*320\",\n\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"0\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"hd_push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n\t\t\t\t\t\t\"resolution\": \"720*1280\",\n\t\t\t\t\t\t\"role\": \"zhubo720\"\n\t\t\t\t\t},\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"800\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"livemehigh\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"0\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"50\",\n\t\t\t\t\t\t\"resolution\": \"144*192\",\n\t\t\t\t\t\t\"role\": \"9beamaudio\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"10\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"3zhubo\",\n\t\t\t\t\t\t\"voice_num\": \"5\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"4\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"500\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"livemelow\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"6\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"livemelow\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"0\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"50\",\n\t\t\t\t\t\t\"resolution\": \"144*192\",\n\t\t\t\t\t\t\"role\": \"9beamaudio\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"9\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"3zhubo\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"4\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"1200\",\n\t\t\t\t\t\t\"resolution\": \"544*960\",\n\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"11\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"hd_push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n\t\t\t\t\t\t\"resolution\": \"720*1280\",\n\t\t\t\t\t\t\"role\": \"zhubo720\"\n\t\t\t\t\t},\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"800\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n\t\t\t\t\t\t\"resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"livemehigh\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"0\"\n\t\t\t}, {\n\t\t\t\t\"audience\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"bitrate\": \"200\",\n\t\t\t\t\t\t\"resolution\": \"144*192\",\n\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"7beamtest2\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"beam_type\": \"8\",\n\t\t\t\t\"host\": {\n\t\t\t\t\t\"push\": {\n\t\t\t\t\t\t\"mix_bitrate\": \"700\",\n\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n\t\t\t\t\t\t\"resolution\": \"720*1280\",\n\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n\t\t\t\t\t\t\"role\": \"zhubo720\"\n\t\t\t\t\t}\n\t\t\t\t},\n\t\t\t\t\"streamer_index\": \"4\"\n\t\t\t}]\n\t\t}\n\t},\n\t\"gdelay\": \"14\"\n}";
    public static int invalidValue = -1;

    public LiveConfig() {
        // Parsing the default sets a preview size of 720x960, zegoTextureEnabled true and
        // cmTextureEnabled false. It also writes its timeouts to AppPreferences, for example
        // first_frame_timeout "9" stored as 9000.
        buildLiveConfig(defaultConfigJson);
        log("LiveConfig:   " +pushConfigsByLiveType);
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static LiveConfig getInstance() {
        if (instance == null) {
            synchronized (LiveConfig.class) {
                if (instance == null)
                    instance = new LiveConfig();
            }
        }
        return instance;
    }

    public static void putPushConfig(int key, LivePushConfigByLiveType livPushConfigByLiveType) {
        // A second put with the same key replaces the earlier entry; nothing is merged.
        pushConfigsByLiveType.put(key, livPushConfigByLiveType);
    }

    /**
     * Applies a config response to this object, to the shared static map and to AppPreferences.
     * Returns true only when status is 200, video_config is non-empty and no JSONException or
     * NumberFormatException occurs.
     * Changes are not rolled back: preferences and entries written before a failure stay in place.
     */
    public boolean buildLiveConfig(String jsonConfig) {
        log("qtkqtkqtk buildLiveConfig: " + jsonConfig);
        // A null or empty string returns false before anything is changed.
        if (StringUtils.isEmpty(jsonConfig)) {
            return false;
        }

        try {
            JSONObject currentSetRadioJson = new JSONObject(jsonConfig);
            // The status is a string ("200") in the default response; optInt converts it. A
            // missing or non-numeric status gives 0, so the method returns false with nothing
            // applied.
            int currentStatus = currentSetRadioJson.optInt("status");
            if (currentStatus != 200) {
                return false;
            }
            JSONObject data = currentSetRadioJson.optJSONObject("data");
            JSONObject streamerSetParam = data.optJSONObject("ddconfig");
            // The lookup path is data.ddconfig.video_config. A missing video_config gives null
            // here, and the method returns false further down.
            JSONArray videoConfig = streamerSetParam.optJSONArray("video_config");

            // audience_config is optional; when it is absent, multiDomain and AppPreferences are
            // left as they were.
            JSONObject multiConfig = streamerSetParam.optJSONObject("audience_config");
            if (multiConfig != null) {
                if (multiConfig.has("multi_domain")) {
                    setMultiDomain(multiConfig.optString("multi_domain"));
                }

                if (multiConfig.has("first_frame_timeout")) {
                    // The value is multiplied by 1000 as a long, so "9" is stored as 9000 and "45"
                    // is stored as 45000. A non-numeric value makes getInt throw JSONException,
                    // and the method returns false.
                    AppPreferences.initInstance(AppState.getApplication())
                            .setCheckSingleRetryTimeout(multiConfig.getInt("first_frame_timeout") * 1000L);
                }
                if (multiConfig.has("timeout")) {
                    AppPreferences.initInstance(AppState.getApplication())
                            .setCheckAllRetryTimeout(multiConfig.getInt("timeout") * 1000L);
                }

                // When CloudConfigDefine.getMultiInitTime() is positive, the key is read with no
                // has check. In that case an audience_config without multiple_init_time_limit
                // throws JSONException and the result is false. When it is not positive, the value
                // is copied only if present. Either way it is stored as given, with no scaling, so
                // "6" is stored as 6.
                if (CloudConfigDefine.getMultiInitTime() > 0) {
                    AppPreferences.initInstance(AppState.getApplication())
                            .setMultiInitTimeLimit(multiConfig.getInt("multiple_init_time_limit"));
                } else {
                    if (multiConfig.has("multiple_init_time_limit")) {
                        AppPreferences.initInstance(AppState.getApplication())
                                .setMultiInitTimeLimit(multiConfig.getInt("multiple_init_time_limit"));
                    }
                }

                // Same rule as the init limit above, but controlled by
                // CloudConfigDefine.getMultiShowTime() and the key
                // multiple_stream_empty_time_limit; "12" is stored as 12.
                if (CloudConfigDefine.getMultiShowTime() > 0) {
                    AppPreferences.initInstance(AppState.getApplication())
                            .setMultiStreamEmptyTimeLimit(multiConfig.getInt("multiple_stream_empty_time_limit"));
                } else {
                    if (multiConfig.has("multiple_stream_empty_time_limit")) {
                        AppPreferences.initInstance(AppState.getApplication())
                                .setMultiStreamEmptyTimeLimit(multiConfig.getInt("multiple_stream_empty_time_limit"));
                    }
                }
            }

            // This check comes after audience_config has been applied. A response with no video
            // entries therefore still changes preferences and multiDomain, but it returns false
            // and leaves the map, preview size and texture flags alone.
            if (videoConfig == null || videoConfig.length() <= 0) {
                return false;
            }
            for (int i = 0; i < videoConfig.length(); i++) {
                // Fresh objects for every entry, so no profile is shared between beam types. The
                // HD profile is created even without hd_push, and its resolution then stays null;
                // getBeamConfig relies on that.
                LivePushConfigData audienceLiveConfig = new LivePushConfigData();
                LivePushConfigData hostLiveConfig = new LivePushConfigData();
                LivePushConfigData hostHDLiveConfig = new LivePushConfigData();
                LivePushConfigByLiveType livePushConfigByLiveType = new LivePushConfigByLiveType();
                JSONObject object = videoConfig.getJSONObject(i);
                // A missing or non-numeric beam_type gives key 0. When two entries share a
                // beam_type, the later one wins.
                int key = object.optInt("beam_type");
                JSONObject audienceConfig = object.optJSONObject("audience");
                // getJSONObject throws JSONException when "push" is missing, so every entry needs
                // both audience.push and host.push for the call to succeed.
                JSONObject audiencePush = audienceConfig.getJSONObject("push");
                audienceLiveConfig.setBitrate(audiencePush.optInt("bitrate"));
                audienceLiveConfig.setResolution(audiencePush.optString("resolution"));
                audienceLiveConfig.setRole(audiencePush.optString("role"));
                // two_bitrate falls back to 800 when absent; the default entry for beam type 8
                // sets 1000.
                audienceLiveConfig.setTwoBitrate(audiencePush.optInt("two_bitrate", 800));
                // The 240x320 fallback applies only when the key is absent. When it is present but
                // empty or too short, twoWidth and twoHeight stay 0.
                if (audiencePush.has("two_resolution")) {
                    String nineBeamTwoResolution = audiencePush.optString("two_resolution");
                    if (!StringUtils.isEmpty(nineBeamTwoResolution)) {
                        int index = nineBeamTwoResolution.indexOf("*");
                        // The separator must follow at least one digit, and the whole string must
                        // be at least 7 characters. "368*640" gives 368 and 640, while "64*64" is
                        // ignored. Both parts go to Integer.parseInt, so they must be plain
                        // decimal integers; otherwise the parse fails and returns false.
                        if (index > 0 && nineBeamTwoResolution.length() >= 7) {
                            String width = nineBeamTwoResolution.substring(0, index);
                            // The height is everything after the first "*", so "368*640" gives
                            // 640. Any non-digit text there makes parseInt throw
                            // NumberFormatException, and the whole call returns false.
                            String height = nineBeamTwoResolution.substring(nineBeamTwoResolution.indexOf("*") + 1);
                            audienceLiveConfig.setTwoWidth(Integer.parseInt(width));
                            audienceLiveConfig.setTwoHeight(Integer.parseInt(height));
                        }
                    }
                } else {
                    audienceLiveConfig.setTwoWidth(240);
                    audienceLiveConfig.setTwoHeight(320);
                }

                // Same parsing rule as two_resolution. For example, "240*320" gives recWidth 240
                // and recHeight 320; an empty resolution leaves both at 0.
                if (StringUtils.isEmpty(audienceLiveConfig.getResolution())) {
                } else {
                    int index = audienceLiveConfig.getResolution().indexOf("*");
                    if (index > 0 && audienceLiveConfig.getResolution().length() >= 7) {
                        String width = audienceLiveConfig.getResolution().substring(0, index);
                        String height = audienceLiveConfig.getResolution().substring(audienceLiveConfig.getResolution().indexOf("*") + 1);
                        audienceLiveConfig.setRecWidth(Integer.parseInt(width));
                        audienceLiveConfig.setRecHeight(Integer.parseInt(height));
                    }
                }

                JSONObject hostConfig = object.optJSONObject("host");
                // The host profile never calls setBitrate, so its bitrate stays 0. Host rates live
                // in mixBitrate and the rec_vbr fields.
                JSONObject hostPush = hostConfig.getJSONObject("push");
                hostLiveConfig.setMixBitrate(hostPush.optInt("mix_bitrate"));
                hostLiveConfig.setMixResolution(hostPush.optString("mix_resolution"));
                hostLiveConfig.setRecVbr(hostPush.optInt("rec_vbr"));
                hostLiveConfig.setRecVbrMax(hostPush.optInt("rec_vbr_max"));
                hostLiveConfig.setRecVbrMaxSlow(hostPush.optInt("rec_vbr_max_slow"));
                hostLiveConfig.setRecVbrMin(hostPush.optInt("rec_vbr_min"));
                hostLiveConfig.setRecVbrMinSlow(hostPush.optInt("rec_vbr_min_slow"));
                hostLiveConfig.setRecVbrSlow(hostPush.optInt("rec_vbr_slow"));
                hostLiveConfig.setResolution(hostPush.optString("resolution"));
                hostLiveConfig.setRole(hostPush.optString("role"));
                // voice_num is absent in most default entries, which gives 0 here; getVoiceNum
                // later maps that to 5.
                hostLiveConfig.setVoiceNum(hostPush.optInt("voice_num"));
                // A missing push_frame_rate gives 0, which getPushFrameRate later reports as 15.
                hostLiveConfig.setPushFrameRate(hostPush.optInt("push_frame_rate"));

                if (StringUtils.isEmpty(hostLiveConfig.getResolution())) {
                } else {
                    int index = hostLiveConfig.getResolution().indexOf("*");
                    // With "368*640" the host profile gets recWidth 368 and recHeight 640.
                    if (index > 0 && hostLiveConfig.getResolution().length() >= 7) {
                        String width = hostLiveConfig.getResolution().substring(0, index);
                        String height = hostLiveConfig.getResolution().substring(hostLiveConfig.getResolution().indexOf("*") + 1);
                        hostLiveConfig.setRecWidth(Integer.parseInt(width));
                        hostLiveConfig.setRecHeight(Integer.parseInt(height));
                    }
                }

                // Same defaults as the audience profile: 800 when two_bitrate is absent, and
                // 240x320 only when two_resolution is absent.
                hostLiveConfig.setTwoBitrate(hostPush.optInt("two_bitrate", 800));
                if (hostPush.has("two_resolution")) {
                    String nineBeamTwoResolution = hostPush.optString("two_resolution");
                    if (!StringUtils.isEmpty(nineBeamTwoResolution)) {
                        int index = nineBeamTwoResolution.indexOf("*");
                        if (index > 0 && nineBeamTwoResolution.length() >= 7) {
                            String width = nineBeamTwoResolution.substring(0, index);
                            String height = nineBeamTwoResolution.substring(nineBeamTwoResolution.indexOf("*") + 1);
                            hostLiveConfig.setTwoWidth(Integer.parseInt(width));
                            hostLiveConfig.setTwoHeight(Integer.parseInt(height));
                        }
                    }
                } else {
                    hostLiveConfig.setTwoWidth(240);
                    hostLiveConfig.setTwoHeight(320);
                }

                // Only an entry with hd_push fills the HD profile. Even then, voice_num and the
                // two_* fields are never read for it, so they stay 0.
                if (hostConfig.has("hd_push")) {
                    JSONObject hostHdPush = hostConfig.getJSONObject("hd_push");
                    hostHDLiveConfig.setMixBitrate(hostHdPush.optInt("mix_bitrate"));
                    hostHDLiveConfig.setMixResolution(hostHdPush.optString("mix_resolution"));
                    hostHDLiveConfig.setRecVbr(hostHdPush.optInt("rec_vbr"));
                    hostHDLiveConfig.setRecVbrMax(hostHdPush.optInt("rec_vbr_max"));
                    hostHDLiveConfig.setRecVbrMaxSlow(hostHdPush.optInt("rec_vbr_max_slow"));
                    hostHDLiveConfig.setRecVbrMin(hostHdPush.optInt("rec_vbr_min"));
                    hostHDLiveConfig.setRecVbrMinSlow(hostHdPush.optInt("rec_vbr_min_slow"));
                    hostHDLiveConfig.setRecVbrSlow(hostHdPush.optInt("rec_vbr_slow"));
                    hostHDLiveConfig.setResolution(hostHdPush.optString("resolution"));
                    hostHDLiveConfig.setRole(hostHdPush.optString("role"));
                    hostHDLiveConfig.setPushFrameRate(hostHdPush.optInt("push_frame_rate"));

                    // For the default "720*1280" this gives recWidth 720 and recHeight 1280.
                    if (StringUtils.isEmpty(hostHDLiveConfig.getResolution())) {
                    } else {
                        int index = hostHDLiveConfig.getResolution().indexOf("*");
                        if (index > 0 && hostHDLiveConfig.getResolution().length() >= 7) {
                            String width = hostHDLiveConfig.getResolution().substring(0, index);
                            String height = hostHDLiveConfig.getResolution().substring(hostHDLiveConfig.getResolution().indexOf("*") + 1);
                            hostHDLiveConfig.setRecWidth(Integer.parseInt(width));
                            hostHDLiveConfig.setRecHeight(Integer.parseInt(height));
                        }
                    }
                }

                if (object.has("streamer_index")) {
                    // optInt falls back to 1 for a value that is not numeric, and an absent key
                    // also gives 1. The default entries use 0 and 4.
                    livePushConfigByLiveType.setHostIndex(object.optInt("streamer_index", 1));
                } else {
                    livePushConfigByLiveType.setHostIndex(1);
                }

                if (livePushConfigByLiveType.getMaxIndex() < 0 || livePushConfigByLiveType.getMaxIndex() > 8) {
                    livePushConfigByLiveType.setHostIndex(1);
                }

                // All three profiles are attached before the entry goes into the shared map, so a
                // reader never sees an entry with a profile missing.
                livePushConfigByLiveType.setAudienceConfig(audienceLiveConfig);
                livePushConfigByLiveType.setHostConfig(hostLiveConfig);
                livePushConfigByLiveType.setHostHdConfig(hostHDLiveConfig);

                // Each entry is stored as soon as it is parsed. A parse failure in a later entry
                // leaves the earlier entries of the same response in the map.
                putPushConfig(key, livePushConfigByLiveType);
                log("buildLiveConfig: key:   " + key + "     /     livePushConfigByLiveTypeData\uff1a    " + livePushConfigByLiveType);
            }
            // Read after the loop, so a failure in any video entry leaves the texture flags and
            // preview size unchanged.
            int openZegoTex = streamerSetParam.optInt("texture_input", 0);
            String resolution = streamerSetParam.optString("col_resolution");

            // This inner catch takes any Exception, so a bad col_resolution does not make the call
            // fail. Width is set before height is parsed, so "720*96x" updates previewWidth to 720
            // and keeps the old previewHeight.
            try {
                if (!StringUtils.isEmpty(resolution)) {
                    int index = resolution.indexOf("*");
                    if (index > 0 && resolution.length() >= 7) {
                        String previewWidth = resolution.substring(0, index);
                        String previewHeight = resolution.substring(resolution.indexOf("*") + 1);
                        this.setPreviewWidth(Integer.parseInt(previewWidth));
                        this.setPreviewHeight(Integer.parseInt(previewHeight));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only exactly 1 turns the flag on; 0, 2 or a missing key turn it off.
            boolean isOpenZegoTex = openZegoTex == 1;
            this.setZegoTextureEnabled(isOpenZegoTex);

            int myOpenCMTex = streamerSetParam.optInt("cm_texture_input", 0);
            boolean isOpenCMTex = myOpenCMTex == 1;
            this.setCmTextureEnabled(isOpenCMTex);
            log("qtkqtk buildLiveConfig: isOpenZegoTex: "+isZegoTextureEnabled()+", isOpenCMTex: "+isCmTextureEnabled()+" previewSize: "+resolution);
        } catch (JSONException | NumberFormatException e) {
            // Only JSONException and NumberFormatException are turned into a false result here.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public LivePushConfigByLiveType getPushConfigByLiveType(int value) {
        // The lookup reads the static map, so it reflects the latest buildLiveConfig from any
        // instance, and it gives null for an unknown beam type.
        log("buildLiveConfig: LivePushConfigByLiveTypeData   :   " + String.valueOf(pushConfigsByLiveType.get(value)));
        return pushConfigsByLiveType.get(value);
    }

    /**
     * Returns null for a beam type that has no entry. With isHost true and isHD true, a beam type
     * without "hd_push" gets its normal host profile instead of the empty HD profile.
     */
    public LivePushConfigData getBeamConfig(int beamType, boolean isHost, boolean isHD) {
        LivePushConfigData liveConfig;
        LivePushConfigByLiveType configs = pushConfigsByLiveType.get(beamType);
        if (configs == null) {
            return null;
        }
        if (isHost) {
            if (!isHD) {
                liveConfig = configs.getHostConfig();
            } else {
                liveConfig = configs.getHostHDLiveConfig();
                // resolution is null only when the entry had no hd_push. If hd_push exists but
                // lacks "resolution", optString stores "", so there is no fallback and the HD
                // profile is returned.
                if (liveConfig.resolution == null) {
                    liveConfig = configs.getHostConfig();
                }
            }
        } else {
            // The audience profile does not depend on isHD.
            liveConfig = configs.getAudienceConfig();
        }
        log("buildLiveConfig: getLiveConfigForBeamTypeAndIsHost   :   " + isHost + "    " + liveConfig);
        return liveConfig;
    }

    public boolean isZegoTextureEnabled() {
        // log has no visible effect, so this getter only returns the field.
        log("isOpenZegoTextureIn: " + zegoTextureEnabled);
        return zegoTextureEnabled;
    }

    public void setZegoTextureEnabled(boolean zegoTextureEnabled) {
        this.zegoTextureEnabled = zegoTextureEnabled;
    }

    public void setCmTextureEnabled(boolean cmTextureEnabled) {
        this.cmTextureEnabled = cmTextureEnabled;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public int getPreviewWidth() {
        // This stays 0 until a config with a usable col_resolution has been applied.
        log("qtkqtk getPreviewWidth: "+previewWidth);
        return previewWidth;
    }

    public int getPreviewHeight() {
        log("qtkqtk getPreviewHeight: "+previewHeight);
        return previewHeight;
    }

    public boolean isCmTextureEnabled() {
        log("isOpenCMTextureIn: " + cmTextureEnabled);
        return cmTextureEnabled;
    }

    public void setMultiDomain(String multiDomain) {
        this.multiDomain = multiDomain;
    }

    public String getMultiDomain() {
        return multiDomain;
    }

    /**
     * One record per beam type, built by buildLiveConfig and stored in pushConfigsByLiveType. The
     * public fields can also be written directly, bypassing the setters.
     */
    public static class LivePushConfigByLiveType {
        public LivePushConfigData mAudienceLiveConfig;
        public LivePushConfigData mHostLiveConfig;
        public LivePushConfigData getHostHDLiveConfig;
        /**
         * buildLiveConfig sets it from streamer_index, using 1 when that key is absent or not
         * numeric.
         */
        public int getHostIndex = 1;//定义主播布局，默认为1

        public LivePushConfigData getAudienceConfig() {
            return mAudienceLiveConfig;
        }

        public LivePushConfigData getHostHDLiveConfig() {
            return getHostHDLiveConfig;
        }

        public LivePushConfigData getHostConfig() {
            return mHostLiveConfig;
        }

        public void setHostIndex(int hostIndex) {
            this.getHostIndex = hostIndex;
        }

        public void setAudienceConfig(LivePushConfigData liveConfig) {
            this.mAudienceLiveConfig = liveConfig;
        }

        public void setHostHdConfig(LivePushConfigData liveConfig) {
            this.getHostHDLiveConfig = liveConfig;
        }

        public void setHostConfig(LivePushConfigData liveConfig) {
            this.mHostLiveConfig = liveConfig;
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

        /**
         * Returns the constant 4 whatever getHostIndex holds.
         */
        public int getMaxIndex() {
            return 4;
        }
    }

    /**
     * One push profile for one role and beam type. getPushFrameRate and getVoiceNum change
     * out-of-range values on read and write the corrected value back to the field.
     */
    public static class LivePushConfigData {

        /**
         * Kept as the raw "W*H" string; getMixWidth and getMixHeight parse it on every call.
         */
        public String mixResolution;
        public int mixBitrate;
        public int recVbr;
        public int recVbrSlow;
        public int recVbrMin;

        /**
         * Only the audience profile gets bitrate from the config; host and HD profiles leave it at
         * 0.
         */
        public int bitrate;
        public String resolution;
        /**
         * recWidth and recHeight come from resolution, but buildLiveConfig derives them and
         * setResolution does not. Changing resolution later therefore leaves them as they were.
         */
        public int recWidth;
        public int recHeight;
        public String role;
        public int voiceNum;

        /**
         * For audience and host profiles these come from two_bitrate and two_resolution. twoWidth
         * and twoHeight default to 240x320 only when two_resolution is absent.
         */
        public int twoBitrate;
        public int twoWidth;
        public int twoHeight;

        public int pushFrameRate;

        public int getBitrate() {
            return bitrate;
        }

        public int getMixBitrate() {
            return mixBitrate;
        }

        public int getPushFrameRate() {
            // The range is 15 to 60 inclusive: 0 becomes 15, 30 stays 30 and 61 becomes 15, and
            // the field keeps the new value.
            if (pushFrameRate < 15 || pushFrameRate > 60) {
                pushFrameRate = 15;
            }
            return pushFrameRate;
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

        public int getRecVbrMin() {
            return recVbrMin;
        }

        public int getRecVbrSlow() {
            return recVbrSlow;
        }

        public int getTwoBitrate() {
            return twoBitrate;
        }

        public int getTwoHeight() {
            return twoHeight;
        }

        public int getTwoWidth() {
            return twoWidth;
        }

        public String getResolution() {
            return resolution;
        }

        public String getRole() {
            return role;
        }

        public int getMixWidth() {
            // An empty or null mixResolution gives 0 instead of throwing.
            if (StringUtils.isEmpty(mixResolution)) {
                return 0;
            } else {
                int index = mixResolution.indexOf("*");
                // "544*960" gives 544, while "64*64" gives 0 because it is shorter than 7
                // characters. Non-digit text before "*" throws NumberFormatException to the
                // caller, since nothing here catches it.
                if (index > 0 && mixResolution.length() >= 7) {
                    String width = mixResolution.substring(0, index);
                    return Integer.parseInt(width);
                } else {
                    return 0;
                }
            }

        }

        public int getMixHeight() {
            if (StringUtils.isEmpty(mixResolution)) {
                return 0;
            } else {
                int index = mixResolution.indexOf("*");
                if (index > 0 && mixResolution.length() >= 7) {
                    // Takes the part after the first "*": "720*1280" gives 1280 and "368*640"
                    // gives 640. It follows the same length and empty rules as getMixWidth.
                    String height = mixResolution.substring(mixResolution.indexOf("*") + 1);
                    return Integer.parseInt(height);
                } else {
                    return 0;
                }
            }

        }

        public int getVoiceNum() {
            // The range is 1 to 9 inclusive: 0 becomes 5, 9 stays 9 and 10 becomes 5, and the
            // corrected value is written back.
            if (voiceNum <= 0 || voiceNum > 9) {
                this.voiceNum = 5;
            }
            return voiceNum;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public void setRecHeight(int recHeight) {
            this.recHeight = recHeight;
        }

        public void setRecWidth(int recWidth) {
            this.recWidth = recWidth;
        }

        public void setMixResolution(String mixResolution) {
            this.mixResolution = mixResolution;
        }

        public void setMixBitrate(int mixBitrate) {
            this.mixBitrate = mixBitrate;
        }

        public void setRecVbr(int recVbr) {
            this.recVbr = recVbr;
        }

        // The value is not stored.
        public void setRecVbrMax(int recVbrMax) {}

        // The value is not stored.
        public void setRecVbrMaxSlow(int recVbrMaxSlow) {}

        public void setRecVbrMin(int recVbrMin) {
            this.recVbrMin = recVbrMin;
        }

        // The value is not stored.
        public void setRecVbrMinSlow(int recVbrMinSlow) {}

        public void setRecVbrSlow(int recVbrSlow) {
            this.recVbrSlow = recVbrSlow;
        }

        /**
         * buildLiveConfig fills the two* fields from two_bitrate and two_resolution for audience
         * and host profiles, never for the HD profile.
         */
        public void setTwoBitrate(int nineBeamTwoBitRate) {
            this.twoBitrate = nineBeamTwoBitRate;
        }

        public void setTwoHeight(int nineBeamTwoHeight) {
            this.twoHeight = nineBeamTwoHeight;
        }

        public void setTwoWidth(int nineBeamTwoWidth) {
            this.twoWidth = nineBeamTwoWidth;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setVoiceNum(int voiceNum) {
            this.voiceNum = voiceNum;
        }

        public void setPushFrameRate(int pushFrameRate) {
            this.pushFrameRate = pushFrameRate;
        }

        @Override
        public String toString() {
            // The string leaves out recVbrSlow, voiceNum and pushFrameRate, so logged profiles do
            // not show those values.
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
                    ", nineBeamTwoBitRate='" + twoBitrate + '\'' +
                    ", nineBeamTwoWidth='" + twoWidth + '\'' +
                    ", nineBeamTwoHeight='" + twoHeight + '\'' +
                    '}';
        }
    }

    // Builds the message only; nothing is written.
    public final void log(String message) {
        String logMessage = "log: " + message;
    }
}
