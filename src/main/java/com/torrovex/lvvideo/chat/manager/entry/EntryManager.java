/*
 * Keeps the live room's bottom-bar entries in a SparseArray keyed by entry id and drives them
 * through an OpCallback. The callback decides whether an entry is shown and enabled, stores its
 * state and opens its page, and this class maps those answers onto the entries' views. Selecting
 * an entry hides all the others before opening the chosen one, and ending the live hides
 * everything. Many methods first call checkMainThread, which throws unless they run on the main
 * looper's thread.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveManager;

import live.room.chat.entry.bottom.listener.EntryOpCallback;

import java.util.ArrayList;
import java.util.List;

public class EntryManager extends ILiveManager implements IEntryManager {

    /**
     * Keys are each entry's id at insertion. SparseArray keeps its keys sorted, so index iteration
     * runs in ascending id order.
     */
    public final SparseArray<ConfigEntry> entries = new SparseArray<>();
    public View mParentView;

    /**
     * Defaults to an EntryOpCallback built with this manager, and setCallback can replace it.
     * Shown, enabled, state, page and hidden decisions all go through whichever callback is
     * current.
     */
    public OpCallback callback = new EntryOpCallback(this);

    @Override
    public OpCallback getOpCallback() {
        return callback;
    }

    public EntryManager(ILiveContext liveContext) {
        super(liveContext);
    }

    @Override
    public void clear() {
        entries.clear();
    }

    /**
     * Scans the stored values by getId and returns the first match. Returns null when nothing
     * matches or the array is empty, and it does not check the thread.
     */
    public ConfigEntry findEntryById(int payload_ctype) {
        if (entries == null || entries.size() == 0) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (entries.valueAt(i).getId() == payload_ctype) {
                return entries.valueAt(i);
            }
        }
        return null;
    }

    public void updateEntryVisibility(int entryId) {
        checkMainThread();
        ConfigEntry entry = entries.get(entryId);
        // Returns quietly for an unknown key, or when the stored entry now reports an id other
        // than the key it was stored under.
        if (entry == null || entry.getId() != entryId) {
            return;
        }
        View entryView = entry.getView();
        if (entryView == null) {
            return;
        }
        // VISIBLE only when the callback reports the entry both shown and enabled. Otherwise GONE,
        // so the entry also gives up its space in the bar.
        int visibility = callback.isShown(entryId) &&
                callback.isEnabled(entryId) ? View.VISIBLE : View.GONE;
        entryView.setVisibility(visibility);
    }

    @Override
    public void addEntry(ConfigEntry entry) {
        checkMainThread();
        if (entry == null) {
            return;
        }
        // The first registration wins: a second entry with an id already present is ignored, not
        // swapped in.
        if (entries.indexOfKey(entry.getId()) < 0) {
            entries.put(entry.getId(), entry);
        }
    }

    @Override
    public void selectEntry(int entryId) {
        checkMainThread();
        ConfigEntry selectedEntry = null;
        // Hides every other entry before opening the chosen one. For ids 1, 2, 3 and a selection
        // of 2, this calls hideEntry(1), hideEntry(3), then openPage(2). An unknown id still hides
        // them all and opens nothing.
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry tempEntry = entries.valueAt(i);
            if (tempEntry == null) {
                continue;
            }
            if (tempEntry.getId() == entryId) {
                selectedEntry = tempEntry;
            } else {
                hideEntry(tempEntry.getId());
            }
        }
        if (selectedEntry != null) {
            openPage(selectedEntry.getId());
        }
    }

    @Override
    public void hideEntry(int entryId) {
        // Hiding means handing state 0 to the callback; the view is not touched here.
        setEntryState(entryId, 0);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        checkMainThread();
        if (mParentView == null) {
            return;
        }
        // INVISIBLE keeps the bar's layout space, and clickability follows visibility so a hidden
        // bar takes no taps.
        mParentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mParentView.setClickable(visible);
        if (!visible) {
            // onHidden fires only when hiding, and not at all if no parent view has been set.
            callback.onHidden();
        }
    }

    @Override
    public void onLiveEnd() {
        hideAllEntries();
    }

    public final void checkMainThread() {
        // Throws on any thread but the main one, including threads without a looper, where
        // myLooper returns null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
        }
    }

    @Override
    public void setParentView(View parentView) {
        this.mParentView = parentView;
    }

    @Override
    public void refreshVisibility() {
        checkMainThread();
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry entry = entries.valueAt(i);
            if (entry == null) {
                continue;
            }
            View entryView = entry.getView();
            if (entryView == null) {
                continue;
            }

            int visibility = callback.isShown(entry.getId()) &&
                    callback.isEnabled(entry.getId()) ? View.VISIBLE : View.GONE;
            entryView.setVisibility(visibility);
        }
    }

    public void setEntryState(int entryId, int state) {
        checkMainThread();
        callback.setEntryState(entryId, state);
    }

    public void openPage(int entryId) {
        checkMainThread();
        callback.openPage(entryId);
    }

    public void hideEntriesExcept(List<Integer> exceptIds) {
        checkMainThread();
        // A null or empty list excludes nothing, which is how hideAllEntries hides every entry.
        // With [2] and entries 1, 2, 3, entries 1 and 3 are hidden.
        boolean isExceptIdsValid = exceptIds != null && exceptIds.size() != 0;
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry entry = entries.valueAt(i);
            if (entry == null) {
                continue;
            }
            if (isExceptIdsValid && exceptIds.contains(entry.getId())) {
                continue;
            }
            hideEntry(entry.getId());
        }
    }

    public void playEntryAnimations(List<Integer> result) {
        // Counts only the entries actually animated, so each one starts 2000 ms after the previous
        // one. For [5, 7, 9] with 7 hidden, 5 starts at 0 ms and 9 at 2000 ms, with no gap.
        int animDelayCount = 0;
        for (int i = 0; i < result.size(); i++) {
            Integer entryId = result.get(i);
            ConfigEntry entry = findEntryById(entryId);

            if (entry == null || entry.getView() == null || entry.getView().getVisibility() != View.VISIBLE) continue;
            View view = entry.getView();
            // A two-second wobble through -20 and 20 degrees back to 0, played together with a
            // scale pulse to 1.1, then 0.9, then 1.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, -20, 20, -20, 20, 0);
            objectAnimator.setDuration(2000L);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 0.9f, 1f);
            scaleXAnimator.setDuration(2000L);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 0.9f, 1f);
            scaleYAnimator.setDuration(2000L);
            AnimatorSet rotationBtnAnimator = new AnimatorSet();
            rotationBtnAnimator.setStartDelay(animDelayCount * 2000);
            rotationBtnAnimator.playTogether(objectAnimator, scaleXAnimator, scaleYAnimator);
            rotationBtnAnimator.start();
            animDelayCount++;
        }
    }

    public void hideAllEntries() {
        checkMainThread();
        hideEntriesExcept(null);
    }

    @Override
    public List<ConfigEntry> getEntries() {
        checkMainThread();
        // Returns a new list in ascending id order, but the ConfigEntry objects in it are the
        // stored ones.
        List<ConfigEntry> list = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            list.add(entries.valueAt(i));
        }
        return list;
    }

    public void setCallback(OpCallback callback) {
        this.callback = callback;
    }
}
