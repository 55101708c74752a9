package app.family.data;

import java.util.ArrayList;

/**
 * 总览会话信息类，人为构造，非会话消息转化<br/>
 * 实际上也是一个MsgBO, 但是其ID是 -1, Type是 -1 具体往下看
 */
public class ConversationStats extends ConversationItem {
    public long atCount;
    public long mentionCount;
    public long replyCount;
    public long friendCount;
    public long officialCount;
    public long likeCount;
    public long groupCount;
    public long systemCount;

    /**
     * With id "-1" and type -1, ConversationList.isInvalidType is true for this item and its key
     * is "-1_-1".
     */
    public ConversationStats() {
        new ArrayList<ConversationItem>();
        setConvId("-1");
        setType(-1);
    }

    public void setAtCount(long count) {
        this.atCount = count;
    }

    public void setMentionCount(long count) {
        this.mentionCount = count;
    }

    public void setReplyCount(long count) {
        this.replyCount = count;
    }

    public void setGroupCount(long count) {
        this.groupCount = count;
    }

    public void setFriendCount(long count) {
        this.friendCount = count;
    }

    public void setOfficialCount(long count) {
        this.officialCount = count;
    }

    public void setSystemCount(long count) {
        this.systemCount = count;
    }

    public void setLikeCount(long count) {
        this.likeCount = count;
    }

    /**
     * 计算官方、点赞、群组和系统消息总数
     */
    public long getTotalCount() {
        // The at, mention, reply and friend counts are left out of this total, while hasAnyCount
        // checks all eight counts.
        return officialCount + likeCount + groupCount + systemCount;
    }

    public long getOfficialCount() {
        return officialCount;
    }

    public long getSystemCount() {
        return systemCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public boolean hasAnyCount() {
        return atCount > 0 || mentionCount > 0 || replyCount > 0 || friendCount > 0 || officialCount > 0 || likeCount > 0 || groupCount > 0|| systemCount > 0;
    }
}
