/*
 * Builds live mask game reward presenters, seen only through their interface, and passes their
 * destroy step to the shared page lifecycle helper.
 */
package live.maskgamereward;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.maskgamereward.ILiveMaskGameRewardPresenter;
import com.torrovex.video.chat.presenter.maskgamereward.LiveMaskGameRewardPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class MaskGameRewardPresenterProvider {

    /**
     * Each call creates a new presenter; no instance is stored or reused.
     */
    public static ILiveMaskGameRewardPresenter createPresenter() {
        return new LiveMaskGameRewardPresenter();
    }

    /**
     * Forwards the given presenter to the helper and adds nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveMaskGameRewardPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
