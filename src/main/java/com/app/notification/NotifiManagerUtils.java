/*
 * Builds HTTP requests for notification on/off settings and reads back the replies. Each static
 * send helper constructs a message object and hands it to HttpManager. Each message class supplies
 * its URL, its POST or GET parameters and a parser that may store a result object and returns 1 or
 * 2. The two setter messages assign every field and the callback before calling build(), and they
 * merge the map from AppUtil.getCommonParamMap() into the form before SignatureGen turns it into
 * the request string. GetAllPushStatusMsg instead sends its id as a GET parameter and turns the
 * reply into a NotifiSettingBO.
 */
package com.app.notification;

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
    public static void sendUserMessageOn(String userId, int type, String roomId, AsyncActionCallback callback) {
        NotifiManagerUtils.SetUserMessageOn getUserName = new NotifiManagerUtils.SetUserMessageOn(userId, type, roomId, callback);
        HttpManager.getInstance().send(getUserName);
    }

    public static class SetUserMessageOn extends SessionManager.BaseSessionHttpMsg2 {
        public String uId;
        public String rid;
        public String type;

        public SetUserMessageOn(String uId, int type, String roomId, AsyncActionCallback callback) {
            super(false);
            this.uId = uId;
            // type is kept as a string, so later checks compare against "2" rather than the int 2.
            this.type = String.valueOf(type);
            this.rid = roomId;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/converse/setUserMessageOn";
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("hostid", uId);
            params.put("type", type);

            // rid is sent only for type 2; for example, type 1 posts just hostid, type and the
            // common parameters.
            if (type.equals("2")) {
                params.put("rid", rid);
            }

            // Common parameters are merged last, so a common key named hostid, type or rid would
            // replace that value.
            HashMap<String, String> common = AppUtil.getCommonParamMap();
            if (common != null) {
                params.putAll(common);
            }
            return SignatureGen.getRequestString(params);
        }

        /**
         * The result object is data.code, set only when status is 200, which returns 1. Any other
         * status or bad JSON leaves it unset and returns 2.
         */
        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject obj = new JSONObject(content);
                // Invalid JSON or a missing status, data or code throws JSONException, which is
                // caught and falls through to return 2.
                if (obj.getInt("status") == 200) {
                    JSONObject objData = obj.getJSONObject("data");
                    String errorcode = objData.getString("code");
                    setResultObject(errorcode);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            // No query parameters; everything travels in the POST body.
            return null;
        }
    }

    /**
     * startTime and endTime are only sent when type is 3; other types ignore them.
     */
    public static void sendUserMessageOff(String uId, int type, String roomId, int startTime, int endTime, AsyncActionCallback callback) {
        NotifiManagerUtils.SetUserMessageOff getUserName = new NotifiManagerUtils.SetUserMessageOff(uId, type, roomId, startTime, endTime, callback);
        HttpManager.getInstance().send(getUserName);
    }

    public static class SetUserMessageOff extends SessionManager.BaseSessionHttpMsg2 {
        public String uId;
        public String rid;
        public String type;
        public int startTime;
        public int endTime;

        public SetUserMessageOff(String uId, int type, String roomId, int startTime, int endTime, AsyncActionCallback callback) {
            super(false);
            this.uId = uId;
            this.rid = roomId;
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
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("hostid", uId);
            params.put("type", type);

            // Both offsets end up in whole hours, because the millisecond values from Calendar are
            // divided by 3,600,000 and truncated.
            int offsetSeconds = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
            int dstOffsetSeconds = Calendar.getInstance().get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            if (type.equals("3")) {
                // The window is shifted by the zone and DST offsets. For example, with a zone
                // offset of 8 hours, DST of 1 hour and startTime 22, statstime is 22 - 8 - 1 = 13.
                params.put("statstime", String.valueOf(startTime - offsetSeconds - dstOffsetSeconds));
                params.put("endtime", String.valueOf(endTime - offsetSeconds - dstOffsetSeconds));
            }
            // As in SetUserMessageOn, rid goes only with type 2, so type 3 never sends a room id.
            if (type.equals("2")) {
                params.put("rid", rid);
            }
            HashMap<String, String> common = AppUtil.getCommonParamMap();
            if (common != null) {
                params.putAll(common);
            }
            return SignatureGen.getRequestString(params);
        }

        /**
         * Same handling as SetUserMessageOn: result set and 1 returned only on status 200.
         */
        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject obj = new JSONObject(content);
                if (obj.getInt("status") == 200) {
                    JSONObject objData = obj.getJSONObject("data");
                    String errorcode = objData.getString("code");
                    setResultObject(errorcode);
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

    /**
     * 获取所有的通知开关
     */
    public static class GetAllPushStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * Must be set by the caller before sending; it is sent as the hostid query parameter.
         */
        public String id;

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/converse/getHostidOffOnlist";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("hostid", id);
            return params;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optInt yields 0 for a missing status, so that case returns 2 instead of
                // throwing.
                int errno = jsonObject.optInt("status");
                if (errno == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Status 200 without a data object still returns 1 but sets no result object.
                    if (data != null) {
                        NotifiSettingBO settingBO = new NotifiSettingBO();
                        // Each switch defaults to 0 when its key is missing from data.
                        settingBO.followOff = data.optInt("followoff");
                        settingBO.userOff = data.optInt("useroff");
                        settingBO.greetOff = data.optInt("greetoff");
                        settingBO.pushOff = data.optInt("pushoff");
                        setResultObject(settingBO);
                    }
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getPostTextParam() {
            // No POST body; the request carries only the GET parameters.
            return null;
        }

        /**
         * Protected, so only subclasses and code in this package can create one.
         */
        protected GetAllPushStatusMsg() {
            super(false);
        }
    }
}
