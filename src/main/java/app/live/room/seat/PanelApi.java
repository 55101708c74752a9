/*
 * Defines how seat-panel items are added, looked up, selected, hidden and shown, and how per-item
 * actions are registered. A VisibilityListener decides which items appear and receives the show,
 * change, click and hide events. An ItemAction receives the panel itself when its item fires.
 */
package app.live.room.seat;

import android.view.View;

import java.util.List;

public interface PanelApi {

    void setPanelVisible(boolean visible);

    VisibilityListener getVisibilityListener();

    void addItem(ConfigEntry item);

    void setContainer(View contain);

    ConfigEntry findItem(int id);

    void setActionCallback(int id, ItemAction action);

    void selectItem(int id);

    void refreshVisibility();

    void hideItem(int id);

    List<ConfigEntry> getItems();

    /**
     * The panel shows an item only when isItemVisible and isItemEnabled both return true for its
     * id.
     */
    interface VisibilityListener {
        boolean isItemVisible(int id);

        boolean isItemEnabled(int id);

        void onItemShown(int id);

        void onItemChanged(int id, int id2);

        void onHidden();

        void onItemClicked(int id);
    }

    /**
     * Runs with the panel that fired it, so it can change other items from inside the callback.
     */
    interface ItemAction {
        void onAction(PanelApi panel);
    }
}
