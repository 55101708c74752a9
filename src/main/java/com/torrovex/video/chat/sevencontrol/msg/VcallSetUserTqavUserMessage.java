/*
 * Uploads, for a seven-type room, the layout of each user currently in the call. getGetTextParam
 * walks userList and keeps only non-null entries that are in a call and have a user. Each kept
 * entry becomes a JSON object holding its uid, a rectangle derived from its position, the shared
 * stream size, a camera flag and the position index. The resulting array is sent as "tqavinfo"
 * next to "vid" and is also logged. onRawResultContent treats any reply that parses as a JSON
 * object as success.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.vcall.host.QueryVCallSetTqavUserMessage;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置 7type 主播上传的用户信息
 */
public class VcallSetUserTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public List<SevenVcallData> userList;

    public int streamwidth;

    public int streamheight;

    public SevenVcallData selfData;

    public VcallSetUserTqavUserMessage(boolean isSync, SevenVcallData selfData, String vid, int streamwidth, int streamheight, List<SevenVcallData> userList, AsyncActionCallback callback) {
        super(isSync);
        this.vid = vid;
        this.userList = userList;
        this.streamwidth = streamwidth;
        this.streamheight = streamheight;
        this.selfData = selfData;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setSevenTqavUser";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();

        // A null or empty userList, or one with no qualifying entries, still sends "tqavinfo" as
        // the string "[]".
        JSONArray jsonArray = new JSONArray();
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i) != null && userList.get(i).isVcalling() && userList.get(i).getUser() != null) {
                    SevenVcallData data = userList.get(i);
                    JSONObject vcallUser = new JSONObject();
                    try {
                        vcallUser.put("uid", data.getUser().getUid());
                        // The same position value feeds all four rectangle fields. streamwidth and
                        // streamheight repeat the constructor's values on every entry.
                        vcallUser.put("interviewx", Beam9DimensUtils.gj(data.getPostion()).left);
                        vcallUser.put("interviewy", Beam9DimensUtils.gj(data.getPostion()).top);
                        vcallUser.put("interviewwidth",  Beam9DimensUtils.gj(data.getPostion()).width());
                        vcallUser.put("interviewheight",  Beam9DimensUtils.gj(data.getPostion()).height());
                        vcallUser.put("streamwidth", streamwidth);
                        vcallUser.put("streamheight", streamheight);
                        vcallUser.put("cameraopen", data.isCameraClosed() ? 1 : 0);
                        vcallUser.put("index", data.getPostion());
                        // The object is added only after every put succeeds. A JSONException
                        // therefore drops just that user, and the loop goes on with the next one.
                        jsonArray.put(vcallUser);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        map.put("vid", vid);
        map.put("tqavinfo", jsonArray.toString());

        KewlLiveLogger.log("SevenVcallHost", "SevenVcallHost: " + jsonArray.toString());
        return map;
    }


    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }
        KewlLiveLogger.log("SevenVcallHost", "onRawResultContent: " + rawContent);
        try {
            // The status field is not read. Any body that parses as JSON returns 1 with an empty
            // QueryVCallSetTqavUserMessage.Result; only an empty or unparsable body returns 2.
            QueryVCallSetTqavUserMessage.Result result = new QueryVCallSetTqavUserMessage.Result();
            // parsed only to validate the response
            new JSONObject(rawContent);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class Result {


    }
}
