package com.quarenor.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Chat between you and another user containing the visible part of it, with limited number of <b>messages</b>
 * </p>
 *
 */
public class Conversation implements Serializable
{
    /**
     * Keep this value fixed so that serialized conversations still deserialize.
     */
    private static final long serialVersionUID = 4201344160938177794L;

    /**
     * The start date of this conversation with me
     */
    private String createdAt;

    /**
     * This user unread messages by me
     */
    private int otherUnread;

    /**
     * My unread messages by this user
     */
    private int myUnread;

    /**
     * False until set.
     */
    private boolean messageLimitReached;

    /**
     * The recent messages exchanged with this user
     */
    private List<Message> messages;
    /**
     * Both timestamps are kept as raw strings, and this class never parses or compares them.
     */
    private String lastSendAt;
    /**
     * Kept as a string, so any message id format fits unchanged.
     */
    private String lastMessageId;
    /**
     * Time left for PtsIR.
     */
    private int ptsirTimeLeft;

    private DelayedMessageData delayedMessageData;


    public DelayedMessageData getDelayedMessageData()
    {
        return delayedMessageData;
    }

    public void setDelayedMessageData(DelayedMessageData delayedMessageData)
    {
        this.delayedMessageData = delayedMessageData;
    }

    public boolean isMessageLimitReached()
    {
        return messageLimitReached;
    }

    public void setMessageLimitReached(boolean messageLimitReached)
    {
        this.messageLimitReached = messageLimitReached;
    }

    /**
     * Null until set. The same list reference is returned, so changes made by callers alter this
     * conversation.
     */
    public List<Message> getMessages()
    {
        return messages;
    }

    public void setMessages(List<Message> messages)
    {
        this.messages = messages;
    }

    /**
     * The two unread counters are independent and are never reconciled with the messages list.
     */
    public int getMyUnread()
    {
        return myUnread;
    }

    public void setMyUnread(int myUnread)
    {
        this.myUnread = myUnread;
    }

    public int getOtherUnread()
    {
        return otherUnread;
    }

    public void setOtherUnread(int otherUnread)
    {
        this.otherUnread = otherUnread;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public String getLastSendAt()
    {
        return lastSendAt;
    }

    public void setLastSendAt(String lastSendAt)
    {
        this.lastSendAt = lastSendAt;
    }

    public String getLastMessageId()
    {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId)
    {
        this.lastMessageId = lastMessageId;
    }

    public int getPtsirTimeLeft()
    {
        return ptsirTimeLeft;
    }

    public void setPtsirTimeLeft(int ptsirTimeLeft)
    {
        this.ptsirTimeLeft = ptsirTimeLeft;
    }


}
