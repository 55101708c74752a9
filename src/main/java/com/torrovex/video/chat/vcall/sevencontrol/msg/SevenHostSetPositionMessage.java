/*
 * Lets the host publish a nine-cell seat layout for a live video by POSTing a signed form to
 * setTqav. The form carries a JSON array describing all nine grid cells, the mode key and a
 * maximum seat count. Each cell's geometry comes from Beam9DimensUtils.getGridRect, and its
 * enabled state from isBeamEnabled for the chosen mode. A reply with status 200 returns 1; every
 * other outcome returns 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.SignatureGen;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播设置占位
 */
public class SevenHostSetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;
    public Beam9DimensUtils.NineBeamMode beamMode;
    /**
     * vcallDataList is stored but never read when the body is built; the layout comes only from
     * beamMode.
     */
    public List<SevenVcallData> vcallDataList;
    /**
     * Sent as max_num; the constructor always overwrites the 0 default.
     */
    public int maxNum = 0;

    public SevenHostSetPositionMessage(boolean isAutoSession, String videoId, Beam9DimensUtils.NineBeamMode beamMode, List<SevenVcallData> vcallDataList, int maxNum, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        this.beamMode = beamMode;
        this.vcallDataList = vcallDataList;
        this.maxNum = maxNum;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setTqav";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        JSONArray params = new JSONArray();
        // Exactly nine cells, indices 0 to 8, are always sent whatever the mode. A mode only
        // changes which cells carry curposition 1.
        for (int i = 0; i < 9; ++i) {
            // isBeamEnabled decides the cell's curposition: true is sent as 1, false as 0.
            boolean cPosition = Beam9DimensUtils.isBeamEnabled(i, beamMode);
            try {
                JSONObject vcallObject = new JSONObject();
                vcallObject.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                vcallObject.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                vcallObject.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                vcallObject.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                // Every cell uses a fixed stream size of 368 by 640, while the interview rectangle
                // varies per index.
                vcallObject.put("streamwidth", 368);
                vcallObject.put("streamheight", 640);
                vcallObject.put("index", i);
                vcallObject.put("curposition", cPosition ? 1 : 0);
                StringBuilder sb = new StringBuilder();

                sb.append("index:(  ").append(i).append(")   :   ").append("(curposition: ").append(vcallObject.get("curposition")).append(" )");

                // If building one cell throws JSONException, that cell is skipped, so the array
                // can hold fewer than nine objects.
                params.put(vcallObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        paramMap.put("vid", videoId);// 直播id
        paramMap.put("tqavinfo", params.toString());// 位置列表Json
        // beamMode must not be null here, because getModeKey is called on it unconditionally.
        paramMap.put("tqavtype", beamMode.getModeKey());// 直投类型
        paramMap.put("max_num", "" + maxNum);
        return SignatureGen.getRequestString(paramMap);
    }


    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
