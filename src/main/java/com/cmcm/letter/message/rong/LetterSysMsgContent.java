/*
 * Holds one system letter as flat fields and converts it between three forms: JSON bytes for the
 * message transport, a JSON string from getJsonString, and a Parcel. The type constants and the
 * nested isValidType helpers give the accepted type numbers, and SYSTEM_IDS collects the four
 * account-id constants into one list. Each form carries a different set of fields, so a value that
 * makes a round trip through one form can come back with defaults in some fields.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import common.kit.message.data.impl.LetterSysMsgContentCreator;

import com.ralviria.recordlib.service.util.LogHelper;
import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:lettersysmsgcontent", flag = 3)
public class LetterSysMsgContent extends BaseContent {
    public static final String TAG = "LetterSysMsgContent";

    public static final String ACCOUNT_SYSTEM_ID= "1";
    public static final String ACCOUNT_SHOPME_ID = "790647015033274368";
    public static final String ACCOUNT_CALVATRA_ID = "790643910363185152";
    public static final String ACCOUNT_EVENTME_ID = "790648249609879552";
    /**
     * Arrays.asList gives a fixed-size list: add and remove throw, so the constants themselves
     * must be edited to change it.
     */
    public static final List<String> SYSTEM_IDS = Arrays.asList(ACCOUNT_SYSTEM_ID, ACCOUNT_SHOPME_ID, ACCOUNT_CALVATRA_ID, ACCOUNT_EVENTME_ID);
    public String sid;
    public String time;
    public int type;
    public String content;
    public String extra;
    public int offon;
    /**
     * Defaults to 2 and is carried only by the Parcel form, so both JSON-based constructors leave
     * it at 2.
     */
    public int status = 2;
    public long expire;
    public String cmsid;

    public String extra1;

    public String show_window;
    public int version;
    public int miniversion;

    public static final int TYPE_SYSTEM_VERIFY = 4;
    public static final int TYPE_SYSTEM_GRADE_UPDATE = 3;
    public static final int TYPE_FAMILY_ACT_START = 10;
    public static final int TYPE_FAMILY_ACT_END = 11;
    public static final int TYPE_SHOPME_DELETE = 8;
    public static final int TYPE_SHORT_GIFT_TOP3 =9;
    //公会私聊通知文案
    public static final int TYPE_GUILD_NOTIFICATION = 12;

//    type是6
    public static final int TYPE_SYSTEM_RECT_IMAGE_AND_TEXT = 6;
    public static class TypeSystemRectImageAndText{
        /**
         * Accepts 1 to 6 inclusive; 0 and 7 are rejected.
         */
        public static boolean isValidType(int type){
            return (type <= 6 && type > 0);
        }
    }
//    type是7
    public static final int TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT = 7;
    public static class TypeSystemRoundImageAndText{
        public static boolean isValidType(int type){
            // Accepts 1 to 3 inclusive.
            return (type <= 3 && type > 0);
        }
    }

    public static class TypeSystemImageText{
        public static boolean isValidType(int type){
            // Accepts only 1 and 2.
            boolean isValid = (type <= 2 && type > 0);
            if(!isValid){
                return false;
            }
            return true;
        }
    }

    public static final int TYPE_IMA_FULL_TEXT = 13;

    public static final int NOTIFI_OPENED = 1;  //通知已打开

    //common msg sub type
    public static final int COMMON_TYPE_TEXT = 1;
    public static final int COMMON_TYPE_URL = 2;
    public static final int COMMON_TYPE_IMAGE = 5;

    @Override
    public byte[] encode() {
        // encode writes neither status nor show_window. The put method of org.json removes the key
        // when the value is null, so null string fields are simply absent and decode back as empty
        // strings through optString.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", sid);
            jsonObj.put("time", time);
            jsonObj.put("type", type);
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
            jsonObj.put("offon", offon);
            jsonObj.put("extra1", extra1);
            jsonObj.put("version", version);
            jsonObj.put("miniversion", miniversion);
            // String concatenation stores _cuuid_ as text whatever its type.
            jsonObj.put("_cuuid_", _cuuid_+"");
            jsonObj.put("expire", expire);
            jsonObj.put("cmsid", cmsid);
        } catch (JSONException e) {
            // A JSON failure is only logged; the keys already put are still encoded.
            Log.e("JSONException", e.getMessage());
        }
        try {
            byte[] bytes = jsonObj.toString().getBytes("UTF-8");
            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getJsonString() {
        // Returns an empty string when JSON building fails; unlike encode, it includes
        // show_window.
        String strJson = "";
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", sid);
            jsonObj.put("time", time);
            jsonObj.put("type", type);
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
            jsonObj.put("offon", offon);
            jsonObj.put("extra1", extra1);
            jsonObj.put("version", version);
            jsonObj.put("miniversion", miniversion);
            jsonObj.put("show_window", show_window);
            jsonObj.put("_cuuid_", _cuuid_ + "");
            jsonObj.put("expire", expire);
            jsonObj.put("cmsid", cmsid);

            strJson = jsonObj.toString();
        } catch (JSONException e) {
            LogHelper.d(TAG, "getJsonString JSONException = " + e);
        }

        return strJson;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen values are written in a fixed order; the Parcel constructor must read the same
        // order with the same kinds (string, int, long).
        ParcelUtils.writeToParcel(dest, sid);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, offon);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, extra1);
        ParcelUtils.writeToParcel(dest, version);
        ParcelUtils.writeToParcel(dest, miniversion);

        ParcelUtils.writeToParcel(dest, show_window);
        ParcelUtils.writeToParcel(dest, _cuuid_);
        ParcelUtils.writeToParcel(dest, expire);
        ParcelUtils.writeToParcel(dest, cmsid);
    }

    public LetterSysMsgContent(Parcel in) {
        sid = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        offon = ParcelUtils.readIntFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);
        extra1 = ParcelUtils.readFromParcel(in);
        version = ParcelUtils.readIntFromParcel(in);
        miniversion = ParcelUtils.readIntFromParcel(in);

        show_window = ParcelUtils.readFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
        expire = ParcelUtils.readLongFromParcel(in);
        cmsid = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<LetterSysMsgContent> CREATOR = new LetterSysMsgContentCreator();

    public LetterSysMsgContent() {

    }

    /**
     * Fields not passed stay at their defaults: status 2, expire 0, and null for show_window and
     * cmsid.
     */
    public LetterSysMsgContent(String sid, int offon, String time, int type, String content, String extra, String extra1,
                               int version, int miniversion) {
        this.sid = sid;
        this.offon = offon;
        this.time = time;
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.extra1 = extra1;
        this.version = version;
        this.miniversion = miniversion;
    }

    public LetterSysMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            sid = jsonObj.optString("sid");
            time = jsonObj.optString("time");
            // optInt and optString do not throw for absent keys: type and offon fall back to 0 and
            // the strings to empty.
            type = jsonObj.optInt("type");
            content = jsonObj.optString("content");
            extra = jsonObj.optString("extra");
            offon = jsonObj.optInt("offon");

            extra1 = jsonObj.optString("extra1","");
            show_window = jsonObj.optString("show_window","");
            // An absent version or miniversion defaults to 1, expire to 0 and cmsid to an empty
            // string; status is not read, so it keeps 2.
            version =  jsonObj.optInt("version", 1);
            miniversion = jsonObj.optInt("miniversion", 1);

            super.getCUUIDFromJson(jsonObj);
            expire = jsonObj.optLong("expire", 0);
            cmsid =  jsonObj.optString("cmsid", "");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

        }
    }

    @Override
    public double probabilityOfSend(int importance) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int importance) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
