/*
 * Carries a single like message: the sender's name and logo, a count, a color value, a first-like
 * flag, and an id. The message can travel as UTF-8 JSON through encode and the byte[] constructor,
 * or as a Parcel through writeToParcel and the Parcel constructor. In both forms the BaseContent
 * common data comes last. Send probability grows with dwLevel. Show probability is 1 only for
 * non-positive levels.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livechat.message.parcel.content.creator.PraiseMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 16, value = "app:praisemsgcontent")
public class PraiseMsgContent extends BaseContent {
    public String sMyName = "";
    public String sLogo = "";
    public int ccount;
    public String sId;
    public int color;
    public int isFirst;
    public static final Parcelable.Creator<PraiseMsgContent> CREATOR = new PraiseMsgContentCreator();

    /**
     * scode is stored in sId. The other parameters map one to one onto the fields of the same
     * meaning.
     */
    public PraiseMsgContent(String sMyName, String sLogo, int ccount, int color, int isFirst, String scode) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.ccount = ccount;
        this.color = color;
        this.isFirst = isFirst;
        this.sId = scode;
    }

    /**
     * 把增量低于1万的消息丢掉四分之三
     */
    @Override
    public double probabilityOfSend(int dwLevel) {
        // Any dwLevel of 0 or below keeps r at 1. For a positive level, r starts as dwLevel times
        // 0.0001, so 5000 gives 0.5 before the quarter cut.
        double r = 1;
        if(dwLevel > 0) {
            r = dwLevel * 0.0001;

            // For example, 5000 gives 0.5 / 4 = 0.125. Exactly 10000 skips the cut and gives 1.0.
            // 20000 gives 2.0, which is above 1, because nothing caps r.
            if (dwLevel < 10000) {
                r = r / 4;
            }
        }
        return r;
    }

    @Override
    public double probabilityOfShow(int dwLevel) {
        // Level 0 or any negative level returns 1. Every positive level returns 0.
        if(dwLevel > 0)//只有普通观众的点赞消息才显示
        {
            return 0;
        }
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject admireJson = new JSONObject();
        try {
            // JSON keys are logo, name, count, color, first and id. isFirst goes out as first, and
            // the byte[] constructor reads these same keys.
            admireJson.put("logo", sLogo);
            admireJson.put("name", sMyName);
            admireJson.put("count", ccount);
            admireJson.put("color", color);
            admireJson.put("first", isFirst);
            admireJson.put("id", sId);
            writeCommonDataToJson(admireJson);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return admireJson.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public int getCount() {
        return ccount;
    }

    public void setCount(int count) {
        this.ccount = count;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFirst() {
        return isFirst;
    }

    public void setFirst(int first) {
        this.isFirst = first;
    }

    public String getId() {
        return sId;
    }

    public void setId(String id) {
        this.sId = id;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is logo, name, count, color, the first flag, id, then common data. The
        // Parcel constructor reads the same order.
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.ccount);
        ParcelUtils.writeToParcel(dest, this.color);
        ParcelUtils.writeToParcel(dest, this.isFirst);
        ParcelUtils.writeToParcel(dest, this.sId);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public PraiseMsgContent(byte[] data){
        String jstr = null;
        try {
            jstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jstr);
            // Values pass through the setters. A missing key gives an empty string for the strings
            // and 0 for count, color and first.
            this.setLogo(jo.optString("logo"));
            this.setName(jo.optString("name"));
            this.setCount(jo.optInt("count"));
            this.setColor(jo.optInt("color"));
            this.setFirst(jo.optInt("first"));
            this.setId(jo.optString("id"));

            readCommonDataFromJson(jo);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public PraiseMsgContent(Parcel in){

        // Mirrors writeToParcel: two strings, three ints, one string, then the common data.
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setCount(ParcelUtils.readIntFromParcel(in));
        this.setColor(ParcelUtils.readIntFromParcel(in));
        this.setFirst(ParcelUtils.readIntFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

}
