/*
 * Sends a request to apply for or cancel a group-live match and wraps the reply in a Result. The
 * two constructors differ only in whether jointype and index are passed in or left at 0; both set
 * the callback and then call build(). getPostTextParam puts the request fields, plus the CPU core
 * count, the maximum CPU frequency and the total memory, into a map passed to
 * SignatureGen.getRequestString. onRawResultContent records the status and, on status 200, the
 * result, the join type and the current position.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import com.app.common.common.AsyncActionCallback;
import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联播 申请匹配、取消匹配
 */

public class ApplyOrCancelMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public int jointype;
    public int index;
    public String opUid;
    public String type;
    public String mVtype;

    public ApplyOrCancelMessage(String vtype, String vid, String opUid, String type, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        // The short constructor fixes jointype and index at 0, which is the same as calling the
        // longer one with zeros.
        this.jointype = 0;
        this.index = 0;
        this.opUid = opUid;
        this.type = type;
        mVtype = vtype;
        setCallback(callback);
        build();
    }

    public ApplyOrCancelMessage(String vtype, String vid, String opUid, String type, int jointype, int index, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        this.jointype = jointype;
        this.index = index;
        this.opUid = opUid;
        this.type = type;
        mVtype = vtype;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/applyOrCancel";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Numbers are sent as decimal strings, so jointype 2 and index 3 become "2" and "3"; the
        // device figures are read from DeviceUtils each time this method runs.
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("vid", vid);
        signMap.put("type", type);
        signMap.put("opUid", opUid);
        signMap.put("vtype", mVtype);
        signMap.put("jointype", jointype + "");
        signMap.put("index", index + "");

        String cores = "" + DeviceUtils.getCpuCoreCount();
        String freq = "" + DeviceUtils.getCpuMaxFreqKHz();
        String memory = "" + DeviceUtils.getTotalMemory(ApplicationDelegate.getApplication());
        signMap.put("cores", cores);
        signMap.put("freq", freq);
        signMap.put("memory", memory);

        return SignatureGen.getRequestString(signMap);
    }

    @Override
    public int onRawResultContent(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            int status = obj.optInt("status");
            Result result = new Result();
            result.status = status;
            JSONObject dataObj = obj.optJSONObject("data");
            if(dataObj != null && (status == 200)) {
                result.result = dataObj.optInt("result");
                result.jointype = dataObj.optInt("jointype");
                result.curposition = dataObj.optInt("curposition");
            }
            setResultObject(result);
            // Any reply that parses returns 1 with a Result, whatever its status, so the server
            // status has to be read from Result.status.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the result object is the Integer -1 rather than a Result, and 2 is
            // returned.
            setResultObject(-1);
            return 2;
        }
    }

    /**
     * status is set for every parsed reply; result, jointype and curposition stay 0 unless the
     * status was 200 and the reply had a data object.
     */
    public class Result{
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILD_HAVE_PEOPLE = -1000;
        public static final int RESULT_FAILD_MODEL_WRONG = -1001;
        public static final int RESULT_FAILD_POSITION_WRONG = -1002;

        public int result;
        public int jointype;
        public int curposition;
        public int status;
    }
}
