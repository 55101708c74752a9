package com.letter.chat.view.callback;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.chat.LetterChatAct;

/**
 * A touch on the message area closes the soft keyboard and the keyboard's panels; the touch goes
 * on to the list.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    public final LetterChatAct act;

    public SwipeTouchListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            act.hideKeyboardAndPanels();
        }
        return false;
    }
}
