package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;

import app.letter.dispatch.SimpleCallback;

/**
 * The block dialog has settled the block state: the conversation's letters are loaded again.
 */
public class BlockadeDialogCallback implements SimpleCallback {
    public final LetterChatAct act;

    public BlockadeDialogCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onComplete() {
        if (!act.isFinishing()) {
            act.refreshMessages();
        }
    }
}
