/*
 * Requests a user's guard stage ladder from the server and turns the JSON reply into a GuardStage.
 * The constructor stores the user id, enables signing and sets the callback before it calls
 * build(). Only the user id is sent, through the signed parameter string, because getParams
 * returns null. parseResponse fills the GuardStage when status is 200 and passes it on through
 * setResult. It returns 1 for success and 2 for failure.
 */
package com.cmcm.user.guardin;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版守护阶梯消息
 */
public class GuardStageMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Final and read only by getSignParams, so it cannot change after the request is built.
     */
    public final String userId;

    public GuardStageMessage(String userId, AsyncActionCallback callback) {
        super(true);
        this.userId = userId;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/newGuard/chageStageV2";
    }

    @Override
    public String getSignParams() {
        // The key is spelled "userID"; SignatureGen.buildQuery turns the map into the signed query
        // string.
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", userId);
        return SignatureGen.buildQuery(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        // A null or empty body fails at once, without any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(response);
            int status = obj.optInt("status");
            // Any other status returns 2. A status of 200 with no data object still returns 1, but
            // no result is set.
            if (status == 200) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    GuardStage guardStage = new GuardStage();
                    // These fields are read with optString and then parsed, so the server may send
                    // them as strings or as numbers. A missing key uses the given default string.
                    // A non-numeric value throws NumberFormatException, which is caught below and
                    // returns 2. Example: "renew":"1" becomes true, while a missing renew becomes
                    // -1 and so false.
                    guardStage.setCurrentStageId(Integer.parseInt(dataObj.optString("currentStageID", "-1")));
                    guardStage.setCurrentStage(dataObj.optString("currentStage"));
                    guardStage.setLeftTime(Long.parseLong(dataObj.optString("leftTime", "-1")));
                    guardStage.setCurrentType(dataObj.optInt("currentType"));
                    guardStage.setRenew(Integer.parseInt(dataObj.optString("renew", "-1")) == 1);
                    guardStage.setShowBuy(Integer.parseInt(dataObj.optString("showBuy", "-1")) == 1);
                    // Unlike the -1 defaults around it, a missing leftDay becomes 0.
                    guardStage.setLeftDay(Integer.parseInt(dataObj.optString("leftDay", "0")));
                    guardStage.setExchangeDay(Integer.parseInt(dataObj.optString("exchangeDay", "-1")));
                    // The list is attached before it is filled, so a parsed GuardStage always has
                    // a non-null list, which is empty when "chageStage" is absent.
                    List<GuardStage.ChargeStage> chargeStages = new ArrayList<>();
                    guardStage.setChargeStages(chargeStages);
                    JSONArray chargeArr = dataObj.optJSONArray("chageStage");
                    if (chargeArr != null) {
                        for (int i = 0; i < chargeArr.length(); i++) {
                            // Array elements that are not objects are skipped, not treated as
                            // errors.
                            JSONObject obj2 = chargeArr.optJSONObject(i);
                            if (obj2 != null) {
                                GuardStage.ChargeStage chargeStage = new GuardStage.ChargeStage();
                                chargeStage.setType(obj2.optInt("type"));
                                JSONArray listArr = obj2.optJSONArray("list");
                                List<GuardStage.GuardSelectTime> list = parseSelectTimes(listArr);
                                chargeStage.setList(list);
                                chargeStages.add(chargeStage);
                            }
                        }
                    }
                    // This is the only place the result is set.
                    setResult(guardStage);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Always returns a non-null list: a null array gives an empty list, and entries that are not
     * objects are skipped. Missing int fields become 0 and missing strings become "".
     */
    public final List<GuardStage.GuardSelectTime> parseSelectTimes(JSONArray listArr) {
        List<GuardStage.GuardSelectTime> list = new ArrayList<>();
        if (listArr != null) {
            for (int j = 0; j < listArr.length(); j++) {
                JSONObject timeObj = listArr.optJSONObject(j);
                if (timeObj != null) {
                    GuardStage.GuardSelectTime selectTime = new GuardStage.GuardSelectTime();
                    selectTime.setType(timeObj.optInt("type"));
                    selectTime.setSelfSelect(timeObj.optInt("selfSelect"));
                    selectTime.setStageId(timeObj.optString("stageId"));
                    selectTime.setStage(timeObj.optString("stage"));
                    selectTime.setPrice(timeObj.optInt("price"));
                    selectTime.setDiscountPrice(timeObj.optInt("discountPrice"));
                    list.add(selectTime);
                }
            }
        }
        return list;
    }
}
