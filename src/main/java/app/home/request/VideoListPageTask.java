/*
 * Carries the download wrapper, handler, load-more flag, page number and callback for one paged
 * video list load, all final and set once. It implements CacheListener but declares no methods.
 */
package app.home.request;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.app.user.VideoListDownloadWrapper;

import app.cache.CacheListener;

public final class VideoListPageTask implements CacheListener {
    public final VideoListDownloadWrapper wrapper;
    public final Handler handler;
    public final boolean loadMore;
    public final int page;
    public final IDataRequestCallback callback;

    public VideoListPageTask(VideoListDownloadWrapper wrapper, Handler handler, boolean loadMore, int page, IDataRequestCallback callback) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.loadMore = loadMore;
        this.page = page;
        this.callback = callback;
    }
}
