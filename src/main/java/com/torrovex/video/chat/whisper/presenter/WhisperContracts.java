/*
 * Pairs the ConvView/ConvPresenter and ChatView/ChatPresenter interfaces, each typed against its
 * partner through BaseView and BasePresenter. Only ChatView declares methods. SOURCE has two
 * constants, and the three listener interfaces are empty.
 */
package com.torrovex.video.chat.whisper.presenter;

import com.torrovex.lvvideo.chat.util.BasePresenter;
import com.torrovex.lvvideo.chat.util.BaseView;

public interface WhisperContracts {
    public interface ConvView extends BaseView<ConvPresenter> {
    }

    public interface ConvPresenter extends BasePresenter<ConvView> {
    }

    public interface ChatView extends BaseView<ChatPresenter> {
        void updateMessage(com.app.letter.view.chat.LetterChatInfo chatInfo);

        void refreshMessages();

        void onNewMessageAdded();
    }

    public interface ChatPresenter extends BasePresenter<ChatView> {
    }

    enum SOURCE {
        WHISPER,
        GREET
    }

    interface OnConvListener {
    }

    interface OnInputListener {
    }

    interface OnChatListener {
    }

}
