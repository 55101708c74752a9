/*
 * Creates a new LiveBullenInPresenter behind ILiveBullenInPresenter on each call. Its ON_DESTROY
 * hook forwards to PageLifecycleHelper's empty hook, which compiles because the interface is an
 * IPageLifecycle.
 */
package app.live.chat.ui.bulletin;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.bulletin.ILiveBullenInPresenter;
import com.torrovex.video.chat.presenter.bulletin.LiveBullenInPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LiveBulletinPresenterFactory {
    public static ILiveBullenInPresenter createPresenter() {
        return new LiveBullenInPresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveBullenInPresenter _this) {
        PageLifecycleHelper.$default$destroy(_this);
    }
}
