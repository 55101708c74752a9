package app.home.request;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.app.user.VideoListDownloadWrapper;

import app.cache.CacheListener;

public final class VideoListCallbackHolder implements CacheListener {
    public final VideoListDownloadWrapper downloadWrapper;
    public final Handler handler;
    public final boolean autoRefresh;
    public final int index;
    public final IDataRequestCallback callback;

    public VideoListCallbackHolder(final VideoListDownloadWrapper downloadWrapper,
                                   final Handler handler,
                                   final boolean autoRefresh,
                                   final int index,
                                   IDataRequestCallback callback) {
        this.downloadWrapper = downloadWrapper;
        this.handler = handler;
        this.autoRefresh = autoRefresh;
        this.index = index;
        this.callback = callback;
    }
}
