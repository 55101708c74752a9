/*
 * Carries a like-count message: the sender's name and logo, a count, an integer flag stored in
 * nBozhuMe, and an id. The message can travel as UTF-8 JSON through encode and the byte[]
 * constructor, or as a Parcel through writeToParcel and the Parcel constructor. Both decoders fill
 * the fields through the setters. Send probability is fixed at 1. Show probability depends only on
 * whether dwLevel is positive.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livechat.message.parcel.content.creator.PraiseCountMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 16, value = "app:praisecountmsgcontent")
public class PraiseCountMsgContent extends BaseContent {
    /**
     * The "" defaults only hold until a constructor runs. Every constructor shown sets these
     * fields, and the JSON decoder writes "" for missing keys.
     */
    public String sMyName = "";
    public String sLogo = "";
    public int ccount;
    public String sId;
    public int nBozhuMe = 0;
    public static final Parcelable.Creator<PraiseCountMsgContent> CREATOR = new PraiseCountMsgContentCreator();

    /**
     * isbozhume is stored in nBozhuMe and scode is stored in sId.
     */
    public PraiseCountMsgContent(String sMyName, String sLogo, int ccount, int isbozhume, String scode) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.ccount = ccount;
        this.nBozhuMe = isbozhume;
        this.sId = scode;
    }

    @Override
    public double probabilityOfSend(int dwLevel) {
        return 1;
    }

    /**
     * Level 0 or any negative level returns 1. Level 1 and every higher level return 0.
     */
    @Override
    public double probabilityOfShow(int dwLevel) {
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
            // JSON uses the short keys logo, name, count, bozhume and id rather than the field
            // names, and the byte[] constructor reads the same keys. Changing a key here needs the
            // same change there.
            admireJson.put("logo", sLogo);
            admireJson.put("name", sMyName);
            admireJson.put("count", ccount);
            admireJson.put("bozhume", nBozhuMe);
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

    public int getIsbozhu() {
        return nBozhuMe;
    }

    public void setIsbozhu(int isbozhume) {
        this.nBozhuMe = isbozhume;
    }

    public String getId() {
        return sId;
    }

    public void setId(String id) {
        this.sId = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is logo first and then name, the reverse of the field declarations,
        // followed by count, the nBozhuMe flag, id and common data. The Parcel constructor mirrors
        // this order.
        ParcelUtils.writeToParcel(dest, this.sLogo);
        ParcelUtils.writeToParcel(dest, this.sMyName);
        ParcelUtils.writeToParcel(dest, this.ccount);
        ParcelUtils.writeToParcel(dest, this.nBozhuMe);
        ParcelUtils.writeToParcel(dest, this.sId);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public PraiseCountMsgContent(byte[] data){
        String jstr = null;
        try {
            jstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jstr);
            // Decoding goes through the setters, so any logic later added to a setter also runs on
            // every decoded message. Missing keys give an empty string or 0.
            this.setLogo(jo.optString("logo"));
            this.setName(jo.optString("name"));
            this.setCount(jo.optInt("count"));
            this.setIsbozhu(jo.optInt("bozhume"));
            this.setId(jo.optString("id"));

            readCommonDataFromJson(jo);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public PraiseCountMsgContent(Parcel in){
        // Reads logo, name, count, flag and id in the same order writeToParcel wrote them, and
        // then the common data.
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setCount(ParcelUtils.readIntFromParcel(in));
        this.setIsbozhu(ParcelUtils.readIntFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

}
