/*
 * Holds one participant of a video-call list: identity, avatar, level and contribution as strings,
 * plus call-state flags such as mute, camera and connection status. Instances come from JSON via
 * parse, from an InteractEntryMsgContent, or from the constructors, and copy refreshes an existing
 * instance from another. Equality and hashing use the uid case-insensitively. compareTo orders
 * users with verify type 3 or 6 first, then by higher contribution, then by higher experience. The
 * comparisons and the list adapter parse numeric strings, so verify_type, contribution and level
 * must hold integers.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.text.SpannableStringBuilder;

import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VCallUser implements Comparable<VCallUser> {

    // 0=normal，1=judges，2=performer，3=host
    public static final int MUSIC_ROLE_NORMAL = 0;

    public static final int MUSIC_ROLE_JUDGES = 1;

    public static final int MUSIC_ROLE_PERFORMER = 2;

    public static final int MUSIC_ROLE_HOST = 3;

    public static final int VCALLTYPE_NET = 2;

    public static final int VCALLTYPE_SEARCH = 1;

    public static final int VCALLTYPE_APPLY = 3;
    
    public static final int NINE_VCALL_MAX_NUM = 9;
    
    public static final  int NINE_VCALL_JOIN_TYPE_NORMAL = 0;
    
    public static final  int NINE_VCALL_JOIN_TYPE_FREE = 1;

    public static final  int TIME_VOLUME_COUNT = 10;
    /**
     * Static and mutable, so a change is seen by all code in the process that reads it.
     */
    public static boolean USE_NEWUI = true;
    public static enum UserStatus{
        IS_CLOSED,
        IS_ACCEPT,
        IS_CONNECTED
    }

    public static final int NINE_MODE_FREE_TALK = 1;

    public static final int NINE_MODE_IN_ORDER_TALK = 2;

    public static final int NINE_MODE_PUSH_TALK = 3;

    public String uid;

    public String nickname;

    public String face;

    public String reg_type;

    /**
     * This default of "0", like the one for contribution, lets compareVerify_type and
     * compareContribution parse instances built with the no-arg constructor.
     */
    public String verify_type = "0";

    public String contribution = "0";

    public String level;

    public String sort;

    public boolean forcestop = false;

    public boolean isMute = false;

    public boolean isVcallIng = false;

    public boolean isOpenCamera = true;

    /**
     * Drives the adapter's preview-button styling when roomType is not 11. The
     * InteractEntryMsgContent constructor sets it to true.
     */
    public boolean IsSpecial = false;

    /**
     * 用于多人视频的音乐房.
     * 0=normal，1=judges，2=performer，3=host
     */
    public int mRoleInMusic = -1;

    /**
     * 1 搜索的人
     * 2 网络数据
     */
    public int type=2;
    //搜索结果中显示的昵称
    public SpannableStringBuilder searchName;

    /**
     * Final tie-breaker in compareExp. parse leaves it at 0, and the message constructor stores
     * the message's experience in sort as a string rather than here.
     */
    public long currentExp;

    /**
     * Starts as IS_CLOSED and changes only through setVcallStatus.
     */
    public UserStatus userStatus = UserStatus.IS_CLOSED;

    public long group_divide_diamond = 0;
    /**
     * copy assigns the other user's list by reference, so both instances then share one list.
     */
    public List<String> contribution_top3 = new ArrayList<String>();

    public int anchorlevel;

    public String sex;

    /**
     * 用于九人互动剩余的可讲话时间
     */
    public long nineVcall_inOrder_time = 0;


    /**
     * Used by parse, which fills the fields itself.
     */
    public VCallUser(){

    }

    public VCallUser(String uid, String nickname, String face, String reg_type, String verify_type,
                 String contribution, String level, String sort) {
        super();
        this.uid = uid;
        this.nickname = nickname;
        this.face = face;
        this.reg_type = reg_type;
        this.verify_type = verify_type;
        this.contribution = contribution;
        this.level = level;
        this.sort = sort;
    }

    /**
     * Same as the eight-argument constructor, plus the flag that makes the adapter style the row
     * as special.
     */
    public VCallUser(String uid, String nickname, String face, String reg_type, String verify_type,
                 String contribution, String level, String sort, boolean isSpecial) {
        super();
        this.uid = uid;
        this.nickname = nickname;
        this.face = face;
        this.reg_type = reg_type;
        this.verify_type = verify_type;
        this.contribution = contribution;
        this.level = level;
        this.sort = sort;
        this.IsSpecial = isSpecial;
    }

    /**
     * Numeric message values become strings by concatenation with an empty string; for example, a
     * contribution of 120 is stored as "120". reg_type is fixed at "0" and the user is marked
     * special.
     */
    public VCallUser(InteractEntryMsgContent msg){
        this.uid = msg.getUid();
        this.nickname = msg.getNickName();
        this.face = msg.getFaceUrl();
        this.reg_type = "0";
        this.verify_type = "" + msg.getVerifyType();
        this.contribution = "" + msg.getContribution();
        this.level = "" + msg.getCommonData().userLevel;
        this.sort = "" + msg.getCurrentExp();
        this.IsSpecial = true;
    }

    /**
     * Returns null for an entry whose inVisible flag is non-zero, and for an entry missing any of
     * the eight required keys, because getString throws a JSONException that is caught here.
     * Callers must skip nulls. anchorlevel and voiceremainingtime are optional and default to 0.
     */
    public static VCallUser parse(JSONObject obj) {
        try {
            if(obj.optInt("inVisible", 0) != 0){
                return null;
            }

            VCallUser vu = new VCallUser();
            vu.uid = obj.getString("uid");
            vu.nickname = obj.getString("nickname");
            vu.face = obj.getString("face");
            vu.reg_type = obj.getString("reg_type");
            vu.verify_type = obj.getString("verify_type");
            vu.contribution = obj.getString("contribution");
            vu.level = obj.getString("level");
            vu.sort = obj.getString("sort");
            vu.anchorlevel = obj.optInt("anchorlevel");
            int inOrderTime = obj.optInt("voiceremainingtime");
            vu.setNineVcall_inOrder_time(inOrderTime);
            return vu;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a fixed dash, which toString appends as otherInfo.
     */
    public String getOtherInfo() {
        return "-";
    }

    /**
     * Overwrites only the fields listed. verify_type, sort, IsSpecial, music role, type, status,
     * camera flag, sex and speaking time keep this instance's values.
     */
    public void copy(VCallUser otherUser) {
        setAnchorlevel(otherUser.getAnchorlevel());
        setCurrentExp(otherUser.getCurrentExp());
        setContribution(otherUser.getContribution());
        setContribution_top3(otherUser.getContribution_top3());
        setFace(otherUser.getFace());
        setForceStop(otherUser.getForceStop());
        setGroup_divide_diamond(otherUser.getGroup_divide_diamond());
        setMute(otherUser.isMute());
        setVcallIng(otherUser.isVcallIng);
        setLevel(otherUser.getLevel());
        setReg_type(otherUser.getReg_type());
        setSearchName(otherUser.getSearchName());
        setUid(otherUser.getUid());
        setNickname(otherUser.getNickname());
    }

    /**
     * Two users match when their uids are equal ignoring case, so "Ab1" and "ab1" count as the
     * same user.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if (o instanceof VCallUser){
            VCallUser ob = (VCallUser) o;
            if(getUid().equalsIgnoreCase(ob.getUid())){
                return true;
            }
        }
        return false;
    }

    /**
     * Folds each character through upper then lower case before hashing with multiplier 31, so
     * uids that are equal under equalsIgnoreCase get the same hash, as hash-based collections
     * require. A null uid hashes to 0.
     */
    @Override
    public int hashCode() {
        if (uid == null) return 0;
        int h = 0;
        for (int i = 0; i < uid.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(uid.charAt(i)));
        }
        return h;
    }

    public int getAnchorlevel() {
        return anchorlevel;
    }

    public String getContribution() {
        return contribution;
    }

    public List<String> getContribution_top3() {
        return contribution_top3;
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public String getFace() {
        return face;
    }

    public boolean getForceStop() {
        return forcestop;
    }

    public long getGroup_divide_diamond() {
        return group_divide_diamond;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNineVcall_inOrder_time() {
        return nineVcall_inOrder_time;
    }

    public String getReg_type() {
        return reg_type;
    }

    public int getRoleInMusic() {
        return mRoleInMusic;
    }

    public SpannableStringBuilder getSearchName() {
        return searchName;
    }

    public String getSex() {
        return sex;
    }

    public String getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public UserStatus getVCallStatus() {
        return userStatus;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isOpenCamera(){
        return isOpenCamera;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    public boolean isVcallIng() {
        return isVcallIng;
    }

    /**
     * Types 3 and 6 form the group that compareVerify_type ranks first.
     */
    private boolean IsVerify_type(Integer tp){
        if(tp == 3 || tp == 6){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Sorts in descending order. For example, this="500" and another="200" give a difference of
     * 300, which returns -1, so this user comes first. Both strings must parse as long.
     */
    private int compareContribution(VCallUser another){
        Long contributionThis = Long.parseLong(this.getContribution());
        Long contributionAnother = Long.parseLong(another.getContribution());
        Long contributionEquals = contributionThis - contributionAnother;

        if (contributionEquals > 0) {
            return -1;
        } else if (contributionEquals < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Same descending rule applied to currentExp. For example, 40 against 90 gives -50, which
     * returns 1, so the other user comes first.
     */
    private int compareExp(VCallUser another){
        Long ExpThis = this.getCurrentExp();
        Long ExpAnother = another.getCurrentExp();
        Long contributionEquals = ExpThis - ExpAnother;

        if (contributionEquals > 0L) {
            return -1;
        } else if (contributionEquals < 0L) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only membership in the set {3, 6} matters. For example, 3 against 0 returns -1, so the
     * type-3 user comes first; 3 against 6, or 0 against 1, is a tie.
     */
    private int compareVerify_type(VCallUser another){
        Integer verify_type_int_this =  Integer.parseInt(this.getVerify_type());
        Integer verify_type_int_another =  Integer.parseInt(another.getVerify_type());
        if (IsVerify_type(verify_type_int_this)&&IsVerify_type(verify_type_int_another))
        {
            return 0;
        }
        else if (!IsVerify_type(verify_type_int_this)&&IsVerify_type(verify_type_int_another))
        {
            return 1;
        }
        else if (IsVerify_type(verify_type_int_this)&&!IsVerify_type(verify_type_int_another)){
            return -1;
        }
        else{
            return 0;
        }
    }

    /**
     * Applies three keys in order. For example, if both users have verify type 0 and contribution
     * "100" but exp 40 and 90, the result is 1 and the user with 90 sorts first. Two different
     * uids can compare as 0 even though equals is false.
     */
    @Override
    public int compareTo(VCallUser another) {

        // The identity shortcut skips all number parsing.
        if(this == another){
            return 0;
        }

        if (compareVerify_type(another) == 0) {
            if(compareContribution(another)==0){
                return compareExp(another);
            }else{
                return compareContribution(another);
            }
        } else {
            return compareVerify_type(another);
        }
    }

    public void setAnchorlevel(int anchorlevel) {
        this.anchorlevel = anchorlevel;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setContribution_top3(List<String> content) {
        this.contribution_top3 = content;
    }

    public void setCurrentExp(long currentExp) {
        this.currentExp = currentExp;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setForceStop(boolean forcestop) {
        this.forcestop = forcestop;
    }

    public void setGroup_divide_diamond(long group_divide_diamond) {
        this.group_divide_diamond = group_divide_diamond;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNineVcall_inOrder_time(long nineVcall_inOrder_time) {
        this.nineVcall_inOrder_time = nineVcall_inOrder_time;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    /**
     * The adapter labels only the first user that holds each role, so list order decides who shows
     * the label.
     */
    public void setRoleInMusic(int roleInMusic) {
        this.mRoleInMusic = roleInMusic;
    }

    public void setSearchName(SpannableStringBuilder searchName) {
        this.searchName = searchName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Read by the adapter only when roomType is not 11.
     */
    public void setSpecial(boolean special) {
        IsSpecial = special;
    }

    /**
     * A value of 1 makes the adapter show searchName instead of the nickname when searchName is
     * set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVcallIng(boolean isVcallIng) {
        this.isVcallIng = isVcallIng;
    }

    public void setVcallStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    /**
     * Leaves out isMute, isOpenCamera, music role, sex and speaking time; otherInfo comes from
     * getOtherInfo.
     */
    @Override
    public String toString() {
        return "VCallUser{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", reg_type='" + reg_type + '\'' +
                ", verify_type='" + verify_type + '\'' +
                ", contribution='" + contribution + '\'' +
                ", level='" + level + '\'' +
                ", sort='" + sort + '\'' +
                ", forcestop=" + forcestop +
                ", isVcallIng=" + isVcallIng +
                ", searchName=" + searchName +
                ", IsSpecial=" + IsSpecial +
                ", type=" + type +
                ", currentExp=" + currentExp +
                ", userStatus=" + userStatus +
                ", group_divide_diamond=" + group_divide_diamond +
                ", contribution_top3=" + contribution_top3 +
                ", anchorlevel=" + anchorlevel +
                ", otherInfo = {" + getOtherInfo() +
                "}}";
    }
}
