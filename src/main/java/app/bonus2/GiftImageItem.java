package app.bonus2;

import com.live.immsgmodel.GiftMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift picture of a golden-egg animation: the egg gift message lists the gifts won, and the
 * egg player shows each one's image.
 */
public class GiftImageItem {
    private final String url;

    public GiftImageItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** One item per gift of the egg's list, in its order; null without a list. */
    public static List<GiftImageItem> fromList(List<GiftMsgContent> gifts) {
        if (gifts == null) {
            return null;
        }
        List<GiftImageItem> items = new ArrayList<>(gifts.size());
        for (GiftMsgContent gift : gifts) {
            items.add(new GiftImageItem(gift.getGiftUrl()));
        }
        return items;
    }
}
