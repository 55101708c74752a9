/*
 * Draws a horizontal row of rounded dots, one per item of a RecyclerViewBanner, with the selected
 * dot stretched to selectedScale times its width. updateDots rebuilds the row whenever the view is
 * attached or given a banner, and a DotsDataObserver built around this view is registered on the
 * banner's adapter. setPosition moves the highlight, while the position field remembers which dot
 * is currently widened so it can be shrunk back.
 */
package com.cmcm.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.kit.feature.banner.DotsDataObserver;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class DotsIndicator extends LinearLayout {

    public RecyclerViewBanner mRecyclerView;
    public List<ImageView> dots;
    public float dotSize;
    public float dotSpace;
    public float cornerRadius;
    public int dotColor;
    public float selectedScale;
    public Context context;
    public int position;
    private DotsDataObserver mDataObserver;

    public DotsIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Sizes are in pixels: 4dp dots, 3dp margins on each side, and a corner radius of half the dot
     * size so each dot is round before it is widened.
     */
    public void init() {
        dots = new ArrayList<>();
        setOrientation(HORIZONTAL);
        dotSize = DimenUtils.dp2px(4);
        dotSpace = DimenUtils.dp2px(3);
        cornerRadius = dotSize / 2;
        dotColor = Color.WHITE;
        selectedScale = 2.5f;
        setUpCircleColors(Color.WHITE);
    }

    /**
     * Attaching registers the adapter observer and rebuilds the dots, so the row matches the
     * adapter again after a detach cleared it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerDataObserver();
        updateDots();
    }

    /**
     * Detaching unregisters the observer and drops every dot view; onAttachedToWindow rebuilds
     * them.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterDataObserver();
        if(dots != null) {
            dots.clear();
            removeAllViews();
        }
    }

    /**
     * The old banner's adapter is unregistered before the field is replaced, so only the new
     * banner's adapter holds the observer.
     */
    public void setBannerView(RecyclerViewBanner recyclerView) {
        unregisterDataObserver();
        mRecyclerView = recyclerView;
        registerDataObserver();
        updateDots();
    }

    private void setUpCircleColors(int color) {
        if(dots != null) {
            for (ImageView dot : dots) {
                ((GradientDrawable) dot.getBackground()).setColor(color);
            }
        }
    }

    /**
     * setColor, setRadius and setSpace only store values; existing dots keep their look until
     * createDots runs again.
     */
    public void setColor(int color) {
        dotColor = color;
    }

    public void setRadius(int radius) {
        cornerRadius = radius;
    }

    public void setSpace(int space) {
        dotSpace = space;
    }

    /**
     * Discards all current dots and inflates count new ones; each dot must have a GradientDrawable
     * background and FrameLayout params, which are edited in place before the view is added.
     */
    public final void createDots(int count) {
        dots.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dotView = LayoutInflater.from(getContext()).inflate(R.layout.dot_layout, this, false);
            ImageView dot = dotView.findViewById(R.id.dot);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dot.getLayoutParams();
            params.width = (int) dotSize;
            params.height = (int) dotSize;
            params.setMargins((int) dotSpace, 0, (int) dotSpace, 0);
            ((GradientDrawable) dot.getBackground()).setCornerRadius(cornerRadius);
            ((GradientDrawable) dot.getBackground()).setColor(dotColor);
            dots.add(dot);
            addView(dotView);
        }
    }

    public final void setDotWidth(ImageView dot, int width) {
        ViewGroup.LayoutParams params = dot.getLayoutParams();
        params.width = width;
        dot.setLayoutParams(params);
    }

    /**
     * Needs a banner once position reaches past the last dot: the row is then rebuilt if the
     * adapter has more items than dots, and the stored position is clamped to the last dot. Moving
     * either way shrinks the old dot to dotSize and widens the new one to 2.5 times dotSize; from
     * dot 1 to dot 3, dot 1 shrinks and dot 3 widens, and an unchanged position just re-widens its
     * dot.
     */
    public void setPosition(int position) {
        if(dots != null && dots.size() > 0) {
            if(position >= dots.size() && mRecyclerView.getItemCount() > dots.size()) {
                updateDots();
                this.position = Math.min(mRecyclerView.getCurrentPosition(), dots.size() - 1);
            }
            if(position >= dots.size()) {
                return;
            }
            if(position != this.position && this.position < position) {
                ImageView dot = dots.get(this.position);
                setDotWidth(dot, (int) dotSize);
                this.position = position;
            }
            if(Math.abs(this.position - position) >= 1) {
                ImageView dot = dots.get(this.position);
                setDotWidth(dot, (int) dotSize);
                this.position = position;
            }

            ImageView dot = dots.get(this.position);
            setDotWidth(dot, (int) (dotSize + dotSize * (selectedScale - 1)));
        }
    }

    /**
     * Nothing happens without a banner or with no items; a single item removes all dots, and two
     * or more rebuild the row and mark the current item.
     */
    public void updateDots() {
        if(mRecyclerView == null) {
            return;
        }
        int count = mRecyclerView.getItemCount();
        if(mRecyclerView == null || count <= 0) {
            return;
        } else if (count == 1) {
            if(dots != null && dots.size() > 0) {
                dots.clear();
                removeAllViews();
            }
            return;
        }
        createDots(count);
        updateSelectedDot();
    }

    /**
     * Shrinks the dot at the stored position, then takes the banner's current position clamped to
     * the last dot and widens that dot to dotSize times selectedScale, which is 10dp with the
     * defaults. Past the guard it needs at least one dot.
     */
    public void updateSelectedDot() {
        if(mRecyclerView == null || mRecyclerView.getItemCount() <= 0) {
            return;
        }
        if(position < dots.size()) {
            View dot = dots.get(position);
            if(dot != null) {
                ViewGroup.LayoutParams params = dot.getLayoutParams();
                ((FrameLayout.LayoutParams)params).width = (int) dotSize;
                dot.setLayoutParams(params);
            }
        }
        position = mRecyclerView.getCurrentPosition();
        if(position >= dots.size()) {
            position = dots.size() - 1;
        }
        View dot = dots.get(position);
        if(dot != null) {
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            ((FrameLayout.LayoutParams)params).width = (int) (dotSize * selectedScale);
            dot.setLayoutParams(params);
        }
    }

    /**
     * The recycler view must already have an adapter. Each call replaces the previous observer.
     */
    public final void registerDataObserver() {
        unregisterDataObserver();
        if(mRecyclerView != null) {
            mDataObserver = new DotsDataObserver(this);
            mRecyclerView.getRecyclerView().getAdapter().registerAdapterDataObserver(mDataObserver);
        }
    }

    /**
     * The field is cleared even without a banner, so the next register starts with no observer
     * held.
     */
    private void unregisterDataObserver() {
        if(mDataObserver != null && mRecyclerView != null) {
            mRecyclerView.getRecyclerView().getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        mDataObserver = null;
    }

}
