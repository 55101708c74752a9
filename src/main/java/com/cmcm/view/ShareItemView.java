/*
 * Builds a share button in code: a vertical LinearLayout with a fixed-size icon above a white
 * caption, both centred horizontally. The children are created in the constructor, so the setters
 * only change the image, the text and its colour. The icon and title fields are public and may
 * also be used directly.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareItemView extends LinearLayout {

    public ImageView mShareIcon;
    public TextView mShareTitle;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mShareIcon = new ImageView(getContext());
        // The icon is a fixed square taken from the size_41 dimension. CENTER_INSIDE keeps larger
        // images inside it without cropping and does not enlarge smaller ones.
        LayoutParams iconParams = new LayoutParams(
                getResources().getDimensionPixelSize(com.cmcm.livesdk.R.dimen.size_41),
                getResources().getDimensionPixelSize(com.cmcm.livesdk.R.dimen.size_41));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        mShareIcon.setLayoutParams(iconParams);
        mShareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mShareTitle = new TextView(getContext());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Gap between icon and caption.
        titleParams.topMargin = getResources().getDimensionPixelSize(com.cmcm.livesdk.R.dimen.size_7);
        mShareTitle.setLayoutParams(titleParams);
        mShareTitle.setTextColor(Color.WHITE);
        // getDimension already returns pixels, so the unit is PX to avoid scaling the value a
        // second time.
        mShareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.cmcm.livesdk.R.dimen.size_12));

        // Explicit indexes keep the icon first and the caption below it in the vertical layout.
        addView(mShareIcon,0);

        addView(mShareTitle, 1);
    }

    public void setIcon(int resId) {
        if (mShareIcon != null) {
            mShareIcon.setImageResource(resId);
        }
    }
    public void setTitle(int textId) {
        setTitle(textId, false);
    }

    /**
     * changeStyle only ever switches the caption to grey. Passing false leaves whatever colour was
     * set before, which is not necessarily white.
     */
    public void setTitle(int textId, boolean changeStyle) {
        if (mShareTitle != null) {
            mShareTitle.setText(textId);
        }
        if (changeStyle) {
            mShareTitle.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void setTitleColor(int color){
        if (mShareIcon != null) {
            mShareTitle.setTextColor(color);
        }
    }
}
