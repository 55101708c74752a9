package app.game.fentetra.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.game.fentetra.FentetraFragment;

/** The switch button's half turn has run: it faces front, showing the other plate's icon. */
public class SwitchFlipListener extends AnimatorListenerAdapter {
    private final FentetraFragment fragment;

    public SwitchFlipListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.switchImage != null) {
            fragment.switchImage.setRotationY(0.0F);
        }
    }
}
