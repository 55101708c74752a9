/*
 * Content that has no fields of its own: every serialization route writes and reads only
 * BaseContent's common data. encode wraps that data in a JSON object, and the byte-array
 * constructor parses it back. writeToParcel and the Parcel constructor pass the Parcel straight to
 * the shared helpers.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.kit.im.message.creator.TriviaGameEndContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviagameover", flag = 3)
public class TriviaGameEndContent extends BaseContent {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        JSONObject jsonObject = new JSONObject();
        // This call sits outside any try block, so it throws no checked JSONException. Only the
        // UTF-8 conversion is guarded, and it returns null if that conversion throws.
        writeCommonDataToJson(jsonObject);
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }



    public static final Parcelable.Creator<TriviaGameEndContent> CREATOR = new TriviaGameEndContentCreator();

    public TriviaGameEndContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // If parsing fails, the error is only logged and the common data is not read.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaGameEndContent(Parcel in) {
        readCommonDataFromParcel(in);
    }

    public TriviaGameEndContent() {
    }
}
