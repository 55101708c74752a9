package app.core.feature.user.privacy.view;

import app.net.callback.ResultCallback;

/**
 * What the privacy settings presenter tells its page: the loaded settings (T), a switch's state
 * (action 1 is the online time, 2 the live status), an answered change, confirm dialogs, tips and
 * the request's start, end and failure.
 */
public interface PrivacySettingView<T> {
    void onPrivacyInfoLoaded(int action, T data);

    void updateSwitchState(int action, boolean visible);

    void onPrivacyUpdated(int action, T data);

    void showConfirmDialog(String title, String msg, ResultCallback callback);

    void showTip(String msg);

    void onRequestStart();

    void onRequestEnd();

    void onRequestFailed();
}
