/*
 * Shows a bottom-anchored dialog that splits a sticker list into pages of 15, with one
 * StickersGridFragment per page in a ViewPager and a row of dot views marking the current page.
 * The list comes from newInstance or later from setStickersData, and each time fillUi rebuilds the
 * dots, the page fragments and the pager adapter. Until a list and a live activity are both
 * present, only the loading view is shown. Selection, the download check and the lookup of a cell
 * by URL are passed on to the page fragments in mGridFragmentList. An optional OnDismissListener
 * is told when the dialog closes.
 */
package com.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.List;

public class StickersDialogFragment extends RTLDialogFragment {

    /**
     * Page size that fillUi uses to split mStickerList, so each page fragment gets at most 15
     * items.
     */
    public static final int ITEMS_ONE_PAGE = 15;

    public StickersGridFragment.StickerGridInterface mStickerGridInterface;

    public OnDismissListener mDismissListener;
    public List<StickersItem> mStickerList;
    public StickerBean mCurSticker;
    public StickerPagerAdapter mPagerAdapter;
    public CustomViewPager mViewPager;
    /**
     * Index of the dot that is currently enabled. onPageSelected disables this dot before it
     * enables the new one, so the value must match the pager's page, which is why fillUi resets it
     * to 0.
     */
    public int mCurrentPosition;
    public LinearLayout mDotGroup;
    public View mRootView;
    public View mLoadingView;
    /**
     * Page fragments in page order, cleared and refilled on each fillUi call and handed to the
     * pager adapter by reference.
     */
    public ArrayList<StickersGridFragment> mGridFragmentList = new ArrayList<>();
    public BaseActivity mAct;

    /**
     * Values are set straight onto fields rather than passed through a Bundle, so they exist only
     * on this instance.
     */
    public static StickersDialogFragment newInstance(StickerBean curSticker, List<StickersItem> list, StickersGridFragment.StickerGridInterface stickerGridInterface) {
        StickersDialogFragment fragment = new StickersDialogFragment();
        fragment.mCurSticker = curSticker;
        fragment.mStickerList = list;
        fragment.mStickerGridInterface = stickerGridInterface;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        // The host activity must be a BaseActivity. fillUi uses it to create the dot views and to
        // check that the activity is not finishing or destroyed.
        mAct = (BaseActivity) getActivity();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        mRootView = inflater.inflate(R.layout.sticker_dialog_fragment, container, false);
        // The window gets a transparent background and no decor padding, then is pinned to the
        // bottom at full width and 206dp high.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DimenUtils.dp2px(206.0f);
        window.setAttributes(params);
        // initView reads mRootView, so the layout must be inflated first.
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and is called after the base class has handled the dismiss.
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    /**
     * Views are looked up before fillUi because fillUi reads mViewPager, mDotGroup and
     * mLoadingView. The show animation then plays on the whole root view.
     */
    private void initView() {
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.sticker_view_pager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mDotGroup = (LinearLayout) mRootView.findViewById(R.id.sticker_dot_group);
        mLoadingView = mRootView.findViewById(R.id.progress_sticker);
        fillUi();

        Animation showAnimation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
        mRootView.startAnimation(showAnimation);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Replaces the list and rebuilds every page. fillUi touches mLoadingView without a null check,
     * so this expects the view to exist already.
     */
    public void setStickersData(List<StickersItem> list) {
        mStickerList = list;
        fillUi();
    }

    private void fillUi() {
        // With no list or a dying activity, only the loading view is shown and nothing else
        // changes.
        if (mStickerList == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()) {
            mLoadingView.setVisibility(View.VISIBLE);
            return;
        }

        // Page count is the item count divided by 15, rounded up. For example, 31 items gives 31 %
        // 15 = 1, so 2 + 1 = 3 pages; 30 items gives exactly 2; 0 items gives 0 pages.
        int count;
        if (mStickerList.size() % ITEMS_ONE_PAGE == 0) {
            count = mStickerList.size() / ITEMS_ONE_PAGE;
        } else {
            count = mStickerList.size() / ITEMS_ONE_PAGE + 1;
        }

        mDotGroup.removeAllViews();
        mGridFragmentList.clear();
        for (int i = 0; i < count; i++) {
            // Every dot starts disabled. The dot_bg_selector drawable shows the enabled state,
            // which marks only the current page.
            View dot = new View(mAct);
            dot.setBackgroundResource(R.drawable.dot_bg_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dp2px(5.0f), DimenUtils.dp2px(5.0f));
            lp.setMarginEnd(DimenUtils.dp2px(8.0f));
            dot.setEnabled(false);
            dot.setLayoutParams(lp);
            mDotGroup.addView(dot);

            // End index of page i, capped at the list size. With 31 items, page i = 2 gives (2 +
            // 1) * 15 = 45, which is not below 31, so the page covers items 30 up to 31, a single
            // item.
            int subEnd = mStickerList.size() > ((i + 1) * ITEMS_ONE_PAGE) ? ((i + 1) * ITEMS_ONE_PAGE) : mStickerList.size();
            List<StickersItem> itemList = mStickerList.subList(i * ITEMS_ONE_PAGE, subEnd);
            // The page fragment takes an ArrayList, so the sublist is passed as is only when it
            // already is one. Otherwise its items are copied into a new ArrayList.
            ArrayList<StickersItem> arrayItemList = itemList instanceof ArrayList ? (ArrayList<StickersItem>) itemList : new ArrayList<StickersItem>();
            if (!(itemList instanceof ArrayList)) {
                arrayItemList.addAll(itemList);
            }
            mGridFragmentList.add(StickersGridFragment.newInstance(mCurSticker, arrayItemList, mStickerGridInterface));
        }

        // With zero or one page, swiping is turned off and the dots are hidden. With more pages,
        // the offscreen limit of count - 1 keeps every page's views alive, so the lookups over
        // mGridFragmentList find cells on every page.
        if (count <= 1) {
            if (mViewPager != null) {
                mViewPager.setPagingEnabled(false);
            }
            if (mDotGroup != null) {
                mDotGroup.setVisibility(View.GONE);
            }
        } else {
            if (mViewPager != null) {
                mViewPager.setPagingEnabled(true);
                mViewPager.setOffscreenPageLimit(count - 1);
            }
            if (mDotGroup != null) {
                mDotGroup.setVisibility(View.VISIBLE);
            }
        }

        // an empty sticker list adds no dots
        View firstDot = mDotGroup.getChildAt(0);
        if (firstDot != null) {
            firstDot.setEnabled(true);
        }
        mCurrentPosition = 0;

        // The first call creates the adapter on the child fragment manager. Later calls only swap
        // in the rebuilt list, and because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged drops and recreates every page.
        if (mPagerAdapter == null) {
            mPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), mGridFragmentList);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setData(mGridFragmentList);
        }
        mPagerAdapter.notifyDataSetChanged();
        // Jumps to the first page without animation, matching the dot and mCurrentPosition reset
        // above.
        mViewPager.setCurrentItem(0, false);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Passes the selection to every page. Each page ignores a null bean or one with an empty id.
     */
    public void setSelectedView(StickerBean bean) {
        for (int j = 0; j < mGridFragmentList.size(); j++) {
            mGridFragmentList.get(j).setSelectedView(bean);
        }
    }

    /**
     * 判断贴纸是否正在下载中
     */
    public boolean isDownloadingSticker() {
        // Returns true as soon as any page reports a download and stops there, or false when there
        // are no pages.
        boolean isDownloading = false;
        for (int j = 0; j < mGridFragmentList.size(); j++) {
            if (mGridFragmentList.get(j).isDownloadingSticker()) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    /**
     * Returns the first matching cell in page order, or null when no page has one.
     */
    public StickersItemView2 getStickerItemViewByUrl(String url) {
        StickersItemView2 obj = null;
        for (int j = 0; j < mGridFragmentList.size(); j++) {
            obj = mGridFragmentList.get(j).getStickerItemViewByUrl(url);
            if (obj != null) {
                break;
            }
        }
        return obj;
    }

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Needs a dot at both mCurrentPosition and position, which holds when the dot count
            // equals the page count.
            mDotGroup.getChildAt(mCurrentPosition).setEnabled(false);
            mDotGroup.getChildAt(position).setEnabled(true);
            mCurrentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Pager adapter over the shared fragment list. POSITION_NONE for every item makes each data
     * change rebuild all pages.
     */
    class StickerPagerAdapter extends FragmentStatePagerAdapter {
        public List<StickersGridFragment> mFragments;

        public StickerPagerAdapter(FragmentManager fm, List<StickersGridFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        private void setData(List<StickersGridFragment> fragments) {
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list returns null instead of indexing out of range.
            if (position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
