/*
 * A FrameLayout that shows a round avatar under a guard star frame, built from layout_guard_star.
 * Each constructor calls initView, which inflates the layout and looks up both image views, so
 * they are ready before updateAvatar is called.
 */
package com.cmcm.user.guardin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;

public class GuardStarView extends FrameLayout {

    public RoundImageView avatarImg;
    public ImageView guardStarImg;

    public GuardStarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuardStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuardStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.layout_guard_star, this);
        avatarImg = (RoundImageView) findViewById(R.id.img_avatar);
        guardStarImg = (ImageView) findViewById(R.id.img_guard_star);
    }

    /**
     * Sets the star drawable and resizes the avatar to a square of size pixels. The cast needs the
     * avatar's layout params to be FrameLayout params. In stealth mode a fixed stealth icon
     * replaces the image, and url and placeholderResId are ignored.
     */
    public void updateAvatar(int size, String url, int placeholderResId, boolean stealth) {
        guardStarImg.setImageResource(R.drawable.bg_super_guard);
        LayoutParams layoutParams = (LayoutParams) avatarImg.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        avatarImg.setLayoutParams(layoutParams);
        avatarImg.setVisibility(VISIBLE);
        if (stealth) {
            avatarImg.setImageResource(R.drawable.ic_guard_stealth);
        } else {
            avatarImg.loadImage(url, placeholderResId);
        }
    }

}
