/*
 * Posts an apply or a cancel for a group-live video and parses the reply into an
 * ApplyOrCancelResult. The form also carries the device's CPU core count, CPU max frequency and
 * total memory. onRawResultContent returns 1 for any reply that parses as JSON and keeps the
 * server status in the result, so callers judge the outcome by that status; only a parse failure
 * returns 2.
 */
package app.live.groupcall.request;

import app.config.ServerUrls;
import app.context.AppState;
import app.chat.common.QueryUtil;
import app.device.DeviceUtils;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrCancelRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String type;
    public String opUid;
    public String videoType;
    public int joinType;
    public int index;
    public int cameraOpen = -1;//-1表示默认

    public ApplyOrCancelRequest(String videoType, String videoId, String opUid, String type, int joinType, int index, int cameraOpen, ResultCallback callback) {

        super(true);
        this.videoId = videoId;
        this.joinType = joinType;
        this.index = index;
        this.opUid = opUid;
        this.type = type;
        this.videoType = videoType;
        this.cameraOpen = cameraOpen;
        setCallback(callback);
        build();
    }

    /**
     * Short form used by the manager: joinType and index are fixed at 0.
     */
    public ApplyOrCancelRequest(String videoType, String videoId, String opUid, String type,int cameraOpen,  ResultCallback callback) {

        super(true);
        this.videoId = videoId;
        this.joinType = 0;
        this.index = 0;
        this.opUid = opUid;
        this.type = type;
        this.videoType = videoType;
        this.cameraOpen = cameraOpen;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/applyOrCancel";
    }

    @Override
    public String getPostTextParam() {
        // Every key except cameraOpen is always put, so a null field reaches QueryUtil.buildQuery
        // as a null value. HashMap keeps no key order.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("type", type);
        params.put("opUid", opUid);
        params.put("vtype", videoType);
        params.put("jointype", "" + joinType);
        params.put("index", "" + index);
        params.put("cores", "" + DeviceUtils.getCpuCoreCount());
        params.put("freq", "" + DeviceUtils.getCpuMaxFreq());
        params.put("memory", "" + DeviceUtils.getTotalMemory(AppState.getApplication()));
        if(cameraOpen != -1){
            params.put("cameraOpen", "" + cameraOpen);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject jsonObject = new JSONObject(rawStr);
            int status = jsonObject.optInt("status");

            ApplyOrCancelResult acr = new ApplyOrCancelResult();
            acr.status = status;
            JSONObject data = jsonObject.optJSONObject("data");
            // result and position are filled only for status 200 with a data object; otherwise
            // they stay 0 and only status carries meaning.
            if(data != null && status == 200){
                int result = data.optInt("result");
                int joinType  =  data.optInt("jointype");
                acr.result = result;
                acr.position = data.optInt("curposition");
            }

            setResultObject(acr);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On unparsable JSON the result object is the Integer -1, not an ApplyOrCancelResult, so
        // callers must check the code before casting.
        setResultObject(-1);
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * A non-static inner class, so each instance is tied to the request that created it in
     * onRawResultContent.
     */
    public class ApplyOrCancelResult {
        public int status;

        public int result;
        public int position;
    }

}
