package app.game.fentetra.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.game.fentetra.FentetraFragment;

/** The wheel panel's timed hints: 13 hides the score-full hint, 14 the first-play or daily tip. */
public class FragmentHandler extends Handler {
    private final FentetraFragment fragment;

    public FragmentHandler(FentetraFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 13 && fragment.fullHintText != null) {
            fragment.fullHintText.setVisibility(View.GONE);
        } else if (msg.what == 14 && fragment.firstHintText != null) {
            fragment.firstHintText.setVisibility(View.GONE);
        }
    }
}
