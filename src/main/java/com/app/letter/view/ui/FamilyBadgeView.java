/*
 * Compound view that inflates a badge layout and shows an icon, a title text and a text
 * background, all chosen from KingdomConfig for the current level.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;

import app.kingdom.config.KingdomConfig;

public class FamilyBadgeView extends FrameLayout {
    public LowMemImageView badgeImage;
    public TextView levelText;
    public Context context;
    public int level = 0;

    public FamilyBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_badge_family, this);
        badgeImage = findViewById(R.id.img_badge);
        levelText = findViewById(R.id.txt_badge);
    }

    /**
     * Reads all three resources from the stored level. The constructor never calls it, so the
     * layout's own defaults show until setLevel runs.
     */
    public final void updateBadge() {
        levelText.setBackgroundResource(KingdomConfig.getBackgroundRes(level));
        levelText.setText(KingdomConfig.getTitleRes(level));
        badgeImage.setImageResource(KingdomConfig.getIconRes(level));
    }

    public void setLevel(int level) {
        // Stored before refreshing, because updateBadge reads the field.
        this.level = level;
        updateBadge();
    }
}
