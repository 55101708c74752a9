/*
 * Holds one chat group's details on top of a UserInfo that stands for the group itself, with
 * userType 4, and moves them between three forms: server JSON through fromJson, a Parcel through
 * writeToParcel and the Parcel constructor, and a JSON string kept in userInfo.extra through
 * packExtra and restoreFromExtra. packExtra and restoreFromExtra share one set of keys, so a group
 * stored as a plain UserInfo can later be rebuilt into the detail fields. The parcel writer and
 * reader must list fields in the same order because Parcel reads are positional. Most fields are
 * public and are also reachable through plain getters and setters.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailBo implements Parcelable {

    /**
     * Values for role. The field starts at ROLE_UNSET, but fromJson and restoreFromExtra read a
     * missing role key as 0, which equals ROLE_MEMBER.
     */
    public static int ROLE_UNSET = -1;
    public static int ROLE_MEMBER = 0;
    public static int ROLE_OWNER = 1;
    public static int ROLE_ADMIN = 2;





    public int getType() {
        return type;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isNotifyFlag() {
        return notifyFlag;
    }

    /**
     * True only when type is exactly 1; fromJson uses this to give such groups level 1 when the
     * server sends no level or 0.
     */
    public boolean isTypeOne() {
        return getType() == 1;
    }

    /**
     * A uid paired with a timestamp, kept in atMeList; packExtra writes each one as an object with
     * keys uid and timestamp under at_me_list, and restoreFromExtra reads them back.
     */
    public static final class AtMeInfo implements Parcelable {
        public AtMeInfo() {
        }

        public String uid = "";
        public long timestamp;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads uid and then timestamp, so this order must stay in step
            // with it.
            dest.writeString(this.uid);
            dest.writeLong(this.timestamp);
        }

        public AtMeInfo(Parcel in) {
            this.uid = in.readString();
            this.timestamp = in.readLong();
        }

        public static final Parcelable.Creator<AtMeInfo> CREATOR = new Parcelable.Creator<AtMeInfo>() {
            @Override
            public AtMeInfo createFromParcel(Parcel source) {
                return new AtMeInfo(source);
            }

            @Override
            public AtMeInfo[] newArray(int size) {
                return new AtMeInfo[size];
            }
        };
    }

    /**
     * This list starts non-null. restoreFromExtra replaces its contents with the stored entries
     * when the extra holds any.
     */
    public List<AtMeInfo> atMeList = new ArrayList<>();
    /**
     * Describes the group itself: fromJson sets userId and groupId to the gid, icon to the avatar
     * and userNickName to the name, and packExtra overwrites its extra string.
     */
    public UserInfo userInfo;
    public String desc;
    public int invitePolicy;
    public int memberCount;
    /**
     * Starts as an empty list from the no-arg constructor, comes back null from the Parcel
     * constructor when a null list was written, and is replaced with a new list by copyMembers.
     */
    public List<UserInfo> members;
    public int role = ROLE_UNSET;
    public int pendingCount;
    public String ownerUid;
    public int frozen;
    public boolean notifyFlag;
    public boolean broadcast;
    public int disturb = -1;//-1: 未设置
    /**
     * Only objects not built by fromJson keep this 100, because fromJson overwrites it from
     * mbrlmt.
     */
    public int memberLimit = 100;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int top = -1;//-1: 未设置


    /**
     * Filled from the server's myrole key in fromJson and carried through the Parcel, but not
     * written into the packExtra JSON; it is kept apart from role.
     */
    public int myRole;
    public int type;
    public String monthTop;

    public String getMonthTop() {
        return monthTop;
    }

    public void setMonthTop(String monthTop) {
        this.monthTop = monthTop;
    }

    public int getPrime() {
        return prime;
    }

    public void setPrime(int prime) {
        this.prime = prime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Both start at 0, but restoreFromExtra sets prime to -1 when its JSON has no prime key, while
     * level falls back to 0.
     */
    public int prime=0;
    public int level=0;


    /**
     * 群标签
     */
    public List<GroupTagInfo> tags = new ArrayList<>();

    /**
     * fromJson sets only the two avatar fields, while packExtra and restoreFromExtra carry all
     * three under owner_name, owner_face and owner_big_face.
     */
    public String ownerName;
    public String ownerFace;
    public String ownerBigFace;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field needs its read
     * and its write at the same position in both. Booleans arrive as bytes, non-zero meaning true.
     * currPage and finalPage are not read, so they restart at 0 and false.
     */
    public GroupDetailBo(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.desc = in.readString();
        this.invitePolicy = in.readInt();
        this.memberCount = in.readInt();
        this.role = in.readInt();
        this.members = in.createTypedArrayList(UserInfo.CREATOR);
        this.tags = in.createTypedArrayList(GroupTagInfo.CREATOR);
        this.pendingCount = in.readInt();
        this.ownerUid = in.readString();
        this.frozen = in.readInt();
        this.notifyFlag = in.readByte() != 0;
        this.broadcast = in.readByte() != 0;
        this.disturb = in.readInt();
        this.memberLimit = in.readInt();
        this.top = in.readInt();
        this.atMeList = in.createTypedArrayList(AtMeInfo.CREATOR);
        this.myRole = in.readInt();
        this.type = in.readInt();
        this.prime = in.readInt();
        this.level = in.readInt();
        this.monthTop = in.readString();
        this.ownerName = in.readString();
        this.ownerFace = in.readString();
        this.ownerBigFace = in.readString();
    }

    /**
     * Sets up an empty group with a fresh UserInfo marked userType 4 and empty tag and member
     * lists, so getMembers and getTags start non-null.
     */
    public GroupDetailBo() {
        userInfo = new UserInfo();
        userInfo.userType = 4;
        tags = new ArrayList<>();
        members = new ArrayList<>();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the UserInfo class, which lets the constructor's
        // readParcelable rebuild it with UserInfo's class loader.
        dest.writeParcelable(userInfo, flags);
        dest.writeString(desc);
        dest.writeInt(invitePolicy);
        dest.writeInt(memberCount);
        dest.writeInt(role);
        // writeTypedList writes only the items' fields, not their class, so the reader must use
        // the matching CREATOR, as the constructor does.
        dest.writeTypedList(members);
        dest.writeTypedList(tags);
        dest.writeInt(pendingCount);
        dest.writeString(ownerUid);
        dest.writeInt(frozen);
        dest.writeByte((byte) (notifyFlag ? 1 : 0));
        dest.writeByte((byte) (broadcast ? 1 : 0));
        dest.writeInt(disturb);
        dest.writeInt(memberLimit);
        dest.writeInt(top);
        dest.writeTypedList(atMeList);
        dest.writeInt(myRole);
        dest.writeInt(type);
        dest.writeInt(prime);
        dest.writeInt(level);
        dest.writeString(monthTop);
        dest.writeString(ownerName);
        dest.writeString(ownerFace);
        dest.writeString(ownerBigFace);
    }

    /**
     * 将详情字段写入 userInfo 的扩展 json
     *
     * @return
     */
    public UserInfo packExtra() {
        // Starts from an empty object rather than the current extra, so any keys stored there
        // before are dropped when the result is assigned back.
        JSONObject detailExtra = new JSONObject();
        try {

            String lg = " extractExtra  mGroupUserInfo.extra = " + userInfo.extra;
            detailExtra.put("desc", getDesc());
            detailExtra.put("invite_policy", getInvitePolicy());
            detailExtra.put("member_count", getMemberCount());
            detailExtra.put("role", getRole());
            detailExtra.put("frozen", getFrozen());
            detailExtra.put("disturb", getDisturb());
            detailExtra.put("top",getTop());
            detailExtra.put("prime", getPrime());
            detailExtra.put("type", getType());
            detailExtra.put("level", getLevel());
            detailExtra.put("month_top",getMonthTop());
            detailExtra.put("owner_name",getOwnerName());
            detailExtra.put("owner_face",getOwnerFace());
            detailExtra.put("owner_big_face",getOwnerBigFace());

            // at_me_list is added only when there are entries; a null list and an empty list give
            // the same JSON, and restoreFromExtra then leaves its in-memory atMeList as it is.
            if (atMeList != null &&atMeList.size() != 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < atMeList.size(); i++) {
                    AtMeInfo info = atMeList.get(i);
                    JSONObject atMe = new JSONObject();
                    atMe.put("uid", info.uid);
                    atMe.put("timestamp", info.timestamp);
                    array.put(atMe);
                }
                detailExtra.put("at_me_list", array);
            }


        } catch (JSONException e) {
            // A JSONException here stops adding further keys, but the keys already put are still
            // saved below.
            e.printStackTrace();
        }

        //扩展字段转换为json字符串
        userInfo.extra = detailExtra.toString();
        // Returns the same UserInfo object this group holds, now carrying the JSON in extra, not a
        // copy.
        return userInfo;
    }


    /**
     * 从 userInfo 的扩展 json 读取详情字段
     */
    public void restoreFromExtra() {
        // Does nothing when there is no userInfo or its extra is null or empty, so a group whose
        // extra was never packed keeps its current fields.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.extra)) {
            JSONObject extra = null;
            try {
                // Only this parse can throw. If extra is not valid JSON, the catch runs before any
                // setter, so no field changes.
                extra = new JSONObject(userInfo.extra);
                // Absent keys fall back per field: strings become empty, role, frozen,
                // invite_policy and member_count become 0, disturb, top, prime and type become -1,
                // and level becomes 0. For example, an extra holding only top 3 gives top 3,
                // disturb -1, type -1 and an empty desc.
                setDesc(extra.optString("desc"));
                setInvitePolicy(extra.optInt("invite_policy"));
                setMemberCount(extra.optInt("member_count"));
                setRole(extra.optInt("role"));
                setFrozen(extra.optInt("frozen"));
                setDisturb(extra.optInt("disturb", -1));
                setTop(extra.optInt("top", -1));
                setPrime(extra.optInt("prime", -1));
                setType(extra.optInt("type", -1));
                setLevel(extra.optInt("level", 0));
                setMonthTop(extra.optString("month_top"));
                setOwnerName(extra.optString("owner_name"));
                setOwnerFace(extra.optString("owner_face"));
                setOwnerBigFace(extra.optString("owner_big_face"));
                JSONArray array = extra.optJSONArray("at_me_list");
                if (array != null) {
                    atMeList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        AtMeInfo info = new AtMeInfo();
                        info.uid = array.optJSONObject(i).optString("uid");
                        // A missing timestamp reads as 0, and a missing uid reads as an empty
                        // string.
                        info.timestamp = array.optJSONObject(i).optLong("timestamp");
                        atMeList.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void setAtMeList(List<AtMeInfo> atMeList) {
        this.atMeList = atMeList;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public void setNotifyFlag(boolean notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public void setFrozen(int frozen) {
        this.frozen = frozen;
    }



    /**
     * setAvatar, setUserName, getAvatar and getUserName go straight to userInfo, without the null
     * fallback that getUserInfo has.
     */
    public void setAvatar(String avatar) {
        userInfo.icon = avatar;
    }

    public void setUserName(String userName) {
        userInfo.userNickName = userName;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setInvitePolicy(int invitePolicy) {
        this.invitePolicy = invitePolicy;
    }


    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }


    public void setOwnerBigFace(String bigFace) {
        this.ownerBigFace = bigFace;
    }

    public void setOwnerFace(String face) {
        this.ownerFace = face;
    }

    public void setOwnerName(String name) {
        this.ownerName = name;
    }

    /**
     * Can be null after fromJson when the server sent no tags array.
     */
    public List<GroupTagInfo> getTags() {
        return tags;
    }

    public void setTags(List<GroupTagInfo> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AtMeInfo> getAtMeList() {
        return atMeList;
    }

    public String getDesc() {
        return desc;
    }

    public int getDisturb() {
        return disturb;
    }

    public int getFrozen() {
        return frozen;
    }

    public String getAvatar() {
        return userInfo.icon;
    }

    public String getUserName() {
        return userInfo.userNickName;
    }

    public UserInfo getUserInfo() {
        // When userInfo is null, this returns a new, unattached UserInfo, so changes made to it
        // are not kept by this group.
        return userInfo != null ? userInfo : new UserInfo();
    }

    public int getInvitePolicy() {
        return invitePolicy;
    }



    public int getMemberLimit() {
        return memberLimit;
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

    public String getOwnerBigFace() {
        return ownerBigFace;
    }

    public String getOwnerFace() {
        return ownerFace;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * 保留其他，只复制成员
     *
     * @param copy 只提供成员信息
     * @param dest 其他信息在这， 并用包含了成员信息
     */
    public static GroupDetailBo copyMembers(GroupDetailBo copy, GroupDetailBo dest) {
        // A new list is filled, so dest ends up with a list separate from copy's, though both hold
        // the same UserInfo objects. copy.members must not be null, because addAll throws on a
        // null collection.
        List<UserInfo> mem = new ArrayList<>();
        mem.addAll(copy.members);
        dest.setMembers(mem);
        return dest;
    }

    public static GroupDetailBo fromJson(JSONObject info) {
        // Starts from the no-arg constructor, then swaps in a new UserInfo built from gid, avatar
        // and name, so the constructor's UserInfo is discarded.
        GroupDetailBo groupDetailBo = new GroupDetailBo();
        String groupName = info.optString("name");
        String desc = info.optString("desc");
        String owners = info.optString("uidowner");
        String avator = info.optString("avatar");
        String id = info.optString("gid");
        boolean brdcst = info.optBoolean("brdcst",false);
        UserInfo userInfo = new UserInfo();
        userInfo.userId = id;
        userInfo.groupId = id;
        userInfo.icon = avator;
        userInfo.userNickName = groupName;
        userInfo.userType = 4;
        // Missing numeric keys read as 0. notifyFlag, disturb, top and ownerName are not read
        // here, so they keep their field defaults.
        int role = info.optInt("role");
        int mbrcnt = info.optInt("mbrcnt");
        int mbrlmt = info.optInt("mbrlmt");
        int invitepolicy = info.optInt("invitepolicy");
        int frozen = info.optInt("frozen");
        int type = info.optInt("type");
        int prime = info.optInt("prime");
        String top = info.optString("month_top");


        String ownerFace = info.optString("owner_face");
        String ownerBigFace = info.optString("owner_big_face");

        groupDetailBo.setOwnerFace(ownerFace);
        groupDetailBo.setOwnerBigFace(ownerBigFace);

        groupDetailBo.setDesc(desc);
        groupDetailBo.setUserInfo(userInfo);
        groupDetailBo.setOwnerUid(owners);
        groupDetailBo.setMemberCount(mbrcnt);
        groupDetailBo.setInvitePolicy(invitepolicy);
        groupDetailBo.setRole(role);

        groupDetailBo.setBroadcast(brdcst);
        groupDetailBo.setFrozen(frozen);
        groupDetailBo.setMemberLimit(mbrlmt);
        groupDetailBo.setMyRole(info.optInt("myrole"));
        groupDetailBo.setType(type);
        groupDetailBo.setPrime(prime);
        groupDetailBo.setLevel(info.optInt("level"));
        groupDetailBo.setMonthTop(top);

        // Example: type 1 with no level key gives level 1, type 1 with level 5 keeps 5, and type 2
        // with level 0 keeps 0.
        if (groupDetailBo.isTypeOne() && groupDetailBo.getLevel() == 0) {
            //设置默认等级
            groupDetailBo.setLevel(1);
        }

        //大群标签tags
        JSONArray tagArray = info.optJSONArray("tags");
        // Stays null when the JSON has no tags array, so the constructor's empty list is replaced
        // by null; an empty array gives an empty list.
        List<GroupTagInfo> mListTag = null;
        if (tagArray != null) {
            mListTag = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                GroupTagInfo tagInfo = new GroupTagInfo();
                // A missing tagid reads as 0 here, unlike GroupTagInfo.fromJson, which uses -1;
                // selected stays false.
                tagInfo.tagId = tagArray.optJSONObject(i).optInt("tagid");
                tagInfo.tagName = tagArray.optJSONObject(i).optString("tagname");
                tagInfo.avatar = tagArray.optJSONObject(i).optString("avatar");
                mListTag.add(tagInfo);
            }
        }

        groupDetailBo.setTags(mListTag);

        return groupDetailBo;
    }

    public int getMyRole() {
        return myRole;
    }

    public void setMyRole(int role) {
        this.myRole = role;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** The member list's last fetched page and whether it was the final one (not parcelled). */
    public int currPage;
    public boolean finalPage;

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setFinalPage(boolean finalPage) {
        this.finalPage = finalPage;
    }
}
