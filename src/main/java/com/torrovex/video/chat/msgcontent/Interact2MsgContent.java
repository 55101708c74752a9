/*
 * Describes one step of an interaction invitation between a host and a guest in a room, sent as an
 * IM message tagged "app:interact2msgcontent". The guestAgreed code carries the step, which the
 * is… predicates read back. Room type, solution, preview flag and identity travel alongside it.
 * All fields pass through two mirrored pairs: encode with the byte[] constructor for JSON, and
 * writeToParcel with the Parcel constructor for parcels. Each pair places the common BaseContent
 * data right after guestAgreed.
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

@MessageTag(value = "app:interact2msgcontent", flag = 3)
public class Interact2MsgContent extends BaseContent {

    /**
     * The preview flags are the strings "0" and "1", not booleans, and isPreviewing starts closed.
     */
    public static final String PREVIEW_CLOSE = "0";
    public static final String PREVIEW_OPEN = "1";

    private String roomId;

    private String hostUserId;

    private String hostHeadURL;

    private String hostNickName;
    private String guestUserId;
    /**
     * Defaults to -1, which makes isHostInvitation true. The values 1, 0 and 2 match the agreed,
     * refused and cancelled predicates, and any other value matches none of them.
     */
    private int    guestAgreed = -1;
    private int roomType = 0;
    private String isPreviewing = PREVIEW_CLOSE;
    private int solutionId;
    /**
     * The constructor never sets identity, so it stays 0 until setIdentity or decoding fills it.
     */
    private int identity;


    /**
     * Fills every field except isPreviewing and identity, which keep their defaults "0" and 0.
     */
    public Interact2MsgContent(String roomId, int roomType, int solutionId, String hostUserId, String hostNickName, String hostHeadUrl, String guestUserId, int guestAgreed) {
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadUrl;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = roomType;
        this.solutionId = solutionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, hostUserId);
        ParcelUtils.writeToParcel(dest, hostNickName);
        ParcelUtils.writeToParcel(dest, hostHeadURL);
        ParcelUtils.writeToParcel(dest, guestUserId);
        ParcelUtils.writeToParcel(dest, guestAgreed);
        writeCommonDataToParcel(dest);

        ParcelUtils.writeToParcel(dest, roomType);
        ParcelUtils.writeToParcel(dest, solutionId);
        ParcelUtils.writeToParcel(dest, isPreviewing);

        ParcelUtils.writeToParcel(dest, identity);
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("roomId", roomId);
            jsonObject.put("hostUserId", hostUserId);
            jsonObject.put("hostNickName", hostNickName);
            jsonObject.put("hostHeadURL", hostHeadURL);
            jsonObject.put("guestUserId", guestUserId);
            jsonObject.put("guestAgreed", guestAgreed);
            writeCommonDataToJson(jsonObject);


            jsonObject.put("roomType", roomType);
            // The solution id travels under the key "solution", not "solutionId", and the byte[]
            // constructor reads that same key.
            jsonObject.put("solution", solutionId);
            jsonObject.put("isPreviewing", isPreviewing);

            jsonObject.put("identity", identity);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            String apptoast = jsonObject.toString();

            return apptoast.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Parcelable.Creator<Interact2MsgContent> CREATOR = new Parcelable.Creator<Interact2MsgContent>() {

        @Override
        public Interact2MsgContent createFromParcel(Parcel source) {
            return new Interact2MsgContent(source);
        }

        @Override
        public Interact2MsgContent[] newArray(int size) {
            return new Interact2MsgContent[size];
        }
    };

    public Interact2MsgContent(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            // The defaults differ by field. Strings fall back to "" and guestAgreed to -1, so a
            // message without that key reads as a host invitation. roomType, solution and identity
            // fall back to 0, and isPreviewing to "0".
            roomId = jsonObject.optString("roomId", "");
            hostUserId = jsonObject.optString("hostUserId", "");
            hostNickName = jsonObject.optString("hostNickName", "");
            hostHeadURL = jsonObject.optString("hostHeadURL", "");
            guestUserId = jsonObject.optString("guestUserId", "");
            guestAgreed = jsonObject.optInt("guestAgreed", -1);
            readCommonDataFromJson(jsonObject);

            roomType = jsonObject.optInt("roomType", 0);
            solutionId = jsonObject.optInt("solution", 0);
            isPreviewing = jsonObject.optString("isPreviewing", PREVIEW_CLOSE);

            identity = jsonObject.optInt("identity");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public Interact2MsgContent(Parcel in) {

        // The reads follow the write order, so an extra or missing read would shift every later
        // field.
        roomId = ParcelUtils.readFromParcel(in);
        hostUserId = ParcelUtils.readFromParcel(in);
        hostNickName = ParcelUtils.readFromParcel(in);
        hostHeadURL = ParcelUtils.readFromParcel(in);
        guestUserId = ParcelUtils.readFromParcel(in);
        guestAgreed = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);

        roomType = ParcelUtils.readIntFromParcel(in);
        solutionId = ParcelUtils.readIntFromParcel(in);
        isPreviewing = ParcelUtils.readFromParcel(in);
        identity = ParcelUtils.readIntFromParcel(in);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getHostHeadURL() {
        return hostHeadURL;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    /**
     * For example, guestAgreed 1 makes isGuestAgreed true and the other three predicates false.
     */
    public boolean isHostInvitation() {
        return this.guestAgreed == -1;
    }

    public boolean isGuestAgreed() {
        return this.guestAgreed == 1;
    }

    public boolean isGuestRefused() {
        return this.guestAgreed == 0;
    }

    public boolean isHostCancelled() {
        return this.guestAgreed == 2;
    }

    public int getRoomType() { return roomType; }

    public int getSolutionId() { return solutionId; }

    public String getisPreviewing() {
        return isPreviewing;
    }

    /**
     * The setter accepts any string; nothing here limits it to PREVIEW_OPEN or PREVIEW_CLOSE.
     */
    public void setisPreviewing(String isPreviewing) {
        this.isPreviewing = isPreviewing;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
