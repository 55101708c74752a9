/*
 * Requests one page of bonus records for a user and a video, and turns the JSON reply into a
 * Result holding BonusRecord objects. The constructor stores uid, vid and page, which
 * getGetTextParam sends as query parameters; getPostTextParam returns null, so there is no body.
 * onRawResultContent reads the reply's data object and passes it to parse. parse builds each
 * record with parseRecord, which fills in the sender with parseSender, and the finished Result is
 * stored as the result object.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusRecordsMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUid;
    public String mVid;
    public int page;


    /**
     * All fields and the callback are assigned before build() runs, so any getter it calls already
     * sees the request values.
     */
    public BonusRecordsMessage(String uid, String vid, int page, AsyncActionCallback callback) {
        super(true);
        mUid = uid;
        mVid = vid;
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/getCoinRecords";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", mUid);
        paramMap.put("vid", mVid);
        // The page is sent as decimal text; for example, page 2 becomes "2".
        paramMap.put("page", "" + page);
        return paramMap;
    }

    /**
     * Returns 1 when a Result is stored. Returns 2 for an empty reply or JSON that fails to parse,
     * including a reply without a data object, since getJSONObject throws on a missing key. parse
     * never returns null for a non-null object, so any reply that has data gives 1, even one with
     * no list.
     */
    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            json = json.getJSONObject("data");
            Result gifts = parse(json);
            if (gifts != null) {
                setResultObject(gifts);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * A missing list leaves records null, while an empty list gives an empty ArrayList, so readers
     * must handle both.
     */
    public final Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        JSONArray jsonArray = json.optJSONArray("list");
        if (jsonArray != null) {
            result.records = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.optJSONObject(i);
                BonusRecord record = parseRecord(object);
                // Entries that are not objects, or that lack a coin_sender object, are skipped.
                // This is why the adapter can read sender without a check.
                if (record != null && record.sender != null) {
                    result.records.add(record);
                }
            }
        }
        return result;
    }

    /**
     * Missing numeric keys read as 0 and missing string keys as an empty string through optInt and
     * optString, so a record is built from any object.
     */
    public final BonusRecord parseRecord(JSONObject object) {
        if (object == null) {
            return null;
        }

        BonusRecord record = new BonusRecord();

        int coinType = object.optInt("coin_type");

        int coinNumber = object.optInt("coin_number");
        int coinLeftNumber = object.optInt("coin_left_number");
        int coinStatus = object.optInt("coin_status");

        String redPackId = object.optString("redpkt_id");
        String coinDesc = object.optString("coin_desc");
        String redPkt_url = object.optString("redpkt_url");

        record.coin_type = coinType;
        record.coinNumber = coinNumber;
        record.coinLeftNumber = coinLeftNumber;
        record.coinStatus = coinStatus;
        record.redpktId = redPackId;
        record.coin_desc = coinDesc;
        record.redpkt_url = redPkt_url;
        record.sender = parseSender(object.optJSONObject("coin_sender"));
        return record;
    }

    /**
     * The same defaults apply here: an absent gender, level or verified value becomes 0.
     */
    public final BonusTaskSender parseSender(JSONObject object) {
        if (object == null) {
            return null;
        }
        BonusTaskSender sender = new BonusTaskSender();
        String uid = object.optString("uid");
        String name = object.optString("uname");
        String face = object.optString("face");
        int gender = object.optInt("gender");
        int level = object.optInt("level");
        int isRealPerson = object.optInt("verified");

        sender.uid = uid;
        sender.name = name;
        sender.face = face;
        sender.gender = gender;
        sender.level = level;
        sender.verified = isRealPerson;
        return sender;
    }


    public static class Result {
        public ArrayList<BonusRecord> records;
    }

    public static class BonusRecord {
        public int coin_type;

        public int coinNumber;
        public int coinLeftNumber;
        public int coinStatus;
        public String redpktId;
        public String redpkt_url;
        public String coin_desc;

        public BonusTaskSender sender;
    }

    public static class BonusTaskSender {
        public String uid;
        public String name;
        public String face;
        public int gender;
        public int level;
        public int verified;
    }

}
