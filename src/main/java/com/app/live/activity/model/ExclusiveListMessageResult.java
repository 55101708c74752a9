package com.app.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One viewer of the exclusive (private room) list: who they are, their levels, their relation
 * to the host and the invite status the list shows.
 */
public class ExclusiveListMessageResult implements Parcelable {
    public static final Creator<ExclusiveListMessageResult> CREATOR = new Creator<ExclusiveListMessageResult>() {
        public ExclusiveListMessageResult createFromParcel(Parcel source) {
            return new ExclusiveListMessageResult(source);
        }

        public ExclusiveListMessageResult[] newArray(int size) {
            return new ExclusiveListMessageResult[size];
        }
    };
    public String uid;
    public String nickname;
    public String avatar;
    public int relation;
    public int userLevel;
    public int anchorLevel;
    public int status;

    public ExclusiveListMessageResult() {
    }

    public ExclusiveListMessageResult(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        relation = in.readInt();
        userLevel = in.readInt();
        anchorLevel = in.readInt();
        status = in.readInt();
    }

    /** The entries of the answer's "data" object ("list"); none without it. */
    public static List<ExclusiveListMessageResult> parseList(JSONObject data) {
        List<ExclusiveListMessageResult> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            ExclusiveListMessageResult r = new ExclusiveListMessageResult();
            r.uid = o.optString("uid");
            r.nickname = o.optString("nickname");
            r.avatar = o.optString("face");
            r.relation = o.optInt("relation");
            r.userLevel = o.optInt("level");
            r.anchorLevel = o.optInt("anchor_level");
            r.status = o.optInt("status");
            list.add(r);
        }
        return list;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRelation() {
        return relation;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getStatus() {
        return status;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(relation);
        dest.writeInt(userLevel);
        dest.writeInt(anchorLevel);
        dest.writeInt(status);
    }
}
