/*
 * Relative layout that re-skins its background when a SkinEntity is posted on the default
 * EventBus, subscribing on attach and unsubscribing on detach. The scene name and the skin both go
 * to backgroundHelper, and each call is skipped while it is null.
 */
package com.cmcm.skinengine.view;

import android.widget.RelativeLayout;

import com.cmcm.skinengine.ISkinSupportable;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.skinengine.helper.SkinBackgroundHelper;

import de.greenrobot.event.EventBus;

/**
 * a relative layout can support skin replacing.
 */
public class SkinRelativeLayout extends RelativeLayout implements ISkinSupportable {

    public SkinBackgroundHelper backgroundHelper;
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
     * Delivered on an EventBus background thread, per greenrobot's onEventBackgroundThread
     * convention.
     */
    @Override
    public void onEventBackgroundThread(SkinEntity entity) {
        if (null != backgroundHelper) {
            backgroundHelper.applySkin(entity);
        }
    }
    public void setScene(String scene) {
        if (null != backgroundHelper) {
            backgroundHelper.setSceneName(scene);
        }
    }

    protected SkinRelativeLayout() {
        super(null);
    }
}
