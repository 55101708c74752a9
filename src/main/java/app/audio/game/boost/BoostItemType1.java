/*
 * A list entry with no payload that always reports kind TYPE_1 and null data.
 */
package app.audio.game.boost;

/**
 * Item 类型1
 */

public class BoostItemType1 implements BoostItem {
    public BoostItemType1() {
    }

    @Override
    public int getItemType() {
        return TYPE_1;
    }

    @Override
    public Object getItemData() {
        return null;
    }
}
