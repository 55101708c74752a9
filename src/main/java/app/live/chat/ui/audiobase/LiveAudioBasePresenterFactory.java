/*
 * Creates a new LiveAudioBasePresenter behind ILiveAudioBasePresenter on each call. Its ON_DESTROY
 * hook forwards to PageLifecycleHelper's empty hook, which compiles because the interface is an
 * IPageLifecycle.
 */
package app.live.chat.ui.audiobase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.audiobase.ILiveAudioBasePresenter;
import com.torrovex.video.chat.presenter.audiobase.LiveAudioBasePresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LiveAudioBasePresenterFactory {
    public static ILiveAudioBasePresenter createPresenter() {
        return new LiveAudioBasePresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveAudioBasePresenter _this) {
        PageLifecycleHelper.$default$destroy(_this);
    }
}
