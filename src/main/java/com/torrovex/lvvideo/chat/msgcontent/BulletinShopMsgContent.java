/*
 * Carries a shop bulletin chat message: an int shopOrH5 value, an entry description and icon, an
 * Android H5 URL, an action, a content type and a video id. encode and the byte[] constructor
 * convert it to and from UTF-8 JSON, and writeToParcel and the Parcel constructor move it through
 * a Parcel. Each path ends with the BaseContent common-data helpers.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.BulletinShopMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:bulletshopmsgcontent", flag = 0x3)
public class BulletinShopMsgContent extends BaseContent {

    public static final Parcelable.Creator<BulletinShopMsgContent> CREATOR = new BulletinShopMsgContentCreator();

    public int shopOrH5;

    /**
     * Mapped to the JSON key "shop_entry_dec".
     */
    public String shopEntryDesc;

    public String shopIcon;

    /**
     * Mapped to the JSON key "shop_h5_android_url". Likewise, videoId uses "videoid" and
     * contentType uses "content_type".
     */
    public String url;

    public String action;

    public String contentType;

    public String videoId;

    public BulletinShopMsgContent() {

    }

    /**
     * A missing key gives 0 for shopOrH5 through optInt and "" for the strings through optString.
     * Malformed JSON only prints the exception, which leaves the fields null or 0.
     */
    public BulletinShopMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            setShopOrH5(json.optInt("shopOrH5"));
            setShopEntryDesc(json.optString("shop_entry_dec"));
            setShopIcon(json.optString("shop_icon"));
            setUrl(json.optString("shop_h5_android_url"));
            setAction(json.optString("action"));
            setContentType(json.optString("content_type"));
            setVideoId(json.optString("videoid"));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getShopOrH5() {
        return shopOrH5;
    }

    public void setShopOrH5(int shopOrH5) {
        this.shopOrH5 = shopOrH5;
    }

    public String getShopEntryDesc() {
        return shopEntryDesc;
    }

    public void setShopEntryDesc(String shopEntryDesc) {
        this.shopEntryDesc = shopEntryDesc;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: shopOrH5, then the six strings in field order,
     * then the common data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, shopOrH5);
        ParcelUtils.writeToParcel(dest, shopEntryDesc);
        ParcelUtils.writeToParcel(dest, shopIcon);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, contentType);
        ParcelUtils.writeToParcel(dest, videoId);
        writeCommonDataToParcel(dest);
    }

    /**
     * The setters only assign, so each read pairs with the write at the same position in
     * writeToParcel.
     */
    public BulletinShopMsgContent(Parcel source) {
        setShopOrH5(ParcelUtils.readIntFromParcel(source));
        setShopEntryDesc(ParcelUtils.readFromParcel(source));
        setShopIcon(ParcelUtils.readFromParcel(source));
        setUrl(ParcelUtils.readFromParcel(source));
        setAction(ParcelUtils.readFromParcel(source));
        setContentType(ParcelUtils.readFromParcel(source));
        setVideoId(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

    /**
     * Uses the same key names as the byte[] constructor so that the output decodes back. A null
     * field is left out by put and comes back as "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopOrH5", shopOrH5);
            jsonObject.put("shop_entry_dec", shopEntryDesc);
            jsonObject.put("shop_icon", shopIcon);
            jsonObject.put("shop_h5_android_url", url);
            jsonObject.put("action", action);
            jsonObject.put("content_type", contentType);
            jsonObject.put("videoid", videoId);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 0 when globalId is positive and 1 otherwise, so 3 gives 0 and -1 gives 1.
     * probabilityOfShow applies the same test to statid.
     */
    @Override
    public double probabilityOfSend(int globalId) {
        if (globalId > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfShow(int statid) {
        if (statid > 0) {
            return 0;
        }
        return 1;
    }
}
