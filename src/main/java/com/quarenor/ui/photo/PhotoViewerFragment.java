package com.quarenor.ui.photo;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoStep;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.PhotoViewerAdapter;
import com.quarenor.ui.base.TwooFragment;

/**
 * Pager over a user's photos (PhotoViewerAdapter's pages). Each page change posts an UPDATE with the
 * new PhotoStep, which the profile screens and the photo box show in their info bars.
 */
public class PhotoViewerFragment extends TwooFragment {

	private ViewPager mPager;
	private PhotoViewerAdapter mAdapter;
	private boolean mZoomable;
	private User mUser;
	/** Position asked for before bind; applied once the pages are there. */
	private int mPendingPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPager = new ViewPager(inflater.getContext());
		mPager.setId(View.generateViewId());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Bus.COMPONENT.post(new ComponentEvent(PhotoViewerFragment.class, ComponentEvent.Action.UPDATE, getCurrentPhotoStep()));
			}
		});
		if (mUser != null) {
			bind(mUser);
		}
		return mPager;
	}

	public void setZoomable(boolean zoomable) {
		mZoomable = zoomable;
	}

	/** Drops the pages, so the next bind starts at the first photo (a new user). */
	public void resetPager() {
		mAdapter = null;
		mPendingPosition = 0;
		if (mPager != null) {
			mPager.setAdapter(null);
		}
	}

	public void bind(User user) {
		mUser = user;
		if (mPager == null) {
			return;
		}
		if (mAdapter == null) {
			User me = getState() != null ? getState().getCurrentUser() : null;
			boolean isMyself = me != null && me.getUserid() != null && me.getUserid().equals(user.getUserid());
			mAdapter = new PhotoViewerAdapter(isMyself, mZoomable);
			mPager.setAdapter(mAdapter);
		}
		int position = mPager.getCurrentItem();
		mAdapter.setupAll(user);
		setToPosition(mPendingPosition > 0 ? mPendingPosition : position);
	}

	public void setToPosition(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mPendingPosition = position;
			return;
		}
		mPendingPosition = 0;
		mPager.setCurrentItem(Math.max(0, Math.min(position, mAdapter.getCount() - 1)), false);
	}

	public int getCurrentViewedPosition() {
		return mPager == null ? mPendingPosition : mPager.getCurrentItem();
	}

	/** The photo on the current page, or null on a placeholder page. */
	public Photo getCurrentViewedPhoto() {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return null;
		}
		Object page = mAdapter.getItem(mPager.getCurrentItem());
		return page instanceof Photo ? (Photo) page : null;
	}

	public boolean isPhotoCurrentlyShown(Photo photo) {
		Photo current = getCurrentViewedPhoto();
		return photo != null && current != null && photo.getId() != null && photo.getId().equals(current.getId());
	}

	/** Step 1-based over the pages, total the user's photo count (pages if unknown). */
	public PhotoStep getCurrentPhotoStep() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int total = mUser != null && mUser.getPhotos() != null ? mUser.getPhotos().getPhotoCountTotal() : count;
		return new PhotoStep(count == 0 ? 0 : mPager.getCurrentItem() + 1, total);
	}

	@Override
	public void registerToEventBus() {
	}

	@Override
	public void unRegisterFromEventBus() {
	}
}
