/*
 * Creates live guard presenters through their interface type and hands destruction to the shared
 * page lifecycle helper.
 */
package live.guard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.guard.ILiveGuardPresenter;
import com.torrovex.video.chat.presenter.guard.LiveGuardPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class GuardPresenterProvider {

    /**
     * Returns a fresh presenter on every call, with no reuse.
     */
    public static ILiveGuardPresenter createPresenter() {
        return new LiveGuardPresenter();
    }

    /**
     * Only forwards to the helper and adds no logic.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveGuardPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
