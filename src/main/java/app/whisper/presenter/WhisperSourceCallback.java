package app.whisper.presenter;

import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import app.family.data.ConversationItem;

/**
 * A conversation picked in a whisper tab (whispers or greetings).
 */
public interface WhisperSourceCallback {
    void onSourceSelected(WhisperContracts.SOURCE source, ConversationItem conv);
}
