/*
 * Message content with no fields of its own, registered under the game-over tag. Its JSON and
 * Parcel forms hold only the common data handled by the base class. encode writes that data into a
 * fresh JSON object as UTF-8 bytes and the byte[] constructor reads it back; writeToParcel and the
 * Parcel constructor pair the same way.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.game.trivia.parcel.creator.TriviaGameEndContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviagameover", flag = 3)
public class TriviaGameEndContent extends BaseContent {
    public static final Parcelable.Creator<TriviaGameEndContent> CREATOR = new TriviaGameEndContentCreator();

    public TriviaGameEndContent() {
    }

    /**
     * 将数据根据协议，转换成字节传输
     *
     * @return 二进制数据
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        writeCommonDataToJson(jsonObject);
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is returned only if UTF-8 is reported unsupported.
        return null;
    }

    /**
     * 创建对象解析二进制数据，转换成java对象
     *
     * @param data byte[]数据
     */
    public TriviaGameEndContent(byte[] data) {
        String str = null;
        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A parse failure is only logged, leaving the common data unread.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaGameEndContent(Parcel parcel) {
        // Must mirror writeToParcel, which writes only the common data.
        readCommonDataFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writeCommonDataToParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int flags) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int flags) {
        // Both probabilities are fixed at 1.0.
        return 1.0D;
    }
}
