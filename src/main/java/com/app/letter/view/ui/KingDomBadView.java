/*
 * Badge row showing a round, bordered icon and a name over a fixed background, hidden when no name
 * is given. The icon's square size comes from the king_iconsize attribute.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import app.util.DimensionUtils;

public class KingDomBadView extends LinearLayout {
    public RoundImageView iconView;
    public TextView nameView;
    public int iconSize;

    public KingDomBadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KingDomBadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KingDomBadView);
        // Read before initView, which sizes the icon from this value; the default of 16 is
        // converted as dp.
        iconSize = typedArray.getInt(R.styleable.KingDomBadView_king_iconsize, 16);
        typedArray.recycle();
        initView(context);
        setBackground(context.getResources().getDrawable(R.drawable.group_member_role_bg));
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_kingdom_badge, this);
        iconView = findViewById(R.id.img_kingdom);
        // This cast requires the inflated icon to sit directly inside a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.height = DimensionUtils.dpToPx(iconSize);
        layoutParams.width = DimensionUtils.dpToPx(iconSize);
        iconView.setBorder(1, Color.parseColor("#FFD59E"));
        nameView = findViewById(R.id.txt_kingdom);
    }

    public void bind(String name, String iconUrl) {
        // An empty or null name hides the whole badge, icon included, whatever iconUrl holds.
        if (TextUtils.isEmpty(name)) {
            setVisibility(GONE);
        } else {
            nameView.setText(name);
            iconView.displayImage(iconUrl, R.drawable.default_icon);
            setVisibility(VISIBLE);
        }
    }


    public void setTextSize(float size) {
        if (nameView != null) {
            // The size is in TextView's default unit, scaled pixels.
            nameView.setTextSize(size);
        }

    }
}
