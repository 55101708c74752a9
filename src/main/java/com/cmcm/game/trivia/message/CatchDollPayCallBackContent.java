/*
 * Carries an order number and an integer order status as instant-messaging content, registered
 * under the tag on the class. The two fields travel by two routes. encode and the byte-array
 * constructor turn them into and back from UTF-8 JSON under the keys order_no and order_status.
 * writeToParcel and the Parcel constructor pack them into an Android Parcel. Each route then adds
 * the common data handled by BaseContent, so both sides of a route must use the same keys and the
 * same order.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.kit.im.message.creator.CatchDollPayCallBackContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livegamewawapayresult", flag = 3)
public class CatchDollPayCallBackContent extends BaseContent {

    public String order_no;
    public int order_status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor: the string first, then
        // the int, then the common block. Otherwise every later value is read into the wrong
        // place.
        ParcelUtils.writeToParcel(dest, order_no);
        ParcelUtils.writeToParcel(dest, order_status);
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
        try {
            jsonObject.put("order_no", order_no);
            jsonObject.put("order_status", order_status);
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

    public String getOrderId() {
        return order_no;
    }

    public int getOrderStatus() {
        return order_status;
    }

    public void setOrderId(String id) {
        this.order_no = id;
    }

    public void setOrderStatus(int status) {
        this.order_status = status;
    }

    @Override
    public String toString() {
        return "CatchDollPayCallBackContent  order_no:" + order_no + " order_status" + order_status;
    }

    public static final Parcelable.Creator<CatchDollPayCallBackContent> CREATOR
            = new CatchDollPayCallBackContentCreator();

    public CatchDollPayCallBackContent(byte[] data){
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // If parsing fails, the error is only logged and both fields keep their defaults, null
            // and 0. A missing order_status reads as 0, and a missing order_no reads as an empty
            // string, which is optString's default.
            JSONObject jsonObject = new JSONObject(jsonStr);
            order_status = jsonObject.optInt("order_status", 0);
            order_no = jsonObject.optString("order_no");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public CatchDollPayCallBackContent(Parcel in){
        order_no = ParcelUtils.readFromParcel(in);
        order_status = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    public CatchDollPayCallBackContent(){
    }
}
