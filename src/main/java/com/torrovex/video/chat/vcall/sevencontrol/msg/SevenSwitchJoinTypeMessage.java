/*
 * Lets a manager switch the join type of a group live video by POSTing a signed form to
 * switchJoinType. The form can also clear pending join requests, and it carries the full nine-cell
 * seat layout for the given mode. The form adds the current account's uid and the same nine-cell
 * JSON array that the setTqav request builds. On a 200 reply it reads jointype and result from the
 * data object into a Result, stores it and returns 1. Every other outcome returns 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员开启或关闭连麦
 */
public class SevenSwitchJoinTypeMessage extends SessionManager.BaseSessionHttpMsg2{
    public String videoId;// 主播的直播间
    public int joinType;
    public int videoType;
    /**
     * Sent as clearapply, "1" for true and "0" for false.
     */
    public boolean clearApply;// 是否清除连麦申请列表
    public Beam9DimensUtils.NineBeamMode beamMode;

    public SevenSwitchJoinTypeMessage(boolean isAutoSession, String videoId, int joinType, int videoType, boolean clearApply, Beam9DimensUtils.NineBeamMode beamMode, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        this.joinType = joinType;
        this.videoType = videoType;
        this.clearApply = clearApply;
        this.beamMode = beamMode;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/switchJoinType";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", videoId);// 直播id
        paramMap.put("jointype", "" + joinType);
        paramMap.put("vtype", "" + videoType);
        paramMap.put("clearapply", clearApply ? "1" : "0");//	是否清除连麦申请列表
        // uid is read from the current account when the body is built, not when the message is
        // constructed.
        paramMap.put("uid", "" + AccountManager.getInst().getCurrentUserId());

        JSONArray params = new JSONArray();
        // Nine cells, indices 0 to 8, are always produced. For a mode where isBeamEnabled is false
        // for a cell, that cell is still sent, with curposition 0.
        for (int i = 0; i < 9; ++i){
            boolean cPosition = Beam9DimensUtils.isBeamEnabled(i, beamMode);
            try {
                JSONObject vcallObject = new JSONObject();
                vcallObject.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                vcallObject.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                vcallObject.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                vcallObject.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                // The stream size is fixed at 368 by 640 for every cell; only the interview
                // rectangle comes from getGridRect(i).
                vcallObject.put("streamwidth", 368);
                vcallObject.put("streamheight", 640);
                vcallObject.put("index", i);
                vcallObject.put("curposition", cPosition ? 1 : 0);
                // A JSONException drops just that cell, so the array can end up shorter than nine.
                params.put(vcallObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        paramMap.put("tqavinfo", params.toString());
        // beamMode is dereferenced here without a null check, so callers must supply a mode.
        paramMap.put("tqavtype", beamMode.getModeKey());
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
                JSONObject objectData = root.optJSONObject("data");
                Result result = new Result();
                // jointype and result default to 0 when the data object lacks them.
                result.jointype = objectData.optInt("jointype");
                result.result = objectData.optInt("result");
                setResultObject(result);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    /**
     * This is an inner class, so each instance is tied to the message that created it in
     * onRawResultContent. result is compared against RESULT_CODE_SUCCESS and RESULT_CODE_ERR.
     */
    public class Result {
        public int jointype;
        public int result;// 结果, 1=成功, -1000=错误

        public static final int RESULT_CODE_SUCCESS = 1;
        public static final int RESULT_CODE_ERR = -1000;
    }
}
