package com.torrovex.lvvideo.chat.request.callback;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.request.ChatRequestManager;

/**
 * Answer of the contribution list request: handed on to the caller's callback as it came.
 */
public class IconListCallback implements AsyncActionCallback {
    public final ChatRequestManager manager;
    public final AsyncActionCallback callback;

    public IconListCallback(ChatRequestManager manager, AsyncActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (callback != null) {
            callback.onResult(result, userData);
        }
    }
}
