/*
 * Message describing a falling-gifts animation with logo, id, animation type, zip URL and gift
 * image, registered under the tag "app:giftsfallmsgcontent". encode writes UTF-8 JSON in which
 * zipUrl travels as "zip_url" and type as "animationType", with CommonData under "commonData". The
 * byte-array constructor reads these keys with strict getters, so every key must be present.
 * Parcels carry the four strings, then CommonData, then the int type, and the Parcel constructor
 * reads them in the same sequence. Both probability methods always return 1.0.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:giftsfallmsgcontent", flag = 3)
public class GiftsFallMsgContent extends BaseContent {
    /**
     * Every field is null until set, apart from the int type, which defaults to 0.
     */
    public String logo;
    public String id;
    public int type;
    public String zipUrl;
    public String giftImage;

    public String getLogo() {
        return logo;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    @Override
    public double probabilityOfSend(int sendNum) {
        // Returns 1.0 for any count.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int showNum) {
        return 1.0;
    }

    /**
     * 消息体内容序列化为byte数组的操作，必须要实现，逻辑类实现这个接口的中，用来序列化的类继承MessageContent类实现。
     * 这里只需要将类属性转换成json格式，在将json填充到byte即可
     *
     * @return 经过序列化之后的byte数组。
     */
    @Override
    public byte[] encode() {
        // A null string field is left out, because org.json's put drops null values. The
        // byte-array constructor then stops at that key.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("logo", logo);    //json里面没有的属性用put添加
            jsonObj.put("giftImage", giftImage);
            jsonObj.put("id", id);
            // The wire key differs from the field name. The byte-array constructor reads "zip_url"
            // to match, and "animationType" likewise carries type.
            jsonObj.put("zip_url", zipUrl);
            writeCommonDataToJson(jsonObj);
            jsonObj.put("animationType", type);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "GiftsFallMsgContent " + "logo=" + logo + " id=" + id + " type=" + type + " zipUrl=" + zipUrl + " giftImage=" + giftImage;
    }

    /**
     * 从UTF-8编码的json字节数组还原消息内容
     *
     * @param data byte 数组
     */
    public GiftsFallMsgContent(byte[] data) {
        // An encoding failure is only printed, leaving jsonStr null for the parse below.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getString and getInt throw on the first missing key and skip the rest. For example,
            // without "id" only logo and giftImage are set, while zipUrl, CommonData and type keep
            // their defaults.
            setLogo(jsonObj.getString("logo"));
            setGiftImage(jsonObj.getString("giftImage"));
            setId(jsonObj.getString("id"));
            setZipUrl(jsonObj.getString("zip_url"));
            // CommonData is read before "animationType", so a message lacking only the animation
            // type still restores its common data.
            readCommonDataFromJson(jsonObj);
            setType(jsonObj.getInt("animationType"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is logo, giftImage, id, zipUrl, CommonData, type. The Parcel constructor
        // depends on exactly this sequence.
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, giftImage);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, zipUrl);
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GiftsFallMsgContent> CREATOR = new Parcelable.Creator<GiftsFallMsgContent>() {

        @Override
        public GiftsFallMsgContent createFromParcel(Parcel source) {
            return new GiftsFallMsgContent(source);
        }

        @Override
        public GiftsFallMsgContent[] newArray(int size) {
            return new GiftsFallMsgContent[size];
        }
    };

    public GiftsFallMsgContent(Parcel in) {
        // Mirrors writeToParcel's sequence. The int type comes last, after the CommonData string.
        setLogo(ParcelUtils.readFromParcel(in));
        setGiftImage(ParcelUtils.readFromParcel(in));
        setId(ParcelUtils.readFromParcel(in));
        setZipUrl(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
        setType(ParcelUtils.readIntFromParcel(in));
    }

    /**
     * Leaves zipUrl and giftImage null.
     */
    public GiftsFallMsgContent(String logo, String id, int type) {
        setLogo(logo);
        setId(id);
        setType(type);
    }
}
