/*
 * Holds a system message's fields and converts them between JSON bytes for the IM library, a
 * Parcel and a JSON string. The byte[] constructor and encode share most keys, but show_window is
 * read and not encoded, and the apps field travels under the key application. getJsonString
 * produces a variant that includes show_window and leaves out application. shouldShowDialog checks
 * apps against this app's package name. The nested validators and the constants give type ranges
 * and account ids for callers to compare against.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息的消息体
 */
@MessageTag(value = "app:lettersysmsgcontent", flag = 3)
public class LetterSysMsgContent extends BaseContent {

    private static final String TAG = "LetterSysMsgContent";

    public static final int NOTIFI_OPENED = 1;// Closed = 0, Opened = 1
    public static final int COMMON_TYPE_TEXT = 1;
    public static final int COMMON_TYPE_URL = 2;
    public static final int COMMON_TYPE_IMAGE = 5;

    public int type;
    public String time;//时间
    public int offon;//开关
    /**
     * The default 2 survives the JSON path because status is neither read nor written there; only
     * the Parcel carries it.
     */
    public int status = 2;
    public String content;//内容
    public String extra;
    public String extra1;//
    public String show_window;
    public String sid;
    public String cmsid;
    /**
     * version and miniversion default to 0 here, but the byte[] constructor uses 1 when the JSON
     * lacks the key.
     */
    public int version = 0;
    public int miniversion = 0;
    public long expire;
    /**
     * Comma-separated package names; when it is empty, shouldShowDialog returns true in every app.
     */
    public String apps = "";//需要显示的app

    public LetterSysMsgContent() {
    }

    /**
     * Fields not taken here keep their initial values: apps is empty, expire is 0, status is 2,
     * and show_window and cmsid are null.
     */
    public LetterSysMsgContent(String sid, int offon, String time, int type, String content, String extra, String extra1, int version, int miniversion) {
        super();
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

    /**
     * 解析Bytes
     *
     * @param data
     *            : byte[] data
     */
    public LetterSysMsgContent(byte[] data) {
        // Missing keys get the opt defaults: empty strings for the text fields, 0 for type, offon
        // and expire, and 1 for version and miniversion. If the text is not a JSON object, every
        // field keeps its initial value.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            sid = jsonObj.optString("sid");
            time = jsonObj.optString("time");
            type = jsonObj.optInt("type");
            content = jsonObj.optString("content");
            extra = jsonObj.optString("extra");
            offon = jsonObj.optInt("offon");
            extra1 = jsonObj.optString("extra1", "");
            show_window = jsonObj.optString("show_window","");
            // The JSON key is application, while the field is apps.
            apps = jsonObj.optString("application", "");
            version = jsonObj.optInt("version", 1);
            miniversion = jsonObj.optInt("miniversion", 1);
            super.getCUUIDFromJson(jsonObj);
            expire = jsonObj.optLong("expire", 0);
            cmsid = jsonObj.optString("cmsid", "");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * 序列化编码（将消息内容转换为Json，再转换为byte数组）
     */
    public byte[] encode() {
        // JSONObject.put with a null value removes the key, so null fields such as cmsid are left
        // out of the output rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("time", time);
            json.put("type", type);
            json.put("content", content);
            json.put("extra", extra);
            json.put("offon", offon);
            json.put("extra1", extra1);
            json.put("version", version);
            json.put("miniversion", miniversion);
            // _cuuid_ is concatenated into a string, so a null value is written as the text "null"
            // instead of being left out.
            json.put("_cuuid_", "" + _cuuid_);
            json.put("expire", expire);
            json.put("cmsid", cmsid);
            json.put("application", apps);
        } catch (JSONException e) {
            e.getMessage();
        }

        // Returns null only when UTF-8 is unsupported; a JSONException above still leaves the keys
        // added before it in the output.
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same fields as encode except application, plus show_window. Returns "" if building the JSON fails.
     */
    public String getJsonString() {
        String  jsonStr = "";
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("time", time);
            json.put("type", type);
            json.put("content", content);
            json.put("extra", extra);
            json.put("offon", offon);
            json.put("extra1", extra1);
            json.put("version", version);
            json.put("miniversion", miniversion);
            json.put("show_window", show_window);
            json.put("_cuuid_", "" + _cuuid_);
            json.put("expire", expire);
            json.put("cmsid", cmsid);
           jsonStr = json.toString();
        } catch (JSONException e) {
            LogHelper.d(TAG, "getJsonString JSONException = " + e);
        }
        return jsonStr;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //序列化： 将类的实例的状态写入Parcel
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the read order of the Parcel constructor below. type, offon, status,
        // version and miniversion go as ints, and expire as a long. A new field must be added at
        // the same position in both.
        ParcelUtils.writeToParcel(parcel, sid);
        ParcelUtils.writeToParcel(parcel, time);
        ParcelUtils.writeToParcel(parcel, type);
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, offon);
        ParcelUtils.writeToParcel(parcel, status);
        ParcelUtils.writeToParcel(parcel, extra1);
        ParcelUtils.writeToParcel(parcel, version);
        ParcelUtils.writeToParcel(parcel, miniversion);
        ParcelUtils.writeToParcel(parcel, show_window);
        ParcelUtils.writeToParcel(parcel, _cuuid_);
        ParcelUtils.writeToParcel(parcel, expire);
        ParcelUtils.writeToParcel(parcel, cmsid);
        ParcelUtils.writeToParcel(parcel, apps);
    }

    //反序列化： 从Parcel中重新构造一个类的实例
    public static final Parcelable.Creator<LetterSysMsgContent> CREATOR = new Parcelable.Creator<LetterSysMsgContent>() {
        @Override
        public LetterSysMsgContent createFromParcel(Parcel source) {
            return new LetterSysMsgContent(source);
        }

        @Override
        public LetterSysMsgContent[] newArray(int size) {
            return new LetterSysMsgContent[size];
        }
    };

    public LetterSysMsgContent(Parcel parcel) {
        sid = ParcelUtils.readFromParcel(parcel);
        time = ParcelUtils.readFromParcel(parcel);
        type = ParcelUtils.readIntFromParcel(parcel);
        content = ParcelUtils.readFromParcel(parcel);
        extra = ParcelUtils.readFromParcel(parcel);
        offon = ParcelUtils.readIntFromParcel(parcel);
        status = ParcelUtils.readIntFromParcel(parcel);
        extra1 = ParcelUtils.readFromParcel(parcel);
        version = ParcelUtils.readIntFromParcel(parcel);
        miniversion = ParcelUtils.readIntFromParcel(parcel);
        show_window = ParcelUtils.readFromParcel(parcel);
        _cuuid_ = ParcelUtils.readFromParcel(parcel);
        expire = ParcelUtils.readLongFromParcel(parcel);
        cmsid = ParcelUtils.readFromParcel(parcel);
        apps = ParcelUtils.readFromParcel(parcel);

    }

    /**
     * Returns true when apps is empty. Otherwise it returns true only when one comma-separated
     * entry exactly equals CommonsSDK.getPackageName2(). For example, "a.b,c.d" matches c.d, but "
     * c.d" with a leading space does not, because entries are not trimmed. apps "," splits to an
     * empty array and also returns true.
     */
    public boolean shouldShowDialog() {
        if (TextUtils.isEmpty(apps)) return true;
        String [] packageNames = apps.split(",");
        if (packageNames == null || packageNames.length <= 0) return true;

        boolean show  = false;

        final int Size = packageNames.length;
        for (int i = 0; i < Size; i++) {
            if (TextUtils.equals(packageNames[i], CommonsSDK.getPackageName2())) {
                show = true;
                break;
            }
        }
        return show;
    }


    public static final String ACCOUNT_SYSTEM_ID = "1";
    public static final String ACCOUNT_SYSTEM_ID_TWOO = "30002";
    public static final String ACCOUNT_SHOPME_ID = "790647015033274368";
    public static final String ACCOUNT_CALVATRA_ID = "790643910363185152";
    public static final String ACCOUNT_EVENTME_ID = "790648249609879552";
    public static final String ACCOUNT_AGENCY_ID = "1270300564240080896";
    public static final String ACCOUNT_VIP_ID = "1338371949725884417";

    /**
     * ACCOUNT_SYSTEM_ID_TWOO is not in this list, so a membership check does not match that id.
     */
    public static final List<String> SYSTEM_IDS = Arrays.asList(ACCOUNT_SYSTEM_ID, ACCOUNT_SHOPME_ID,
            ACCOUNT_CALVATRA_ID, ACCOUNT_EVENTME_ID, ACCOUNT_AGENCY_ID, ACCOUNT_VIP_ID);

    public static class Type1To2Validator {
        /**
         * Accepts 1 and 2, that is, COMMON_TYPE_TEXT through COMMON_TYPE_URL.
         */
        public static boolean isValid(int type) {
            return type <= COMMON_TYPE_URL && type > 0;
        }
    }

    public static final int TYPE_SHOPME_DELETE = 8;

    public static final int TYPE_SHORT_GIFT_TOP3 = 9;

    public static final int TYPE_FAMILY_ACT_START = 10;

    public static final int TYPE_FAMILY_ACT_END = 11;
    /**
     * 公会通知
     */
    public static final int TYPE_GUILD_NOTIFICATION = 12;//公会通知

    public static final int TYPE_IMA_FULL_TEXT = 13;//全文显示

    public static class Type1To3Validator {
        /**
         * Accepts 1 through 3, the value of TYPE_SYSTEM_GRADE_UPDATE.
         */
        public static boolean isValid(int type) {
            return type <=  TYPE_SYSTEM_GRADE_UPDATE && type > 0;
        }
    }

    public static final int TYPE_SYSTEM_VERIFY = 4;

    public static final int TYPE_SYSTEM_GRADE_UPDATE = 3;
    /**
     * 系统消息-文本+矩形图片通知标记
     */
    public static final int TYPE_SYSTEM_RECT_IMAGE_AND_TEXT = 6;
    /**
     * 系统消息-文本+圆形图片通知标记
     */
    public static final int TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT = 7;

    public static class Type1To6Validator {
        /**
         * Accepts 1 through 6, which includes TYPE_SYSTEM_VERIFY (4) and COMMON_TYPE_IMAGE (5) but
         * not TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT (7).
         */
        public static boolean isValid(int type) {
            return type <= TYPE_SYSTEM_RECT_IMAGE_AND_TEXT && type > 0;
        }
    }
}
