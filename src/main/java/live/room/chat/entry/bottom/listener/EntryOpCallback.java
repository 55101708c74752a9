package live.room.chat.entry.bottom.listener;

import com.torrovex.lvvideo.chat.manager.entry.ConfigEntry;
import com.torrovex.lvvideo.chat.manager.entry.EntryManager;
import com.torrovex.lvvideo.chat.manager.entry.IEntryManager;

/**
 * The bottom entries' default callback, until the room sets its own: an entry is shown and enabled
 * as its configuration says; a state of 0 hides it, any other shows it; no entry page is known
 * here, so none opens.
 */
public class EntryOpCallback implements IEntryManager.OpCallback {
    private final EntryManager manager;

    public EntryOpCallback(EntryManager manager) {
        this.manager = manager;
    }

    @Override
    public void setEntryState(int entryId, int state) {
        ConfigEntry entry = manager.findEntryById(entryId);
        if (entry != null) {
            entry.setShow(state != 0);
            manager.updateEntryVisibility(entryId);
        }
    }

    @Override
    public void openPage(int entryId) {
    }

    @Override
    public boolean isShown(int entryId) {
        ConfigEntry entry = manager.findEntryById(entryId);
        return entry != null && entry.isShow();
    }

    @Override
    public boolean isEnabled(int entryId) {
        ConfigEntry entry = manager.findEntryById(entryId);
        return entry != null && entry.isEnabled();
    }

    @Override
    public void onHidden() {
    }
}
