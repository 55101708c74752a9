/*
 * A list entry with no payload that always reports kind TYPE_3 and null data.
 */
package app.audio.game.boost;

/**
 * Item 类型3
 */

public class BoostItemType3 implements BoostItem {

    public BoostItemType3() {
    }

    @Override
    public int getItemType() {
        return TYPE_3;
    }

    @Override
    public Object getItemData() {
        return null;
    }
}
