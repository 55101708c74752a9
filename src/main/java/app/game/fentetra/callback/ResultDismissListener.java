package app.game.fentetra.callback;

import com.app.game.fentetra.FentetraFragment;
import com.app.game.fentetra.PlateResultFragment;

/** The prize page asks to play again with the given count. */
public class ResultDismissListener implements PlateResultFragment.IDialogCallBack {
    private final FentetraFragment fragment;

    public ResultDismissListener(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void play(int number) {
        fragment.resultFragment = null;
        if (fragment.isActivityAlive()) {
            fragment.doPlay(number);
        }
    }
}
