/*
 * Shows a row of ten video frame thumbnails under a seek bar, and lays coloured overlay blocks on
 * that row for each sound effect. setScreenShotList samples the caller's paths into exactly ten
 * entries, then calls updateLayout. updateLayout sizes the list, the seek bar and its thumb for
 * the current seekBarType. addEffect maps an effect's duration onto the bar width relative to
 * durationMs, places the block at the thumb's centre, and keeps it in a stack so removeLastEffect
 * can undo the newest one. Each time a child overlay is added, the seek bar is raised above it
 * again.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;

import app.context.AppState;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 为自定义拖动条 添加音画特效提示显示控件
 */
public class SoundEffectBar extends FrameLayout {
	
	private Context context;
	
	/**
	 * Selects the layout in updateLayout: 2 uses full-width frames and a frame-sized thumb, 1 uses
	 * an inset list and a 7dp thumb. Any other value skips all sizing and gives the adapter zero
	 * item sizes.
	 */
	private int seekBarType = 1;
	
	private SeekBar seekBar;
	private RecyclerView screenShotList;
	private ScreenShotAdapter adapter;
	
	/**
	 * Overlay views in the order they were added, so removeLastEffect removes them newest first.
	 */
	private List<ImageView> thumbViews = new ArrayList<>();
	
	/**
	 * The same list object is handed to the adapter in init, so it is only ever cleared and
	 * refilled, never replaced.
	 */
	private List<String> screenShotPaths = new ArrayList<String>();
	
	/**
	 * Total timeline length used as the denominator in addEffect; setDurationMs refuses 0, so that
	 * division never sees zero.
	 */
	private long durationMs = 10 * 1000;
	
	private static final String TAG = SoundEffectBar.class.getCanonicalName();
	
	private ImageView reverseView;

	public SoundEffectBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	public SoundEffectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Builds an "#AARRGGBB" string with fixed alpha 7E and random RGB, padding each channel to two
	 * digits (11 becomes "B", then "0B") so the string always parses.
	 */
	private int getRandomColor() {
	     String R, G, B;
        Random random = new Random();
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        R = R.length() == 1 ? ("0" + R ) : R;
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = G.length() == 1 ? ("0" + G ) : G;
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = B.length() == 1 ? ("0" + B ) : B;
        String color = "#7E" + R + G + B;
        int colorInt = 0;
        try {
			colorInt = Color.parseColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			colorInt = Color.parseColor("#7EFE3F8A");
		}
        return colorInt;
	}
	
	/**
	 * With newEffectSec true, geometry is computed from the current seek bar and stored back into
	 * effectSec. With false, the stored width, height, margin and colour are reused, which is how
	 * addEffects redraws saved effects.
	 */
	public void addEffect(SoundEffectSec effectSec, boolean newEffectSec) {
		if (newEffectSec) {
			// 满世界画范围 获取seekbar的范围 然后映射等比映射要显示的宽度
			final int seekBarWidth = getWidth() - getPaddingStart() - getPaddingEnd();
			
			// Effect width is proportional to its share of the timeline, for example 900 px of
			// bar, 2000 ms effect and 10000 ms total give 180 px.
			final int w = (int)(seekBarWidth * effectSec.duration / durationMs);
			final int h = screenShotList.getHeight();
			final int x1 = seekBar.getThumb().getBounds().left;
			final int x2 = seekBar.getThumb().getBounds().right;
			seekBar.getPaddingStart();
			getPaddingStart();
			// 计算中心点位置
			final int x = (x1 + x2) / 2;
			final int color = getRandomColor();
			effectSec.width = w;
			effectSec.height = h;
			effectSec.leftMargin = x;
			effectSec.bgColor = color;
		}
		
		
		ImageView thumbView = new ImageView(this.context);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = effectSec.width;
		lp.height = effectSec.height;
		lp.setMarginStart(effectSec.leftMargin);
		lp.gravity = Gravity.CENTER_VERTICAL;
		thumbView.setLayoutParams(lp);
		
		thumbView.setBackgroundColor(effectSec.bgColor);
		
		addView(thumbView);
		
		// Newly added children draw on top, so the seek bar is raised again to keep its thumb
		// above every overlay.
		seekBar.bringToFront();
		
		thumbViews.add(thumbView);
	}
	
	/**
	 * Inflates the merge layout straight into this FrameLayout, so seek_bar and list_screenshots
	 * are direct children whose layout params are FrameLayout.LayoutParams, as updateLayout's
	 * casts require.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.merge_sound_effect_bar, this);
		this.setMinimumHeight(DensityUtil.dpToPx(50.0f)); //50dp
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		screenShotList = (RecyclerView) findViewById(R.id.list_screenshots);
		
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		screenShotList.setLayoutManager(mLayoutManager);
		adapter = new ScreenShotAdapter(context, screenShotPaths);
		screenShotList.setAdapter(adapter);
	}
	
	/**
	 * Divides the available width into one cell per path and uses a 3:4 width-to-height cell. Its
	 * own layout params must be margin params, so this runs only once the view is attached to such
	 * a parent.
	 */
	private void updateLayout() {
		int screenShotNum = screenShotPaths.size();
		Resources resources = getResources();
		// The value of AppState.firstLaunchTime is used as the full width before margins and
		// padding are subtracted.
		int width = (int)AppState.firstLaunchTime;
		int w = 0, h = 0;
		ViewGroup.MarginLayoutParams lpv = (MarginLayoutParams) getLayoutParams();
		width = width - lpv.leftMargin - lpv.rightMargin - getPaddingStart() - getPaddingEnd();
		if (seekBarType == 2) {
			w = width / screenShotNum;
			h = w * 4 / 3;
			setPaddingRelative(DensityUtil.dpToPx(10.0f), 0, DensityUtil.dpToPx(10.0f), 0);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
			lp.height = h;
			
			screenShotList.setLayoutParams(lp);
			
			ViewGroup.LayoutParams lpx = seekBar.getLayoutParams();
			lpx.height = h;
			seekBar.setLayoutParams(lpx);
		} else if (seekBarType == 1) {
			// 刚好10张
			w = (width - DensityUtil.dpToPx(26.0f)) / screenShotNum;
			h = w * 4 / 3;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
			lp.height = h;
			lp.width = width - DensityUtil.dpToPx(26.0f);
			lp.setMargins(DensityUtil.dpToPx(13.0f), 0, 0, 0);
			lp.setMarginStart(DensityUtil.dpToPx(13.0f));
			lp.setMarginEnd(0);
			screenShotList.setLayoutParams(lp);
			
			ViewGroup.LayoutParams lpx = seekBar.getLayoutParams();
			lpx.height = h;
			lpx.width = (int) AppState.firstLaunchTime;
			seekBar.setLayoutParams(lpx);
		}
		
		Drawable d = null;
		if (seekBarType == 2) {
			// The drawable resource must be a GradientDrawable for the cast. The thumb is sized to
			// one frame cell so it covers the selected frame.
			d = resources.getDrawable(R.drawable.sound_thumb_cover);
			((GradientDrawable) d).setSize(w, h);
			seekBar.setThumb(d);
		} else if (seekBarType == 1) {
			d = resources.getDrawable(R.drawable.sound_thumb_normal);
			((GradientDrawable) d).setSize(DensityUtil.dpToPx(7.0f), h);
			seekBar.setThumb(d);
		}
		
		// Holders read these sizes only in their constructor, so they must be set before holders
		// are created.
		adapter.setItemHeight(h);
		adapter.setItemWidth(w);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing when no overlay is present. Overlays created by setReverse are not in
	 * thumbViews and are never removed here.
	 */
	public void removeLastEffect() {
		if (thumbViews.size() == 0) return;
		ImageView imageView = thumbViews.remove(thumbViews.size() - 1);
		removeView(imageView);
	}
	
	public void addEffects(List<SoundEffectSec> secs) {
		for (SoundEffectSec sec : secs) {
			addEffect(sec, false);
		}
	}
	
	public SeekBar getSeekBar() {
		return this.seekBar;
	}
	
	public RecyclerView getScreenShotList() {
		return this.screenShotList;
	}
	
	/**
	 * If max is 0, the float division gives NaN or Infinity instead of throwing.
	 */
	public float getPercentage() {
		float sum = seekBar.getMax();
		float cur = seekBar.getProgress();
		return cur / sum;
	}

	public void setDurationMs(long durationMs) {
		if (durationMs == 0) return;
		this.durationMs = durationMs;
	}
	
	
	public List<String> getScreenShotPaths() {
		return screenShotPaths;
	}
	
	public void setSeekBarType(int type) {
		this.seekBarType = type;
	}
	
	public static class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotAdapter.ScreenShotHolder> {

		private List<String> paths = new ArrayList<>();
		private Context context;
		private int itemWidth;
		private int itemHeight;

		public ScreenShotAdapter(Context context, List<String> paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		public int getItemCount() {
			return paths.size();
		}

		@Override
		public void onBindViewHolder(ScreenShotHolder holder, int position) {
			String path = paths.get(position);
			if (!path.startsWith("file:/")) {
				path = "file://" + path;
			}
			
			holder.imageView.displayImage(path, R.drawable.default_bmp);
		}

		@Override
		public ScreenShotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, null);
			ScreenShotHolder holder = new ScreenShotHolder(view);
			
			return holder;
		}
		
		public class ScreenShotHolder extends RecyclerView.ViewHolder {
			LowMemImageView imageView;
			public ScreenShotHolder(View itemView) {
				super(itemView);
				imageView = (LowMemImageView) itemView.findViewById(R.id.img_screenshot);
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = itemWidth;
				lp.height = itemHeight;
				imageView.setLayoutParams(lp);
			}

		}
		
		public void setItemWidth(int itemWidth) {
			this.itemWidth = itemWidth;
		}
		
		public void setItemHeight(int itemHeight) {
			this.itemHeight = itemHeight;
		}
	}

	public void setScreenShotList(List<String> screenShotPaths) {
		// Null or empty input leaves the current thumbnails and layout untouched.
		if (screenShotPaths == null || screenShotPaths.size() == 0) return;
		
		this.screenShotPaths.clear();
		int len = screenShotPaths.size();
		
		// Sampling step: index is i * len / 10. For len 4 that gives 0,0,0,1,1,2,2,2,3,3, and for
		// len 20 it gives every second path.
		float xx = 10.0f / len;
		
		int index = 0;
		String tempPath = null;
		for (int i = 0; i < 10; i++) {
			index = (int) (i / xx);
			
			// An out-of-range index repeats the previous path instead of adding a gap.
			if (index < screenShotPaths.size())
				tempPath = screenShotPaths.get(index);
			
			this.screenShotPaths.add(tempPath);
		}
		
		if (this.screenShotPaths != null) {
			// 更新布局
			updateLayout();
		}
		
		
	}

	/**
	 * The overlay is created once, sized like the type-1 screenshot list, and later calls only
	 * toggle its visibility, so repeated true calls never stack views.
	 */
	public void setReverse(boolean reverse) {
		final int WIDTH = (int) AppState.firstLaunchTime;
		if (reverse == true) {
			if (reverseView == null) {
				reverseView = new ImageView(context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				lp.width = WIDTH - DensityUtil.dpToPx(26.0f);
				lp.setMargins(DensityUtil.dpToPx(13.0f), 0, 0, 0);
				lp.setMarginStart(DensityUtil.dpToPx(13.0f));
				lp.setMarginEnd(0);
				lp.gravity = Gravity.CENTER_VERTICAL;
				reverseView.setLayoutParams(lp);
				reverseView.setBackgroundColor(Color.parseColor("#BB5242FF"));
				addView(reverseView);
				seekBar.bringToFront();
			} else {
				reverseView.setVisibility(View.VISIBLE);
			}
		} else {
			if (reverseView != null) {
				if (reverseView.getVisibility() == View.VISIBLE) {
					reverseView.setVisibility(View.GONE);
				}
			}
		}
	}
}
