/*
 * Lets the current page and pages to its left scroll normally, while each page to its right is
 * shifted back by its own scroll offset so it stays at the current page's spot. Only pages at or
 * left of centre take clicks and may fade. All tuning comes from the shared PageState, which must
 * be set before any page is transformed.
 */
package com.app.widget.gamebanner;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.view.ViewAlphaListener;

import java.util.Set;

/**
 * 卡片滑动一页的PageTransformer
 */
public class CardPageTransformer implements ViewPager.PageTransformer {
    public static class PageState{
        public float alpha;
        public float alphaLimit;
        public Set<Integer> typeIds;
        public ViewAlphaListener callback;
    }

    public PageState state;

    public final void slidePage(View view, float position) {
        // 水平平移
        view.setTranslationX(-view.getWidth() * position);
        // 垂直平移
        view.setTranslationY(.0f);
    }

    public final void applyCardEffect(View view, float position){
        if (position <= 0) {
            view.setTranslationX(0);
            if (!state.typeIds.contains(99) && state.typeIds.contains(97)) {
                // Fading applies only when type 97 is present and 99 is not: alpha 1 at position
                // -0.4 gives 0.6, raised to alphaLimit if lower.
                float alpha = state.alpha - state.alpha * Math.abs(position);
                if (alpha < state.alphaLimit) {
                    alpha = state.alphaLimit;
                }
                view.setAlpha(alpha);
            }
            if (state.callback != null) {
                state.callback.onAlphaChanged(view, position);
            }
            view.setClickable(true);
        } else {
            slidePage(view, position);
            view.setClickable(false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        applyCardEffect(view, position);
    }
}
