/*
 * Feeds a ViewPager with one page per entry of mPages, where an entry is either a Photo, shown in
 * a PagePhotoHolder, or one of the Integer codes ASK_FOR_PHOTO, ASK_FOR_PRIVATE and
 * ADD_PROFILE_PHOTO, shown as a prompt page bound to mUser. Until setupAll runs, the pages hold
 * just ASK_FOR_PHOTO and mUser is null. setupAll rebuilds the photos from the user's profile,
 * public and private lists in that order, copies them into mPages, lets addPages insert prompt
 * codes, and then notifies the pager.
 */
package com.quarenor.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.User;
import com.quarenor.ui.photo.PageAddProfilePhoto;
import com.quarenor.ui.photo.PageAskForPhoto;
import com.quarenor.ui.photo.PageAskForPrivateAccess;
import com.quarenor.ui.photo.PagePhotoHolder;

import java.util.ArrayList;

public class PhotoViewerAdapter extends PagerAdapter {
	public static final int ASK_FOR_PHOTO = 1;
	public static final int ASK_FOR_PRIVATE = 2;
	public static final int ADD_PROFILE_PHOTO = 3;

	private ArrayList<Object> mPages;

	private final boolean zoomable;
	private ArrayList<Photo> mPhotos;
	private User mUser;

	/**
	 * Chooses which prompt pages addPages inserts: the add-profile-photo page for the viewer's own
	 * profile, and the ask pages for anyone else.
	 */
	private final boolean isMyself;

	private View mCurrentView;

	public PhotoViewerAdapter(boolean isMyself, boolean isZoomed) {
		this.isMyself = isMyself;
		this.zoomable = isZoomed;
		mPhotos = new ArrayList<Photo>();
		mPages = new ArrayList<Object>();
		mPages.add(ASK_FOR_PHOTO);
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ViewGroup view = null;
		// With no pages, null is returned and nothing is added to the container.
		if (mPages.isEmpty()) {
			return view;
		}
		final Object o = mPages.get(position);
		// Integer entries are prompt codes, and each prompt view is bound to mUser.
		if (o instanceof Integer) {
			switch ((Integer)o) {
				case ASK_FOR_PHOTO:
					final PageAskForPhoto ask = new PageAskForPhoto(container.getContext());
					ask.bind(mUser);
					view = ask;
					container.addView(ask);
					break;
				case ASK_FOR_PRIVATE:
					final PageAskForPrivateAccess access = new PageAskForPrivateAccess(container.getContext());
					access.bind(mUser);
					view = access;
					container.addView(access);
					break;
				case ADD_PROFILE_PHOTO:
					final PageAddProfilePhoto addPP = new PageAddProfilePhoto(container.getContext());
					addPP.bind(mUser);
					view = addPP;
					container.addView(addPP);
					break;
				default:
					view = new PagePhotoHolder(container.getContext());
					((PagePhotoHolder) view).bind((Photo) o, zoomable);
					container.addView(view);
			}
		} else {
			view = new PagePhotoHolder(container.getContext());
			((PagePhotoHolder) view).bind((Photo) o, zoomable);
			container.addView(view);
		}

		return view;
	}

	public void setupAll(final User user) {
		mUser = user;
		mPhotos = new ArrayList<Photo>();
		// Without photo data, mPhotos stays empty, so the page list starts empty before addPages
		// runs.
		if (user.getPhotos() != null) {
			mPhotos.addAll(user.getPhotos().getPhotosProfile());
			mPhotos.addAll(user.getPhotos().getPhotosPublic());
			mPhotos.addAll(user.getPhotos().getPhotosPrivate());
		}
		// The pages start as a copy of the photos, so inserting prompt codes leaves mPhotos
		// unchanged.
		mPages = new ArrayList<Object>(mPhotos);
		addPages();
		notifyDataSetChanged();
	}

	private void addPages() {
		// The total count comes from the user's photo data and may exceed the photos actually
		// listed; it is 0 when there is no photo data.
		final int totalCount = mUser.getPhotos() != null ? mUser.getPhotos().getPhotoCountTotal() : 0;
		if (isMyself) {
			// With no profile photos, the add page goes first, e.g. [pub1, priv1] becomes
			// [ADD_PROFILE_PHOTO, pub1, priv1].
			if (mUser.getPhotos() == null || mUser.getPhotos().getPhotosProfile().size() == 0) {
				mPages.add(0, ADD_PROFILE_PHOTO);
			}
		} else {
			if (mPages.size() == 0) {
				mPages.add(ASK_FOR_PHOTO);
			}
			// The ASK_FOR_PHOTO page added just above counts here too. For example, 3 listed
			// photos against a total of 5 gives 4 pages, the last being ASK_FOR_PRIVATE.
			if (mPages.size() < totalCount) {
				mPages.add(ASK_FOR_PRIVATE);
			}
		}
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	/**
	 * Matches photos by id, skipping Integer pages, and returns -2, the PagerAdapter POSITION_NONE
	 * value, when none match.
	 */
	public int getItemPosition(final Photo object) {
		final int POSITION_NONE = -2;

		for (int idx=0; idx<mPages.size(); idx++) {
			Object page = mPages.get(idx);
			if (page instanceof Photo) {
				if (object.getId().equals(((Photo) page).getId())) {
					return idx;
				}
			}
		}
		return POSITION_NONE;
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		mCurrentView = (View)object;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return view == object;
	}

	public Object getItem(final int position) {
		return mPages.get(position);
	}

	public ArrayList<Object> getPages() {
		// Returns the adapter's own list, so callers act on the live pages.
		return mPages;
	}
}
