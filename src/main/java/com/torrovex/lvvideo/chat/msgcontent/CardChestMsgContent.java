/*
 * Carries a single int effect as chat message content. It travels under the JSON key "effect" in
 * the UTF-8 bytes from encode, which the byte[] constructor reads back. In a Parcel it goes ahead
 * of the BaseContent common data. The send and show probabilities are both fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.CardChestMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:bagchestmsg", flag = 0x3)
public class CardChestMsgContent extends BaseContent {

    public static final int CHEST_TYPE_COIN = 500;
    public static final int CHEST_TYPE_STAR = 501;
    public static final int CHEST_TYPE_EXP  = 502;
    public static final int CHEST_TYPE_GIFT = 503;

    public static final Parcelable.Creator<CardChestMsgContent> CREATOR = new CardChestMsgContentCreator();

    public int effect;

    public CardChestMsgContent() {
    }

    /**
     * A missing "effect" key yields 0 through optInt. A JSONException is logged, and effect stays
     * 0.
     */
    public CardChestMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.effect = json.optInt("effect");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public CardChestMsgContent(Parcel source) {
        this.effect = ParcelUtils.readIntFromParcel(source);
        this.readCommonDataFromParcel(source);
    }

    /**
     * If a put fails, the error is logged and the partial object is still serialized. Null comes
     * back only when UTF-8 is unsupported.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("effect", this.effect);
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

    public int getEffect() { return effect; }

    public void setEffect(int effect) { this.effect = effect; }

    @Override
    public double probabilityOfSend(int globalId) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int statid) {
        return 1;
    }

    /**
     * Writes effect first and the common data second, which is the order the Parcel constructor
     * reads them in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.effect);
        writeCommonDataToParcel(dest);
    }
}
