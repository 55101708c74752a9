/*
 * Shows a paged carousel of guide images from a list of GuideTriviaBean, where tapping a page
 * opens that bean's url in an H5 activity. Every constructor calls init, which takes a handler for
 * the context from HandlerUtils, inflates the layout and wires the pager, the adapter and a
 * page-change listener built with this view. setData installs a non-null list, refreshes the
 * adapter and starts auto scrolling by posting a ScrollRunnable after scrollTimeOffset ms.
 * stopScroll, also run on detach, clears the flag and every pending message on that handler.
 */
package com.app.game.trivia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.game.trivia.view.callback.PageChangeListener;
import com.game.trivia.view.callback.ScrollRunnable;

import com.app.game.trivia.data.GuideTriviaBean;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.util.HandlerUtils;
import com.app.view.CustomViewPager;
import com.app.view.LowMemImageView;
import com.app.widget.banner.RecyclerViewBanner;

import java.util.List;

public class TriviaGuideFramelayout extends FrameLayout {
	/**
	 * Null until setData, and until then the adapter reports zero pages.
	 */
	public List<GuideTriviaBean> guideList = null;
	public Context context;

	public Handler mBaseHandler;

	public CustomViewPager viewPager;
	public GuideAdapter mAdapter = null;
	public View viewRoot;
	/**
	 * Delay in milliseconds before the scroll runnable is posted, so 5000 is five seconds.
	 */
	public long scrollTimeOffset = 5000;
	public boolean autoScrolling = false;

	public Runnable runnable =new ScrollRunnable(this);

	public void startBannerScrollThread() {
		autoScrolling = true;
		// Clearing pending messages first keeps repeated calls from stacking scroll runnables.
		mBaseHandler.removeCallbacksAndMessages(null);
		mBaseHandler.postDelayed(runnable ,scrollTimeOffset);
	}

	public void stopScroll() {
		this.autoScrolling = false;
		this.mBaseHandler.removeCallbacksAndMessages(null);
	}

	public void init(Context context) {
		this.context = context;
		mBaseHandler = HandlerUtils.getBaseHandlerForContext(this.context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.trivia_guide_layout, null);
		viewRoot.setBackgroundColor(Color.TRANSPARENT);
		// Inflated with no parent, then attached here at full width and wrapped height.
		addView(viewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initView();
	}

	public final void initView() {
		viewPager = (CustomViewPager)viewRoot.findViewById(R.id.viewpager);
		mAdapter = new GuideAdapter();
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
}

	public class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideList == null ? 0 : guideList.size();
		}


		@Override
		public Object instantiateItem(final ViewGroup group, int i) {
			// The inflated page itself is returned as the key object, which is why
			// isViewFromObject can compare by identity.
			View v = LayoutInflater.from(context).inflate(R.layout.guide_trivia_item, null);
			final LowMemImageView icon = (LowMemImageView) v.findViewById(R.id.guide_ico);
			group.addView(v);
			// A position past the end of the list still gets a page, but it is left blank and
			// cannot be tapped.
			if(guideList!=null && guideList.size() > i){
				final GuideTriviaBean guideBean = guideList.get(i);
				icon.displayImage(guideBean.imgUrl, R.drawable.transparent_drawable);
				icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty url makes the tap do nothing, not even the report.
						if (!TextUtils.isEmpty(guideBean.url)) {
							RecyclerViewBanner.reportBannerEvent(9, 2, "");
							ActivityAct.launchH5Activity(context,guideBean.url,false);
						}
					}
				});
			}

			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	public void setData(List<GuideTriviaBean> list) {
		// A null list is ignored, keeping the old pages and not restarting the scroll, whereas an
		// empty list is accepted and still starts the scroll.
		if (list == null) {
			return;
		}
		this.guideList = list;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		startBannerScrollThread();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pending scrolls once the view leaves its window.
		stopScroll();
	}

	public TriviaGuideFramelayout(@NonNull Context context) {
		super(context);
	init(context);
	}

	public TriviaGuideFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TriviaGuideFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

}
