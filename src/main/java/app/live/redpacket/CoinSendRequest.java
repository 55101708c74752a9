/*
 * Sends a coin red packet for a uid and vid and reads back the outcome. The values go out as a
 * POST body built by QueryUtil.buildQuery, with no query parameters. onRawResultContent reads the
 * "data" object through parseResult and stores a CoinSendResult. It returns 1 only when the
 * reply's cstatus is nonzero, and 2 in every other case.
 */
package app.live.redpacket;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinSendRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public String vid;
    public int coinType; //金币形式
    public String coinNumber; //金币数
    public String coinShareNumber; //红包个数
    public String coinDesc; //发送者的话
    public int taskType;
    public String giftId;
    public String taskNumber;

    public CoinSendRequest(String uid, String vid, int type, String number, String shareNumber, String desc, ResultCallback callback) {
        // Short form for packets without a task. It passes taskType 0 and empty giftId and
        // taskNumber, and getPostTextParam sends those only when type is not 0.
        this(uid, vid, type, number, shareNumber, desc, 0, "", "", callback);
    }

    public CoinSendRequest(String uid, String vid, int type, String number, String shareNumber, String desc, int taskType, String giftId, String taskNumber, ResultCallback callback) {
        super(true);

        this.uid = uid;
        this.vid = vid;
        this.coinType = type;
        this.coinNumber = number;
        this.coinShareNumber = shareNumber;
        this.coinDesc = desc;
        this.taskType = taskType;
        this.giftId = giftId;
        this.taskNumber = taskNumber;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/redPacket/coinSend";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("vid", vid);
        map.put("coin_type", coinType + "");
        map.put("coin_number", coinNumber);
        map.put("coin_share_number", coinShareNumber);
        map.put("coin_desc", coinDesc);
        // Task fields are sent only for a nonzero coinType; with coinType 0 the body holds just
        // the six base fields.
        if (coinType != 0) {
            map.put("task_type", taskType + "");
            map.put("gift_id", giftId);
            map.put("task_number", taskNumber);
        }
        return QueryUtil.buildQuery(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            CoinSendResult obj = parseResult(data);
            if (obj != null) {
                setResultObject(obj);
                // The result object is stored even when success is false, before 2 is returned.
                return obj.success ? 1 : 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final CoinSendResult parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }

        CoinSendResult obj = new CoinSendResult();
        // A missing cstatus counts as 0, so a reply without it is a failure and remainGold is not
        // read.
        int cstatus = json.optInt("cstatus", 0);
        if (cstatus == 0) {
            obj.success = false;
            return obj;
        }

        int gold = json.optInt("remainGold");
        obj.remainingGold = gold;
        obj.success = true;
        return obj;
    }

    public static class CoinSendResult {
        /**
         * Gold left after sending. It is filled only on success and stays 0 otherwise.
         */
        public int remainingGold;
        public boolean success = false;
    }
}
