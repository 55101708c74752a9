/*
 * Carries a message pairing a host (uid and name) with an admin (uid and name), plus a video id,
 * an int type and a super-admin flag. The JSON round trip (encode and the byte[] constructor) uses
 * wire keys that differ from the field names: tuid, name, userid, managername and videoid map to
 * hostUid, hostName, adminUid, adminName and videoId. The parcel round trip writes and reads the
 * same fields in one fixed order. Both round trips end with BaseContent's common-data helpers.
 * isSuper travels as the int 1 or 0 in both encodings rather than as a boolean.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.ManagerMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:managermsgcontent", flag = 3)
public class ManagerMsgContent extends BaseContent {

    /**
     * Leaves isSuper at its default false; the seven-argument overload is the one that sets it.
     */
    public ManagerMsgContent(String tUid, String tUserName, String userId, String userName, String videoId, int type) {
        this.hostUid = tUid;
        this.hostName = tUserName;
        this.adminUid = userId;
        this.adminName = userName;
        this.videoId = videoId;
        this.type = type;
    }

    public ManagerMsgContent(String tUid, String tUserName, String userId, String userName, String videoId,
                             boolean isSuper, int type) {
        // Delegates every shared field to the six-argument constructor, so the two overloads
        // assign them identically, then adds the flag.
        this(tUid, tUserName, userId, userName, videoId, type);
        this.isSuper = isSuper;
    }

    public ManagerMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            // UTF-8 is a required charset, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Missing keys fall back to "" for strings and 0 for type, so an empty object {}
            // decodes to blank ids and names, type 0 and isSuper false.
            setHostUid(jsonObject.optString("tuid"));
            setHostName(jsonObject.optString("name"));
            setAdminUid(jsonObject.optString("userid"));
            setAdminName(jsonObject.optString("managername"));
            setVideoId(jsonObject.optString("videoid"));
            setType(jsonObject.optInt("type"));
            // Only the int 1 counts as true: a payload with isSuper 2, or with the key missing
            // (read as 0), decodes as false.
            isSuper = jsonObject.optInt("isSuper") == 1;

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These keys must match the ones the byte[] constructor reads; for example, the host
            // name goes out as "name", not "hostName".
            jsonObject.put("tuid", hostUid);
            jsonObject.put("name", hostName);
            jsonObject.put("userid", adminUid);
            jsonObject.put("managername", adminName);
            jsonObject.put("videoid", videoId);
            jsonObject.put("type", type);
            // Written as 1 or 0 so that it satisfies the == 1 test on decode.
            jsonObject.put("isSuper", isSuper ? 1 : 0);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only when UTF-8 encoding fails.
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
     * The static CREATOR field that Android's Parcelable contract looks up to unparcel this type.
     */
    public static final Parcelable.Creator <ManagerMsgContent> CREATOR = new ManagerMsgContentCreator();

    /**
     * Declared after the methods, but instance initializers still run before any constructor body,
     * so these empty defaults are set first and then overwritten.
     */
    public String hostUid = "";
    public String hostName = "";
    public String adminUid = "";
    public String adminName = "";
    public String videoId = "";
    public int    type;
    // A super admin (as the manager API's isSuper).
    public boolean isSuper;

    public boolean getIsSuper() {
        return isSuper;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ManagerMsgContent(Parcel parcel){
        // The order must mirror writeToParcel exactly: five strings, the int type, isSuper,
        // then common data.
        setHostUid(ParcelUtils.readFromParcel(parcel));
        setHostName(ParcelUtils.readFromParcel(parcel));
        setAdminUid(ParcelUtils.readFromParcel(parcel));
        setAdminName(ParcelUtils.readFromParcel(parcel));
        setVideoId(ParcelUtils.readFromParcel(parcel));
        setType(ParcelUtils.readIntFromParcel(parcel));
        // Turns the 1/0 int written by writeToParcel back into the boolean.
        isSuper = ParcelUtils.readIntFromParcel(parcel) == 1;

        readCommonDataFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getHostUid());
        ParcelUtils.writeToParcel(dest, getHostName());
        ParcelUtils.writeToParcel(dest, getAdminUid());
        ParcelUtils.writeToParcel(dest, getAdminName());
        ParcelUtils.writeToParcel(dest, getVideoId());
        // type and isSuper are written straight from the fields and the rest through their
        // getters. Any reordering here must be matched in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, isSuper ? 1 : 0);

        writeCommonDataToParcel(dest);
    }
}
