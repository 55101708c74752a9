/*
 * Callback for a chat connection: status changes, coin info, group audio operations, notices, user
 * state, reset, visibility, and a connected check keyed by a string.
 */
package com.torrovex.cmvideo.chat.activity;

import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.torrovex.money.util.KCoinInfo;

public interface IConnectInterface {
    void onConnectStatus(int i, String str, int i2);

    void onCoinInfo(KCoinInfo kCoinInfo);

    void onGroupAudioOper(GroupAudioOperMsgContent groupAudioOperMsgContent);

    boolean isConnected2(String str);

    void onNotify(String str);

    void onUserState(String str, int i);

    void onReset();

    void setVisibleState(boolean z);
}
