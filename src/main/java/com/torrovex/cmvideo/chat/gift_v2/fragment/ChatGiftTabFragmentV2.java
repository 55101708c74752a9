/*
 * Shows one gift tab as a horizontally paged RecyclerView in which each page is a grid of gifts
 * and a row of dots marks the current page. fillUi cuts the tab's gift list into two-row pages
 * with GiftUtils.splitGridData, and GiftPagerAdapter binds each page to a GiftGridView.
 * SnapPageHelper reports the snapped page so the lit dot follows swipes. A fill waits until the
 * view exists and the tab is visible, and dataLoaded tracks whether it has run. Observer updates
 * refresh the grids, and a delayed handler message passes a chosen gift on to a listener.
 */
package com.torrovex.cmvideo.chat.gift_v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.torrovex.cmvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.cmvideo.chat.gift_v2.GiftUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.gift_v2.view.ScrollLineTab;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftTabFragmentV2 extends BaseFra implements ScrollLineTab.ITab, Observer {
    public static final String TAG = ChatGiftTabFragmentV2.class.getName();

    /**
     * Only picks the column count in computeNumColumns: 8 gives 4 columns, and any other value
     * gives 7. The page size actually used is the column count times two.
     */
    public int ITEMS_ONE_PAGE = 8;
    public ViewGroup giftTabContainer;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LinearLayout llDotGroup;
    public GiftPagerAdapter adapter;

    public GiftTabV2 giftTab = null;
    public List<GiftV2> mGiftList = null;
    /**
     * Index of the page whose dot is enabled. onPageSelected updates it, and fillUi reads it when
     * rebuilding dots, so a refill keeps the same dot lit.
     */
    public int currentDotPosition = 0;
    /**
     * Stays null until the first fill, and while it is null the adapter reports zero items.
     */
    public List<List<GiftV2>> pages;
    public boolean resumed;
    public GiftGridView.GiftGridInterface gridInterface;
    /**
     * Set by fillUi and reset in onViewCreated, so setUserVisibleHint fills a given view only once
     * however often the tab becomes visible.
     */
    public boolean dataLoaded;
    public GiftTabListener giftTabListener;
    /**
     * Reuses the ViewPager page-change interface as a callback for snaps; only onPageSelected does
     * any work.
     */
    public SnapPageHelper helper = new SnapPageHelper(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // When the page changes, exactly one dot is enabled: moving from page 0 to page 2 of
            // three leaves only the third dot lit.
            if (currentDotPosition != position) {
                currentDotPosition = position;
                for (int i = 0; i < llDotGroup.getChildCount(); ++i) {
                    llDotGroup.getChildAt(i).setEnabled(i == currentDotPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    });
    /**
     * Only stored and returned by its accessors; nothing else in this class reads it.
     */
    public int snapPosition = -1;

    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread called
     * scheduleDisplay.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 100001: delayed gift display posted by scheduleDisplay
            if (msg.what == 100001) {
                Object obj = msg.obj;
                // A message carrying any other object is dropped without calling the listener.
                if (!(obj instanceof DelayedGiftData)) {
                    return;
                }

                DelayedGiftData data = (DelayedGiftData) obj;
                if (data.listener != null) {
                    data.listener.onGiftSelected(data.display, String.valueOf(data.tabId));
                }
            }
        }
    };

    public interface GiftTabListener {
        void onGiftSelected(GiftDisplayObservable.IGiftDisplay display, String tabId);
    }

    /**
     * Holds the GiftGridView for one page of the pager.
     */
    static class GiftGridHolder extends RecyclerView.ViewHolder {
        public GiftGridView giftGirdView;

        public GiftGridHolder(View itemView) {
            super(itemView);
            giftGirdView = (GiftGridView) itemView.findViewById(R.id.giftGirdView);
        }
    }

    public ChatGiftTabFragmentV2() {
    }

    /**
     * The tab's own giftList becomes the starting list. The tab must be non-null because it is
     * dereferenced at once.
     */
    public static ChatGiftTabFragmentV2 newInstance(GiftTabV2 tab, GiftGridView.GiftGridInterface gridInterface, GiftTabListener listener) {
        ChatGiftTabFragmentV2 fragment = new ChatGiftTabFragmentV2();
        fragment.giftTab = tab;
        fragment.mGiftList = tab.giftList;
        fragment.gridInterface = gridInterface;
        fragment.giftTabListener = listener;
        Log.i("ChatGiftTabFragmentV2", "isShowMe " + tab.isShowMe() + ", title：" + tab.title);
        return fragment;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRootView = rootView;

        giftTabContainer = mRootView.findViewById(R.id.gift_tab_container);
        recyclerView = mRootView.findViewById(R.id.gift_view_pager);

        // Horizontal and not reversed, so page 0 sits at the left and each adapter item is one
        // page.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftPagerAdapter(getContext());
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        llDotGroup = mRootView.findViewById(R.id.ll_dot_group);
        // Runs only after the views are found, because applyConfiguration does nothing while
        // giftTabContainer or recyclerView is null.
        applyConfiguration(null);

        // Fill only once the tab is visible. If it becomes visible before the view exists, the
        // fill waits for onViewCreated; otherwise setUserVisibleHint does it.
        // A recreated view starts with empty dots, so it needs its own fill.
        dataLoaded = false;
        if (getUserVisibleHint()) {
            fillUi();
        }

        Log.d(TAG, "onCreateView: list: " + (mGiftList == null ? "null" : mGiftList.size()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden away from the first page, the list jumps to the start and back to
        // currentDotPosition, so it sits on the page whose dot is lit. This is skipped before the
        // view exists, after the activity is gone, or on page zero.
        if (!isVisibleToUser && recyclerView != null && isActivityAlive() && currentDotPosition != 0) {
            recyclerView.scrollToPosition(0);
            recyclerView.scrollToPosition(currentDotPosition);
        }

        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + " list: " + (mGiftList == null ? "null" : mGiftList.size()));
        if (mRootView != null && isVisibleToUser && !dataLoaded) {
            fillUi();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * A null list keeps the current pages untouched. Any non-null list, even an empty one,
     * rebuilds them.
     */
    public void updateGiftList(List<GiftV2> list) {
        mGiftList = list;
        Log.i(TAG, " ChatGiftTabFragmentV2::updateUI mGiftList " + (mGiftList == null ? "null" : mGiftList.size()));
        if (mGiftList != null) {
            fillUi();
        }
    }

    public final int computeNumColumns() {
        // For example, 8 gives 4 columns and 8 gifts a page, and 16 gives 7 columns and 14 gifts a
        // page.
        return ITEMS_ONE_PAGE == 8 ? 4 : 7;
    }

    public int getSnapPosition() {
        return snapPosition;
    }

    public void setSnapPosition(int snapPosition) {
        this.snapPosition = snapPosition;
    }

    public final void fillUi() {
        // Set before the fill is posted, so visibility changes arriving before it runs do not
        // queue more fills.
        dataLoaded = true;
        CommonsSDK.runOnUiThread(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                // The fill may run after the view is gone, and then it does nothing.
                if (mRootView == null) {
                    return;
                }

                int numColumns = computeNumColumns();
                // The page size is two grid rows, so with 4 columns each page gets 8 gifts.
                pages = GiftUtils.splitGridData(numColumns * 2, mGiftList);
                if (pages != null) {
                    // one dot per page, the current page's dot enabled
                    llDotGroup.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    for (int i = 0; i < pages.size(); ++i) {
                        View dot = inflater.inflate(R.layout.chat_gift_tab_dot_gray, null);
                        llDotGroup.addView(dot);
                        dot.setEnabled(i == currentDotPosition);
                    }
                }
                // Also runs when pages is null, and the pager then shows no items.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stored on the tab; grids pick it up on their next bind, and nothing is refreshed here.
     */
    public void setActivityInfo(GiftActivityInfo activityInfo) {
        if (giftTab != null) {
            giftTab.setGiftActivityInfo(activityInfo);
        }
    }

    /**
     * 设置tab是否展示
     */
    public void setGiftTabVisible(boolean visible) {
        if (giftTab != null) {
            giftTab.setShowMe(visible);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
        // Rebinds every page after the layout change, using the current gift list.
        fillUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.chat_gift_tab_viewpager_fragment_v2, null);
        return view;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg == null || !(arg instanceof GiftDisplayObservable.DataHolder)) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (mGiftList == null || mGiftList.isEmpty()) {
            return;
        }

        if (pages == null) {
            return;
        }

        GiftDisplayObservable.DataHolder dataHolder = (GiftDisplayObservable.DataHolder) arg;
        if (!(dataHolder.giftDisplay instanceof GiftV2)) {
            return;
        }

        // An empty tabId matches every tab. Otherwise, tabId "3" is ignored by a tab whose tabId
        // is 5.
        if (!TextUtils.isEmpty(dataHolder.tabId) && (giftTab != null && !TextUtils.equals(dataHolder.tabId, String.valueOf(giftTab.tabId)))) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only records the gift on the tab and does not redraw.
     */
    public void displayGift(GiftDisplayObservable.IGiftDisplay giftDisplay) {
        if (giftTab != null) {
            giftTab.setGiftDisplay(giftDisplay);
        }
    }

    /**
     * Removing the pending message first makes rapid calls debounce: within 250 ms only the last
     * display reaches its listener. It uses the listener passed in, not the giftTabListener field.
     */
    public final void scheduleDisplay(GiftTabListener giftTabListener, GiftDisplayObservable.IGiftDisplay display, int tabId) {
        mHandler.removeMessages(100001);
        Message message = Message.obtain(mHandler, 100001, new DelayedGiftData(giftTabListener, display, tabId));
        mHandler.sendMessageDelayed(message, 250);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Landscape gives the pager a fixed two-line height and a bottom margin, and hides the dots.
     * Portrait fills the parent with no margin and shows the dots. The cast requires the pager to
     * sit in a LinearLayout.
     */
    public final void applyConfiguration(Configuration configuration) {
        if (giftTabContainer != null && recyclerView != null) {
            GiftUtils.applyOrientation(configuration, giftTabContainer, new GiftUtils.OrientationBiConsumer() {
                @Override
                public void accept(boolean isLandscape, boolean isPortrait) {
                    recyclerView.getLayoutParams().height = isLandscape ?
                            mRootView.getResources().getDimensionPixelSize(R.dimen.gift_tab_grid_view_two_line_height) : ViewGroup.LayoutParams.MATCH_PARENT;
                    llDotGroup.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                    ((LinearLayout.LayoutParams)recyclerView.getLayoutParams()).bottomMargin = isLandscape ?
                            mRootView.getResources().getDimensionPixelSize(R.dimen.gift_tab_grid_view_landscape_margin_bottom) : 0;
                    giftTabContainer.requestLayout();
                }
            });
        }
    }

    /**
     * Linear search comparing each gift's id with initIndex's id; returns the first match, or null
     * if either argument is null or nothing matches.
     */
    public final GiftDisplayObservable.IGiftDisplay findGiftById(List<GiftV2> gifts, GiftDisplayObservable.IGiftDisplay initIndex) {
        if (gifts == null || initIndex == null) {
            return null;
        }

        for (GiftV2 giftV2 : gifts) {
            String g = initIndex.getGiftId();
            if (TextUtils.equals(giftV2.getId(), g)) {
                return giftV2;
            }
        }

        return null;
    }

    public class DelayedGiftData {
        public GiftTabListener listener;
        public GiftDisplayObservable.IGiftDisplay display;
        public int tabId;

        public DelayedGiftData(GiftTabListener listener, GiftDisplayObservable.IGiftDisplay display, int tabId) {
            this.listener = listener;
            this.display = display;
            this.tabId = tabId;
        }
    }

    /**
     * PagerSnapHelper calls findTargetSnapPosition on a fling, so the dots move as soon as the
     * target page is chosen, before the scroll settles.
     */
    class SnapPageHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener listener;

        public SnapPageHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // May be RecyclerView.NO_POSITION; passing it on sets currentDotPosition to -1 and
            // turns every dot off.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (listener != null) {
                listener.onPageSelected(position);
            }
            return position;
        }
    }

    public class GiftPagerAdapter extends RecyclerView.Adapter<GiftGridHolder> {
        public LayoutInflater inflater;

        public GiftPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GiftGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.gift_tab_grid_view, parent, false);
            GiftGridHolder holder = new GiftGridHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(GiftGridHolder holder, int position, List<Object> payloads) {
            // Binds that carry payloads leave the page as it is; only full binds redraw it.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(final GiftGridHolder gridHolder, final int position) {
            if (gridHolder == null) {
                return;
            }

            // A position past the current pages leaves the holder showing whatever it held before.
            if (pages == null || pages.size() <= position) {
                return;
            }

            // A missing tab passes an empty tab id to the grid listener.
            gridHolder.giftGirdView.setGridListener(
                    gridInterface, giftTab == null ? "" : String.valueOf(giftTab.tabId));
            gridHolder.giftGirdView.setNumColumns(computeNumColumns());

            // The page index is given to the grid both here and through setPosition below.
            gridHolder.giftGirdView.setPageOfTab(position);
            List<GiftV2> gifts = pages.get(position);
            gridHolder.giftGirdView.setData(gifts);

            gridHolder.giftGirdView.setActivityInfo(giftTab == null ? null : giftTab.getGiftActivityInfo());
            gridHolder.giftGirdView.setPosition(position);
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }
}
