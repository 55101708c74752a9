/*
 * Callback that receives a send result code and the letter message, and returns a UserInfo.
 */
package com.app.letter.util;

import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;

public interface SendResultInterface {
    UserInfo onResult(int code, SendLetterMessage msg);
}
