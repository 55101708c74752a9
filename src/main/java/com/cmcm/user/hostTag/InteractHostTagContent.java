/*
 * Converts a host-tag chat message between its fields, a UTF-8 JSON payload and an Android Parcel.
 * The byte[] constructor and encode mirror each other over the same six keys. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Both pairs handle the
 * BaseContent common data last, so a new field has to be added at the same position on both sides
 * of each pair. CREATOR, built by InteractHostTagContentCreator, is the Parcelable entry point.
 */
package com.cmcm.user.hostTag;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import im.parcel.message.creator.InteractHostTagContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this content class with the Rong IM library under this message type string.
 */
@MessageTag(value = "app:chathosttagmsgcontent", flag = 3)
public class InteractHostTagContent extends BaseContent {

    public static final Parcelable.Creator<InteractHostTagContent> CREATOR = new InteractHostTagContentCreator();

    public String tagmsg;
    public String logo;
    public String name;
    public String vid;
    public String uid;
    public int verify_type;
    /**
     * Only its setter changes this field. Neither encode, the byte[] constructor nor the parcel
     * methods carry it, so it is false again after either round trip.
     */
    public boolean isShowButton;

    public boolean getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(boolean showButton) { isShowButton = showButton; }

    public int getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(int verify_type) { this.verify_type = verify_type;}

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagmsg() {
        return tagmsg;
    }

    public void setTagmsg(String tagmsg) {
        this.tagmsg = tagmsg;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public InteractHostTagContent(String tagmsg, String logo, String name,String uid,String vid,int verify_type) {
        this.tagmsg = tagmsg;
        this.logo = logo;
        this.name = name;
        this.uid = uid;
        this.vid = vid;
        this.verify_type = verify_type;
    }

    public InteractHostTagContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Do Nothing
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing keys fall back to empty strings, and verify_type falls back to 0, so a
            // payload with only some keys still leaves every string field non-null.
            tagmsg = jsonObj.optString("tagmsg", "");
            logo = jsonObj.optString("logo", "");
            name = jsonObj.optString("name", "");
            uid = jsonObj.optString("uid", "");
            vid = jsonObj.optString("vid", "");
            verify_type = jsonObj.optInt("verify_type", 0);

            // Common BaseContent data is read after this class's own fields, matching encode,
            // which writes it after them.
            readCommonDataFromJson(jsonObj);
        }
        catch (JSONException e) {
            // A malformed payload is only logged. Fields parsed before the failure keep their
            // values, and the rest stay null or 0.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject _json = new JSONObject();
        try {
            _json.put("tagmsg", tagmsg);
            _json.put("logo", logo);
            _json.put("name", name);
            _json.put("uid", uid);
            _json.put("vid", vid);
            _json.put("verify_type", verify_type);

            writeCommonDataToJson(_json);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Returns null only if UTF-8 is unsupported. A JSONException above still yields
            // whatever keys were put before it.
            return _json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, tagmsg);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, vid);
        // This order must match the Parcel constructor exactly: five strings, then verify_type,
        // then the common data.
        ParcelUtils.writeToParcel(dest, verify_type);

        writeCommonDataToParcel(dest);
    }

    public InteractHostTagContent(Parcel in) {
        tagmsg = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        vid = ParcelUtils.readFromParcel(in);
        verify_type = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int userPrivilegeLevel) {
        // Returns 1 for every privilege level, and probabilityOfShow does the same.
        return 1;
    }

    @Override
    public double probabilityOfShow(int privilege) {
        return 1;
    }
}
