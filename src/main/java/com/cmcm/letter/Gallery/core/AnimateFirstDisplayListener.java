/*
 * Fades an ImageView in the first time a given URI finishes loading, and shows later loads of the
 * same URI without animation. Each URI seen is kept in a synchronized list held by this listener,
 * and failed loads are ignored.
 */
package com.cmcm.letter.Gallery.core;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.cmcm.live.utils.FailReason;
import com.cmcm.live.utils.ImageUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener implements ImageUtils.LoadImageCallback {

    // 存储已经加载的图片Uri
    // synchronizedList以后其中的方法加上了synchronized锁防止线程不安全
    public final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageView imageView = (ImageView) view;

        // contains walks the linked list, so each check costs more as more URIs are stored.
        boolean firstDisplay = !displayedUris.contains(imageUri);
        if (firstDisplay){
            if (imageView != null){
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setDuration(500);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                imageView.startAnimation(alphaAnimation);
            }
            // The URI is recorded even when the view is null, so a later load of it is not
            // animated.
            displayedUris.add(imageUri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
