/*
 * Holds one participant of a voice or video call (identity, ranking data, mic/camera state and
 * list placement) and orders participants for display. Instances come from fromJson, from the
 * entry-message constructor or from the setters, and copyFrom moves a fresh snapshot onto an
 * existing object. compareTo ranks users by verify type, then contribution, then current
 * experience, all read from string or numeric fields parsed on every comparison. equals and
 * hashCode both use the uid without regard to case, so lists and hash sets treat "Ab1" and "aB1"
 * as the same user. The second half of the class holds alias accessors that read and write the
 * same fields under other names.
 */
package com.torrovex.video.chat.vcall.host;

import android.text.SpannableStringBuilder;

import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The natural order sorts the best-ranked user first; two users compare as 0 only when all three
 * ranking keys tie, which can happen even when equals is false.
 */
public class VCallUser implements Comparable<VCallUser> {

    /**
     * Starts as IS_CLOSED on every new instance; neither fromJson nor copyFrom changes it, so only
     * setUserStatus or setStatus move it.
     */
    public enum UserStatus {
        IS_CLOSED,
        IS_ACCEPT,
        IS_CONNECTED
    }

    public String uid;
    public String nickname;
    public String face;
    public String regType;
    /**
     * Both default to "0" so that compareByVerifyType and compareByContribution can parse them for
     * users built with the no-argument constructor; they must stay decimal integer text, or
     * parseInt and parseLong throw NumberFormatException.
     */
    public String verifyType = "0";
    public String contribution = "0";
    /**
     * No default, so it stays null until fromJson, the entry-message constructor or setLevel fills
     * it; the manager dialog parses it as an integer.
     */
    public String level;
    public String sort;
    public String tag;
    public boolean forceStop = false;
    //主麦是否打开
    public boolean micOpen = false;
    //是否当前正在语音聊天
    public boolean vcallIng = false;
    //主摄像头状态，默认打开
    public boolean cameraOpen = true;

    /**
     * Static, so it is shared by every instance. The three flags below copy its value only once,
     * when the class is initialised, so a later change to enabled does not reach them.
     */
    public static boolean enabled = true;
    /** The seat views' names for enabled: seat heads in voice mode, the audio-live layout, camera. */
    public static boolean showSeatHead = enabled;
    public static boolean audioLiveMode = enabled;
    public static boolean cameraEnabled = enabled;
    /** Set by the seven-seat audience control: whether the watched room is the host's own room. */
    public static boolean hostRoom;
    //搜索名称
    public SpannableStringBuilder searchName;
    //判断用户是否是特殊用户
    public boolean special = false;
    //whether the user is the room's host (the talk-mode dialog leaves the host out of its list)
    public boolean host = false;
    //位置
    public int position = -1;
    //当前级别的经验值
    public long currentExp;
    //用户状态,默认是关闭状态
    public UserStatus userStatus = UserStatus.IS_CLOSED;
    public long groupDivideDiamond = 0;
    //贡献前三名数据
    public List<String> contributionTop3 = new ArrayList<>();
    //主播的等级
    public int anchorLevel;
    public long voiceRemainingTime = 0;

    /**
     * Defaults to 2 for every instance until setType changes it; copyFrom leaves it alone.
     */
    public int type = 2;
    /** The list a guest came in (GetVideoTqavUsersRequest): 0 audience, 1 judges, 2 performers. */
    public int listType;
    /** The co-host list shows aliasName instead of the nickname when nameType is 1. */
    public int nameType;
    public String aliasName;

    public long getGroupDivideDiamond() {
        return groupDivideDiamond;
    }

    /*
     *通过json解析生成VCallUser
     */
    public static VCallUser fromJson(JSONObject json) {
        // Returns null rather than throwing in two cases, a hidden user or a missing required key,
        // so callers must drop null results before adding users to a list.
        try {
            // A missing "inVisible" key counts as 0, so the user is kept; any non-zero value (for
            // example 1) filters the user out.
            if (json.optInt("inVisible", 0) != 0) return null;//去除隐身用户

            VCallUser of = new VCallUser();
            // getString throws JSONException when any of these eight keys is absent, so one
            // missing key, say "sort", makes the whole user null through the catch below.
            of.uid = json.getString("uid");
            of.nickname = json.getString("nickname");
            of.face = json.getString("face");
            of.regType = json.getString("reg_type");
            of.verifyType = json.getString("verify_type");
            of.contribution = json.getString("contribution");
            of.level = json.getString("level");
            of.sort = json.getString("sort");
            // optInt gives 0 for an absent or non-numeric key, so anchorLevel and
            // voiceRemainingTime never make parsing fail; the int result is widened to long by the
            // setter.
            of.anchorLevel = json.optInt("anchorlevel");
            of.setVoiceRemainingTime(json.optInt("voiceremainingtime"));
            return of;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public long getVoiceRemainingTime() {
        return voiceRemainingTime;
    }

    public String getRegType() {
        return regType;
    }

    public int getPosition() {
        return position;
    }

    public SpannableStringBuilder getSearchName() {
        return searchName;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isVcallIng() {
        return vcallIng;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setContributionTop3(List<String> contributionTop3) {
        this.contributionTop3 = contributionTop3;
    }

    public void setCurrentExp(long currentExp) {
        this.currentExp = currentExp;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setGroupDivideDiamond(long groupDivideDiamond) {
        this.groupDivideDiamond = groupDivideDiamond;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMicOpen(boolean micOpen) {
        this.micOpen = micOpen;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVoiceRemainingTime(long voiceRemainingTime) {
        this.voiceRemainingTime = voiceRemainingTime;
    }

    public void setCameraOpen(boolean cameraOpen) {
        this.cameraOpen = cameraOpen;
    }

    @Override
    public boolean equals(Object o) {
        // Matches any other VCallUser whose uid differs only in letter case; the remaining fields
        // are not compared.
        if (this == o) {
            return true;
        }

        if (o instanceof VCallUser) {
            VCallUser temp = (VCallUser) o;
            if (getUid().equalsIgnoreCase(temp.getUid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds every character through toUpperCase and then toLowerCase, so uids that
        // equalsIgnoreCase accepts, such as "AbC" and "abc", produce the same 31-based hash and
        // keep hash collections consistent with equals.
        if (uid == null) return 0;
        int h = 0;
        for (int i = 0; i < uid.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(uid.charAt(i)));
        }
        return h;
    }

    /**
     * verify_type 为 3 或 6 的用户排在最前
     */
    public final boolean isSpecialRole(Integer verifyType) {
        // The Integer is unboxed for each comparison, so only the exact values 3 and 6 count as
        // special; 0, 1 or 4 do not.
        return verifyType == 3 || verifyType == 6;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    /**
     * 按照一级verifyType，二级contribution,三级currentExp的顺序进行排序
     */
    @Override
    public int compareTo(VCallUser another) {
        // Example: A has verify "3" and contribution "10", B has verify "0" and contribution
        // "500". compareByVerifyType returns -1, so A sorts before B even though B contributed
        // more. With both at verify "0", B's larger contribution returns 1 from A's side, which
        // puts B first.
        if (this == another) {
            return 0;
        }

        if (compareByVerifyType(another) == 0) {
            if (compareByContribution(another) == 0) {
                // 一、二级都相等的情况下，按照经验值，比较
                return compareByCurrentExp(another);
            } else {
                // 一级相同，二级不同的情况下, 按照二级结果排列
                return compareByContribution(another);
            }
        } else {
            // 一级不同的情况，按照一级结果排列
            return compareByVerifyType(another);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchName(SpannableStringBuilder searchName) {
        this.searchName = searchName;
    }

    /**
     * verify_type 为 3 或 6 的用户排在前面
     */
    public final int compareByVerifyType(VCallUser other) {
        // Both users' verify types are parsed on every call, so sorting a list that holds a
        // non-numeric verifyType throws NumberFormatException.
        Integer first = Integer.parseInt(getVerifyType());
        Integer second = Integer.parseInt(other.getVerifyType());
        // Only the special/non-special split matters here; two users with verify 3 and 6, or with
        // verify 0 and 1, tie and fall through to the contribution comparison.
        if (isSpecialRole(first) && isSpecialRole(second)) {
            return 0;
        } else if (!isSpecialRole(first) && isSpecialRole(second)) {
            return 1;
        } else if (isSpecialRole(first) && !isSpecialRole(second)) {
            return -1;
        } else {
            return 0;
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Overwrites this object with the source's values but leaves verifyType, cameraOpen,
     * userStatus, special, type, tag and sort of this object unchanged; the contributionTop3 list
     * and searchName are shared by reference with the source, not duplicated.
     */
    public void copyFrom(VCallUser data) {
        setAnchorLevel(data.getAnchorLevel());
        setCurrentExp(data.getCurrentExp());
        setContribution(data.getContribution());
        setContributionTop3(data.getContributionTop3());
        setFace(data.getFace());
        setForceStop(data.isForceStop());
        setGroupDivideDiamond(data.getGroupDivideDiamond());
        setMicOpen(data.isMicOpen());
        setVcallIng(data.vcallIng);
        setLevel(data.getLevel());
        setRegType(data.getRegType());
        setSearchName(data.getSearchName());
        setUid(data.getUid());
        setNickname(data.getNickname());
        setPosition(data.getPosition());
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getNameType() {
        return nameType;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContribution() {
        return contribution;
    }

    public void setVcallIng(boolean vcallIng) {
        this.vcallIng = vcallIng;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public List<String> getContributionTop3() {
        return contributionTop3;
    }

    /**
     * 二级比较逻辑contribution从大到小的排序
     */
    public final int compareByContribution(VCallUser other) {
        // The subtraction is reduced to -1, 0 or 1 with the sign reversed, so the larger
        // contribution sorts first: 500 against 10 gives 490 > 0, and the method returns -1.
        Long first = Long.parseLong(getContribution());
        Long second = Long.parseLong(other.getContribution());
        Long result = first - second;
        if (result > 0) {
            return -1;
        } else if (result < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * 三级级比较逻辑按照currentExp从大到小的排序
     */
    public final int compareByCurrentExp(VCallUser other) {
        // Same descending rule as for contribution, applied to the long currentExp. An exp of 200
        // against 50 returns -1, which places the 200 user ahead.
        Long first = getCurrentExp();
        Long second = other.getCurrentExp();
        Long result = first - second;
        if (result > 0) {
            return -1;
        } else if (result < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public String getFace() {
        return face;
    }

    @Override
    public String toString() {
        // Logs most fields, including the tail produced by getOtherInfo; cameraOpen, micOpen,
        // position and host are not printed.
        return "VCallUser{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", reg_type='" + regType + '\'' +
                ", verify_type='" + verifyType + '\'' +
                ", contribution='" + contribution + '\'' +
                ", level='" + level + '\'' +
                ", sort='" + sort + '\'' +
                ", forcestop=" + forceStop +
                ", isVcallIng=" + vcallIng +
                ", searchName=" + searchName +
                ", IsSpecial=" + special +
                ", type=" + type +
                ", currentExp=" + currentExp +
                ", userStatus=" + userStatus +
                ", group_divide_diamond=" + groupDivideDiamond +
                ", contribution_top3=" + contributionTop3 +
                ", anchorlevel=" + anchorLevel +
                ", otherInfo = {" + getOtherInfo() + '}' +
                '}';
    }

    public String getOtherInfo() {
        // Returns a fixed "-", so toString always ends with "otherInfo = {-}" for this class.
        return "-";
    }

    public boolean isForceStop() {
        return forceStop;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Converts a room-entry message into a user. Numeric values become strings through
     * concatenation, so verifyType and contribution stay parseable by the comparators. regType is
     * fixed to "0".
     */
    public VCallUser(InteractEntryMsgContent msgContent) {
        this.uid = msgContent.getUid();
        this.nickname = msgContent.getNickName();
        this.face = msgContent.getFaceUrl();
        this.regType = "0";
        this.verifyType = msgContent.getVerifyType()+"";
        this.contribution = msgContent.getContribution() + "";
        this.level = msgContent.getCommonData().userLevel+"";
        // The entry message's current experience is stored as text in sort; the currentExp field
        // stays 0, so these users tie on the third ranking key.
        this.sort = msgContent.getCurrentExp()+"";
        // Every user built from an entry message is marked special, unlike users from fromJson,
        // which keep the false default.
        this.special = true;
    }

    /**
     * Leaves uid, nickname, face and level null; equals needs getUid() to return a value on this
     * object before it is called.
     */
    public VCallUser() {
    }


    /**
     * The co-host screens' and requests' names for the fields above: status is the user status,
     * muted the closed main mic, previewing the closed camera, name/head the nickname and face,
     * contribute the contribution, verified type the verify type.
     */
    public UserStatus getStatus() { return userStatus; }
    public void setStatus(UserStatus status) { this.userStatus = status; }
    /**
     * Previewing means the camera is closed, so this returns true exactly when cameraOpen is
     * false.
     */
    public boolean isPreviewing() { return !cameraOpen; }
    public boolean isMuted() { return !micOpen; }
    /**
     * Stores the inverse: setMuted(true) sets micOpen to false, and isMuted then reads it back as
     * true.
     */
    public void setMuted(boolean muted) { this.micOpen = !muted; }
    public String getContribute() { return contribution; }
    public String getContributionNum() { return contribution; }
    /**
     * Stores the count as decimal text, for example 1200 becomes "1200", so compareByContribution
     * can still parse it.
     */
    public void setContributeCount(long count) { this.contribution = String.valueOf(count); }
    public String getVerifiedType() { return verifyType; }
    public void setIsVerified(String verified) { this.verifyType = verified; }
    public String getName() { return nickname; }
    public void setUname(String name) { this.nickname = name; }
    public String getHeadUrl() { return face; }
    public String getFaceUrl() { return face; }
    public void setFaceUrl(String url) { this.face = url; }
    public String getUserId() { return uid; }
    /**
     * The int coin count is widened into the long groupDivideDiamond and replaces its previous
     * value.
     */
    public void setGroupDivideCoin(int coin) { this.groupDivideDiamond = coin; }
    /** The gift target's names: time the voice time left, count the verify type, value the level. */
    public long getTime() { return voiceRemainingTime; }
    public String getCount() { return verifyType; }
    public String getValue() { return level; }
}
