/*
 * Sends vid and type as a form-encoded post body built by QueryUtil.buildQuery, with no get
 * parameters, and turns the JSON reply into a Result. Any reply that parses as JSON returns 1 with
 * a Result set, even when its status is not 200. Only a JSONException returns 2, and then the
 * result object is the Integer -1 rather than a Result, so callers must check its type.
 */
package com.torrovex.video.chat.matchmaker.message;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrCancelAppointmentMessage extends SessionManager.BaseSessionHttpMsg{
    private String vid;
    private String type;
    /**
     * Parsed reply; result, jointype and curposition stay 0 unless status is 200 and a data object
     * is present, so read status first.
     */
    public class Result {
        public static final int STATUS_NO_SET_GENDER = 8001;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILD_HAVE_PEOPLE = -1000;
        public static final int RESULT_FAILD_MODEL_WRONG = -1001;
        public static final int RESULT_FAILD_POSITION_WRONG = -1002;
        public int result;
        public int status;
        public int jointype;
        public int curposition;
    }
    public ApplyOrCancelAppointmentMessage(String vid, String type, ResultCallback resultCallback) {
        super(true);
        setCallback(resultCallback);
        this.vid = vid;
        this.type = type;
        setCanBatch(true);
        setNeedCheckStatus(false);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/applyOrCancelTwoo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vid", vid);
        map.put("type", type);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String resultContent) {
        try {
            JSONObject jObject = new JSONObject(resultContent);
            // optInt yields 0 when status is missing or not numeric.
            int statusCode = jObject.optInt("status");
            Result result = new Result();
            result.status = statusCode;
            JSONObject jsonObject = jObject.optJSONObject("data");
            // Example: {"status":500,"data":{...}} gives status 500 with the three data fields
            // left at 0, yet still returns 1.
            if (jsonObject != null && statusCode == 200) {
                result.result = jsonObject.optInt("result");
                result.jointype = jsonObject.optInt("jointype");
                result.curposition = jsonObject.optInt("curposition");
            }
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResultObject(-1);
        return 2;
    }
}
