package app.game.fentetra.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.FentetraFragment;

/** The daily tip's show report (/turntable tips action): once accepted, the tip counts as shown. */
public class TipsActionCallback implements AsyncActionCallback {
    private final FentetraFragment fragment;

    public TipsActionCallback(FentetraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK && fragment.plateData != null) {
            fragment.plateData.mDayTips = 2;
        }
    }
}
