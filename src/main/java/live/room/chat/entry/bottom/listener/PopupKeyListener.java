package live.room.chat.entry.bottom.listener;

import android.view.KeyEvent;
import android.view.View;

import com.torrovex.lvvideo.chat.manager.entry.LiveBottomEntryLayout;

/**
 * The back key on the fold popup's content closes the popup and is consumed; other keys go on.
 */
public class PopupKeyListener implements View.OnKeyListener {
    private final LiveBottomEntryLayout layout;

    public PopupKeyListener(LiveBottomEntryLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            layout.dismissPopup();
            return true;
        }
        return false;
    }
}
