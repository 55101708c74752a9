/*
 * Posts the full nine-cell layout to the tqav setTqav endpoint as a form-encoded body. Each cell
 * gets one JSON entry with its grid rectangle, a fixed stream size and a curposition flag. The
 * constructor stores the video id, beam mode, seat list and max_num, then runs addSignature,
 * setCallback and build. CommonsSDK.isFixedNineMode decides both where curposition comes from and
 * which mode key goes into tqavtype. The reply gives 1 only for status 200.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.vcall.dimensutils.Beam9DimensUtils;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.live.vcall.relay.SevenVcallData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTqavRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public List<SevenVcallData> itemList;
    public int maxNum = 0;

    public SetTqavRequest(boolean isNeedSession, String videoId,
                          Beam9DimensUtils.NineBeamMode beamMode,
                          List<SevenVcallData> itemList,
                          int maxNum,
                          ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        this.beamMode = beamMode;
        this.itemList = itemList;
        this.maxNum = maxNum;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/tqav/setTqav";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();

        JSONArray posArray = new JSONArray();
        // Exactly nine cells, indexes 0 to 8, are built whatever the list size or beam mode; only
        // their curposition values differ.
        for (int i = 0; i < 9; i++) {
            boolean beamEnabled = Beam9DimensUtils.isBeamEnabled(i, beamMode);
            try {
                JSONObject posInfo = new JSONObject();
                posInfo.put("interviewx", Beam9DimensUtils.getGridRect(i).left);
                posInfo.put("interviewy", Beam9DimensUtils.getGridRect(i).top);
                posInfo.put("interviewwidth", Beam9DimensUtils.getGridRect(i).width());
                posInfo.put("interviewheight", Beam9DimensUtils.getGridRect(i).height());
                // The stream size is fixed at 368 by 640 here, while setSevenTqavUser takes it
                // from its caller.
                posInfo.put("streamwidth", 368);
                posInfo.put("streamheight", 640);
                posInfo.put("index", i);

                // In fixed nine mode, itemList needs at least nine non-null elements, because
                // get(i) runs for every i from 0 to 8. For example, a talk-disabled seat sends
                // curposition 1. Otherwise the beam mode's per-cell enabled flag is used.
                if (CommonsSDK.isFixedNineMode()) {
                    // 不使用本地的七宫格开关作为依据进行传参
                    boolean talkDisabled = itemList.get(i).isTalkDisabled();
                    // 调用 status -> boolean : 0 ->false / 1->true ： 传参 talkDisabled:true -> curpostion : 1
                    posInfo.put("curposition", (talkDisabled ? 1 : 0));
                } else {
                    // 否则传本地 七宫格开关参数
                    posInfo.put("curposition", (beamEnabled ? 1 : 0));
                }
                String result = "index:(  " + i + ")" + "   :   " +
                        "(" +
                        "curposition: " + posInfo.get("curposition") + " " +
                        ")";
                posArray.put(posInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("vid", videoId);
        params.put("tqavinfo", posArray.toString());
        // In fixed nine mode tqavtype is always NINE_MODE's key, whatever beamMode was passed.
        // Otherwise getModeKey is called on beamMode directly, so beamMode must not be null.
        params.put("tqavtype", (CommonsSDK.isFixedNineMode() ? Beam9DimensUtils.NineBeamMode.NINE_MODE : beamMode).getModeKey());
        // Sent as decimal text, so 6 becomes "6". The field's default of 0 is always replaced by
        // the constructor argument.
        params.put("max_num", "" + maxNum);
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
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }
}
