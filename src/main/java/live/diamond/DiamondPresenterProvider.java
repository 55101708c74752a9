/*
 * Builds live diamond presenters behind their interface and forwards the destroy callback to the
 * common page lifecycle helper.
 */
package live.diamond;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.diamond.ILiveDiamondPresenter;
import com.torrovex.video.chat.presenter.diamond.LiveDiamondPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class DiamondPresenterProvider {

    /**
     * Nothing is cached here; two calls give two separate presenters.
     */
    public static ILiveDiamondPresenter createPresenter() {
        return new LiveDiamondPresenter();
    }

    /**
     * Holds no state of its own and passes the presenter straight to the helper.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveDiamondPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
