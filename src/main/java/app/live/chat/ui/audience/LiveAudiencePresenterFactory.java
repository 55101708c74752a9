/*
 * Creates a new LiveAudiencePresenter behind ILiveAudiencePresenter on each call. Its ON_DESTROY
 * hook forwards to PageLifecycleHelper's empty hook, which compiles because the interface is an
 * IPageLifecycle.
 */
package app.live.chat.ui.audience;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.audience.ILiveAudiencePresenter;
import com.torrovex.video.chat.presenter.audience.LiveAudiencePresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LiveAudiencePresenterFactory {
    public static ILiveAudiencePresenter createPresenter() {
        return new LiveAudiencePresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveAudiencePresenter _this) {
        PageLifecycleHelper.$default$destroy(_this);
    }
}
