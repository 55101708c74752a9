/*
 * Declares the entry-manager contract the bottom bar layout binds to. Its OpCallback takes the
 * shown, enabled, state and page decisions for each entry id.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.view.View;

import java.util.List;

public interface IEntryManager {

    interface OpCallback {
        void setEntryState(int entryId, int state);

        void openPage(int entryId);

        boolean isShown(int entryId);

        boolean isEnabled(int entryId);

        void onHidden();
    }

    void clear();

    void addEntry(ConfigEntry entry);

    void selectEntry(int entryId);

    void hideEntry(int entryId);

    void setContainerVisible(boolean visible);

    List<ConfigEntry> getEntries();

    void setParentView(View parentView);

    void refreshVisibility();

    OpCallback getOpCallback();
}
