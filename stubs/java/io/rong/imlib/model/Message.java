package io.rong.imlib.model;

/**
 * Stand-in for the IM client's message: a content with its conversation, direction, sender and
 * times, as the in-process IM stand-in stores and delivers it.
 */
public class Message {
    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) { this.value = value; }

        public int getValue() { return value; }

        public static MessageDirection setValue(int value) {
            return value == 2 ? RECEIVE : SEND;
        }
    }

    public enum SentStatus { SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private SentStatus sentStatus = SentStatus.SENDING;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private String uId;
    /** Id and sequence that the app's own IM server (com.im) gave the message. */
    private String cmimServerMsgID;
    private long cmimServerSequence;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType type) { this.conversationType = type; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection direction) { this.messageDirection = direction; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public MessageContent getContent() { return content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getUId() { return uId; }
    public void setUId(String uId) { this.uId = uId; }
    public void setCMIMServerMsgID(String id) { this.cmimServerMsgID = id; }
    public void setCMIMServerSequence(long sequence) { this.cmimServerSequence = sequence; }

    public void setContent(MessageContent content) {
        this.content = content;
        if (content != null && objectName == null) {
            io.rong.imlib.MessageTag tag = content.getClass().getAnnotation(io.rong.imlib.MessageTag.class);
            if (tag != null) {
                objectName = tag.value();
            } else {
                io.linkv.imlib.MessageTag lvTag = content.getClass().getAnnotation(io.linkv.imlib.MessageTag.class);
                if (lvTag != null) objectName = lvTag.value();
            }
        }
    }
}
