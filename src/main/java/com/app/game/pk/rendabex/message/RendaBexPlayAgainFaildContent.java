/*
 * Models a message describing a user that travels two ways. encode writes it as UTF-8 JSON and the
 * byte[] constructor reads it back; writeToParcel and the Parcel constructor, reached through
 * CREATOR, carry it across Android Parcels. Each path handles the same nine fields and then passes
 * the same container to the inherited common-data helper. Each writer and its reader must
 * therefore use the same keys and order.
 */
package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livepkretryrejectmsg", flag = 3)
public class RendaBexPlayAgainFaildContent extends BaseContent {
    private String vid;
    private String uid;
    private String nickname;
    private String headurl;
    private int level;
    private int sex;
    private int diamonds;
    private int watchnum;
    private int is_verified;


    /**
     * Returns 1 for every roomType; probabilityOfShow below does the same.
     */
    @Override
    public double probabilityOfSend(int roomType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int roomType) {
        return 1;
    }

    /**
     * Puts the nine fields into a JSON object, lets writeCommonDataToJson add its entries to that
     * same object, and returns the text as UTF-8 bytes. The byte[] constructor reads these exact
     * keys, so renaming one only here loses that value on decode.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("vid", vid);
            jsonObj.put("uid", uid);
            jsonObj.put("nickname", nickname);
            jsonObj.put("headurl", headurl);
            jsonObj.put("level", level);
            jsonObj.put("sex", sex);
            jsonObj.put("diamonds", diamonds);
            jsonObj.put("watchnum", watchnum);
            jsonObj.put("is_verified", is_verified);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            // Every Java platform must support UTF-8, so in practice the exception branch and the
            // null return after it are not reached.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    @Override
    public String toString() {
        return "RendaBexPlayAgainFaildContent{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headurl='" + headurl + '\'' +
                ", level=" + level +
                ", sex=" + sex +
                ", diamonds=" + diamonds +
                ", watchnum=" + watchnum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, then five ints, then the common data. A Parcel holds no field names, so
     * the Parcel constructor must read in exactly this order; any mismatch shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, vid);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, headurl);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, diamonds);
        ParcelUtils.writeToParcel(dest, watchnum);
        ParcelUtils.writeToParcel(dest, is_verified);
        writeCommonDataToParcel(dest);
    }

    public RendaBexPlayAgainFaildContent() {
    }

    /**
     * Decodes data as UTF-8, reads the keys that encode writes, then lets readCommonDataFromJson
     * read from the same object. A null String field is encoded with no key at all, because put
     * with a null value removes the mapping, and so decodes as "".
     */
    public RendaBexPlayAgainFaildContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            vid = jsonObj.optString("vid");
            uid = jsonObj.optString("uid");
            nickname = jsonObj.optString("nickname");
            headurl = jsonObj.optString("headurl");
            level = jsonObj.optInt("level");
            sex = jsonObj.optInt("sex");
            diamonds = jsonObj.optInt("diamonds");
            watchnum = jsonObj.optInt("watchnum");
            is_verified = jsonObj.optInt("is_verified");

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // On malformed JSON no field is assigned and readCommonDataFromJson is not called. The
            // exception is dropped, so strings stay null and ints 0.
            e.getMessage();
        }
    }

    /**
     * Reads in the same order writeToParcel writes: strings with readFromParcel, ints with
     * readIntFromParcel, and the common data last.
     */
    public RendaBexPlayAgainFaildContent(Parcel source) {
        vid = ParcelUtils.readFromParcel(source);
        uid = ParcelUtils.readFromParcel(source);
        nickname = ParcelUtils.readFromParcel(source);
        headurl = ParcelUtils.readFromParcel(source);
        level = ParcelUtils.readIntFromParcel(source);
        sex = ParcelUtils.readIntFromParcel(source);
        diamonds = ParcelUtils.readIntFromParcel(source);
        watchnum = ParcelUtils.readIntFromParcel(source);
        is_verified = ParcelUtils.readIntFromParcel(source);
        readCommonDataFromParcel(source);
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor and to allocate typed
     * arrays of the given size.
     */
    public static final Parcelable.Creator<RendaBexPlayAgainFaildContent> CREATOR = new Parcelable.Creator<RendaBexPlayAgainFaildContent>() {
        @Override
        public RendaBexPlayAgainFaildContent createFromParcel(Parcel source) {
            return new RendaBexPlayAgainFaildContent(source);
        }

        @Override
        public RendaBexPlayAgainFaildContent[] newArray(int size) {
            return new RendaBexPlayAgainFaildContent[size];
        }
    };
}
