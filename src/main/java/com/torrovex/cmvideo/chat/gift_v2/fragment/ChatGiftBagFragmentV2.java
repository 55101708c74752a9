/*
 * Shows the current user's gift bag for one video id as horizontally snapping pages of gift grids,
 * with a row of dots marking the current page. loadGiftBags fetches the list over HTTP and cuts it
 * into pages of ITEMS_ONE_PAGE items, kept in pages. fillUi then, on the UI thread, switches
 * between the empty view and the pager, refreshes the adapter and resizes the dot row.
 * PageSnapHelper reports each settled page so the dots and changeListener follow swipes, while
 * grid events go out through gridCallback to the caller's interface. As an Observer of
 * GiftDisplayObservable, update maps a changed gift back to its page and slot and asks the adapter
 * for a partial rebind carrying a payload.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpResponseListener;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.torrovex.cmvideo.chat.gift_v2.GiftBagListMessageV2;
import com.torrovex.cmvideo.chat.gift_v2.GiftBagListResponseV2;
import com.torrovex.cmvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.cmvideo.chat.gift_v2.GiftUtils;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagRootV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.cmvideo.chat.gift_v2.view.ScrollLineTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftBagFragmentV2 extends BaseFra implements ScrollLineTab.ITab, Observer {

    /**
     * Caller's grid listener, set only by newInstance; it may be null, which gridCallback checks
     * before every forward.
     */
    private GiftBagGridView.GiftGridInterface gridInterface;
    private String mVid;
    /**
     * Stored by newInstance and handed to loadGiftBags from onViewCreated.
     */
    private int position;

    /**
     * 本地礼物赞一组的最大个数。
     */
    private int ITEMS_ONE_PAGE = 4;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Full list from the last non-empty response. pages holds subList views over it, and update
     * and the dot count index into it with the same ITEMS_ONE_PAGE, so all three must agree on
     * page size.
     */
    private List<GiftBagV2> mGiftList = null;
    private GiftBagPagerAdapter pagerAdapter;
    private ViewGroup giftTabContainer;
    /**
     * Index of the single enabled dot in llDotGroup, which is also the page last reported to
     * changeListener.
     */
    private int currentDotPosition = 0;

    private LinearLayout llDotGroup;
    /**
     * Turns each snap decision into onPageSelected. Because snap lookups can repeat while a scroll
     * settles, onPageSelected acts only when the index differs from currentDotPosition, so the old
     * dot is disabled, the new one enabled and the listener told once per actual change.
     */
    private PageSnapHelper helper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (currentDotPosition != i) {
                View childAt = llDotGroup.getChildAt(i);
                llDotGroup.getChildAt(currentDotPosition).setEnabled(false);
                childAt.setEnabled(true);
                currentDotPosition = i;
                if (changeListener != null) {
                    changeListener.onPageChanged(currentDotPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    });

    private View mEmptyView;


    /**
     * Given to every page's grid on bind; each event is forwarded to gridInterface only when one
     * was supplied, so grids work with or without a caller listener.
     */
    public GiftBagGridView.GiftGridInterface gridCallback = new GiftBagGridView.GiftGridInterface() {
        @Override
        public void onStateSeleceted(GiftBagV2 b) {
            if(gridInterface != null) {
                gridInterface.onStateSeleceted(b);
            }
        }

        @Override
        public void onUnStateSeleceted() {
            if(gridInterface != null) {
                gridInterface.onUnStateSeleceted();
            }
        }

        @Override
        public void onBagGiftRefresh(GiftBagV2 giftBag) {
            if(gridInterface != null) {
                gridInterface.onBagGiftRefresh(giftBag);
            }
        }

        @Override
        public void onExpired(GiftBagV2 giftBag) {
            if(gridInterface != null) {
                gridInterface.onExpired(giftBag);
            }
        }

        @Override
        public void onOverTime() {
            if(gridInterface != null) {
                gridInterface.onOverTime();
            }
        }
    };

    /**
     * Set to true each time fillUi's runnable runs, whether the request succeeded or failed.
     */
    private boolean isLoaded = false;

    /**
     * 计算当前页面显示的列数
     */
    private int computeColumnCount() {
        // Two columns when a page holds four items, three for any other page size.
        return ITEMS_ONE_PAGE == 4 ? 2 : 3;
    }

    /**
     * Requests the bag list for the current user id and mVid. Success and error both end in
     * fillUi, so the view leaves its blank state even on failure. A missing or empty list leaves
     * mGiftList and pages as they were from any earlier load.
     */
    public void loadGiftBags(final int position) {
        String uId = AccountManager.getInst().getCurrentUserId();
        GiftBagListMessageV2 msg = new GiftBagListMessageV2(uId, mVid, new HttpResponseListener<GiftBagListMessageV2, GiftBagListResponseV2>() {
            @Override
            public void onErrorResponse(GiftBagListMessageV2 msg, Object error, String errMsg) {
                fillUi();
            }

            @Override
            public void onResponse(GiftBagListMessageV2 msg, GiftBagListResponseV2 response) {
                GiftBagRootV2 data = response.getData();

                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    mGiftList = data.getList();

                    //按每页的个数切分成多页
                    List<List<GiftBagV2>> localDatas = new ArrayList<>();
                    int giftSize = mGiftList.size();
                    final List<GiftBagV2> gifts = mGiftList;
                    // Lists longer than one page are cut into windows of ITEMS_ONE_PAGE; e.g. 10
                    // gifts at 4 per page give [0,4), [4,8) and [8,10), three pages. Four or fewer
                    // gifts go in as one page holding the whole list.
                    if (giftSize >= ITEMS_ONE_PAGE + 1) {
                        int j = 0;
                        while (j < gifts.size()) {

                            int to = j + ITEMS_ONE_PAGE;

                            // Clamps the last window so subList never runs past the end of the
                            // list.
                            if (to > gifts.size()) {
                                to = gifts.size();
                            }

                            // subList returns a view backed by the response list, so pages and
                            // mGiftList refer to the same gift objects.
                            List<GiftBagV2> one = gifts.subList(j, to);
                            if (one != null && !one.isEmpty()) {
                                localDatas.add(one);
                            }

                            j = j + ITEMS_ONE_PAGE;
                        }
                    } else {
                        localDatas.add(gifts);
                    }
                    // pages is assigned only after the whole split has been built.
                    pages = localDatas;
                }
                fillUi();
            }
        });
        HttpManager.getInstance().sendRequest(msg);
    }

    private List<List<GiftBagV2>> pages;

    /**
     * Returns the gift image of the first visible item on the first visible page. It returns null
     * when the pager has no view yet, no page is laid out, or the found holder is not a
     * GiftItemHolder. It works two levels down: the outer layoutManager yields the page holder,
     * and that page grid's own layout manager yields the position used to pick the child view.
     */
    public View getFirstGiftImageView() {

        if(recyclerView != null) {

            // Relies on layoutManager being non-null, which holds because onViewCreated sets it
            // together with recyclerView.
            int curItem = layoutManager.findFirstVisibleItemPosition();
            View curView = layoutManager.findViewByPosition(curItem);
            if(curView != null && null != recyclerView.getChildViewHolder(curView)) {
                GiftBagViewHolder holder = (GiftBagViewHolder) recyclerView.getChildViewHolder(curView);

                LinearLayoutManager linearLayoutManager = holder.giftGirdView.getLayoutManage();
                if(linearLayoutManager != null) {

                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    View view = holder.giftGirdView.getChildAt(pos);

                    if(view != null && holder.giftGirdView.getChildViewHolder(view) != null) {

                        RecyclerView.ViewHolder giftHolder = holder.giftGirdView.getChildViewHolder(view);

                        if (giftHolder instanceof GiftBagGridView.GiftItemHolder) {

                            return ((GiftBagGridView.GiftItemHolder) giftHolder).giftImage;
                        }
                    }

                }
            }
        }

        return null;
    }

    /**
     * One adapter item per page in pages, each bound to a GiftBagGridView showing that page's
     * gifts.
     */
    public class GiftBagPagerAdapter extends RecyclerView.Adapter<GiftBagViewHolder> {

        LayoutInflater inflater;

        public GiftBagPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(GiftBagViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind. Otherwise only BagRefreshPayloads tagged
            // bag_tab_refresh_selected are applied, updating one gift in place without resetting
            // the grid's data.
            if(payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                for (Object payload : payloads) {
                    if(payload != null && payload instanceof BagRefreshPayload) {
                        BagRefreshPayload p = (BagRefreshPayload)payload;
                        String tag = p.tag;
                        int giftPos = p.position;
                        GiftBagV2 gift = p.giftBag;
                        if(gift != null && holder != null && TextUtils.equals(tag, "bag_tab_refresh_selected")) {
                            //选中后，数据更新
                            holder.giftGirdView.updateItemState(gift, giftPos);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero pages before the first successful load, so the pager starts empty.
            return pages == null ? 0 : pages.size();
        }


        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public GiftBagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.gift_tab_bag_grid_view, parent, false);
            GiftBagViewHolder giftBagViewHolder = new GiftBagViewHolder(convertView);
            return giftBagViewHolder;
        }


        @Override
        public void onBindViewHolder(GiftBagViewHolder holder, int position) {
            // Skips binding when pages is null or has no entry at this position.
            if(holder != null && pages != null && pages.size() > position) {
                // Tags the grid with bag_tab_id_local, the same tab id that update accepts besides
                // an empty one.
                holder.giftGirdView.setListener(gridCallback, "bag_tab_id_local");
                holder.giftGirdView.setNumColumns(computeColumnCount());
                List<GiftBagV2> localGifts = pages.get(position);
                holder.giftGirdView.setData(localGifts);
                holder.giftGirdView.setPosition(position);
            }
        }
    }


    public static class GiftBagViewHolder extends RecyclerView.ViewHolder {

        public GiftBagGridView giftGirdView;

        public GiftBagViewHolder(View itemView) {
            super(itemView);
            giftGirdView = (GiftBagGridView) itemView.findViewById(R.id.giftGirdView);
        }
    }

    /**
     * Empty public constructor, needed so the framework can create the fragment; newInstance is
     * the way to supply the callback, vid and position.
     */
    public ChatGiftBagFragmentV2() {
    }

    /**
     * Fields are set directly on the new instance rather than through a Bundle of fragment
     * arguments.
     */
    public static ChatGiftBagFragmentV2 newInstance(GiftBagGridView.GiftGridInterface callback, String vid, int pos) {
        ChatGiftBagFragmentV2 f = new ChatGiftBagFragmentV2();
        f.gridInterface = callback;
        f.mVid = vid;
        f.position = pos;
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before onViewCreated there are no views to adjust, so a configuration change is ignored.
        if (recyclerView == null) {
            return;
        }

        adjustForConfiguration(newConfig);
        // After relayout the pager returns to the first page, and fillUi redraws visibility and
        // dots for the new layout.
        recyclerView.scrollToPosition(0);
        fillUi();
    }


    /**
     * GiftUtils relays the tab container for the configuration and reports a flag: true switches
     * layoutManager to horizontal scrolling, false to vertical. onViewCreated calls this with a
     * null configuration.
     */
    private void adjustForConfiguration(Configuration config) {

        if (giftTabContainer != null && recyclerView != null) {
            GiftUtils.reLayoutGiftTab(config, giftTabContainer, new GiftUtils.GiftTabReLayoutListener() {
                @Override
                public void adjust(boolean response) {
                    int orientation;

                    if (response) {
                        orientation = RecyclerView.HORIZONTAL;
                        if (layoutManager != null) {
                            layoutManager.setOrientation(orientation);
                        }
                    } else {
                        orientation = RecyclerView.VERTICAL;
                        if (layoutManager != null) {
                            layoutManager.setOrientation(orientation);
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets its layout params when the fragment
        // container attaches it.
        return View.inflate(getActivity(), R.layout.chat_gift_tab_bag_fragment_v2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the self-reposting tick so it stops once the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregisters from the shared observable that fillUi registered with, so update is no
        // longer called on this destroyed fragment.
        GiftDisplayObservable.getInstance().deleteObserver(this);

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
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRootView = rootView;
        giftTabContainer = (ViewGroup) rootView.findViewById(R.id.gift_tab_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gift_view_pager);
        // The layout manager must exist before adjustForConfiguration runs, because that call
        // changes its orientation.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pagerAdapter = new GiftBagPagerAdapter(getContext());
        // With the snap helper attached, each swipe settles on one whole page and the settled page
        // is reported to the dot listener.
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(pagerAdapter);
        llDotGroup = (LinearLayout) rootView.findViewById(R.id.ll_dot_group);
        mEmptyView = rootView.findViewById(R.id.chat_gift_bag_empty);
        // Sets the orientation for the current layout before any data arrives.
        adjustForConfiguration(null);
        loadGiftBags(position);
        // Starts the one-second tick in handler.
        handler.sendEmptyMessage(1);
    }

    /**
     * 网络请求回来后更新UI
     */
    public void fillUi() {
        //切换回UI线程显示数据
        CommonsSDK.runOnUiThread(mBaseHandler, new Runnable() {
            // Everything below touches views, so it is posted to the UI thread through
            // mBaseHandler.
            @Override
            public void run() {

                isLoaded = true;

                List<List<GiftBagV2>> localDatas = pages;
                // Shows the empty view when no pages exist, which happens after a failed request
                // or an empty response with no earlier pages.
                if (localDatas == null || localDatas.isEmpty()) {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                    if (giftTabContainer != null) {
                        giftTabContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }

                    if (giftTabContainer != null) {
                        giftTabContainer.setVisibility(View.VISIBLE);
                    }

                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                // Called on every fillUi, but java.util.Observable does not add an observer that
                // is already registered, so repeated loads and configuration changes keep one
                // registration.
                GiftDisplayObservable.getInstance().addObserver(ChatGiftBagFragmentV2.this);

                //按页数更新指示点
                int count = 1;
                // Dot count is ceil(size / ITEMS_ONE_PAGE) for lists longer than one page and 1
                // otherwise, matching the split in loadGiftBags; e.g. 9 gifts give 9 / 4 = 2, plus
                // 1 for the remainder, three dots.
                if (mGiftList != null && !mGiftList.isEmpty()) {
                    int size = mGiftList.size();
                    if (size >= ITEMS_ONE_PAGE + 1) {
                        count = size / ITEMS_ONE_PAGE + (size % ITEMS_ONE_PAGE == 0 ? 0 : 1);
                    }
                }

                // A single page shows one disabled dot, added only when the group is empty; dots
                // that already exist are left untouched.
                if (count <= 1) {

                    if (llDotGroup != null && llDotGroup.getChildCount() > 0) {
                        return;
                    }
                    if (llDotGroup != null) {
                        View view = new View(getContext());
                        int dotWidth = getResources().getDimensionPixelSize(R.dimen.chat_gift_tab_dot_width_height);
                        int dotHeight = getResources().getDimensionPixelSize(R.dimen.chat_gift_tab_dot_width_height);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                        int dot_margin = getResources().getDimensionPixelSize(R.dimen.chat_gift_tab_dot_margin);
                        params.leftMargin = dot_margin;
                        view.setEnabled(false);
                        view.setBackgroundResource(R.drawable.chat_viewpager_indicator_bg);
                        llDotGroup.addView(view, params);

                    }

                    return;
                }
                // Grows or shrinks the dot row to match the page count, keeping the dots it
                // already has.
                if (null != llDotGroup) {

                    int oldDotCount = llDotGroup.getChildCount();
                    int newDotCount = count;

                    if (oldDotCount < newDotCount) {
                        for (int i = oldDotCount; i < newDotCount; i++) {
                            View view = new View(getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    getResources().getDimensionPixelSize(
                                            R.dimen.chat_gift_tab_dot_width_height),
                                    getResources().getDimensionPixelSize(
                                            R.dimen.chat_gift_tab_dot_width_height)
                            );

                            // In a freshly built row only the first dot starts enabled and has no
                            // left margin; each later dot is spaced and disabled.
                            if (i != 0) {
                                params.leftMargin = getResources().getDimensionPixelSize(
                                        R.dimen.chat_gift_tab_dot_margin);
                                view.setEnabled(false);
                            } else {
                                view.setEnabled(true);
                            }
                            view.setBackgroundResource(
                                    R.drawable.chat_viewpager_indicator_bg
                            );
                            llDotGroup.addView(view, params);
                        }
                    } else {
                        // Removes from the end, so surviving dots keep their indexes and
                        // currentDotPosition stays valid when it is below the new count.
                        for (int i = oldDotCount; i > newDotCount; i--) {
                            llDotGroup
                                    .removeViewAt(i - 1);
                        }
                    }

                    // When shrinking removed the selected dot, the selection falls back to the
                    // first page and changeListener is told page 0.
                    if (currentDotPosition >= newDotCount) {

                        // The old dot may already have been removed, which is why it is
                        // null-checked.
                        View oldDot = llDotGroup.getChildAt(currentDotPosition);
                        if (oldDot != null) {
                            oldDot.setEnabled(false);
                        }
                        currentDotPosition = 0;

                        View childAt = llDotGroup.getChildAt(currentDotPosition);

                        childAt.setEnabled(true);

                        if (changeListener != null) {
                            changeListener.onPageChanged(currentDotPosition);
                        }
                    }
                }
            }

        });

    }

    /**
     * Main-looper handler whose message 1 reposts itself every 1000 ms; onViewCreated starts it
     * and onDestroy removes it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public void update(Observable o, Object arg) {
        // Acts only on DataHolder values carrying a GiftBagV2 whose tabId is empty or
        // bag_tab_id_local, and only after a non-empty list has loaded.
        if (arg != null && arg instanceof GiftDisplayObservable.DataHolder
                && pagerAdapter != null && mGiftList != null && !mGiftList.isEmpty()) {

            GiftDisplayObservable.DataHolder holder = (GiftDisplayObservable.DataHolder) arg;

            if (holder.data instanceof GiftBagV2) {
                //不是本地的礼物
                if (!TextUtils.isEmpty(holder.tabId) && !TextUtils.equals(holder.tabId, "bag_tab_id_local")) {
                    return;
                }
            } else {
                //不是背包的tab
                return;
            }

            if (mGiftList == null || mGiftList.isEmpty()) {
                return;
            }

            if (pages == null) {
                return;
            }

            // Finds the gift in the full list by item id and type together; the first match wins.
            GiftBagV2 gift = (GiftBagV2)holder.data;
            int newIndex = -1;
            for (int i = 0; i < mGiftList.size(); i++) {
                GiftBagV2 g = mGiftList.get(i);
                if (TextUtils.equals(g.getItemId(), gift.getItemId()) && g.getType() == gift.getType()) {
                    newIndex = i;
                    break;
                }
            }

            //拿不到当前索引，不进行处理
            if (newIndex < 0) {
                return;
            }

            //拿到适配器模型列表的索引
            int serverCurrentItemPos = (newIndex % ITEMS_ONE_PAGE);
            // Converts the list index into a page and a slot: the slot is index % ITEMS_ONE_PAGE
            // and the page is ceil((index + 1) / ITEMS_ONE_PAGE) - 1. E.g. index 6 at 4 per page
            // gives slot 2; 7 is not a multiple of 4, so 7 / 4 + 1 = 2 and the page is 1. Index 7
            // gives 8 / 4 = 2, also page 1.
            newIndex = newIndex + 1;
            newIndex = newIndex % ITEMS_ONE_PAGE == 0 ? newIndex / ITEMS_ONE_PAGE : newIndex / ITEMS_ONE_PAGE + 1;
            int serverCurrentTabPos = newIndex - 1;

            //拿不到当前索引，不进行处理
            if (pages.size() <= serverCurrentTabPos) {
                return;
            }

            // Both lookups are bounds-checked and give up silently when the page or the slot does
            // not exist.
            List<GiftBagV2> pg = pages.get(serverCurrentTabPos);
            if (pg.size() <= serverCurrentItemPos) {
                return;
            }

            GiftBagV2 newGiftBag = pg.get(serverCurrentItemPos);
            // Partial rebind of one page. The payload carries holder.type as its position and the
            // gift taken from pages; onBindViewHolder passes both to updateItemState.
            pagerAdapter.notifyItemChanged(serverCurrentTabPos, new ChatGiftBagFragmentV2.BagRefreshPayload("bag_tab_refresh_selected", holder.type, newGiftBag));
        }
    }

    /**
     * Payload for notifyItemChanged; its tag selects the handling in onBindViewHolder, and its
     * position is passed on to updateItemState.
     */
    class BagRefreshPayload {
        public String tag;
        public int position;
        public GiftBagV2 giftBag;

        public BagRefreshPayload(String tag, int position, GiftBagV2 b) {
            this.tag = tag;
            this.position = position;
            this.giftBag = b;
        }

    }

    /**
     * PagerSnapHelper that also reports snap positions to a ViewPager-style listener, used here to
     * drive the dot row.
     */
    class PageSnapHelper extends PagerSnapHelper {

        private ViewPager.OnPageChangeListener listener;

        public PageSnapHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Called when a fling ends; the chosen target is reported before the snap scroll
            // starts.
            int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

            if (listener != null) {
                listener.onPageSelected(pos);
            }

            return pos;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // A slow drag settles without a fling, so the page is reported from the snap view.
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null && listener != null) {
                listener.onPageSelected(layoutManager.getPosition(snapView));
            }
            return snapView;
        }
    }

    /**
     * Optional; this class calls only its onPageChanged, from the snap listener and when fillUi
     * resets the selection.
     */
    private OnGiftChangeListener changeListener;

    public void setChangeListener(OnGiftChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Host callback interface; within this class only onPageChanged is invoked.
     */
    public interface OnGiftChangeListener {
        void onGiftRefresh();

        void setGifts(List<GiftDisplayObservable.IGiftDisplay> gs);

        GiftDisplayObservable.IGiftDisplay getCurrentGift();

        void onPageChanged(int position);
    }

}
