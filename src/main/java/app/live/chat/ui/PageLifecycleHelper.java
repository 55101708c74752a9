/*
 * Holds an empty ON_DESTROY hook for IPageLifecycle; each presenter factory's destroy forwards
 * here, so destroy has no effect.
 */
package app.live.chat.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IPageLifecycle;

public final class PageLifecycleHelper {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(IPageLifecycle _this) {
    }
}
