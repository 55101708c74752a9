/*
 * Fresco-based image view reskinned through two helpers, one for its image and one for its
 * background, both loaded from the layout attributes. While attached it is registered with
 * EventCenter and passes each SkinTheme to both helpers. applySkinEvent, applyState and applyStyle
 * let callers drive the image helper directly, and selection changes go to the image helper as
 * well.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.app.view.FrescoImageWarpper;

import app.skin.model.SkinTheme;
import app.skin.text.SkinBackgroundHelper;
import app.skin.text.SkinImageHelper;

import event.bus.core.EventCenter;

/**
 * @ClassName: SkinImageView
 * @Description: image view with skin support
 */
public class SkinImageView extends FrescoImageWarpper {

    public SkinImageHelper imageSkinHelper;
    public SkinBackgroundHelper skinHelper;

    public SkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imageSkinHelper = new SkinImageHelper(this);
        // Both helpers read the same attrs and default style; the image helper is built first.
        imageSkinHelper.loadAttributes(attrs, defStyleAttr);

        skinHelper = new SkinBackgroundHelper(this);
        skinHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (imageSkinHelper != null) {
            // Only the image helper follows selection; the background is left as it is.
            imageSkinHelper.onSelectedChanged(selected);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }
    }

    /**
     * Unlike applySkinEvent, this event path reskins the background as well as the image.
     */
    public void onEventBackgroundThread(final SkinTheme skinTheme) {
        String message = "[SkinImageView] onEventBackgroundThread, Thread:" + Thread.currentThread().getName();
        if (imageSkinHelper != null) {
            imageSkinHelper.applySkin(skinTheme);
        }
        if (skinHelper != null) {
            skinHelper.applySkin(skinTheme);
        }
    }

    public void setScene(String scene) {
        if (skinHelper != null) {
            skinHelper.setSceneName(scene);
        }
        if (imageSkinHelper != null) {
            imageSkinHelper.setSceneName(scene);
        }
    }


    /**
     * Reskins only the image; the background helper keeps its current theme.
     */
    public void applySkinEvent(SkinTheme skinTheme) {
        if (imageSkinHelper != null) {
            imageSkinHelper.applySkin(skinTheme);
        }
    }

    /**
     * Sets one drawable for the given selected state; preload is passed to the helper unchanged.
     */
    public void applyState(boolean selected, int drawableId, boolean preload) {
        if (imageSkinHelper != null) {
            imageSkinHelper.setImageResId(selected, drawableId, preload);
        }
    }

    /**
     * Sets the normal and the selected drawable in a single call to the image helper.
     */
    public void applyStyle(int drawableId, int selectedDrawableId, boolean preload) {
        if (imageSkinHelper != null) {
            imageSkinHelper.setImageResIds(drawableId, selectedDrawableId, preload);
        }
    }


}
