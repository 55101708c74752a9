package game.pk.ui.listener;

import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Waits for the progress layout's first measured width, keeps it as the container width and lays
 * the bars out with the marks it was handed; then it unregisters.
 */
public class ProgressLayoutChangeListener implements View.OnLayoutChangeListener {
    public final RendaBexUIControl control;
    public final int sMark;
    public final int yMark;

    public ProgressLayoutChangeListener(RendaBexUIControl control, int sMark, int yMark) {
        this.control = control;
        this.sMark = sMark;
        this.yMark = yMark;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left <= 0) {
            return;
        }
        RendaBexUIControl.getProgressLayout(control).removeOnLayoutChangeListener(this);
        RendaBexUIControl.setContainerWidth(control, right - left);
        control.layoutProgressBars(sMark, yMark);
    }
}
