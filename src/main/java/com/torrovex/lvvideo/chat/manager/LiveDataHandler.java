package com.torrovex.lvvideo.chat.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * LiveDataManager's main-thread handler: a failed config request comes back here after its retry
 * delay and is sent again with the next retry count.
 */
public class LiveDataHandler extends Handler {
    public static final int MSG_RETRY = 1;

    public final LiveDataManager manager;

    public LiveDataHandler(LiveDataManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RETRY && msg.obj instanceof LiveDataRequestCallback) {
            LiveDataRequestCallback failed = (LiveDataRequestCallback) msg.obj;
            manager.sendRequestWithFlags(failed.keys, failed.cache, failed.source, failed.retry + 1);
        }
    }
}
