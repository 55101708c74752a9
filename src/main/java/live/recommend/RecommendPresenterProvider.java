/*
 * Builds live recommend presenters exposed as their interface and delegates destruction to the
 * common page lifecycle helper.
 */
package live.recommend;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.recommend.ILiveRecommendPresenter;
import com.torrovex.video.chat.presenter.recommend.LiveRecommendPresenter;

import app.live.chat.ui.PageLifecycleHelper;

public final class RecommendPresenterProvider {

    /**
     * Returns a new presenter each time; nothing is kept between calls.
     */
    public static ILiveRecommendPresenter createPresenter() {
        return new LiveRecommendPresenter();
    }

    /**
     * Only passes the presenter on to the helper.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$destroy(ILiveRecommendPresenter presenter) {
        PageLifecycleHelper.$default$destroy(presenter);
    }
}
