/*
 * A PagerAdapter that forwards each overridden callback to a wrapped adapter, passing positions
 * and objects through unchanged. The only added behaviour is in finishUpdate, where exceptions are
 * caught and logged instead of propagated. Observer registration and notifyDataSetChanged also go
 * to the inner adapter, so the pager ends up observing the inner adapter directly.
 */
package com.app.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralviria.recordlib.service.util.LogHelper;

public class RtlPagerAdapterWrapper  extends PagerAdapter {

	private static final String TAG = "RtlPagerAdapterWrapper";
	/**
	 * Receives every forwarded call; getInnerAdapter exposes it so callers can reach it.
	 */
	@NonNull
	private final PagerAdapter adapter;

	public RtlPagerAdapterWrapper(@NonNull final PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@NonNull
	public PagerAdapter getInnerAdapter() {
		return adapter;
	}

	@Override public void startUpdate(final ViewGroup container) { adapter.startUpdate(container); }

	@Override public Object instantiateItem(final ViewGroup container, final int position) {
		return adapter.instantiateItem(container, position);
	}

	@Override public void destroyItem(final ViewGroup container, final int position, final Object object) {
		adapter.destroyItem(container, position, object);
	}

	@Override public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		adapter.setPrimaryItem(container, position, object);
	}

	@Override public void finishUpdate(final ViewGroup container) {
		// An exception from the inner adapter's finishUpdate is printed and logged with the
		// container, and the pager carries on.
		try {
			adapter.finishUpdate(container);
		}catch(Exception e){
			e.printStackTrace();
			LogHelper.d(TAG,"finishUpdate container = "+container+", Exception = "+e);
		}
	}

	@Override public int getCount() { return adapter.getCount(); }

	@Override public boolean isViewFromObject(final View view, final Object object) { return adapter.isViewFromObject(view, object); }

	@Override public Parcelable saveState() { return adapter.saveState(); }

	@Override public void restoreState(final Parcelable parcelable, final ClassLoader cls) { adapter.restoreState(parcelable, cls); }

	/**
	 * Registering on the inner adapter means the inner adapter's own notifyDataSetChanged reaches
	 * the pager.
	 */
	@Override public void registerDataSetObserver(final DataSetObserver observer) { adapter.registerDataSetObserver(observer); }

	@Override public void unregisterDataSetObserver(final DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }

	/**
	 * Forwarded, so the notification goes out to observers registered on the inner adapter.
	 */
	@Override public void notifyDataSetChanged() { adapter.notifyDataSetChanged(); }

	/**
	 * POSITION_UNCHANGED or POSITION_NONE results come straight from the inner adapter, with no
	 * translation.
	 */
	@Override public int getItemPosition(final Object object) {
		return adapter.getItemPosition(object);
	}

	@Override public CharSequence getPageTitle(final int position) { return adapter.getPageTitle(position); }

	@Override public float getPageWidth(final int position) { return adapter.getPageWidth(position); }
}
