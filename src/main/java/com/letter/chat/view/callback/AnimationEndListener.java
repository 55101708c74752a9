package com.letter.chat.view.callback;

import android.view.animation.Animation;

import com.app.letter.view.chat.LetterChatAct;

/**
 * The dialog-mode chat's entrance animation: once it has played, the message list scrolls to the
 * newest letter.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final LetterChatAct act;

    public AnimationEndListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (act.chatAdapter != null) {
            act.chatAdapter.scrollToLatestNow();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
