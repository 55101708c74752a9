/*
 * Carries a live-video stop notice (a logo, a name, a message text and an int stop type) through
 * the chat message layer in two encodings. encode and the byte[] constructor form a JSON round
 * trip over UTF-8 bytes under the keys logo, name, message and stopType. writeToParcel and the
 * Parcel constructor form a parcel round trip in the fixed order logo, name, message, stopType.
 * Both pairs then call BaseContent's common-data helpers, and the parcel pair must keep that call
 * last on both sides.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.LiveVideoStopMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livevideostopmsgcontent", flag = 3)
public class LiveVideoStopMsgContent extends BaseContent {
    /**
     * These empty-string defaults are overwritten by every constructor; the four-argument one
     * stores its arguments as given, null included.
     */
    public String sLogo = "";
    public String sMyName = "";
    public String sMessage = "";
    public int stopType = 0;

    public LiveVideoStopMsgContent(String myName, String logo, String msg, int type) {
        sMyName = myName;
        sLogo = logo;
        sMessage = msg;
        stopType = type;
    }

    public LiveVideoStopMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so this catch does not fire in practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt do not throw for a missing key: an absent logo becomes "" and
            // an absent stopType becomes 0, so a payload of {} still yields a message with empty
            // texts and type 0.
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setMessage(jsonObject.optString("message"));
            stopType = jsonObject.optInt("stopType");

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Passing a null value to put removes the key instead of writing it. A message built
            // with a null logo therefore encodes without "logo" and decodes back to "".
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sMyName);
            jsonObject.put("message", sMessage);
            jsonObject.put("stopType", stopType);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding fails, which the platform's required-charset rule rules
        // out.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field by name to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<LiveVideoStopMsgContent> CREATOR = new LiveVideoStopMsgContentCreator();

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }

    public String getsMessage() {
        return sMessage;
    }

    public void setMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public LiveVideoStopMsgContent(Parcel parcel) // 还原
    {
        // Reads the four fields in the exact order writeToParcel writes them; reordering either
        // side shifts every later value, including the common data.
        setLogo(ParcelUtils.readFromParcel(parcel));
        setName(ParcelUtils.readFromParcel(parcel));
        setMessage(ParcelUtils.readFromParcel(parcel));
        setStopType(ParcelUtils.readIntFromParcel(parcel));

        readCommonDataFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getLogo());
        ParcelUtils.writeToParcel(dest, getName());
        ParcelUtils.writeToParcel(dest, getsMessage());
        ParcelUtils.writeToParcel(dest, getStopType());

        writeCommonDataToParcel(dest);
    }
}
