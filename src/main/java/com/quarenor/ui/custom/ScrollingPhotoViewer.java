package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.model.data.User;
import com.quarenor.ui.adapter.PhotoViewerAdapter;

import java.util.ArrayList;

/** Handles scrolling photo changements to show multiple photos **/
public class ScrollingPhotoViewer extends HorizontalScrollView {

	private LinearLayout mPhotoFrame;
	private PhotoViewerAdapter mPhotoAdapter;
	private int mTotalPhotoCount = 0;
	private PhotoViewerSettings mSettings = new PhotoViewerSettings(PhotoViewerSettings.Mode.OTHER, false, true);
	
	public ScrollingPhotoViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	public ScrollingPhotoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public ScrollingPhotoViewer(Context context) {
		super(context);
		setup();
	}
	
	// Setup the scrollview with all necessary resources
	private void setup() {
		mPhotoAdapter = new PhotoViewerAdapter(false, false);
		mPhotoFrame = new LinearLayout(getContext());
		mPhotoFrame.setOrientation(LinearLayout.HORIZONTAL);
		// The frame wraps its content horizontally so it can grow wider than this view, which is
		// what makes it scroll; its height follows the parent.
		LinearLayout.LayoutParams photoFrameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mPhotoFrame.setOrientation(LinearLayout.HORIZONTAL);
		mPhotoFrame.setLayoutParams(photoFrameLayoutParams);
		// A HorizontalScrollView holds only one direct child, so every photo page goes into
		// mPhotoFrame, never into this view.
		addView(mPhotoFrame);
	}
	
	/** Full update of the ScrollingPhotoViewer adding all photos **/
	public void updateUI(User owner) {
		// Scroll to the beginning
		scrollTo(0, 0);
		// The old pages are removed before the adapter attaches new ones; otherwise pages from the
		// previous update would stay next to the new ones.
		mPhotoFrame.removeAllViews();
		// Let the adapter build the pages and attach them to the frame
		mPhotoAdapter.setupAll(owner);
		// D's adapter is a pager's: each page it instantiates goes into the frame; NOPAGES keeps
		// the photos only (no ask/add pages).
		for (int i = 0; i < mPhotoAdapter.getCount(); i++) {
			if (mSettings.getMode() != PhotoViewerSettings.Mode.NOPAGES || mPhotoAdapter.getItem(i) instanceof Photo) {
				mPhotoAdapter.instantiateItem(mPhotoFrame, i);
			}
		}
	}
	
	/**
	 * Returns the adapter's pages, while getScrollingChildCount counts the views attached to the
	 * frame.
	 */
	public ArrayList<Object> getPhotos() {
		return mPhotoAdapter.getPages();
	}
	
	public int getScrollingChildCount() {
		return mPhotoFrame.getChildCount();
	}
	
	public View getScrollingChildAt(int index) {
		return mPhotoFrame.getChildAt(index);
	}
	
	public void setSettings(PhotoViewerSettings settings) {
		mSettings = settings;
		mPhotoAdapter = new PhotoViewerAdapter(settings.getMode() == PhotoViewerSettings.Mode.MYSELF, settings.isZoomable());
	}
	
}
