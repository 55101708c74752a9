/*
 * Carries one integer, effect, as a chat message payload tagged for the messaging library, and
 * converts it two ways: to and from UTF-8 JSON bytes through encode and the byte array
 * constructor, and to and from an Android Parcel through writeToParcel and the Parcel constructor
 * reached via CREATOR. In both formats effect is written before the shared data the base class
 * adds, and the Parcel reader must consume values in exactly that order.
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

@MessageTag(value = "app:bagchestmsg", flag = 3)
public class CardChestMsgContent extends BaseContent {
    public static final int CHEST_TYPE_COIN = 500;
    public static final int CHEST_TYPE_EXP  = 502;
    public static final int CHEST_TYPE_GIFT = 503;
    public static final int CHEST_TYPE_STAR = 501;

    public static final Parcelable.Creator<CardChestMsgContent> CREATOR = new Parcelable.Creator<CardChestMsgContent>() {
        @Override
        public CardChestMsgContent createFromParcel(Parcel parcel) {
            return new CardChestMsgContent(parcel);
        }

        @Override
        public CardChestMsgContent[] newArray(int size) {
            return new CardChestMsgContent[size];
        }
    };
    private int effect;

    public CardChestMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("effect", this.effect);
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getEffect() {
        return this.effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.effect));
        this.writeCommonDataToParcel(parcel);
    }

    public CardChestMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // If the text is not a JSON object this constructor throws, the exception is swallowed
            // below, and effect stays 0 with no shared data read.
            JSONObject json = new JSONObject(jsonStr);
            // optInt yields 0 when the key is absent or not numeric, so a payload without effect
            // decodes as effect 0.
            this.effect = json.optInt("effect");
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    public CardChestMsgContent(Parcel parcel) {
        // Reads in the order writeToParcel wrote: effect first, then the shared data.
        this.effect = ParcelUtils.readIntFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfSend(int index) {
        // The index argument is ignored; send and show probabilities are 1 for every index.
        return 1.0f;
    }

    @Override
    public double probabilityOfShow(int index) {
        return 1.0f;
    }
}
