package app.game.fentetra.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.fentetra.FentetraFragment;

/** The ten-play button's flash has run: its light goes away. */
public class TenFlashListener extends AnimatorListenerAdapter {
    private final FentetraFragment fragment;

    public TenFlashListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.tenFlashView != null) {
            fragment.tenFlashView.setVisibility(View.GONE);
        }
    }
}
