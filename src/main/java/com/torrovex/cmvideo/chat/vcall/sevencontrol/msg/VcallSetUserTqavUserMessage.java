/*
 * Sends the host's layout for a group video call. getParams adds one JSON entry for each
 * participant who is in a call, holding the uid, on-screen rectangle, stream size, camera flag and
 * slot index. The array goes out as a string under tqavinfo alongside vid, and getSignParams
 * returns null. parseResponse counts any well-formed JSON body as success and returns 1 with a new
 * QueryVCallSetTqavUserMessage.Result; it returns 2 for an empty or unparseable body.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.vcall.host.QueryVCallSetTqavUserMessage;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置主播页面布局
 *
 */

public class VcallSetUserTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public int streamwidth;
    public int streamheight;
    public List<SevenVcallData> vcallDataList;
    //主播数据
    public SevenVcallData hostData;

    /**
     * screenWidth and screenHeight become the streamwidth and streamheight sent with every
     * participant entry.
     */
    public VcallSetUserTqavUserMessage(boolean signed, SevenVcallData hostData, String vid, int screenWidth, 
            int screenHeight, List<SevenVcallData> vcallData, AsyncActionCallback callback) {
        super(signed);
        this.vid = vid;
        this.vcallDataList = vcallData;
        this.streamwidth = screenWidth;
        this.streamheight = screenHeight;
        this.hostData = hostData;
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/tqav/setSevenTqavUser";
        return url;
    }

    @Override
    public int parseResponse(String result) {
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }

        // The raw reply is logged before the JSON check, so bodies that fail to parse also show up
        // in the log.
        KewlLiveLogger.log("SevenVcallHost", "onRawResultContent: " + result);

        try {
            QueryVCallSetTqavUserMessage.Result res = new QueryVCallSetTqavUserMessage.Result();
            // 仅校验返回内容是否为合法JSON
            new JSONObject(result);
            setResult(res);
            err = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        // An entry is skipped when it is null, not in a call, or has no call user. A null or empty
        // list still sends vid, with tqavinfo set to "[]".
        Map<String, String> pairs = new HashMap<String, String>();
        JSONArray array = new JSONArray();
        if(vcallDataList != null && vcallDataList.size()>0){
            for(int i=0; i<vcallDataList.size(); i++){
                if(vcallDataList.get(i) != null && vcallDataList.get(i).isVcalling() && vcallDataList.get(i).getVCallUser() != null){
                    SevenVcallData vcallData = vcallDataList.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("uid", vcallData.getVCallUser().getUid());
                        // Each coordinate comes from the rectangle that
                        // Beam9DimensUtils.getIndexRect returns for the slot position: its left
                        // and top become interviewx and interviewy, and its width and height the
                        // size.
                        object.put("interviewx", Beam9DimensUtils.getIndexRect(vcallData.getPostion()).left);
                        object.put("interviewy", Beam9DimensUtils.getIndexRect(vcallData.getPostion()).top);
                        object.put("interviewwidth", Beam9DimensUtils.getIndexRect(vcallData.getPostion()).width());
                        object.put("interviewheight", Beam9DimensUtils.getIndexRect(vcallData.getPostion()).height());
                        object.put("streamwidth", streamwidth);
                        object.put("streamheight", streamheight);
                        // isCameraClosed() returning true sends cameraopen=1; false sends 0.
                        object.put("cameraopen", vcallData.isCameraClosed() ? 1:0);
                        object.put("index", vcallData.getPostion());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            
        }

        pairs.put("vid", vid);
        pairs.put("tqavinfo", array.toString());
        // The final array string is logged to trace exactly what was sent.
        KewlLiveLogger.log("SevenVcallHost", "SevenVcallHost: " + array.toString());
        return pairs;
    }

    public static class Result {
    }
}
