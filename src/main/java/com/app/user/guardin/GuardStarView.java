/*
 * Draws a guard star frame over a round avatar. initView inflates the layout and caches both child
 * views, which the other methods then change. updateAvatar sizes the avatar square, shows it, and
 * picks either a fixed stealth icon or an image loaded from the given url.
 */
package com.app.user.guardin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class GuardStarView extends FrameLayout {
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
        avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        starView = (ImageView) findViewById(R.id.img_guard_star);
    }

    public void showSuperGuard() {
        starView.setImageResource(R.drawable.bg_super_guard);
    }

    public void showEmptyGuard() {
        starView.setImageResource(R.drawable.bg_super_guard_empty);
    }

    public void updateAvatar(int width, String url, int defaultImageRes, boolean isStealth) {
        starView.setImageResource(R.drawable.bg_super_guard);
        // The cast needs the avatar's layout params to be FrameLayout.LayoutParams; otherwise it
        // throws ClassCastException.
        LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
        params.width = width;
        // Height copies width so the avatar stays square; a width of 120 gives 120 by 120.
        params.height = params.width;
        avatarView.setLayoutParams(params);
        avatarView.setVisibility(VISIBLE);
        // With isStealth set, url and defaultImageRes are ignored.
        if (isStealth) {
            avatarView.setImageResource(R.drawable.ic_guard_stealth);
        } else {
            avatarView.loadImage(url, defaultImageRes);
        }
    }

    public RoundImageView avatarView;
    public ImageView starView;
}
