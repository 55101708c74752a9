package com.letter.chat.view.callback;

import android.app.Activity;

import com.app.letter.view.chat.LetterChatAct;

import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;

/**
 * Processes the photo the camera wrote (compressed when the crop parameters ask for it) off the
 * main thread; the result reaches the chat through its CropHandler.
 */
public class CameraPicThread extends Thread {
    public final LetterChatAct act;
    public final CropHandler handler;

    public CameraPicThread(LetterChatAct act, String name, CropHandler handler) {
        super(name);
        this.act = act;
        this.handler = handler;
    }

    @Override
    public void run() {
        CropHelper.handleResult(CropHelper.REQUEST_CAMERA, Activity.RESULT_OK, null, handler, 0);
    }
}
