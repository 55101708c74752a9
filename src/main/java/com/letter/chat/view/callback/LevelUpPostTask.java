package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;
import com.torrovex.video.chat.activity.LevelUpMsgBean;

/**
 * Shows the level-up dialogs of a level-up system letter, on the chat screen's handler.
 */
public class LevelUpPostTask implements Runnable {
    public final LetterChatAct act;
    public final LevelUpMsgBean bean;

    public LevelUpPostTask(LetterChatAct act, LevelUpMsgBean bean) {
        this.act = act;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (act.levelUpManager != null && !act.isFinishing()) {
            act.levelUpManager.show(bean);
        }
    }
}
