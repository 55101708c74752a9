package live.video.chat.manager.keyboard.observer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torrovex.lvvideo.chat.manager.keyboard.KeyboardManager;

/**
 * Watches the room's root view for the soft keyboard: when the visible frame loses more than a
 * quarter of the window's height the keyboard counts as shown (its height kept); the manager's
 * listeners hear each change of state.
 */
public class KeyboardGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeyboardManager manager;

    public KeyboardGlobalLayoutListener(KeyboardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = manager.mRootView;
        if (rootView == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        int hidden = windowHeight - visible.bottom;
        boolean show = hidden > windowHeight / 4;
        if (show) {
            manager.keyboardHeight = hidden;
        }
        if (show != manager.keyboardShowing) {
            manager.keyboardShowing = show;
            manager.notifyListeners(show);
        }
    }
}
