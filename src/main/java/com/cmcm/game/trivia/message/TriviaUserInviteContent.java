/*
 * Carries a player's current life count as an IM message content tagged
 * app:livegametriviauserlife. encode writes current_life and the base common data into UTF-8 JSON,
 * and the byte[] constructor reads them back. writeToParcel and the Parcel constructor move the
 * same values, current_life first and the common data after it. Both the show and send
 * probabilities are fixed at 1.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.util.Log;

import app.trivia.im.message.creator.TriviaUserInviteContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//livegametriviauserlife
@MessageTag(value = "app:livegametriviauserlife", flag = 3)
public class TriviaUserInviteContent extends BaseContent {

    /**
     * Defaults to 0 and decodes to 0 when the key is missing, so an absent value reads the same as
     * zero lives.
     */
    public int current_life;

    public int getCurrent_life() {
        return current_life;
    }

    public void setCurrent_life(int current_life) {
        this.current_life = current_life;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        // A JSONException is only logged, and whatever was put before it is still encoded.
        try {
            json.put("current_life", current_life);

            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Encoded as UTF-8 to match the charset the byte[] constructor decodes with.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfShow(int userRole) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int runStatus) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads current_life first and then the common data, so this order
        // must match on both sides.
        ParcelUtils.writeToParcel(dest, current_life);
        writeCommonDataToParcel(dest);
    }

    public TriviaUserInviteContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // If parsing fails the exception is logged, current_life keeps its default 0 and the
            // common data is not read.
            JSONObject json = new JSONObject(jsonStr);
            current_life = json.optInt("current_life", 0);

            readCommonDataFromJson(json);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaUserInviteContent(Parcel p) {
        current_life = ParcelUtils.readIntFromParcel(p);
        readCommonDataFromParcel(p);

    }

    public TriviaUserInviteContent() {
        super();
    }

    public static final Creator<TriviaUserInviteContent> CREATOR = new TriviaUserInviteContentCreator();

    @Override
    public String toString() {
        // Only current_life is printed; the common data is left out.
        String content = "livegametriviauserlife ";
        content += " current_life:" + current_life;
        return content;
    }

}
