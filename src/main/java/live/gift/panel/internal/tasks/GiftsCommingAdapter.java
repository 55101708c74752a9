package live.gift.panel.internal.tasks;

import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;

import java.util.List;
import java.util.Map;

/**
 * Hands the gift tabs to a generic listener (no tab offsets).
 */
public class GiftsCommingAdapter implements GiftsListManagerV2.GiftsCommingInterface {
    public final GiftsListManagerV2 manager;
    public final GiftsListManagerV2.IGiftsCommingInterface listener;

    public GiftsCommingAdapter(GiftsListManagerV2 manager, GiftsListManagerV2.IGiftsCommingInterface listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onGiftsArrived(Map<String, List<GiftTabV2>> giftMap, int price, double star_to_exp) {
        if (listener != null) {
            listener.onGiftsArrived((Map) giftMap, null, price);
        }
    }
}
