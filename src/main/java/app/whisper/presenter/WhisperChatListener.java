package app.whisper.presenter;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatInfo;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

/**
 * What the whisper chat screen tells the room: going back (with the peer and the newest message,
 * or null) and closing.
 */
public interface WhisperChatListener {
    void onChatAction(WhisperContracts.SOURCE source, UserInfo userInfo, LetterChatInfo replyingMsg);

    void onDismiss();
}
