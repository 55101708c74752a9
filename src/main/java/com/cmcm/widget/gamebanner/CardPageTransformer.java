/*
 * Lays out ViewPager pages as a stack of cards. Pages at or left of the current position stay in
 * place, can fade, are passed to an optional listener and stay clickable. Pages to the right are
 * moved back over the current page and made unclickable. Left-side pages read the shared settings
 * without a null check, so settings must be assigned before the pager transforms such a page.
 */
package com.cmcm.widget.gamebanner;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Set;
import java.util.TreeSet;

public class CardPageTransformer implements ViewPager.PageTransformer {

    /**
     * Options read on every left-side transform: alpha base, animation type flags and listener.
     */
    public Build settings;

    public static class Build {
        /**
         * Starting alpha; a page fades from this value as its position moves away from zero.
         */
        public float mAlpha = 1;
        public Set<Integer> mAnimationType = new TreeSet<>();
        public int visibleCount = 5;
        public float minScale = 0.75f;
        public OnPageTransformerListener listener;

        public Build() {
        }
    }

    public static class PageTransformerConfig {
        public @interface AnimationType {
        }
    }

    public final void applyTranslation(View view, float position) {
        // Cancels the pager's own side-by-side offset, so the page sits over the current one. For
        // example, width 1080 and position 0.5 give translationX -540, which undoes the half-page
        // shift.
        view.setTranslationX(-view.getWidth() * position);
        view.setTranslationY(0);
    }

    public final void applyCardEffect(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0);

            // Fading applies only when the type set lacks 99 and holds 97; otherwise alpha is left
            // untouched.
            if (!settings.mAnimationType.contains(99)) {
                if (settings.mAnimationType.contains(97)) {
                    // For example, mAlpha 1 and position -0.4 give alpha 0.6.
                    float alpha = (settings.mAlpha - settings.mAlpha * Math.abs(position));
                    if (alpha > -settings.minScale) {
                        alpha = Math.min(alpha, 1f);
                    }
                    view.setAlpha(alpha);
                }
            }

            if (settings.listener != null) {
                settings.listener.onPageTransform(view, position);
            }
            view.setClickable(true);
        } else {
            applyTranslation(view, position);
            view.setClickable(false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        applyCardEffect(view, position);
    }
}
