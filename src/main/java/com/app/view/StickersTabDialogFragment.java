/*
 * Shows a bottom-anchored dialog panel whose ViewPager pages between a filter grid and a sticker
 * grid, with a tab strip above them. newInstance stores the starting sticker, sticker list and
 * selected filter index. onCreateView sizes the dialog window and calls initView, which finds the
 * views and runs fillUi. fillUi builds or reuses the page fragments in mGridFragmentList and
 * installs a fresh adapter over that list; setStickersData runs it again when new sticker data
 * arrives. Taps in either grid and page changes go to the StickerAndFilterInterface set through
 * setCallBack. The filter selection is tracked in filterSelectedIndex and the matching item's
 * selected flag.
 */
package com.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.smarttablayout.SmartTabLayout;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.KEWLDataTrackModel;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.util.ConfigurationHelper;
import com.app.util.FlavorUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.util.configManager.LVConfigStyle;

import java.util.ArrayList;
import java.util.List;

public class StickersTabDialogFragment extends BaseDialogFra {
    public BaseActivity mAct;
    public StickerPagerAdapter mPagerAdapter;
    public ViewPager mViewPager;
    public View mLoadingView;
    public View mRootView;
    public OnDismissListener mDismissListener;
    public StickersFragment mStickersFragment;
    public FilterFragment mFilterFragment;
    public ArrayList<FilterItem> filterItems;
    public RelativeLayout mRl_sticker_bg;
    public SmartTabLayout mSmartTabLayout;
    /**
     * Shared with the pager adapter, which keeps this same list reference, so adding or removing
     * fragments here changes the pages.
     */
    public ArrayList<Fragment> mGridFragmentList = new ArrayList<>();
    public int mDefBeaty;
    public int mDefEye;
    public int mDefFace;
    public int mDefWhite;
    public BeautyData beautyData = null;

    /**
     * Parallel tables indexed by filter position: entry i of each array describes the i-th
     * FilterItem built by initFilterData.
     */
    public static int[] sFilterTypeList;
    public static int[] sLevelList;
    public static String[] sFilterResList;

    static {
        sFilterTypeList = new int[]{0, 7, 3, 6, 2, 13, 17, 16, 18};

        sLevelList = new int[]{0, 0, 5, 10, 15, 20, 25, 30, 35};

        sFilterResList = new String[]{
                "filter_none.webp",
                "filter_first_love.webp",
                "filter_gramophone.webp",
                "filter_sunrise.webp",
                "filter_milk.webp",
                "filter_pink.webp",
                "filter_deep.webp",
                "filter_vivid.webp",
                "filter_snow.webp"
        };
    }

    public List<StickersItem> mStickerList;
    public StickerBean curSticker;
    public StickerAndFilterInterface mStickerAndFilterInterface;
    public int filterSelectedIndex;

    /**
     * Values are written straight into fields for onCreateView and fillUi to read.
     * filterSelectIndex picks which filter item starts selected.
     */
    public static StickersTabDialogFragment newInstance(BeautyData beautyData, StickerBean sticker, List<StickersItem> mStickerList, int filterSelectIndex) {
        StickersTabDialogFragment f = new StickersTabDialogFragment();

        f.curSticker = sticker;
        f.beautyData = beautyData;
        f.mStickerList = mStickerList;
        f.filterSelectedIndex = filterSelectIndex;

        return f;
    }

    /**
     * Replaces the sticker data and rebuilds the pages; fillUi uses the views found in initView,
     * so this relies on the view having been created.
     */
    public void setStickersData(List<StickersItem> mStickerList) {
        this.mStickerList = mStickerList;
        fillUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        // Kept for fillUi's lifecycle checks and for the tablet and orientation queries in
        // onCreateView.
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

        getDialog().setCanceledOnTouchOutside(true);
        mRootView = inflater.inflate(R.layout.sticker_tab_dialog_fragment, container, false);

        Window win = getDialog().getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        win.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        // Only when rotation is enabled on a tablet in landscape is the width taken from
        // DimenUtils; every other case fills the screen width.
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(mAct)) {
                if (ConfigurationHelper.isLandscape(mAct)) {
                    params.width = DimenUtils.getLenovoWidth(mAct);
                } else {
                    params.width = (WindowManager.LayoutParams.MATCH_PARENT);
                }
            } else {
                params.width = (WindowManager.LayoutParams.MATCH_PARENT);
            }
        } else {
            params.width = (WindowManager.LayoutParams.MATCH_PARENT);
        }
        params.gravity = Gravity.BOTTOM;
        // Fixed height of 172 + 26 + 51 = 249 dp, converted to pixels.
        params.height = DimenUtils.dp2px(172 + 26 + 51);
        win.setAttributes(params);

        // Runs after the window is configured, because initView uses mRootView and ends by
        // starting the show animation on it.
        initView();

        return mRootView;
    }

    private void initView() {
        mRl_sticker_bg = mRootView.findViewById(R.id.rl_sticker_bg);
        if (LVConfigManager.configEnable.is_shop) {
            mRl_sticker_bg.setBackgroundResource(R.drawable.shape_withe_dialog);
        }
        mViewPager = mRootView.findViewById(R.id.sticker_view_pager);
        // Attached before fillUi installs the adapter, so the listener is in place before any page
        // is shown.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mSmartTabLayout = mRootView.findViewById(R.id.sticker_filter_tabs);
        mLoadingView = (View) mRootView.findViewById(R.id.progress_sticker);
        fillUi();

        Animation showAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
        mRootView.startAnimation(showAnim);
    }

    private void fillUi() {

        // Both parts must hold to bail out. If the sticker list is missing or the activity is gone
        // but live filter is enabled, execution continues so the filter page can still be shown.
        // If live filter is disabled and the list is null, only the loading view appears.
        if ((mStickerList == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()) &&
                (!LVConfigManager.configEnable.is_live_filter)) {
            mLoadingView.setVisibility(View.VISIBLE);
            return;
        }
        // The filter fragment and filterItems are built once; later fillUi calls reuse them, so
        // the selection survives rebuilds.
        if (mFilterFragment == null) {
            filterItems = initFilterData();
            mFilterFragment = FilterFragment.newInstance("", filterItems, new FilterFragment.FilterGridInterface() {
                @Override
                public void onStickerClicked(View v, FilterItem item) {
                    // Looked up with indexOf, so the index is the item's position in filterItems,
                    // which matches the table order.
                    int index = filterItems.indexOf(item);
                    if (mStickerAndFilterInterface != null) {
                        mStickerAndFilterInterface.onFilterClicked(v, item, index);
                    }
                    // Example: with filterSelectedIndex 2 and index 5 tapped, item 5 is set
                    // selected, item 2 is cleared, and the index becomes 5. Tapping the already
                    // selected item leaves it selected.
                    item.setSelected(true);
                    if (index != filterSelectedIndex) {
                        filterItems.get(filterSelectedIndex).setSelected(false);
                        filterSelectedIndex = index;
                    }
                    mFilterFragment.notifyDataChanged();
                }
            });
            // The filter page exists only with live filter enabled; otherwise the fragment is
            // built but never shown.
            if (LVConfigManager.configEnable.is_live_filter) {
                mGridFragmentList.add(mFilterFragment);
            }
        }

        if (FlavorUtils.canShowBeauty(mAct.getApplicationContext()) && LVConfigManager.configEnable.is_live_sticker) {
            if (mStickerList != null) {
                // Drops any earlier sticker page before adding a new one, so repeated calls keep a
                // single sticker page. On the first call the field is null and nothing matches.
                mGridFragmentList.remove(mStickersFragment);
                mStickersFragment = StickersFragment.newInstance(curSticker, mStickerList, new StickersGridFragment.StickerGridInterface() {
                    @Override
                    public void onStickerClicked(View v, StickersItem item) {
                        if (mStickerAndFilterInterface != null) {
                            mStickerAndFilterInterface.onStickerClicked(v, item);
                        }
                    }
                });
                mGridFragmentList.add(mStickersFragment);
            }
        }

        // Pages run in list order: filter first if present, then stickers. A new adapter is set on
        // each call.
        mPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), mGridFragmentList);

        mViewPager.setAdapter(mPagerAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        mLoadingView.setVisibility(View.GONE);

    }

    private ArrayList<FilterItem> initFilterData() {
        ArrayList<FilterItem> dataList = new ArrayList<>();
        // Builds eight items from the static tables; only the item at filterSelectedIndex starts
        // selected.
        for (int i = 0; i < 8; i++) {
            FilterItem item = new FilterItem();
            item.setFilterType(sFilterTypeList[i]);
            item.setFilterLevelLimit(sLevelList[i]);
            // Item 0 gets no resource name; every other item takes its name from sFilterResList.
            if (i != 0) {
                item.setFilterRes(sFilterResList[i]);
            }
            if (filterSelectedIndex == i) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Returns null until a sticker fragment exists.
     */
    public StickersItemView2 getStickerItemViewByUrl(String currentUrl) {
        if (mStickersFragment != null) {
            return mStickersFragment.getStickerItemViewByUrl(currentUrl);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base dismissal handling; optional.
        if (null != mDismissListener) {
            mDismissListener.onDismiss();
        }
    }

    public void setBeautyDefData(int beaty, int eye, int face, int white) {
        this.mDefBeaty = beaty;
        this.mDefEye = eye;
        this.mDefFace = face;
        this.mDefWhite = white;
    }

    public void setOnDismissListener(OnDismissListener listener) {

        mDismissListener = listener;
    }

    public void setSelectedView(StickerBean curSticker) {
        if (mStickersFragment != null) {
            mStickersFragment.setSelectedView(curSticker);
        }
    }

    public void setCallBack(StickerAndFilterInterface callBack) {
        mStickerAndFilterInterface = callBack;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface StickerAndFilterInterface {
        void onSelectBeauty(int position);

        void onStickerClicked(View v, StickersItem item);

        void onFilterClicked(View v, FilterItem item, int index);

        void onBeautyChange(BeautyData data);
    }

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("onPageSelected", "onPageSelected: lxzlxzlxz  " + position);
            // The host is told the new page position before the tab click is tracked.
            if (mStickerAndFilterInterface != null)
                mStickerAndFilterInterface.onSelectBeauty(position);

            // Maps the page position to a tab name for tracking: 0 gives "filter", 1 gives
            // "sticker", anything else an empty name.
            String tabName = position == 1 ? "sticker" : position == 0 ? "filter" : "";
            KEWLDataTrackModel model = new KEWLDataTrackModel();
            model.tabClickTabName = tabName;
            model.type = 4;
            CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    class StickerPagerAdapter extends FragmentStatePagerAdapter {
        public String titles[] = new String[]{
                ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_beauty),
                ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_filter),
                ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_sticker),
        };
        public String[] titles_no_beaty = new String[]{
                ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_filter),
                ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_sticker),
        };
        public List<Fragment> mFragments;

        public StickerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        private void setData(List<Fragment> fragments) {
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end of the list yield null instead of throwing.
            if (position >= mFragments.size()) return null;
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LVConfigStyle configEnable = LVConfigManager.configEnable;
            // With only stickers enabled, the first title is the sticker title. Otherwise
            // titles_no_beaty is used, giving filter then sticker, with an empty title past its
            // end.
            if (!configEnable.is_live_filter && configEnable.is_live_sticker) {
                String[] title = new String[]{
                        ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_sticker),
                        ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_filter),
                };
                return title[position];
            }
            return titles_no_beaty != null && position < titles_no_beaty.length ? titles_no_beaty[position] : "";
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed when the data set
            // changes, so page fragments are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }
}
