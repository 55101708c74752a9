/*
 * A bottom sheet dialog that shows recommended game entries in a swipeable pager, eight per page,
 * with a dot indicator and an optional four-column grid of fold entries. newInstance stores the
 * data in fields, onCreateView styles the window, and onViewCreated wires the pager, dots and fold
 * grid. The pager adapter and the exposure report both take page contents from fillPage.
 * updateEntries swaps the list and forces every page fragment to be rebuilt. Each page's items are
 * reported once, on the first scroll callback for that page, tracked in pageLoaded.
 */
package com.torrovex.video.chat.gamecenter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;
import com.torrovex.video.chat.manager.entry.EntryHolder;

import app.net.callback.DensityUtil;
import app.gamecenter.GameCenterEntrance;
import app.feed.model.RecommendItem;
import app.live.room.seat.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

public class GameCenterDialog extends DialogFragment implements ViewPager.OnPageChangeListener {
    public List<RecommendItem> entries;
    public ScrollViewPager viewPager;
    public MyPagerAdapter pagerAdapter;
    public LinearLayout dotsLayout;
    /**
     * Index of the page whose dot is enabled; onPageSelected moves the enabled state from this dot
     * to the newly selected one.
     */
    public int currentPage;
    public View rootView;
    public List<ConfigEntry> foldEntries;
    public BaseRecyclerAdapter foldAdapter;
    public OnEntryClickListener listener;
    public Context context;
    /**
     * Static, so one array is shared by every instance; it holds one flag per page and is replaced
     * whenever refreshPages sees at least one page.
     */
    public static boolean[] pageLoaded;
    public String roomId;
    public String anchorId;
    /**
     * Incremented on each updateEntries and mixed into the pager item ids so replaced data gets
     * new fragments.
     */
    private int entriesVersion;

    /**
     * Data goes into fields, not fragment arguments, and the listener is handed on to each page
     * fragment.
     */
    public static GameCenterDialog newInstance(List<ConfigEntry> foldEntries, List<RecommendItem> entries, OnEntryClickListener listener, String roomId, String anchorId) {
        GameCenterDialog fragment = new GameCenterDialog();
        fragment.setEntries(entries);
        fragment.foldEntries = foldEntries;
        fragment.listener = listener;
        fragment.roomId = roomId;
        fragment.anchorId = anchorId;
        return fragment;
    }

    public interface OnEntryClickListener {
        void onEntryClick(RecommendItem entry);
    }

    /**
     * Copies the slice from pageIndex*8 up to min(size, (pageIndex+1)*8) into target after
     * clearing it; with 19 entries, page 2 gets indexes 16 to 18, three items. target must be
     * non-null when all has entries, and pageIndex must be below computePageCount or subList
     * throws; a null or empty all leaves target empty.
     */
    public List<RecommendItem> fillPage(List<RecommendItem> all, int pageIndex, List<RecommendItem> target) {
        if (target != null && target.size() > 0) {
            target.clear();
        }

        if (all != null && !all.isEmpty()) {
            target.addAll(all.subList(pageIndex * 8, Math.min(all.size(), (pageIndex + 1) * 8)));
        }

        return target;
    }

    public final void initFoldRecycler() {
        RecyclerView foldRecycler = rootView.findViewById(R.id.button_fold_recy);
        // A null or empty list hides the grid.
        if (foldEntries != null && foldEntries.size() > 0) {
            foldRecycler.setNestedScrollingEnabled(false);
            // Four columns, and the decoration below adds 10 dp above and below every cell.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
            foldRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = DensityUtil.dpToPx(10);
                    outRect.bottom = DensityUtil.dpToPx(10);
                }
            });
            foldRecycler.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            foldAdapter = new BaseRecyclerAdapter(getContext()) {
                @Override
                public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new EntryHolder(inflater.inflate(R.layout.layout_audience_fold_entry_root, parent, false), GameCenterDialog.this.getContext());
                }
            };
            foldAdapter.setClickable(false);
            foldRecycler.setAdapter(foldAdapter);
            foldAdapter.setItems(foldEntries);
        } else {
            foldRecycler.setVisibility(View.GONE);
        }
    }

    public final void addDots(LinearLayout mLinearLayout) {
        // One 8 dp dot per page; the first starts enabled and resets currentPage to 0, and later
        // ones get a 17 dp start margin and start disabled.
        int size = computePageCount();
        for (int i = 0; i < size; i++) {
            View mView = new View(this.getContext());
            mView.setBackgroundResource(R.drawable.game_center_dot_bg);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(8.0f), DensityUtil.dpToPx(8.0f));
            if (i == 0) {
                currentPage = 0;
                mView.setEnabled(true);
            } else {
                mParams.setMarginStart(DensityUtil.dpToPx(17.0f));
                mView.setEnabled(false);
            }
            // With a single page no dot is added, so the indicator stays empty and onPageSelected
            // finds no child to toggle.
            if (size > 1) mLinearLayout.addView(mView, mParams);
        }
    }

    /**
     * Ceiling of entries/8: 16 entries give 2 pages, 17 give 3, and a null or empty list gives 0.
     */
    public final int computePageCount() {
        int size = 0;
        if (entries == null || entries.isEmpty()) {
            size = 0;
        } else {
            if (entries.size() % 8 == 0) {
                size = entries.size() / 8;
            } else {
                size = entries.size() / 8 + 1;
            }
        }

        return size;
    }

    /**
     * Reports every item on the page that has a non-empty icon: type 2 uses the fixed name
     * drawer_boxes and id -1, type 3 its description and group id, and type 4 its description and
     * parent id; other types are skipped.
     */
    public final void reportPageExposure(int position) {
        List<RecommendItem> pageItems = new ArrayList<>();
        fillPage(entries, position, pageItems);
        for (RecommendItem recommendItem : pageItems) {
            if (recommendItem.getType() == 2 && !TextUtils.isEmpty(recommendItem.getIcon())) {
                GameCenterEntrance.reportGameClick(1, "drawer_boxes", "-1", roomId, anchorId);
            } else if (recommendItem.getType() == 3 && !TextUtils.isEmpty(recommendItem.getIcon())) {
                GameCenterEntrance.reportGameClick(1, recommendItem.getDescription(), recommendItem.getGroupId(), roomId, anchorId);
            } else if (recommendItem.getType() == 4 && !TextUtils.isEmpty(recommendItem.getIcon())) {
                GameCenterEntrance.reportGameClick(1, recommendItem.getDescription(), recommendItem.getParentId(), roomId, anchorId);
            }
        }
    }

    public final void setEntries(List<RecommendItem> entries) {
        this.entries = entries;
    }

    /**
     * The version bump must come before notifyDataSetChanged so the adapter hands out new item
     * ids, and refreshPages rebuilds the dots and exposure flags for the new page count.
     */
    public void updateEntries(List<RecommendItem> items) {
        entries = items;
        entriesVersion++;
        updateVisibility();
        refreshPages();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshPages() {
        int pageCount = computePageCount();
        if (viewPager != null) {
            // Keeps every page alive off screen; for zero or one pages the limit is below 1 and
            // ViewPager falls back to its default of 1.
            viewPager.setOffscreenPageLimit(pageCount - 1);
        }

        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
            addDots(dotsLayout);
        }

        // With zero pages the previous flags array is left in place.
        if (pageCount > 0) {
            pageLoaded = new boolean[pageCount];
        }
    }

    /**
     * The adapter is attached before refreshPages, which then sizes the off-screen limit, dots and
     * exposure flags from the same page count.
     */
    public void initView() {
        viewPager = rootView.findViewById(R.id.game_center_view_pager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.mLinearLayout);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        refreshPages();
        initFoldRecycler();
        updateVisibility();
    }

    public final void updateVisibility() {
        // Only the pager is hidden on an empty list; the dots need no handling because none are
        // added for fewer than two pages.
        boolean e = entries == null || entries.size() <= 0;
        if (viewPager != null) viewPager.setVisibility(e ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and returned again if the view is created a second time.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.chat_game_center_viewpager_fragment, null);
        }
        this.context = getContext();
        // Tapping outside dismisses; the window below spans the full screen width, wraps its
        // content height and sits at the bottom.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        final int dialogPadding = 0;
        dialogWindow.getDecorView().setPaddingRelative(0, 0, dialogPadding, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth() - dialogPadding * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0f; // 去掉弹出面板时的灰色背景
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.recharge_dialog_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_dialog_game_center);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A page is reported the first time a scroll callback names it, then flagged so later
        // scrolls skip it until refreshPages resets the flags.
        if (pageLoaded != null && pageLoaded.length > position && !pageLoaded[position]) {
            reportPageExposure(position);
            pageLoaded[position] = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // dotsLayout is assigned in initView before this listener is registered; getChildAt
        // returns null when no dots exist, hence the checks.
        View oldDot = dotsLayout.getChildAt(currentPage);
        if (oldDot != null) oldDot.setEnabled(false);
        oldDot = dotsLayout.getChildAt(position);
        if (oldDot != null) oldDot.setEnabled(true);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public int getCount() { return computePageCount(); }

        @Override
        public long getItemId(int position) { return ((long) entriesVersion << 32) | position; }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and recreate every page.
         */
        @Override
        public int getItemPosition(@NonNull Object object) { return POSITION_NONE; }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its own list holding its slice of entries.
            List<RecommendItem> items = new ArrayList<>();
            fillPage(entries, position, items);
            return GameCenterFragment.newInstance(items, listener);
        }
    }
}
