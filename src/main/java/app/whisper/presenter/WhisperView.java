package app.whisper.presenter;

import android.app.Activity;

/**
 * The whisper chat screen as its presenter drives it; every call may come off the main thread.
 */
public interface WhisperView {
    void setPresenter(WhisperPresenter presenter);

    void onPayResult(Object result, boolean success, int payType);

    void notifyDataChanged();

    void notifyListChanged();

    void showFollowState(boolean show);

    void notifyItemChanged2(int position);

    void onHistoryLoaded();

    void onSessionLoaded();

    Activity getHostActivity();
}
