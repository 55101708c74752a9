/*
 * Holds an instant-message payload with a single string field, arrayStr, which the messaging
 * library registers under the given tag. For network transport it is encoded as a UTF-8 JSON
 * object and decoded by the byte-array constructor. For passing between components it is written
 * to and read from a Parcel through ParcelUtils and the CREATOR.
 */
package com.app.user.bag.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:productinvalid", flag = 3)
public class BagProduceInvalidMsg extends BaseContent {

    private String arrayStr;

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null arrayStr is encoded
            // as an empty object and decodes back as an empty string.
            object.put("arrayStr", this.arrayStr);

        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding fails, in which case the caller receives null instead of
        // bytes.
        return null;
    }

    public BagProduceInvalidMsg() {

    }

    public String getArrayStr() {
        return this.arrayStr;
    }

    public void setArrayStr(String arrayStr) {
        this.arrayStr = arrayStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.arrayStr);
    }

    public BagProduceInvalidMsg(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject object = new JSONObject(jsonStr);
            // A missing key gives an empty string. If the bytes are not a JSON object, the
            // exception is swallowed and arrayStr stays null.
            this.arrayStr = object.optString("arrayStr", "");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public BagProduceInvalidMsg(Parcel in) {
        super();
        // Reads the single string that writeToParcel wrote, so both methods must keep the same
        // fields in the same order.
        this.arrayStr = ParcelUtils.readFromParcel(in);
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        // Both probability methods return 0 for every conversation type.
        return 0;
    }

    @Override
    public double probabilityOfSend(int conversationType) {
        return 0;
    }

    public static final Parcelable.Creator<BagProduceInvalidMsg> CREATOR = new Parcelable.Creator<BagProduceInvalidMsg>() {
        @Override
        public BagProduceInvalidMsg createFromParcel(Parcel source) {
            return new BagProduceInvalidMsg(source);
        }

        @Override
        public BagProduceInvalidMsg[] newArray(int size) {
            return new BagProduceInvalidMsg[size];
        }
    };
}
