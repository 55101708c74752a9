package app.whisper.presenter;

import com.app.letter.data.UserInfo;

/**
 * The whisper conversation list of a live room: the room's host, whose conversation is marked.
 */
public interface WhisperEntryPresenter {
    UserInfo getHostAccount();
}
