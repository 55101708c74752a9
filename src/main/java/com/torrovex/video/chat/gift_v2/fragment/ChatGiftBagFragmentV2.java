/*
 * Shows a user's bag of gifts as horizontally swiped pages, each a grid of spanCount gifts, with a
 * row of dots marking the current page. onViewCreated sets up the pager, starts loadGifts and
 * starts a one-second tick on handler. The network result comes back through GiftRequestCallback
 * and ResultRunnable, which store the list in gifts and call rebuildPages. rebuildPages splits
 * gifts into copied page lists in pageGroups, redraws the dots and reports totals to callback, and
 * the adapter binds one GiftBagGridView per page. Each tick counts down expiring gifts, refreshes
 * the page showing each one and drops expired ones before rebuilding, while selection events
 * arriving through update refresh only the one affected page with a partial bind.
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

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.gift_v2.GiftUtils;

import app.gift2.BagGiftListRequest;
import app.gift2.GiftSelectionObservable;
import gift.model.GiftSession;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import app.effect.model.BagItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 背包礼物列表 Fragment（V2），按页展示背包礼物，并每秒刷新礼物倒计时。
 */
public class ChatGiftBagFragmentV2 extends BaseFra implements Observer {

    /**
     * Outer click listener supplied through newInstance; grid clicks reach it only through
     * gridItemListener.
     */
    public GiftBagGridView.OnItemClickListener gridListener;
    public String tabId;
    public GiftBagCallback callback;
    public int requestType;
    public OnActionListener onActionListener;

    /**
     * Gifts per page, assigned only 7 (landscape) or 8 (otherwise) in this class, so the
     * page-count divisions in rebuildPages and update never divide by zero.
     */
    public int spanCount = 8;
    /**
     * Full bag list, null until ResultRunnable stores a successful result; the tick handler
     * removes expired entries from it in place, so the stored list must support removeAll.
     */
    public List<GiftSession> gifts = null;
    /**
     * One copied sublist per page, rebuilt by rebuildPages and read by the adapter and by update;
     * null before the first rebuild, which makes getItemCount return 0.
     */
    public List<List<GiftSession>> pageGroups;

    public ViewGroup tabContainer;
    public RecyclerView pager;
    public LinearLayoutManager layoutManager;
    public View emptyView;
    public LinearLayout dotGroup;
    public GiftPagerAdapter adapter;
    /**
     * Index of the page whose dot is enabled; reset to 0 on orientation change and updated by the
     * snap listener.
     */
    public int currentPage = 0;

    // 用来处理 RecyclerView 滑动到中位的吸附
    public PageSnapHelper snapHelper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (dotGroup == null) {
                return;
            }

            // Called from both snap callbacks, possibly several times for the same page; this
            // range check against the dot count drops RecyclerView.NO_POSITION (-1) and any index
            // left over after the page count shrank.
            if (arg0 < 0 || arg0 >= dotGroup.getChildCount()) {
                return;
            }

            // The previous page's dot is turned off before the new one is turned on, so at most
            // one dot is enabled; when arg0 equals currentPage the same dot is simply re-enabled.
            View cp = dotGroup.getChildAt(currentPage);
            if (cp != null) {
                cp.setEnabled(false);
            }

            cp = dotGroup.getChildAt(arg0);
            if (cp != null) {
                cp.setEnabled(true);
            }
            currentPage = arg0;
        }

    });

    /**
     * Wraps gridListener so an exception thrown by the outer listener is printed and swallowed
     * instead of propagating into the grid's click handling.
     */
    public GiftBagGridView.OnItemClickListener gridItemListener = new GiftBagGridView.OnItemClickListener() {
        @Override
        public void onItemClick(int giftType, GiftBagGridView.ClickEvent event, String extra) {
            try {
                if (gridListener != null) {
                    gridListener.onItemClick(giftType, event, extra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 该handler负责每秒更新一次礼物倒计时等
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; each pass ends by posting itself again after 1000 ms, so
            // one chain keeps running, even while the list is still empty, until onDestroy clears
            // the queue.
            if (msg.what == 1) {
                // 如果礼物数据还没加载完成，则稍后再检测
                if (gifts == null || gifts.isEmpty()) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }

                // 遍历礼物，每秒减少剩余时间（若为剩余时间字段）
                List<GiftSelectionObservable.Selectable> followupRemove = null;
                int j;
                // Gifts whose getExpireTime is negative are never counted down or removed. For a
                // value above 1, e.g. 5, the code writes 4 through setTimestamp and refreshes the
                // grid showing the gift; a value of 0 or 1 is written as 0 and the gift is queued
                // for removal.
                for (int i = 0; i < gifts.size(); i++) {
                    GiftSession gift = gifts.get(i);
                    long remainTime = gift.getExpireTime();
                    if (remainTime >= 0) {
                        if (remainTime > 1) {
                            gift.setTimestamp(remainTime - 1);
                            if (pager != null) {
                                int count = pager.getChildCount();
                                // Only page views currently attached to the pager are searched;
                                // the inner gifts is that page's own list, not the field, and the
                                // search stops at the first page containing the gift.
                                for (j = 0; j < count; j++) {
                                    View resl = pager.getChildAt(j);
                                    if (resl != null) {
                                        PageViewHolder holder = (PageViewHolder) pager.getChildViewHolder(resl);
                                        GiftBagGridView gridView = holder.gridView;
                                        List<GiftSession> gifts = gridView.getGiftList();
                                        // 找到包含该礼物的分页并刷新
                                        if (gifts != null && gifts.contains(gift)) {
                                            gridView.notifyGiftChanged(gift, "refresh_time");
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            gift.setTimestamp(0);
                            // Expired gifts are collected here and removed after the loop, since
                            // removing from gifts while the index loop runs would skip entries.
                            if (followupRemove == null) {
                                followupRemove = new ArrayList<>();
                            }
                            followupRemove.add(gift);
                        }
                    }
                }

                // 如果需要移除某些过期礼物，则调用 rebuildPages 更新列表
                if (followupRemove != null && !followupRemove.isEmpty()) {
                    // callback hears about the removed gifts before rebuildPages recomputes the
                    // pages and totals from the shortened list.
                    gifts.removeAll(followupRemove);
                    if (callback != null) {
                        callback.onGiftsRemoved(followupRemove);
                    }
                    rebuildPages();
                }
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * Stores the listener, tab id and request type directly on the new instance; requestType is
     * passed to loadGifts in onViewCreated and decides the filtering done in ResultRunnable.
     */
    public static ChatGiftBagFragmentV2 newInstance(GiftBagGridView.OnItemClickListener listener, String tabId, int requestType) {
        ChatGiftBagFragmentV2 fragment = new ChatGiftBagFragmentV2();
        fragment.gridListener = listener;
        fragment.tabId = tabId;
        fragment.requestType = requestType;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Before onViewCreated there is no pager, so nothing is recalculated.
        if (pager == null) {
            return;
        }

        // 方向改变时，重新计算每页礼物数
        updateLayoutForConfig(newConfig);
        // Page boundaries depend on spanCount, so the old page index no longer covers the same
        // gifts; the view returns to page 0 and the pages are rebuilt.
        pager.scrollToPosition(0);
        currentPage = 0;
        rebuildPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.chat_gift_tab_bag_fragment_v2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears the one-second tick chain and any other queued messages so the handler stops
            // touching gifts and views after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View mRootView, Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        // Keeps the root view in the field inherited from BaseFra.
        this.mRootView = mRootView;

        tabContainer = (ViewGroup) mRootView.findViewById(R.id.gift_tab_container);
        pager = (RecyclerView) mRootView.findViewById(R.id.gift_view_pager);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);

        adapter = new GiftPagerAdapter(getContext());
        // The snap helper makes each swipe stop on a whole page and feeds page changes to the dot
        // listener.
        snapHelper.attachToRecyclerView(pager);
        pager.setAdapter(adapter);

        dotGroup = (LinearLayout) mRootView.findViewById(R.id.ll_dot_group);
        emptyView = mRootView.findViewById(R.id.chat_gift_bag_empty);

        // 初次布局时，根据屏幕方向计算每页礼物数
        updateLayoutForConfig(null);

        // The request is asynchronous; gifts stays null and the pager empty until ResultRunnable
        // handles the response.
        loadGifts(requestType);

        // 启动刷新倒计时
        handler.removeMessages(1);
        // Together with the removeMessages call just above, this keeps a single countdown chain
        // running even if the view is created again.
        handler.sendEmptyMessage(1);
    }

    /**
     * The orientation comes from GiftUtils.dispatchOrientation, given the new configuration or
     * null on first layout; landscape gives 7 gifts per page and any other orientation 8. Nothing
     * changes if the views are not yet bound.
     */
    public final void updateLayoutForConfig(Configuration config) {
        if (tabContainer == null || pager == null) {
            return;
        }

        GiftUtils.dispatchOrientation(config, tabContainer, new GiftUtils.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount = 7;
                } else {
                    spanCount = 8;
                }
            }
        });

    }

    /**
     * 根据当前的 spanCount 和满页数重建所有分页数据
     */
    public void rebuildPages() {
        // The work is posted to mBaseHandler through CommonsSDK.runOnMainThread and reads gifts
        // when it runs, so a call made before the list arrives or after the fragment is detached
        // does nothing.
        CommonsSDK.runOnMainThread(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (gifts == null) {
                    return;
                }
                if (!isAdded() || !isActivityAlive()) {
                    return;
                }
                int countFor13OneWoFarword = 0;
                int countFor13 = 0;
                int countFor24 = 0;
                boolean selectedMarked = false;
                // In one pass the selected gift from callback is marked on the first entry with
                // the same gift id and given its pending count, after which callback is no longer
                // queried; the same pass sums getPosition() into three totals chosen by the
                // BagItem type checks on getReplyCount().
                for (GiftSession gift : gifts) {
                    if (!selectedMarked && callback != null) {
                        GiftSelectionObservable.Selectable selected = callback.getSelectedGift();
                        if (selected != null && selected instanceof GiftSession) {
                            GiftSession sg = (GiftSession) selected;
                            if (sg.getGift() != null && gift != null && gift.getGift() != null && TextUtils.equals(sg.getGift().getId(), gift.getGift().getId())) {
                                gift.setSelected(true);
                                gift.setPendingSend(sg.getCountInfo());
                                selectedMarked = true;
                            }
                        }
                    }
                    int giftType = gift.getReplyCount();
                    if (BagItem.isType13Or24(giftType)) {
                        countFor13OneWoFarword += gift.getPosition();
                    }
                    if (BagItem.isType13(giftType)) {
                        countFor13 += gift.getPosition();
                    }
                    if (BagItem.isType24(giftType)) {
                        countFor24 += gift.getPosition();
                    }
                }

                if (callback != null) {
                    callback.onCountsChanged(countFor13OneWoFarword, countFor13, countFor24);
                }

                // 根据 spanCount 和总礼物数，计算总页数
                int pageNum;
                // Ceiling division: 17 gifts with spanCount 8 give 17 % 8 = 1, so 17 / 8 + 1 = 3
                // pages; 16 gifts give exactly 2; an empty list gives 0 pages.
                if (gifts.size() % spanCount == 0) {
                    pageNum = gifts.size() / spanCount;
                } else {
                    pageNum = gifts.size() / spanCount + 1;
                }

                // The lifecycle is checked again after clearing the dots because the new dot views
                // below are created with getActivity().
                dotGroup.removeAllViews();
                if (!isAdded() || !isActivityAlive()) {
                    return;
                }
                pageGroups = new ArrayList<>();

                for (int i = 0; i < pageNum; i++) {
                    View dot = new View(getActivity());
                    dot.setBackgroundResource(R.drawable.dot_bg_selector);
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(6.0F));
                    layout.setMarginEnd(DensityUtil.dpToPx(4.0F));
                    dot.setEnabled(false);
                    dot.setLayoutParams(layout);
                    dotGroup.addView(dot);
                    // Page i covers indexes spanCount*i up to but not including end: with 17 gifts
                    // and spanCount 8, page 2 is 16..17, a single gift. The slice is copied so a
                    // page does not stay a view into gifts, which the tick handler shortens with
                    // removeAll.
                    int end = gifts.size() > spanCount * (i + 1)
                            ? spanCount * (i + 1)
                            : gifts.size();
                    List<GiftSession> sub = gifts.subList(spanCount * i, end);
                    List<GiftSession> subList = new ArrayList<>();
                    subList.addAll(sub);
                    pageGroups.add(subList);
                    if (pager != null) {
                        // Only the dot for currentPage starts enabled; if currentPage is past the
                        // new last page, no dot is enabled.
                        if (currentPage == i) {
                            dot.setEnabled(true);
                        }
                    }
                }

                // 显示或隐藏页指示点
                if (pageNum <= 1) {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.GONE);
                    }
                } else {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.VISIBLE);
                    }
                }

                if (emptyView != null) {
                    // The empty view appears when there are no pages, which is exactly when gifts
                    // is empty.
                    if (pageGroups.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                // A full data change rebinds every page, replacing each grid's list and column
                // count.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 通过 ViewHolder 获取当前可见的第一个分页中第一个可见项的 View
     */
    public View getCurrentItemView() {
        // Two levels of lookup: the first visible page of the outer pager, then a child of that
        // page's grid picked by the grid's first visible position; the result is that child's
        // giftImage, or null when any step finds nothing or the child is not a GiftViewHolder.
        View result = null;
        if (pager != null) {
            int currentIndex = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(currentIndex);
            if (view != null) {
                if (pager.getChildViewHolder(view) != null) {
                    PageViewHolder holder = (PageViewHolder) pager.getChildViewHolder(view);
                    LinearLayoutManager temp = holder.gridView.getLayoutManage();
                    if (temp != null) {
                        int position = temp.findFirstVisibleItemPosition();
                        View view2 = holder.gridView.getChildAt(position);
                        if (view2 != null) {
                            if (holder.gridView.getChildViewHolder(view2) != null) {
                                RecyclerView.ViewHolder holder2 = holder.gridView.getChildViewHolder(view2);
                                if (holder2 instanceof GiftBagGridView.GiftViewHolder) {
                                    GiftBagGridView.GiftViewHolder gridHolder = (GiftBagGridView.GiftViewHolder) holder2;
                                    result = gridHolder.giftImage;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据礼物 key 查找对应的礼物，便于外部更新
     */
    public GiftSession findGiftById(String giftId) {
        // Matches on getGiftKey, skips null entries and returns the first match; a null or empty
        // list or no match gives null.
        if (gifts != null && !gifts.isEmpty()) {
            for (int i = 0; i < gifts.size(); i++) {
                if (gifts.get(i) != null) {
                    if (TextUtils.equals(gifts.get(i).getGiftKey(), giftId)) {
                        return gifts.get(i);
                    }
                }
            }
        }
        return null;
    }

    // 每页 8 个礼物时显示 4 列，否则显示 7 列
    public final int computeSpanCount() {
        // With spanCount 8, set for non-landscape orientations, a page uses 4 columns; the 7 gifts
        // of a landscape page get 7 columns.
        return spanCount == 8 ? 4 : 7;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Handles only SelectionEvents whose target is a GiftSession and whose key is empty or
        // "bag_tab_id_local", the key this fragment gives its grids in onBindViewHolder, and only
        // once both the list and the pages exist.
        if (arg == null) {
            return;
        }
        if (!(arg instanceof GiftSelectionObservable.SelectionEvent)) {
            return;
        }
        if (adapter == null) {
            return;
        }

        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        GiftSelectionObservable.SelectionEvent message = (GiftSelectionObservable.SelectionEvent) arg;
        if (!(message.target instanceof GiftSession)) {
            return;
        }
        if (!TextUtils.isEmpty(message.key) && !TextUtils.equals(message.key, "bag_tab_id_local")) {
            return;
        }
        if (gifts == null || gifts.isEmpty() || pageGroups == null) {
            return;
        }
        // 查找目标礼物在列表中的位置
        GiftSession target = (GiftSession) message.target;
        int position = -1;
        // The target is found by equal getText() and equal getReplyCount(), not by object
        // identity, and the first match wins.
        for (int j = 0; j < gifts.size(); j++) {
            GiftSession item = gifts.get(j);
            if (TextUtils.equals(item.getText(), target.getText()) && item.getReplyCount() == target.getReplyCount()) {
                position = j;
                break;
            }
        }
        if (position < 0) {
            return;
        }

        // tPosition is the slot within the page; tPage is the ceiling of (position + 1) /
        // spanCount minus one, which equals position / spanCount. With spanCount 8, position 8
        // gives 9 / 8 + 1 = 2, minus 1: page 1, slot 0; position 7 gives 8 / 8 = 1, minus 1: page
        // 0, slot 7.
        int tPosition = position % spanCount;
        int tPage = (position + 1) % spanCount == 0 ? (position + 1) / spanCount : (position + 1) / spanCount + 1;

        tPage = tPage - 1;

        // If pageGroups has fewer pages, or a shorter page, than the index implies, for example
        // while a posted rebuild is still pending, nothing is refreshed.
        if (pageGroups.size() <= tPage) {
            return;
        }

        List<GiftSession> gifts = pageGroups.get(tPage);
        if (tPosition >= gifts.size()) {
            return;
        }

        GiftSession ng = gifts.get(tPosition);
        // Only this one page is notified, with a payload so the partial onBindViewHolder updates
        // the gift status instead of rebinding the whole grid; message.type travels in the payload
        // field named position.
        adapter.notifyItemChanged(tPage, new RefreshPayload("bag_tab_refresh_selected", message.type, ng));
    }

    /**
     * 创建分页 Adapter，每页都是一个自定义的 GridView（即 PageViewHolder）
     */
    public class GiftPagerAdapter extends RecyclerView.Adapter<PageViewHolder> {

        public LayoutInflater inflater;

        public GiftPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return pageGroups == null ? 0 : pageGroups.size();
        }

        @Override
        public void onBindViewHolder(PageViewHolder viewHolder, int position) {
            // Full bind: gives the grid the shared click listener with the "bag_tab_id_local" key,
            // the column count from computeSpanCount, and the page's gift list and index.
            if (viewHolder == null || pageGroups == null) {
                return;
            }
            if (pageGroups.size() <= position) {
                return;
            }
            viewHolder.gridView.setListener(gridItemListener, "bag_tab_id_local");
            viewHolder.gridView.setNumColumns(computeSpanCount());
            List<GiftSession> gifts = pageGroups.get(position);
            viewHolder.gridView.setData(gifts);
            viewHolder.gridView.setPosition(position);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position, List<Object> payloads) {
            // Without payloads this falls back to the full bind; with payloads only RefreshPayload
            // entries whose action is "bag_tab_refresh_selected" are applied, each passing its
            // gift and type to updateGiftStatus, and any others are ignored.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                for (Object obj : payloads) {
                    if (obj != null && obj instanceof RefreshPayload) {
                        RefreshPayload data = (RefreshPayload) obj;
                        String action = data.action;
                        int type = data.position;
                        GiftSession session = data.gift;
                        if (session != null && holder != null) {
                            if (TextUtils.equals(action, "bag_tab_refresh_selected")) {
                                holder.gridView.updateGiftStatus(session, type);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is inflated from the grid layout, and PageViewHolder looks up the grid
            // inside it once, at creation.
            View view = inflater.inflate(R.layout.gift_tab_bag_grid_view, parent, false);
            return new PageViewHolder(view);
        }
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {

        public GiftBagGridView gridView;

        public PageViewHolder(View view) {
            super(view);
            gridView = view.findViewById(R.id.giftGirdView);
        }
    }

    /**
     * 自定义的 PageSnapHelper，在计算吸附目标页时回调告知当前页改变
     */
    public class PageSnapHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener pageListener;

        public PageSnapHelper(ViewPager.OnPageChangeListener listener) {
            pageListener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Reports the page a fling will land on as soon as it is computed, which can be
            // NO_POSITION; onPageSelected ignores out-of-range values.
            int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

            if (pageListener != null) {
                pageListener.onPageSelected(targetPos);
            }
            return targetPos;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // findSnapView is also reached when scrolling settles without a fling, so the same
            // page may be reported again; onPageSelected then just re-enables the same dot.
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null && pageListener != null) {
                pageListener.onPageSelected(layoutManager.getPosition(snapView));
            }
            return snapView;
        }
    }

    /**
     * 加载礼物数据的网络请求
     */
    public void loadGifts(int requestType) {
        // The request carries the logged-in user's id and this fragment's tabId; its response
        // reaches GiftRequestCallback, which passes requestType on to ResultRunnable.
        String userId = UserSession.getInstance().getUserId();
        BagGiftListRequest request = new BagGiftListRequest(userId, tabId, new GiftRequestCallback(this, requestType));
        HttpManager.getInstance().send(request);
    }

    /**
     * Partial-bind payload created in update and read by the adapter's payload onBindViewHolder;
     * position holds the selection event type, not a list index.
     */
    public class RefreshPayload {
        public RefreshPayload(String action, int position, GiftSession gift) {
            this.action = action;
            this.position = position;
            this.gift = gift;
        }

        public String action;
        public int position;
        public GiftSession gift;
    }

    /**
     * 供外部对背包数据变更进行回调的接口
     */
    public interface GiftBagCallback {
        /**
         * onRefresh fires after a non-empty list is loaded, onCountsChanged on each rebuild with
         * the three totals, getSelectedGift is read during each rebuild to mark the selection
         * again, and onGiftsRemoved receives gifts dropped by the countdown.
         */
        void onRefresh();

        void onCountsChanged(int countFor13OneWoFarword, int countFor13, int countFor24);

        GiftSelectionObservable.Selectable getSelectedGift();

        void onGiftsRemoved(List<GiftSelectionObservable.Selectable> followupRemove);
    }

    /**
     * 背包礼物请求处理完成后回调的接口
     */
    public interface OnActionListener {
        /**
         * Called by ResultRunnable after every handled response, whatever its code or content, as
         * long as the activity is alive.
         */
        void onAction();
    }

    public void setCallback(GiftBagCallback callback) {
        this.callback = callback;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    /**
     * Exposes the inherited mBaseHandler so GiftRequestCallback can post results to it.
     */
    public Handler getBaseHandler() {
        return mBaseHandler;
    }
}
