/*
 * Shows one gift tab as horizontally snapping pages of gift grids, with a row of dots marking the
 * current page. refreshPages cuts giftList into pages of itemsPerPage gifts, rebuilds the dots,
 * moves to the page that holds the tab's owner gift and, for a checked tab, schedules a delayed
 * selection through uiHandler. chooseSpan sets the grid size from the orientation, and
 * refreshPages must run afterwards for the new size to apply. The snap helper reports fling
 * targets to update the dots and tabListener. Observer updates for this tab rebind the pages.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.gift_v2.GiftUtils;

import app.net.callback.DensityUtil;
import app.gift2.GiftSelectionObservable;
import app.gift2.RequestConstants;
import gift.model.Gift;
import gift.model.GiftBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftTabFragmentV2 extends BaseFra implements Observer {

    public static final String TAG = ChatGiftTabFragmentV2.class.getCanonicalName();

    /**
     * Gifts per page; with rowsPerPage it gives the column count, e.g. 8 / 2 = 4 columns.
     * chooseSpan changes both.
     */
    public int itemsPerPage = 8;

    public int rowsPerPage = 2;

    public GiftBundle tabInfo = null;

    public List<Gift> giftList = null;

    /**
     * One copied slice of giftList per page, rebuilt by refreshPages and read by GiftPagerAdapter;
     * its size is the adapter's item count.
     */
    public List<List<Gift>> pagedGifts;

    public LinearLayout dotGroup;

    public ViewGroup giftContainer;

    public RecyclerView giftPager;

    public LinearLayoutManager layoutManager;

    public GiftPagerAdapter pagerAdapter;

    public GiftGridView.GiftGridListener gridListener;

    public OnGiftTabListener tabListener;

    /**
     * Page whose dot is enabled. refreshPages resets it to 0 and then moves it to the page holding
     * the owner gift.
     */
    public int currentPage = 0;

    /**
     * Set as soon as refreshPages is requested. setUserVisibleHint checks it so that a tab which
     * was hidden loads once when it becomes visible; onViewCreated resets it.
     */
    public boolean loaded;

    /**
     * Moves the enabled dot from currentPage to the reported page. Positions outside the dot
     * range, such as RecyclerView.NO_POSITION (-1) from the snap helper, are ignored, so neither
     * the dots nor currentPage change.
     */
    public GiftPageSnapHelper snapHelper = new GiftPageSnapHelper(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (dotGroup != null && position >=0 && position < dotGroup.getChildCount()) {
                View oldChild = dotGroup.getChildAt(currentPage);
                if (null != oldChild)
                    oldChild.setEnabled(false);
                View newChild = dotGroup.getChildAt(position);
                if (null != newChild)
                    newChild.setEnabled(true);
                currentPage = position;
                if (tabListener != null)
                    tabListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    });

    /**
     * Held for callers through getPendingPosition and setPendingPosition; starts at -1.
     */
    public int pendingPosition = -1;

    /**
     * Delivers delayed selections on the main thread. A message is dropped when the activity is no
     * longer alive or RequestConstants.getVersion() returns 1.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (RequestConstants.getVersion() == 1) {
                return;
            }
            // Same code that scheduleGiftMessage posts and removes.
            if (msg.what == 100001) {
                if (msg.obj instanceof PendingGiftUpdate) {
                    PendingGiftUpdate update = (PendingGiftUpdate) msg.obj;
                    if (update.listener != null) {
                        update.listener.onGiftChosen(
                                update.gift,
                                String.valueOf(update.position));
                    }
                }
            }
        }
    };

    /**
     * Bundles the listener, gift and position so that one delayed message carries all three; the
     * position reaches onGiftChosen as a string.
     */
    public class PendingGiftUpdate {
        public OnGiftTabListener listener;
        public GiftSelectionObservable.Selectable gift;
        public int position;
        public PendingGiftUpdate(OnGiftTabListener listener, GiftSelectionObservable.Selectable gift, int position) {
            this.listener = listener;
            this.gift = gift;
            this.position = position;
        }
    }

    /**
     * Removing before sending means a second call made 100 ms after a first cancels the first, and
     * the listener hears only the second gift, 250 ms after that call.
     */
    public final void scheduleGiftMessage(OnGiftTabListener listener, GiftSelectionObservable.Selectable gift, int position) {
        // Only the latest pending selection is delivered, after a short delay
        uiHandler.removeMessages(100001);
        Message msg = Message.obtain(uiHandler, 100001, new PendingGiftUpdate(listener, gift, position));
        uiHandler.sendMessageDelayed(msg, 250);
    }

    /**
     * The tab, its gift list and both listeners are kept in fields rather than in an arguments
     * Bundle.
     */
    public static ChatGiftTabFragmentV2 newInstance(GiftBundle tab
            , GiftGridView.GiftGridListener listener
            , OnGiftTabListener tabListener) {
        ChatGiftTabFragmentV2 fragment = new ChatGiftTabFragmentV2();
        fragment.tabInfo = tab;
        fragment.giftList = tab.gifts;
        fragment.gridListener = listener;
        fragment.tabListener = tabListener;
        String tag = "isShowMe " + tab.isChecked() + ", title：" + tab.name;
        return fragment;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle bundle) {
        // Inflated without a parent; the child views are looked up in onViewCreated.
        return View.inflate(getActivity(), R.layout.chat_gift_tab_viewpager_fragment_v2, null);
    }

    /**
     * Does nothing until onViewCreated has found the container and pager. The orientation that
     * GiftUtils reports goes to chooseSpan, which only sets the grid size.
     */
    public final void adjustLayout(Configuration configuration) {
        if (giftContainer == null || giftPager == null)
            return;
        GiftUtils.dispatchOrientation(configuration, giftContainer, new GiftUtils.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                chooseSpan(orientation);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout(newConfig);
        refreshPages();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Stored in the inherited field; setUserVisibleHint uses it to tell whether the view
        // exists yet.
        mRootView = rootView;
        giftContainer = rootView.findViewById(R.id.gift_tab_container);
        giftPager = rootView.findViewById(R.id.gift_view_pager);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        giftPager.setLayoutManager(layoutManager);
        pagerAdapter = new GiftPagerAdapter(getContext());
        // The snap helper makes each swipe stop on a whole page and feeds its target page to the
        // dot listener.
        snapHelper.attachToRecyclerView(giftPager);
        giftPager.setAdapter(pagerAdapter);
        dotGroup = rootView.findViewById(R.id.ll_dot_group);
        adjustLayout(null);
        // The first load happens here only for a visible tab; a hidden tab loads later from
        // setUserVisibleHint. A recreated view starts with no dots, so it loads again.
        loaded = false;
        if (getUserVisibleHint()) {
            refreshPages();
        }
        String message = "onCreateView: list: " + (giftList == null ? "null" : giftList.size());
    }

    /**
     * Linear search that compares each gift's id with the owner's gift key using TextUtils.equals.
     * Returns null when either argument is null or nothing matches.
     */
    public final GiftSelectionObservable.Selectable findGiftById(List<Gift> giftList, GiftSelectionObservable.Selectable owner) {
        if (giftList != null && owner != null) {
            for (Gift g : giftList) {
                if (TextUtils.equals(g.getId(), owner.getGiftKey())) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * loaded is set before the posted work runs, so a visibility change in between does not queue
     * a second load.
     */
    public final void refreshPages() {
        loaded = true;
        CommonsSDK.runOnMainThread(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (giftList == null) {
                    return;
                }
                if (!isAdded() || !isActivityAlive() || pagerAdapter == null)
                    return;
                int gridCount;
                currentPage = 0;
                // Page count rounded up: 17 gifts at 8 per page gives 17 / 8 + 1 = 3 pages, and 16
                // gives 2. An empty list gives 0 pages and no dots.
                if (giftList.size() % itemsPerPage == 0) {
                    gridCount = giftList.size() / itemsPerPage;
                } else {
                    gridCount = giftList.size() / itemsPerPage + 1;
                }
                if (null != dotGroup)
                    dotGroup.removeAllViews();
                pagedGifts = new ArrayList<>();
                GiftSelectionObservable.Selectable suggestedOwner = null;
                List<Gift> suggestedPage = null;
                for (int i = 0; i < gridCount; i++) {
                    View dot = new View(getActivity());
                    dot.setBackgroundResource(R.drawable.dot_bg_selector);
                    LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(
                            DensityUtil.dp2px(6.0F), DensityUtil.dp2px(6.0F));
                    dotParam.setMarginEnd(DensityUtil.dp2px(4.0F));
                    dot.setEnabled(false);
                    dot.setLayoutParams(dotParam);
                    if (null != dotGroup) {
                        dotGroup.addView(dot);
                    }
                    // Covers indices from i * itemsPerPage up to, but not including, the smaller
                    // of the list size and the next page start. With 17 gifts, page 2 holds only
                    // index 16. The slice is copied so that each page keeps its own list.
                    List<Gift> page = giftList.subList(i * itemsPerPage, Math.min(giftList.size(), (i + 1) * itemsPerPage));
                    List<Gift> newPage = new ArrayList<>();
                    newPage.addAll(page);
                    pagedGifts.add(newPage);
                    if (i == 0) {
                        suggestedPage = newPage;
                    }
                    // The loop keeps going after a match, so if the owner's id appears on more
                    // than one page, the last such page becomes current.
                    GiftSelectionObservable.Selectable ownerZ = tabInfo == null ? null : findGiftById(newPage, tabInfo.getOwner());
                    if (ownerZ != null) {
                        currentPage = i;
                        suggestedOwner = ownerZ;
                    }
                }
                // Runs after every dot exists, so exactly the dot at currentPage ends up enabled.
                if (dotGroup != null) {
                    for(int i = 0; i < dotGroup.getChildCount(); i ++) {
                        View child = dotGroup.getChildAt(i);
                        if (child != null) {
                            if (i == currentPage) {
                                child.setEnabled(true);
                            } else {
                                child.setEnabled(false);
                            }
                        }
                    }
                }
                if (giftPager != null) {
                    giftPager.scrollToPosition(currentPage);
                }
                // No dots are shown for zero or one page.
                if (gridCount <= 1) {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.GONE);
                    }
                } else {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.VISIBLE);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                // Only a checked tab sends a selection. The owner gift is chosen if one was found.
                // Otherwise the first gift on page 0 that is not animation type 3000, not lock
                // type 10 and not new is chosen. Either way the tab index is the position, and
                // delivery goes through the 250 ms delay.
                if (tabListener != null && tabInfo != null && tabInfo.isChecked()) {
                    if (suggestedOwner != null) {
                        scheduleGiftMessage(tabListener, suggestedOwner, tabInfo.index);
                    } else if (suggestedPage != null) {
                        for (Gift g : suggestedPage) {
                            if (g.getAnimationType() != 3000 && !g.isLockType10() && !g.isNew()) {
                                scheduleGiftMessage(tabListener, g, tabInfo.index);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * For example 8 / 2 = 4, 7 / 1 = 7 and 4 / 1 = 4 columns.
     */
    public final int getPageColumns() {
        return itemsPerPage / rowsPerPage;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the tab is being hidden while it shows a page other than the first.
        if (!isVisibleToUser && this.giftPager != null && isActivityAlive() && 0 != currentPage) {
            giftPager.scrollToPosition(0);
            giftPager.scrollToPosition(currentPage);
        }
        String message = "setUserVisibleHint: " + isVisibleToUser + " list: " + (giftList == null ? "null" : giftList.size());
        // Loads a tab that becomes visible only when its view exists and no load has been
        // requested since the view was created.
        if (mRootView != null && isVisibleToUser && !loaded)
            refreshPages();
    }

    /**
     * Landscape uses 7 gifts in one row. Portrait uses 4 in one row for a private tab and 8 in two
     * rows for any other tab. Existing pages are not rebuilt here.
     */
    public final void chooseSpan(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setGridSize(7, 1);
        } else {
            if (tabInfo != null && tabInfo.isPrivate()) {
                setGridSize(4, 1);
            } else {
                setGridSize(8, 2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void update(Observable o, Object arg) {
         // Acts only once pages exist and the list is non-empty, and only for events whose target
         // is a Gift.
         if (arg != null && arg instanceof GiftSelectionObservable.SelectionEvent && pagerAdapter != null && giftList != null && !giftList.isEmpty() && pagedGifts != null) {
             GiftSelectionObservable.SelectionEvent event = (GiftSelectionObservable.SelectionEvent) arg;
             if (!(event.target instanceof Gift)) {
                 return;
             }
             // An event keyed to another tab is ignored
             if (!TextUtils.isEmpty(event.key) && tabInfo != null && !TextUtils.equals(event.key, String.valueOf(tabInfo.index))) {
                 return;
             }
             // Rebinds every page so each grid gets its data again and can show the new selection.
             pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next refreshPages, where the page holding this gift becomes current and,
     * for a checked tab, this gift is the one scheduled.
     */
    public void setSelectedGift(GiftSelectionObservable.Selectable gift) {
        if (tabInfo != null) {
            tabInfo.setOwner(gift);
        }
    }

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }

    /**
     * The checked flag decides whether refreshPages schedules a selection.
     */
    public void setTabFlag(boolean checked) {
        if (tabInfo != null) {
            tabInfo.setChecked(checked);
        }
    }

    public interface OnGiftTabListener {
        void onPageSelected(int position);
        void onGiftChosen(GiftSelectionObservable.Selectable it, String position);
    }

    /**
     * SnapHelper asks findTargetSnapPosition for the target page when it handles a fling; this
     * override passes that target to the listener before the scroll settles.
     */
    public class GiftPageSnapHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener listener;

        public GiftPageSnapHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int index =  super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (listener != null) {
                listener.onPageSelected(index);
            }
            return index;
        }
    }

    /**
     * Only stores the new size; pages and columns change on the next refreshPages and rebind.
     */
    public void setGridSize(int itemsPerPage, int rowsPerPage) {
        if (itemsPerPage != this.itemsPerPage || rowsPerPage != this.rowsPerPage) {
            this.itemsPerPage = itemsPerPage;
            this.rowsPerPage = rowsPerPage;
        }
    }

    /**
     * The grid size is chosen from the current orientation before refreshing, so the pages match
     * the screen. A null list stores null and skips the refresh, and the pages already built stay
     * bound.
     */
    public void updateUI(List<Gift> giftList, GiftBundle itemBundle)
    {
        this.giftList = giftList;
        this.tabInfo = itemBundle;
        chooseSpan(getResources().getConfiguration().orientation);
        String message = " ChatGiftTabFragmentV2::updateUI mGiftList " + (giftList == null ? "null" : giftList.size());
        if (this.giftList != null) {
            refreshPages();
        }
    }

    /**
     * One item per entry of pagedGifts; each item is a grid view showing one page.
     */
    public class GiftPagerAdapter extends RecyclerView.Adapter<GiftTabViewHolder> {

        public LayoutInflater inflater;

        public GiftPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public GiftTabViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            View content = inflater.inflate(R.layout.gift_tab_grid_view, container, false);
            return new GiftTabViewHolder(content);
        }

        @Override
        public void onBindViewHolder(GiftTabViewHolder holder, int position) {
            // Positions beyond pagedGifts leave the holder as it was.
            if (holder != null && pagedGifts != null && pagedGifts.size() > position) {
                // The key is the tab index as a string, empty without tabInfo; update compares
                // event keys with the same value.
                holder.gridView.setCallback(gridListener, tabInfo == null ? "" : String.valueOf(tabInfo.index));
                holder.gridView.setNumColumns(getPageColumns());
                holder.gridView.setPageOfTab(position);
                final List<Gift> page = pagedGifts.get(position);
                holder.gridView.setData(page);
                holder.gridView.setActivityInfo(tabInfo == null ? null : tabInfo.getInfo());
            }
        }

        @Override
        public void onBindViewHolder(GiftTabViewHolder holder, int position, List<Object> payloads) {
            // A bind that carries a payload leaves the holder unchanged; only full rebinds reach
            // the other onBindViewHolder.
            if (null == payloads || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return pagedGifts == null ? 0 : pagedGifts.size();
        }

        @Override
        public long getItemId(int arg0) {
            return super.getItemId(arg0);
        }

    }

    /**
     * Looks up the grid view once for each inflated page layout.
     */
    public static class GiftTabViewHolder extends RecyclerView.ViewHolder {

        public GiftGridView gridView;

        public GiftTabViewHolder(View content) {
            super(content);
            this.gridView = content.findViewById(R.id.giftGirdView);
        }
    }

}
