/*
 * Shows one dot per page of a RecyclerViewBanner and widens the current page's dot into a pill.
 * setBannerView and onAttachedToWindow register an AdapterDataObserver so each onChanged calls
 * updateDots, which runs createDots and then updateCurrentDot; onDetachedFromWindow removes the
 * observer and the dots. Size, spacing, radius and color are read only in createDots, so their
 * setters take effect on the next rebuild.
 */
package com.app.live.Fragment.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DotsIndicator extends LinearLayout {
    public List<ImageView> dots;
    public Context context;
    public int position;
    public float dotSize;
    public float dotSpace;
    public float dotRadius;
    public RecyclerViewBanner bannerView;
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Width multiplier for the active dot: with the default 4dp dotSize and 2.5 it becomes 10dp
     * wide while staying 4dp high.
     */
    public float activeScale;
    public int dotColor;

    public DotsIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DotsIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public DotsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void setUpCircleColors(int color) {
        if (dots != null) {
            for (ImageView imageView : dots) {
                GradientDrawable gradientDrawable1 = (GradientDrawable) imageView.getBackground();
                gradientDrawable1.setColor(color);
            }
        }
    }

    public final void createDots(int count) {
        dots.clear();
        removeAllViews();
        FrameLayout.LayoutParams layoutParams;
        for (int i = 0; i < count; i++) {
            View dotlayout = LayoutInflater.from(getContext()).inflate(R.layout.dot_layout, this, false);
            ImageView imageView = dotlayout.findViewById(R.id.dot);
            layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = layoutParams.height = (int) dotSize;
            // Margins sit on both sides, so neighbouring dots are 2 * dotSpace apart, 6dp with the
            // defaults.
            layoutParams.setMargins((int) dotSpace, 0, (int) dotSpace, 0);

            GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground();
            // A radius of half the dot size (2dp for 4dp) turns the square into a circle, and the
            // widened active dot into a pill.
            gradientDrawable.setCornerRadius(dotRadius);
            gradientDrawable.setColor(dotColor);

            dots.add(imageView);
            addView(dotlayout);
        }
    }


    public void init() {
        dots = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
        dotSize = DensityUtil.dp2px(4.0F);
        dotSpace = DensityUtil.dp2px(3.0F);
        dotRadius = dotSize / 2;
        dotColor = 0xFFFFFFFF;
        activeScale = 2.5f;
        setUpCircleColors(dotColor);

    }

    public void updateDots() {
        if (bannerView == null) return;
        int count = bannerView.getItemCount();
        if (bannerView != null && count > 0) {
            // A single page shows no dots at all; a count of zero leaves any existing dots
            // untouched.
            if (count == 1) {
                if (dots != null && dots.size() > 0) {
                    dots.clear();
                    removeAllViews();
                }
            } else {
                // Rebuilt from scratch, so all dots start narrow before the current one is
                // widened.
                createDots(count);
                updateCurrentDot();
            }
        }
    }

    public void updateCurrentDot() {
        if (bannerView != null && bannerView.getItemCount() > 0) {
            if (position < dots.size()) {
                View dot = dots.get(position);
                if (dot != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dot.getLayoutParams();
                    layoutParams.width = (int) dotSize;
                    dot.setLayoutParams(layoutParams);
                }
            }
            position = bannerView.getCurrentPosition();
            if (position >= dots.size()) {
                // Clamps to the last dot, e.g. a current position of 7 with 5 dots widens dot 4.
                position = dots.size() - 1;
            }

            View dot = dots.get(position);
            if (dot != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dot.getLayoutParams();
                layoutParams.width = (int) (dotSize * activeScale);
                dot.setLayoutParams(layoutParams);
            }
        }
    }

    public final void setDotWidth(ImageView imageView, int width) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    public final void registerAdapterObserver() {
        // Dropping any earlier observer first keeps at most one attached, so one change does not
        // rebuild the dots twice.
        unregisterAdapterObserver();
        if (bannerView != null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateDots();
                }
            };
            // Expects the banner's RecyclerView to already have an adapter; only onChanged is
            // handled, so item range notifications do not refresh the dots.
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(dataObserver);
        }
    }

    private void unregisterAdapterObserver() {
        if (dataObserver != null && bannerView != null) {
            bannerView.getRecyclerView().getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        dataObserver = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerAdapterObserver();
        updateDots();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering lets the adapter drop its observer once the view is detached;
        // onAttachedToWindow registers it again and rebuilds the dots.
        unregisterAdapterObserver();
        if (dots != null) {
            dots.clear();
            removeAllViews();
        }
    }

    public void setBannerView(RecyclerViewBanner bannerView) {
        // The observer is removed before the field changes, because unregisterAdapterObserver
        // finds the adapter through bannerView.
        unregisterAdapterObserver();
        this.bannerView = bannerView;
        registerAdapterObserver();
        updateDots();
    }

    public void setColor(int color) {
        // Only stored, so dots already shown keep their color until createDots runs again.
        dotColor = color;
    }

    public void setPosition(int position) {
        if (dots != null && dots.size() > 0) {
            // A target beyond the current dots while the banner has more items means the dots are
            // stale, so they are rebuilt and the stored index resynced, clamped to the last dot.
            if (position >= dots.size() && bannerView.getItemCount() > dots.size()) {
                updateDots();
                this.position = Math.min(bannerView.getCurrentPosition(), dots.size() - 1);
            }
            if (position >= dots.size()) return;
            // Moving forward shrinks the old dot here, and the next test catches any other change:
            // with 5 dots, going from 3 to 0 skips this, shrinks dot 3 below and stores 0.
            if (position != this.position && this.position < position) {
                setDotWidth(dots.get(this.position), (int) dotSize);
                this.position = position;
            }
            if (Math.abs(this.position - position) >= 1) {
                setDotWidth(dots.get(this.position), (int) dotSize);
                this.position = position;
            }
            // dotSize + (activeScale - 1) * dotSize equals dotSize * activeScale, the same 10dp
            // width updateCurrentDot uses.
            setDotWidth(dots.get(this.position), (int) (dotSize + (activeScale - 1) * dotSize));
        }
    }

    public void setRadius(int radius) {
        this.dotRadius = radius;
    }

    public void setSpace(int space) {
        this.dotSpace = space;
    }
}
