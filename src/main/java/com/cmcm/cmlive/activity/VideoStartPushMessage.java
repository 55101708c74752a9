/*
 * Builds the request sent to the server's /live/videostartpush path for a broadcast, using the
 * session HTTP message base class. The constructor copies each setting into a public field,
 * attaches the callback and calls build() last. getParams turns those fields into the form map. It
 * leaves out optional values that are zero or empty, and adds stream-mix settings from LiveConfig
 * only when vType is 8. parseResponse reads the reply's "status" field, falls back to 2, and hands
 * the parsed JSON, or null, to setResult.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.util.LiveConfig;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStartPushMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int gScreen;
    public int gType;
    public int interact;
    public int isPvt;
    public String mTitle;
    public String mUserId;
    public String pDesc;
    public String passwd;
    public long pGold;
    public int subType = 1;
    public String sdkStreamId = "";
    public int voiceNumber = 5;
    public String tcFlvUrl;
    public String tcHlsUrl;
    public int tcServerAgent;
    public int vType;
    public String videoId;

    public VideoStartPushMessage(String userId, String videoId, String title, int tcServerAgent, int interact, String tcFlvUrl, String tcHlsUrl, int vType, int gScreen, int gType, int isPvt, String passwd, long pGold, String pDesc, int subType, String sdkStreamId, int voiceNumber, AsyncActionCallback callback) {
        super(true);
        this.mUserId = userId;
        this.videoId = videoId;
        // A null title is stored as an empty string, so mTitle is never null after construction.
        this.mTitle = title == null ? "" : title;
        this.tcServerAgent = tcServerAgent;
        this.tcFlvUrl = tcFlvUrl;
        this.tcHlsUrl = tcHlsUrl;
        this.interact = interact;
        this.vType = vType;
        this.gScreen = gScreen;
        this.gType = gType;
        this.isPvt = isPvt;
        this.pGold = pGold;
        this.passwd = passwd;
        this.pDesc = pDesc;
        this.subType = subType;
        this.sdkStreamId = sdkStreamId;
        this.voiceNumber = voiceNumber;
        // The callback and every field are assigned before build() is called at the end of the
        // constructor.
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        // json stays null for an empty response or text that is not JSON, and setResult then
        // receives null.
        JSONObject json = null;
        // Status 2 is returned when the response is empty, is not valid JSON, or lacks an integer
        // "status". For example, "{}" parses, getInt throws, and 2 is returned with the empty
        // object as the result.
        int status = 2;
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                setResult(json);
                return status;
            }
            try {
                status = json.getInt("status");
            } catch (JSONException e2) {
                // status keeps its default value
            }
        }
        setResult(json);
        return status;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/videostartpush";
    }

    @Override
    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("userid", this.mUserId);
        hashMap.put("videoid", this.videoId);
        // Zero leaves the tcServerAgent key out entirely rather than sending "0".
        if (this.tcServerAgent != 0) {
            hashMap.put("tcServerAgent", "" + this.tcServerAgent);
        }
        // The stream URLs are sent only when non-empty, so both null and "" omit the key.
        if (!TextUtils.isEmpty(this.tcFlvUrl)) {
            hashMap.put("tcFlvUrl", this.tcFlvUrl);
        }
        if (!TextUtils.isEmpty(this.tcHlsUrl)) {
            hashMap.put("tcHlsUrl", this.tcHlsUrl);
        }
        hashMap.put("interact", "" + this.interact);
        hashMap.put("vtype", "" + this.vType);
        hashMap.put("gscreen", "" + this.gScreen);
        hashMap.put("gtype", "" + this.gType);
        hashMap.put("ispvt", "" + this.isPvt);
        hashMap.put("passwd", "" + this.passwd);
        hashMap.put("pgold", "" + this.pGold);
        // The description is percent-encoded with URLEncoder before it goes into the map, and a
        // null or empty description omits pdesc.
        if (!TextUtils.isEmpty(this.pDesc)) {
            hashMap.put("pdesc", URLEncoder.encode(this.pDesc));
        }
        hashMap.put("subtype", this.subType + "");
        hashMap.put("voicenumber", this.voiceNumber + "");
        hashMap.put("sdkstreamid", this.sdkStreamId + "");
        // Only vType 8 adds streamindex from the beam-type-8 config, plus mixwidth and mixheight
        // when a push config exists; other types send none of these keys.
        if (this.vType == 8) {
            hashMap.put("streamindex", "" + LiveConfig.getInstance().getConfigByBeamType(8).getStreamIndex());
            LiveConfig.LivePushConfigData pushConfig = LiveConfig.getInstance().getPushConfig(this.vType == 8 ? 8 : 0, true, false);
            if (pushConfig != null) {
                hashMap.put("mixwidth", "" + pushConfig.getMixWidth());
                hashMap.put("mixheight", "" + pushConfig.getMixHeight());
            }
        }
        return hashMap;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
