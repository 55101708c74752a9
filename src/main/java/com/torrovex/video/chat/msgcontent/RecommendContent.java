/*
 * Carries a recommendation with image, password, type, description and icon strings.
 * convertyToJsonObject builds the JSON object, including the common base-class data, and encode
 * turns it into UTF-8 bytes. The byte[] constructor reads those keys back. writeToParcel, the
 * Parcel constructor and CREATOR form the parcel round trip. Both probability methods return 1.0
 * for every bad level.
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

@MessageTag(
    flag = 3,
    value = "app:recommendcontent"
)
public class RecommendContent extends BaseContent {
    private String img;
    private String password;
    private String type;
    private String desc;
    private String icon;

    public int describeContents() {
        return 0;
    }

    /**
     * Public, so callers can take the JSON object itself without going through bytes.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so null fields are left out of
            // the JSON. The byte[] constructor then reads them back as null.
            jsonObject.put("type", this.type);
            jsonObject.put("password", this.password);
            jsonObject.put("img", this.img);
            jsonObject.put("desc", this.desc);
            jsonObject.put("icon", this.img);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The exception is swallowed, so the returned object holds whatever keys were put
            // before the failure.
            e.getMessage();
        }

        return jsonObject;
    }

    public byte[] encode() {
        // Stays null if the encoding step throws, which is the only way encode returns null.
        byte[] datas = null;
        JSONObject jsonObject = this.convertyToJsonObject();

        try {
            datas = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return datas;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getImg() {
        return this.img;
    }

    public String getPassword() {
        return this.password;
    }

    public String getType() {
        return this.type;
    }

    public double probabilityOfSend(int badLevel) {
        return 1.0D;
    }

    public double probabilityOfShow(int badLevel) {
        return 1.0D;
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

    // Must match the read order in RecommendContent(Parcel)
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.img);
        ParcelUtils.writeToParcel(dest, this.password);
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.desc);
        ParcelUtils.writeToParcel(dest, this.icon);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Uses optString with a null fallback, so an absent key leaves only that field null; the
     * other fields and common data are still read.
     */
    public RecommendContent(byte[] data) {
        String str = null;
        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        try {
            // Example: {"img":"a"} gives img "a" and null for password, type, desc and icon.
            JSONObject e = new JSONObject(str);
            this.setImg(e.optString("img", null));
            this.setPassword(e.optString("password", null));
            this.setType(e.optString("type", null));
            this.setDesc(e.optString("desc", null));
            this.setIcon(e.optString("icon", null));
            this.readCommonDataFromJson(e);
        } catch (JSONException ex) {
            // If parsing fails at this line, no setter runs and all five fields stay null.
            ex.printStackTrace();
        }

    }

    public RecommendContent(Parcel in) {
        this.setImg(ParcelUtils.readFromParcel(in));
        this.setPassword(ParcelUtils.readFromParcel(in));
        this.setType(ParcelUtils.readFromParcel(in));
        this.setDesc(ParcelUtils.readFromParcel(in));
        this.setIcon(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor, and
     * to allocate typed arrays of the requested size.
     */
    public static final Parcelable.Creator<RecommendContent> CREATOR = new Parcelable.Creator<RecommendContent>() {
        public RecommendContent createFromParcel(Parcel source) {
            return new RecommendContent(source);
        }

        public RecommendContent[] newArray(int size) {
            return new RecommendContent[size];
        }
    };
}
