/*
 * Lets an object expose the PanelManager it belongs to.
 */
package app.live.panel;

public interface HasPanelManager {
    PanelManager getPanelManager();
}
