/*
 * Builds and parses the live room icon request. Keys that mix entry names (String) and numeric
 * action ids (Integer) become one JSON action array, and the reply is split back into a
 * PanelDataCache. The constructor records which kinds of key are present, and onRawResultContent
 * relies on those flags to decide where to look in the data object. It returns 1 with the cache
 * set as the result, and 2 otherwise.
 */
package app.live.panel;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomIconsRequest extends SessionManager.BaseSessionHttpMsg {
    public String vid;
    public boolean anchor;
    public String hostId;
    public int source;

    public int scene = 1;

  //key 包含的是string还是int
    public boolean hasStrKeys = false;
    public boolean hasIntKeys = false;

    public JSONArray actionArray;
    public List<Object> keys;

    public RoomIconsRequest(int scene, String vid, boolean anchor, String hostid, int source, List<Object> keys, ResultCallback callback) {
        super(true);
        this.keys = keys;
        this.scene = scene;
        this.vid = vid;
        this.anchor = anchor;
        this.hostId = hostid;
        this.source = source;
        // Integer keys go into the array as they are. String keys are not sent by name but
        // collapse to one trailing group id: 2 for an anchor and 1 for a viewer. For example, keys
        // ["bottom_pk", 14, 15] as a viewer give [14,15,1].
        actionArray = new JSONArray();
        for(int i=0;i<keys.size();i++){
            if(keys.get(i) instanceof Integer) {
                actionArray.put(keys.get(i));
                hasIntKeys =true;
            }else{
                //包含string
                hasStrKeys =true;
            }
        }
        //有string
        if(hasStrKeys) {
            actionArray.put(anchor ? 2 : 1);
        }

        this.addSignature();
        setCallback(callback);
        setSenorsReport(true);
    }


    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/offon/liveRoomIcons";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("vid", vid);
        param.put("action", actionArray.toString());
        param.put("hostid", hostId);
        param.put("source", source + "");
        // A fresh random uniqid is generated on each call to this method.
        param.put("uniqid", UUID.randomUUID().toString());
        param.put("scene", scene + "");

        return QueryUtil.buildQuery(param);
    }

    @Override
    public int onRawResultContent(String content) {

        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            if (status != 200) return 2;

            JSONObject result = object.optJSONObject("data");
            // With no keys at all, a missing data object is accepted and an empty cache is
            // returned.
            if (result == null && (hasStrKeys || hasIntKeys)) return 2;
            PanelDataCache data = new PanelDataCache();

            if(hasStrKeys) {
                // Name entries live under the group object "2" or "1", matching the group id sent
                // for the role; a missing group fails the whole reply.
                JSONObject sub = result.optJSONObject(anchor ? "2" : "1");
                if (sub == null) return 2;


                for (int i = 0; i < keys.size(); i += 1) {
                if(keys.get(i) instanceof String){
                    String key = String.valueOf(keys.get(i));
                    JSONObject val = sub.optJSONObject(key);
                    // optJSONObject yields null for a missing or non-object entry, and that null
                    // is stored; LivePanelController skips null values when merging.
                    data.byName.put(key, val);
                }
                }
            }

            if(hasIntKeys){
                for (int j = 0; j < keys.size(); j += 1) {
                    if (keys.get(j) instanceof Integer) {
                        String key = String.valueOf(keys.get(j));
                        // Id entries sit directly under data, keyed by the id's decimal string;
                        // for example, 14 is read from "14".
                        JSONObject val = result.optJSONObject(key);
                        data.byId.put(Integer.valueOf(key), val);
                    }
                }
            }

            this.setResultObject(data);
            return 1;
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
