/*
 * Sends a live-room data report for one video, with the session user id and the video id in the
 * query string. The body carries QoS samples and network state pulled from the listener, plus the
 * room flags. Samples fetched while building the body are kept in statItems, so the callback can
 * hand that same list back through onFailure when the result code is not 1. The reply is parsed in
 * onRawResultContent, which forwards the "data" object to the listener when status is 200.
 */
package app.live.request;

import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.live.report.StatsCollector;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报
 */
public class DataReportRequest extends SessionManager.BaseSessionHttpMsg {
    public DataReportListener listener;
    public String videoId;
    public boolean poorStreaming;
    public boolean isHost;
    public int commentCount;
    public String tqavInfo = "";
    public int vType = 1;
    public int roomType;
    /**
     * Set only in getPostTextParam when a listener exists, so it stays null if the body was never
     * built or the listener is null.
     */
    public ArrayList<StatsCollector.QosSample> statItems;

    public DataReportRequest(String videoId, String userId, boolean isHost, int commentCount, String tqavInfo, int vType, int roomType, DataReportListener listener) {
        super(false);
        this.videoId = videoId;
        this.isHost = isHost;
        this.listener = listener;
        this.tqavInfo = tqavInfo;
        this.vType = vType;
        this.commentCount = commentCount;
        this.roomType = roomType;
        // Any result code other than 1 is a failure and reaches the listener together with the
        // samples sent in this report. The log line is written in either case.
        setCallback(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode != 1 && null != DataReportRequest.this.listener) {
                    DataReportRequest.this.listener.onFailure(resultCode, result, statItems);
                }
                KewlLiveLogger.log("heart result: " + resultCode + ", vid : " + DataReportRequest.this.videoId);
            }
        });
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/dataReport";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The user id comes from the current session, not from the constructor's userId argument,
        // which is not stored.
        params.put("userid", UserSession.getInstance().getUserId());
        params.put("videoid", videoId);

        return params;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();

        if (listener != null) {
            // The listener is asked for fresh samples each time the body is built, and
            // StatsCollector.toJson serializes them.
            statItems = listener.getStatItems();
            String statInfo = StatsCollector.toJson(statItems);
            params.put("statinfo", statInfo);

            {
                IMNetworkHelper.IMNetworkInfo netInfo = listener.getNetworkInfo();

                if (null != netInfo) {
                    // type 1 为 WiFi，2/3/4 为移动网络；信号强度换算到 0~100
                    int strength = -1;
                    // WiFi strength is offset by 100, so a reading of -60 becomes 40. Mobile
                    // readings within 0..31 are scaled to 0..100, so 31 gives 100 and 15 gives
                    // 1500/31 = 48.
                    if (netInfo.type == 1) {
                        strength = netInfo.wifiStrengths + 100;
                    } else if (netInfo.type == 2 || netInfo.type == 3 || netInfo.type == 4) {
                        int temp = netInfo.mobileStrengths;
                        if (temp <= 31 && temp >= 0) {
                            strength = (temp * 100 / 31);
                        }
                    }
                    // Any value outside 0..100 is sent as "-1". This covers unknown network types
                    // that keep -1 and WiFi readings above 0 or below -100.
                    params.put("net_strengths", strength <= 100 && strength >= 0 ? strength + "" : "-1");
                    // Both flags are encoded as "0" when true and "1" when false.
                    params.put("net_available", netInfo.available ? "0" : "1");
                    params.put("net_connected", netInfo.connected ? "0" : "1");
                    params.put("net_type", netInfo.type + "");
                }
            }

        }

        // poorstreaming uses 2 for true and 1 for false, while ishost uses 1 and 0. These fields
        // are sent even when there is no listener.
        params.put("poorstreaming", poorStreaming ? "2" : "1");
        params.put("ishost", isHost ? "1" : "0");
        params.put("comment_cnt", commentCount + "");
        params.put("tqavinfo", tqavInfo + "");
        params.put("vtype", vType + "");
        params.put("roomtype", roomType + "");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Result code 1 means the reply parsed and handleResponse accepted it. Malformed JSON
            // or a false from handleResponse yields 2, which the callback treats as failure.
            return handleResponse(jsonObject) ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public boolean handleResponse(JSONObject response) {
        boolean ret = true;

        try {
            // getInt throws when status is missing or not numeric, which makes the method return
            // false.
            int retCode = response.getInt("status");

            // 仅在 status 为 200 时回调数据，其余状态同样视为成功
            if (retCode == 200) {
                // getJSONObject throws when data is missing or is not an object, so a 200 reply
                // without data also returns false.
                JSONObject data = response.getJSONObject("data");
                if (data != null && listener != null) {
                    listener.onData(data);
                }
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
            KewlLiveLogger.log("heart error", e);
        }

        return ret;
    }

    public interface DataReportListener {

        public IMNetworkHelper.IMNetworkInfo getNetworkInfo();

        public ArrayList<StatsCollector.QosSample> getStatItems();

        public void onData(JSONObject data);

        public void onFailure(int errorCode, Object errorMsg, ArrayList<StatsCollector.QosSample> exceptionStatItems);

    }


}
