/*
 * Creates a new LuckyFentetraPresenter behind ILuckyFentetraPresenter on each call. Its ON_DESTROY
 * hook forwards to PageLifecycleHelper's empty hook, which compiles because the interface is an
 * IPageLifecycle.
 */
package app.live.chat.ui.fentetra;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.LuckyFentetra.ILuckyFentetraPresenter;
import com.torrovex.video.chat.presenter.LuckyFentetra.LuckyFentetraPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class LuckyFentetraPresenterFactory {
    public static ILuckyFentetraPresenter createPresenter() {
        return new LuckyFentetraPresenter();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILuckyFentetraPresenter _this) {
        PageLifecycleHelper.$default$destroy(_this);
    }
}
