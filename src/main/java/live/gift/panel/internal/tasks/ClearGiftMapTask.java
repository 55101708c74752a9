package live.gift.panel.internal.tasks;

import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;

/**
 * Empties the gift-tab cache and its key order on the UI thread.
 */
public class ClearGiftMapTask implements Runnable {
    public final GiftsListManagerV2 manager;

    public ClearGiftMapTask(GiftsListManagerV2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.giftMap != null) {
            manager.giftMap.clear();
        }
        manager.giftMapKeys.clear();
    }
}
