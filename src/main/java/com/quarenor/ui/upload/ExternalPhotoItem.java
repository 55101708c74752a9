/*
 * Builds a checkable photo cell for picking external photos: it inflates its layout, binds the
 * photo and overlay views, and loads an image URL into the photo. The checked flag lives only in
 * this object. The overlay is shown when the cell is checked and set to GONE, taking no layout
 * space, when it is not.
 */
package com.quarenor.ui.upload;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.helper.Image;

public class ExternalPhotoItem extends LinearLayout implements Checkable
{
	@Bind(R.id.imagebutton)
	public ImageView mPhoto;

	@Bind(R.id.selector)
	public ViewGroup mSelector;

	public ExternalPhotoItem(Context context)
	{
		super(context);
		inflate(context, R.layout.item_list_change_photo, this);
		ButterKnife.bind(this);
	}

	public void setImage(String imageURL)
	{
		Image.set(mPhoto, imageURL);
	}

	private boolean isChecked;

	/**
	 * Called after every change to isChecked, so the overlay always matches the flag.
	 */
	private void setSelector()
	{
		mSelector.setVisibility(isChecked ? VISIBLE : GONE);
	}

	@Override
	public void setChecked(boolean checked)
	{
		isChecked = checked;
		setSelector();
	}

	@Override
	public boolean isChecked()
	{
		return isChecked;
	}

	@Override
	public void toggle()
	{
		isChecked = !isChecked;
		setSelector();
	}
}
