/*
 * Shows a family level badge. Both constructors inflate the badge layout into this frame and keep
 * its image and text views, and setLevel stores a level and redraws the background, title and icon
 * from FamilyPrivilegeConfig lookups.
 */
package com.cmcm.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.chatview.R;
import com.cmcm.view.LowMemImageView;

public class FamilyBadgeView extends FrameLayout{
    public Context mContext;
    public LowMemImageView mImage;
    public TextView mText;
    public int level = 0;
    public FamilyBadgeView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    public void setLevel(int lv) {
        level = lv;
        setView();
    }

    public FamilyBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public final void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_badge_family,this);
        mImage = findViewById(R.id.img_badge);
        mText = findViewById(R.id.txt_badge);
    }

    /**
     * Levels above 5 show the level 5 assets, and the lookups expect a level of at least 1.
     */
    public final void setView() {
        mText.setBackgroundResource(FamilyPrivilegeConfig.getBgRes(level));
        mText.setText(FamilyPrivilegeConfig.getTitleRes(level));
        mImage.setImageResource(FamilyPrivilegeConfig.getIconRes(level));
    }
}
