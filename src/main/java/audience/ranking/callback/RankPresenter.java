/*
 * Connects a rank view to RankListLoader. refresh shows the loading state and then requests a
 * page, while loadMore requests one without it. Both pass this presenter as the callback.
 * onSuccess and onFailure post their view updates through the handler, so the view is touched only
 * on that handler's thread. After destroy clears the handler, any later result is dropped rather
 * than posted.
 */
package audience.ranking.callback;

import android.os.Handler;

import audience.ranking.loader.RankListLoader;
import audience.ranking.response.RankListResult;
import audience.ranking.view.RankView;

public class RankPresenter implements RankCallback<RankListResult> {

    public RankView<RankListResult> view;
    public RankListLoader loader;
    public Handler handler;

    public RankPresenter(RankView<RankListResult> view, Handler handler) {
        this.view = view;
        this.loader = new RankListLoader();
        this.handler = handler;
    }

    @Override
    public void onFailure() {
        // Reading the field once into a local means the null check and the post use the same
        // handler, even if destroy runs in between.
        final Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.showError();
            }
        });
    }

    public void refresh(final String videoId, final String rankType, final int what,
                        final int pageIndex) {
        // The loading state shown here is hidden again by whichever callback arrives.
        view.showLoading();
        loader.load(videoId, rankType, what, pageIndex, this);
    }

    public void loadMore(String videoId, String rankType, int what, int pageIndex) {
        loader.load(videoId, rankType, what, pageIndex, this);
    }

    @Override
    public void onSuccess(final int what, final RankListResult result) {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.showRanking(what, result);
            }
        });
    }

    public void setLoading(boolean isLoading) {
        view.setLoading(isLoading);
    }

    public void destroy() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // result updates not yet run.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

}
