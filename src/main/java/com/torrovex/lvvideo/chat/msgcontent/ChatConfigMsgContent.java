/*
 * Carries a target uid, a host uid and an all-blocked-from-host int, and converts them to and from
 * a UTF-8 JSON payload and a Parcel. In each form the base class's common data comes after the own
 * fields. Both uids start as "" and the int as 0, and a reader sees those values when decoding
 * stops early. Send and show weights are fixed at 1.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.ChatConfigMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:chatconfigmsgcontent")
public class ChatConfigMsgContent extends BaseContent {
    public String mtarget_uid = "";
    public String mhost_uid = "";
    public int mall_blocked_from_host = 0;
    public static final Parcelable.Creator<ChatConfigMsgContent> CREATOR = new ChatConfigMsgContentCreator();

    public ChatConfigMsgContent(String target_uid, String host_uid, int all_blocked_from_host) {
        this.mtarget_uid = target_uid;
        this.mhost_uid = host_uid;
        this.mall_blocked_from_host = all_blocked_from_host;
    }

    @Override
    public double probabilityOfSend(int arg) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int arg) {
        return 1;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("target_uid", this.mtarget_uid);
            json.put("host_uid", this.mhost_uid);
            json.put("all_blocked_from_host", this.mall_blocked_from_host);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        // If UTF-8 encoding fails, the catch falls through and the method returns null.
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getTargetUid() {
        return mtarget_uid;
    }

    public String getHostUid() {
        return mhost_uid;
    }

    public int getall_blocked_from_host() {
        return mall_blocked_from_host;
    }

    /**
     * Must read uid, uid, int, then common data, mirroring writeToParcel.
     */
    public ChatConfigMsgContent(Parcel in) {
        this.mtarget_uid = ParcelUtils.readFromParcel(in);
        this.mhost_uid = ParcelUtils.readFromParcel(in);
        this.mall_blocked_from_host = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * getString throws when a uid key is absent, which jumps to the catch and skips every later
     * assignment. For example, {"host_uid":"7"} fails at target_uid, so mhost_uid stays "", the
     * flag stays 0 and common data is never read. Only the block flag may be missing, in which
     * case it defaults to 0.
     */
    public ChatConfigMsgContent(byte[] data) {
        try {
            String jsonStr = null;
            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject(jsonStr);
            this.mtarget_uid = json.getString("target_uid");
            this.mhost_uid = json.getString("host_uid");
            this.mall_blocked_from_host = json.optInt("all_blocked_from_host");
            readCommonDataFromJson(json);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.mtarget_uid);
        ParcelUtils.writeToParcel(dest, this.mhost_uid);
        ParcelUtils.writeToParcel(dest, this.mall_blocked_from_host);

        writeCommonDataToParcel(dest);
    }
}
