package internal.app.user.livestatus.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.user.livestatus.presenter.LiveStatusPresenter;

/**
 * Answer of the anchor live-status query, handed on to the presenter's caller.
 */
public class AnchorLiveStatusCallback implements AsyncActionCallback {
    public final LiveStatusPresenter presenter;
    public final AsyncActionCallback callback;

    public AnchorLiveStatusCallback(LiveStatusPresenter presenter, AsyncActionCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (callback != null) {
            callback.onResult(result, userData);
        }
    }
}
