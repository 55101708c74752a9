/*
 * Callbacks a chat screen receives for refreshes, call-state changes and peer online changes, plus
 * a query asking whether its session is open.
 */
package app.letter.chat;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;

public interface ChatCallback {
    void onRefresh();
    boolean isSessionOpen();
    void onCallStateChanged(int newState, boolean isVoiceCall, @Nullable UserInfo currentUserInfo);
    void onUserStatusChanged(UserInfo user, boolean isOnline);
}
