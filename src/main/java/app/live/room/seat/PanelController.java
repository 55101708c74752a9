/*
 * Stores seat-panel entries in two id-keyed lists, bottom for regions 1 to 3 and side for region
 * 4, and drives their views through a VisibilityListener. Items go in through addItem, usually
 * from SeatItemFactory via populatePanel. Selection, hiding and visibility passes then ask the
 * listener what to do, and most public operations throw unless called on the main thread. Per-id
 * actions fire at most once. release empties the lists and nulls the listener, after which
 * listener-based calls return early.
 */
package app.live.room.seat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import app.live.panel.Panel;
import app.live.panel.PanelManager;

import java.util.ArrayList;
import java.util.List;

public class PanelController extends Panel implements PanelApi {

    /**
     * Keyed by entry id. SparseArray iterates in ascending key order, so iteration follows ids,
     * not each entry's order field.
     */
    public final SparseArray<ConfigEntry> bottomItems = new SparseArray();

    public final SparseArray<ConfigEntry> sideItems = new SparseArray();

    /**
     * Actions keyed by item id, each with a fired flag so it runs only once.
     */
    public final SparseArray<ActionHolder> callbacks = new SparseArray();

    public View rootView;

    /**
     * The default shows every item and ignores all events. It is replaced through
     * setVisibilityListener, or nulled by release.
     */
    public VisibilityListener visibilityListener = new DefaultVisibilityListener();

    public PanelController(PanelManager panelManager) {
        super(panelManager);
    }

    /**
     * Only LayoutEntry items get views here. Call this before visibility passes, which skip
     * entries whose view is null.
     */
    public static void inflateEntries(@NonNull Context context, List<ConfigEntry> entryList) {
        SeatItemFactory.inflateLayoutEntries(context, entryList);
    }

    /**
     * After this, refreshVisibility, performAction and notifyItemChanged return immediately, and
     * getVisibilityListener returns null.
     */
    public void release() {
        bottomItems.clear();
        sideItems.clear();
        callbacks.clear();
        visibilityListener = null;
    }


    @Override
    public void setContainer(View view) {
        rootView = view;
    }

    /**
     * Arguments pass on by position to SeatItemFactory.populate as live type, two flags and room
     * mode. Type 0 builds the anchor set, 11 the audience set and 20 the audio set; any other type
     * adds nothing.
     */
    public void populatePanel(int mode, boolean isHost, boolean showInvite, int inviteType) {
        SeatItemFactory.populate(mode, this, isHost, showInvite, inviteType);
    }

    /**
     * Counts entries in both lists, so one id stored in both counts twice.
     */
    public final int itemCount() {
        return bottomItems.size() + sideItems.size();
    }

    // regions 1-3 share the bottom list, region 4 is the side list
    public final SparseArray<ConfigEntry> listForType(int type) {
        // A null result makes addItem drop the entry, so regions 0 and 5 and above are never
        // stored.
        switch (type) {
            case 1:
            case 2:
            case 3:
                return bottomItems;
            case 4:
                return sideItems;
            default:
                return null;
        }
    }

    /**
     * Since addItem keys entries by id, this returns the entry with that id, or null if none is
     * stored under it.
     */
    public final ConfigEntry findByKey(SparseArray<ConfigEntry> list, int key) {
        ConfigEntry wrapper = list.get(key);
        if (wrapper != null) {
            return wrapper;
        }
        return list.get(key);
    }

    /**
     * Linear scan, for lists where the key may not match the entry id.
     */
    public final ConfigEntry findById(SparseArray<ConfigEntry> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            ConfigEntry wrapper = valueAt(list, i);
            if (wrapper != null && wrapper.getId() == id) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing when index is at or past the end.
     */
    public final ConfigEntry valueAt(SparseArray<ConfigEntry> list, int index) {
        if (index < list.size()) {
            return list.valueAt(index);
        }
        return null;
    }

    @Override
    public void setPanelVisible(boolean visible) {
        checkMainThread();
        if (rootView == null) {
            return;
        }
        // INVISIBLE keeps the panel's layout space, and clearing clickable stops the hidden panel
        // from taking taps.
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        rootView.setClickable(visible);
        // The listener hears only about hiding; showing sends no event.
        if (!visible) {
            if (visibilityListener != null) {
                visibilityListener.onHidden();
            }
        }
    }

    @Override
    public VisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    @Override
    public void addItem(ConfigEntry wrapper) {
        checkMainThread();

        // Null entries and entries with an unmapped region are ignored silently.
        if (wrapper == null) {
            return;
        }

        SparseArray<ConfigEntry> list = listForType(wrapper.getRegion());
        if (list == null) {
            return;
        }

        // The first entry for an id wins. When the anchor set adds id 10 to the bottom list and
        // addAnchorItems adds id 10 again, the second is dropped.
        if (list.indexOfKey(wrapper.getId()) < 0) {
            list.put(wrapper.getId(), wrapper);
        }
    }

    @Override
    public ConfigEntry findItem(int id) {
        // The bottom list is searched first. The anchor set can hold id 10 in both lists when the
        // shop flag is on and the room is not audio, and then the bottom entry is returned.
        if (itemCount() == 0) {
            return null;
        }
        ConfigEntry wrapper = findById(bottomItems, id);
        if (wrapper != null)
            return wrapper;
        return findById(sideItems, id);
    }

    /**
     * Non-static, so each holder keeps a reference to its controller.
     */
    public class ActionHolder {
        public ItemAction action;
        public boolean fired = false;
    }

    @Override
    public void setActionCallback(int id, ItemAction callback) {
        // A null callback leaves any earlier registration in place. A new one replaces the old and
        // resets fired, so it can run again.
        if (callback != null) {
            ActionHolder h = new ActionHolder();
            h.action = callback;
            h.fired = false;
            callbacks.put(id, h);
        }
    }

    /**
     * With no listener it returns before the thread check, so calls after release do nothing on
     * any thread.
     */
    public void performAction(int id) {
        if (visibilityListener == null)
            return;
        checkMainThread();
        ActionHolder h = callbacks.get(id);
        // First call for id 7: the action runs, fired becomes true, onItemClicked(7) fires,
        // visibility is re-applied, then onItemShown(7). Later calls only send onItemShown(7).
        if (h != null && !h.fired) {
            h.action.onAction(this);
            h.fired = true;
            visibilityListener.onItemClicked(id);
            refreshVisibility();
        }
        // Sent on every call, including ids with no action or an action that has already fired.
        visibilityListener.onItemShown(id);
    }

    @Override
    public void selectItem(int id) {
        checkMainThread();
        // Runs over both lists, so every stored entry other than the id receives a change event,
        // once per list that holds it.
        selectExclusive(bottomItems, id);
        selectExclusive(sideItems, id);
    }

    public final void selectExclusive(SparseArray<ConfigEntry> list, int id) {
        ConfigEntry target = null;
        // Example, selectItem(12) with 12 only in the side list: each bottom entry gets
        // onItemChanged(itsId, 12) and no action runs there. Each other side entry gets the same
        // event, then the action for 12 runs.
        for (int i = 0; i < list.size(); i++) {
            ConfigEntry w = valueAt(list, i);
            if (w != null) {
                if (w.getId() == id) {
                    target = w;
                } else {
                    notifyItemChanged(w.getId(), id);
                }
            }
        }
        // If the id is in both lists, performAction runs twice. The second call only sends
        // onItemShown because the action is already marked fired.
        if (target != null) {
            performAction(target.getId());
        }
    }

    @Override
    public void hideItem(int id) {
        // Does not touch the view. It sends onItemChanged(id, 0) and leaves the hiding to the
        // listener.
        notifyItemChanged(id, 0);
    }

    @Override
    public void refreshVisibility() {
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();
        // Applies the listener's decision to every entry that has a view, in both lists.
        applyVisibility(bottomItems, visibilityListener);
        applyVisibility(sideItems, visibilityListener);
    }

    /**
     * Same as refreshVisibility but limited to the entry with this id in each list.
     */
    public void refreshVisibilityAt(int id) {
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();
        applyVisibilityAt(bottomItems, id, visibilityListener);
        applyVisibilityAt(sideItems, id, visibilityListener);
    }

    public final void applyVisibility(SparseArray<ConfigEntry> list, @NonNull VisibilityListener listener) {
        for (int i = 0; i < list.size(); i++) {
            ConfigEntry w = valueAt(list, i);
            if (w == null)
                continue;

            View v = w.getView();
            if (v == null)
                continue;

            // An entry needs both listener checks to pass. Either check returning false sets GONE,
            // which also frees its layout space.
            boolean show = listener.isItemVisible(w.getId())
                    && listener.isItemEnabled(w.getId());

            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void applyVisibilityAt(SparseArray<ConfigEntry> list, int id,
                                        @NonNull VisibilityListener listener) {
        ConfigEntry w = findByKey(list, id);
        // The id check also covers an entry stored under a key different from its own id.
        if (w == null || w.getId() != id)
            return;

        View v = w.getView();
        if (v == null)
            return;

        boolean enabled = listener.isItemVisible(id) && listener.isItemEnabled(id);
        v.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<ConfigEntry> getItems() {
        checkMainThread();

        // Bottom entries come first, then side entries, each group in ascending id order. Sort
        // with ConfigEntry's compareTo if display order is needed.
        List<ConfigEntry> out = new ArrayList<>(itemCount());

        for (int i = 0; i < bottomItems.size(); i++) {
            out.add(valueAt(bottomItems, i));
        }
        for (int i = 0; i < sideItems.size(); i++) {
            out.add(valueAt(sideItems, i));
        }

        return out;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void refresh() {
        // Clears nothing from the lists: every entry just receives a hide event through the
        // listener.
        clearItems();
    }

    // shakes the visible items one after another, 2 s apart
    public void shakeItems(List<Integer> ids) {
        // Example: ids 5, 12, 8 with 12's view not visible. Item 5 starts at once and item 8 after
        // 2000 ms, so skipped ids leave no gap in the sequence.
        if (ids == null) {
            return;
        }
        int n = 0;
        for (int i = 0; i < ids.size(); i++) {
            ConfigEntry w = findItem(ids.get(i));
            if (w != null && w.getView() != null) {
                // Ids with no entry, no view, or a view that is not VISIBLE are skipped and do not
                // advance n.
                if (w.getView().getVisibility() != View.VISIBLE)
                    continue;
                View target = w.getView();
                // Each item rocks through ±20 degrees while its scale goes 1, 1.1, 0.9, 1, all
                // three animations running together for 2000 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation",
                        0f, -20f, 20f, -20f, 20f, 0f);
                animator.setDuration(2000);
                ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X,
                        1f, 1.1f, 0.9f, 1f);
                scaleAnimatorX.setDuration(2000);
                ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y,
                        1f, 1.1f, 0.9f, 1f);
                scaleAnimatorY.setDuration(2000);

                AnimatorSet animatorSet = new AnimatorSet();
                // The delay grows with n, so each animated item starts as the previous one
                // finishes.
                animatorSet.setStartDelay(n * 2000);
                animatorSet.playTogether(animator, scaleAnimatorX, scaleAnimatorY);
                animatorSet.start();
                n++;
            }
        }
    }

    public final void checkMainThread() {
        // Compares loopers, so any thread other than the main one throws IllegalStateException,
        // even one with its own looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
        }
    }

    /**
     * Shows every item and does nothing on events. Used until another listener is set.
     */
    private static final class DefaultVisibilityListener implements VisibilityListener {
        @Override
        public boolean isItemVisible(int id) {
            return true;
        }

        @Override
        public boolean isItemEnabled(int id) {
            return true;
        }

        @Override
        public void onItemShown(int id) {
        }

        @Override
        public void onItemChanged(int id, int state) {
        }

        @Override
        public void onHidden() {
        }

        @Override
        public void onItemClicked(int id) {
        }
    }


    public void clearItems() {
        checkMainThread();
        // A null list hides every entry in both lists.
        clearItemsExcept(null);
    }

    public void clearItemsExcept(List<Integer> ids) {
        checkMainThread();
        hideItemsExcept(bottomItems, ids);
        hideItemsExcept(sideItems, ids);
    }

    public final void hideItemsExcept(SparseArray<ConfigEntry> list, List<Integer> ids) {
        // A null or empty list means no exceptions, so every entry is hidden.
        boolean hasIds = ids != null && !ids.isEmpty();
        for (int i = 0; i < list.size(); i++) {
            ConfigEntry w = valueAt(list, i);
            if (w == null)
                continue;

            // Example, ids [5]: every entry except id 5 gets hideItem, which sends
            // onItemChanged(itsId, 0).
            if (!hasIds || !ids.contains(w.getId())) {
                hideItem(w.getId());
            }
        }
    }

    // A "new" badge is the entry's highlight: set on markNew, cleared on clearItemBadge.
    public void markNew(int id) {
        setItemHighlighted(id, true);
    }

    public void clearItemBadge(int id) {
        setItemHighlighted(id, false);
    }

    /**
     * Reuses ConfigEntry's highlighted flag as the badge state.
     */
    public final void setItemHighlighted(int id, boolean highlighted) {
        // findItem picks the bottom entry when the id is in both lists, so a side entry with the
        // same id keeps its flag.
        ConfigEntry entry = findItem(id);
        if (entry != null) {
            entry.setHighlighted(highlighted);
            // Re-applies visibility for this id in both lists. The highlight flag is not drawn by
            // anything in this class.
            refreshVisibilityAt(id);
        }
    }

    /**
     * The state 0 stands for a hide from hideItem. selectExclusive passes the selected id instead.
     */
    public void notifyItemChanged(int id, int state) {
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();
        visibilityListener.onItemChanged(id, state);
    }

}
