package com.im.imlogic;

import java.nio.charset.StandardCharsets;

/**
 * One IM message as the IM layer carries it: command type (private 10, group 11, chat room 20,
 * system 30, http gateway 40), media sub type (text 0, image 1, voice 2, video 3), the message
 * type name, sender and target, the encoded content and the server's ids and times.
 */
public class IMMsg {
    public static final int CMD_PRIVATE = 10;
    public static final int CMD_GROUP = 11;
    public static final int CMD_CHATROOM = 20;
    public static final int CMD_SYSTEM = 30;
    public static final int CMD_GATEWAY = 40;

    public int cmdType;
    public int subType;
    public int pushType;
    public String msgType;
    public String fromID;
    public String toID;
    public byte[] msgContent;
    /** Raw data of a voice message sent without an uploaded url. */
    public byte[] extend4;
    public String extend;
    public String tempLocalPath;
    public String pushTitle;
    public String pushContent;
    public String pushData;
    public String source;
    public String params;
    public String liveId;
    /** Client and server message ids, server sequence. */
    public String cmsgid;
    public String smsgid;
    public long sequence;
    /** Server send time and client create time, in ms. */
    public long stime;
    public long ctime;
    public long sendTime;
    public long timestamp;
    public boolean received;
    /** Http gateway messages: request id, response code and body. */
    public String requestID;
    public int httpResponseCode;
    public String responseContent;

    public IMMsg() {
        ctime = System.currentTimeMillis();
    }

    public static IMMsg buildPrivateMessage(int pushType, String toId, String msgType, String data,
                                            String pushTitle, String pushContent, String pushData,
                                            byte[] attachmentData, String source, String params) {
        IMMsg msg = build(CMD_PRIVATE, pushType, toId, msgType, data, attachmentData);
        msg.pushTitle = pushTitle;
        msg.pushContent = pushContent;
        msg.pushData = pushData;
        msg.source = source;
        msg.params = params;
        return msg;
    }

    public static IMMsg buildGroupMessage(int pushType, String groupId, String msgType, String data,
                                          String pushTitle, String pushContent, String pushData,
                                          byte[] attachmentData) {
        IMMsg msg = build(CMD_GROUP, pushType, groupId, msgType, data, attachmentData);
        msg.pushTitle = pushTitle;
        msg.pushContent = pushContent;
        msg.pushData = pushData;
        return msg;
    }

    public static IMMsg buildChatRoomMessage(String chatroomId, String msgType, String data) {
        IMMsg msg = build(CMD_CHATROOM, 0, chatroomId, msgType, data, null);
        msg.liveId = chatroomId;
        return msg;
    }

    private static IMMsg build(int cmdType, int subType, String toId, String msgType, String data, byte[] extend4) {
        IMMsg msg = new IMMsg();
        msg.cmdType = cmdType;
        msg.subType = subType;
        msg.toID = toId;
        msg.msgType = msgType;
        msg.msgContent = data == null ? null : data.getBytes(StandardCharsets.UTF_8);
        msg.extend4 = extend4;
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent == null ? null : new String(msgContent, StandardCharsets.UTF_8);
    }

    public boolean invalid() {
        return msgType == null || msgType.isEmpty() || toID == null || toID.isEmpty();
    }

    public boolean isPrivateMessage() { return cmdType == CMD_PRIVATE; }
    public boolean isGroupMessage() { return cmdType == CMD_GROUP; }
    public boolean isChatroomMessage() { return cmdType == CMD_CHATROOM; }
    public boolean isSystemMessage() { return cmdType == CMD_SYSTEM; }
    public boolean isGatewayMessage() { return cmdType == CMD_GATEWAY; }
    public boolean isReceived() { return received; }

    public boolean isTextContent() { return subType == 0; }
    public boolean isImageContent() { return subType == 1; }
    public boolean isAudioContent() { return subType == 2; }
    public boolean isVideoContent() { return subType == 3; }

    private boolean hasContent() {
        return !invalid() && msgContent != null && msgContent.length > 0;
    }

    public boolean isValidPrivateMessage() { return isPrivateMessage() && hasContent(); }
    public boolean isValidGroupMessage() { return isGroupMessage() && hasContent(); }
    public boolean isValidChatroomMessage() { return isChatroomMessage() && hasContent(); }

    /** A copy as the receiving side gets it. */
    public IMMsg copyAsReceived() {
        IMMsg copy = new IMMsg();
        copy.cmdType = cmdType;
        copy.subType = subType;
        copy.pushType = pushType;
        copy.msgType = msgType;
        copy.fromID = fromID;
        copy.toID = toID;
        copy.msgContent = msgContent;
        copy.extend4 = extend4;
        copy.extend = extend;
        copy.liveId = liveId;
        copy.cmsgid = cmsgid;
        copy.smsgid = smsgid;
        copy.sequence = sequence;
        copy.stime = stime;
        copy.ctime = ctime;
        copy.sendTime = sendTime;
        copy.timestamp = timestamp;
        copy.received = true;
        return copy;
    }
}
