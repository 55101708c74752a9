package com.letter.chat.view.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.chat.LetterChatAct;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Answer to the report that a letter goes to a stranger; only logged.
 */
public class StrangerReportCallback implements AsyncActionCallback {
    public final LetterChatAct act;

    public StrangerReportCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onResult(int code, Object result) {
        LogHelper.d("letterChatAct", "stranger report result: " + code);
    }
}
