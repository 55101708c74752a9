package com.letter.chat.view.callback;

import android.view.animation.Animation;

import com.app.letter.view.chat.LetterChatAct;

/**
 * The dialog-mode chat's hide animation: the screen finishes once it has played.
 */
public class ExitAnimationListener implements Animation.AnimationListener {
    public final LetterChatAct act;

    public ExitAnimationListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        act.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
