package core.live.chat.room.gift;

import java.util.HashMap;
import java.util.Map;

import gift.model.Gift;

/**
 * The gifts the panel selected, by gift id, for the rest of the process; the panel empties it when
 * its selection is cleared.
 */
public class GiftCache {
    private static final GiftCache INSTANCE = new GiftCache();
    private final Map<String, Gift> gifts = new HashMap<>();

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String id, Gift gift) {
        gifts.put(id, gift);
    }

    public synchronized Gift get(String id) {
        return gifts.get(id);
    }

    public synchronized void clear() {
        gifts.clear();
    }
}
