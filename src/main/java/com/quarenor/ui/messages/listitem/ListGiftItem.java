/*
 * Displays one gift image as an ImageView with 8dp padding on every side, measured at no more than
 * 64dp in each direction, and keeps the bound Gift so callers can ask which gift the view is
 * showing.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.widget.ImageView;

import com.quarenor.model.data.Gift;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.UIUtil;

public class ListGiftItem extends ImageView {

    private Gift mBoundGift;

    public ListGiftItem(final Context context) {
        super(context);

        final int padding = (int) UIUtil.getDipToPixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both specs are replaced with AT_MOST 64dp, ignoring the parent's specs, so the measured
        // size is capped at that value.
        final int screenSize = (int) UIUtil.getDipToPixel(getContext(), 64);
        final int widthMeasure = MeasureSpec.makeMeasureSpec(screenSize, MeasureSpec.AT_MOST);
        final int heightMeasure = MeasureSpec.makeMeasureSpec(screenSize, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasure, heightMeasure);
    }

    /**
     * The gift is stored before its image URL is loaded into this view, so getBoundGift answers
     * for the current image.
     */
    public void bind(final Gift gift) {
        mBoundGift = gift;
        Image.set(this, gift.getImageURL());
    }

    public Gift getBoundGift() {
        return mBoundGift;
    }

}
