/*
 * Keeps panels by name and a listener list, tracks an open-state integer and fans notifications
 * out to the listeners. A visibility change also refreshes every registered panel.
 */
package app.live.panel;

import app.live.verify.dialog.DialogQueueManager;
import app.live.room.seat.PanelController;
import app.ui.keyboard.KeyboardAwarePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelManagerImpl implements PanelManager {
    public final Map<String, Panel> panels = new HashMap<>();
    public final List<PanelListener> listeners = new ArrayList<>();
    /**
     * 1 before any call, 2 after hide(), and 3 or 4 after onVisibilityChanged(true or false).
     */
    public int state =1;

    public PanelManagerImpl() {
        register("MANAGER_BOTTOM_ENTRY", new PanelController(this));
        register("MANAGER_DIALOG", new DialogQueueManager(this));
        register("MANAGER_KEYBOARD", new KeyboardAwarePopup(this));
    }

    @Override
    public Panel getPanel(String key) {
        return panels.get(key);
    }

    @Override
    public void notifyKeyboard(boolean visible) {
        // Event code 3 reaches listeners as onVisibilityChanged, carrying the keyboard flag.
        dispatch(3, visible);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        state = visible ?3:4;
        // Event code 2 reaches listeners as onLoaded with the visibility flag.
        dispatch(2, visible);
        refreshAll();
    }

    @Override
    public boolean isOpen() {
        // True only once onVisibilityChanged has run and hide() has not run since.
        return state == 3 || state == 4;
    }

    @Override
    public void hide() {
        state =2;
        dispatch(1);
    }

    public void refreshAll() {
        // HashMap iteration, so panels refresh in no fixed order.
        for (Map.Entry<String,Panel> entry:panels.entrySet()) {
            Panel panel = entry.getValue();
            if (panel != null) panel.refresh();
        }

    }

    public final void dispatch(int what, Object... args) {
        if(listeners.size()==0)return;

        for (int i =0;i<listeners.size();i+=1) {
           PanelListener listener = listeners.get(i);
            if (listener == null) continue;
            switch (what) {
                case 1:
                    listener.onHidden();
                    break;
                case 2:
                    // Codes 2 and 3 need a Boolean as the first argument; code 1 reads none, which
                    // is why hide() passes nothing.
                    listener.onLoaded((Boolean) args[0]);
                    break;
                case 3:
                    listener.onVisibilityChanged((Boolean) args[0]);
                    break;
            }
        }

    }

    public final void register(String key, Panel panel) {
        panels.put(key, panel);
    }
}
