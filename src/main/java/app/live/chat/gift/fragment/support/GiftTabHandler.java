package app.live.chat.gift.fragment.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2;

/**
 * Delivers the delayed gift choice (message 100001 from scheduleListenerCallback) to the tab
 * listener, with the tab id as text.
 */
public class GiftTabHandler extends Handler {
    public final ChatGiftTabFragmentV2 fragment;

    public GiftTabHandler(ChatGiftTabFragmentV2 fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100001 || !(msg.obj instanceof ChatGiftTabFragmentV2.DelayedTabCallback)
                || !fragment.isActivityAlive()) {
            return;
        }
        ChatGiftTabFragmentV2.DelayedTabCallback data = (ChatGiftTabFragmentV2.DelayedTabCallback) msg.obj;
        ChatGiftTabFragmentV2.GiftTabListener listener = ChatGiftTabFragmentV2.DelayedTabCallback.getListener(data);
        if (listener != null) {
            listener.onGiftChosen(ChatGiftTabFragmentV2.DelayedTabCallback.getDisplay(data),
                    String.valueOf(ChatGiftTabFragmentV2.DelayedTabCallback.getTabId(data)));
        }
    }
}
