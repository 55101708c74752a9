/*
 * Declares sending a base message with channel and user ids, and sending group or letter messages
 * with a version number.
 */
package com.cmcm.letter.util;

import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;

/**
 * 发送信件消息
 */

public interface LetterSender {
    void sendMsg(BaseMsg message, int channelId, int userId);

    /**
     * 发送群组消息
     * @param message 消息内容
     */
    void sendGroupMsg(GroupMsg message, int version);
    /**
     * 发送信件消息
     * @param message 消息内容
     */
    void sendLetterMsg(LetterMsg message, int version);
}
