/*
 * Carries the vid, uid, avatar and invisible values of a chat message and moves them between a
 * UTF-8 JSON payload and an Android Parcel. The three string fields start as "" so an unset
 * instance still writes every key. Both forms hold the four own fields in the order vid, uid,
 * avatar, invisible and then the base class's common data, and each reader must follow that order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.chat.message.parcel.creator.GuardStarMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:guardstartmsgcontent", flag = 3)
public class GuardStarMsgContent extends BaseContent {
    public static final Parcelable.Creator<GuardStarMsgContent> CREATOR = new GuardStarMsgContentCreator();
    /**
     * Initialised to "" so encode puts an empty string rather than dropping the key as it would
     * for null.
     */
    public String vid = "";
    public String uid = "";
    public String avatar = "";
    public int invisible;

    public String getAvatar() {
        return this.avatar;
    }

    public int getInvisible() {
        return this.invisible;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Leaves out invisible and the common data, so two instances can print alike yet differ.
        return "GuardStarMsgContent{vid=\'" + this.vid + '\'' + ", uid=\'" + this.uid + '\'' + ", avatar=\'" + this.avatar + '\'' + '}';
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("vid", this.vid);
            jsonObj.put("uid", this.uid);
            jsonObj.put("avatar", this.avatar);
            // Written as an int and read back with getInt, so the key must stay numeric.
            jsonObj.put("invisible", this.invisible);

            // Common data goes into the same JSON object after the own fields.
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings then one int, then common data; the Parcel constructor reads in this same
        // order.
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, invisible);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Field order here mirrors writeToParcel; reading out of order would shift every later value.
     */
    public GuardStarMsgContent(Parcel dest) {
        setVid(ParcelUtils.readFromParcel(dest));
        setUid(ParcelUtils.readFromParcel(dest));
        setAvatar(ParcelUtils.readFromParcel(dest));
        setInvisible(ParcelUtils.readIntFromParcel(dest));
        this.readCommonDataFromParcel(dest);
    }

    /**
     * All four keys are required; the first missing or mistyped one throws JSONException, which
     * stops the parse before the common data.
     */
    public GuardStarMsgContent(byte[] data) {
        JSONObject jsonObj;
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            setVid(jsonObj.getString("vid"));
            setUid(jsonObj.getString("uid"));
            setAvatar(jsonObj.getString("avatar"));
            setInvisible(jsonObj.getInt("invisible"));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // On failure the string fields keep their "" defaults or values already set, and
            // invisible stays at 0 unless already parsed.
            e.printStackTrace();
        }
    }

    @Override
    public double probabilityOfSend(int userRole) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int userRole) {
        return 1.0;
    }
}
