/*
 * Tracks whether the soft keyboard is visible by watching the content view's height, and hides the
 * keyboard when the panel is refreshed. getLayoutListener exposes a global-layout listener that
 * compares each new height with lastWindowHeight. It flips keyboardShown when the change is larger
 * than a sixth of the screen height. refresh tries to hide the keyboard through the content view's
 * window, then falls back to the windows of queued managed dialogs. Each path notifies the
 * registered KeyboardVisibilityListeners only when the state changes. refresh, addListener and
 * removeListener all call CommonsSDK.checkMainThread first.
 */
package app.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;
import app.live.panel.Panel;
import app.live.panel.PanelManager;

import java.util.ArrayList;
import java.util.List;

public class KeyboardAwarePopup extends Panel {

    public static final String TAG = "d.t.f.a.f0.o.b";

    public View contentView;
    /**
     * Starts at 0. The first measured height is only stored, never compared, because of the
     * lastWindowHeight > 0 check.
     */
    public int lastWindowHeight;
    public boolean keyboardShown = false;
    /**
     * Holds no duplicates or nulls. Listeners are notified in the order they were added.
     */
    public List<KeyboardVisibilityListener> listeners = new ArrayList<>();

    public KeyboardAwarePopup(PanelManager panelManager) {
        super(panelManager);
    }

    @Override
    public void refresh() {
        CommonsSDK.checkMainThread();

        String msg = "closePopupPage, KeyboardShow : " + keyboardShown;

        // Does nothing when the keyboard is not believed shown, so repeated refresh calls are
        // cheap.
        if (keyboardShown) {
            // If no content view has been set, a null token is passed and the result decides
            // whether the dialog fallback runs.
            IBinder windowToken = (contentView != null) ? contentView.getWindowToken() : null;
            // First, hide the standard keyboard.
            boolean hideSuccess = hideStandardKeyboard(windowToken, 0);

            // If unsuccessful, try to hide the keyboard from the windows of the managed dialogs.
            if (!hideSuccess && manager != null) {
                // The panel found under the "MANAGER_DIALOG" key is cast to IDialogManager, and
                // each queued ManagedDialog is cast to Dialog to reach its window.
                IDialogManager dialogManager = (IDialogManager) manager
                        .getPanel("MANAGER_DIALOG");

                if (dialogManager != null) {
                    final List<ManagedDialog> dialogs = dialogManager.getQueue();
                    for (int i = 0; i < dialogs.size(); i++) {
                        Window activeDialog = ((Dialog) dialogs.get(i)).getWindow();

                        if (activeDialog != null) {
                            View rootView = activeDialog.getDecorView();
                            if (rootView != null) {
                                hideSuccess = hideStandardKeyboard(rootView.getWindowToken(), 0);
                                // Stops at the first dialog window whose hide call succeeds.
                                if (hideSuccess)
                                    break;
                            }
                        }
                    }
                }
            }

            // If the keyboard was hidden, mark it hidden and notify the listeners.
            if (hideSuccess) {
                // If every attempt fails, keyboardShown stays true, so a later refresh tries again
                // and listeners hear nothing.
                keyboardShown = false;
                notifyListeners(keyboardShown);
            }
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void addListener(KeyboardVisibilityListener listener) {
        CommonsSDK.checkMainThread();
        if (listener == null) {
            return;
        }

        // A listener that is already registered is not added again, so it is notified once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(KeyboardVisibilityListener listener) {
        CommonsSDK.checkMainThread();
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls listeners on the current thread, by index, in registration order.
     */
    public final void notifyListeners(boolean isShow) {
        if (listeners.size() == 0) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            if (isShow) {
                listeners.get(i).onKeyboardShown();
            } else {
                listeners.get(i).onKeyboardHidden();
            }
        }
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Ignore callbacks until a content view is set
            if (contentView == null) {
                return;
            }

            // Get current window height.
            int windowHeight = contentView.getHeight();

            // Work happens only when the height actually changed, so repeated layout passes at the
            // same height do nothing.
            if (windowHeight != lastWindowHeight) {
                if (lastWindowHeight > 0) {
                    // A height change of more than a sixth of the screen counts as the keyboard showing or hiding
                    final int CHANGE_KEYBOARD_SHOW_THRESHOLD = DensityUtil.getScreenHeight() / 6;
                    int absHeight = Math.abs(windowHeight - lastWindowHeight);
                    boolean shown = windowHeight < lastWindowHeight;
                    // The state must also flip, so a second shrink while the keyboard is already
                    // shown does not notify listeners again.
                    if (absHeight > CHANGE_KEYBOARD_SHOW_THRESHOLD && shown != keyboardShown) {
                        keyboardShown = shown;
                        notifyListeners(keyboardShown);
                        String s = "OnGlobalLayoutListener, KeyboardShow : " + keyboardShown;
                    }
                }

                // Updated on every change, even changes below the threshold. Each comparison is
                // therefore against the previous layout, not the last toggle.
                lastWindowHeight = windowHeight;
            }
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        return layoutListener;
    }

    /**
     * Passes flags straight to hideSoftInputFromWindow. Returns false if the service is
     * unavailable or the call throws.
     */
    public final boolean hideStandardKeyboard(IBinder view, int flags) {
        try {
            InputMethodManager imm = (InputMethodManager) AppState.getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                boolean hideAttempted = imm.hideSoftInputFromWindow(view, flags);
                String s = "hideStandardKeyboard, result : " + hideAttempted;
                return hideAttempted;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
