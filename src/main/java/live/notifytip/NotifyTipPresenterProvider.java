/*
 * Provides live notify tip presenters by interface and delegates their destruction to the common
 * page lifecycle helper.
 */
package live.notifytip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.notifytip.ILiveNotifyTipPresenter;
import com.torrovex.video.chat.presenter.notifytip.LiveNotifyTipPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class NotifyTipPresenterProvider {

    /**
     * Returns a new presenter per call; the provider itself holds nothing.
     */
    public static ILiveNotifyTipPresenter createPresenter() {
        return new LiveNotifyTipPresenter();
    }

    /**
     * Simply hands the presenter to the helper's destroy step.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveNotifyTipPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
