/*
 * Callback with no arguments, invoked when a support action is clicked.
 */
package com.torrovex.lvvideo.chat.leaderboard;

public interface OnSupportClickListener {
    void onSupportClick();
}
