/*
 * Creates live official host presenters through their interface type and passes their destroy
 * handling to the page lifecycle helper.
 */
package live.officialhost;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.officialhost.ILiveOfficialHostPresenter;
import com.torrovex.video.chat.presenter.officialhost.LiveOfficialHostPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class OfficialHostPresenterProvider {

    /**
     * Every call yields a fresh instance, and the caller owns it.
     */
    public static ILiveOfficialHostPresenter createPresenter() {
        return new LiveOfficialHostPresenter();
    }

    /**
     * Forwards the presenter unchanged to the helper's destroy step.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveOfficialHostPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
