package com.app.game.leveltemplet;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Starts a template's animated image (webp/gif) as soon as Fresco has set it on the view.
 */
public class AnimationControllerListener extends BaseControllerListener<ImageInfo> {
    public final LevelTempletSrcManager manager;

    public AnimationControllerListener(LevelTempletSrcManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (animatable != null) {
            animatable.start();
        }
    }
}
