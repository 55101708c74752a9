/*
 * Builds and sends three session-bound HTTP requests to the converse API: turning a host's message
 * notifications off or on, and fetching the current on/off switches. Each static helper creates a
 * message object and hands it to the HttpManager singleton. Each constructor assigns its fields
 * and callback and then calls build(). The two switch messages send form parameters through
 * SignatureGen and report the server's code string. The status query sends hostid as a query
 * parameter and reports a NotifiSettingBO. Each parser returns 1 for success and 2 for failure.
 */
package com.app.live.setting;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifiManagerUtils {
    public static void sendSetUserMessageOff(String userId, int type, String rid, int startTime, int endTime, AsyncActionCallback callback) {
        SetUserMessageOff msg = new SetUserMessageOff(userId, type, rid, startTime, endTime, callback);
        HttpManager.getInstance().send(msg);
    }
    public static void sendSetUserMessageOn(String userId, int type, String rid, AsyncActionCallback callback) {
        SetUserMessageOn msg = new SetUserMessageOn(userId, type, rid, callback);
        HttpManager.getInstance().send(msg);
    }
    public static void queryAllPushStatus(String fromId, AsyncActionCallback asyncActionCallback) {
        GetAllPushStatusMsg msg = new GetAllPushStatusMsg(fromId, asyncActionCallback);
        HttpManager.getInstance().send(msg);
    }
    /**
     * Turns messages off; type 3 also carries a time window and type 2 carries rid.
     */
    public static class SetUserMessageOff extends SessionManager.BaseSessionHttpMsg2 {

        public String uId;
        public String type;
        /**
         * Start and end hours in local time, shifted to zone-free hours when the POST parameters
         * are built.
         */
        public int startTime;
        public int endTime;
        public String rid;

        public SetUserMessageOff(String userId, int type, String rid, int startTime, int endTime, AsyncActionCallback callback) {
            super(false);
            this.uId = userId;
            this.rid = rid;
            this.type = String.valueOf(type);
            this.startTime = startTime;
            this.endTime = endTime;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/converse/setUserMessageOff";
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("hostid", uId);
            paramMap.put("type", type);
            // Both offsets arrive in milliseconds and are divided down to whole hours, so a +5:30
            // zone gives 5. In UTC+8 without daylight saving, startTime 22 is sent as 14 and
            // endTime 8 as 0. The result is not wrapped, so a local hour of 2 is sent as -6.
            int zoneMilloffsetHour = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
            int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            // Other type values send only hostid, type and the common parameters.
            if (type.equals("3")) {
                paramMap.put("statstime", String.valueOf(startTime - zoneMilloffsetHour - dstOffset));
                paramMap.put("endtime", String.valueOf(endTime - zoneMilloffsetHour - dstOffset));
            }
            if (type.equals("2")) {
                paramMap.put("rid", rid);
            }

            HashMap<String, String> commonParamMap = AppUtil.getCommonParamMap();

            if (commonParamMap != null) {
                // Common parameters are added last, so any key they share with the values above
                // replaces those values.
                paramMap.putAll(commonParamMap);
            }

            return SignatureGen.getRequestString(paramMap);
        }

        @Override
        public int onRawResultContent(String rawResult) {
            try {
                JSONObject retJson = new JSONObject(rawResult);
                // Success needs status 200 plus data.code, and the code string becomes the result
                // object. A missing status, data or code throws JSONException and ends in 2, as
                // does any other status.
                if (retJson.getInt("status") == 200) {
                    JSONObject jsonData = retJson.getJSONObject("data");
                    String code = jsonData.getString("code");
                    setResultObject(code);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            // No query parameters; the request data comes from getPostTextParam.
            return null;
        }
    }

    /**
     * Turns messages back on; unlike the off request it sends no time window, and rid only for
     * type 2.
     */
    public static class SetUserMessageOn extends SessionManager.BaseSessionHttpMsg2 {

        public String uId;
        public String type;
        public String rid;

        public SetUserMessageOn(String userId, int type, String rid, AsyncActionCallback callback) {
            super(false);
            this.uId = userId;
            this.type = String.valueOf(type);
            this.rid = rid;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/converse/setUserMessageOn";
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("hostid", uId);
            paramMap.put("type", type);
            if (type.equals("2")) {
                paramMap.put("rid", rid);
            }

            HashMap<String, String> commonParamMap = AppUtil.getCommonParamMap();

            if (commonParamMap != null) {
                paramMap.putAll(commonParamMap);
            }

            return SignatureGen.getRequestString(paramMap);
        }

        @Override
        public int onRawResultContent(String rawResult) {
            try {
                JSONObject retJson = new JSONObject(rawResult);
                if (retJson.getInt("status") == 200) {
                    JSONObject jsonData = retJson.getJSONObject("data");
                    String code = jsonData.getString("code");
                    setResultObject(code);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }
    public static class GetAllPushStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String id;

        public GetAllPushStatusMsg(String fromId, AsyncActionCallback callback) {
            super(false);
            this.id = fromId;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/converse/getHostidOffOnlist";
        }

        /**
         * The only input, hostid, goes in the query map; getPostTextParam returns null.
         */
        @Override
        public Map<String, String> getGetTextParam() {
            HashMap<String, String> map = new HashMap<>();
            map.put("hostid", id);
            return map;
        }

        @Override
        public int onRawResultContent(String rawResult) {
            try {
                JSONObject json = new JSONObject(rawResult);
                // The opt methods do not throw, so a missing status reads as 0 and yields 2; only
                // unparsable text reaches the catch.
                int status = json.optInt("status");
                if (status == 200) {
                    JSONObject data = json.optJSONObject("data");
                    // With status 200 but no data object the call still returns 1, and no result
                    // object is set here.
                    if (data != null) {
                        NotifiSettingBO result = new NotifiSettingBO();
                        // Any switch field missing from data reads as 0.
                        result.followOff = data.optInt("followoff");
                        result.userOff = data.optInt("useroff");
                        result.greetOff = data.optInt("greetoff");
                        result.pushOff = data.optInt("pushoff");
                        setResultObject(result);
                    }
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }
    }
}
