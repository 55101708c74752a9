/*
 * Makes live host presenters exposed through their interface and sends their destroy handling to
 * the page lifecycle helper.
 */
package live.host;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.host.ILiveHostPresenter;
import com.torrovex.video.chat.presenter.host.LiveHostPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class HostPresenterProvider {

    /**
     * Each call makes a new presenter; callers keep the returned reference.
     */
    public static ILiveHostPresenter createPresenter() {
        return new LiveHostPresenter();
    }

    /**
     * Just delegates to the helper with the same presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveHostPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
