/*
 * Fresco-backed image view that reads skin attributes for both its image and its background at
 * construction. It re-applies them when a SkinEntity is posted on the default EventBus, and it is
 * subscribed only between attach and detach. The public applySkin updates the image alone, while
 * the event handler updates the image and then the background.
 */
package com.cmcm.skinengine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.cmcm.skinengine.ISkinSupportable;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.skinengine.helper.SkinBackgroundHelper;
import com.cmcm.skinengine.helper.SkinImageHelper;
import com.cmcm.view.FrescoImageWarpper;

import de.greenrobot.event.EventBus;

/**
 * a image view can support skin replacing.
 */
public class SkinImageView extends FrescoImageWarpper implements ISkinSupportable {


    public SkinImageView(Context context) {
        this(context, null);
    }

    public void applySkin(SkinEntity skin) {
        if (null != imageHelper) {
            imageHelper.applySkin(skin);
        }

    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (null != imageHelper) {
            imageHelper.onSelectedChanged(selected);
        }
    }
    /**
     * Field initializers run after super(...) returns but before the rest of the three-argument
     * constructor body, so imageHelper already exists when that constructor calls
     * loadFromAttributes.
     */
    public SkinImageHelper imageHelper = new SkinImageHelper(this);
    public SkinBackgroundHelper backgroundHelper;

    public SkinImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here (null attrs, style 0), so each instance loads both
     * helpers exactly once.
     */
    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageHelper.loadFromAttributes(attrs, defStyleAttr);
        backgroundHelper = new SkinBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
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

    @Override
    public void onEventBackgroundThread(SkinEntity entity) {
        // The logged thread name is the EventBus background thread that delivered the event, not
        // the main thread.
        Log.i("SkinEngine", "[SkinImageView] onEventBackgroundThread, Thread:"+Thread.currentThread().getName());

        if (null != imageHelper) {
            imageHelper.applySkin(entity);
        }
        if (null != backgroundHelper) {
            backgroundHelper.applySkin(entity);
        }
    }

    public void setScene(String scene) {
        if (null != backgroundHelper) {
            backgroundHelper.setSceneName(scene);
        }
        if (null != imageHelper) {
            imageHelper.setSceneName(scene);
        }
    }

}
