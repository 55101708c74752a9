/*
 * Lets a manager open or close one co-streaming seat of a group live video by POSTing a signed
 * form to controlPosition. On a 200 reply it stores a Result, built from the reply's data object,
 * as the result object. The form is produced by SignatureGen.getRequestString from a parameter
 * map, and the GET parameter map is null.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦
 * 管理员控制连麦位置
 */
public class SevenControlPositionMessage extends SessionManager.BaseSessionHttpMsg2{
    public String videoId;
    public int joinType;
    public int index;// 占位索引
    public int videoType;
    public boolean close;// 是否关闭

    /**
     * In the parameter list videoType comes before index, which is the reverse of the field order,
     * so callers must pass the two ints in this order. The fields are all assigned before
     * addSignature, setCallback and build run.
     */
    public SevenControlPositionMessage(boolean isAutoSession, String videoId, int joinType, int videoType, int index, boolean close, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        this.joinType = joinType;
        this.index = index;
        this.videoType = videoType;
        this.close = close;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/controlPosition";
    }

    @Override
    public String getPostTextParam() {
        // Every value is turned into a string before signing. For example, joinType 2 becomes "2"
        // and close true becomes "1". uid is read from the current account when the body is built.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", videoId);// 直播id
        paramMap.put("jointype", "" + joinType);
        paramMap.put("vtype", "" + videoType);
        paramMap.put("index", "" + index);//	占位索引
        paramMap.put("close", close ? "1" : "0");// 是否关闭
        paramMap.put("uid", "" + AccountManager.getInst().getCurrentUserId());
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
                // Only curposition 1 maps to true; 0, a missing value, or any other number maps to
                // false. jointype and result fall back to 0 when absent.
                result.curposition = objectData.optInt("curposition") == 1 ? true : false;
                result.jointype = objectData.optInt("jointype");
                result.result = objectData.optInt("result");
                setResultObject(result);
                // Returns 1 only after the Result has been stored. Non-200 status, empty content
                // and JSON errors return 2 and leave no result object.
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
     * This is a non-static inner class, so each instance belongs to a message; onRawResultContent
     * creates it and passes it to setResultObject. The result field is compared against
     * RESULT_CODE_SUCCESS and RESULT_CODE_ERR.
     */
    public class Result {
        public boolean curposition;// 当前位置是否关闭
        public int jointype;
        public int result;// 结果, 1=成功, -1000=错误

        public static final int RESULT_CODE_SUCCESS = 1;
        public static final int RESULT_CODE_ERR = -1000;
    }
}
