/*
 * Supplies live official presenters behind their interface and forwards the destroy event to the
 * shared page lifecycle helper.
 */
package live.official;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.official.ILiveOfficialPresenter;
import com.torrovex.video.chat.presenter.official.LiveOfficialPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class OfficialPresenterProvider {

    /**
     * Creates a distinct presenter on every call, with no caching.
     */
    public static ILiveOfficialPresenter createPresenter() {
        return new LiveOfficialPresenter();
    }

    /**
     * Pure delegation to the helper with the same argument.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveOfficialPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
