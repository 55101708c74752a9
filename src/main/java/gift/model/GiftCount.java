/*
 * Wraps one selectable send count for a gift, such as one send_num entry.
 */
package gift.model;

public class GiftCount {
    public int count;

    public GiftCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
