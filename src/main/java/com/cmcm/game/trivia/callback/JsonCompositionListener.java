package com.cmcm.game.trivia.callback;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.app.game.trivia.view.TriviaCountDownTimeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start animation's file has been read: its stream is closed, and a loaded animation is set on
 * the overlay, which from then on plays it in the last ten seconds (mHidePending).
 */
public class JsonCompositionListener implements OnCompositionLoadedListener {
    public final TriviaCountDownTimeLayout layout;
    public final InputStream stream;

    public JsonCompositionListener(TriviaCountDownTimeLayout layout, InputStream stream) {
        this.layout = layout;
        this.stream = stream;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (composition != null) {
            layout.animation_view.setComposition(composition);
            layout.mHidePending = true;
        }
    }
}
