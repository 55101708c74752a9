package com.torrovex.lvvideo.chat.request.callback;

import android.util.Log;

import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.torrovex.lvvideo.chat.request.ChatRequestManager;

/**
 * State of a chat record segment download: the file is read from the record store once
 * there, so the state is only logged.
 */
public class ChatRecordTagCallback implements DownloadObserver {
    public final ChatRequestManager manager;

    public ChatRecordTagCallback(ChatRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadStateChanged(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            Log.d("ChatRequestManager", "chat record segment " + downloadRequest.getDownLoadUrl() + " -> " + downloadRequest.getPath());
        }
    }
}
