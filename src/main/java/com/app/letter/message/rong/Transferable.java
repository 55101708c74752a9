/*
 * Extends Sendable with calls that set a member's speaking state by rtcUid, mute a user, release,
 * and report whether it is connected.
 */
package com.app.letter.message.rong;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;

public interface Transferable extends Sendable {

    void setMemberState(int rtcUid, boolean bSpeak, @Nullable UserInfo userInfo);

    void setUserMuted(UserInfo userInfo, boolean mute);

    void release();

    boolean isConnected();

}
