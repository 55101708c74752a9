/*
 * Fades an image view in from transparent to opaque over 500 ms with deceleration, but only the
 * first time a given image URI finishes loading. Finished URIs are kept in a synchronized list
 * that only grows, and load failures do nothing.
 */
package com.app.letter.Gallery.core;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 显示图片时候的动画监听，在图片第一次出现的时候显示一个渐变动画
 */
public class AnimateFirstDisplayListener implements ImageUtils.ImageLoadListener {

    public final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        final ImageView imageView = (ImageView) view;

        // The check is a linear scan of every URI seen so far, and the list is never trimmed.
        if(loadedUrls.contains(imageUri)) {
            // 不是第一次显示，不做动画
            return;
        }

        if (imageView != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(500);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }

        // 加入缓存中
        loadedUrls.add(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        
    }

}
