/*
 * Contract for coordinating keyed panels, with visibility, keyboard and hide notifications, an
 * open query and a nested listener.
 */
package app.live.panel;

public interface PanelManager {
    interface PanelListener {
        void onHidden();

        void onLoaded(boolean success);

        void onVisibilityChanged(boolean visible);
    }

    Panel getPanel(String key);

    void notifyKeyboard(boolean visible);

    void onVisibilityChanged(boolean visible);

    boolean isOpen();

    void hide();
}
