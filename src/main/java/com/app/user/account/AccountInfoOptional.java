/*
 * Holds optional account data: the first-recharge state in a GarteViaInfo, plus parsers for a
 * rights block with a flashName flag and a guarantor's name and avatar. queryUserOptionalInfo
 * sends a UserOptionalMessage for a user id through HttpManager, and results reach the given
 * callback.
 */
package com.app.user.account;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.UserOptionalMessage;

import org.json.JSONObject;

public class AccountInfoOptional {
    /**
     * Only USER_GARTEVIA_YES makes isGarteVia() true. NO and IDLE both read as false.
     */
    public static final int USER_GARTEVIA_NO = 0;  //没充过值
    public static final int USER_GARTEVIA_YES = 1;  //充过值
    public static final int USER_GARTEVIA_IDLE = -1;  //空闲

    /**
     * Starts non-null, and setGarteViaInfo ignores null, so isGarteVia reads it without a check
     * unless the public field is assigned null directly.
     */
    public GarteViaInfo garteViaInfo = new GarteViaInfo();//用户首充信息

    public GarteViaInfo getGarteViaInfo() {
        return garteViaInfo;
    }
    public boolean isGarteVia() {
        return garteViaInfo.getGarteVia() == USER_GARTEVIA_YES;
    }
    /**
     * Writes into the current GarteViaInfo object rather than replacing it.
     */
    public void setGarteVia(int isGarteVia){
        garteViaInfo.setGarteVia(isGarteVia);
    }

    public void setGarteViaInfo(GarteViaInfo info) {
        if (info == null) {
            return;
        }

        garteViaInfo = info;
    }

    public static void queryUserOptionalInfo(String userId, AsyncActionCallback callback) {
        UserOptionalMessage msg = new UserOptionalMessage(callback, userId);
        HttpManager.getInstance().send(msg);
    }

    public static class AccountOptionalRight {
        public int flashName = 0;
        public Guarantor guarantor;

        public int getFlashName() {
            return flashName;
        }
        public boolean isFlashName() {
            // Only exactly 1 counts as set; 0, 2 or any other value reads as false.
            return flashName == 1;
        }
        public void setFlashName(int flashName) {
            this.flashName = flashName;
        }
        public Guarantor getGuarantor() {
            return guarantor;
        }
        public void setGuarantor(Guarantor guarantor) {
            this.guarantor = guarantor;
        }

        /**
         * Null input gives null. A missing flashName becomes 0, and a missing or non-object
         * guarantor becomes a null guarantor.
         */
        public static AccountOptionalRight parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            AccountOptionalRight info = new AccountOptionalRight();
            info.setFlashName(jsonObject.optInt("flashName", 0));
            info.setGuarantor(Guarantor.parse(jsonObject.optJSONObject("guarantor")));
            return info;
        }
    }

    public static class Guarantor {
        public String avatar ;
        public String name ;

        public String getAvatar() {
            return avatar;
        }
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Null input gives null. optString turns a missing name or avatar into an empty string
         * rather than null.
         */
        public static Guarantor parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            Guarantor info = new Guarantor();
            info.setName(jsonObject.optString("name"));
            info.setAvatar(jsonObject.optString("avatar"));
            return info;
        }
    }
}
