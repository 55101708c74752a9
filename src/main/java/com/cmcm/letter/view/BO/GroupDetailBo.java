/*
 * Models a group's details. The group's own identity lives in an embedded UserInfo with userType
 * 4. fromJson builds an instance from a server JSON object. packExtra stores a subset of fields as
 * a JSON string in userInfo.extra, and parseExtra reads that subset back, so the two must agree on
 * key names. The Parcelable constructor and writeToParcel move every field in one fixed order and
 * must change together. mergeMembers carries the member list from one instance to another.
 */
package com.cmcm.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailBo implements Parcelable{

    /**
     * myRole starts at -1, the same value as ROLE_UNKNOWN. These are public static but not final,
     * so any code can reassign them.
     */
    public static int ROLE_UNKNOWN = -1;
    public static int ROLE_NORMAL = 0;
    public static int ROLE_ADMIN = 1;
    public static int ROLE_MEMBER = 2;

    public UserInfo userInfo;
    public String description;
    public int invitePolicy;
    public int memberCount;
    /**
     * fromJson fills myRole from the "role" key and role from the "myrole" key. The extra round
     * trip stores only myRole, under "role".
     */
    public int myRole = -1;
    public List<UserInfo> members;
    public List<GroupTagInfo> tags;
    public int pending;
    public String ownerUid;
    public int frozen;
    public boolean isPinned;
    public boolean isBroadcast;
    /**
     * disturb and isTop default to -1. parseExtra also falls back to -1 for them when their keys
     * are absent.
     */
    public int disturb = -1;
    /**
     * fromJson always overwrites this with optInt("mbrlmt"), which is 0 when the key is missing.
     * So 100 survives only for instances not built by fromJson.
     */
    public int memberLimit = 100;
    public int isTop = -1;
    public int role;
    public int type;
    public int prime = 0;
    public int level = 0;
    /**
     * Starts as an empty list so that parseExtra can clear and refill it in place.
     */
    public List<AtMeInfo> atMeList = new ArrayList<>();

    /**
     * Starts with an empty group UserInfo (userType 4) and empty tag and member lists. The Parcel
     * constructor does not run this and takes every field from the parcel instead.
     */
    public GroupDetailBo() {
        userInfo = new UserInfo();
        userInfo.userType = 4;
        tags = new ArrayList<>();
        members = new ArrayList<>();
    }

    /**
     * Copies groupDetail's members into a new list and sets it on detail, replacing detail's own
     * members. It returns detail itself. The copy is shallow: both lists hold the same UserInfo
     * objects.
     */
    public static GroupDetailBo mergeMembers(GroupDetailBo groupDetail, GroupDetailBo detail) {
        List<UserInfo> members = new ArrayList<>();
        members.addAll(groupDetail.members);
        detail.setMembers(members);
        return detail;
    }

    public static GroupDetailBo fromJson(JSONObject jsonObject) {
        // jsonObject must not be null. Missing keys fall back to "", 0 or false.
        GroupDetailBo groupDetail = new GroupDetailBo();

        String name = jsonObject.optString("name");
        String description = jsonObject.optString("desc");
        String owner = jsonObject.optString("uidowner");
        String avatar = jsonObject.optString("avatar");
        String gid = jsonObject.optString("gid");
        boolean isBroadcast = jsonObject.optBoolean("brdcst", false);

        // The group is represented as a user: both userId and userInGroup hold the gid.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = gid;
        userInfo.userInGroup = gid;
        userInfo.icon = avatar;
        userInfo.userNickName = name;
        userInfo.userType = 4;

        int myRole = jsonObject.optInt("role");
        int amount = jsonObject.optInt("mbrcnt");
        int limit = jsonObject.optInt("mbrlmt");
        int invitePolicy = jsonObject.optInt("invitepolicy");
        int freeze = jsonObject.optInt("frozen");
        int type = jsonObject.optInt("type");
        int prime = jsonObject.optInt("prime");
        groupDetail.setDescription(description);
        groupDetail.setUserInfo(userInfo);
        groupDetail.setOwnerUid(owner);
        groupDetail.setMemberCount(amount);
        groupDetail.setInvitePolicy(invitePolicy);
        groupDetail.setMyRole(myRole);
        groupDetail.setBroadcast(isBroadcast);
        groupDetail.setFrozen(freeze);
        groupDetail.setMemberLimit(limit);
        groupDetail.setRole(jsonObject.optInt("myrole"));
        groupDetail.setType(type);
        groupDetail.setPrime(prime);
        groupDetail.setLevel(jsonObject.optInt("level"));
        // Only type 1 counts as a group type, and for it a level of 0 is raised to 1. For example,
        // type 1 with no "level" key ends at level 1, while type 2 with level 0 stays 0.
        if (groupDetail.isGroupType() && groupDetail.getLevel() == 0) {
            groupDetail.setLevel(1);
        }

        // When "tags" is absent, setTags(null) replaces the constructor's empty list, so getTags
        // can return null after fromJson.
        List<GroupTagInfo> tagList = null;
        JSONArray jsonArray = jsonObject.optJSONArray("tags");
        if (jsonArray != null) {
            tagList = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                GroupTagInfo groupTagInfo = new GroupTagInfo();
                groupTagInfo.id = jsonArray.optJSONObject(index).optInt("tagid");
                groupTagInfo.name = jsonArray.optJSONObject(index).optString("tagname");
                groupTagInfo.avatar = jsonArray.optJSONObject(index).optString("avatar");
                tagList.add(groupTagInfo);
            }
        }

        groupDetail.setTags(tagList);
        return groupDetail;
    }

    public void setPrime(int prime) {
        this.prime = prime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public void setFrozen(int frozen) {
        this.frozen = frozen;
    }

    public void setInvitePolicy(int invitePolicy) {
        this.invitePolicy = invitePolicy;
    }

    public void setMyRole(int role) {
        this.myRole = role;
    }

    public void setBroadcast(boolean isBroadcast) {
        this.isBroadcast = isBroadcast;
    }

    public void setPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public void setTags(List<GroupTagInfo> tags) {
        this.tags = tags;
    }

    public void setAtMeList(List<AtMeInfo> list) {
        this.atMeList = list;
    }

    public void setGroupIcon(String icon) {
        userInfo.icon = icon;
    }

    public void setGroupName(String name) {
        userInfo.userNickName = name;
    }

    public void setOwnerUid(String owner) {
        this.ownerUid = owner;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any added field must go in at
     * the same position in both methods, or every later field is read from the wrong bytes.
     */
    public GroupDetailBo(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        description = in.readString();
        invitePolicy = in.readInt();
        memberCount = in.readInt();
        myRole = in.readInt();
        members = in.createTypedArrayList(UserInfo.CREATOR);
        tags = in.createTypedArrayList(GroupTagInfo.CREATOR);
        pending = in.readInt();
        ownerUid = in.readString();
        frozen = in.readInt();
        isPinned = in.readByte() != 0;
        isBroadcast = in.readByte() != 0;
        disturb = in.readInt();
        memberLimit = in.readInt();
        isTop = in.readInt();
        atMeList = in.createTypedArrayList(AtMeInfo.CREATOR);
        role = in.readInt();
        type = in.readInt();
        prime = in.readInt();
        level = in.readInt();
    }

    /**
     * Does nothing when userInfo is null or its extra is empty. Missing keys fall back as follows:
     * desc to "", invite_policy, member_count, role and frozen to 0, disturb, top, prime and type
     * to -1, and level to 0. The prime fallback of -1 differs from the field's 0 default. Members,
     * tags, ownerUid, memberLimit, role, pending and the pinned and broadcast flags are left
     * untouched.
     */
    public void parseExtra() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfo.extra);
                setDescription(jsonObject.optString("desc"));
                setInvitePolicy(jsonObject.optInt("invite_policy"));
                setMemberCount(jsonObject.optInt("member_count"));
                setMyRole(jsonObject.optInt("role"));
                setFrozen(jsonObject.optInt("frozen"));
                setDisturb(jsonObject.optInt("disturb", -1));
                setTop(jsonObject.optInt("top", -1));
                setPrime(jsonObject.optInt("prime", -1));
                setType(jsonObject.optInt("type", -1));
                setLevel(jsonObject.optInt("level", 0));
                JSONArray atMeArr = jsonObject.optJSONArray("at_me_list");
                // The stored entries replace the contents of atMeList.
                if (atMeArr != null) {
                    atMeList.clear();
                    // An entry without "uid" gets "", and one without "timestamp" gets 0.
                    for (int index = 0; index < atMeArr.length(); index++) {
                        AtMeInfo atMeInfo = new AtMeInfo();
                        atMeInfo.userId = atMeArr.optJSONObject(index).optString("uid");
                        atMeInfo.timeStamp = atMeArr.optJSONObject(index).optLong("timestamp");
                        atMeList.add(atMeInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the same keys that parseExtra reads, so packExtra followed by parseExtra restores
     * those fields. at_me_list is written only when the list is non-empty, so a later parseExtra
     * then leaves the current atMeList as it is. The method returns this instance's own userInfo
     * with its extra replaced. The log line shows the extra value from before it is overwritten.
     */
    public UserInfo packExtra() {
        JSONObject jsonObject = new JSONObject();
        try {
            Log.d("MsgPresenter", " extractExtra  mGroupUserInfo.extra = " + userInfo.extra);
            jsonObject.put("desc", getDescription());
            jsonObject.put("invite_policy", getInvitePolicy());
            jsonObject.put("member_count", getMemberCount());
            jsonObject.put("role", getMyRole());
            jsonObject.put("frozen", getFrozen());
            jsonObject.put("disturb", getDisturb());
            jsonObject.put("top", getTop());
            jsonObject.put("prime", getPrime());
            jsonObject.put("type", getType());
            jsonObject.put("level", getLevel());
            if (atMeList != null && atMeList.size() != 0) {
                JSONArray jsonArray = new JSONArray();
                for (int index = 0; index < atMeList.size(); index++) {
                    AtMeInfo atMeInfo = atMeList.get(index);
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("uid", atMeInfo.userId);
                    jsonObject2.put("timestamp", atMeInfo.timeStamp);
                    jsonArray.put(jsonObject2);
                }
                jsonObject.put("at_me_list", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when a put threw, so extra then holds only the keys written before the
        // failure.
        userInfo.extra = jsonObject.toString();
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads: booleans as single bytes, and
        // lists as typed lists.
        dest.writeParcelable(userInfo, flags);
        dest.writeString(description);
        dest.writeInt(invitePolicy);
        dest.writeInt(memberCount);
        dest.writeInt(myRole);
        dest.writeTypedList(members);
        dest.writeTypedList(tags);
        dest.writeInt(pending);
        dest.writeString(ownerUid);
        dest.writeInt(frozen);
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeByte((byte) (isBroadcast ? 1 : 0));
        dest.writeInt(disturb);
        dest.writeInt(memberLimit);
        dest.writeInt(isTop);
        dest.writeTypedList(atMeList);
        dest.writeInt(role);
        dest.writeInt(type);
        dest.writeInt(prime);
        dest.writeInt(level);
    }

    public static final Creator<GroupDetailBo> CREATOR = new Creator<GroupDetailBo>() {
        @Override
        public GroupDetailBo createFromParcel(Parcel in) {
            return new GroupDetailBo(in);
        }

        @Override
        public GroupDetailBo[] newArray(int size) {
            return new GroupDetailBo[size];
        }
    };

    public List<AtMeInfo> getAtMeList() {
        return atMeList;
    }

    public int getDisturb() {
        return disturb;
    }

    public int getFrozen() {
        return frozen;
    }

    public String getGroupIcon() {
        return userInfo.icon;
    }

    public String getGroupName() {
        return userInfo.userNickName;
    }

    public int getLevel() {
        return level;
    }

    public int getPrime() {
        return prime;
    }

    public int getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public int getInvitePolicy() {
        return invitePolicy;
    }

    public int getTop() {
        return isTop;
    }

    public String getDescription() {
        return description;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public int getMyRole() {
        return myRole;
    }

    public List<GroupTagInfo> getTags() {
        return tags;
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * True only for type 1. fromJson uses it to lift level 0 to 1.
     */
    public boolean isGroupType() {
        return getType() == 1;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTop(int top) {
        this.isTop = top;
    }

    public void setMemberLimit(int limit) {
        this.memberLimit = limit;
    }

    public void setMemberCount(int amount) {
        this.memberCount = amount;
    }

    /**
     * One at-mention record: the mentioning uid and its timestamp. userId starts as "" when built
     * empty. In a parcel it is written as a string followed by a long, in the same order it is
     * read.
     */
    public static final class AtMeInfo implements Parcelable {
        public AtMeInfo() {
            userId = "";
        }

        public String userId;
        public long timeStamp;

        public AtMeInfo(Parcel in) {
            userId = in.readString();
            timeStamp = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeLong(timeStamp);
        }

        public static final Creator<AtMeInfo> CREATOR = new Creator<AtMeInfo>() {
            @Override
            public AtMeInfo createFromParcel(Parcel in) {
                return new AtMeInfo(in);
            }

            @Override
            public AtMeInfo[] newArray(int size) {
                return new AtMeInfo[size];
            }
        };
    }
}
