/*
 * Shows a dialog pinned to the bottom of the screen with tabbed pages: a filter page always, and a
 * sticker page only when OrionFaceDetect reports the face model enabled. newInstance stores the
 * inputs, onCreate captures the host activity, and onCreateView sizes the window and calls
 * initView, which finds the views and builds the pages through setupViewPager. A progress view
 * shows instead until sticker items are present and the activity is alive, and setStickersItems
 * can supply the items later and rebuild. Tab changes and filter or sticker picks go to
 * stickerAndFilterListener, and dismissal goes to dismissListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.show.pages.photo.camera.face.StickerBean;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.fragment.BaseDialogFra;
import com.cmcm.filter.view.BeautyData;
import com.cmcm.filter.view.FilterFragment;
import com.cmcm.filter.view.FilterItem;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.orionface.OrionFaceDetect;
import com.cmcm.record.game.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StickersTabDialogFragment extends BaseDialogFra {

	public View mRootView;
	public ViewPager mViewPager;
	public OnDismissListener dismissListener;

	public BaseActivity mAct;
	public SmartTabLayout tabLayout;
	public TabPagerAdapter pagerAdapter;
	/**
	 * Page list in tab order, with the filter page first; it is cleared and refilled on each
	 * rebuild, and the adapter keeps this same list rather than a copy.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public BeautyData beautyData = null;
	public StickerAndFilterInterface stickerAndFilterListener;
	public View progressView;
	/**
	 * Index into the filter arrays of the filter shown as selected; a value outside 0..7 selects
	 * none.
	 */
	public int selectedIndex;
	public ArrayList<FilterItem> filterItems;
	//filterIds、filterLevels、filterImageNames顺序必须对应
	public static int[] filterIds = new int[]{0, 7, 3, 6, 2, 13, 17, 16, 18,};
	public static int[] filterLevels = new int[]{0, 0, 5, 10, 15, 20, 25, 30, 35,};
	public static String[] filterImageNames = new String[]{
			"filter_none.webp",
			"filter_first_love.webp",
			"filter_gramophone.webp",
			"filter_sunrise.webp",
			"filter_milk.webp",
			"filter_pink.webp",
			"filter_deep.webp",
			"filter_vivid.webp",
			"filter_snow.webp",
	};

	public int marginLeft;
	public int marginTop;
	public int	marginRight;
	public int marginBottom;
	public FilterFragment filterFragment;
	public StickerBean selectedSticker;
	public StickersFragment stickersFragment;
	public List<StickersItem> stickersItems;

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/**
	 * Stores the arguments straight into fields, for setupViewPager to read once the view exists.
	 */
	public static StickersTabDialogFragment newInstance(
			BeautyData beautyData, StickerBean selectedSticker, List<StickersItem> stickersItems, int selectedIndex) {
		StickersTabDialogFragment fragment = new StickersTabDialogFragment();
		fragment.selectedSticker = selectedSticker;
		fragment.beautyData = beautyData;
		fragment.stickersItems = stickersItems;
		fragment.selectedIndex = selectedIndex;
		return fragment;
	}

	/**
	 * Does nothing until a sticker page has been built.
	 */
	public void selectSticker(StickerBean stickerBean) {
		if (this.stickersFragment != null) {
			stickersFragment.setSelectedSticker(stickerBean);
		}
	}

	/**
	 * Must run after mRootView is inflated, since setupViewPager uses the progress view, pager and
	 * tab layout found here.
	 */
	public final void initView() {
		mViewPager = (ViewPager) mRootView.findViewById(R.id.sticker_view_pager);
		mViewPager.addOnPageChangeListener(pageChangeListener);
		tabLayout = (SmartTabLayout) mRootView.findViewById(R.id.sticker_filter_tabs);
		progressView = mRootView.findViewById(R.id.progress_sticker);
		setupViewPager();
		Animation animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
		mRootView.startAnimation(animation);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to come before the dialog is created in onCreateDialog to take effect.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.recordShareDialog);
		// The host must be a BaseActivity or this cast throws ClassCastException; setupViewPager
		// also checks it for finishing and destroyed states.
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
		mRootView = inflater.inflate(R.layout.sticker_tab_dialog_fragment,
				container, false);
		Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		// Zeroing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
		window.getDecorView().setPaddingRelative(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Fixed at 249dp tall, converted to pixels for the current density.
		lp.height = DimenUtils.dp2px(249.0F);
		window.setAttributes(lp);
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
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only selection is forwarded, with the page index: 0 for filters, and 1 for stickers
			// when that page exists.
			if (stickerAndFilterListener != null) {
				stickerAndFilterListener.onTabSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Calls setupViewPager, so it must come after onCreateView has found the views.
	 */
	public void setStickersItems(List<StickersItem> items) {
		this.stickersItems = items;
		setupViewPager();
	}

	public final void setupViewPager() {
		// Stops with only the progress view showing when items are missing or the activity can't
		// host fragments; a later setStickersItems call retries.
		if ((stickersItems == null)
				|| mAct == null || mAct.isFinishing() || mAct.isDestroyed()) {
			progressView.setVisibility(View.VISIBLE);
			return;
		}
		filterItems = createFilterItems();
		filterFragment = FilterFragment.newInstance("", filterItems, new FilterFragment.FilterListener() {
			@Override
			public void onFilterSelected(View view, FilterItem filterItem, int selectedPostion) {
				if (stickerAndFilterListener != null) {
					stickerAndFilterListener.onFilterSelected(view, filterItem, selectedPostion);
				}
			}
		});
		// Clearing first keeps repeat calls from stacking duplicate pages.
		fragments.clear();
		fragments.add(filterFragment);

		if (OrionFaceDetect.isFaceModelEnabled(mAct.getApplicationContext())) {
			stickersFragment = StickersFragment.newInstance(selectedSticker, stickersItems, new StickersFragment.StickerListener() {
				@Override
				public void onStickerSelected(View view, StickersItem stickersItem) {
					if (stickerAndFilterListener != null) {
						stickerAndFilterListener.onStickerSelected(view, stickersItem);
					}
				}
			});
			fragments.add(stickersFragment);
		}

		// A new adapter is built on every call; the pages are child fragments of this dialog,
		// managed by its child FragmentManager.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(mViewPager);

		progressView.setVisibility(View.GONE);
	}

	public void setStickerAndFilterListener(StickerAndFilterInterface listener) {
		stickerAndFilterListener = listener;
	}

	public final ArrayList<FilterItem> createFilterItems() {
		ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>();
		// Builds items from the first eight positions of the parallel filter arrays; position 0
		// gets no image name.
		for (int i = 0; i < 8; i++) {
			FilterItem filterItem = new FilterItem();
			filterItem.setType(filterIds[i]);
			filterItem.setLevel(filterLevels[i]);
			if (i != 0) {
				filterItem.setImageUrl(filterImageNames[i]);
			}
			if (selectedIndex == i) {
				filterItem.setSelected(true);
			} else {
				filterItem.setSelected(false);
			}
			filterItems.add(filterItem);
		}
		return filterItems;
	}

	/**
	 * Feeds the shared page list to the pager; its titles come only from filterTabTitles, which
	 * match the filter-then-sticker order, so position 0 reads as the filter tab and 1 as the
	 * sticker tab.
	 */
	class TabPagerAdapter extends FragmentStatePagerAdapter {

		public List<Fragment> mFragments;

		public String[] beautyTabTitles = new String[]{ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_beauty),
				ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_filter),
				ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_sticker),};
		public String[] filterTabTitles = new String[]{ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_filter),
				ApplicationDelegate.getApplication().getString(R.string.anchor_level_tab_sticker)};

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mFragments = fragments;
		}

		@Override
		public int getCount() {
			return mFragments == null ? 0 : mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the end of the list give null rather than throwing.
			if (position >= mFragments.size()) {
				return null;
			}
			return mFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return filterTabTitles != null && position < filterTabTitles.length ? filterTabTitles[position] : "";
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every page may have changed, so pages are
			// recreated on a data change instead of kept.
			return PagerAdapter.POSITION_NONE;
		}
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public interface OnDismissListener {

		void onDismiss();
	}

	public interface StickerAndFilterInterface {
		void onTabSelected(int position);

		void onFilterSelected(View view, FilterItem item, int position);

		void onStickerSelected(View view, StickersItem stickersItem);
	}

	/**
	 * Null when no sticker page exists; otherwise the sticker page looks up the item view for url.
	 */
	public StickersItemView2 findStickerItemView(String url) {
		if (stickersFragment != null) {
			return stickersFragment.findItemViewByUrl(url);
		}
		return null;
	}
}
