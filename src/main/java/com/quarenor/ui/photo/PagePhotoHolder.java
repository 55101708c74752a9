package com.quarenor.ui.photo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.Image;

/**
 * One photo page of the photo pager; a tap posts a CLICK with the photo, which the profile screens
 * answer by opening the photo box.
 */
public class PagePhotoHolder extends FrameLayout {

	private final ImageView mImage;
	private Photo mPhoto;

	public PagePhotoHolder(Context context) {
		super(context);
		mImage = new ImageView(context);
		addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bus.COMPONENT.post(new ComponentEvent(PagePhotoHolder.class, ComponentEvent.Action.CLICK, mPhoto));
			}
		});
	}

	/** A zoomable page (the photo box) shows the whole photo; otherwise it fills the page. */
	public void bind(Photo photo, boolean zoomable) {
		mPhoto = photo;
		mImage.setScaleType(zoomable ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
		Image.set(mImage, photo);
	}

	public Photo getPhoto() {
		return mPhoto;
	}
}
