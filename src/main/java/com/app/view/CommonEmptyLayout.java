/*
 * Inflates an empty-state layout with an icon and a message into this FrameLayout. The view starts
 * GONE, so callers set the picture (by tag or resource) and the text, then make it visible
 * themselves. Each setter does nothing when its child view was not found in the inflated layout.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

/**
 * 公共的空布局
 */
public class CommonEmptyLayout extends FrameLayout {
    private TextView mEmptyTv;
    private ServerFrescoImage mEmptyImg;

    public CommonEmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. The layout is inflated with this view as root, so its children
     * attach directly. Visibility is then forced to GONE whatever the XML said.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_common_empty, this);
        mEmptyImg = findViewById(R.id.empty_icon);
        mEmptyTv = findViewById(R.id.empty_txt);
        setVisibility(GONE);
    }

    public void displayImageByTag(String tag) {
        if (mEmptyImg != null) {
            mEmptyImg.displayImageByTag(tag);
        }
    }

    public void setImageResource(int resId) {
        if (mEmptyImg != null) {
            mEmptyImg.setImageResource(resId);
        }
    }

    public void setText(String txt) {
        if (mEmptyTv != null) {
            mEmptyTv.setText(txt);
        }
    }

    /**
     * The int overload treats its argument as a string resource id, not as a number to display.
     */
    public void setText(int resId) {
        if (mEmptyTv != null) {
            mEmptyTv.setText(resId);
        }
    }
}
