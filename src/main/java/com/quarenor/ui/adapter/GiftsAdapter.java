package com.quarenor.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.quarenor.model.data.Gift;
import com.quarenor.ui.helper.Image;

import java.util.ArrayList;

/**
 * The composer's gift pager: pages of gift images in a grid; a tap selects the gift.
 */
public class GiftsAdapter extends PagerAdapter {

	public static interface OnGiftSelectedListener {

		void onGiftSelected(Gift gift);

	}

	private static final int COLUMNS = 4;
	private static final int PER_PAGE = 8;

	private OnGiftSelectedListener mListener;
	private ArrayList<Gift> mList = new ArrayList<Gift>();

	public void setOnGiftSelectedListener(final OnGiftSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return (mList.size() + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int page) {
		final GridView grid = new GridView(container.getContext());
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new BindableAdapter<Gift>(container.getContext()) {

			@Override
			public Gift getItem(int position) {
				return mList.get(page * PER_PAGE + position);
			}

			@Override
			public View newView(android.view.LayoutInflater inflater, int position, ViewGroup parent) {
				return new ImageView(parent.getContext());
			}

			@Override
			public void bindView(final Gift item, int position, View view) {
				Image.set((ImageView) view, item.getImageURL());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onGiftSelected(item);
						}
					}
				});
			}

			@Override
			public int getCount() {
				return Math.min(PER_PAGE, mList.size() - page * PER_PAGE);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void addAll(final ArrayList<Gift> gifts) {
		if (gifts != null) {
			mList.addAll(gifts);
		}
		notifyDataSetChanged();
	}
}
