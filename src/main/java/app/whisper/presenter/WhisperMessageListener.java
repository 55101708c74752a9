package app.whisper.presenter;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatInfo;

/**
 * A message written in the whisper input, and a tap on a failed message to send it again.
 */
public interface WhisperMessageListener {
    void onMessageSent(BaseMsg msg);

    void onChatInfoClick(LetterChatInfo chatInfo, UserInfo userInfo);
}
