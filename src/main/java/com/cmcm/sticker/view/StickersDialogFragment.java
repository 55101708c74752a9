/*
 * Bottom dialog that shows the stickers list as pages of 15, one StickersGridFragment per page,
 * inside a ViewPager with a row of dots marking the current page. Before the view is created,
 * callers set stickers, sticker, gridListener and dismissListener. onCreateView sizes the window
 * and inflates the layout, then initView finds the pager, dots and progress bar and calls
 * updatePages. updatePages splits the list and hands the pages to one StickerPagerAdapter that is
 * reused across calls. Static accessors expose mCurrentPosition and dotGroup from outside the
 * instance.
 */
package com.cmcm.sticker.view;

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

import com.live.sticker.listener.StickerPageChangeListener;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.show.pages.photo.camera.face.StickerBean;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.CustomViewPager;
import com.cmcm.view.RTLDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker弹出面板
 */

public class StickersDialogFragment extends RTLDialogFragment {

    public View mRootView;
    public BaseActivity mAct;
    public CustomViewPager mViewPager;
    public LinearLayout dotGroup;
    public View progressBar;

    /**
     * While this is null, updatePages only shows the progress bar and returns, so it must be set
     * before the view is built or before updatePages is called again.
     */
    public List<StickersItem> stickers;
    /**
     * Page index, reset to 0 (with the first dot enabled) by each updatePages.
     */
    public int mCurrentPosition;

    // current on show beauty model
    public StickerBean sticker;

    public StickerPagerAdapter pagerAdapter;

    /**
     * Cleared and refilled in place by updatePages, and the adapter is first built on this same
     * list object.
     */
    public ArrayList<StickersGridFragment> gridFragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        // The host must be a BaseActivity or the cast throws; if there is no activity, mAct stays
        // null and updatePages treats that like a finishing activity.
        mAct = (BaseActivity) getActivity();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null here because onCreateDialog has already run; the window is then
        // made transparent, unpadded, pinned to the bottom, full width and 206dp tall.
        getDialog().setCanceledOnTouchOutside(true);
        mRootView = inflater.inflate(R.layout.sticker_dialog_fragment, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DimenUtils.dp2px(206.0F);
        window.setAttributes(params);
        // Must follow the inflate, because initView looks up its children in mRootView.
        initView();
        return mRootView;
    }

    public final void initView() {
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.sticker_view_pager);

        // pageChangeListener is a field initializer, so it is already set when initView runs.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        dotGroup = (LinearLayout) mRootView.findViewById(R.id.sticker_dot_group);

        progressBar = mRootView.findViewById(R.id.progress_sticker);
        // Fills the pager before the slide-in animation starts, so the panel animates with its
        // content (or the spinner) in place.
        updatePages();
        Animation anim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(),
                R.anim.chat_giftbar_show);
        mRootView.startAnimation(anim);
    }

    /**
     * Built during construction, when this fragment has no view yet; it is given the fragment
     * itself rather than any view.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new StickerPageChangeListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public OnDismissListener dismissListener;
    public StickersGridFragment.StickerGridInterface gridListener;

    /**
     * dismissListener is called only after the base class has handled the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    /**
     * Splits stickers into pages of 15 and rebuilds the dots, fragments and adapter data. With 32
     * stickers, 32 % 15 = 2, so pageNum = 2 + 1 = 3, giving pages [0,15), [15,30) and [30,32).
     * With 15 stickers there is one page, so paging is off and the dots are hidden. An empty list
     * gives 0 pages and an empty adapter. It needs initView to have set progressBar, dotGroup and
     * mViewPager first.
     */
    public final void updatePages() {
        // On this path the spinner is shown and the existing pages and dots are left untouched.
        if (stickers == null || null == mAct || mAct.isFinishing() || mAct.isDestroyed()) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        int pageNum = 0;
        // Ceiling division: a partial last page still counts as a page.
        if (stickers.size() % 15 == 0) {
            pageNum = stickers.size() / 15;
        } else {
            pageNum = stickers.size() / 15 + 1;
        }
        dotGroup.removeAllViews();
        gridFragments.clear();
        for (int i = 0; i < pageNum; i++) {
            // One 5dp dot per page with an 8dp end margin, created disabled; only the dot for the
            // current page is enabled, and dot_bg_selector styles it by that state.
            View view = new View(mAct);
            view.setBackgroundResource(R.drawable.dot_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px(5f),
                    DimenUtils.dp2px(5f));
            params.setMarginEnd(DimenUtils.dp2px(8f));
            view.setEnabled(false);
            view.setLayoutParams(params);
            dotGroup.addView(view);

            // The last page ends at stickers.size(), so for 32 items page 2 spans indices 30 to
            // 31.
            List<StickersItem> pageItems = stickers.size() > (i + 1) * 15 ? stickers.subList(i * 15, (i + 1)
                    * 15) : stickers.subList(i * 15, stickers.size());
            // subList views are not ArrayLists, so copy them into one
            ArrayList<StickersItem> pageList;
            // Copying also separates each page from stickers, so later structural changes to
            // stickers cannot invalidate a page's list.
            if (pageItems instanceof ArrayList) {
                pageList = (ArrayList<StickersItem>) pageItems;
            } else {
                pageList = new ArrayList<>();
                pageList.addAll(pageItems);
            }
            StickersGridFragment fragment = StickersGridFragment.newInstance(sticker, pageList, gridListener);
            gridFragments.add(fragment);

        }
        // With at most one page there is nothing to swipe to, so swiping is disabled and the dots
        // are hidden.
        if (pageNum <= 1) {
            if (null != mViewPager) {
                mViewPager.setPagingEnabled(false);
            }
            if (null != dotGroup) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            if (null != mViewPager) {
                mViewPager.setPagingEnabled(true);
                // A limit of pageNum - 1 keeps every page alive off screen; with 3 pages the limit
                // is 2.
                mViewPager.setOffscreenPageLimit(pageNum - 1);
            }
            if (null != dotGroup) {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }
        // Marks page 0 as current, matching the reset of mCurrentPosition and setCurrentItem(0)
        // below.
        if (dotGroup.getChildCount() > 0) {
            dotGroup.getChildAt(0).setEnabled(true);
        }
        mCurrentPosition = 0;

        // The adapter is attached once; later calls swap in the new list and rely on POSITION_NONE
        // so that notifyDataSetChanged rebuilds every page.
        if (null == pagerAdapter) {
            pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), gridFragments);
            mViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(gridFragments);
        }
        pagerAdapter.notifyDataSetChanged();
        // false jumps straight to the first page without a smooth scroll.
        mViewPager.setCurrentItem(0, false);
        progressBar.setVisibility(View.GONE);
    }

    // iterrior getter setter
    public static int setCurrentPosition(StickersDialogFragment obj, int arg) {
        obj.mCurrentPosition = arg;
        return arg;
    }

    public static int getCurrentPosition(StickersDialogFragment obj) {
        return obj.mCurrentPosition;
    }

    public static LinearLayout getDotGroup(StickersDialogFragment obj) {
        return obj.dotGroup;
    }


    /**
     * State pager adapter over a list of prebuilt grid fragments, created with the child fragment
     * manager of the dialog.
     */
    class StickerPagerAdapter extends FragmentStatePagerAdapter {
        public List<StickersGridFragment> mFragments;

        public StickerPagerAdapter(FragmentManager fm, List<StickersGridFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public int getCount() {

            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position yields null rather than an exception.
            if (position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces the pager to drop and re-fetch all pages from
            // the current list on each notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Only swaps the list; the caller must call notifyDataSetChanged afterwards.
         */
        public final void setData(List<StickersGridFragment> fragments) {
            this.mFragments = fragments;
        }

    }
}
