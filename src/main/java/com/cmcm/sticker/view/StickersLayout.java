/*
 * Shows stickers as a horizontal row of item views and tracks which one is selected.
 * setStickersList rebuilds the children from a list and sets each item's starting status from
 * whether DownloadUtil reports its file as available. setSelected and getSelected share the rule
 * that status 5 marks the selected item. onMeasure asks each visible child for a square of the
 * parent height, and onLayout then places the children left to right from startPadding, with
 * itemSpacing between them.
 */
package com.cmcm.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cm.common.download.DownloadUtil;
import com.cm.show.pages.photo.camera.face.StickerBean;

import java.util.List;

/*
 * 贴图列表控件.
 */
public class StickersLayout extends ViewGroup {
	public int itemSpacing;
	public int startPadding;
	public OnClickStickerItemListener itemClickListener;
	public Context mContext;

	public int mScreenWidth;

	public interface OnClickStickerItemListener {
		void onItemClick(View v);
	}

	protected StickersLayout() {
		super(null);
	}

	public StickersLayout(Context context) {
		super(context);
		mContext = context;
	}

	public StickersLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Returns the id of the first sticker child with status 5, the mark that setSelected gives, or
	 * "0" when no child has it.
	 */
	public String getSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != null && v instanceof StickersItemView) {
				StickersItemView view = (StickersItemView) getChildAt(i);
				StickerBean bean = view.getData();
				if (view.getStatus() == 5) {
					return bean.id;
				}
			}
		}
		return "0";
	}

	@Override
	public void onDetachedFromWindow() {
		// Without this, item clicks would still reach the old listener after detach; it is not
		// restored on reattach unless set again.
		this.itemClickListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;

			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			// Position comes from the child index, so a GONE child still holds its slot; e.g.
			// width 100, spacing 10 and startPadding 20 put child 2 at 240..340.
			int cl = startPadding + (width + itemSpacing) * i;
			int cr = width + cl;
			child.layout(cl, 0, cr, height);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		int specHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 获取最小大小
		int minW = Math.max(getSuggestedMinimumWidth(), specSize);
		int minH = Math.max(getSuggestedMinimumHeight(), sizeHeight);

		int childW = minH;

		float showW = 0;
		// 每个控件必须声范的宽高
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Each child is asked for a square of the parent height in the parent's own modes,
			// e.g. 120×120 for a height of 120.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(minH, specWidth);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(minH, specHeight);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			showW += childW + itemSpacing;
		}

		// 宽度至少为屏幕宽度
		minW = (int) Math.max(Math.max(minW, showW), mScreenWidth);

		// Unless the width is exact, it is the largest of the spec size, the content width and
		// mScreenWidth, plus startPadding; e.g. 5 children at 120 with spacing 10 give 650, which
		// beats an AT_MOST 480.
		int width = MeasureSpec.EXACTLY == specWidth ? specSize : (minW + startPadding);
		int height = MeasureSpec.EXACTLY == specHeight ? sizeHeight : minH;
		setMeasuredDimension(width, height);
	}

	public void setGridChildViewVisibility(int visibility) {
		int cnt = getChildCount();
		if (cnt <= 0) {
			return;
		}
		for (int i = 0; i < cnt; i++) {
			View v = getChildAt(i);
			if (null != v) {
				v.setVisibility(visibility);
			}
		}
	}

	public void setOnClickItemListener(OnClickStickerItemListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Gives status 5 to each item whose id equals id and returns any other status-5 item to 1; a
	 * null or unknown id just clears the selection.
	 */
	public void setSelected(String id) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != null && v instanceof StickersItemView) {
				StickersItemView view = (StickersItemView) getChildAt(i);
				StickerBean bean = view.getData();
				if (bean.id.equals(id)) {
					view.setStatus((byte) 5);
				} else if (5 == view.getStatus()) {
					view.setStatus((byte) 1);
				}
			}
		}
	}

	public void setStickersList(List<StickersItem> list) {
		removeAllViews();

		if (null == list || list.isEmpty()) {
			return;
		}

		for (final StickersItem item : list) {
			final StickersItemView itemView = new StickersItemView(mContext);
			itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			itemView.setupView(item);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(itemView);
					}
				}
			});

			// Status 2 goes to items whose file DownloadUtil doesn't report as available, except
			// id "0", which always starts at 1.
			if (!DownloadUtil.getInstance().isFileAvailable(item.url, "stickerSrc", item.id, false) && !"0".equals(item.id)) {
				itemView.setStatus((byte) 2);
			} else {
				itemView.setStatus((byte) 1);
			}
			addView(itemView);
		}
	}
}
