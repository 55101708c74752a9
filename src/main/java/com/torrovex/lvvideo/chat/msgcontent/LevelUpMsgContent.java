/*
 * Carries a user level-up notice made of a uid, a nickname, a numeric level, a level-right string
 * and an avatar. It converts this to and from UTF-8 JSON bytes and an Android Parcel. The
 * five-argument constructor and both decoding constructors all fill the fields through the
 * setters. JSON decoding requires nickName and uid, while level, levelRight and avatar are
 * optional. Both probability methods return 1 only when the count they are passed is zero or less,
 * and 0 for any positive count.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:levelupmsgcontent", flag = 3)
public class LevelUpMsgContent extends BaseContent {

    public String uid;
    public String nickName;
    public int level;
    public String levelRight;
    public String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelRight() {
        return levelRight;
    }

    public void setLevelRight(String levelRight) {
        this.levelRight = levelRight;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public LevelUpMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // nickName and uid use getString, which throws on a missing key. The catch then skips
            // level, levelRight, avatar and the common data, leaving them at 0 or null. The
            // remaining keys use opt methods, which default to 0 and "".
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

    public LevelUpMsgContent(Parcel in) {
        // Reads nickName, uid, level, levelRight and avatar in writeToParcel's order, then the
        // common data. This sequence, not the setter names, is what must stay in step with the
        // writer.
        setNickName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setLevel(ParcelUtils.readIntFromParcel(in));
        setLevelRight(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Takes arguments in the order nickName, uid, level, levelRight, avatar. Each setter touches
     * only its own field, so the order of the calls below does not affect the result.
     */
    public LevelUpMsgContent(String nickName, String uid,
                             int level, String levelRight,
                             String avatar) {
        this.setNickName(nickName);
        this.setUid(uid);
        this.setLevel(level);
        this.setAvatar(avatar);
        this.setLevelRight(levelRight);
    }

    @Override
    public int describeContents() {
        return 0;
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
        // Keys match those the byte[] constructor reads. nickName and uid must be present for a
        // later decode to reach the optional fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", nickName);
            jsonObject.put("uid", uid);
            jsonObject.put("level", level);
            jsonObject.put("levelRight", levelRight);
            jsonObject.put("avatar", avatar);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 为这个消息制定一个Creator，方法可以理解为 “反序列化出一个自定义Parcelable对象使用”
    public static final Parcelable.Creator<LevelUpMsgContent> CREATOR
            = new Parcelable.Creator<LevelUpMsgContent>() {
        @Override
        public LevelUpMsgContent createFromParcel(Parcel source) {
            return new LevelUpMsgContent(source);
        }

        @Override
        public LevelUpMsgContent[] newArray(int size) {
            return new LevelUpMsgContent[size];
        }
    };

    /**
     * Any positive count gives 0.0. For example, a count of 1 makes the send probability zero,
     * while 0 or a negative count gives 1.0. probabilityOfShow below applies the same rule.
     */
    @Override
    public double probabilityOfSend(int recentRcvCountPerSecond) {
        if (recentRcvCountPerSecond > 0) {
            return 0.0;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int recentRcvCountPerSecond) {
        if (recentRcvCountPerSecond > 0) {
            return 0.0;
        }
        return 1.0d;
    }
}
