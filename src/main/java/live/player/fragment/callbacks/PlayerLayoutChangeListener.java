package live.player.fragment.callbacks;

import android.view.View;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Keeps the shown size of the player view as the page's player size (what the beam layout query
 * sends, so that it is not 0x0 once the view is laid out).
 */
public class PlayerLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CMVideoPlayerFragment fragment;

    public PlayerLayoutChangeListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        fragment.mPlayerShowWidth = right - left;
        fragment.mPlayerShowHeight = bottom - top;
    }
}
