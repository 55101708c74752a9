/*
 * Describes one ranked contributor and converts it to and from a JSON string and a Parcel. toJson
 * and fromJson share the same keys, including the snake_case anchor_level and diamond_num, so a
 * value written by one is read back by the other. The Parcel constructor reads fields in the same
 * order writeToParcel writes them.
 */
package com.torrovex.video.chat.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionUserInfo implements Parcelable {
    public int rank;
    public String uid;
    public String nickname;
    public String face;
    public int level; // 用户等级
    public int anchorLevel; // 主播等级

    public int diamondNum;

    public ContributionUserInfo() {

    }

    /**
     * Builds a fresh object on each call. A field whose value is null, such as an unset uid, is
     * left out, because JSONObject.put drops the key for a null value.
     */
    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("rank", rank);
            root.put("uid", uid);
            root.put("nickname", nickname);
            root.put("face", face);
            root.put("level", level);
            root.put("anchor_level", anchorLevel);
            root.put("diamond_num", diamondNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Overwrites every field from the given JSON and leaves them untouched when the string is null
     * or empty. Keys absent from the object fall back to optInt's 0 and optString's default, so a
     * partial object still replaces all seven fields. Text that is not a JSON object throws before
     * any assignment, is caught and logged, and leaves the fields as they were.
     */
    public void fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject user = new JSONObject(json);
            rank = user.optInt("rank");
            uid = user.optString("uid");
            nickname = user.optString("nickname");
            face = user.optString("face");
            level = user.optInt("level");
            anchorLevel = user.optInt("anchor_level");
            diamondNum = user.optInt("diamond_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "{" +
                "rank=" + rank +
                ", uid='" + uid + '\'' +
                ", name='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", level=" + level +
                ", anchorLevel=" + anchorLevel +
                ", diamond=" + diamondNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeInt(level);
        dest.writeInt(anchorLevel);
        dest.writeInt(diamondNum);
    }

    public static final Creator<ContributionUserInfo> CREATOR = new Creator<ContributionUserInfo>() {
        public ContributionUserInfo createFromParcel(Parcel in) {
            return new ContributionUserInfo(in);
        }

        public ContributionUserInfo[] newArray(int size) {
            return new ContributionUserInfo[size];
        }
    };

    /**
     * Order must match writeToParcel: rank, uid, nickname, face, level, anchorLevel, diamondNum.
     */
    public ContributionUserInfo(Parcel dest) {
        rank = dest.readInt();
        uid = dest.readString();
        nickname = dest.readString();
        face = dest.readString();
        level = dest.readInt();
        anchorLevel = dest.readInt();
        diamondNum= dest.readInt();
    }
}
