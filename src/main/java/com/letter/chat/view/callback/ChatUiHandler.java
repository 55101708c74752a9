package com.letter.chat.view.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatKeyboardView;

import app.gallery.loader.GalleryFolderCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's main-thread handler. The keyboard's photo strip reports here: 102 is the
 * scanned gallery (the strip's photos), 104 a photo added to the media store (put first).
 */
public class ChatUiHandler extends Handler {
    public final LetterChatAct act;

    public ChatUiHandler(LetterChatAct act) {
        super(Looper.getMainLooper());
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        LetterChatKeyboardView keyboard = LetterChatAct.keyboardViewOf(act);
        if (msg.what == 102 && msg.obj instanceof List) {
            GalleryFolderCache.getInstance().setFolders((List<ImageFolderBean>) msg.obj);
        } else if (msg.what == 104 && msg.obj instanceof ImageFolderBean) {
            List<ImageFolderBean> folders = new ArrayList<>(GalleryFolderCache.getInstance().getFolders());
            folders.add(0, (ImageFolderBean) msg.obj);
            GalleryFolderCache.getInstance().setFolders(folders);
        } else {
            return;
        }
        if (keyboard != null) {
            keyboard.notifyAdapter();
        }
    }
}
