/*
 * Instant-message content tagged "app:productinvalid" that carries a single string, arrayStr. On
 * the wire it is UTF-8 JSON of the form {"arrayStr": ...}, and across processes it is one string
 * written with ParcelUtils. CREATOR rebuilds instances from a parcel, and both probability hooks
 * return 0 for any argument.
 */
package com.cmcm.user.bag.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import common.live.bag.message.parcel.BagProduceInvalidMsgCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:productinvalid", flag = 3)
public class BagProduceInvalidMsg extends BaseContent {
    public String arrayStr;

    public static final Parcelable.Creator<BagProduceInvalidMsg> CREATOR = new BagProduceInvalidMsgCreator();

    public BagProduceInvalidMsg() {
    }

    /**
     * UTF-8 is a charset every Java platform must support. A missing key yields "", while
     * malformed JSON leaves arrayStr null and logs the error.
     */
    public BagProduceInvalidMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            arrayStr = jsonObj.optString("arrayStr","");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must stay in step.
     */
    public BagProduceInvalidMsg(Parcel in) {
        arrayStr = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("arrayStr", arrayStr);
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

    @Override
    public double probabilityOfSend(int i) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 0;
    }

    public String getArrayStr() {
        return arrayStr;
    }

    public void setArrayStr(String arrayStr) {
        this.arrayStr = arrayStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, arrayStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
