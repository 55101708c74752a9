/*
 * Message content carrying a string key and an integer type, registered under its own message tag.
 * It round-trips through UTF-8 JSON (encode and the byte[] constructor, keys "key" and "type") and
 * through a Parcel (writeToParcel and the Parcel constructor). The base class's common data is
 * written and read last in each path.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.game.trivia.parcel.creator.TriviaFreeReviveContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviafreerevive", flag = 3)
public class TriviaFreeReviveContent extends BaseContent {
    public static final Parcelable.Creator<TriviaFreeReviveContent> CREATOR = new TriviaFreeReviveContentCreator();

    public String key;
    public int type;

    /**
     * The only named type value; type decodes to 0 when the JSON lacks it.
     */
    public static final int REVIVE_TYPE_ALL = 1;    // 所有人复活

    public TriviaFreeReviveContent() {
    }

    /**
     * Constructor for building an outgoing message before encode() is called.
     */
    public TriviaFreeReviveContent(String key, int type) {
        this.key = key;
        this.type = type;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("type", type);
            // A JSONException here is only logged, and the partly filled object is still encoded.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is returned only if UTF-8 is reported unsupported.
        return null;
    }

    public TriviaFreeReviveContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonParser = new JSONObject(jsonStr);
            // A missing key decodes to the empty string and a missing type to 0; on a parse error
            // both keep their defaults.
            key = jsonParser.optString("key", "");
            type = jsonParser.optInt("type", 0);
            readCommonDataFromJson(jsonParser);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaFreeReviveContent(Parcel parcel) {
        // Read order (key, type, common data) must match writeToParcel exactly.
        key = ParcelUtils.readFromParcel(parcel);
        type = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TriviaGameReviveMessage{" +
                "key=" + key +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, key);
        ParcelUtils.writeToParcel(parcel, type);
        writeCommonDataToParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int flags) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int flags) {
        // Show and send probabilities are always 1.0, whatever flags is passed.
        return 1.0D;
    }
}
