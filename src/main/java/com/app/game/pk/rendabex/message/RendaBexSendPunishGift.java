package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live-room message: PK punish gift sent to the losing side. Its fields are read by no caller, so the JSON body is kept whole
 * (and re-encoded as received) next to the common data.
 */
@MessageTag(value = "app:livepksendpunishgift", flag = 3)
public class RendaBexSendPunishGift extends BaseContent {
    public static final Parcelable.Creator<RendaBexSendPunishGift> CREATOR = new Parcelable.Creator<RendaBexSendPunishGift>() {
        @Override public RendaBexSendPunishGift createFromParcel(Parcel source) {
            return new RendaBexSendPunishGift(source);
        }

        @Override public RendaBexSendPunishGift[] newArray(int size) {
            return new RendaBexSendPunishGift[size];
        }
    };

    private String body;

    public RendaBexSendPunishGift(byte[] data) {
        try {
            body = new String(data, "UTF-8");
            readCommonDataFromJson(new JSONObject(body));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.getMessage();
        }
    }

    public RendaBexSendPunishGift(Parcel in) {
        body = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public JSONObject getBody() {
        try {
            return body == null ? new JSONObject() : new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBody();
        writeCommonDataToJson(json);
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, body);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfSend(int roomType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int roomType) {
        return 1;
    }
}
