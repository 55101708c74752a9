/*
 * Tells the server a live broadcast is starting, with stream and room settings in the query
 * string. For vType 8 the body adds a nine-cell grid layout, the mode and the mix size. The
 * constructor sets every field, computes the time-zone value and then calls build().
 * onRawResultContent parses the reply and returns the server's own status as the result code.
 */
package app.live.request;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils.NineBeamMode;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.live.config.LiveConfig;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间开始
 */
public class StartPushRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoId;

    public int tcServerAgent;
    public String tcFlvUrl;
    public String tcHlsUrl;
    public int interact;
    public int vType;
    public int gScreen;
    public int gType;
    public int isPvt;
    public int maxNum = 0;
    public int subType = 1;
    public long pgold;
    public String passwd;
    public String pdesc;
    public String sdkStreamId = "";
    public float timeZoneOffset = 0L;

    public NineBeamMode beamMode;
    public int voiceNumber = 5;
    public int liveBpType=0;

    public StartPushRequest(String userId, String videoId, String location, int tcServerAgent, int interact, String tcFlvUrl, String tcHlsUrl,
                            int vType, int gScreen, int gType, int isPvt, String passwd, long pgold, String pdesc, int subType,
                            String sdkStreamId, int voiceNumber, NineBeamMode beamMode, int maxNum,int liveBpType,
                            ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        this.tcServerAgent = tcServerAgent;
        this.tcFlvUrl = tcFlvUrl;
        this.tcHlsUrl = tcHlsUrl;
        this.interact = interact;
        this.vType = vType;
        this.gScreen = gScreen;
        this.gType = gType;
        this.isPvt = isPvt;
        this.pgold = pgold;
        this.passwd = passwd;
        this.pdesc = pdesc;
        this.subType = subType;
        this.sdkStreamId = sdkStreamId;
        this.voiceNumber = voiceNumber;
        this.beamMode = beamMode;
        // 时区偏移（小时）再加 12
        timeZoneOffset = (TimeZone.getDefault().getRawOffset() * 1.0f) / (1 * 3600 * 1000) + 12;
        this.maxNum = maxNum;
        this.liveBpType=liveBpType;
        setCallback(callback);
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/videostartpush";

    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);
        // tcServerAgent, tcFlvUrl and tcHlsUrl are sent only when nonzero or non-empty, while the
        // remaining fields are always sent.
        if (tcServerAgent != 0) {
            params.put("tcServerAgent", tcServerAgent + "");
        }
        if (!TextUtils.isEmpty(tcFlvUrl)) {
            params.put("tcFlvUrl", tcFlvUrl);
        }
        if (!TextUtils.isEmpty(tcHlsUrl)) {
            params.put("tcHlsUrl", tcHlsUrl);
        }

        params.put("interact", interact + "");
        params.put("vtype", vType + "");
        params.put("gscreen", gScreen + "");
        params.put("gtype", gType + "");
        params.put("ispvt", isPvt + "");
        // String concatenation turns a null passwd into the text "null".
        params.put("passwd", passwd + "");
        params.put("pgold", pgold + "");
        if (!TextUtils.isEmpty(pdesc)) {
            // The one-argument URLEncoder.encode used here applies the platform default charset.
            params.put("pdesc", URLEncoder.encode(pdesc));
        }
        params.put("subtype", subType + "");

        params.put("voicenumber", voiceNumber + "");
        params.put("sdkstreamid", sdkStreamId + "");

        params.put("tmzone", timeZoneOffset + "");

        params.put("livebptype", String.valueOf(liveBpType));
        return params;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParam = new HashMap<String, String>();
        // Only vType 8 gets body parameters; other types send whatever buildQuery makes of an
        // empty map.
        if (vType == 8) {

            if (beamMode != null) {
                JSONArray array = new JSONArray();
                // Adds one entry per grid cell 0..8. Each entry has the cell rectangle from
                // Beam9DimensUtils, a fixed 368 by 640 stream size, and curposition 1 when
                // beamMode enables that cell.
                for (int idx=0 ; idx < 9; idx++) {
                    try {
                        JSONObject interviewInfo = new JSONObject();
                        interviewInfo.put("interviewx", Beam9DimensUtils.getGridRect(idx).left);
                        interviewInfo.put("interviewy", Beam9DimensUtils.getGridRect(idx).top);
                        interviewInfo.put("interviewwidth", Beam9DimensUtils.getGridRect(idx).width());
                        interviewInfo.put("interviewheight", Beam9DimensUtils.getGridRect(idx).height());
                        interviewInfo.put("streamwidth", 368);
                        interviewInfo.put("streamheight", 640);

                        interviewInfo.put("index", idx);
                        interviewInfo.put("curposition", Beam9DimensUtils.isBeamEnabled(idx, beamMode) ? 1 : 0);
                        array.put(interviewInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When isFixedNineMode() is true, tqavtype is NINE_MODE whatever beamMode is.
                postParam.put("tqavtype", (CommonsSDK.isFixedNineMode() ? NineBeamMode.NINE_MODE : beamMode).getModeKey());
                postParam.put("max_num", beamMode.getMaxNum() + "");
                postParam.put("tqavinfo", array.toString());
            }

            // streamindex comes from the host index of the type-8 push config and is sent even
            // when beamMode is null.
            postParam.put("streamindex", LiveConfig.getInstance().getPushConfigByLiveType(8).getHostIndex + "");

            // When getBeamConfig returns null, mixwidth and mixheight are left out of the body.
            LiveConfig.LivePushConfigData configData = LiveConfig.getInstance().getBeamConfig(vType == 8 ? 8 : 0, true, false);
            if (configData != null) {
                postParam.put("mixwidth", configData.getMixWidth() + "");
                postParam.put("mixheight", configData.getMixHeight() + "");
            }
            postParam.put("max_num", maxNum + "");
        }
        return QueryUtil.buildQuery(postParam);
    }

    @Override
    public int onRawResultContent(String content) {
        JSONObject obj = null;
        int ret = 2;
        if (!TextUtils.isEmpty(content)) {
            try {
                obj = new JSONObject(content);

                // 以服务端返回的 status 作为结果码
                try {
                    // The result code becomes the reply's status, so a successful reply reaches
                    // the callback with a value such as 200 rather than 1. A missing status keeps
                    // 2.
                    ret = obj.getInt("status");
                } catch (JSONException e) {
                }
            } catch (JSONException e) {
                // Malformed content yields 2 with a null result object, as empty content does.
                ret = 2;
            }
        }
        setResultObject(obj);
        return ret;
    }
}
