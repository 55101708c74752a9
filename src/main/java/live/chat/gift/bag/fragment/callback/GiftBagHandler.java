package live.chat.gift.bag.fragment.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

/**
 * The bag page's main-thread handler: message 1 (sent once the view is created) fills the pages
 * with what the bag holds so far.
 */
public class GiftBagHandler extends Handler {
    public final ChatGiftBagFragmentV2 fragment;

    public GiftBagHandler(ChatGiftBagFragmentV2 fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment.isActivityAlive()) {
            fragment.fillUi();
        }
    }
}
