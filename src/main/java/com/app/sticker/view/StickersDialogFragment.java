/*
 * Shows a bottom-anchored dialog that splits a sticker list into pages of fifteen, with one
 * StickersGridFragment per page and a row of dot views marking the current page. newInstance
 * stores the current sticker, the item list and the selection listener. onCreateView sizes the
 * window and calls initView, which wires the pager and calls populatePages. setItems can run
 * populatePages again, which rebuilds the dots and the fragment list and hands them to the
 * existing adapter. findStickerView and updateSticker forward to each fragment in gridFragments.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.view.CustomViewPager;
import com.app.view.RTLDialogFragment;

import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class StickersDialogFragment  extends RTLDialogFragment {

	public View rootView;
	public BaseActivity activity; 

	public StickersPagerAdapter pagerAdapter;
	public CustomViewPager viewPager;
	public LinearLayout dotGroup;
	/**
	 * Index of the dot that is currently enabled; onPageSelected disables this dot before enabling
	 * the new one, so it must always match the page being shown.
	 */
	public int currentPage;
	public OnDismissListener dismissListener;
	public StickerBean sticker;
	
	public List<StickersItem> items;
	public StickersGridFragment.OnStickerSelectedListener itemListener;
	
	/**
	 * The adapter is given this same list object, and populatePages clears and refills it in place
	 * rather than replacing it.
	 */
	public ArrayList<StickersGridFragment> gridFragments = new ArrayList<StickersGridFragment>();
	public View progressView;
	
    /**
     * Values go straight into fields, not into an arguments Bundle; if the system re-creates the
     * fragment, items is null and populatePages only shows the progress view.
     */
    public static StickersDialogFragment newInstance(StickerBean sticker, List<StickersItem> items,
    		StickersGridFragment.OnStickerSelectedListener listener) {
    	
    	StickersDialogFragment f = new StickersDialogFragment();
    	f.sticker = sticker;
    	f.items = items;
    	f.itemListener = listener;
        return f;
    }

    
    
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before onCreateDialog builds the dialog, for the style
		// to apply.
		setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
		// populatePages needs this activity to create dot views and to check that it is still
		// alive.
		activity = (BaseActivity) getActivity();
		
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Tapping outside dismisses the dialog, which reaches onDismiss and so the optional
		// dismissListener.
		getDialog().setCanceledOnTouchOutside(true);
		rootView = inflater.inflate(R.layout.sticker_dialog_fragment,
				container, false);
		Window win = getDialog().getWindow();
		
		// A transparent background and zero decor padding let the window span the full screen
		// width; the height is a fixed 206 dp converted to pixels.
		win.setBackgroundDrawableResource(R.color.transparent);
		win.getDecorView().setPaddingRelative(0, 0, 0, 0);
		WindowManager.LayoutParams p = win.getAttributes();
		p.gravity = Gravity.BOTTOM;
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = DensityUtil.dpToPx(206f);
		win.setAttributes(p);
		
		// initView looks up views inside rootView, so it must run after the inflate above.
		initView();

		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	
	public interface OnDismissListener {
		public void onDismiss();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is optional and is called after the framework has handled the dismiss.
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
	public final void initView() {
		viewPager = (CustomViewPager) rootView
				.findViewById(R.id.sticker_view_pager);
		// The page listener is attached before the pages are built, so the dots follow every page
		// change from the start.
		viewPager.addOnPageChangeListener(pageChangeListener);
		dotGroup = (LinearLayout) rootView.findViewById(R.id.sticker_dot_group);
		progressView = rootView.findViewById(R.id.progress_sticker);
		populatePages();
		// The show animation runs on the whole root view each time the view is created.
		Animation animation = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_show); 
		rootView.startAnimation(animation);
	}
	
	public final void populatePages() {
		// Without items or a live activity, no pages are built and the progress view stays
		// visible; a later setItems call runs this method again.
		if (items == null || activity == null || activity.isFinishing()
				|| activity.isDestroyed()) {
			progressView.setVisibility(View.VISIBLE);
			return;
		}
		// 15 stickers per page
		int pageSize;
		if (items.size() % 15 == 0) {
			pageSize = items.size() / 15;
		} else {
			pageSize = items.size() / 15 + 1;
		}

		// Old dots and fragments are removed first so that repeated calls do not add duplicates.
		dotGroup.removeAllViews();
		
		gridFragments.clear();
		
		for (int i = 0; i < pageSize; i++) {
			View dotView = new View(activity);
			dotView.setBackgroundResource(R.drawable.dot_bg_selector);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DensityUtil.dpToPx(5f), DensityUtil.dpToPx(5f));
			lp.setMarginEnd(DensityUtil.dpToPx(8f));
			// Each dot starts disabled; the selector drawable shows the enabled dot as the current
			// page, and dot 0 is enabled below.
			dotView.setEnabled(false);
			dotView.setLayoutParams(lp);
			dotGroup.addView(dotView);
			
			// Page i covers indexes i*15 up to min((i+1)*15, size); with 31 items, page 2 gets
			// only index 30.
			final List<StickersItem> subItems = items.subList(
					i * 15, items.size() > ((i+1) * 15) ? (i+1) * 15
							: items.size());
			
			// When the slice is not an ArrayList, its items are copied into a new ArrayList,
			// because StickersGridFragment.newInstance takes that list type.
			final ArrayList<StickersItem> sub = (subItems instanceof ArrayList) ? (ArrayList<StickersItem>) subItems
					: new ArrayList<StickersItem>();
			
			if (!(subItems instanceof ArrayList)) {
				sub.addAll(subItems);
			}
			
			StickersGridFragment f = StickersGridFragment.newInstance(sticker, sub, itemListener);
			gridFragments.add(f);
		}
		
		// With zero or one page, swiping is turned off and the dot row is hidden.
		if (pageSize <= 1) {
			if (viewPager != null) {
				viewPager.setPagingEnabled(false);
			}
			
			if (dotGroup != null) {
				dotGroup.setVisibility(View.GONE);
			}
		} else {
			if (viewPager != null) {
				viewPager.setPagingEnabled(true);
				// An offscreen limit of pageSize - 1 keeps every page alive, so findStickerView
				// and updateSticker can reach all grids and not just the visible one.
				viewPager.setOffscreenPageLimit(pageSize - 1);
			}
			
			if (dotGroup != null) {
				dotGroup.setVisibility(View.VISIBLE);
			}
			

		}
		
		// With zero pages there is no dot to enable; currentPage is reset so the page listener
		// starts from dot 0.
		if (dotGroup.getChildCount() > 0) {
			dotGroup.getChildAt(0).setEnabled(true);
		}
		currentPage = 0;
		// The adapter is created only once; later calls hand the refilled list to the existing
		// adapter.
		if (pagerAdapter == null) {
			pagerAdapter = new StickersPagerAdapter(getChildFragmentManager(), gridFragments);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setPages(gridFragments);
		}
		
		// Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
		// re-create all of its pages.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);

		progressView.setVisibility(View.GONE);
	}
	
    /**
     * Swaps the enabled dot from the old page to the new one; this relies on there being one dot
     * per page.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        	dotGroup.getChildAt(currentPage).setEnabled(false);
        	dotGroup.getChildAt(position).setEnabled(true);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }
    };
    
    /**
     * Serves the grid fragments to the pager, one fragment per page.
     */
    public class StickersPagerAdapter extends FragmentStatePagerAdapter {

		public List<StickersGridFragment> pages;

    	public StickersPagerAdapter(FragmentManager fm, List<StickersGridFragment> pages) {
			super(fm);
			this.pages = pages;
		}
    	
    	public final void setPages(List<StickersGridFragment> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			
			// Returns null for an index past the end of the list instead of throwing.
			if (arg0 >= pages.size()) {
				return null;
			}
			return pages.get(arg0);
		}
				
        @Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged replaces all pages and none
			// are reused.
			return PagerAdapter.POSITION_NONE;
		}
		
    }
    
    /**
     * Searches the pages in order and returns the first matching cell view, or null when no page
     * finds one.
     */
    public StickersItemView2 findStickerView(String id) {
    	for (int i = 0; i < gridFragments.size(); i++) {
    		StickersItemView2 view = gridFragments.get(i).findStickerView(id);
    		if (view != null) {
    			return view;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Passes the new selection to each page so that all grids show the same selected sticker.
     */
    public void updateSticker(StickerBean sticker) {
    	for (int i = 0; i < gridFragments.size(); i++) {
    		gridFragments.get(i).updateSticker(sticker);
    	}
    }

	/**
	 * populatePages uses dotGroup and progressView, so this must only be called after the dialog's
	 * view has been created.
	 */
	public void setItems(List<StickersItem> items) {
		this.items = items;
		populatePages();
	}
}
