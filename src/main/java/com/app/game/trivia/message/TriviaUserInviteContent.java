/*
 * Holds a single current_life integer and moves it both as UTF-8 JSON and through Android parcels.
 * In every path current_life is handled first, and then the same JSON object or parcel is passed
 * to the matching BaseContent common-data helper.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message carrying the user's current life count.
 */
@MessageTag(value = "app:livegametriviauserlife", flag = 1 | 2)
public class TriviaUserInviteContent extends BaseContent {
    public TriviaUserInviteContent() {
    }

    @Override
    public double probabilityOfSend(int scene) {
        return 1d;
    }

    @Override
    public double probabilityOfShow(int scene) {
        return 1d;
    }


    /**
     * A missing current_life decodes as 0. A JSONException is logged, and readCommonDataFromJson
     * is then not called.
     */
    public TriviaUserInviteContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            current_life = jsonObj.optInt("current_life", 0);
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("current_life", current_life);
            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<TriviaUserInviteContent> CREATOR = new Creator<TriviaUserInviteContent>() {

        public TriviaUserInviteContent createFromParcel(Parcel source) {
            return new TriviaUserInviteContent(source);
        }

        public TriviaUserInviteContent[] newArray(int size) {
            return new TriviaUserInviteContent[size];
        }
    };

    /**
     * Has to read in the same order writeToParcel writes: the int first, then the common data.
     */
    public TriviaUserInviteContent(Parcel in) {
        current_life = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.current_life);
        writeCommonDataToParcel(dest);
    }

    @Override

    public int describeContents() {
        return 0;
    }


    public int getCurrent_life() {
        return current_life;
    }

    public void setCurrent_life(int current_life) {
        this.current_life = current_life;
    }

    /**
     * Public and also reachable through the getter and setter; it stays 0 until it is set or
     * decoded.
     */
    public
    int current_life;

    @Override
    public String toString() {
        return "livegametriviauserlife " +
                " current_life:" + current_life;
    }
}
