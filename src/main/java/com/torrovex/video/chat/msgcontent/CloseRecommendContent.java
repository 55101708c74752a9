/*
 * Carries five string fields (type, password, img, desc, icon) as a message. encode serialises
 * them through convertyToJsonObject into UTF-8 JSON, and the byte[] constructor parses them back
 * by key, with null as the fallback. The Parcel form uses its own fixed order (img, password,
 * type, desc, icon, then common data), which the Parcel constructor and writeToParcel share.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:closerecommendcontent", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class CloseRecommendContent extends BaseContent {

    private String type;

    private String password;

    private String img;

    private String desc;

    private String icon;

    /**
     * Public so callers can take the JSON without the byte step. put drops null fields from the
     * object, and the byte[] constructor then reads those keys back as null.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("password", password);
            jsonObject.put("img", img);
            jsonObject.put("desc", desc);
            jsonObject.put("icon", icon);
            // Common data goes into the same object, so callers of convertyToJsonObject get it
            // too.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        return jsonObject;
    }

    @Override
    public byte[] encode() {
        try {
            // Builds a fresh JSON object on each call, so setter changes made after one encode
            // appear in the next.
            return convertyToJsonObject().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int i) {
        // Always 1 here, for send and show alike, whatever i is.
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CloseRecommendContent(Parcel src) {
        // The Parcel order starts with img, not type as in the JSON. For the Parcel, only the
        // order that writeToParcel uses matters.
        setImg(ParcelUtils.readFromParcel(src));
        setPassword(ParcelUtils.readFromParcel(src));
        setType(ParcelUtils.readFromParcel(src));
        setDesc(ParcelUtils.readFromParcel(src));
        setIcon(ParcelUtils.readFromParcel(src));
        readCommonDataFromParcel(src);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Same order as the Parcel constructor reads
        ParcelUtils.writeToParcel(dest, img);
        ParcelUtils.writeToParcel(dest, password);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, icon);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<CloseRecommendContent> CREATOR = new Parcelable.Creator<CloseRecommendContent>() {
        // Android rebuilds instances from a Parcel through this static CREATOR. It only delegates
        // to the Parcel constructor.
        public CloseRecommendContent createFromParcel(Parcel src) {
            return new CloseRecommendContent(src);
        }

        public CloseRecommendContent[] newArray(int size) {
            return new CloseRecommendContent[size];
        }
    };

    /**
     * A missing key leaves only that field null; the other fields and the common data are still
     * read. Example: a payload without "type" sets img, password, desc and icon.
     */
    public CloseRecommendContent(byte[] data) {
        String result = null;
        try {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject(result);
            // Passing null as the fallback keeps absent keys null, unlike the other contents here,
            // whose optString calls turn absent keys into "".
            setImg(object.optString("img", null));
            setPassword(object.optString("password", null));
            setType(object.optString("type", null));
            setDesc(object.optString("desc", null));
            setIcon(object.optString("icon", null));
            // Common data is read after the own fields, where convertyToJsonObject writes it.
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
