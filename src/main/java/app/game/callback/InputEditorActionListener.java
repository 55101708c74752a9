package app.game.callback;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.game.GameFloatViewController;

/** The keyboard's send (or enter) key sends the overlay's input text, as its send button does. */
public class InputEditorActionListener implements TextView.OnEditorActionListener {
    private final GameFloatViewController controller;

    public InputEditorActionListener(GameFloatViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            GameFloatViewController.sendInputTextOf(controller);
            return true;
        }
        return false;
    }
}
