/*
 * Base panel bound to a PanelManager, which calls refresh() on it.
 */
package app.live.panel;

public abstract class Panel {
    public PanelManager manager;

    public Panel(PanelManager manager) {
        this.manager = manager;
    }

    public abstract void refresh();
}
