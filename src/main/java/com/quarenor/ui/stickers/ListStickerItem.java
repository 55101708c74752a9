/*
 * Shows a sticker image in a fixed-size square cell and keeps the bound sticker so callers can
 * read it back.
 */
package com.quarenor.ui.stickers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quarenor.model.data.Sticker;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.UIUtil;

public class ListStickerItem extends ImageView
{
	private Sticker mBoundSticker;

	public ListStickerItem(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width and height specs from the parent are both replaced by one EXACTLY spec, so the
		// cell always measures as a square of 96 dp converted to pixels, whatever size the grid
		// offers.
		int fixedSize = (int) UIUtil.getDipToPixel(getContext(), 96);
		int measureSpec = View.MeasureSpec.makeMeasureSpec(fixedSize, View.MeasureSpec.EXACTLY);

		super.onMeasure(measureSpec, measureSpec);
	}

	public void bind(Sticker sticker)
	{
		mBoundSticker = sticker;
		Image.set(this, sticker.getImage());
	}

	public Sticker getBoundSticker()
	{
		return mBoundSticker;
	}
}
