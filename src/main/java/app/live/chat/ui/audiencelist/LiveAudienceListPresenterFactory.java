/*
 * Creates a new LiveAudienceListPresenter behind ILiveAudienceListPresenter on each call. Its
 * ON_DESTROY hook forwards to PageLifecycleHelper's empty hook, which compiles because the
 * interface is an IPageLifecycle.
 */
package app.live.chat.ui.audiencelist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.audiencelist.ILiveAudienceListPresenter;
import com.torrovex.video.chat.presenter.audiencelist.LiveAudienceListPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LiveAudienceListPresenterFactory {
    public static ILiveAudienceListPresenter createPresenter() {
        return new LiveAudienceListPresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveAudienceListPresenter _this) {
        PageLifecycleHelper.$default$destroy(_this);
    }
}
