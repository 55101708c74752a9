/*
 * Notifies the server through the videostartpush endpoint that a host is starting a live
 * broadcast. The constructor copies the room and stream settings into public fields, computes a
 * time-zone value, sets the callback and then calls build(). The general settings go out as GET
 * parameters. When the video type is 8, the POST body also carries the nine-slot layout, the
 * stream index and the mix size, and it is passed through SignatureGen.getRequestString.
 * onRawResultContent returns the response's "status" and stores the parsed JSON as the result.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.LiveConfig;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.SignatureGen;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  主播通知服务器开启直播
 */
public class VideoStartPushMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String mVideoId;
    public String mTitle;
    public int tcServerAgent;
    public String tcFlvUrl, tcHlsUrl;
    public int interact;
    public int mVtype;
    public int gScreen;
    public int mGameType;
    public int isPvt;
    public String passwd;
    public long pGold;
    public String pDesc;
    /**
     * The constructor assigns every one of these fields, so these initial values are always
     * replaced during construction.
     */
    public int subType = 1;
    public String sdkStreamId = "";
    public int voiceNumber = 5;
    public float timeZoneOffset = 0.0f;
    public int max_num = 0;
    public int liveBpType = 0;

    /**
     * This field is read only when mVtype is 8. If it is null, the layout part of the POST body is
     * left out.
     */
    public Beam9DimensUtils.NineBeamMode nineBeamMode;

    public VideoStartPushMessage(String userId, String videoId, String title, int iTcServerAgent, int iInteract,
                                 String sTcFlvUrl, String sTcHlsUrl, int iVtype, int iGScreen, int iGType,
                                 int iIspvt, String sPasswd, long gPGold, String sPDesc, int subType, String sdkStreamId,
                                 int voiceNumber, Beam9DimensUtils.NineBeamMode nineBeamMode, int maxNum, int liveBpType, AsyncActionCallback callback) {
        super(true);
        mUserId = userId;
        mVideoId = videoId;
        // A null title is stored as an empty string.
        mTitle = title == null ? "" : title;
        tcServerAgent = iTcServerAgent;
        tcFlvUrl = sTcFlvUrl;
        tcHlsUrl = sTcHlsUrl;
        interact = iInteract;
        mVtype = iVtype;
        gScreen = iGScreen;
        mGameType = iGType;
        isPvt = iIspvt;
        pGold = gPGold;
        passwd = sPasswd;
        pDesc = sPDesc;
        this.subType = subType;
        this.sdkStreamId = sdkStreamId;
        this.voiceNumber = voiceNumber;
        this.nineBeamMode = nineBeamMode;

        TimeZone timeZoneDefault = TimeZone.getDefault();
        // This is the raw UTC offset in hours plus 12, with daylight saving ignored. For example,
        // UTC+8 gives 8 + 12 = 20.0 and UTC-5 gives -5 + 12 = 7.0.
        timeZoneOffset = timeZoneDefault.getRawOffset() * 1.0f / (60 * 60 * 1000) + 12.0f;
        this.max_num = maxNum;

        this.liveBpType = liveBpType;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/videostartpush";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();

        params.put("userid", mUserId);
        params.put("videoid", mVideoId);

        // tcServerAgent is sent only when it is nonzero, and each stream URL is sent only when it
        // is non-empty.
        if (tcServerAgent != 0) {
            params.put("tcServerAgent", "" + tcServerAgent);
        }

        if(!TextUtils.isEmpty(tcFlvUrl)) {
            params.put("tcFlvUrl", tcFlvUrl);
        }

        if(!TextUtils.isEmpty(tcHlsUrl)) {
            params.put("tcHlsUrl", tcHlsUrl);
        }

        params.put("interact", "" + interact);
        params.put("vtype", "" + mVtype);
        params.put("gscreen", "" + gScreen);
        params.put("gtype", "" + mGameType);
        params.put("ispvt", "" + isPvt);
        // The string concatenation turns a null passwd into the text "null". The same happens to
        // sdkStreamId below.
        params.put("passwd", "" + passwd);
        params.put("pgold", "" + pGold);
        if (!TextUtils.isEmpty(pDesc)) {
            // pdesc is the only value URL-encoded here. The one-argument encode uses the
            // platform's default charset.
            params.put("pdesc", URLEncoder.encode(pDesc));
        }
        params.put("subtype", "" + subType);
        params.put("voicenumber", "" + voiceNumber);
        params.put("sdkstreamid", "" + sdkStreamId);
        // The float is sent as text, for example "20.0".
        params.put("tmzone", "" + timeZoneOffset);
        params.put("livebptype", String.valueOf(liveBpType));

        return params;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String,String> params = new HashMap<>();
        // The layout block runs only when mVtype is 8 and nineBeamMode is also set.
        if (mVtype == 8) {
            if (nineBeamMode != null) {
                JSONArray jsonArray = new JSONArray();
                // Builds one entry per slot of the nine-slot layout, with a fixed 368x640 stream
                // size. curposition is 1 for slots isBeamEnabled reports as closed (no stream there). A
                // JSONException drops only that slot, so the array can hold fewer than 9 entries.
                for (int index = 0; index < 9; index++) {
                    try {
                        JSONObject mJsonObject = new JSONObject();
                        mJsonObject.put("interviewx", Beam9DimensUtils.getGridRect(index).left);
                        mJsonObject.put("interviewy", Beam9DimensUtils.getGridRect(index).top);
                        mJsonObject.put("interviewwidth", Beam9DimensUtils.getGridRect(index).width());
                        mJsonObject.put("interviewheight", Beam9DimensUtils.getGridRect(index).height());
                        mJsonObject.put("streamwidth", 368);
                        mJsonObject.put("streamheight", 640);
                        mJsonObject.put("index", index);
                        mJsonObject.put("curposition", Beam9DimensUtils.isBeamEnabled(index, nineBeamMode) ? 1 : 0);
                        jsonArray.put(mJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The "max_num" value written here from the mode is overwritten by the next block,
                // which writes the constructor's maxNum under the same key whenever this block has
                // run.
                params.put("tqavtype", nineBeamMode.getModeKey());
                params.put("max_num",  nineBeamMode.getMaxNum() + "");
                params.put("tqavinfo", jsonArray.toString());
            }
        }
        if (mVtype == 8) {
            // Inside this branch the ternary below always passes 8. The mix width and height are
            // added only when a push config is found.
            params.put("streamindex", LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex()+"");
            LiveConfig.LivePushConfigData pushConfigData = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(mVtype == 8 ? 8 : 0, true, false);
            if (pushConfigData != null) {
                params.put("mixwidth", pushConfigData.getMix_Width() + "");
                params.put("mixheight", pushConfigData.getMix_Height() + "");
            }
            // This replaces the mode's getMaxNum value put earlier. For example, a mode max of 9
            // with a constructor maxNum of 4 sends "4".
            params.put("max_num", max_num + "");
        }
        // For any other video type the map is empty, but it still goes through SignatureGen.
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {

        JSONObject jresult = null;
        // The status stays 2 when the body is empty or not JSON, and also when the "status" key is
        // missing. In that last case the parsed object is still stored as the result.
        int status = 2;

        if (!TextUtils.isEmpty(content)) {
            try {
                jresult = new JSONObject(content);

                status = jresult.getInt("status");
            } catch (JSONException e) {
            }
        }

        // The result is null when the body is empty or cannot be parsed.
        setResultObject(jresult);

        return status;
    }
}
