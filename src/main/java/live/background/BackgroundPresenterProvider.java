/*
 * Supplies new live background presenters, typed only by their interface, and passes a presenter's
 * destroy step on to the shared page lifecycle helper.
 */
package live.background;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.livebackground.ILiveBackgroundPresenter;
import com.torrovex.video.chat.presenter.livebackground.LiveBackgroundPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class BackgroundPresenterProvider {

    /**
     * Builds a new instance on every call and caches nothing, so each caller owns its own
     * presenter.
     */
    public static ILiveBackgroundPresenter createPresenter() {
        return new LiveBackgroundPresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveBackgroundPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
