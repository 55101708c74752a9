package live.room.chat.entry.bottom.listener;

import android.view.ViewTreeObserver;

import com.torrovex.lvvideo.chat.manager.entry.LiveBottomEntryLayout;

/**
 * After each layout of the bottom entries: an open fold popup whose entries are all hidden now
 * (the entry manager's callback says none shows) is closed.
 */
public class EntryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LiveBottomEntryLayout layout;

    public EntryLayoutListener(LiveBottomEntryLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if (layout.popupWindow != null && layout.hasNoVisibleFoldEntry()) {
            layout.dismissPopup();
        }
    }
}
