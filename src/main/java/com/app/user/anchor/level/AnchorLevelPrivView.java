/*
 * A LinearLayout that inflates its own item layout, finds its icon and text, and fills them from
 * one AnchorPrivInfo through setupView.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

/**
 * @description 主播等级特权 item
 */
public class AnchorLevelPrivView extends LinearLayout {

    private LowMemImageView prerogativeIcon;
    private TextView prerogativeText;

    /**
     * Used when the view is inflated from XML, and passes on with style 0.
     */
    public AnchorLevelPrivView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorLevelPrivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_level_priv_item, this);
        bindViews();
    }

    private void bindViews() {
        prerogativeIcon = (LowMemImageView) findViewById(R.id.prerogative_icon);
        prerogativeText = (TextView) findViewById(R.id.prerogative_tv);
    }

    /**
     * Loads info.url into the icon and info.desc into the text. info must not be null.
     */
    public void setupView(AnchorLevelUpData.AnchorPrivInfo info) {
        prerogativeIcon.displayImage(info.url, 0);
        prerogativeText.setText(info.desc);
    }
}
