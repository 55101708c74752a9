/*
 * Tags list entries with one of three numeric item kinds and an optional payload.
 */
package app.audio.game.boost;

public interface BoostItem {
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;

    int getItemType();
    Object getItemData();

}
