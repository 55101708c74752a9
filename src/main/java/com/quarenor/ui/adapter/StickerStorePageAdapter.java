/*
 * Drives a two-page pager of sticker packs: page 0 lists all packs and page 1 only the packs
 * marked as added. Each page is a ListView with its own inline adapter reading these shared lists.
 * Each page created registers an observer on this pager adapter, so the notifyDataSetChanged in
 * addAll also refreshes every list built so far.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.model.data.Pack;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.stickers.ListPackItem;

import java.util.ArrayList;

public class StickerStorePageAdapter extends PagerAdapter {

	private ArrayList<Pack> mListAll = new ArrayList<Pack>();
	private ArrayList<Pack> mListMine = new ArrayList<Pack>();

	@Override
	public int getCount() {
		// The page count is fixed at two, whatever the data holds.
		return 2;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ListView listView = (ListView) inflater.inflate(R.layout.view_listview, null);
		// Any position other than 0 shows the added packs.
		final ArrayList<Pack> data = position == 0 ? mListAll : mListMine;
		final BindableAdapter<Pack> adapter = new BindableAdapter<Pack>(container.getContext()) {

			@Override
			public Pack getItem(int position) {
				return data.get(position);
			}

			@Override
			public View newView(LayoutInflater inflater, int position,
					ViewGroup container) {
				return new ListPackItem(container.getContext());
			}

			@Override
			public void bindView(Pack item, int position, View view) {
				((ListPackItem) view).bind(item);
			}

			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		};

		listView.setAdapter(adapter);
		// Forwards pager-level change notices to this page's list adapter.
		registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				adapter.notifyDataSetChanged();
			}
		});

		container.addView(listView);
		return listView;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void addAll(final ArrayList<Pack> packs) {
		// Both lists are rebuilt from scratch, so a second call replaces the data rather than
		// adding to it; an added pack appears in both lists.
		mListAll.clear();
		mListMine.clear();
		for (Pack pack: packs) {
			mListAll.add(pack);
			if (pack.isAdded()) {
				mListMine.add(pack);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions other than 0 and 1 fall back to the position number as the title.
		String string = "" + position;
		switch (position) {
		case 0:
			string = Sentence.get(R.string.stickers_store_all);
			break;

		case 1:
			string = Sentence.get(R.string.stickers_store_yours);
			break;
		}

		return string;
	}
}
