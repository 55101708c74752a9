package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A ban on the user (or a room) as the server reports it: who, the kind (type, subtype), the text
 * shown, the warning, the evidence pictures and the banned user's name, short id and face. Handed
 * to the appeal screen as a parcel.
 */
public class UserForbidBO implements Parcelable {
    private String uid;
    private int type;
    private int subtype;
    private String forbidContent;
    private String warningmsg;
    private List<String> images = new ArrayList<>();
    private String nickName;
    private String short_id;
    private String face;

    public UserForbidBO() {
    }

    protected UserForbidBO(Parcel in) {
        uid = in.readString();
        type = in.readInt();
        subtype = in.readInt();
        forbidContent = in.readString();
        warningmsg = in.readString();
        images = in.createStringArrayList();
        nickName = in.readString();
        short_id = in.readString();
        face = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(type);
        dest.writeInt(subtype);
        dest.writeString(forbidContent);
        dest.writeString(warningmsg);
        dest.writeStringList(images);
        dest.writeString(nickName);
        dest.writeString(short_id);
        dest.writeString(face);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserForbidBO> CREATOR = new Creator<UserForbidBO>() {
        @Override
        public UserForbidBO createFromParcel(Parcel in) {
            return new UserForbidBO(in);
        }

        @Override
        public UserForbidBO[] newArray(int size) {
            return new UserForbidBO[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getForbidContent() {
        return forbidContent;
    }

    public void setForbidContent(String forbidContent) {
        this.forbidContent = forbidContent;
    }

    public String getWarningmsg() {
        return warningmsg;
    }

    public void setWarningmsg(String warningmsg) {
        this.warningmsg = warningmsg;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShort_id() {
        return short_id;
    }

    public void setShort_id(String short_id) {
        this.short_id = short_id;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
