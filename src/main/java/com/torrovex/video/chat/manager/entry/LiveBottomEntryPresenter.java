/*
 * Sorts a panel host's highlighted entries into the bottom bar's regions and builds a fold popup
 * that shows region-4 entries in two four-column grids. attachPanel must run first. It stores the
 * host, fills the per-region lists, adds region 1, 2 and 3 views to the layout's containers, and
 * registers a host action that later inflates the popup entries. Afterwards, setRootView toggles
 * an RTLPopupWindow over foldContainer when folding is on, while setResultListener hands visible
 * popup entries to a listener when folding is off. Clicks on entry views and their clickable
 * descendants pass a shared fast-click gate before reaching selectItem.
 */
package com.torrovex.video.chat.manager.entry;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.app.view.RTLPopupWindow;

import app.config.FeatureFlags;
import app.net.callback.DensityUtil;
import app.live.room.seat.ConfigEntry;
import app.live.room.seat.ForbiddenReporter;
import app.live.room.seat.PanelApi;
import app.live.room.seat.PanelController;
import app.live.room.seat.PanelLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveBottomEntryPresenter implements PanelLayout {

    /**
     * Held weakly and read only by showEntries; getContext reads the layout's context instead.
     */
    public WeakReference<Context> contextRef;
    public LiveBottomEntryLayout layout;
    /**
     * Memoized result of getFirstEntry; once non-null it is never looked up again.
     */
    public ConfigEntry cachedEntry;

    /**
     * Filled by attachPanel from each highlighted item's region (0 to 4); these lists are only
     * ever appended to.
     */
    public List<ConfigEntry> noneEntries = new ArrayList<>();
    public List<ConfigEntry> leftEntries = new ArrayList<>();
    public List<ConfigEntry> rightEntries = new ArrayList<>();
    public List<ConfigEntry> foldEntries = new ArrayList<>();
    public List<ConfigEntry> popupEntries = new ArrayList<>();

    public LinearLayout leftLayout, leftMatchLayout;
    public LinearLayout rightLayout;
    public ViewGroup foldContainer;
    public View rootView;
    /**
     * Non-null while a popup built by showPopup exists. setRootView uses its nullness to choose
     * between expanding and collapsing.
     */
    public PopupWindow popupWindow;
    /**
     * True selects popup mode (setRootView shows a window); false selects listener mode
     * (setResultListener reports entries).
     */
    public boolean foldEnabled;

    public PanelApi host;

    public ResultListener callback = null;

    /**
     * Both adapters are created by setupButtons and refilled by showPopup with the entries visible
     * at expand time.
     */
    public BaseRecyclerAdapter adapterFirst;

    public BaseRecyclerAdapter adapterAll;

    /**
     * Copies views that LiveBottomEntryLayout.init already inflated, so the layout must be fully
     * constructed before this runs.
     */
    public LiveBottomEntryPresenter(Context context, LiveBottomEntryLayout layout) {
        this.contextRef = new WeakReference<>(context);
        this.layout = layout;
        rootView = layout.rootView;
        leftLayout = layout.leftLayout;
        leftMatchLayout = layout.leftMatchLayout;
        rightLayout = layout.rightLayout;
        foldContainer = layout.foldContainer;
        foldEnabled = layout.foldHost;
    }

    @Override
    public void attachPanel(PanelApi host) {
        this.host = host;
        // A null host is stored and nothing is laid out, leaving every region list empty.
        if (host == null) return;
        host.setContainer(rootView);
        List<ConfigEntry> all = this.host.getItems();
        for (int i = 0; i < all.size(); i++) {
            ConfigEntry item = all.get(i);
            // Items that are not highlighted are skipped entirely, and region values outside 0 to
            // 4 match no case and are dropped.
            if (item.isHighlighted()) {
                bindEntryClick(item, this.host);
                switch (item.getRegion()) {
                    case 0:
                        noneEntries.add(item);
                        break;
                    case 1:
                        leftEntries.add(item);
                        break;
                    case 2:
                        rightEntries.add(item);
                        break;
                    case 3:
                        foldEntries.add(item);
                        break;
                    case 4:
                        popupEntries.add(item);
                        break;
                }
            }
        }

        // Popup entries are not sorted, so they keep the host's order.
        Collections.sort(noneEntries);
        Collections.sort(leftEntries);
        Collections.sort(rightEntries);
        Collections.sort(foldEntries);

        // In debug builds any region-0 entry aborts attaching. Otherwise region-0 entries are kept
        // but never added to a view.
        if (noneEntries.size() != 0 && FeatureFlags.debug) {
            throw new IllegalArgumentException("entry config region should not be none!");
        }

        addViews(leftLayout, leftEntries);

        // Region 2 entries fill leftMatchLayout at full width, and region 3 entries go into
        // rightLayout.
        addViewsFullWidth(leftMatchLayout, rightEntries);
        addViewsSimple(rightLayout, foldEntries);

        // Popup entries are not inflated here; that waits until the host fires action 1.
        setupRegion(host, foldContainer, popupEntries, foldEnabled);
        // One-shot listener: it removes itself after the first layout pass.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Both branches set the same drawable, so type makes no visible difference. Nulling
     * popupWindow makes the next setRootView expand again.
     */
    private void resetArrow(PressAlphaImageView imageView, int type) {
        if (imageView != null) {
            if (type == 101) {
                imageView.setImageResource(R.drawable.liveup_arrow_up);
            } else {
                imageView.setImageResource(R.drawable.liveup_arrow_up);
            }

        }
        popupWindow = null;
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Refreshes visibility once the first layout pass has given entry views their size.
            if (host != null) {
                host.refreshVisibility();
            }
            if (layout != null) {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };

    @Override
    public void setRootView(View anchor) {
        if (getFirstEntry() != null && foldEnabled) {
            showPopup(anchor, popupWindow == null, getFirstEntry().getId());
        }
    }

    @Override
    public ViewGroup getOverlay() {
        return foldContainer;
    }

    @Override
    public void setResultListener(ResultListener callback) {
        if (foldEnabled) {
            return;
        }
        this.callback = callback;
        List<ConfigEntry> entryList = new ArrayList<>();
        for (int i = 0; i < popupEntries.size(); i++) {
            ConfigEntry entry = popupEntries.get(i);
            if (entry != null && entry.getView() != null && entry.getView().getVisibility() == View.VISIBLE) {
                if (entry.isHighlighted() && popupEntries.get(i) != null) {
                    entryList.add(popupEntries.get(i));
                }
            }
        }

        if (callback != null) {
            callback.onResult(true, entryList);
        }
    }

    @Override
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (callback != null) {
            callback.onResult(false, null);
        }
        callback = null;
    }

    @Override
    public ViewGroup getContainer() {
        return layout;
    }

    @Override
    public boolean isExpanded() {
        PanelApi host = this.host;
        if (host != null && host.getVisibilityListener() != null) {
            for (int i = 0; i < popupEntries.size(); i++) {
                ConfigEntry entry = popupEntries.get(i);
                if (entry != null && host.getVisibilityListener().isItemVisible(entry.getId())
) {
                    return false;
                }
            }
        }

        return true;
    }

    public final Context getContext() {
        return layout.getContext();
    }

    /**
     * Looks up item id 1, then falls back to 101. A null result leaves the cache empty, so the
     * lookup repeats on the next call.
     */
    public final ConfigEntry getFirstEntry() {
        if (cachedEntry != null) {
            return cachedEntry;
        }
        ConfigEntry item = host.findItem(1);

        if (item == null) {
            item = host.findItem(101);
        }
        cachedEntry = item;

        return cachedEntry;
    }

    public final boolean isAttached(View view) {
        // A view gets a window token only while attached to a window, which showAtLocation needs
        // for its anchor.
        return view != null && view.getWindowToken() != null;
    }

    /**
     * In popup mode views are not added to vp; they only get minimum sizes and click handlers, and
     * reach the screen through the RecyclerView grids built by setupButtons. Minimum width is a
     * quarter of the screen minus 30dp. For example, a 1080px screen at density 3 gives (1080 -
     * 90) / 4 = 247px.
     */
    public final void addEntries(PanelApi panel, ViewGroup vp, List<ConfigEntry> list, boolean isPopup) {
        if (isPopup) {
            for (int i = 0; i < list.size(); i++) {
                ConfigEntry item = list.get(i);
                View itemView = item.getView();
                itemView.setMinimumHeight(DensityUtil.dpToPx(70.0f));
                itemView.setMinimumWidth(
                        (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(30.0f)) / 4);
                bindEntryClick(item, panel);
            }

            setupButtons(list);

        } else {
            for (int i = 0; i < list.size(); i++) {
                ConfigEntry item = list.get(i);
                View itemView = item.getView();
                itemView.setMinimumHeight(DensityUtil.dpToPx(56.0f));
                // Non-popup views are added directly in list order with a 56dp minimum height.
                vp.addView(itemView);
                bindEntryClick(item, panel);
            }
        }
    }

    /**
     * Shared by all entries, so a fast second click is judged against the last click on any entry,
     * not just the same one.
     */
    public long lastClickTime;

    private void onEntryClick(ConfigEntry item, PanelApi panel, View v) {
        // The fast-click gate applies only to visible items; clicks on invisible items always go
        // through and still reset lastClickTime.
        if (item.isVisible()) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
        }
        lastClickTime = System.currentTimeMillis();
        panel.selectItem(item.getId());
    }

    /**
     * Same logic as onEntryClick, installed on clickable descendants instead of the entry's root
     * view.
     */
    private void onGroupEntryClick(ConfigEntry item, PanelApi panel, View v) {
        if (item.isVisible()) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
        }
        lastClickTime = System.currentTimeMillis();

        panel.selectItem(item.getId());
    }

    public final void bindEntryClick(ConfigEntry item, PanelApi panel) {
        View view = item.getView();
        if (view != null) {
            view.setOnClickListener((v) -> onEntryClick(item, panel, v));
            // A clickable child consumes its own touches, so without this the root's listener
            // would never see clicks on those children.
            if (view instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) view, (v -> {
                    onGroupEntryClick(item, panel, v);
                }));
            }
        }
    }

    private boolean onMenuKey(View v, int keyCode, KeyEvent event) {
        // Consumes every Menu key-down on foldContainer and closes the popup if it is showing;
        // other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAttached(v) && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return true;
        }
        return false;
    }

    public final void setupRegion(PanelApi panel, ViewGroup region, List<ConfigEntry> list, boolean setup) {
        // Stores the work as host action 1 instead of doing it now; setup is passed on as the
        // popup flag to addEntries.
        panel.setActionCallback(1, (panel1) -> showEntries(list, region, setup, panel1));
    }

    public final void setupButtons(List<ConfigEntry> list) {

        List<ConfigEntry> firstItems = new ArrayList<>();
        List<ConfigEntry> allItems = new ArrayList<>();
        // Style-1 entries go to the top grid and every other entry goes to the main grid,
        // including null entries.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getStyle() == 1) {
                firstItems.add(list.get(i));
            } else {
                allItems.add(list.get(i));
            }
        }

        // foldContainer must contain both button_list and button_first, or the calls below fail on
        // null.
        RecyclerView listAll = foldContainer.findViewById(R.id.button_list);
        RecyclerView listFirst = foldContainer.findViewById(R.id.button_first);

        // With no style-1 entries the top grid is hidden and adapterFirst is left as it was.
        if (firstItems.size() > 0) {
            listFirst.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            listFirst.setLayoutManager(layoutManager);
            // GridLayoutManager extends LinearLayoutManager, so it can be held as one and set to
            // scroll vertically with four columns.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            adapterFirst = new BaseRecyclerAdapter(getContext()) {
                @Override
                public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    LayoutInflater inflater = LayoutInflater.from(LiveBottomEntryPresenter.this.getContext());
                    return new EntryHolder(inflater.inflate(R.layout.layout_entry_root, parent, false),
                            LiveBottomEntryPresenter.this.getContext());
                }
            };
            adapterFirst.setClickable(false);

            listFirst.setAdapter(adapterFirst);

            adapterFirst.setItems((List) (firstItems));
        } else {
            listFirst.setVisibility(View.GONE);
        }

        listAll.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        listAll.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapterAll = new BaseRecyclerAdapter(getContext()) {
            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(LiveBottomEntryPresenter.this.getContext());
                return new EntryHolder(inflater.inflate(R.layout.layout_entry_root, parent, false),
                        LiveBottomEntryPresenter.this.getContext());
            }
        };
        adapterAll.setClickable(false);

        listAll.setAdapter(adapterAll);

        adapterAll.setItems((List) (allItems));
    }

    /**
     * 收起/展开弹出的panel
     */
    public final void showPopup(View anchor, boolean expand, int type) {
        // Any existing popup is closed first, so at most one exists and expand=false only closes.
        // Its dismiss listener also runs resetArrow.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (expand) {
            // setRootView has checked that the first entry is non-null, but its view must also be
            // non-null here.
            PressAlphaImageView img = getFirstEntry().getView().findViewById(R.id.arrow_button);
            // Each expansion wraps the same foldContainer in a new window.
            popupWindow = new RTLPopupWindow(foldContainer);
            if (host != null) {
                host.refreshVisibility();
            }

            List<ConfigEntry> first = new ArrayList<>();
            List<ConfigEntry> second = new ArrayList<>();
            popupEntries.size();
            for (int i = 0; i < popupEntries.size(); i++) {
                View itemView = popupEntries.get(i).getView();
                // Hidden entries are left out of both grids; entries with a null view are kept.
                if (itemView != null && itemView.getVisibility() != View.VISIBLE) {
                    continue;
                }

                if (popupEntries.get(i) != null && popupEntries.get(i).getStyle() == 1) {
                    first.add(popupEntries.get(i));
                } else {
                    second.add(popupEntries.get(i));
                }
            }

            // The window is configured and shown only in fold mode.
            if (foldEnabled) {
                if (adapterAll != null) {
                    adapterAll.setItems((List) second);
                }
                if (adapterFirst != null) {
                    adapterFirst.setItems((List) first);
                }
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(DensityUtil.getScreenWidth());
                // Giving the window a background drawable together with outside-touchable lets
                // taps outside the window close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.update();
                // On dismissal the arrow is reset and popupWindow cleared, so the next setRootView
                // expands again.
                popupWindow.setOnDismissListener(() -> {
                    resetArrow(img, type);
                });

                foldContainer.setOnKeyListener((v, keyCode, e) ->
                        onMenuKey(v, keyCode, e));

                Context context = getContext();
                // Showing against a finishing activity or a detached anchor would throw a
                // bad-token error, so the show is skipped and the window stays unshown.
                if (context instanceof Activity && !((Activity) context).isFinishing() && isAttached(anchor)) {
                    popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                    if (img != null) {
                        if (type == 101) {
                            img.setImageResource(R.drawable.liveup_arrow_up);
                        } else {
                            img.setImageResource(R.drawable.liveup_arrow_up);
                        }
                    }
                }
            }

            // Reported on every expansion, whether or not the window was actually shown.
            ForbiddenReporter.reportForbidden("", 8, 1, "");
        }
    }

    private void showEntries(List<ConfigEntry> list, ViewGroup vp, boolean isButton, PanelApi panel) {
        // If the context has been collected, the entries are neither inflated nor added.
        Context context = contextRef.get();
        if (context != null) {
            PanelController.inflateEntries(context, list);
            addEntries(panel, vp, list, isButton);
        }
    }

    /**
     * Adds in sorted order with each view's existing layout params; a view that already has a
     * parent makes addView throw.
     */
    public final void addViews(ViewGroup vp, List<ConfigEntry> items) {
        for (int i = 0; i < items.size(); i++) {
            vp.addView(items.get(i).getView());
        }
    }

    /**
     * Replaces each view's params after adding it, making it fill the container's width at its own
     * height.
     */
    public final void addViewsFullWidth(ViewGroup vp, List<ConfigEntry> items) {
        for (int i = 0; i < items.size(); i++) {
            ConfigEntry item = items.get(i);
            vp.addView(item.getView());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            item.getView().setLayoutParams(lp);
        }
    }

    /**
     * Adds in sorted order with each view's existing layout params.
     */
    public final void addViewsSimple(ViewGroup vp, List<ConfigEntry> items) {
        for (int i = 0; i < items.size(); i++) {
            vp.addView(items.get(i).getView());
        }
    }

    /**
     * Depth-first: nested groups are walked before being checked themselves. Only clickable views
     * get the listener, so non-clickable ones keep passing clicks up to their parent.
     */
    public static void setClickListenerRecursive(ViewGroup viewGroup, View.OnClickListener listener) {
        if (viewGroup == null) {
            return;
        }

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) view, listener);
            }

            if (view.isClickable()) {
                view.setOnClickListener(listener);
            }
        }
    }

}
