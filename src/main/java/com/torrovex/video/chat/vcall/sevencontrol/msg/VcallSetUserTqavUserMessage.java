/*
 * Reports the current call-seat layout of a video to setSevenTqavUser. The constructor keeps the
 * user list and the stream size, then signs and builds. getGetTextParam turns every active seat
 * into a JSON object with uid, stream size, camera flag, seat index, grid rectangle and start
 * time, and sends the array as the tqavinfo parameter next to vid. There is no POST body, and the
 * reply is only checked to be a JSON object.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.vcall.host.QueryVCallSetTqavUserMessage;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VcallSetUserTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;
    public List<SevenVcallData> vcallUsers;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public int streamWidth;
    public int streamHeight;
    public SevenVcallData hostData;

    public VcallSetUserTqavUserMessage(boolean isCacheable, SevenVcallData hostData, String videoId, Beam9DimensUtils.NineBeamMode beamMode, int streamWidth, int streamHeight, List<SevenVcallData> vcallUsers, AsyncActionCallback callback) {
        super(isCacheable);
        this.videoId = videoId;
        this.vcallUsers = vcallUsers;
        this.beamMode = beamMode;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.hostData = hostData;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap();
        JSONArray jsonArray = new JSONArray();
        // A null or empty list still sends vid, with tqavinfo set to "[]".
        if (vcallUsers != null && vcallUsers.size() > 0) {
            for (int i = 0;i < vcallUsers.size(); i++) {
                // A seat is skipped when its entry is null, is not in a call, or has no user.
                // Index and grid position still come from the list position i, not the output
                // position. For example, with seats 0 and 2 active and seat 1 idle, the array
                // holds two objects, with index 0 and 2 and the rectangles of grid cells 0 and 2.
                if (vcallUsers.get(i) != null && vcallUsers.get(i).ismVcallIng() && vcallUsers.get(i).getvCallUser() != null) {
                    SevenVcallData data = vcallUsers.get(i);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", data.getvCallUser().getUid());
                        // Every entry carries the same stream width and height that were given to
                        // the constructor.
                        jsonObject.put("streamwidth", streamWidth);
                        jsonObject.put("streamheight", streamHeight);
                        jsonObject.put("cameraopen", data.isCameraClose() ? 1 : 0);
                        jsonObject.put("index", i);
                        jsonObject.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                        jsonObject.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                        jsonObject.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                        jsonObject.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                        jsonObject.put("start_ts", data.getStartVcall_TS());

                        jsonArray.put(jsonObject);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }

        map.put("vid", videoId);
        map.put("tqavinfo", jsonArray.toString());
        KewlLiveLogger.log("SevenVcallHost", "SevenVcallHost: " + jsonArray.toString());
        return map;
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setSevenTqavUser";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        KewlLiveLogger.log("SevenVcallHost", "onRawResultContent: " + s);
        try {
            // The result object is a new, unfilled QueryVCallSetTqavUserMessage.Result. The status
            // field is never read, so any body that parses as a JSON object returns 1 and anything
            // else returns 2.
            QueryVCallSetTqavUserMessage.Result res = new QueryVCallSetTqavUserMessage.Result();
            // parsed only to check that the response is valid JSON
            new JSONObject(s);
            setResultObject(res);
            return 1;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return 2;
        }
    }

    public static class Result {
        public String data;
    }
}
