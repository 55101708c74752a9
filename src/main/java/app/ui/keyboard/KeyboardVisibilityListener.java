/*
 * Receives callbacks when the soft keyboard is detected as shown or hidden.
 */
package app.ui.keyboard;

public interface KeyboardVisibilityListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
