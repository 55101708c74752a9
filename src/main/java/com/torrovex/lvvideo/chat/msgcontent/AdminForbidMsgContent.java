/*
 * Carries an admin action message naming an acting admin, a target user, a vid and two integer
 * codes, converted to and from UTF-8 JSON and an Android Parcel. JSON keys differ from the field
 * names: adminName maps to "adminnickname", forbidUid and forbidName to "commonuid" and
 * "commonnickname", vid to "videoid", type to "optype" and role to "isanchor". The Parcel
 * constructor must read the five strings and then the two ints in exactly the order writeToParcel
 * writes them. Each path ends with BaseContent's common data.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.AdminForbidMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:adminforbidmsgcontent")
public class AdminForbidMsgContent extends BaseContent {
    public static final Parcelable.Creator<AdminForbidMsgContent> CREATOR = new AdminForbidMsgContentCreator();
    public String adminUid = "";
    public String adminName = "";
    public String forbidUid = "";
    public String forbidName = "";
    public String vid = "";
    /**
     * type and role default to 0, and decoding also yields 0 when "optype" or "isanchor" is
     * absent, because optInt falls back to 0.
     */
    public int type;
    public int role;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int connectivityType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int connectivityType) {
        return 1.0;
    }


    public AdminForbidMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            // Each string key goes through optString, so a missing key sets the field to "" rather
            // than null.
            this.setAdminUid(jo.optString("adminuid"));
            this.setAdminName(jo.optString("adminnickname"));
            this.setForbidUid(jo.optString("commonuid"));
            this.setForbidName(jo.optString("commonnickname"));
            this.setVid(jo.optString("videoid"));
            // optInt also accepts numeric strings, so "optype":"2" and "optype":2 both give type
            // 2.
            this.setType(jo.optInt("optype"));
            this.setRole(jo.optInt("isanchor"));
            readCommonDataFromJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Sets only these seven fields; no common data is read, unlike the byte-array and Parcel
     * constructors.
     */
    public AdminForbidMsgContent(String adminuid, String adminnickname, String forbiduid, String forbidnickname, String vid, int type, int role) {
        this.adminUid = adminuid;
        this.adminName = adminnickname;
        this.forbidUid = forbiduid;
        this.forbidName = forbidnickname;
        this.vid = vid;
        this.type = type;
        this.role = role;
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

    public String getForbidUid() {
        return forbidUid;
    }

    public void setForbidUid(String forbidUid) {
        this.forbidUid = forbidUid;
    }

    public String getForbidName() {
        return forbidName;
    }

    public void setForbidName(String forbidName) {
        this.forbidName = forbidName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.adminUid);
        ParcelUtils.writeToParcel(dest, this.adminName);
        ParcelUtils.writeToParcel(dest, this.forbidUid);
        ParcelUtils.writeToParcel(dest, this.forbidName);
        ParcelUtils.writeToParcel(dest, this.vid);
        // The two ints are written after all strings; the Parcel constructor reads these slots
        // with readIntFromParcel, so moving an int between strings would misalign every later
        // read.
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, role);
        this.writeCommonDataToParcel(dest);
    }

    public AdminForbidMsgContent(Parcel source) {
        this.setAdminUid(ParcelUtils.readFromParcel(source));
        this.setAdminName(ParcelUtils.readFromParcel(source));
        this.setForbidUid(ParcelUtils.readFromParcel(source));
        this.setForbidName(ParcelUtils.readFromParcel(source));
        this.setVid(ParcelUtils.readFromParcel(source));
        this.setType(ParcelUtils.readIntFromParcel(source));
        this.setRole(ParcelUtils.readIntFromParcel(source));
        this.readCommonDataFromParcel(source);
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("adminuid", adminUid);
            jo.put("adminnickname", adminName);
            jo.put("commonuid", forbidUid);
            jo.put("commonnickname", forbidName);
            jo.put("videoid", vid);
            // Keys here match the ones the byte-array constructor reads, so encode() output
            // decodes back to the same field values.
            jo.put("optype", type);
            jo.put("isanchor", role);
            this.writeCommonDataToJson(jo);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            String enStr = jo.toString();
            return enStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
