package com.cmcm.game.trivia.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.game.trivia.view.TriviaCountDownTimeLayout;

/**
 * The trivia countdown overlay's handler: its retry message loads the start animation again (the
 * file may have been downloaded meanwhile).
 */
public class CountDownHandler extends Handler {
    public final TriviaCountDownTimeLayout layout;

    public CountDownHandler(TriviaCountDownTimeLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == layout.mLoadRetryWhat) {
            layout.playBeginAnimation();
        }
    }
}
