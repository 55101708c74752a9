/*
 * Draws a row of small rounded dots, one per item of a RecyclerViewBanner, and widens the dot of
 * the banner's current item. Attaching a banner, or attaching the view to a window, registers an
 * observer on the banner's adapter. Any full data change then rebuilds the dots through
 * refreshDots, which marks the selected one via updateSelected. setPosition moves the selection as
 * pages change and rebuilds first when the banner has gained items. Detaching removes the observer
 * and the dots, and the next attach creates them again.
 */
package com.app.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DotsIndicator extends LinearLayout {

    public Context context;

    public float cornerRadius;

    public int dotColor;

    public float dotsSize;

    public float dotsSpacing;

    /**
     * Dot views in display order; index i stands for banner item i.
     */
    public List<ImageView> dots;

    /**
     * Width factor of the selected dot: with the 4 dp default it becomes 10 dp wide while its
     * height stays 4 dp.
     */
    public float selectedScale;

    public RecyclerViewBanner bannerView;
    /**
     * Index of the widened dot, which is narrowed again before the selection moves.
     */
    public int currentIndex;
    private RecyclerView.AdapterDataObserver dataObserver;

    public DotsIndicator(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    public DotsIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    public DotsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDefaults();
    }

    private void setUpCircleColors(@ColorInt int selectedDotColor) {
        if (dots != null) {
            for (ImageView mDot : dots) {
                GradientDrawable gradientDrawable = (GradientDrawable) mDot.getBackground();
                gradientDrawable.setColor(selectedDotColor);
            }
        }
    }

    /*create the required number of dot views as per provided count, each dot represents an item of the banner*/
    public final void createDots(int count) {
        // Each call throws away the old dots, so the size, spacing, radius and colour read here
        // apply only to dots built from now on. The cast below needs the dot's parent in
        // dot_layout to be a FrameLayout.
        dots.clear();
        this.removeAllViews();
        View dotLayout;
        FrameLayout.LayoutParams frameParams;
        ImageView dot;
        for (int i = 0; i < count; i++) {
            dotLayout = LayoutInflater.from(getContext()).inflate(R.layout.dot_layout, this, false);
            dot = dotLayout.findViewById(R.id.dot);
            frameParams = (FrameLayout.LayoutParams) dot.getLayoutParams();
            frameParams.width = frameParams.height = (int) dotsSize;
            frameParams.setMargins((int) dotsSpacing, 0, (int) dotsSpacing, 0);
            GradientDrawable gradientDrawable = (GradientDrawable) dot.getBackground();
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(dotColor);
            dots.add(dot);
            addView(dotLayout);
        }
    }

    /*Set the default values for first-time initialization*/
    public void initDefaults() {
        dots = new ArrayList<>();
        this.setOrientation(LinearLayout.HORIZONTAL);

        // A 4 dp dot with a corner radius of half its size is a circle, and the selected dot
        // stretches it into a pill.
        dotsSize = DensityUtil.dpToPx(4);
        dotsSpacing = DensityUtil.dpToPx(3);
        cornerRadius = dotsSize / 2;
        dotColor = Color.WHITE;
        selectedScale = 2.5f;
        setUpCircleColors(Color.WHITE);
    }

    /*recreate the dots from the banner's item count; a single item shows no dots*/
    public void refreshDots() {
        if(bannerView == null)
            return;
        int count = bannerView.getItemCount();
        if (bannerView == null || count <= 0) {
            return;
        }
        // A single item shows no dots. A count of zero returns without clearing, so the old dots
        // stay.
        if (count == 1) {
            if(dots != null && dots.size() > 0) {
                dots.clear();
                this.removeAllViews();
            }
            return;
        }
        createDots(count);
        updateSelected();
    }

    /*this resets the previously selected dot and widens the dot of the banner's current position*/
    public void updateSelected() {
        if (bannerView != null && bannerView.getItemCount() > 0) {
            if(currentIndex < dots.size()) {
                ImageView prevView = dots.get(currentIndex);
                if (prevView != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) prevView.getLayoutParams();
                    params.width = (int) dotsSize;
                    prevView.setLayoutParams(params);
                }
            }
            // The banner's position is clamped to the last dot, so position 7 with five dots
            // widens dot 4.
            currentIndex = bannerView.getCurrentPosition();
            if(currentIndex >= dots.size()) {
                currentIndex = dots.size() - 1;
            }

            ImageView viewDot = dots.get(currentIndex);
            if (viewDot != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewDot.getLayoutParams();
                params.width = (int) (dotsSize * selectedScale);
                viewDot.setLayoutParams(params);
            }
        }
    }

    /*This sets the LayoutParams to dot for its preferred size*/
    public final void setDotWidth(ImageView dot, int width) {
        ViewGroup.LayoutParams params = dot.getLayoutParams();
        params.width = width;
        dot.setLayoutParams(params);
    }

    public final void registerObserver() {
        // Unregistering first keeps at most one observer on the adapter. The banner's RecyclerView
        // must already have an adapter.
        unregisterObserver();
        if (bannerView != null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshDots();
                }
            };
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(dataObserver);
        }
    }

    private void unregisterObserver() {
        if (dataObserver != null && bannerView != null) {
            bannerView.getRecyclerView().getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        dataObserver = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
        refreshDots();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObserver();
        if (dots != null) {
            dots.clear();
            this.removeAllViews();
        }
    }

    /*Attaches the banner whose items the dots represent*/
    public void   setBannerView(RecyclerViewBanner mPager) {
        // The old banner's adapter is released before the field changes, because
        // unregisterObserver finds the adapter through bannerView.
        unregisterObserver();
        bannerView = mPager;
        registerObserver();
        refreshDots();
    }

    /**
     * The style setters only store values, and existing dots change after the next rebuild.
     */
    public void setColor(int color) {
        dotColor = color;
    }

    public void setRadius(int radius) {
        cornerRadius = radius;
    }

    public void setSpace(int space) {
        this.dotsSpacing = space;
    }

    /**
     * method to set the position of selected circle at UI
     */
    public void setPosition(int currentPosition) {
        if (dots == null || dots.size() <= 0) {
            return;
        }
        // A position past the last dot while the banner now has more items means the dots are
        // stale, so they are rebuilt and the selection clamped as in updateSelected.
        if (currentPosition >= dots.size() && bannerView.getItemCount() > dots.size()) {
            refreshDots();
            this.currentIndex = Math.min(bannerView.getCurrentPosition(), dots.size() - 1);
        }

        if (currentPosition >= dots.size()) {
            return;
        }

        // A move in either direction narrows the old dot and takes the new index. After the first
        // block runs, the distance below is zero, so only one of the two blocks fires.
        if (currentPosition != currentIndex && currentIndex < currentPosition) {
            ImageView view = dots.get(currentIndex);
            setDotWidth(view, (int) dotsSize);
            currentIndex = currentPosition;
        }

        int distance = Math.abs(currentIndex - currentPosition);
        if (distance >= 1) {
            ImageView view = dots.get(currentIndex);
            setDotWidth(view, (int) dotsSize);
            currentIndex = currentPosition;
        }

        ImageView corner = dots.get(currentIndex);
        // The selected width works out to dotsSize times selectedScale, as in updateSelected.
        setDotWidth(corner, (int) (dotsSize + (dotsSize * (selectedScale - 1))));
    }
}
