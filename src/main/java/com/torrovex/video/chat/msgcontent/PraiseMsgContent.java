/*
 * Carries a praise event: a count, the sender's name and logo, an int colour, an int "first"
 * marker and an id. encode and the byte[] constructor form the JSON round trip under the keys
 * logo, name, count, color, first and id. writeToParcel, the Parcel constructor and CREATOR form
 * the parcel round trip, with the base class's common data handled last on each path.
 * probabilityOfSend scales with the bad level, while probabilityOfShow allows display only at a
 * bad level of 0 or less.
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
    flag = 16,
    value = "app:praisemsgcontent"
)
public class PraiseMsgContent extends BaseContent {
    private int ccount;
    private String sLogo = "";
    private String sMyName = "";
    private int color;
    private int isFirst;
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
            jsonObject.put("color", this.color);
            // The field isFirst goes out under the key "first", and the byte[] constructor reads
            // it back through setFirst.
            jsonObject.put("first", this.isFirst);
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

    public int getColor() {
        return this.color;
    }

    public int getCount() {
        return this.ccount;
    }

    public int getFirst() {
        return this.isFirst;
    }

    public String getId() {
        return this.sId;
    }

    public String getLogo() {
        return this.sLogo;
    }

    public String getName() {
        return this.sMyName;
    }

    public double probabilityOfSend(int badLevel) {
        // The value depends on badLevel: 0 or below returns 1.0. Otherwise the base is badLevel /
        // 10000, quartered below 10000. Examples: 400 gives 0.04 / 4 = 0.01, 9999 gives about
        // 0.25, 10000 gives 1.0 with no division, and 20000 gives 2.0.
        double sendProb = 0.0D;
        if (badLevel <= 0) {
            sendProb = 1.0D;
        } else {
            sendProb = (double)badLevel * 1.0E-4D;
            if (badLevel < 10000) {
                sendProb /= 4.0D;
            }
        }

        return sendProb;
    }

    public double probabilityOfShow(int badLevel) {
        // Any positive badLevel hides the message (0.0), while 0 or a negative value shows it
        // (1.0).
        return badLevel > 0 ? 0.0D : 1.0D;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.ccount = count;
    }

    public void setFirst(int first) {
        this.isFirst = first;
    }

    public void setId(String id) {
        this.sId = id;
    }

    public void setLogo(String mylogo) {
        this.sLogo = mylogo;
    }

    public void setName(String myname) {
        this.sMyName = myname;
    }

    /**
     * Six own values are written in the order logo, name, count, color, first, id, and the Parcel
     * constructor must read them in that same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.ccount));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.color));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.isFirst));
        ParcelUtils.writeToParcel(dest, this.sId);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * The parameters take name before logo, unlike the JSON and Parcel order, and color comes
     * before first.
     */
    public PraiseMsgContent(String name, String logo, int count, int color, int first, String id) {
        this.sMyName = name;
        this.sLogo = logo;
        this.ccount = count;
        this.color = color;
        this.isFirst = first;
        this.sId = id;
    }

    public PraiseMsgContent(byte[] data) {
        String str = null;

        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        try {
            // Absent keys give "" for the strings and 0 for the ints, because optString and optInt
            // are used without fallbacks.
            JSONObject e = new JSONObject(str);
            this.setLogo(e.optString("logo"));
            this.setName(e.optString("name"));
            this.setCount(e.optInt("count"));
            this.setColor(e.optInt("color"));
            this.setFirst(e.optInt("first"));
            this.setId(e.optString("id"));
            this.readCommonDataFromJson(e);
        } catch (JSONException ex) {
            // The exception is swallowed. If parsing fails outright, the "" defaults for logo and
            // name remain, the ints stay 0 and id stays null.
            ex.getMessage();
        }

    }

    public PraiseMsgContent(Parcel in) {
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setCount(ParcelUtils.readIntFromParcel(in));
        this.setColor(ParcelUtils.readIntFromParcel(in));
        this.setFirst(ParcelUtils.readIntFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<PraiseMsgContent> CREATOR = new Parcelable.Creator<PraiseMsgContent>() {
        public PraiseMsgContent createFromParcel(Parcel source) {
            return new PraiseMsgContent(source);
        }

        public PraiseMsgContent[] newArray(int size) {
            return new PraiseMsgContent[size];
        }
    };
}
