/*
 * Sends a bonus to the coinSend endpoint as a POST and reports whether the server accepted it. The
 * bonus is coins only, or coins with a task attached. The constructors store every request value.
 * getPostTextParam builds a form map and returns the request string that
 * SignatureGen.getRequestString makes from it. onRawResultContent parses the reply's data object
 * into a Result holding a success flag and the remaining gold.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusSendMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUid;
    public String mVid;
    public int coin_type;
    public String coinNumber;
    public String coinShareNumber;
    public String coin_desc;
    public int taskType;
    public String giftId;
    public String taskNumber;

    public BonusSendMessage(String uid, String vid,
                            int coinType, String coinNumber, String coinShareNumber, String coinDesc,
                            AsyncActionCallback callback) {
        // The short form passes taskType 0 and empty giftId and number. These are sent only when
        // coinType is not 0.
        this(uid, vid, coinType, coinNumber, coinShareNumber, coinDesc, 0, "", "", callback);
    }

    public BonusSendMessage(String uid, String vid,
                            int coinType, String coinNumber,
                            String coinShareNumber, String coinDesc, int taskType, String giftId
            , String number, AsyncActionCallback callback) {
        super(true);
        mUid = uid;
        mVid = vid;
        this.coin_type = coinType;
        this.coinNumber = coinNumber;
        this.coinShareNumber = coinShareNumber;
        this.coin_desc = coinDesc;
        this.taskType = taskType;
        this.giftId = giftId;
        this.taskNumber = number;
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/coinSend";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", mUid);
        paramMap.put("vid", mVid);
        paramMap.put("coin_type", "" + coin_type);
        paramMap.put("coin_number", coinNumber);
        paramMap.put("coin_share_number", coinShareNumber);
        paramMap.put("coin_desc", coin_desc);

        // Task fields are sent only for a non-zero coin_type. With coin_type 0 the map holds six
        // parameters; with any other value it holds nine.
        if (coin_type != 0) {
            paramMap.put("task_type", "" + taskType);
            paramMap.put("gift_id", giftId);
            paramMap.put("task_number", taskNumber);
        }

        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Returns 1 only when the data object has a non-zero cstatus. An empty reply, bad JSON, a
     * missing data object or cstatus 0 all return 2. The Result is still stored when cstatus is 0,
     * with its success flag false.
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
                return gifts.success
                        ? 1
                        : 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        // A missing cstatus defaults to 0 and counts as failure. remainGold is only read on
        // success, so it stays 0 otherwise.
        int cstatus = json.optInt("cstatus", 0);
        if (cstatus == 0) {
            result.success = false;
            return result;
        }
        result.remainGold = json.optInt("remainGold");
        result.success = true;
        return result;
    }


    public static class Result {
        public int remainGold;
        public boolean success = false;
    }
}
