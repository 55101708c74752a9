/*
 * Builds one signed POST request asking the server for the on/off settings of a mixed list of
 * string keys and integer type ids, and parses the reply into a LiveDataBean. The constructor
 * turns the list into an action array: each integer is copied in, and any string key adds one
 * group marker, 2 for a host and 1 for a viewer. onRawResultContent reads string keys from the
 * data group named by that marker and integer ids from the top level of data.
 */
package com.torrovex.lvvideo.chat.manager;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDataMessage extends SessionManager.BaseSessionHttpMsg2 {
    public boolean hasStringKeys = false;
    public boolean hasIntKeys = false;
    public String vid;
    public boolean isHost;
    public JSONArray actionArray;
    public List<Object> requestItems;
    public String hostId;
    public int source;

    public LiveDataMessage(String vid, boolean isHost, String hostid, int soureid,
                           List<Object> typeKeys, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        this.isHost = isHost;
        this.requestItems = typeKeys;
        this.hostId = hostid;
        this.source = soureid;
        actionArray = new JSONArray();
        // Example: a host with ["top_rank", 13, 14] gives action [13,14,2]; string keys themselves
        // are never sent, only the marker.
        for (int i = 0; i < typeKeys.size(); i++) {
            if (typeKeys.get(i) instanceof Integer) {
                actionArray.put(typeKeys.get(i));
                hasIntKeys = true;
            } else {
                hasStringKeys = true;
            }
        }
        if (hasStringKeys) {
            // Added once, after all the integers, however many string keys there are.
            actionArray.put(isHost ? 2 : 1);
        }
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/offon/liveRoomIcons";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; everything goes in the signed POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("action", actionArray.toString());
        params.put("hostid", hostId);
        params.put("source", source + "");
        // A new random id is made on every call, so each built body differs.
        params.put("uniqid", UUID.randomUUID().toString());
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // 1 means success, with a LiveDataBean set as the result. 2 means an empty body, a status
        // other than 200, a missing data object or group, or unparsable JSON.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(content);
            // A missing status reads as 0 and falls through to the failure result.
            if (obj.optInt("status") == 200) {
                JSONObject rootObj = obj.optJSONObject("data");
                // data may be absent only when nothing was requested.
                if (rootObj == null && (hasStringKeys || hasIntKeys)) {
                    return 2;
                }

                LiveDataBean dataBean = new LiveDataBean();
                if (hasStringKeys) {
                    // The group read here matches the marker put into the action array.
                    String hostOrYserId = isHost ? "2" : "1";
                    JSONObject stringData = rootObj.optJSONObject(hostOrYserId);
                    if (stringData == null) {
                        return 2;
                    }
                    for (int i = 0; i < requestItems.size(); i++) {
                        if (requestItems.get(i) instanceof String) {
                            String key = String.valueOf(requestItems.get(i));
                            JSONObject value = stringData.optJSONObject(key);
                            // A key missing from the group is still stored, with a null value, so
                            // the bean has one entry per requested string key.
                            dataBean.stringData.put(key, value);
                        }
                    }
                }
                if (hasIntKeys) {
                    for (int i = 0; i < requestItems.size(); i++) {
                        if (requestItems.get(i) instanceof Integer) {
                            String key = String.valueOf(requestItems.get(i));
                            // Ids are looked up by their decimal text, e.g. 13 under "13", and a
                            // missing one is stored as null.
                            JSONObject value = rootObj.optJSONObject(key);
                            dataBean.intData.put(Integer.valueOf(key), value);
                        }
                    }
                }
                setResultObject(dataBean);
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON ends in the failure result below.
            e.printStackTrace();
        }
        return 2;
    }
}
