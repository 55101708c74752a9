/*
 * Carries a string key and an integer type as instant-messaging content under the tag on the
 * class. encode and the byte-array constructor turn these two fields into and back from UTF-8
 * JSON. writeToParcel and the Parcel constructor pack them into a Parcel. Both routes place
 * BaseContent's common data after the two fields, so write and read must keep the same order and
 * keys. The two-argument constructor fills key and type directly.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.kit.im.message.creator.TriviaFreeReviveContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviafreerevive", flag = 3)
public class TriviaFreeReviveContent extends BaseContent {

    public static final int REVIVE_TYPE_ALL = 1;

    public String key;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the key string, then the type int, then the common data, and the Parcel
        // constructor must read them in exactly that order.
        ParcelUtils.writeToParcel(dest, key);
        ParcelUtils.writeToParcel(dest, type);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int style) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int style) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // If a put fails, the error is only logged and the JSON built so far is still encoded. A
        // null key leaves the key out entirely, because put removes the mapping for null. Null is
        // returned only if the UTF-8 conversion throws.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("type", type);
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
        // The type is printed inside quotes although it is an int; key abc with type 1 prints as
        // key=abc, type='1'.
        return "TriviaGameReviveMessage{" +
               "key=" + key +
               ", type='" + type + '\'' +
               '}';
    }

    public static final Parcelable.Creator<TriviaFreeReviveContent> CREATOR = new TriviaFreeReviveContentCreator();

    public TriviaFreeReviveContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key reads as an empty string and a missing type as 0. If the JSON fails to
            // parse, the error is only logged, and key stays null while type stays 0.
            key = jsonObject.optString("key","");
            type = jsonObject.optInt("type", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaFreeReviveContent(Parcel in) {
        this.key = ParcelUtils.readFromParcel(in);
        this.type = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * Sets only the two fields and does no work on BaseContent's common data.
     */
    public TriviaFreeReviveContent(String key, int type){
        this.key = key;
        this.type = type;
    }

    public TriviaFreeReviveContent(){
    }
}
