/*
 * Declares the callbacks a receiver gets for system, prize and reward contents, sent letters,
 * incoming group and letter messages, and read letters. In the default implementation, receivers
 * are registered through ILetterChatInterface.addReceiver or addReceiverWithFlag, which pass them
 * to LetterDispatcher.
 */
package com.cmcm.letter.util;

import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;

/**
 * 系统消息接收器
 */

public interface LetterReceiver {

    /**
     * The three content callbacks return an int whose meaning this interface does not fix.
     */
    int onSysMsg(LetterSysMsgContent msgContent);

    int onChargePrize(ChargePrizeMsgContent msgContent);

    int onSittingReward(SittingRewardMsgContent msgContent);

    void onLetterSent(UserInfo accountInfo, SendLetterMessage msgContent);

    /**
     * 接收群组消息
     * @param message 消息内容
     */
    void onGroupMsg(GroupMsg message);

    /**
     * 接收信件消息
     * @param message 消息内容
     */
    void onLetterMsg(LetterMsg message);

    /**
     * 信件消息已读
     * @param message 已读的消息
     */
    void onLetterRead(LetterMsg message);
}
