/*
 * Inflates a badge layout with a RoundImageView and a text label into this LinearLayout, then
 * gives the image a fixed border once. setTextSize forwards to the label.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.uicommon.R;

public class FamilyBadgeView extends LinearLayout {

    public Context context;

    public RoundImageView badgeImage;

    public TextView badgeText;

    public FamilyBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FamilyBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_family_badge,this);
        badgeImage = (RoundImageView) findViewById(R.id.img_family);
        // Border width 1 and a hex colour, applied once at inflation and not exposed for change.
        badgeImage.setBorder(1, Color.parseColor("#FFD59E"));
        badgeText = (TextView) findViewById(R.id.txt_family);
    }

    public void setTextSize(float size) {
        // TextView.setTextSize(float) takes scaled pixels (sp).
        badgeText.setTextSize(size);
    }
}
