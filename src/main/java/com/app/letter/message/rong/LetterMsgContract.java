package com.app.letter.message.rong;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;

/**
 * The send outcome a message sent through AbstractMsg.doSendMsg is told: success, or the error
 * code (261 unknown, 258 blacklisted, or the SDK's group-disbanded code).
 */
public interface LetterMsgContract {

    void onSendMessageSuccess();

    void onSendMessageError(int errorCode, boolean success, @Nullable UserInfo userInfo);
}
