package com.app.letter.util;

import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import java.util.ArrayList;
import java.util.List;

import app.group.request.PushDataRequest;
import app.letter.dispatch.MessageReceiver;

/**
 * Hands what the message classes deliver to their MessageReceiver list on to this dispatcher's
 * LetterReceivers. Charge-prize and sitting-reward contents are not passed: the dispatcher hands
 * those to its receivers itself.
 */
public class LetterReceiverBridge implements MessageReceiver {
    public final LetterReceiver receiver;

    public LetterReceiverBridge(LetterReceiver receiver) {
        this.receiver = receiver;
    }

    public static List<MessageReceiver> wrap(List<LetterReceiver> receivers) {
        List<MessageReceiver> list = new ArrayList<MessageReceiver>();
        for (LetterReceiver r : receivers) {
            list.add(new LetterReceiverBridge(r));
        }
        return list;
    }

    /** Two bridges of one receiver are one listener (the dispatcher keeps no duplicates). */
    @Override public boolean equals(Object o) {
        return o instanceof LetterReceiverBridge && ((LetterReceiverBridge) o).receiver == receiver;
    }

    @Override public int hashCode() { return System.identityHashCode(receiver); }

    @Override public void onReceive(LetterMsg msg) { receiver.onReceive(msg); }
    @Override public void onReceive(GroupMsg msg) { receiver.onReceive(msg); }
    @Override public void onReceive(BaseNotificationMsgContent msg) { receiver.onReceive(msg); }
    @Override public void onReceive(LetterSysMsgContent content) { receiver.onReceive(content); }
    @Override public int onReceive(SittingRewardMsgContent msg) { return 0; }
    @Override public int onReceive(ChargePrizeMsgContent msg) { return 0; }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, PushDataRequest response) {
        receiver.onReceiveGreetResp(userInfo, new SendLetterMessage(response.getSid(), response.getRid(),
                response.getContent(), response.getType3()));
    }
}
