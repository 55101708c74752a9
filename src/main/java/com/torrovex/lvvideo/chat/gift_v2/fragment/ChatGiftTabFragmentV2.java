/*
 * Shows one gift tab as horizontally snapping pages, each page a GiftGridView bound from one inner
 * list of mDataList. The gift list arrives through newInstance or updateGiftList, and fillUi posts
 * a FillUiRunnable built on this fragment to the main thread. The static getters and setters below
 * give that runnable and the other support classes access to the fragment's fields. SnapPageHelper
 * passes each fling's target page to a PagerSnapPageListener, and Observable updates for the
 * matching tab rebind every page. scheduleListenerCallback queues a delayed DelayedTabCallback on
 * mHandler, and a newer call drops any earlier message that has not yet run.
 */
package com.torrovex.lvvideo.chat.gift_v2.fragment;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.view.ScrollLineTab;

import app.live.chat.gift.fragment.support.PagerSnapPageListener;
import app.live.chat.gift.fragment.support.ConfigLayoutCallback;
import app.live.chat.gift.fragment.support.FillUiRunnable;
import app.live.chat.gift.fragment.support.GiftTabHandler;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 横向分页滑动。 RecyclerView + GiftGridView.
 */
public class ChatGiftTabFragmentV2 extends BaseFra implements ScrollLineTab.ITab, Observer {
    /**
     * The fully qualified class name, used as the log tag.
     */
    public static final String TAG = "com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2";

    /**
     * Gifts per page; computeNumColumns turns 8 into 4 columns and any other value into 7, and
     * setItemsOnePage changes it from outside.
     */
    public int ITEMS_ONE_PAGE = 8; // 一页显示的礼物数量

    /**
     * 背景
     */
    public ViewGroup giftTabContainer;

    /**
     * Assigned by newInstance; later code null-checks it, and String.valueOf(tab.tabID) is the id
     * compared against Observable notifications.
     */
    public GiftTabV2 tab = null;
    /**
     * 所有数据
     */
    public List<GiftV2> mGiftList = null;

    //===================================       横滑相关   ====================================

    public LinearLayout llDotGroup; // 圆点

    /**
     * The page to restore when the tab becomes invisible, written through setCurrentDotPosition.
     */
    public int currentDotPosition = 0;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    /**
     * Built when the field is initialised but only attached to recyclerView in onViewCreated.
     */
    public SnapPageHelper helper = new SnapPageHelper(new PagerSnapPageListener(this));

    public GiftPagerAdapter adapter;

    /**
     * One inner list per page; its size is the adapter's item count, and null gives zero pages.
     */
    public List<List<GiftV2>> mDataList;

    public GiftTabListener tabListener;

    /**
     * Starts at -1 until setPageIndex is called; only stored and read back here.
     */
    public int pageIndex = -1;

    /**
     * Reuses the ViewPager page-change contract: every snap target found for a fling goes to
     * onPageSelected before it is returned, including RecyclerView.NO_POSITION when
     * PagerSnapHelper finds no target.
     */
    class SnapPageHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener listener;

        public SnapPageHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (listener != null) {
                listener.onPageSelected(position);
            }
            return position;
        }
    }

    /**
     * Runs on the main looper whatever thread creates the fragment, so queued callbacks run on the
     * UI thread.
     */
    public Handler mHandler = new GiftTabHandler(this, Looper.getMainLooper());

    /**
     * Works as a debounce. Any pending message 100001 is removed before the new one is posted 250
     * ms ahead. Calls at 0 ms and 100 ms leave only the second, which is delivered at about 350
     * ms.
     */
    public final void scheduleListenerCallback(GiftTabListener listener, GiftDisplayObservable.IGiftDisplay giftName, int tab) {
        mHandler.removeMessages(100001);
        Message message = Message.obtain(mHandler, 100001, new DelayedTabCallback(listener, giftName, tab));
        mHandler.sendMessageDelayed(message, 250L);
    }

    /**
     * Carries the listener, gift and tab id as the message object, and the static getters read
     * them back out.
     */
    public static class DelayedTabCallback {
        public GiftTabListener listener;
        public GiftDisplayObservable.IGiftDisplay display;
        public int tabId;

        public DelayedTabCallback(GiftTabListener listener1, GiftDisplayObservable.IGiftDisplay display1, int tab) {
            listener = listener1;
            display = display1;
            tabId = tab;
        }

        public static GiftTabListener getListener(DelayedTabCallback callback) {
            return callback.listener;
        }

        public static GiftDisplayObservable.IGiftDisplay getDisplay(DelayedTabCallback callback) {
            return callback.display;
        }

        public static int getTabId(DelayedTabCallback callback) {
            return callback.tabId;
        }
    }

    // 横向的礼物页面的 Adapter
    public class GiftPagerAdapter extends RecyclerView.Adapter<GiftPageViewHolder> {

        public LayoutInflater inflater;

        public GiftPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public GiftPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.gift_tab_grid_view, parent, false);
            return new GiftPageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GiftPageViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A bind that carries payloads does nothing, so only full binds refresh a page.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull GiftPageViewHolder holder, int position) {
            // Pages whose position is not inside mDataList are left as they are.
            if (holder != null && mDataList != null && mDataList.size() > position) {
                // With no tab, the grid gets an empty tab id string.
                holder.giftGirdView.setGiftListener(gridInterface, tab == null ? "" : String.valueOf(tab.tabID));
                // The column count is set before the data for the page.
                holder.giftGirdView.setNumColumns(computeNumColumns());
                holder.giftGirdView.setPageOfTab(position);
                holder.giftGirdView.setData(mDataList.get(position));
                holder.giftGirdView.setActivityInfo(tab == null ? null : tab.getGiftActivityInfo());
                holder.giftGirdView.setPosition(position);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public long getItemId(int position) {
            // Defers to the base adapter, which does not use stable ids by default.
            return super.getItemId(position);
        }
    }

    static class GiftPageViewHolder extends RecyclerView.ViewHolder {
        public GiftGridView giftGirdView;

        public GiftPageViewHolder(@NonNull View itemView) {
            super(itemView);
            giftGirdView = itemView.findViewById(R.id.giftGirdView);
        }
    }

    public GiftGridView.GiftGridInterface gridInterface;

    public void updateGiftList(List<GiftV2> list) {
        mGiftList = list;
        Log.i(TAG, " ChatGiftTabFragmentV2::updateUI mGiftList " + (list == null ? "null" : list.size()));
        // A null list is stored, but no refill is posted for it.
        if (list != null) {
            fillUi();
        }
    }

    public final void fillUi() {
        // Set before posting so that onViewCreated and setUserVisibleHint do not post a second
        // fill.
        uiFilled = true;
        CommonsSDK.runOnMainThread(mBaseHandler, new FillUiRunnable(this));
    }

    public static ChatGiftTabFragmentV2 newInstance(GiftTabV2 tab, GiftGridView.GiftGridInterface l,
                                                    GiftTabListener tabListener1) {
        ChatGiftTabFragmentV2 fragment = new ChatGiftTabFragmentV2();
        fragment.tab = tab;
        // tab must be non-null here because tab.giftList is read directly.
        fragment.mGiftList = tab.giftList;
        fragment.gridInterface = l;
        fragment.tabListener = tabListener1;
        Log.i("ChatGiftTabFragmentV2", "isShowMe " + tab.isShowMe() + ", title：" + tab.tabTitle);

        return fragment;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 按屏幕配置调整礼物容器布局
     */
    public final void layoutGifts(Configuration newConfig) {
        ViewGroup container = giftTabContainer;
        // Does nothing until onViewCreated has found both views; onViewCreated passes a null
        // Configuration for the first layout.
        if (container != null && recyclerView != null) {
            GiftUtils.updateLayoutParams(newConfig, container, new ConfigLayoutCallback(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        layoutGifts(newConfig);

        // A configuration change always posts a refill, even if the UI was already filled.
        fillUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the activity with no parent view.
        return View.inflate(getActivity(), R.layout.chat_gift_tab_viewpager_fragment_v2, null);
    }

    public final int computeNumColumns() {
        // For example, 8 items fill 2 rows of 4, and 14 items fill 2 rows of 7.
        return ITEMS_ONE_PAGE == 8 ? 4 : 7; // 8 --> 2*4, 14 --> 2*7
    }

    public boolean uiFilled;

    /**
     * Linear scan that returns the first GiftV2 whose id matches by TextUtils.equals; null list,
     * null display or no match all give null.
     */
    public final GiftDisplayObservable.IGiftDisplay findGiftById(List<GiftV2> list, GiftDisplayObservable.IGiftDisplay giftDisplay) {
        if(list == null || giftDisplay == null) {
            return null;
        }
        for (GiftV2 bean : list) {
            if (TextUtils.equals(bean.getId(), giftDisplay.getGiftId())) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRootView = view;

        giftTabContainer = view.findViewById(R.id.gift_tab_container);
        recyclerView = view.findViewById(R.id.gift_view_pager);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftPagerAdapter(getContext());

        // The snap helper is attached before the adapter is set, and the horizontal layout manager
        // makes it snap page by page.
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // 有关圆点的 View
        llDotGroup = view.findViewById(R.id.ll_dot_group);

        layoutGifts(null);

        // Fills now only if the tab is already visible and not yet filled; otherwise
        // setUserVisibleHint posts the fill later.
        if (getUserVisibleHint() && !uiFilled) {
            fillUi();
        }

        Log.d(TAG, "onCreateView: list: " + (mGiftList == null ? "null" : mGiftList.size()));
    }

    /**
     * 不可见时让 RecyclerView 重新定位到当前页；可见且尚未填充时填充数据。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden on a page other than the first, it jumps to page 0 and then back
        // to currentDotPosition.
        if (!isVisibleToUser && recyclerView != null && isActivityAlive() && currentDotPosition != 0) {
            recyclerView.scrollToPosition(0);
            recyclerView.scrollToPosition(currentDotPosition);
        }
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + " list: " + (mGiftList == null ? "null" : mGiftList.size()));
        // A non-null mRootView means onViewCreated has run, so the views the fill needs exist.
        if ((mRootView != null && isVisibleToUser) && !uiFilled) {
            fillUi();
        }
    }

    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Observable 发来的通知
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only DataHolder notifications are handled; instanceof is already false for null.
        if (arg == null || !(arg instanceof GiftDisplayObservable.DataHolder)) {
            return;
        }

        // Ignored until the adapter exists and pages have been built from a non-empty gift list.
        if (adapter == null || mGiftList == null || mGiftList.isEmpty() || mDataList == null) {
            return;
        }

        GiftDisplayObservable.DataHolder holder = (GiftDisplayObservable.DataHolder) arg;
        if (!(holder.giftV2 instanceof GiftV2)) {
            return;
        }

        // 礼物和页面信息相同
        if (!TextUtils.isEmpty(holder.tabId) && tab != null && !TextUtils.equals(holder.tabId, String.valueOf(tab.tabID))) {
            return;
        }

        // Rebinds every page rather than just the page holding the gift.
        adapter.notifyDataSetChanged();
    }

    /**
     * 维护最后一个点击的礼物
     */
    public void setLastGift(GiftDisplayObservable.IGiftDisplay clickGift) {
        // These setters write through to the tab and do nothing when there is no tab.
        if (tab != null) {
            tab.setLastGift(clickGift);
        }
    }

    public void setActivityInfo(GiftActivityInfo giftActivityInfo) {
        if (tab != null) {
            tab.setGiftActivityInfo(giftActivityInfo);
        }
    }

    public void setShowMe(boolean isShowMe) {
        if (tab != null) {
            tab.setShowMe(isShowMe);
        }
    }

    // 供外部回调类访问的静态方法

    public static LinearLayout getDotGroup(ChatGiftTabFragmentV2 fragment) {
        return fragment.llDotGroup;
    }

    public static int getCurrentDotPosition(ChatGiftTabFragmentV2 fragment) {
        return fragment.currentDotPosition;
    }

    public static GiftGridView.GiftGridInterface getGridInterface(ChatGiftTabFragmentV2 fragment) {
        return fragment.gridInterface;
    }

    public static int getNumColumns(ChatGiftTabFragmentV2 fragment) {
        return fragment.computeNumColumns();
    }

    public static int getItemsOnePage(ChatGiftTabFragmentV2 fragment) {
        return fragment.ITEMS_ONE_PAGE;
    }

    public static List<GiftV2> getGiftList(ChatGiftTabFragmentV2 fragment) {
        return fragment.mGiftList;
    }

    public static GiftPagerAdapter getAdapter(ChatGiftTabFragmentV2 fragment) {
        return fragment.adapter;
    }

    public static List<List<GiftV2>> getDataList(ChatGiftTabFragmentV2 fragment) {
        return fragment.mDataList;
    }

    public static GiftTabV2 getTab(ChatGiftTabFragmentV2 fragment) {
        return fragment.tab;
    }

    public static RecyclerView getRecyclerView(ChatGiftTabFragmentV2 fragment) {
        return fragment.recyclerView;
    }

    public static GiftTabListener getTabListener(ChatGiftTabFragmentV2 fragment) {
        return fragment.tabListener;
    }

    public static void postListenerCallback(ChatGiftTabFragmentV2 fragment, GiftTabListener listener,
                                            GiftDisplayObservable.IGiftDisplay display, int tab) {
        fragment.scheduleListenerCallback(listener, display, tab);
    }

    public static int setItemsOnePage(ChatGiftTabFragmentV2 fragment, int items) {
        // Returns the value it set; bound pages keep their old column count until they are
        // rebound.
        fragment.ITEMS_ONE_PAGE = items;
        return items;
    }

    public static int setCurrentDotPosition(ChatGiftTabFragmentV2 fragment, int currentDotPosition) {
        fragment.currentDotPosition = currentDotPosition;
        return currentDotPosition;
    }

    public static List<List<GiftV2>> setDataList(ChatGiftTabFragmentV2 fragment, List<List<GiftV2>> dataList) {
        // Replaces the pages without notifying the adapter; the caller must refresh it.
        fragment.mDataList = dataList;
        return dataList;
    }

    public static GiftDisplayObservable.IGiftDisplay findGift(ChatGiftTabFragmentV2 fragment, List<GiftV2> list,
                                                              GiftDisplayObservable.IGiftDisplay display) {
        return fragment.findGiftById(list, display);
    }

    /**
     * Receives the chosen gift and the tab id as a string.
     */
    public interface GiftTabListener {
        void onGiftChosen(GiftDisplayObservable.IGiftDisplay gift, String tabId);
    }
}
