/*
 * Makes live top fans presenters behind their interface and sends their destroy callback to the
 * shared page lifecycle helper.
 */
package live.topfans;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.topfans.ILiveTopFansPresenter;
import com.torrovex.video.chat.presenter.topfans.LiveTopFansPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class TopFansPresenterProvider {

    /**
     * A new presenter is built per call and none is cached.
     */
    public static ILiveTopFansPresenter createPresenter() {
        return new LiveTopFansPresenter();
    }

    /**
     * Delegates straight to the helper with the given presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveTopFansPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
