package app.game.fentetra.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.app.game.fentetra.FentetraFragment;
import com.app.game.fentetra.FentetraPresenter;

/**
 * The wheel faces front again after a plate switch: the switch is over, the plate shown is kept
 * for the user, its diamond intro plays, and the host hears of the plate.
 */
public class WheelRotateListener extends AnimatorListenerAdapter {
    private final FentetraFragment fragment;

    public WheelRotateListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.switching = false;
        FentetraPresenter.setPlateType(fragment.plateType);
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.playDiamondFlash();
        fragment.showDiamondDialog();
        if (fragment.mCallBack != null) {
            fragment.mCallBack.onPlateChanged(fragment.plateBo, fragment.mFrom);
        }
    }
}
