/*
 * Fetches one page of coin red packet records for a uid and vid, and turns the JSON reply into a
 * CoinRecordList. The constructor stores the query values and then calls setCallback and build.
 * getGetTextParam sends those values as query parameters, and no POST body is given.
 * onRawResultContent parses the "data" object through parseRecordList, parseRecord and
 * parseSender, stores the list with setResultObject and returns 1. It returns 2 on an empty reply
 * or a JSON error.
 */
package app.live.redpacket;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinRecordsRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public String vid;
    /**
     * Page number, sent as text through string concatenation, so page 3 becomes "3".
     */
    public int page;

    public CoinRecordsRequest(String uid, String vid, int page, ResultCallback callback) {
        super(true);

        this.uid = uid;
        this.vid = vid;
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/redPacket/getCoinRecords";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("vid", vid);
        map.put("page", page + "");
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            // getJSONObject throws JSONException when "data" is missing or is not an object, and
            // the catch below turns that into a return of 2.
            JSONObject data = json.getJSONObject("data");
            CoinRecordList obj = parseRecordList(data);
            // parseRecordList returns null only for a null argument, so any parsed data object
            // leads to 1, even one with no list.
            if (obj != null) {
                setResultObject(obj);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final CoinRecordList parseRecordList(JSONObject json) {
        if (json == null) {
            return null;
        }

        CoinRecordList obj = new CoinRecordList();
        // When "list" is absent, records stays null rather than becoming an empty list, so callers
        // must check for null.
        JSONArray listJson = json.optJSONArray("list");
        if (listJson != null) {
            obj.records = new ArrayList<>();
            for (int i = 0; i < listJson.length(); i++) {
                JSONObject recordJson = listJson.optJSONObject(i);
                CoinRecord record = parseRecord(recordJson);
                // Array entries that are not objects give a null record, and entries without a
                // coin_sender object give a null sender; both are dropped. For a list of three
                // where one lacks coin_sender, records ends with two entries.
                if (record != null && record.sender != null) {
                    obj.records.add(record);
                }
            }
        }

        return obj;
    }

    public final CoinRecord parseRecord(JSONObject json) {
        if (json == null) {
            return null;
        }

        CoinRecord obj = new CoinRecord();
        json.optInt("coin_type");
        // optInt and optString fall back to 0 and an empty string for missing keys, so absent
        // fields never leave nulls in the record.
        int amount = json.optInt("coin_number");
        int remaining = json.optInt("coin_left_number");
        int status = json.optInt("coin_status");
        String id = json.optString("redpkt_id");
        String desc = json.optString("coin_desc");
        String url = json.optString("redpkt_url");
        obj.amount = amount;
        obj.remaining = remaining;
        obj.status = status;
        obj.packetId = id;
        obj.description = desc;
        obj.url = url;
        JSONObject sender = json.optJSONObject("coin_sender");
        // Null when coin_sender is missing, which makes parseRecordList skip this record.
        obj.sender = parseSender(sender);
        return obj;
    }

    public final CoinSender parseSender(JSONObject json) {
        if (json == null) {
            return null;
        }

        CoinSender obj = new CoinSender();
        obj.uid = json.optString("uid");
        obj.name = json.optString("uname");
        obj.avatar = json.optString("face");
        // gender and level are read but not kept
        json.optInt("gender");
        json.optInt("level");
        obj.verified = json.optInt("verified");
        return obj;
    }

    public static class CoinRecordList {
        public ArrayList<CoinRecord> records;
    }

    public static class CoinRecord {
        public int amount; //红包金币数
        /**
         * Coins not yet claimed from the packet, read from coin_left_number.
         */
        public int remaining;
        public int status; //红包状态
        public String packetId; //红包id
        public String description; //红包留言
        public String url; //红包url
        public CoinSender sender; //红包发送者
    }

    public static class CoinSender {
        public String uid;
        public String name;
        public String avatar;
        /**
         * Verified value as sent in the reply, 0 when absent.
         */
        public int verified;
    }
}
