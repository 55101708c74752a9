package app.game.fentetra.callback;

import android.view.View;

import com.app.game.fentetra.FentetraFragment;

/** 200 ms after the panel's views are bound, a first-play or daily tip that is up pops in. */
public class InitRunnable implements Runnable {
    private final FentetraFragment fragment;

    public InitRunnable(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive() && fragment.firstHintText != null
                && fragment.firstHintText.getVisibility() == View.VISIBLE) {
            fragment.startScaleIn(fragment.firstHintText);
        }
    }
}
