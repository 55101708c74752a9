/*
 * Shows a bottom sheet dialog with swipeable beauty, filter and sticker tabs for a camera or live
 * screen, and passes the user's choices back through StickersTabListener. Callers build it with
 * newInstance, may set beauty levels and listeners, and can later push new sticker or filter
 * lists, each of which rebuilds the tabs through refreshTabs. refreshTabs decides from config and
 * flavor flags which tab fragments exist, fills the shared fragments list in a fixed order, and
 * hands it to TabPagerAdapter. The adapter then picks tab titles from the same flags, and the page
 * listener reports tab switches.
 */
package com.app.sticker.view;

import com.app.view.StickersItemView2;
import com.app.view.StickersItem;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.filter.view.BeautyFragment;
import com.app.filter.view.FilterFragment;
import com.app.filter.view.FilterItemView;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.util.FlavorUtils;
import com.app.util.configManager.LVConfigManager;

import app.live.gender.DataTrackModel;
import app.net.callback.DensityUtil;
import app.filter.model.BeautyData;
import app.filter.model.FilterItem;
import app.context.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickersTabDialogFragment extends BaseDialogFra {

    public View rootView3;
    public BaseActivity activity;
    public List<StickersItem> stickers;
    public ArrayList<FilterItem> filterItems;
    public StickersFragment stickersFragment;
    public FilterFragment filterFragment;
    /**
     * Shared with TabPagerAdapter, which holds this same list, so changes made here by refreshTabs
     * are what the adapter pages over.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public BeautyFragment beautyFragment;
    public View progressView;

    /**
     * Read only when refreshTabs builds BeautyFragment, so setBeautyLevels must run before a
     * refresh for the values to reach the beauty tab.
     */
    public int beautyLevel1;
    public int beautyLevel2;
    public int beautyLevel3;
    public int beautyLevel4;

    /**
     * Position in filterItems of the filter currently enabled; the click handler keeps it in step
     * with each item's enabled flag.
     */
    public int selectedFilterIndex;

    public StickerBean bean;
    public BeautyData beautyConfig = null;

    /**
     * Page index the pager jumps to after each rebuild, counted in the final reversed tab order.
     */
    public int startPage;

    public StickersTabListener listener;
    public DismissListener dismissListener;

    /**
     * Hands the arguments over by setting fields on the new instance; beauty levels and listeners
     * are set through their own setters.
     */
    public static StickersTabDialogFragment newInstance(BeautyData beautyConfig, StickerBean bean, List<StickersItem> list, ArrayList<FilterItem> filterItems, int selectedFilterIndex, int startPage) {
        StickersTabDialogFragment fragment = new StickersTabDialogFragment();
        fragment.bean = bean;
        fragment.beautyConfig = beautyConfig;
        fragment.stickers = list;
        fragment.filterItems = filterItems;
        fragment.startPage = startPage;
        fragment.selectedFilterIndex = selectedFilterIndex;
        return fragment;
    }

    /**
     * Rebuilds every tab fragment and a new adapter; it is safe to call repeatedly because each
     * old fragment is removed by reference before its replacement is added.
     */
    public final void refreshTabs() {
        if (!isAdded()) {
            return;
        }
        // Until both lists and a live activity are present, only the progress view is shown;
        // setStickers or setFilterItems later call this method again to finish the build.
        if (stickers == null || filterItems == null || activity == null
                || activity.isFinishing() || activity.isDestroyed()) {
            progressView.setVisibility(View.VISIBLE);
            return;
        }
        // With is_shop set, the list is emptied first; without it, any fragment not removed by
        // reference below would stay in the list.
        if (LVConfigManager.configEnable.is_shop){
            fragments.clear();
        }
        // The beauty tab is built for ToB or for the listed flavors; in ToB mode it is added only
        // when FlavorUtils.canShowBeauty allows it and is_live_beautiful_skin is set.
        if (LVConfigManager.configEnable.isToB
                || CommonsSDK.isMainFlavor()
                || CommonsSDK.isPartnerFlavor()
                || CommonsSDK.isProFlavor()
                || CommonsSDK.isLiteFlavor()
                || CommonsSDK.isBeautyEnabled()) {
            fragments.remove(beautyFragment);
            beautyFragment = BeautyFragment.newInstance(beautyConfig, beautyLevel1, beautyLevel2, beautyLevel3, beautyLevel4, new BeautyFragment.OnBeautyChangeListener() {
                @Override
                public void onBeautyChanged(BeautyData beautyData) {
                    if (listener != null) {
                        listener.onBeautyChanged(beautyData);
                    }
                }
            });
            if (LVConfigManager.configEnable.isToB) {
                if (FlavorUtils.canShowBeauty(activity) && LVConfigManager.configEnable.is_live_beautiful_skin) {
                    fragments.add(beautyFragment);
                }
            } else {
                fragments.add(beautyFragment);
            }
        }
        fragments.remove(filterFragment);
        filterFragment = FilterFragment.newInstance("", filterItems, new FilterFragment.OnFilterClickListener() {
            @Override
            public void onFilterClick(View view, FilterItem filterItem) {
                // Tapping the already selected filter does nothing.
                int index = filterItems.indexOf(filterItem);
                if (index == selectedFilterIndex) {
                    return;
                }
                boolean ret = false;
                if (listener != null) {
                    // A listener that returns false vetoes the change and nothing is updated; with
                    // no listener set, the change always goes ahead.
                    boolean handle = listener.onFilterClick(view, filterItem, index);
                    ret = !handle;
                }
                if (ret) {
                    return;
                }
                // Example: with filter 2 selected, tapping filter 5 while the listener returns
                // true enables 5, disables 2, sets selectedFilterIndex to 5, then redraws the
                // list.
                filterItem.setEnabled(true);
                if (index != selectedFilterIndex) {
                    filterItems.get(selectedFilterIndex).setEnabled(false);
                    selectedFilterIndex = index;
                }
                filterFragment.refreshAdapter();
            }
        });
        fragments.add(filterFragment);
        fragments.remove(stickersFragment);
        stickersFragment = StickersFragment.newInstance(bean, stickers, new StickersGridFragment.OnStickerSelectedListener() {
            @Override
            public void onItemSelected(View view, StickersItem stickersItem) {
                if (listener != null) {
                    listener.onStickerClick(view, stickersItem);
                }
            }
        });
        // In ToB mode the sticker tab also needs a non-empty sticker list and is_live_sticker;
        // otherwise it is always added.
        if (LVConfigManager.configEnable.isToB) {
            if (FlavorUtils.canShowBeauty(activity) && stickers != null && stickers.size() != 0 && LVConfigManager.configEnable.is_live_sticker) {
                fragments.add(stickersFragment);
            }
        } else {
            fragments.add(stickersFragment);
        }
        // Tabs are shown in the reverse order in which they were added
        Collections.reverse(fragments);
        // Example: a main flavor adds beauty, filter, sticker, which becomes sticker, filter,
        // beauty, the same order as the adapter's allTitles array.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        // Set after the adapter so the index refers to the new pages.
        viewPager.setCurrentItem(startPage);
        // Bound after the adapter is set so the tab strip reads the new count and titles.
        tabLayout.setViewPager(viewPager);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Both lookups return null until refreshTabs has created the matching fragment.
     */
    public FilterItemView findFilterItemView(String name) {
        if (filterFragment != null) {
            return filterFragment.findItemView(name);
        }
        return null;
    }

    public StickersItemView2 findStickerItemView(String name) {
        if (stickersFragment != null) {
            return stickersFragment.findStickerView(name);
        }
        return null;
    }

    public void setBeautyLevels(int level1, int level2, int level3, int level4) {
        beautyLevel1 = level1;
        beautyLevel2 = level2;
        beautyLevel3 = level3;
        beautyLevel4 = level4;
    }

    public void setListener(StickersTabListener listener) {
        this.listener = listener;
    }

    /**
     * Requires rootView3 to be inflated, so it runs from onCreateView; the page listener is
     * registered before refreshTabs sets the first adapter.
     */
    public final void initView() {
        viewPager = (ViewPager) rootView3.findViewById(R.id.sticker_view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout = (SmartTabLayout) rootView3.findViewById(R.id.sticker_filter_tabs);
        progressView = rootView3.findViewById(R.id.progress_sticker);
        refreshTabs();
        // Plays the show animation on the whole content each time the view is created.
        Animation animation = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_show);
        rootView3.startAnimation(animation);
    }

    /**
     * Replacing a list rebuilds all tabs, not only the one that uses it.
     */
    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
        refreshTabs();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Has no effect before the sticker tab has been built.
     */
    public void applySticker(StickerBean bean) {
        if (stickersFragment != null) {
            stickersFragment.updateSticker(bean);
        }
    }

    public void setStickers(List<StickersItem> stickers) {
        this.stickers = stickers;
        refreshTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        // The activity is cached here because refreshTabs and the adapter check it for finishing,
        // destroyed and canShowBeauty.
        activity = (BaseActivity) getActivity();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Configures the dialog window: transparent background, no decor padding, docked at the
        // bottom, full width and a fixed height of 249 dp.
        getDialog().setCanceledOnTouchOutside(true);
        rootView3 = inflater.inflate(R.layout.sticker_tab_dialog_fragment, container, false);

        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window
                .getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = DensityUtil.dpToPx(249.0F);
        window.setAttributes(wlp);
        initView();
        return rootView3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Forwards every dismissal, including touches outside the dialog, to the DismissListener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            String logmsg = "onPageSelected: tabtabtab  " + position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
            if (LVConfigManager.configEnable.isToB){
                String tabName = "";
                // Tabs other than sticker and filter are tracked with an empty tab name.
                Fragment page = tabAdapter.getItem(position);
                if (page != null && page == stickersFragment){
                    tabName = "sticker";
                } else if (page != null && page == filterFragment){
                    tabName = "filter";
                }
                DataTrackModel dataTrackModel = new DataTrackModel();
                dataTrackModel.tabClickTabName = tabName;
                dataTrackModel.type = 4;
                LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Pages over the dialog's shared fragment list and labels tabs from three prebuilt title
     * arrays chosen by the same flags refreshTabs uses.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments;
        public String[] stickerFilterTitles;
        public String[] filterTitles;
        public String[] allTitles;

        public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            allTitles = new String[]{
                    AppState.getApplication().getString(R.string.anchor_level_tab_sticker),
                    AppState.getApplication().getString(R.string.anchor_level_tab_filter),
                    AppState.getApplication().getString(R.string.anchor_level_tab_beauty),
            };
            stickerFilterTitles = new String[]{
                    AppState.getApplication().getString(R.string.anchor_level_tab_sticker),
                    AppState.getApplication().getString(R.string.anchor_level_tab_filter)
            };
            filterTitles = new String[]{
                    AppState.getApplication().getString(R.string.anchor_level_tab_filter)
            };
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end yield null instead of throwing.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // ToB without beauty permission: only position 0 gets a title, the filter one, and any
            // other tab is labelled empty.
            if (LVConfigManager.configEnable.isToB && !FlavorUtils.canShowBeauty(activity)) {
                return (filterTitles != null && position < filterTitles.length) ? filterTitles[position] : "";
            }
            if (LVConfigManager.configEnable.isToB) {
                Fragment page = getItem(position);
                if (page == null) {
                    return "";
                }
                // With beauty allowed in ToB mode, titles are matched to fragments by reference,
                // so a missing sticker or beauty tab does not shift the labels.
                return page == stickersFragment ? allTitles[0] : page == filterFragment ? allTitles[1] : page == beautyFragment ? allTitles[2] : "";
            }
            // Outside ToB the title comes by position; beauty flavors use sticker, filter, beauty,
            // and the others use sticker, filter, which is the order refreshTabs produces with no
            // beauty tab.
            if (CommonsSDK.isMainFlavor() || CommonsSDK.isPartnerFlavor() || CommonsSDK.isProFlavor() || CommonsSDK.isLiteFlavor() || CommonsSDK.isBeautyEnabled()) {
                return (allTitles != null && position < allTitles.length) ? allTitles[position] : "";
            } else {
                return (stickerFilterTitles != null && position < stickerFilterTitles.length) ? stickerFilterTitles[position] : "";
            }
        }

        /**
         * POSITION_NONE makes ViewPager treat every page as removed when the data changes, so the
         * pages are recreated instead of reusing stale fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public interface StickersTabListener {
        void onPageSelected(int position);
        void onStickerClick(View view, StickersItem stickersItem);
        /**
         * Return true to let the dialog apply the selection; false leaves the current filter
         * selected.
         */
        boolean onFilterClick(View view, FilterItem filterItem, int index);
        void onBeautyChanged(BeautyData beautyData);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
