/*
 * Sends three session-bound HTTP requests about a host's message switches: reading the switch
 * list, turning a message type off, and turning one on. Each static entry point builds a request
 * object and passes it to the shared HttpManager. The request's constructor stores the arguments,
 * attaches the callback and calls build(). Each request class supplies its URL, its GET or POST
 * parameters, and a parser that turns the raw JSON reply into a result object through
 * setResultObject.
 */
package app.live.push;

import com.app.common.http.HttpManager;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverseMessageApi {

    /**
     * On a status-200 reply that has a data object, the result is a ConverseSwitchStatus;
     * GetHostOnOffListRequest covers the other outcomes.
     */
    public static void getHostOnOffList(String hostid, ResultCallback
            resultCallback) {
        GetHostOnOffListRequest msg = new GetHostOnOffListRequest(hostid, resultCallback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * statstime and endtime are local hours and are sent only when messageType is 3, after
     * conversion to UTC; rid is sent only when messageType is 2.
     */
    public static void setMessageOff(String hostid, int messageType, String rid, int statstime, int endtime,
                                     ResultCallback resultCallback) {
        SetMessageOffRequest msg = new SetMessageOffRequest(hostid, messageType, rid,
                statstime, endtime, resultCallback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * rid is sent only when messageType is 2; the result is the reply's data.code string.
     */
    public static void setMessageOn(String hostid, int messageType, String rid, ResultCallback
            resultCallback) {
        SetMessageOnRequest msg = new SetMessageOnRequest(hostid, messageType, rid, resultCallback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Posts hostid, type and an optional rid as a form body and has no query parameters.
     */
    public static class SetMessageOnRequest extends SessionManager.BaseSessionHttpMsg {

        public String hostId;
        public String type;
        public String roomId;

        public SetMessageOnRequest(String hostid, int messageType, String rid, ResultCallback callback) {
            super(false);

            this.hostId = hostid;
            // Stored as its decimal string, so the checks below compare against "2" rather than an
            // int.
            this.type = String.valueOf(messageType);
            this.roomId = rid;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/converse/setUserMessageOn";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> params = new HashMap<>();
            params.put("hostid", hostId);
            params.put("type", type);
            // Only type 2 carries a room id; for any other type rid is left out even if one was
            // passed.
            if (type.equals("2")) {
                params.put("rid", roomId);
            }

            // putAll overwrites keys of the same name, so a common parameter called hostid or type
            // would replace the value set above.
            Map<String, String> commonParam = CommonParams.getCommonParams();
            if (commonParam != null) {
                params.putAll(commonParam);
            }
            return QueryUtil.buildQuery(params);
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                // getInt throws JSONException when status is missing or not numeric; the catch
                // prints it and no result object is set.
                int status = jsonObj.getInt("status");
                if (status == 200) {
                    // A missing data object or code field also throws and lands in the catch.
                    String data = jsonObj.getJSONObject("data").getString("code");
                    setResultObject(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns 1 on every path, so the outcome shows only in whether a result object was
            // set.
            return 1;
        }
    }
    public static class SetMessageOffRequest extends SessionManager.BaseSessionHttpMsg {

        public String hostId;
        public String roomId;
        public String type;
        public int startTime;
        public int endTime;

        public SetMessageOffRequest(String hostid, int messageType, String rid, int statstime, int
                endtime, ResultCallback callback) {
            super(false);

            this.hostId = hostid;
            this.roomId = rid;
            this.type = String.valueOf(messageType);
            this.startTime = statstime;
            this.endTime = endtime;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/converse/setUserMessageOff";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> params = new HashMap<>();
            params.put("hostid", hostId);
            params.put("type", type);
            // 时区偏移与夏令时偏移（小时）
            int diffHours = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 3600000;
            int dstHours = Calendar.getInstance().get(Calendar.DST_OFFSET) / 3600000;
            if (type.equals("3")) {
                // Shifts local hours to UTC: in UTC+8 without daylight time, start 22 and end 23
                // become 14 and 15.
                int startUtcTime = startTime - diffHours - dstHours;
                int endUtcTime = endTime - diffHours - dstHours;
                params.put("statstime", String.valueOf(startUtcTime));
                params.put("endtime", String.valueOf(endUtcTime));
            }
            // The hour window goes only with type 3 and rid only with type 2, so no request
            // carries both.
            if (type.equals("2")) {
                params.put("rid", roomId);
            }
            Map<String, String> commonParam = CommonParams.getCommonParams();
            if (commonParam != null) {
                params.putAll(commonParam);
            }

            return QueryUtil.buildQuery(params);
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                int status = jsonObj.getInt("status");
                if (status == 200) {
                    // Parsed like SetMessageOnRequest: the result is data.code only on status 200,
                    // and 1 is returned on every path.
                    String code = jsonObj.getJSONObject("data").getString("code");
                    setResultObject(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }
    }

    /**
     * Fetches the host's switch state as a GET request with hostid as the only query parameter and
     * no body.
     */
    public static class GetHostOnOffListRequest extends SessionManager.BaseSessionHttpMsg {
        public String hostId;

        public GetHostOnOffListRequest(String hostid, ResultCallback callback) {
            super(false);

            this.hostId = hostid;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/converse/getHostidOffOnlist";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("hostid", hostId);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                // optInt yields 0 for a missing status, so such replies fall through to return 2.
                int status = jsonObj.optInt("status");
                if (status == 200) {
                    JSONObject dataJsonObj = jsonObj.optJSONObject("data");
                    // Status 200 returns 1 even when data is absent, and in that case no result
                    // object is set.
                    if (dataJsonObj != null) {
                        ConverseSwitchStatus data = new ConverseSwitchStatus();
                        // A missing key reads as 0.
                        data.followOff = dataJsonObj.optInt("followoff");
                        data.userOff = dataJsonObj.optInt("useroff");
                        int greetOff = dataJsonObj.optInt("greetoff");
                        int pushOff = dataJsonObj.optInt("pushoff");
                        setResultObject(data);
                    }
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on a non-200 status or when the content is not valid JSON.
            return 2;
        }
    }

}
