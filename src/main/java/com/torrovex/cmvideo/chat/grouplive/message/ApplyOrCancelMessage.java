package com.torrovex.cmvideo.chat.grouplive.message;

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
 * Posts a signed apply-or-cancel action for one group-live video, with the device's CPU core
 * count, CPU frequency and total memory sent along. The reply is parsed into the inner Result
 * type. Any reply that parses as JSON returns 1, even when the server status is not 200, so
 * callers must check Result.status. A reply that is not JSON sets the Integer -1 as the result
 * object and returns 2.
 */
public class ApplyOrCancelMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String vType;
    public int jointype;
    public int index;
    public String opUid;
    public String type;

    /**
     * Shorter form that sends jointype 0 and index 0.
     */
    public ApplyOrCancelMessage(final String vType, final String vid, final String opUid, final String type,
                                final AsyncActionCallback cb) {
        this(vType, vid, opUid, type, 0, 0, cb);
    }


    public ApplyOrCancelMessage(final String vType, final String vid, final String opUid, final String type, final int jointype, final int index,
                                final AsyncActionCallback cb) {
        super(true);
        this.vid = vid;
        this.jointype = jointype;
        this.index = index;
        this.opUid = opUid;
        this.type = type;
        this.vType = vType;
        this.setCallback(cb);
        this.build();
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
        // Numbers are turned into strings, and the whole map is turned into the body by
        // SignatureGen.getRequestString.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("vid", vid);
        param.put("type", type);
        param.put("opUid", opUid);
        param.put("vtype", vType);
        param.put("jointype", jointype + "");
        param.put("index", index + "");
        param.put("cores", DeviceUtils.getCpuCores() + "");
        param.put("freq", DeviceUtils.getCpuFreq() + "");
        param.put("memory", DeviceUtils.getTotalMemory(ApplicationDelegate.getApplication()) + "");

        return SignatureGen.getRequestString(param);
    }

    /**
     * result, jointype and curPosition stay 0 unless the status is 200 and a data object is
     * present.
     */
    public class Result {
        public int status;
        public int result;
        public int jointype;
        public int curPosition;
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            int status = resultObject.optInt("status");
            Result r = new Result();
            r.status = status;
            JSONObject data = resultObject.optJSONObject("data");
            if (data != null) {
                if (status == 200) {
                    r.result = data.optInt("result");
                    r.jointype = data.optInt("jointype");
                    r.curPosition = data.optInt("curposition");
                }
            }

            setResultObject(r);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // The result object here is an Integer rather than a Result, so callers must check its
            // type before casting.
            setResultObject(-1);
            return 2;
        }
    }
}
