package app.game.fentetra.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.fentetra.FentetraFragment;

/** The diamond plate's flash sweep has run: its light goes away. */
public class DiamondFlashListener extends AnimatorListenerAdapter {
    private final FentetraFragment fragment;

    public DiamondFlashListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.diamondFlashView != null) {
            fragment.diamondFlashView.setVisibility(View.GONE);
        }
    }
}
