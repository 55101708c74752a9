/*
 * Carries a level-up notice (nickname, uid, new level, a levelRight string and an avatar) as chat
 * message content in three forms: constructor arguments, UTF-8 JSON bytes, and a Parcel. encode
 * produces the JSON bytes and the byte[] constructor reads them back. writeToParcel and the Parcel
 * constructor form the second pair. Both serialized forms append the base class's common data
 * after the own fields, so each reader must consume fields in the order its writer produced them.
 * The two probability methods gate showing and sending on the style value.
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

//level更新消息

@MessageTag(value = "app:levelupmsgcontent", flag = 3)
public class LevelUpMsgContent extends BaseContent {

    /**
     * Rebuilds instances when the framework unparcels this message; it only delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LevelUpMsgContent> CREATOR = new Parcelable.Creator<LevelUpMsgContent>() {

        @Override
        public LevelUpMsgContent createFromParcel(Parcel parcel) {
            return new LevelUpMsgContent(parcel);
        }

        @Override
        public LevelUpMsgContent[] newArray(int size) {
            return new LevelUpMsgContent[size];
        }
    };

    public LevelUpMsgContent(String nickName, String uid, int level, String levelRight, String avatar) {
        setNickName(nickName);
        setUid(uid);
        setLevel(level);
        setLevelRight(levelRight);
        setAvatar(avatar);
    }

    /**
     * Decodes the JSON that encode produces. nickName and uid use getString, so if either key is
     * missing a JSONException is thrown and caught. Every field assigned after that point,
     * including the common data, then keeps its default. level, levelRight and avatar use opt
     * calls and fall back to 0 or an empty string.
     */
    public LevelUpMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setNickName(jsonObject.getString("nickName"));
            setUid(jsonObject.getString("uid"));
            setLevel(jsonObject.optInt("level"));
            setLevelRight(jsonObject.optString("levelRight"));
            setAvatar(jsonObject.optString("avatar"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: nickName, uid, level,
     * levelRight, avatar, then common data. Reordering either side shifts every later value.
     */
    public LevelUpMsgContent(Parcel in) {
        setNickName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setLevel(ParcelUtils.readIntFromParcel(in));
        setLevelRight(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int style) {
        // Any positive style disables the message: style 2 gives 0.0, while style 0 or a negative
        // style gives 1.0. probabilityOfSend applies the same rule.
        if (style > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int style) {
        if (style > 0) {
            return 0.0d;
        }
        return 1.0d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, levelRight);
        ParcelUtils.writeToParcel(dest, avatar);
        writeCommonDataToParcel(dest);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("nickName", nickName);
            jsonObject.put("uid", uid);
            jsonObject.put("level", level);
            jsonObject.put("levelRight", levelRight);
            jsonObject.put("avatar", avatar);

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

    private String nickName;
    private String uid;
    private String levelRight;
    private int level;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelRight() {
        return levelRight;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelRight(String levelRight) {
        this.levelRight = levelRight;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
