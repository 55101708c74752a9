package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client's @-mention info of a group message: everyone, or the listed users.
 */
public class MentionedInfo implements Parcelable {
    public enum MentionedType {
        NONE, ALL, PART;

        public int getValue() { return ordinal(); }

        public static MentionedType valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : NONE;
        }
    }

    private MentionedType type = MentionedType.NONE;
    private List<String> userIdList = new ArrayList<String>();
    private String mentionedContent;

    public MentionedInfo() {
    }

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        if (userIdList != null) this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedInfo(Parcel in) {
        type = MentionedType.valueOf(ParcelUtils.readIntFromParcel(in));
        List<String> ids = ParcelUtils.readListFromParcel(in, String.class);
        if (ids != null) userIdList = ids;
        mentionedContent = ParcelUtils.readFromParcel(in);
    }

    public MentionedType getType() { return type; }
    public void setType(MentionedType type) { this.type = type; }
    public List<String> getMentionedUserIdList() { return userIdList; }
    public void setMentionedUserIdList(List<String> ids) { this.userIdList = ids; }
    public String getMentionedContent() { return mentionedContent; }
    public void setMentionedContent(String content) { this.mentionedContent = content; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, type.getValue());
        ParcelUtils.writeToParcel(dest, userIdList);
        ParcelUtils.writeToParcel(dest, mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        public MentionedInfo createFromParcel(Parcel in) { return new MentionedInfo(in); }
        public MentionedInfo[] newArray(int size) { return new MentionedInfo[size]; }
    };
}
