package app.gift2;

/**
 * Helper of the gift grid; its item holder redraws the selected item's views.
 */
public class GiftGridHelper {
    public interface ItemHolder {
        void refresh();
    }
}
