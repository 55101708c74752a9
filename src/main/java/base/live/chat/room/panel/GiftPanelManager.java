package base.live.chat.room.panel;

import androidx.fragment.app.Fragment;

/**
 * The room's gift panels: a listener hears when a panel attaches.
 */
public class GiftPanelManager {
    public interface Listener {
        void onAttach(Fragment panel);
    }
}
