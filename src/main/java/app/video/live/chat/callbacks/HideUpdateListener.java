package app.video.live.chat.callbacks;

import android.animation.ValueAnimator;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaFlashView;

/** Scrolls the banner content to the animated offset while it slides out. */
public class HideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PelmeNiaFlashView view;

    public HideUpdateListener(PelmeNiaFlashView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        PelmeNiaFlashView.getFlashLayout(view).setScrollX((int) value);
    }
}
