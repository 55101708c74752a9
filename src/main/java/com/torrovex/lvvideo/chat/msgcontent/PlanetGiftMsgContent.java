/*
 * Carries a planet-gift chat message made of a user id, a current life value and two gold amounts,
 * and turns it into either a UTF-8 JSON payload or an Android Parcel. encode and the byte[]
 * constructor form one round trip, and writeToParcel and the Parcel constructor form the other.
 * Each pair must agree on keys or field order. Both paths put the BaseContent common data after
 * the class's own fields.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livechat.message.parcel.content.creator.PlanetGiftMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:planetgiftmsgcontent")
public class PlanetGiftMsgContent extends BaseContent {

    public static final Parcelable.Creator<PlanetGiftMsgContent> CREATOR = new PlanetGiftMsgContentCreator();

    public String sUid;
    public int curLife;
    public int topOneGold;
    public int myGold;



    /**
     * Returns 1 for every dwLevel, so this message's send and show chances do not depend on level;
     * PraiseMsgContent scales its send chance instead.
     */
    @Override
    public double probabilityOfSend(int dwLevel) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int dwLevel) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject admireJson = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null sUid is left out here and the
            // byte[] constructor reads it back as an empty string.
            admireJson.put("sUid", this.sUid);
            admireJson.put("curLife", this.curLife);
            // topOneGold is written under the key topOneGap. The byte[] constructor tries
            // topOneGold first and then topOneGap, so payloads from encode still decode.
            admireJson.put("topOneGap", this.topOneGold);
            admireJson.put("myGold", this.myGold);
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

    public PlanetGiftMsgContent() {

    }

    public int getCurLife() {
        return curLife;
    }

    public int getMyGold() {
        return myGold;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    public String getsUid() {
        return sUid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is sUid, curLife, topOneGold, myGold, then common data. The Parcel
        // constructor reads in exactly this order, so a change to one needs the same change to the
        // other.
        ParcelUtils.writeToParcel(dest, this.sUid);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, topOneGold);
        ParcelUtils.writeToParcel(dest, myGold);
        writeCommonDataToParcel(dest);
    }


    public PlanetGiftMsgContent(byte[] data){
        String jstr = null;
        try {
            jstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jo = new JSONObject(jstr);
            // optString gives an empty string and optInt gives 0 when a key is missing.
            this.sUid = jo.optString("sUid");
            this.curLife = jo.optInt("curLife");
            // For example, {"topOneGap":5} yields 5, {"topOneGold":7,"topOneGap":5} yields 7, and
            // neither key yields 0.
            this.topOneGold = jo.optInt("topOneGold", jo.optInt("topOneGap", 0));
            this.myGold = jo.optInt("myGold", 0);

            readCommonDataFromJson(jo);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }
    public PlanetGiftMsgContent(Parcel in){
        this.sUid = ParcelUtils.readFromParcel(in);
        this.curLife = ParcelUtils.readIntFromParcel(in);
        this.topOneGold = ParcelUtils.readIntFromParcel(in);
        this.myGold = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

}
