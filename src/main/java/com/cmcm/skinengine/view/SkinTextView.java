/*
 * Text view whose text and background follow the current skin. Both helpers load their skin
 * attributes from the XML attributes at construction. Then, while the view is attached to a
 * window, each SkinEntity posted on the default EventBus is applied to the text and then to the
 * background. setScene sends one scene name to both helpers, and selection changes are forwarded
 * to the text helper.
 */
package com.cmcm.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cmcm.skinengine.ISkinSupportable;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.skinengine.helper.SkinBackgroundHelper;
import com.cmcm.skinengine.helper.SkinTextHelper;

import de.greenrobot.event.EventBus;

/**
 * a text view can support skin replacing.
 */
public class SkinTextView extends AppCompatTextView implements ISkinSupportable {
    /**
     * Created as a field so that it exists before the constructor body loads its attributes;
     * textHelper is created only later, in the body, after the background attributes are loaded.
     */
    public SkinBackgroundHelper backgroundHelper = new SkinBackgroundHelper(this);
    public SkinTextHelper textHelper;

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (null != textHelper) {
            textHelper.onSelectedChanged(selected);
        }
    }

    public SkinTextView(Context context) {
        this(context, null);
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, with null attrs and style 0 when omitted, so the background
     * attributes are always loaded before the text helper is built.
     */
    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        textHelper = new SkinTextHelper(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Called on an EventBus background thread; both helpers receive the same entity, text first.
     */
    @Override
    public void onEventBackgroundThread(SkinEntity entity) {
        if (null != textHelper) {
            textHelper.applySkin(entity);
        }
        if (null != backgroundHelper) {
            backgroundHelper.applySkin(entity);
        }

    }
    public void setScene(String scene) {
        if (null != backgroundHelper) {
            backgroundHelper.setSceneName(scene);
        }
        if (null != textHelper) {
            textHelper.setSceneName(scene);
        }
    }

}
