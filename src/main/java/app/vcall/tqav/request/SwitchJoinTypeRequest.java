/*
 * Asks the groupLive switchJoinType endpoint to change the join type and, if requested, clear
 * pending applications. The request also carries the nine-cell layout for the given beam mode. The
 * POST body combines the scalar fields, the session user id and a tqavinfo array built the same
 * way as SetTqavRequest's non-fixed branch. Fields are set before addSignature, setCallback and
 * build run. On status 200 the data object's result is wrapped in a SwitchJoinTypeResult and 1 is
 * returned; anything else returns 2 with no result.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import com.app.vcall.dimensutils.Beam9DimensUtils;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vcall 接口，转换模式并取消上麦申请
 */
public class SwitchJoinTypeRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public int joinType;
    public int videoType;
    public boolean clearApply;
    public Beam9DimensUtils.NineBeamMode beamMode;

    public SwitchJoinTypeRequest(boolean isNeedSession, String videoId, int jionType,
                                 int videoType, boolean clearApply,
                                 Beam9DimensUtils.NineBeamMode beamMode,
                                 ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        this.joinType = jionType;
        this.videoType = videoType;
        this.clearApply = clearApply;
        this.beamMode = beamMode;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/switchJoinType";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("jointype", "" + joinType);
        params.put("vtype", "" + videoType);
        // clearApply true sends "1" and false sends "0"; the uid below is read from UserSession
        // when the body is built.
        params.put("clearapply", clearApply ? "1" : "0");
        params.put("uid", "" + UserSession.getInstance().getUserId());

        // 七宫格数据封装
        JSONArray posArray = new JSONArray();
        // Always nine cells, indexes 0 to 8, each with the fixed 368 by 640 stream size.
        // curposition is 1 where isBeamEnabled reports the cell enabled for beamMode, and 0
        // otherwise.
        for (int i = 0; i < 9; i++) {
            boolean beamEnabled = Beam9DimensUtils.isBeamEnabled(i, this.beamMode);
            try {
                JSONObject posInfo = new JSONObject();
                posInfo.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                posInfo.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                posInfo.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                posInfo.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                posInfo.put("streamwidth", 368);
                posInfo.put("streamheight", 640);
                posInfo.put("index", i);
                posInfo.put("curposition", (beamEnabled ? 1 : 0));
                posArray.put(posInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("tqavinfo", posArray.toString());
        // getModeKey is called on beamMode directly, so beamMode must not be null.
        params.put("tqavtype", beamMode.getModeKey());


        return QueryUtil.buildQuery(params);
    }


    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                JSONObject dataObject = jsonobject.optJSONObject("data");
                SwitchJoinTypeResult switchJoinTypeResult = new SwitchJoinTypeResult();
                int jointype = dataObject.optInt("jointype");
                // Only the data object's result is kept; an absent result reads as 0 through
                // optInt.
                int result = dataObject.optInt("result");
                switchJoinTypeResult.result = result;
                setResultObject(switchJoinTypeResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Empty text, malformed JSON and non-200 statuses all end here or in the catch with 2.
        return 2;
    }

    /**
     * A non-static inner class, so each instance is tied to the request that created it in
     * onRawResultContent.
     */
    public class SwitchJoinTypeResult {
        public int result;
    }
}
