/*
 * Shows the current user's gift bag as pages that scroll sideways, each page a grid of at most
 * ITEMS_ONE_PAGE gifts. onViewCreated wires a horizontal RecyclerView to GiftBagPagerAdapter and a
 * snap helper, then requests the bag list over HttpManager and sends message 1 to the main-looper
 * handler. The adapter renders mDataList, a list of pages, while update searches the flat
 * mGiftList, so both lists must stay aligned page by page. As an Observer, the fragment maps a
 * displayed gift back to its page and slot and refreshes only that page. Snapped pages are
 * reported to a GiftPageChangeListener.
 */
package com.torrovex.lvvideo.chat.gift_v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.torrovex.lvvideo.chat.gift_v2.GiftBagListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.view.ScrollLineTab;

import live.chat.gift.bag.fragment.callback.FillUiRunnable;
import live.chat.gift.bag.fragment.callback.GiftBagHandler;
import live.chat.gift.bag.fragment.callback.GiftBagListCallback;
import live.chat.gift.bag.fragment.callback.GiftGridInterfaceImpl;
import live.chat.gift.bag.fragment.callback.GiftPageChangeListener;
import live.chat.gift.bag.fragment.callback.ResetLayoutCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftBagFragmentV2 extends BaseFra implements ScrollLineTab.ITab, Observer {

    /**
     * Page size; getColumnCount derives the grid width from it, so changing it changes both the
     * paging maths in update and the column count.
     */
    public int ITEMS_ONE_PAGE = 4;
    /**
     * Flat list of all bag gifts; update looks gifts up here by position, so its order must match
     * the order of pages in mDataList.
     */
    public List<GiftBagV2> mGiftList = null;
    public View mEmptyView;
    public GiftBagGridView.GiftGridInterface giftGridInterface;
    public LinearLayout llDotGroup;
    /**
     * Reset to 0 whenever the list scrolls back to the first page on a configuration change.
     */
    public int currentDotPosition = 0;
    public ViewGroup tabContainer;
    public RecyclerView recyclerView;
    public GiftBagPagerAdapter pagerAdapter;
    /**
     * Created with the fragment but only attached in onViewCreated; it reports snapped pages
     * through GiftPageChangeListener.
     */
    public PageSnapHelper helper = new PageSnapHelper(new GiftPageChangeListener(this));
    /**
     * Set on every bound page together with the tab id "bag_tab_id_local", the same id that update
     * accepts.
     */
    public GiftBagGridView.GiftGridInterface gridInterfaceListener
            = new GiftGridInterfaceImpl(this);
    /**
     * One inner list per page; the adapter's item count is its size, so page i holds flat indexes
     * i*ITEMS_ONE_PAGE up to the next page.
     */
    public List<List<GiftBagV2>> mDataList;
    public LinearLayoutManager layoutManager;
    public String mVid;
    public int mVtype;
    public OnGiftChangeListener giftChangeListener;
    public boolean loaded = false;
    /**
     * Bound to the main looper so its messages run on the UI thread; onViewCreated sends message 1
     * and onDestroy clears the queue.
     */
    public Handler handler = new GiftBagHandler(this, Looper.getMainLooper());

    /**
     * Four items per page give a 2x2 grid of 2 columns; any other page size gives 3 columns.
     */
    public final int getColumnCount() {
        return ITEMS_ONE_PAGE == 4 ? 2 : 3;
    }

    /**
     * Values are stored on plain fields; requestGiftBags reads mVid and mVtype in onViewCreated,
     * so they are needed before the view is created.
     */
    public static ChatGiftBagFragmentV2 newInstance(GiftBagGridView.GiftGridInterface listener, String vid,
                                                    int vtype) {
        ChatGiftBagFragmentV2 fragment = new ChatGiftBagFragmentV2();
        fragment.giftGridInterface = listener;
        fragment.mVid = vid;
        fragment.mVtype = vtype;
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops every pending message and runnable so nothing queued runs after the fragment is
        // destroyed.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the UI fill through mBaseHandler so rendering happens on the main thread even when it
     * is started from another thread.
     */
    public void fillUi() {
        CommonsSDK.runOnMainThread(mBaseHandler, new FillUiRunnable(this));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Before onViewCreated there is no list to lay out, so the change is ignored.
        if (null == recyclerView) {
            return;
        }

        // Resizes the tab container, returns to page 0 with the dot reset, then refills so pages
        // are rebuilt for the new layout.
        applyConfiguration(newConfig);
        recyclerView.scrollToPosition(0);
        currentDotPosition = 0;
        fillUi();
    }

    public final void applyConfiguration(Configuration newConfig) {
        // Both views exist only after onViewCreated; calls made earlier do nothing.
        if (tabContainer != null && recyclerView != null) {
            GiftUtils.updateLayoutParams(newConfig, tabContainer, new ResetLayoutCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container the
        // fragment is placed in.
        return View.inflate(getActivity(), R.layout.chat_gift_tab_bag_fragment_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        tabContainer = (ViewGroup) view.findViewById(R.id.gift_tab_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.gift_view_pager);
        // Horizontal layout plus the pager snap helper makes each page settle as a single
        // full-width step.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pagerAdapter = new GiftBagPagerAdapter(getContext());
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(pagerAdapter);
        llDotGroup = (LinearLayout) view.findViewById(R.id.ll_dot_group);
        mEmptyView = view.findViewById(R.id.chat_gift_bag_empty);

        // do init
        applyConfiguration(null);
        // The bag list is requested every time the view is created, using the type given to
        // newInstance.
        requestGiftBags(mVtype);

        handler.sendEmptyMessage(1);
    }

    /**
     * Walks from the first visible page to the first visible cell of its grid and returns that
     * cell's gift image; any missing view, layout manager or holder type along the way gives null.
     */
    public View getFirstVisibleGiftView() {
        if (null != recyclerView) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View positionView = layoutManager.findViewByPosition(firstPosition);
            if (null != positionView) {
                if(null != recyclerView.getChildViewHolder(positionView)){
                    GiftBagViewHolder viewHolder = (GiftBagViewHolder)recyclerView.getChildViewHolder(positionView);
                    LinearLayoutManager my_layoutManager = viewHolder.giftGirdView.getLayoutManage();
                    if (null != my_layoutManager) {
                        int first_gratPosition = my_layoutManager.findFirstVisibleItemPosition();
                        View view = viewHolder.giftGirdView.getChildAt(first_gratPosition);
                        if (null != view && viewHolder.giftGirdView.getChildViewHolder(view) != null) {
                            RecyclerView.ViewHolder realViewHolder = viewHolder.giftGirdView.getChildViewHolder(view);
                            if (realViewHolder instanceof GiftBagGridView.GiftViewHolder) {
                                GiftBagGridView.GiftViewHolder itemViewHolder = (GiftBagGridView.GiftViewHolder) realViewHolder;
                                return itemViewHolder.giftImage;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Reacts only to DataHolder events for a GiftBagV2 while gifts are loaded, then rebinds just
     * the page holding that gift with a payload rather than rebuilding the whole list.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (null != arg) {
            if ((arg instanceof GiftDisplayObservable.DataHolder) && pagerAdapter != null && mGiftList != null && !mGiftList.isEmpty()) {
                GiftDisplayObservable.DataHolder dataHolder = (GiftDisplayObservable.DataHolder) arg;
                if (!(dataHolder.giftV2 instanceof GiftBagV2)) {
                    return;
                }
                // Events tagged for another tab are ignored; an empty tab id or the local bag id
                // passes.
                if (!TextUtils.isEmpty(dataHolder.tabId) && !TextUtils.equals(dataHolder.tabId, "bag_tab_id_local")) {
                    return;
                }
                if (mGiftList == null || mGiftList.isEmpty() || mDataList == null) {
                    mGiftList = new ArrayList<>();
                    mDataList = new ArrayList<>();
                }
                GiftBagV2 gift = (GiftBagV2) dataHolder.giftV2;
                int index = -1;
                for (int i = 0; i < mGiftList.size(); i++) {
                    GiftBagV2 g = mGiftList.get(i);
                    // A gift matches on both item id and type, so the same id with a different
                    // type counts as another gift.
                    if (TextUtils.equals(g.getItemId(), gift.getItemId()) && g.getType() == gift.getType()) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    return;
                }

                // Maps the flat index to a page, for example with 4 per page index 5 gives count
                // 6, 6/4+1 = 2, page 1, and index 7 gives count 8, 8/4 = 2, page 1, the same as
                // index / ITEMS_ONE_PAGE.
                int count = index + 1;
                int pageIndex = count % ITEMS_ONE_PAGE == 0 ? (count / ITEMS_ONE_PAGE) :
                        (count / ITEMS_ONE_PAGE + 1);
                pageIndex -= 1;// position start with 0

                // Slot within the page, for example index 5 with 4 per page gives slot 1.
                int inPageIndex = index % ITEMS_ONE_PAGE;

                // Guards against mDataList holding fewer pages than mGiftList implies, which would
                // otherwise throw.
                if (mDataList.size() <= pageIndex) {
                    return;
                }

                List<GiftBagV2> list = mDataList.get(pageIndex);
                if (inPageIndex >= list.size()) {
                    return;
                }

                // The gift object is taken from the page list, which is the list the grid actually
                // displays.
                GiftBagV2 newGift = list.get(inPageIndex);
                // The payload's index field carries the DataHolder's type value, which the grid
                // receives through updateItemState.
                pagerAdapter.notifyItemChanged(pageIndex, new RefreshPayload("bag_tab_refresh_selected", dataHolder.type, newGift));
            }
        }
    }

    /**
     * Each adapter item is a whole page, a GiftBagGridView filled from one entry of mDataList.
     */
    public class GiftBagPagerAdapter extends RecyclerView.Adapter<GiftBagViewHolder> {

        public LayoutInflater inflater;

        public GiftBagPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(GiftBagViewHolder holder, int position, List<Object> payloads) {
            // A bind without payloads is a full bind of the page.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }

            // Every RefreshPayload that carries a gift and the selected-refresh tag updates item
            // state in the grid; other payload objects are skipped.
            for (Object pay : payloads) {
                if (pay == null || !(pay instanceof RefreshPayload)) {
                    continue;
                }
                RefreshPayload payload = (RefreshPayload) pay;
                String tag = payload.tag;
                int index = payload.index;
                GiftBagV2 g = payload.gift;
                if (g == null) {
                    continue;
                }
                if (holder != null && TextUtils.equals(tag, "bag_tab_refresh_selected")) {
                    holder.giftGirdView.updateItemState(g, index);
                }
            }

        }

        @Override
        public int getItemCount() {
            // No pages until mDataList is set, so the list stays empty before data arrives.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public GiftBagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.gift_tab_bag_grid_view, parent, false);
            return new GiftBagViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(GiftBagViewHolder holder, int position) {
            // A stale position beyond the current page count leaves the holder unchanged.
            if (holder == null || mDataList == null || mDataList.size() <= position) {
                return;
            }

            // Set on each bind because recycled holders may have been bound to another page.
            holder.giftGirdView.setGiftClickListener(gridInterfaceListener, "bag_tab_id_local");
            holder.giftGirdView.setNumColumns(getColumnCount());
            List<GiftBagV2> giftList = mDataList.get(position);
            holder.giftGirdView.setData(giftList);
            holder.giftGirdView.setPosition(position);
        }
    }

    /**
     * Holds the grid view found in the page layout so binds skip repeated lookups.
     */
    public static class GiftBagViewHolder extends RecyclerView.ViewHolder {

        public GiftBagGridView giftGirdView;

        public GiftBagViewHolder(View itemView) {
            super(itemView);
            giftGirdView = (GiftBagGridView) itemView.findViewById(R.id.giftGirdView);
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

    /**
     * The callback receives this fragment and the requested type; the response is handled outside
     * this class.
     */
    public void requestGiftBags(int vtype) {
        String userId = AccountManager.getInst().getCurrentUserId();
        GiftBagListMessageV2 message = new GiftBagListMessageV2(userId, mVid
                , new GiftBagListCallback(this, vtype));
        HttpManager.getInstance().send(message);
    }


    /**
     * Callbacks to the host about tab selection and the displayed gift; this class only stores the
     * listener.
     */
    public interface OnGiftChangeListener {

        void onTabSelected(int newPosition);

        GiftDisplayObservable.IGiftDisplay getSelectedGift();

        void onGiftListCleared();

        void onGiftDisplayUpdated(List<GiftDisplayObservable.IGiftDisplay> list);
    }


    public void setGiftChangeListener(OnGiftChangeListener listener) {
        this.giftChangeListener = listener;
    }

    /**
     * Carried through notifyItemChanged so onBindViewHolder can tell a selection refresh from a
     * full bind.
     */
    class RefreshPayload {
        public String tag;

        public int index;

        public GiftBagV2 gift;

        public RefreshPayload(String tag, int index, GiftBagV2 gift) {
            this.tag = tag;
            this.index = index;
            this.gift = gift;
        }
    }

    /**
     * Adapts pager snapping to a ViewPager page listener so page changes are reported from both
     * flings and slow drags.
     */
    class PageSnapHelper extends PagerSnapHelper {

        public ViewPager.OnPageChangeListener listener;

        public PageSnapHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Reports the target page as soon as a fling picks it, before the scroll finishes.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (this.listener != null) {
                this.listener.onPageSelected(position);
            }
            return position;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // A slow drag settles without a fling, so the page is reported from the snap view.
            View snapView = super.findSnapView(layoutManager);
            // The snap helper may look up the snap view more than once for the same page, so the
            // listener can receive repeated calls with one position.
            if (snapView != null && this.listener != null) {
                this.listener.onPageSelected(layoutManager.getPosition(snapView));
            }
            return snapView;
        }
    }
}
