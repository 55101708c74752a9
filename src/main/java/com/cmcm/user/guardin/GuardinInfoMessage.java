/*
 * Fetches guard information for a host and video: the minimum price, the price step, the duration,
 * whether the caller already has a guard, and the current guard list. It sends hostid and videoid
 * as plain params with no sign string. parseResponse reads "data", and parse turns it into a
 * GuardInfoBean that is set as the result. GuardInfoBean and GuardBean are also used by
 * GuardinBuyMessage.
 */
package com.cmcm.user.guardin;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardinInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String hostId;
    public String videoid;

    public GuardinInfoMessage(String hostId, String videoid, AsyncActionCallback callback) {
        super(true);
        this.hostId = hostId;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(resp);
            // A missing or non-object "data" throws and is caught, giving 2. Otherwise parse
            // always returns a bean, so the call reports 1.
            GuardInfoBean guardInfo = parse(json.getJSONObject("data"));
            if (guardInfo != null) {
                setResult(guardInfo);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hostid", hostId);
        map.put("videoid", videoid);
        return map;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/guard/guardinfo";
    }


    public final GuardInfoBean parse(JSONObject jsonObject) {
        if (null == jsonObject) return null;
        GuardInfoBean guardInfoBean = null;
        try {
            guardInfoBean = new GuardInfoBean();
            // These fallbacks of 1000 match the field initialisers in GuardInfoBean.
            guardInfoBean.guardMinPrice = jsonObject.optInt("guardMinPrice", 1000);
            guardInfoBean.priceInterval = jsonObject.optInt("priceInterval", 1000);
            guardInfoBean.guardDuration = jsonObject.optLong("guardDuration", 0);
            // hasGuard is true only when the value is exactly 1. myGuard is read from the data
            // object itself, not from a nested object, so its uid, name, avatar and sex come from
            // top-level keys.
            guardInfoBean.hasGuard = jsonObject.optInt("hasGuard", 0) == 1;
            if (guardInfoBean.hasGuard) {
                guardInfoBean.myGuard = parseGuardBean(jsonObject);
            } else {
                guardInfoBean.myGuard = null;
            }
            // A missing "guard_list" throws and is caught below. The bean is still returned with
            // its earlier fields filled and a null guardList.
            JSONArray array = jsonObject.getJSONArray("guard_list");
            if (array != null) {
                guardInfoBean.guardList = new ArrayList<GuardBean>();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject sObj = array.getJSONObject(i);
                    GuardBean sB = parseGuardBean(sObj);
                    // Entries with an empty uid are left out.
                    if (sB != null && !TextUtils.isEmpty(sB.uid)) {
                        guardInfoBean.guardList.add(sB);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guardInfoBean;
    }

    /**
     * Missing keys become "", except sex, which becomes "-1".
     */
    public final GuardBean parseGuardBean(JSONObject sObj) {
        GuardBean sB = new GuardBean();
        sB.uid = sObj.optString("uid", "");
        sB.name = sObj.optString("name", "");
        sB.avatar = sObj.optString("avatar", "");
        sB.sex = sObj.optString("sex", "-1");
        return sB;
    }

    public static class GuardInfoBean {
        public int guardMinPrice = 1000;
        public int priceInterval = 1000;
        public GuardBean myGuard;
        public long guardDuration;
        public ArrayList<GuardBean> guardList;
        public boolean hasGuard;
        /**
         * Stays 0 until copyFrom stamps it with the current time.
         */
        public long lastUpdateTime = 0;

        /**
         * Copies every field except lastUpdateTime, which is set to the current time instead.
         * guardList and myGuard are shared references, so later changes to the source list also
         * show here. A null argument throws NullPointerException.
         */
        public void copyFrom(GuardInfoBean guardInfo) {
            this.guardMinPrice = guardInfo.guardMinPrice;
            this.priceInterval = guardInfo.priceInterval;
            this.guardDuration = guardInfo.guardDuration;
            this.lastUpdateTime = System.currentTimeMillis();
            this.guardList = guardInfo.guardList;
            this.hasGuard = guardInfo.hasGuard;
            this.myGuard = guardInfo.myGuard;
        }
    }

    public static class GuardBean {
        public String uid;
        public String name;
        public String avatar;
        public String sex;
    }
}
