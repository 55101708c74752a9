package com.torrovex.lvvideo.chat.request.callback;

import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.request.ChatRequestManager;

/**
 * Answer of the praise count report: nothing waits on it, it is only logged.
 */
public class PraiseReportCallback implements AsyncActionCallback {
    public final ChatRequestManager manager;

    public PraiseReportCallback(ChatRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result, Object userData) {
        Log.d("ChatRequestManager", "reportPraise result = " + result);
    }
}
