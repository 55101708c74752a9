/*
 * Supplies join presenters typed as their interface and forwards destruction to the common page
 * lifecycle helper.
 */
package live.join;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.join.IJoinPresenter;
import com.torrovex.video.chat.presenter.join.JoinPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class JoinPresenterProvider {

    /**
     * Returns a separate instance on every call, never a cached one.
     */
    public static IJoinPresenter createPresenter() {
        return new JoinPresenter();
    }

    /**
     * Delegates directly to the helper and keeps no state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(IJoinPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
