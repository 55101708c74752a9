package app.game.callback;

import android.view.MotionEvent;
import android.view.View;

import com.app.game.GameFloatViewController;

/**
 * Touching the open overlay's input box moves the overlay back to the top (so the keyboard does
 * not cover it) and shows the keyboard; the box still gets the touch.
 */
public class InputTouchListener implements View.OnTouchListener {
    private final GameFloatViewController controller;

    public InputTouchListener(GameFloatViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !GameFloatViewController.isClosed(controller)) {
            GameFloatViewController.resetYPositionOf(controller);
            GameFloatViewController.showSoftInputViewOf(controller);
        }
        return false;
    }
}
