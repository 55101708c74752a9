package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live-room message: PK surprise notice, shown in the marquee. Its fields are read by no caller, so the JSON body is kept whole
 * (and re-encoded as received) next to the common data.
 */
@MessageTag(value = "app:livepksurprisemsg", flag = 3)
public class RendaBexSurpriseContent extends BaseContent {
    public static final Parcelable.Creator<RendaBexSurpriseContent> CREATOR = new Parcelable.Creator<RendaBexSurpriseContent>() {
        @Override public RendaBexSurpriseContent createFromParcel(Parcel source) {
            return new RendaBexSurpriseContent(source);
        }

        @Override public RendaBexSurpriseContent[] newArray(int size) {
            return new RendaBexSurpriseContent[size];
        }
    };

    private String body;

    public RendaBexSurpriseContent(byte[] data) {
        try {
            body = new String(data, "UTF-8");
            readCommonDataFromJson(new JSONObject(body));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.getMessage();
        }
    }

    public RendaBexSurpriseContent(Parcel in) {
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

    /** The notice text the marquee shows (the body's "desc"). */
    public SpannableString getSpannableString() {
        return new SpannableString(getBody().optString("desc"));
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
