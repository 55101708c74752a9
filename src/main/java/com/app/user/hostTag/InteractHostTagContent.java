/*
 * A chat message content carrying a tag message plus a host's logo, name, uid, vid and
 * verify_type, registered with the messaging library under a fixed type string. It turns into
 * UTF-8 JSON bytes (encode) and back (byte[] constructor), and into an Android Parcel
 * (writeToParcel) and back (Parcel constructor via CREATOR). Each path handles its own fields
 * first and then the base class's common data, so both sides must keep the same order.
 * isShowButton is in neither form, so after decoding or unparceling it is false until set.
 */
package com.app.user.hostTag;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string is the message type on the wire, so sender and receiver must use the same one
 * for the byte[] constructor to be chosen.
 */
@MessageTag(value = "app:chathosttagmsgcontent", flag = 3)
public class InteractHostTagContent extends BaseContent {

    private String tagmsg;
    private String logo;
    private String name;
    private String uid;
    private String vid;
    private int verify_type;
    /**
     * Local display state only: encode and writeToParcel skip it.
     */
    private boolean isShowButton;


    /**
     * Builds an outgoing message; common base data is left as the base class sets it, and
     * isShowButton starts false.
     */
    public InteractHostTagContent(String tagmsg,String logo,String name,String uid,String vid,int verify_type){
        this.tagmsg = tagmsg;
        this.logo = logo;
        this.name = name;
        this.uid = uid;
        this.vid = vid;
        this.verify_type = verify_type;

    }


    /**
     * Ignores msgSrcType and returns 1.0 for every source; probabilityOfShow below does the same.
     */
    @Override
    public double probabilityOfSend(int msgSrcType) {
        return 1.0;
    }



    @Override
    public double probabilityOfShow(int msgSrcType) {
        return 1.0;
    }


    public boolean getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(boolean isShowButton) {
        this.isShowButton = isShowButton;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(int verify_type) {
        this.verify_type = verify_type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Decodes the bytes from encode. Keys that are missing become "" and verify_type becomes 0; on
     * a JSONException the parse stops and later fields, including the common data, are not read.
     */
    public InteractHostTagContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            tagmsg = jsonObj.optString("tagmsg", "");
            logo = jsonObj.optString("logo", "");
            name = jsonObj.optString("name", "");
            uid = jsonObj.optString("uid", "");
            vid = jsonObj.optString("vid", "");
            verify_type = jsonObj.optInt("verify_type",0);
            // Runs after this class's own keys, matching encode, which writes the common data
            // last.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Serializes the six fields plus common data to a JSON object. On Android, org.json's put with
     * a null value removes the key, so a null name is left out and reads back as "" in the byte[]
     * constructor.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("tagmsg", tagmsg);
            jsonObj.put("logo", logo);
            jsonObj.put("name", name);
            jsonObj.put("uid", uid);
            jsonObj.put("vid", vid);
            jsonObj.put("verify_type", verify_type);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when UTF-8 encoding throws.
        return null;
    }

    /**
     * Write order here must match the read order in the Parcel constructor: five strings, the int,
     * then common data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, tagmsg);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, verify_type);
        writeCommonDataToParcel(dest);

    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing one side without the other
     * mixes up the values.
     */
    public InteractHostTagContent(Parcel in) {
        tagmsg = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        vid = ParcelUtils.readFromParcel(in);
        verify_type = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }


    public static final Parcelable.Creator<InteractHostTagContent> CREATOR = new Parcelable.Creator<InteractHostTagContent>() {
        @Override
        public InteractHostTagContent createFromParcel(Parcel source) {
            return new InteractHostTagContent(source);
        }

        @Override
        public InteractHostTagContent[] newArray(int size) {
            return new InteractHostTagContent[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

}
