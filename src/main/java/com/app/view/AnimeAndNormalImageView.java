/*
 * Custom FrameLayout that shows either a Lottie animation or a static image in one spot, hiding
 * the other. init inflates the layout into this view and caches both children; setAnimation and
 * setNormalImage then swap which child is visible. With XML attributes, the starting state is the
 * normalImage attribute or a built-in drawable.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.app.livesdk.R;

/**
 * 动画和普通图片
 *
 */
public class AnimeAndNormalImageView extends FrameLayout {
    public View rootView;
    public LottieAnimationView mAnimeView;
    public ImageView mNormalView;

    /**
     * This constructor calls init without attributes, so the layout is inflated but no default
     * image is set.
     */
    public AnimeAndNormalImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AnimeAndNormalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimeAndNormalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // With this view as root, the children are attached here and inflate returns this view
        // itself, so findViewById searches the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.anime_and_normal_layout, this);
        mAnimeView = rootView.findViewById(R.id.anime_view);
        mNormalView = rootView.findViewById(R.id.normal_view);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnimeAndNormalImageView);
            try {
                int defaultNormalImg = R.drawable.ic_new_social_normal_1555933812;
                if (typedArray.hasValue(R.styleable.AnimeAndNormalImageView_normalImage)) {
                    // If the attribute is not a resource reference, getResourceId returns the
                    // fallback 0 rather than the built-in drawable.
                    defaultNormalImg = typedArray.getResourceId(R.styleable.AnimeAndNormalImageView_normalImage, 0);
                }
                setNormalImage(defaultNormalImg);
            } finally {
                // TypedArray instances are pooled and must be recycled, even when reading throws.
                typedArray.recycle();
            }
        }
    }

    public void setAnimation(String json) {
        // A null or empty JSON string is ignored, leaving whichever child was visible before.
        if (!TextUtils.isEmpty(json) && mAnimeView != null && mNormalView != null) {
            mAnimeView.setVisibility(VISIBLE);
            mNormalView.setVisibility(GONE);
            mAnimeView.setAnimation(json);
            mAnimeView.playAnimation();
        }
    }

    public void setNormalImage(int res) {
        if (mAnimeView != null && mNormalView != null) {
            mAnimeView.setVisibility(GONE);
            // Cancelling stops a running animation so it does not keep playing while hidden.
            mAnimeView.cancelAnimation();
            mNormalView.setVisibility(VISIBLE);
            mNormalView.setImageResource(res);
        }
    }
}
