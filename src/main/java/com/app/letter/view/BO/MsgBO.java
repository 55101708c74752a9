package com.app.letter.view.BO;

import com.app.letter.data.UserInfo;

/**
 * One entry of the letter list: a conversation, shown with its peer's (or group's) UserInfo, or a
 * fixed entry that a subclass sets up by uid and type. Entries sort by priority, highest first,
 * then by their newest message.
 */
public class MsgBO implements Comparable<MsgBO> {
    public UserInfo userInfo;
    public String uid;
    public int type;
    public int priority;

    public MsgBO() {
    }

    public MsgBO(UserInfo userInfo, int priority) {
        this.userInfo = userInfo;
        this.uid = userInfo.userId;
        this.type = userInfo.userType;
        this.priority = priority;
    }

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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAvatar() {
        return userInfo == null ? null : userInfo.icon;
    }

    public String getName() {
        return userInfo == null ? null : userInfo.userNickName;
    }

    public int getLevel() {
        return userInfo == null ? 0 : userInfo.level;
    }

    public int getSex() {
        return userInfo == null ? 0 : userInfo.userSex;
    }

    public int getVerifyType() {
        return userInfo == null ? 0 : userInfo.verifyType;
    }

    public int getFollowStatus() {
        return userInfo == null ? 0 : userInfo.followStatus;
    }

    public int getGiftMsgReadState() {
        return userInfo == null ? 0 : userInfo.unreadGiftMsg;
    }

    public long getLastMsgTime() {
        return userInfo == null ? 0 : userInfo.lastMsgTime;
    }

    /**
     * -1 puts this entry first: the higher priority, then the newer last message.
     */
    @Override
    public int compareTo(MsgBO another) {
        if (priority != another.priority) {
            return priority > another.priority ? -1 : 1;
        }
        long time = getLastMsgTime();
        long anotherTime = another.getLastMsgTime();
        if (time == anotherTime) {
            return 0;
        }
        return time > anotherTime ? -1 : 1;
    }
}
