/*
 * Groups gifts under one tab or category, identified by id, and makes panel-ready copies of
 * itself. clone and copyFiltered both copy the scalar fields and rebuild info as a new GiftItem
 * from roomId, count, tag and alias. Each copy gets its own list that holds the same Gift objects,
 * and copyFiltered can also drop gifts with lock type 10. When GiftItem.isPanelType accepts count,
 * both copies put two empty gifts flagged new at the front of the list. Equality and hashing use
 * id alone.
 */
package gift.model;

import android.text.TextUtils;

import app.live.gift.GiftItem;
import app.gift2.GiftSelectionObservable.Selectable;

import java.util.ArrayList;
import java.util.List;

public class GiftBundle {
    public int index;
    public int kind;
    public boolean hidden;
    public String cover;
    public String roomId;
    public int count;
    public String tag;
    public String alias;
    public String id;
    public String name;
    public Selectable owner;
    public List<Gift> gifts;
    /**
     * Rebuilt on each copy from roomId, count, tag and alias rather than carried over.
     */
    public GiftItem info;
    public boolean checked = false;

    @Override
    public GiftBundle clone() {
        GiftBundle cloned = new GiftBundle();
        cloned.index = index;
        cloned.kind = kind;
        cloned.name = name;
        cloned.hidden = hidden;
        cloned.count = count;
        cloned.roomId = roomId;
        cloned.tag = tag;
        cloned.alias = alias;

        cloned.info = new GiftItem();
        cloned.info.setKey(roomId);
        cloned.info.setId(count);
        cloned.info.setCode(tag);
        cloned.info.setIcon(alias);

        cloned.gifts = new ArrayList<>();
        // The copy shares Gift objects with the source, so changing a gift's state shows in both
        // lists.
        cloned.gifts.addAll(gifts);
        cloned.id = id;
        cloned.cover = cover;
        int itemCount = cloned.gifts.size();
        if (GiftItem.isPanelType(cloned.count)) { // pad the front of the list with two placeholder gifts

            // Padding is skipped when either of the first two gifts is already new, so a padded
            // bundle gets no second pair: [A, B] becomes [m1, m2, A, B], and cloning that again
            // keeps four entries. Lists shorter than two are always padded: [] becomes [m1, m2]
            // and [A] becomes [m1, m2, A].
            if (itemCount > 1) {
                Gift first = cloned.gifts.get(0);
                Gift second = cloned.gifts.get(1);
                if (!(first.isNew() || second.isNew())) {
                    Gift marker1 = new Gift();
                    marker1.setNew(true);
                    Gift marker2 = new Gift();
                    marker2.setNew(true);
                    // marker2 goes in first and marker1 is then placed ahead of it, so marker1
                    // ends up at index 0.
                    cloned.gifts.add(0, marker2);
                    cloned.gifts.add(0, marker1);
                }
            } else {
                Gift marker1 = new Gift();
                marker1.setNew(true);
                Gift marker2 = new Gift();
                marker2.setNew(true);
                cloned.gifts.add(0, marker2);
                cloned.gifts.add(0, marker1);
            }
        }
        return cloned;
    }

    /**
     * A null gifts list gives an empty copy. For [X with lock type 10, Y], passing false yields
     * [Y], which becomes [m1, m2, Y] when the count is a panel type; passing true keeps both
     * gifts.
     */
    public GiftBundle copyFiltered(boolean includeLockType10) {
        GiftBundle cloned = new GiftBundle();
        cloned.index = index;
        cloned.kind = kind;
        cloned.name = name;
        cloned.hidden = hidden;
        cloned.cover = cover;
        cloned.count = count;
        cloned.roomId = roomId;
        cloned.tag = tag;
        cloned.alias = alias;

        cloned.info = new GiftItem();
        cloned.info.setKey(roomId);
        cloned.info.setId(count);
        cloned.info.setCode(tag);
        cloned.info.setIcon(alias);

        cloned.gifts = new ArrayList<>();
        if (gifts != null) {
            for (Gift gift : gifts) {
                if (gift.isLockType10()) {
                    if (includeLockType10) {
                        cloned.gifts.add(gift);
                    }
                } else {
                    cloned.gifts.add(gift);
                }
            }
        }
        cloned.id = id;
        int itemCount = cloned.gifts.size();
        if (GiftItem.isPanelType(cloned.count)) { // pad the front of the list with two placeholder gifts

            if (itemCount > 1) {
                Gift first = cloned.gifts.get(0);
                Gift second = cloned.gifts.get(1);
                if (!(first.isNew() || second.isNew())) {
                    Gift marker1 = new Gift();
                    marker1.setNew(true);
                    Gift marker2 = new Gift();
                    marker2.setNew(true);
                    cloned.gifts.add(0, marker2);
                    cloned.gifts.add(0, marker1);
                }
            } else {
                Gift marker1 = new Gift();
                marker1.setNew(true);
                Gift marker2 = new Gift();
                marker2.setNew(true);
                cloned.gifts.add(0, marker2);
                cloned.gifts.add(0, marker1);
            }
        }
        return cloned;
    }

    public String getTag() { return tag; }
    public int getCount() { return count; }
    public GiftItem getInfo() { return info; }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof GiftBundle)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, and hashCode gives 0 for a null id, so
        // the two methods stay consistent for bundles without ids.
        return TextUtils.equals(id, ((GiftBundle) other).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public Selectable getOwner() { return owner; }
    public String getId() { return id; }
    public boolean isPrivate() { return kind == 11; }
    public boolean isChecked() { return checked; }
    public void setTag(String tag) { this.tag = tag; }
    public void setRoomId(String id) { this.roomId = id; }
    public void setCount(int count) { this.count = count; }
    public void setAlias(String alias) { this.alias = alias; }
    public void setOwner(Selectable owner) { this.owner = owner; }
    public void setId(String id) { this.id = id; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
