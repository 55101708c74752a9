/*
 * Callbacks for a feed: playback progress, duration, size and visibility changes, binding a
 * FeedBO, refresh, load-more and page selection.
 */
package app.feed.callback;

import com.app.dynamic.presenter.bo.FeedBO;

public interface FeedListener {

    void onProgressChanged(long progress);

    void onDurationChanged(long duration);

    void onSizeChanged(int width, int height);

    void onVisibilityChanged(boolean visible);

    void onFeedBound(FeedBO feed);

    void onRefresh();

    void onLoadMore();

    void onPageSelected(int position);
}
