/*
 * Frame layout whose background is driven by one SkinBackgroundHelper loaded from the layout
 * attributes. It is registered with EventCenter only while attached, and it forwards each
 * SkinTheme and scene name to that helper.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.skin.model.SkinTheme;
import app.skin.text.SkinBackgroundHelper;

import event.bus.core.EventCenter;

/**
 * @ClassName: SkinFrameLayout
 * @Description: frame layout with skin support
 */
public class SkinFrameLayout extends FrameLayout {
    public SkinBackgroundHelper skinHelper;

    public SkinFrameLayout(Context context, @Nullable AttributeSet attrs) {
        // Zero means no default style attribute, so only attrs and the theme feed the helper.
        this(context, attrs, 0);
    }

    public SkinFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinBackgroundHelper(this);
        skinHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This guard keeps a detach with no prior registration from calling unregister.
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }
    }

    /**
     * Reached through the EventCenter registration made on attach; the helper applies the new
     * theme to the background.
     */
    public void onEventBackgroundThread(final SkinTheme skinTheme) {
        if (skinHelper != null) {
            skinHelper.applySkin(skinTheme);
        }
    }

    public void setScene(String scene) {
        if (skinHelper != null) {
            skinHelper.setSceneName(scene);
        }
    }

}
