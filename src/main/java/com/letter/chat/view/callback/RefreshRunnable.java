package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;

/**
 * The minute's live-status refresh: family groups ask for their live members, other chats for the
 * peer's live state (setLiveStatus schedules the next run).
 */
public class RefreshRunnable implements Runnable {
    public final LetterChatAct act;

    public RefreshRunnable(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        if (!act.isFinishing()) {
            LetterChatAct.callSetLiveStatus(act, LetterChatAct.isFamilyGroupOf(act));
        }
    }
}
