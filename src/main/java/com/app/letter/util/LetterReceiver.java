/*
 * Callback contract a component passes to register to receive letter, group, notification,
 * translation, greet-reply and reward events.
 */
package com.app.letter.util;

import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;

public interface LetterReceiver {
    /**
     * Overloads are chosen by argument type; only the content-type variants return an int to the
     * caller.
     */
    int onReceive(final LetterSysMsgContent sysMsgModifySensitiveWordContent);
    void onReceive(final LetterMsg msgs);
    void onReceive(final BaseNotificationMsgContent sysMsgNoticeContent);
    void onReceive(GroupMsg groupMsg);
    void onReceiveTranslateText(LetterMsg msg);
    void onReceiveGreetResp(UserInfo userInfo,SendLetterMessage sendLetterMessage);
    int onReceive(final ChargePrizeMsgContent chargePrizeMsgContent);
    int onReceive(final SittingRewardMsgContent msgContent);
}
