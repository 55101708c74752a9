/*
 * Carries a praise count update: a count, the sender's name and logo, an int flag stored as
 * nBozhuMe, and an id. encode and the byte[] constructor form the JSON round trip under the short
 * keys logo, name, count, bozhume and id. writeToParcel, the Parcel constructor and CREATOR form
 * the parcel round trip. Each path handles the base class's common data after the own fields.
 * Sending is allowed at every bad level, but showing is allowed only at a bad level of 0 or less.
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

@MessageTag(flag = 16, value = "app:praisecountmsgcontent")
public class PraiseCountMsgContent extends BaseContent {
    private int ccount;
    /**
     * These "" defaults survive only when a constructor does not reach its setter, for example
     * when the byte[] constructor fails to parse. Every other path overwrites them, possibly with
     * null.
     */
    private String sLogo = "";
    private String sMyName = "";
    private int nBozhuMe = 0;
    private String sId;

    public int describeContents() {
        return 0;
    }

    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("logo", this.sLogo);
            jsonObject.put("name", this.sMyName);
            jsonObject.put("count", this.ccount);
            // The key "bozhume" carries the field nBozhuMe, which getIsbozhu and setIsbozhu read
            // and write under a third name.
            jsonObject.put("bozhume", this.nBozhuMe);
            jsonObject.put("id", this.sId);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCount() {
        return this.ccount;
    }

    public String getId() {
        return this.sId;
    }

    public int getIsbozhu() {
        return this.nBozhuMe;
    }

    public String getLogo() {
        return this.sLogo;
    }

    public String getName() {
        return this.sMyName;
    }

    public double probabilityOfSend(int badLevel) {
        return 1.0D;
    }

    public double probabilityOfShow(int badLevel) {
        // Example: badLevel 0 or any negative value gives 1.0 (shown), while badLevel 1 or more
        // gives 0.0 (hidden).
        return badLevel > 0 ? 0.0D : 1.0D;
    }

    public void setCount(int count) {
        this.ccount = count;
    }

    public void setId(String id) {
        this.sId = id;
    }

    public void setIsbozhu(int isbozhu) {
        this.nBozhuMe = isbozhu;
    }

    public void setLogo(String mylogo) {
        this.sLogo = mylogo;
    }

    public void setName(String myname) {
        this.sMyName = myname;
    }

    /**
     * The write order is logo, name, count, flag, id, then common data, and it must match the
     * Parcel constructor read for read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.ccount));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.nBozhuMe));
        ParcelUtils.writeToParcel(dest, this.sId);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * The parameters take name before logo, the reverse of the JSON and Parcel field order, so
     * callers must pass them in this order.
     */
    public PraiseCountMsgContent(String name, String logo, int count, int bozhume, String id) {
        this.sMyName = name;
        this.sLogo = logo;
        this.ccount = count;
        this.nBozhuMe = bozhume;
        this.sId = id;
    }

    public PraiseCountMsgContent(byte[] data) {
        String str = null;

        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        try {
            JSONObject e = new JSONObject(str);
            this.setLogo(e.optString("logo"));
            this.setName(e.optString("name"));
            this.setCount(e.optInt("count"));
            this.setIsbozhu(e.optInt("bozhume"));
            this.setId(e.optString("id"));
            this.readCommonDataFromJson(e);
        } catch (JSONException ex) {
            // If parsing fails at the start, logo and name keep "", count and the flag stay 0, and
            // id stays null. Any setter already run keeps its value.
            ex.getMessage();
        }

    }

    public PraiseCountMsgContent(Parcel in) {
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setCount(ParcelUtils.readIntFromParcel(in));
        this.setIsbozhu(ParcelUtils.readIntFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<PraiseCountMsgContent> CREATOR = new Parcelable.Creator<PraiseCountMsgContent>() {
        public PraiseCountMsgContent createFromParcel(Parcel source) {
            return new PraiseCountMsgContent(source);
        }

        public PraiseCountMsgContent[] newArray(int size) {
            return new PraiseCountMsgContent[size];
        }
    };
}
