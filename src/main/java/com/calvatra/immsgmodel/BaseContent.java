/*
 * Base for chat message contents that carry a shared CommonData block of sender attributes: level,
 * watch sources, fan level, guard type, badge URL, new-user flag, id score, prerogative and a
 * reward-rights flag string. CommonData converts to and from one JSON string. The read and write
 * helpers place that string either under the "commonData" key of a message's JSON or as a single
 * string in a Parcel. Subclasses call these helpers from their own encode, byte-array constructors
 * and parcel code. The defaults here encode to an empty array and write nothing to a parcel. The
 * setters write into whichever CommonData instance is current, so setCommonData replaces the
 * target of later edits.
 */
package com.calvatra.immsgmodel;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextUtils;

import com.cmcm.user.account.AccountManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContent extends MessageContent implements IRoomStateCallback {
    public boolean isMine = false;
    public int userNameColor = Color.TRANSPARENT;
    public String _cuuid_ = null;
    /**
     * Never null through the shown code, because setCommonData ignores null and fromJsonString
     * always returns a new object.
     */
    public CommonData commonData = new CommonData();
    public static class CommonData {
        public long mUserLevel = 1;
        public int mWatchSource = 0;       //用户的看直播入口
        public int mWatchSource2 = 0;      //详细的观看来源
        public int fanLevel = 0;
        public int guardType = 0;
        public String familyBadgeUrl = "";
        public int is_new_user= 0;

        public String mUserId;
        public String mIdScore;
        public String mPrerogative;
        public String rewardRight;

        /**
         * Null or empty input is parsed as "{}", so every field takes its fallback: level 1, ints
         * 0, and empty strings for idscore, prerogative, rewardRight, familyBadgeUrl and uid. On
         * malformed JSON the constructor throws before any field is set, and the result keeps its
         * field initialisers, so mUserId, mIdScore, mPrerogative and rewardRight stay null.
         */
        public static CommonData fromJsonString(String jsonStr) {
            CommonData cd = new CommonData();
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = "{}";
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                cd.mUserLevel = jsonObject.optLong("userLevel", 1);
                cd.mWatchSource = jsonObject.optInt("watchSource", 0);
                cd.mWatchSource2 = jsonObject.optInt("watchSource2", 0);
                cd.mIdScore = jsonObject.optString("idscore", "");
                cd.mPrerogative = jsonObject.optString("prerogative", "");
                cd.rewardRight = jsonObject.optString("rewardRight", "");
                cd.fanLevel = jsonObject.optInt("fanLevel", 0);
                cd.guardType = jsonObject.optInt("guardType", 0);
                cd.is_new_user = jsonObject.optInt("is_new_user", 0);
                cd.familyBadgeUrl = jsonObject.optString("familyBadgeUrl");
                cd.mUserId = jsonObject.optString("uid");
            } catch (JSONException e) {
            }

            return cd;
        }

        /**
         * Returns "{}" if building fails. An empty mIdScore is skipped on purpose. For the other
         * strings, org.json's put with a null value leaves the key out, and fromJsonString then
         * reads it back as "".
         */
        public String toJsonString() {
            String str = "{}";
            try {
                JSONObject obj = new JSONObject();
                obj.put("userLevel", mUserLevel);
                obj.put("watchSource", mWatchSource);
                obj.put("watchSource2", mWatchSource2);
                if (!TextUtils.isEmpty(mIdScore)) {
                    obj.put("idscore", mIdScore);
                }
                obj.put("prerogative", mPrerogative);
                obj.put("rewardRight", rewardRight);
                obj.put("fanLevel", fanLevel);
                obj.put("guardType", guardType);
                obj.put("is_new_user", is_new_user);
                obj.put("familyBadgeUrl", familyBadgeUrl);
                obj.put("uid", mUserId);
                str = obj.toString();
            } catch (JSONException e) {
            }

            return str;
        }

        /**
         * Both watch sources are drawn from 0 to 10 inclusive. The strings are set to "" and every
         * other field keeps its default.
         */
        public static CommonData randomDataForTest() {
            CommonData cd = new CommonData();
            cd.mWatchSource = new Random().nextInt(11);
            cd.mWatchSource2 = new Random().nextInt(11);
            cd.mIdScore = "";
            cd.mPrerogative = "";
            cd.rewardRight = "";
            return cd;
        }
    }

    public BaseContent() {

    }

    /**
     * The bytes are ignored; subclasses decode their own payload.
     */
    public BaseContent(byte[] data) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public abstract double probabilityOfSend(int sendNum);

    @Override
    public abstract double probabilityOfShow(int showNum);

    @Override
    public void writeToParcel(Parcel dest, int i) {

    }

    /**
     * Returns an empty array unless a subclass overrides it with its real JSON encoding.
     */
    @Override
    public byte[] encode() {
        return new byte[0];
    }

    /**
     * Stores CommonData as a JSON string value, not a nested object, so a reader must take it with
     * optString and parse it again, as readCommonDataFromJson does.
     */
    public void writeCommonDataToJson(JSONObject obj) {
        try {
            obj.put("commonData", commonData.toJsonString());
        } catch (JSONException e) {
        }
    }

    /**
     * Reads exactly one string, so it must be called at the same position in the read sequence
     * where writeCommonDataToParcel was called in the subclass's write sequence.
     */
    public void readCommonDataFromParcel(Parcel parcel) {
        String str = ParcelUtils.readFromParcel(parcel);
        commonData = CommonData.fromJsonString(str);
    }

    public void writeCommonDataToParcel(Parcel parcel) {
        String str = commonData.toJsonString();
        ParcelUtils.writeToParcel(parcel, str);
    }

    public void readCommonDataFromJson(JSONObject obj) {
        // An absent key yields "", which fromJsonString treats as "{}", leaving every field at its
        // default.
        String str = obj.optString("commonData", "");
        commonData = CommonData.fromJsonString(str);
    }

    public CommonData getCommonData() {
        return commonData;
    }

    public void setRandomCommonDataForTest() {
        setCommonData(CommonData.randomDataForTest());
    }

    /**
     * A null argument keeps the current object. The given instance is stored, not copied, so later
     * setter calls on this message change it for every holder of the same reference.
     */
    public void setCommonData(CommonData cd) {
        if (cd != null) {
            commonData = cd;
        }
    }

    public void setIsMine(boolean flag) {
        isMine = flag;
        // Only a true flag refreshes the level, taking it from the current account. Setting false
        // leaves the last level in place.
        if (isMine){
            commonData.mUserLevel = AccountManager.getInstance().getCurrentAccount().getUserLevel();
        }
    }

    public boolean getIsMine() {
        return isMine;
    }

    public void setIsNewUser(int type) {
        commonData.is_new_user = type;
    }
    public boolean isNewUser() {
        // Only the exact value 1 counts as new; any other number is treated as not new.
        return commonData.is_new_user == 1;
    }

    public void getCUUIDFromJson(JSONObject obj) {
        if (obj != null) {
            // A null obj leaves _cuuid_ as it was, while a missing key sets it to "".
            _cuuid_ = obj.optString("_cuuid_");
        }
    }

    public void setFamilyBadgeUrl(String url) {
        commonData.familyBadgeUrl = url;
    }

    public void setIdScore(String score) {
        commonData.mIdScore = score;
    }

    public void setFanLevel(int level) {
        commonData.fanLevel = level;
    }

    public void setGuardType(int type) {
        commonData.guardType = type;
    }

    public void setUserId(String id) {
        commonData.mUserId = id;
    }

    public void setWatchSource(int ws) {
        commonData.mWatchSource = ws;
    }

    public void setWatchSource2(int ws) {
        commonData.mWatchSource2 = ws;
    }

    public void setPrerogative(String prerogative) {
        commonData.mPrerogative = prerogative;
    }

    public void setRewardRight(String rewardRight) {
        commonData.rewardRight = rewardRight;
    }

    /**
     * rewardRight is a string of '0'/'1' flags addressed by position. Examples: empty with index 2
     * and display true gives "001"; "101" with index 1 and true gives "111"; "10" with index 3 and
     * false gives "1000".
     */
    public void setRewardRightByIndex(int index, boolean display) {
        if (TextUtils.isEmpty(commonData.rewardRight)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < index + 1; i++) {
                if (index == i) {
                    String s = display ? "1" : "0";
                    sb.append(s);
                } else {
                    sb.append("0");
                }
            }
            commonData.rewardRight = sb.toString();
        } else {
            char[] chars = commonData.rewardRight.toCharArray();
            if (chars != null && index < chars.length) {
                chars[index] = display ? '1' : '0';
                commonData.rewardRight = new String(chars);
            } else {
                // The index is past the end, so the string grows to index+1 characters. Existing
                // flags are copied, and the new gap is filled with '0' before the target position
                // is written.
                int length = index + 1;
                char[] newChars = new char[length];
                for(int i = 0; i < length; i++) {
                    if (index == i) {
                        newChars[i] = display ? '1' : '0';
                    } else {
                        if (i < chars.length) {
                            newChars[i] = chars[i];
                        } else {
                            newChars[i] = '0';
                        }
                    }
                }
                commonData.rewardRight = new String(newChars);
            }
        }
    }
}
