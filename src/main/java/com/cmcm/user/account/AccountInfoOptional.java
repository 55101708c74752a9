/*
 * Holds optional account data: a first-recharge record initialised to a non-null GarteViaInfo, and
 * anchor rights with an optional guarantor. The rights and the guarantor are each built by a
 * static parse method that returns null for null JSON.
 */
package com.cmcm.user.account;

import org.json.JSONObject;

/**
 * 账户额外信息
 */
public class AccountInfoOptional {

    /**
     * 首充信息
     */
    public GarteViaInfo garteVia = new GarteViaInfo();

    /**
     * 获取首充信息
     */
    public GarteViaInfo getGarteVia(){
        // Returns the same instance that isGarteVia reads, so changes made through it affect that
        // check.
        return garteVia;
    }

    /**
     * 判断是否首冲用户
     */
    public boolean isGarteVia() {
        //1首冲用户
        return garteVia.getRecharge() == 1;
    }

    /**
     * 主播担保人
     */
    public static class Guarantor {
        public String    name;        // 担保人昵称
        public String    avatar;        // 担保人头像

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        /**
         * A missing name or avatar becomes an empty string through optString, not null.
         */
        public static Guarantor parse(JSONObject json) {
            if (json == null) return null;
            Guarantor info = new Guarantor();
            info.name = json.optString("name");
            info.avatar = json.optString("avatar");
            return info;
        }
    }

    /**
     * 主播权限
     */
    public static class AccountOptionalRight {
        /**
         * 是否有昵称闪动权限
         */
        public int flashName = 0;
        /**
         * 担保人信息
         */
        public Guarantor guarantor ;

        public boolean isFlashName() {
            // Only exactly 1 counts; the default 0 and any other value mean no flashing.
            return flashName == 1;
        }

        public Guarantor getGuarantor() {
            return guarantor;
        }

        /**
         * flashName falls back to 0, and guarantor stays null when its key is absent or not an
         * object, because Guarantor.parse returns null for null input.
         */
        public static AccountOptionalRight parse(JSONObject json) {
            if (json == null) return null;
            AccountOptionalRight right = new AccountOptionalRight();
            right.flashName = json.optInt("flashName",0);
            right.guarantor = Guarantor.parse(json.optJSONObject("guarantor"));
            return right;
        }
    }
}
