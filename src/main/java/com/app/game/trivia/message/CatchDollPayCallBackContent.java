/*
 * Message content carrying an order number and an integer order status, registered under its own
 * message tag. encode and the byte[] constructor mirror each other on the JSON keys "order_no" and
 * "order_status", with the base class's common data added to the same JSON object. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order, with the
 * common data last in both.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.game.trivia.parcel.creator.CatchDollPayCallBackContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livegamewawapayresult", flag = 3)
public class CatchDollPayCallBackContent extends BaseContent {

    public static final Parcelable.Creator<CatchDollPayCallBackContent> CREATOR = new CatchDollPayCallBackContentCreator();

    public String order_no;
    public int order_status;

    public CatchDollPayCallBackContent() {

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", order_no);
            jsonObject.put("order_status", order_status);
            // A JSONException anywhere in this block is only logged, so encoding still goes on and
            // returns whatever keys were put before the failure.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported, in which case callers get null instead of
        // bytes.
        return null;
    }

    public CatchDollPayCallBackContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonParser = new JSONObject(jsonStr);
            // Missing keys fall back: order_status to 0, and order_no to optString's default, the
            // empty string.
            order_status = jsonParser.optInt("order_status", 0);
            order_no = jsonParser.optString("order_no");
            readCommonDataFromJson(jsonParser);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public CatchDollPayCallBackContent(Parcel parcel) {
        // Read order must match writeToParcel (order_no, then order_status, then common data), or
        // every later value shifts.
        order_no = ParcelUtils.readFromParcel(parcel);
        order_status = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    public String getOrderId() {
        return order_no;
    }

    public int getOrderStatus() {
        return order_status;
    }

    public void setOrderId(String order_no) {
        this.order_no = order_no;
    }

    public void setOrderStatus(int order_status) {
        this.order_status = order_status;
    }

    @Override
    public String toString() {
        return "CatchDollPayCallBackContent "
                + " order_no:" + order_no
                + " order_status" + order_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, order_no);
        ParcelUtils.writeToParcel(parcel, order_status);
        writeCommonDataToParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int flags) {
        // Both probabilities are fixed at 1.0 whatever flags is passed.
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int flags) {
        return 1.0D;
    }

}
