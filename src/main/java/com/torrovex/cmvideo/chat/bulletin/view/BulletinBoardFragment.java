/*
 * Shows a grid of bulletin entries in a screen-wide dialog anchored to the bottom of the screen.
 * The entries are split into pages of lines × rows items that the user swipes through in a
 * ViewPager, with one dot per page when there is more than one page. onCreateView runs setup in a
 * fixed order: computePageRanges turns bulletinList into [start, end) index pairs, then initView
 * builds the dots and one RecyclerView page per range. Each page has its own BulletinListAdapter,
 * which reads the shared list through its range. refresh maps a list position back to its page's
 * adapter, and item clicks and dismissal are passed to the BulletinCallback.
 */
package com.torrovex.cmvideo.chat.bulletin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.app.view.CustomViewPager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.cmvideo.chat.bulletin.BulletinShopInfo;
import com.torrovex.video.chat.bulletin.BulletinUnableInfo;

import com.video.app.chat.bulletin.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BulletinBoardFragment extends BaseDialogFra {
    public static String TAG = "BulletinBoardFragment";
    public CustomViewPager mViewPager;
    public LinearLayout dotsLayout;
    /**
     * One [start, end) pair of indexes into bulletinList per page, built by computePageRanges; the
     * number of dots and page adapters follows its size.
     */
    public List<int[]> pageIndexRanges;

    /**
     * Page adapters in page order, so refresh can find a page's adapter by its page number.
     */
    public List<BulletinListAdapter> listAdapters = new ArrayList<>();

    public BulletinPagerAdapter mAdapter;
    /**
     * Index of the dot that is enabled when the dots are first added.
     */
    public int currentPage = 0;
    public int mPages; // 总页数

    //每页 lines * rows 个 item
    public int lines = 2;
    /**
     * lines is also the grid's span count and the divisor of each cell's width, so it is the
     * number of columns; a full page holds lines * rows items.
     */
    public int rows = 3;
    public List<Object> bulletinList; // 总内容

    //回调
    public BulletinCallback callback;

    /**
     * Receives item clicks, with the clicked item set as the view's tag, and notice that the
     * dialog was dismissed.
     */
    public interface BulletinCallback {
        void onBulletinClick(View view);
        void onDismissed();
    }

    /**
     * 是否作为dialog显示
     */
    public boolean isShowingAsDialog(){
        return getShowsDialog();
    }

    /**
     * 添加dot
     */
    public final void addPageDots(){
        // 只有页数大于1时才显示dot
        if (pageIndexRanges == null || pageIndexRanges.size() <= 1) return;

        // Each dot is a plain 6dp view with a 10dp end margin, drawn by a selector; all start
        // disabled and only the dot at currentPage is then enabled.
        dotsLayout.setVisibility(View.VISIBLE);
        for(int i=0; i<pageIndexRanges.size(); i++){
            View v = new View(ApplicationDelegate.getApplication().getApplicationContext());
            v.setBackgroundResource(R.drawable.dot_bg_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dp2px(6), DimenUtils.dp2px(6));
            lp.setMarginEnd(DimenUtils.dp2px(10));
            v.setEnabled(false);
            v.setLayoutParams(lp);
            dotsLayout.addView(v);
        }

        if(pageIndexRanges.size() > 0) {
            dotsLayout.getChildAt(currentPage).setEnabled(true);
        }
    }

    /**
     * Must run before initView, because addPageDots and setupPagerAdapter both read
     * pageIndexRanges; a fresh list is made on each call so ranges do not pile up.
     */
    public final void initPageRanges() {
        pageIndexRanges = new ArrayList<>();
        computePageRanges(bulletinList, lines, rows);
    }

    /**
     * pager 分页处理
     */
    public final void setupPagerAdapter() {
        // Holds each page's inflated root view, in the same order as listAdapters.
        ArrayList recyclers = new ArrayList<>();

        //初始化每个页面
        for (int i = 0; i < pageIndexRanges.size(); i++) {
            View rootView = View.inflate(getActivity(), R.layout.fra_bulletin_list, null);

            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.bulletin_list);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();

            // With a zero change duration and change animations off, refresh's notifyItemChanged
            // redraws a cell in place without a crossfade.
            animator.setChangeDuration(0L);

            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }

            // Each adapter gets the whole list plus its page's range, so its item count is the
            // range length and its position 0 maps to the range start.
            BulletinListAdapter adapter = new BulletinListAdapter();

            // 设置数据
            adapter.setData(bulletinList, rows, lines, pageIndexRanges.get(i));

            // The span count is lines, so a full page is lines columns wide and rows rows tall.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), lines));
            recyclerView.setAdapter(adapter);

            listAdapters.add(adapter);
            recyclers.add(rootView);
        }

        // Without a live activity the pager is left without an adapter, but the page adapters are
        // already kept in listAdapters.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Pages are handed over as views, not fragments, and the pager adapter adds and removes
        // them directly.
        mAdapter = new BulletinPagerAdapter(getActivity().getSupportFragmentManager(), recyclers);
        mViewPager.setAdapter(mAdapter);
    }

    public final void initView() {

        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) mRootView.findViewById(R.id.dots);

        // The offscreen limit of mPages - 1 set below keeps every page attached once created, so
        // pages are not torn down and re-added while swiping.
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));

        // keep all other pages loaded
        mViewPager.setOffscreenPageLimit(mPages - 1);
        // Dots are added before the pages, and both are driven by pageIndexRanges.
        addPageDots();
        setupPagerAdapter();
    }

    /**
     * dialog对象
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog closes on a touch outside it, and its window is restyled below only when a
        // window exists.
        MemoryDialog dialog = new MemoryDialog(getActivity(), R.style.recordShareDialog);
        dialog.setMemoryCheckEnabled(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, bottom gravity, no decor padding and a transparent background
            // make the content sit as a sheet along the bottom edge.
            params.width = DimenUtils.getScreenWidth();
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0,  0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the minimum width set below keeps the root as wide as the
        // screen.
        mRootView = inflater.inflate(R.layout.fra_bulletin_board, null);
        mRootView.setMinimumWidth(DimenUtils.getScreenWidth());

        // Ranges come first, then views, since initView needs both pageIndexRanges and mPages.
        initPageRanges();
        initView();

        return mRootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is told only after the base class has handled the dismissal; with no
        // callback set, nothing more happens.
        super.onDismiss(dialog);
        if(callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * 刷新单个item
     * @param position
     */
    public void refresh(int position) {
        if(position < 0)
            return;
        int pageSize = (lines * rows);
        int page = position / pageSize;  //page
        int positionInPage = position % pageSize;
        // Positions past the last built page are ignored, and so are all positions when no pages
        // were built.
        if(page >= listAdapters.size())
            return;
        BulletinListAdapter adapter = listAdapters.get(page);
        // Only that one cell is rebound, and its adapter reads the current object from the shared
        // list.
        adapter.notifyItemChanged(positionInPage);
    }

    public void setBulletinList(List<Object> bulletinList) {
        this.bulletinList = bulletinList;
    }

    public final void computePageRanges(List<Object> bulletinList, int lines, int rows) {

        // With 6 items per page, 14 items give 2 full pages plus a remainder of 2, so mPages is 3
        // and the ranges are [0,6], [6,12] and [12,14]. 12 items give a remainder of 0, mPages 2
        // and the ranges [0,6] and [6,12].
        int nums = 0;
        if (bulletinList != null) {
            nums = bulletinList.size() / (lines * rows);
            mPages = nums;
            nums = bulletinList.size() % (lines * rows); // 最后一页不足的item数
        }

        if (nums > 0) {
            mPages++;
        }
        // When mPages is 0, as for an empty list on a first call, no ranges are added and the
        // pager gets no pages.
        if (mPages == 0) return;

        // 计算每页的item范围
        for (int i = 0; i < mPages; i++) {
            // Every page but the last is full and starts at i times the page size.
            if (i != mPages - 1) {
                int[] range = new int[]{i * (lines * rows), (i + 1) * (lines * rows)};
                pageIndexRanges.add(range);
            } else { //last page
                int[] range;
                if(nums != 0) {
                    range = new int[]{bulletinList.size() - nums, bulletinList.size()};
                } else {
                    // A last page with no remainder is a full page that ends at the list's end.
                    range = new int[]{bulletinList.size() - (this.lines * this.rows), bulletinList.size()};
                }
                pageIndexRanges.add(range);
            }
        }
    }

    /**
     * adapter
     */
    class BulletinPagerAdapter extends PagerAdapter {
        /**
         * Page views in page order; each view is also its own key object.
         */
        public ArrayList<RecyclerView> pageViews;
        public BulletinPagerAdapter(FragmentManager fm, ArrayList<RecyclerView> views) {
            pageViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are added to the container on demand, and the same view is returned as the
            // key.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }

    /**
     * 内部adapter
     */
    class BulletinListAdapter extends RecyclerView.Adapter<BulletinListAdapter.BulletinItemHolder> {
        public int mRows;
        public int mLines;
        public int[] mIndex; // 数据index

        /**
         * The whole shared bulletin list, not a slice; mIndex picks out this page's part.
         */
        public List<Object> items;

        public BulletinListAdapter() {
        }

        @Override
        public BulletinItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BulletinItemHolder(LayoutInflater.from(ApplicationDelegate.getApplication().getApplicationContext()).inflate(R.layout.bulletin_item, parent,false));
        }

        @Override
        public void onBindViewHolder(final BulletinItemHolder holder, final int position) {
            Log.d(TAG, "mIndex[0] = " + mIndex[0]
                    + " mIndex[1]" + mIndex[1]
                    + " position = " + position);
            // position is relative to the page, so the range start turns it into an index into the
            // whole list; for example, range [6,12] with position 1 reads item 7.
            Object o = items.get(mIndex[0] + position);
            // Holders are recycled, so each known item type sets every view it uses; an object of
            // any other type leaves the holder as it was last bound.
            if (o instanceof BulletinInfo.BulletinRes) {
                BulletinInfo.BulletinRes bulletinRes = (BulletinInfo.BulletinRes) o;

                // update
                holder.tv.setBackgroundResource(0);
                holder.bgImage.setVisibility(View.VISIBLE);
                holder.bgImage.setImageURI(Uri.parse(bulletinRes.url));
                holder.itemRoot.setClickable(true); // set true

                // The text is reset only when it differs from what is already shown.
                if(!TextUtils.equals(bulletinRes.defaultContent, holder.tv.getText())) {
                    holder.tv.setText(bulletinRes.defaultContent);
                }

                holder.speakerIcon.setVisibility(View.VISIBLE);
                holder.shopIcon.setVisibility(View.GONE);
                holder.tv.setGravity(Gravity.CENTER_VERTICAL);
                holder.tv.setPaddingRelative(DimenUtils.dp2px(33), 0, DimenUtils.dp2px(8), 0);

            } else if (o instanceof BulletinShopInfo) {
                BulletinShopInfo shopInfo = (BulletinShopInfo) o;

                // update
                holder.speakerIcon.setVisibility(View.GONE);
                holder.shopIcon.setVisibility(View.VISIBLE);
                holder.shopIcon.displayImage(shopInfo.getUrl(), R.drawable.shop_icon);
                holder.tv.setText(shopInfo.getShopEntryDesc());
                holder.tv.setGravity(Gravity.CENTER);
                holder.tv.setPaddingRelative(0, 0, 0, 0);
                holder.bgImage.setVisibility(View.INVISIBLE);
                holder.tv.setBackgroundResource(R.drawable.bulletin_shop_round_bg);
            } else if (o instanceof BulletinUnableInfo) {
                holder.speakerIcon.setVisibility(View.GONE);
                holder.shopIcon.setVisibility(View.GONE);
                // default bg
                holder.tv.setBackgroundResource(R.drawable.bulletin_unable_round_bg);

                holder.tv.setText("No notice");
                holder.tv.setGravity(Gravity.CENTER);
                holder.tv.setPaddingRelative(0, 0, 0, 0);
                holder.bgImage.setVisibility(View.INVISIBLE);
            }

            // hard code
            holder.itemRoot.getLayoutParams().height = DimenUtils.dp2px(57);
            // These sizes are set on every bind and replace the 100dp height set in the holder's
            // constructor; each cell gets a 1/lines share of the screen width.
            holder.itemRoot.getLayoutParams().width = (int) ApplicationDelegate.screenWidth / lines;
            holder.itemRoot.setClickable(false);
            // On click, the view is tagged with the item at this bind's absolute index before the
            // callback runs, so the callback reads the item through getTag.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set data
                    v.setTag(items.get(mIndex[0] + position));
                    if(callback != null) {
                        callback.onBulletinClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count is the range length; for example, [12,14] gives 2.
            return mIndex[1] - mIndex[0];
        }

        /**
         * Must be called before the adapter is attached, because the holder constructor divides by
         * mLines and binding reads items and mIndex.
         */
        public void setData(List<Object> items, int rows, int lines, int[] index) {
            // update data
            this.items = items;
            this.mRows = rows;
            this.mLines = lines;
            this.mIndex = index;
        }

        class BulletinItemHolder extends RecyclerView.ViewHolder {
            /**
             * 占位的根view, 居中 icon和文字
             */
            public View itemRoot;
            public TextView tv;
            public FrescoImageWarpper bgImage; // 直接展示模式
            public LowMemImageView speakerIcon;
            public LowMemImageView shopIcon;

            public BulletinItemHolder(View view) {
                super(view);
                itemRoot = view;

                // At creation, a cell's width is the default display width divided across mLines
                // columns.
                WindowManager wm = (WindowManager) ApplicationDelegate.getApplication().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();

                GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(
                        width / mLines, DimenUtils.dp2px(100));
                itemRoot.setLayoutParams(params);
                tv = (TextView) view.findViewById(R.id.tv);
                bgImage = (FrescoImageWarpper) view.findViewById(R.id.bgImg);
                speakerIcon = (LowMemImageView) view.findViewById(R.id.iv_speaker);
                shopIcon = (LowMemImageView) view.findViewById(R.id.iv_shop);
            }
        }
    }

    public void setCallback(BulletinCallback callback) {
        this.callback = callback;
    }
}
