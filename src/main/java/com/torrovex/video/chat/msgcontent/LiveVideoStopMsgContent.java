/*
 * Carries a stream-stopped notice with a logo, a name, a message and a stopType code, converting
 * between constructor arguments, UTF-8 JSON bytes and a Parcel. The byte[] constructor and encode
 * share the keys logo, name, message and stopType. The Parcel constructor reads in the order
 * writeToParcel writes. Both forms add the base class's common data last. Both probability methods
 * return 1.0 for every style.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主播停止直播的消息。
 */
@MessageTag(value = "app:livevideostopmsgcontent", flag = 3)
public class LiveVideoStopMsgContent extends BaseContent {

    public static final Parcelable.Creator<LiveVideoStopMsgContent> CREATOR = new Parcelable.Creator<LiveVideoStopMsgContent>() {

        @Override
        public LiveVideoStopMsgContent createFromParcel(Parcel parcel) {
            return new LiveVideoStopMsgContent(parcel);
        }

        @Override
        public LiveVideoStopMsgContent[] newArray(int size) {
            return new LiveVideoStopMsgContent[size];
        }
    };

    /**
     * Text fields default to empty strings and stopType to 0, and these values remain if the JSON
     * fails to parse.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sMessage = "";
    private int stopType = 0;

    /**
     * Arguments come as name, logo, message, stopType, unlike the logo-first order used by the
     * JSON and Parcel forms, so positional calls must follow this signature.
     */
    public LiveVideoStopMsgContent(String sMyName, String sLogo, String sMessage, int stopType) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sMessage = sMessage;
        this.stopType = stopType;
    }

    public LiveVideoStopMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString without a fallback returns an empty string for a missing key, and optInt
            // returns 0, so a partial document still yields an object with no null text.
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setMessage(jsonObject.optString("message"));
            this.stopType = jsonObject.optInt("stopType");
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Must stay in step with writeToParcel: logo, name, message, stopType, then common data.
     */
    public LiveVideoStopMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        stopType = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int style) {
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int style) {
        return 1.0d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sMessage);
        ParcelUtils.writeToParcel(dest, stopType);
        writeCommonDataToParcel(dest);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logo", sLogo);
            // sMyName is written under the key name, which the byte[] constructor reads back
            // through setName.
            jsonObject.put("name", sMyName);
            jsonObject.put("message", sMessage);
            jsonObject.put("stopType", stopType);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public String getsMessage() {
        return sMessage;
    }

    public void setLogo(String logo) {
        sLogo = logo;
    }

    public void setMessage(String message) {
        sMessage = message;
    }

    public void setName(String myname) {
        sMyName = myname;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public int getStopType() {
        return stopType;
    }
}
