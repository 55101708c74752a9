/*
 * Loads server images named by a tag: the tag is appended to a base URL chosen when the view is
 * inflated, and the result is loaded through the parent class. Animated loads retry on a timer.
 * init reads the XML attributes once, and displayImageByTag loads other tags later against the
 * same base URL.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;

public class ServerFrescoImage extends FrescoImageWarpper {

    private String baseUrl;

    public ServerFrescoImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerFrescoImage(Context context) {
        this(context, null);
    }

    /**
     * Plain concatenation, so the base URL must end with whatever separator the tag needs.
     */
    private Uri imageUriByTag(String imageTag) {

        return Uri.parse(baseUrl + imageTag);
    }

    public ServerFrescoImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    /**
     * Without attributes only the default base URL is set, and nothing loads.
     */
    private void init(AttributeSet attrs) {
        if (attrs == null) {
            baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ServerFrescoImage);
        try {
            boolean isAnim = a.getBoolean(R.styleable.ServerFrescoImage_isAnim, true);
            // A non-empty baseUrl attribute wins; otherwise oldCmsUrl chooses between the two
            // defaults.
            if (a.hasValue(R.styleable.ServerFrescoImage_baseUrl)) {
                baseUrl = a.getString(R.styleable.ServerFrescoImage_baseUrl);
            }
            if (TextUtils.isEmpty(baseUrl)) {
                boolean oldCms = a.getBoolean(R.styleable.ServerFrescoImage_oldCmsUrl, false);
                baseUrl = oldCms ? ServerImageUtils.DEFAULT_SERVER() : ServerImageUtils.DEFAULT_SERVER_NEW();
            }
            String imgTag = null;
            if (a.hasValue(R.styleable.ServerFrescoImage_imageTag)) {
                imgTag = a.getString(R.styleable.ServerFrescoImage_imageTag);
            }
            if (TextUtils.isEmpty(imgTag)) {
                return;
            }
            // isAnim defaults to true, so tags load through the animation controller with retries
            // unless it is set false. A missing or empty tag loads nothing.
            if (isAnim) {
                setAnimationControllerRetry(imgTag, 3);
            } else {
                setImageURI(imageUriByTag(imgTag));
            }
        } finally {
            a.recycle();
        }
    }

    private void setAnimationControllerRetry(final String imgTag, final int time) {
        setAnimationController(imageUriByTag(imgTag), new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // time counts the retries left: starting at 3, failures retry with 2, 1
                        // and 0, and a failure at 0 stops, which allows at most four attempts one
                        // second apart. Once the view is detached from its window, retrying stops.
                        if (time - 1 < 0) {
                            return;
                        }
                        if (ServerFrescoImage.this.isAttachedToWindow()) {
                            setAnimationControllerRetry(imgTag, time - 1);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onRelease(String id) {

            }
        });
    }

    public void displayImageByTag(String imgTag) {
        setAnimationControllerRetry(imgTag, 3);
    }

    /**
     * This overload loads once with no retries and reports to the given listener.
     */
    public void displayImageByTag(String imgTag, @Nullable ControllerListener listener) {
        setAnimationController(imageUriByTag(imgTag), listener);
    }

    public void displayImageByTag(int imgRes) {
        setImageResource(imgRes);
    }
}
