/*
 * Pager with one page per sticker pack, each page a grid of that pack's stickers. Tapping a
 * sticker calls the listener set through setOnStickerSelectedListener. Each page also has a store
 * button that starts the pack-details intent from IntentHelper, and its container's visibility is
 * switched according to whether the pack is added. addAll appends packs to the held list and
 * refreshes the page count.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.quarenor.R;
import com.quarenor.model.data.Pack;
import com.quarenor.model.data.Sticker;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.stickers.ListStickerItem;
import com.quarenor.util.UIUtil;

import java.util.ArrayList;

public class StickersSelectionPageAdapter extends PagerAdapter {

	public static interface OnStickerSelectedListener {

		void onStickerSelected(Sticker sticker);

	}

	/**
	 * Must be set before any sticker is tapped, because the grid's click handler calls it
	 * directly.
	 */
	private OnStickerSelectedListener mListener;
	private ArrayList<Pack> mList = new ArrayList<Pack>();

	public void setOnStickerSelectedListener(final OnStickerSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View page = inflater.inflate(R.layout.view_page_sticker, null);

		final GridView grid = (GridView) page.findViewById(R.id.eml_view_page_sticker_grid);
		final View buttonContainer = page.findViewById(R.id.eml_view_page_sticker_page_buttoncontainer);
		final Button buttonStore = (Button) page.findViewById(R.id.eml_view_page_sticker_button);
		// Captured by the store button and the grid adapter below for the life of this page.
		final Pack pack = mList.get(position);

		buttonStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				v.getContext().startActivity(IntentHelper.getIntentStickerStorePackDetails(v.getContext(), pack));
			}
		});

		// The container is switched on !pack.isAdded(), so its state differs from pack to pack.
		UIUtil.switchVisibility(buttonContainer, !pack.isAdded());

		grid.setAdapter(new BindableAdapter<Sticker> (container.getContext()) {

			@Override
			public Sticker getItem(int position) {
				// Stickers are read from the pack's array on each call, not copied.
				return pack.getStickers()[position];
			}

			@Override
			public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				return new ListStickerItem(container.getContext());
			}

			@Override
			public void bindView(Sticker item, int position, View view) {
				final ListStickerItem list = ((ListStickerItem) view);
				list.bind(item);
				// A fresh click listener is set on every bind, and it reads the sticker back from
				// the tapped view, so a recycled cell reports the sticker it was last bound to.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onStickerSelected(((ListStickerItem) v).getBoundSticker());
					}
				});
			}

			@Override
			public int getCount() {
				return pack.getStickers().length;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		});

		// The page is added to the pager with wrap-content width and height.
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return page;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void addAll(final ArrayList<Pack> categories) {
		// Appends rather than replaces, so passing the same packs twice shows each of them twice.
		for (Pack pack: categories) {
			mList.add(pack);
		}
		notifyDataSetChanged();
	}
}
