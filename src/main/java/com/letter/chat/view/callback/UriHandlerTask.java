package com.letter.chat.view.callback;

import android.net.Uri;

import com.app.letter.view.chat.LetterChatAct;

/**
 * Sends the photo the cropper handed back, on the chat screen's handler.
 */
public class UriHandlerTask implements Runnable {
    public final LetterChatAct act;
    public final Uri uri;

    public UriHandlerTask(LetterChatAct act, Uri uri) {
        this.act = act;
        this.uri = uri;
    }

    @Override
    public void run() {
        act.sendPickedUri(uri);
    }
}
