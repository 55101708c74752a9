package com.torrovex.lvvideo.chat.manager;

import android.os.Message;

import com.app.common.common.AsyncActionCallback;

import java.util.List;

/**
 * The room's operation-config answer: on the manager's main-thread handler the loaded key and type
 * configs are kept and handed to the room's callback with their source (0 request, 1 push); a
 * failed request is sent again after 1, 2, 4 and 8 s, then given up.
 */
public class LiveDataRequestCallback implements AsyncActionCallback {
    public final LiveDataManager manager;
    public final int source;
    public final boolean cache;
    public final int retry;
    public final List<Object> keys;

    public LiveDataRequestCallback(LiveDataManager manager, int source, boolean cache, int retry, List<Object> keys) {
        this.manager = manager;
        this.source = source;
        this.cache = cache;
        this.retry = retry;
        this.keys = keys;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == 1 && userData instanceof LiveDataBean) {
                    LiveDataBean bean = (LiveDataBean) userData;
                    manager.jsonByKey.putAll(bean.stringData);
                    manager.jsonByType.putAll(bean.intData);
                    LiveDataCallBack callback = manager.callback;
                    if (callback != null && !bean.stringData.isEmpty()) {
                        callback.onStringDataLoaded(bean.stringData, source);
                    }
                    if (callback != null && !bean.intData.isEmpty()) {
                        callback.onIntDataLoaded(bean.intData, source);
                    }
                } else if (retry < LiveDataManager.retryIntervals.length) {
                    Message msg = manager.mHandler.obtainMessage(LiveDataHandler.MSG_RETRY, LiveDataRequestCallback.this);
                    manager.mHandler.sendMessageDelayed(msg, LiveDataManager.retryIntervals[retry]);
                }
            }
        });
    }
}
