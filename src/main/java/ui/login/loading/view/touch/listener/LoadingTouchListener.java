package ui.login.loading.view.touch.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.login.view.util.LoadingDlgManager;

/**
 * Touches on the loading overlay: they never reach the screen below it, and a tap hides the
 * overlay when its manager was made with dismissOnTouch.
 */
public class LoadingTouchListener implements View.OnTouchListener {
    private final LoadingDlgManager manager;

    public LoadingTouchListener(LoadingDlgManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (manager.dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            manager.hide();
        }
        return true;
    }
}
