/*
 * Builds a vertical tile in code: a fixed-size square icon centred at the top and a white caption
 * centred below it. initView runs from every constructor, so both child views exist before any
 * setter is called. The setters only change the icon resource, the caption text and the caption
 * colour.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;

public class ShareItemView extends LinearLayout {
    private ImageView mShareIcon;
    private TextView mShareTitle;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        mShareIcon = new ImageView(getContext());
        // The icon is a fixed square, size_41 on each side, and CENTER_INSIDE shrinks larger
        // images to fit but never enlarges smaller ones.
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_41), getResources().getDimensionPixelSize(R.dimen.size_41));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mShareIcon.setLayoutParams(layoutParams);
        mShareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mShareTitle = new TextView(getContext());
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.size_7);
        mShareTitle.setLayoutParams(titleLayoutParams);
        mShareTitle.setTextColor(Color.WHITE);
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; passing sp here
        // would scale the size a second time.
        mShareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_12));

        // The explicit indices keep the icon first, so it always sits above the title.
        addView(mShareIcon, 0);
        addView(mShareTitle, 1);
    }

    public void setIcon(int res) {
        if (mShareIcon != null) {
            mShareIcon.setImageResource(res);
        }

    }

    /**
     * Leaves the current colour unchanged, which is white unless setTitleColor or the grey option
     * changed it.
     */
    public void setTitle(int title) {
        setTitle(title, false);
    }

    public void setTitle(int title, boolean isBlack) {
        if (mShareTitle != null) {
            mShareTitle.setText(title);
        }

        // Passing false does not restore white, so a title once turned grey stays grey until
        // setTitleColor is called.
        if (isBlack) {
            mShareTitle.setTextColor(Color.parseColor("#666666"));
        }

    }

    public void setTitleColor(int color) {
        if (mShareIcon != null) {
            mShareTitle.setTextColor(color);
        }

    }
}
