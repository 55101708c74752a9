package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.letter.vcall.GroupAudioVcallControl;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.letter.view.chat.LetterChatAct;

/**
 * The group voice chat's seat list: a parsed page goes to the chat screen's voice control on the
 * main thread. Failures leave the seats as they are.
 */
public class GroupNorvoRiaCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public GroupNorvoRiaCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, final Object result) {
        if (code != 1 || !(result instanceof GroupNorvoRiaListMessage.Result)) {
            return;
        }
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupAudioVcallControl control = LetterChatAct.groupAudioControlOf(act);
                if (control != null) {
                    control.setAudioData((GroupNorvoRiaListMessage.Result) result);
                }
            }
        });
    }
}
