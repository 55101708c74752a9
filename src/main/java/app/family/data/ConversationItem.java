package app.family.data;

import app.letter.dispatch.ChatModelHolder;
import com.app.letter.data.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 会话列表中的一项，会话数据保存在 UserInfo 中
 */
public class ConversationItem implements Comparable<ConversationItem> {

    @Override
    public String toString() {
        return "MsgBO{" +
                "mNumUnread=" + unreadCount +
                ", mPriority=" + priority +
                ", mConvInfo=" + convInfo +
                '}';
    }

    public int unreadCount;

    /**
     * 在一个会话列表中，基于会话之间的置顶级别，同个级别的再根据时间判断
     */
    public int priority = 0;

    /**
     * Starts as a fresh UserInfo, so the getters and setters work before any data is attached. The
     * UserInfo constructors store the caller's object itself, so later writes reach the caller
     * too.
     */
    public UserInfo convInfo = new UserInfo();

    /**
     * Membership checks rely on UserInfo's equals and hashCode.
     */
    public Set<UserInfo> members = new HashSet<UserInfo>();

    public ConversationItem() {
    }

    public ConversationItem(UserInfo convInfo) {
        this.convInfo = convInfo;
    }

    /**
     * Writes sortIndex into the UserInfo that was passed in, so the caller's object changes as
     * well.
     */
    public ConversationItem(UserInfo convInfo, int sortIndex) {
        this.convInfo = convInfo;
        this.convInfo.sortIndex = sortIndex;
    }

    /**
     * 置顶时间
     */
    public long getTopTime() {
        return convInfo.topTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 获取conversation id
     */
    public String getConvId() {
        return convInfo.userId;
    }

    public int getStatus() {
        return convInfo.status;
    }

    public int getType() {
        return convInfo.userType;
    }

    public int getState() {
        return convInfo.state;
    }

    public int getCategory() {
        return convInfo.category;
    }

    public String getTitle() {
        return convInfo.userNickName;
    }

    public String getAvatar() {
        return convInfo.icon;
    }
    public int getBadge() {
        return convInfo.badge;
    }

    public int getSpecialFlag() {
        return convInfo.specialFlag;
    }

    public int getGroupLevel() {
        return convInfo.groupLevel;
    }

    public long getSortTime() {
        return convInfo.sortTime;
    }

    public int getMuteFlag() {
        return convInfo.muteFlag;
    }

    public long getActiveTime() {
        return convInfo.activeTime;
    }

    public int getMsgType() {
        return convInfo.lastMsgType;
    }

    public String getLastMessage() {
        return convInfo.lastMsg;
    }

    public String getDraft() {
        return convInfo.draft;
    }

    public int getMsgCount() {
        return convInfo.msgCount;
    }

    public String getShowName() {
        return convInfo.userNickName;
    }

    public void setAvatar(String avatar) {
        this.convInfo.icon = avatar;
    }

    public void setTitle(String title) {
        this.convInfo.userNickName = title;
    }

    public void setType(int type) {
        this.convInfo.userType = type;
    }

    public void setConvId(String convId) {
        this.convInfo.userId = convId;
    }

    public void setStatus(int status) {
        this.convInfo.status = status;
    }

    public void setState(int state) {
        this.convInfo.state = state;
    }

    public void setBadge(int badge) {
        this.convInfo.badge = badge;
    }

    public void setSpecialFlag(int specialFlag) {
        this.convInfo.specialFlag = specialFlag;
    }

    public void setTopTime(long topTime) {
        this.convInfo.topTime = topTime;
    }

    public void setCategory(int category) {
        this.convInfo.category = category;
    }

    public void setSortTime(long sortTime) {
        this.convInfo.sortTime = sortTime;
    }

    public void setMsgCount(int msgCount) {
        this.convInfo.msgCount = msgCount;
    }

    public void setActiveTime(long activeTime) {
        this.convInfo.activeTime = activeTime;
    }

    public void setLastMessage(String lastMessage) {
        this.convInfo.lastMsg = lastMessage;
    }

    public void setMsgType(int msgType) {
        this.convInfo.lastMsgType = msgType;
    }

    public void setDraft(String draft) {
        this.convInfo.draft = draft;
    }

    public void setShowName(String showName) {
        this.convInfo.userNickName = showName;
    }

    public void setPinned(boolean pinned) {
        this.convInfo.pinned = pinned;
    }
    
    public void setSortIndex(int index) {
    	this.convInfo.sortIndex = index;
    }
    
    public int getSortIndex() {
    	return this.convInfo.sortIndex;
    }

    public boolean hasMember(UserInfo userInfo) {
        if (members.contains(userInfo)) {
            return true;
        }
        return false;
    }

    public void clearMembers() {
        members.clear();
    }

    /**
     * Returns false and leaves the set unchanged when an equal member is already present.
     */
    public boolean addMember(UserInfo userInfo) {
        if (!members.contains(userInfo)) {
            members.add(userInfo);
            return true;
        }
        return false;
    }

    public void removeMember(UserInfo userInfo) {
        if (members.contains(userInfo)) {
            members.remove(userInfo);
        }
    }

    /**
     * A negative result puts this item earlier. The order is: higher priority first, then
     * system-pinned items ahead of the rest. Two pinned items go through compareByTop, and all
     * others are ordered by newest sortTime. Group items query the chat model, so the result
     * depends on that model's current state.
     */
    @Override
    public int compareTo(ConversationItem another) {
        if (this.priority > another.priority) {
            return -1;
        } else if (this.priority < another.priority) {
            return 1;
        }
        boolean sysTop = false;
        boolean anotherSysTop = false;
        // 群组会话：由数据模型给出的置顶状态
        if (getType() == 4) {
            // Only a top state of exactly 1 counts; null means not pinned.
            Integer level = ChatModelHolder.getInstance().getModel().getGroupDisturb(getConvId());
            if (level != null && level == 1) {
                sysTop = true;
            }
        }
        
        if (another.getType() == 4) {
            Integer level = ChatModelHolder.getInstance().getModel().getGroupDisturb(another.getConvId());
            if (level != null && level == 1) {
                anotherSysTop = true;
            }
        }
        
        // Types 1 and 2 are pinned by specialFlag 1 rather than by the chat model.
        if (getType() == 1 || getType() == 2) {
            if (getSpecialFlag() == 1) {
                sysTop = true;
            }
        }

        if (another.getType() == 1 || another.getType() == 2) {
            if (another.getSpecialFlag() == 1) {
                anotherSysTop = true;
            }
        }

        if (sysTop && !anotherSysTop) {
            return -1;
        } else if (!sysTop && anotherSysTop) {
            return 1;
        } else if (sysTop && anotherSysTop) {
            return compareByTop(another);
        } else {
            return compareByTime(another);
        }
    }

    public int compareByTop(ConversationItem another) {
        String thisTop = "this top ===" + getTopTime();
        String thisAnother = "this another ===" + getSortTime();
        // A later topTime sorts first.
        return Long.compare(another.getTopTime(), getTopTime());
    }
    /**
     * A larger sortTime sorts first. Equal times return 0, which makes ConversationList put a new
     * item ahead of an existing item with the same time.
     */
    public int compareByTime(ConversationItem another) {
        if (getSortTime() > another.getSortTime()) {
            return -1;
        } else if (getSortTime() == another.getSortTime()) {
            return 0;
        }
        return 1;
    }
}
