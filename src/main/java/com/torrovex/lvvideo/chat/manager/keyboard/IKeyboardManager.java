/*
 * Defines the two callbacks through which keyboard shown and hidden changes reach listeners.
 */
package com.torrovex.lvvideo.chat.manager.keyboard;

public interface IKeyboardManager {
    public interface OnLiveKeyboardListener {
        public void onKeyboardHidden();

        public void onKeyboardShown();
    }
}
