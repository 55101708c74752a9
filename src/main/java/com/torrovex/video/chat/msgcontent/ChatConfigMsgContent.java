/*
 * Carries a chat configuration: a target uid, a host uid and an integer flag named
 * all_blocked_from_host, with JSON and Parcel conversions like the other payloads. Values are set
 * only through the constructors, since the class has getters but no setters. The byte array
 * constructor reads the two uids with getString, which throws when a key is missing; that throw is
 * caught, so decoding stops at the first missing uid and the later fields keep their defaults of
 * empty string and 0.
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

@MessageTag(value = "app:chatconfigmsgcontent", flag = 3)
public class ChatConfigMsgContent extends BaseContent {

    public static final Parcelable.Creator<ChatConfigMsgContent> CREATOR = new Parcelable.Creator<ChatConfigMsgContent>() {
        @Override
        public ChatConfigMsgContent createFromParcel(Parcel parcel) {
            return new ChatConfigMsgContent(parcel);
        }

        @Override
        public ChatConfigMsgContent[] newArray(int size) {
            return new ChatConfigMsgContent[size];
        }
    };
    /**
     * These defaults hold for the Parcel and byte array constructors; the three-argument
     * constructor overwrites them, with null if null is passed.
     */
    private String mtarget_uid = "";
    private String mhost_uid = "";
    private int mall_blocked_from_host = 0;

    public ChatConfigMsgContent(Parcel parcel) {
        this.mtarget_uid = ParcelUtils.readFromParcel(parcel);
        this.mhost_uid = ParcelUtils.readFromParcel(parcel);
        // Reads the two uid strings and then the flag in the order writeToParcel writes them,
        // followed by the shared data.
        this.mall_blocked_from_host = ParcelUtils.readIntFromParcel(parcel);
        this.readCommonDataFromParcel(parcel);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            // A null uid is dropped by put; on decode the missing key then makes getString throw,
            // so the rest of the fields are skipped.
            json.put("target_uid", this.mtarget_uid);
            json.put("host_uid", this.mhost_uid);
            json.put("all_blocked_from_host", this.mall_blocked_from_host);
            this.writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getHostUid() {
        return this.mhost_uid;
    }

    public String getTargetUid() {
        return this.mtarget_uid;
    }

    public int getall_blocked_from_host() {
        return this.mall_blocked_from_host;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, this.mtarget_uid);
        ParcelUtils.writeToParcel(parcel, this.mhost_uid);
        ParcelUtils.writeToParcel(parcel, Integer.valueOf(this.mall_blocked_from_host));
        this.writeCommonDataToParcel(parcel);
    }

    public ChatConfigMsgContent(String mtarget_uid, String mhost_uid, int mall_blocked_from_host) {
        this.mtarget_uid = mtarget_uid;
        this.mhost_uid = mhost_uid;
        this.mall_blocked_from_host = mall_blocked_from_host;
    }

    public ChatConfigMsgContent(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // Example: for {"host_uid":"7"} getString throws here, so neither the host uid nor the
            // flag nor the shared data is read.
            this.mtarget_uid = json.getString("target_uid");
            this.mhost_uid = json.getString("host_uid");
            // optInt makes the flag 0 when absent, unlike the two uids, which must be present.
            this.mall_blocked_from_host = json.optInt("all_blocked_from_host");
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int index) {
        return 1.0f;
    }

    @Override
    public double probabilityOfShow(int index) {
        return 1.0f;
    }
}
