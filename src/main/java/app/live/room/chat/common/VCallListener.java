/*
 * Declares the callbacks a voice-call chat session delivers: host ends, follow prompts, gift
 * notices and balances, mic and host state changes, group audio operations and member updates.
 */
package app.live.room.chat.common;

import com.app.letter.vcall.msg.GroupAudioOperMsgContent;

import app.live.gift2.GiftBalance;

public abstract interface VCallListener {

    void onVCallHostEnd();

    void onVCallHostEndUser(String uid);

    boolean onVcallShowFollow(String uid);

    void onGiftNotice(int eventType, String value, int result);

    void onGiftBalance(GiftBalance balanceInfo);

    void onMicStateChanged(boolean muted);

    void onHostStateChanged(String uid, boolean online);

    void onGroupAudioOper(GroupAudioOperMsgContent content);

    void onMemberUpdate(final String uid, final int num, final String act_type, final int min, final boolean mute);
}
