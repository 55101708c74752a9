/*
 * Button whose background and text styling come from two skin helpers, both set up from the layout
 * attributes in the constructor. While attached it is registered with EventCenter, and each
 * SkinTheme it receives goes to both helpers. setScene and selection changes are forwarded to the
 * helpers in the same way.
 */
package com.app.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.skin.model.SkinTheme;
import app.skin.text.SkinBackgroundHelper;
import app.skin.text.SkinTextHelper;

import event.bus.core.EventCenter;

/**
 * @ClassName: SkinButtonView
 * @Description: button view with skin support
 */
public class SkinButtonView extends AppCompatButton {
    public SkinBackgroundHelper skinHelper;
    public SkinTextHelper textSkinHelper;

    public SkinButtonView(Context context, @Nullable AttributeSet attrs) {
        // Passes the AppCompat button style attribute as the default, the same one
        // AppCompatButton's own two-argument constructor uses, so the skin attributes resolve
        // against the theme's button style.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public SkinButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        skinHelper = new SkinBackgroundHelper(this);
        skinHelper.loadAttributes(attrs, defStyleAttr);

        textSkinHelper = new SkinTextHelper(this);
        textSkinHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if(textSkinHelper != null) {
            // Only the text helper reacts to selection; the background helper is not told.
            textSkinHelper.onSelectedChanged(selected);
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
        // Unregistering only after this check means a detach without a matching attach never
        // reaches unregister.
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }
    }

    /**
     * Text styling is applied before the background; both helpers receive the same theme object.
     */
    public void onEventBackgroundThread(final SkinTheme skinTheme) {
        if(textSkinHelper != null) {
            textSkinHelper.applySkin(skinTheme);
        }
        if (skinHelper != null) {
            skinHelper.applySkin(skinTheme);
        }
    }

    public void setScene(String scene) {
        if (skinHelper != null) {
            skinHelper.setSceneName(scene);
        }

        if(textSkinHelper != null) {
            textSkinHelper.setSceneName(scene);
        }
    }
}
