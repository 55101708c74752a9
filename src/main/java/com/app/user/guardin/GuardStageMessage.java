/*
 * Fetches the current guard stage for one user and turns the JSON reply into a GuardStage. The
 * constructor stores userId, then calls addSignature, setCallback and build. The userID travels
 * only in the POST body from getPostTextParam, and getGetTextParam supplies no query map.
 * onRawResultContent parses the reply into GuardStage fields plus a list of ChargeStage entries,
 * each holding GuardSelectTime options from parseSelectTimes, and passes the finished object to
 * setResultObject.
 */
package com.app.user.guardin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardStageMessage extends SessionManager.BaseSessionHttpMsg2{

    public final String userId;

    public GuardStageMessage(String userId, AsyncActionCallback callback) {
        super(true);
        this.userId = userId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {

        HashMap<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // Encodes the single userID entry with SignatureGen.getRequestString; a null userId still
        // goes into the HashMap as a null value.
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty or null content returns 2, the same code used for a non-200 status and for parse
        // errors.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject result = new JSONObject(content);
            int status = result.optInt("status");
            // Status 200 returns 1 even when data is absent; in that case setResultObject is never
            // called.
            if (status == 200) {  // onSuccess
                JSONObject dataObj = result.optJSONObject("data");
                if (dataObj != null) {
                    GuardStage guardStage = new GuardStage();
                    // Several numeric fields arrive as strings and go through Integer.parseInt or
                    // Long.parseLong, with absent keys falling back to "-1"; a non-numeric string
                    // such as "abc" throws NumberFormatException and the whole reply returns 2.
                    // Keys and setters differ by name: currentStageID fills remainCount, leftDay
                    // fills guardPrice, exchangeDay fills payType.
                    guardStage.setRemainCount(Integer.parseInt(dataObj.optString("currentStageID", "-1")));
                    guardStage.setStageName(dataObj.optString("currentStage"));
                    guardStage.setLeftTime(Long.parseLong(dataObj.optString("leftTime", "-1")));
                    guardStage.setStageLevel(dataObj.optInt("currentType"));
                    String strRenew = dataObj.optString("renew", "-1");
                    // renew and showBuy become true only when the parsed value equals 1, so the
                    // "-1" default yields false.
                    guardStage.setRenew(Integer.parseInt(strRenew) == 1);
                    String strShow = dataObj.optString("showBuy", "-1");
                    guardStage.setShowBuy(Integer.parseInt(strShow) == 1);
                    // leftDay defaults to "0" rather than "-1", so a missing key gives a guard
                    // price of 0.
                    guardStage.setGuardPrice(Integer.parseInt(dataObj.optString("leftDay", "0")));
                    guardStage.setPayType(Integer.parseInt(dataObj.optString("exchangeDay", "-1")));
                    List<GuardStage.ChargeStage> chargeList = new ArrayList<>();
                    // The list is attached before it is filled, so the GuardStage always has a
                    // non-null charge list, which stays empty when chageStage is absent.
                    guardStage.setChargeStages(chargeList);
                    JSONArray chargeStageArray = dataObj.optJSONArray("chageStage");
                    if (chargeStageArray != null) {
                        for (int i = 0; i < chargeStageArray.length(); i++) {
                            JSONObject item = chargeStageArray.optJSONObject(i);
                            // Array elements that are not objects are skipped.
                            if (item != null) {
                                GuardStage.ChargeStage chargeStage = new GuardStage.ChargeStage();
                                chargeStage.setType(item.optInt("type"));
                                chargeStage.setList(parseSelectTimes(item.optJSONArray("list")));
                                chargeList.add(chargeStage);
                            }
                        }
                    }
                    setResultObject(guardStage);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns a new list, empty for a null array. Each object element becomes a GuardSelectTime,
     * with duration from selfSelect, display name from stageId and discount from discountPrice;
     * missing numbers default to 0 through optInt.
     */
    public final List<GuardStage.GuardSelectTime> parseSelectTimes(JSONArray selfSelectArray) {
        List<GuardStage.GuardSelectTime> selectTimes = new ArrayList<>();
        if (selfSelectArray != null) {
            for(int i=0;i<selfSelectArray.length();i++){
                JSONObject jsonObject = selfSelectArray.optJSONObject(i);
                if (null != jsonObject) {
                    GuardStage.GuardSelectTime selfSelect = new GuardStage.GuardSelectTime();
                    selfSelect.setType(jsonObject.optInt("type"));
                    selfSelect.setDuration(jsonObject.optInt("selfSelect"));
                    selfSelect.setDisplayName(jsonObject.optString("stageId"));
                    selfSelect.setStage(jsonObject.optString("stage"));
                    selfSelect.setPrice(jsonObject.optInt("price"));
                    selfSelect.setDiscount(jsonObject.optInt("discountPrice"));
                    selectTimes.add(selfSelect);
                }
            }
        }
        return selectTimes;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/newGuard/chageStageV2";
    }
}
