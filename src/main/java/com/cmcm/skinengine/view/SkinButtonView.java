/*
 * Button whose text and background restyle when a SkinEntity is posted on the default EventBus. It
 * subscribes when attached to a window and unsubscribes on detach. Each helper is optional, and
 * every call to a helper is skipped while its field is null. setScene passes one scene name to
 * both helpers so that later skins are applied for that scene.
 */
package com.cmcm.skinengine.view;

import androidx.appcompat.widget.AppCompatButton;

import com.cmcm.skinengine.ISkinSupportable;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.skinengine.helper.SkinBackgroundHelper;
import com.cmcm.skinengine.helper.SkinTextHelper;

import de.greenrobot.event.EventBus;

public class SkinButtonView extends AppCompatButton implements ISkinSupportable {
    public SkinBackgroundHelper backgroundHelper;
    public SkinTextHelper textHelper;

    /**
     * Lets the text helper track selection after super has passed the selected state down to the
     * children.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (textHelper != null) {
            textHelper.onSelectedChanged(selected);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isRegistered check means unregister runs only for an instance that is currently
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * By greenrobot EventBus naming, this handler runs on a background thread, not the main
     * thread; text is skinned before background.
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

    protected SkinButtonView() {
        super(null);
    }
}
