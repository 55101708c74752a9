/*
 * Pages a flat array of smiley drawable ids into a ViewPager, 14 per page in a table of 2 rows by
 * 7 columns. Each page is inflated when requested. Each cell is a SmileyView that remembers its
 * id, and a tap hands that id to the listener set through setOnSmileySelectedListener.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.quarenor.util.UIUtil;
import com.quarenor.R;

public class SmileysPagerAdapter
    extends PagerAdapter
{

	private static final int ROWS = 2;
	private static final int COLUMNS = 7;
	private static final int SIZE = ROWS * COLUMNS;
	private Integer[] mSmileys;
	private OnSmileySelectedListener mListener;

	public interface OnSmileySelectedListener {

		void onSmileySelected(int resId);
	}

	public SmileysPagerAdapter(Integer[] smileys) {
		mSmileys = smileys;
	}

	public void setOnSmileySelectedListener(OnSmileySelectedListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up: 30 smileys give 2 full pages plus a third for the last 2, so the count is 3.
		// An empty array gives 0.
		int ret = mSmileys.length / SIZE;
		if (mSmileys.length % SIZE > 0) {
			ret++;
		}
		return ret;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_smiley_pager, null);
		TableLayout table = (TableLayout) view.findViewById(R.id.smileys_table);
		int offset = position * SIZE;
		for (int i = 0; i < ROWS; i++) {
			TableRow row = new TableRow(container.getContext());
			for (int j = 0; j < COLUMNS; j++) {
				// This is the index into mSmileys for row i and column j. On page 2, row 1, column
				// 3 reads 3 + 7 + 28 = 38.
				int offset2 = j + i * COLUMNS + offset;
				// Past the end of the array the row stops early. The last page's later rows are
				// still added, just empty.
				if (offset2 >= mSmileys.length) {
					break;
				}

				SmileyView smiley = new SmileyView(container.getContext(), mSmileys[offset2]);
				smiley.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener is read at tap time, so it may be set after pages exist.
						// With no listener set, taps do nothing.
						if (mListener != null) {
							SmileyView smiley = (SmileyView) v;
							int id = smiley.getResId();
							mListener.onSmileySelected(id);
						}
					}
				});
				row.addView(smiley);
			}
			table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == ((View) object);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	public class SmileyView
	    extends ImageView
	{

		/**
		 * The id is kept here because ImageView offers no way to read back the resource id it was
		 * set from.
		 */
		private int mResId;

		public SmileyView(Context context, int resId) {
			super(context);
			this.mResId = resId;
			setImageResource(resId);
			int pad = (int) UIUtil.getDipToPixel(context, 5);
			setPadding(pad, pad, pad, pad);
		}

		public int getResId() {
			return mResId;
		}
	}

}
