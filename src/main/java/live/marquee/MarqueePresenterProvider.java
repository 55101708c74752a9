/*
 * Creates live marquee presenters behind their interface and routes the destroy callback through
 * the shared page lifecycle helper.
 */
package live.marquee;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.marquee.ILiveMarqueePresenter;
import com.torrovex.video.chat.presenter.marquee.LiveMarqueePresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class MarqueePresenterProvider {

    /**
     * Nothing is pooled; every call produces another presenter.
     */
    public static ILiveMarqueePresenter createPresenter() {
        return new LiveMarqueePresenter();
    }

    /**
     * Passes the presenter to the helper and does nothing else.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveMarqueePresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
