package com.torrovex.lvvideo.chat.request.callback;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.request.ChatRequestManager;
import com.torrovex.money.util.KCoinInfo;

import de.greenrobot.event.EventBus;

/**
 * Answer of a host's coin info request: the info, marked with the host it was asked for, goes to
 * the room's event bus.
 */
public class HostCurrencyCallback implements AsyncActionCallback {
    public final ChatRequestManager manager;
    public final String hostId;

    public HostCurrencyCallback(ChatRequestManager manager, String hostId) {
        this.manager = manager;
        this.hostId = hostId;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK && userData instanceof KCoinInfo) {
            KCoinInfo info = (KCoinInfo) userData;
            info.hostId = hostId;
            EventBus.getDefault().post(info);
        }
    }
}
