/*
 * Holds the download wrapper, handler, session tag, load-more flag and callback for a video list
 * load, all as final fields set once in the constructor. It implements CacheListener without
 * declaring any method of its own.
 */
package app.home.request;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.app.user.VideoListDownloadWrapper;

import app.cache.CacheListener;

public final class VideoListLoadTask implements CacheListener {
    public final VideoListDownloadWrapper wrapper;
    public final Handler handler;
    public final String sessionTag;
    public final boolean loadMore;
    public final IDataRequestCallback callback;

    public VideoListLoadTask(
            VideoListDownloadWrapper wrapper,
            Handler handler,
            String sessionTag,
            boolean loadMore,
            IDataRequestCallback callback
    ) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.sessionTag = sessionTag;
        this.loadMore = loadMore;
        this.callback = callback;
    }
}
