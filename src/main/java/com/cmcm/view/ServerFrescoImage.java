/*
 * Shows cloud server images in a Fresco-backed view, building each address as baseUrl plus a short
 * tag. Construction reads the XML attributes once: it settles baseUrl first and then, if a tag is
 * given, starts loading it straight away. Loads go through setAnimationControllerRetry, which
 * waits one second after a failure and tries again while the view is still attached. When isAnim
 * is false, the tag goes through a single setImageURI call instead. baseUrl is public and is read
 * at each load, so changing it affects only later loads.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;

public class ServerFrescoImage extends FrescoImageWarpper {
    /**
     * Prefix joined to every tag. After construction it is only empty if a caller assigns it,
     * because init falls back to a default server.
     */
    public String baseUrl;

    public ServerFrescoImage(Context context) {
        this(context, null);
    }

    public ServerFrescoImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerFrescoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private Uri imageUriByTag(String tag) {
        // Plain string concatenation. Both default prefixes end in a slash, so a bare tag such as
        // x.png becomes the last path segment.
        return Uri.parse(baseUrl + tag);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ServerFrescoImage);
            try {
                boolean loadAnim = ta.getBoolean(R.styleable.ServerFrescoImage_isAnim, true);
                String tag = null;
                if (ta.hasValue(R.styleable.ServerFrescoImage_baseUrl)) {
                    baseUrl = ta.getString(R.styleable.ServerFrescoImage_baseUrl);
                }
                // An explicit baseUrl wins. Only when it is missing or empty does oldCmsUrl choose
                // between the two default servers, and the new one is the default.
                if (TextUtils.isEmpty(baseUrl)) {
                    boolean oldCmsUrl = ta.getBoolean(R.styleable.ServerFrescoImage_oldCmsUrl, false);
                    if(oldCmsUrl) {
                        baseUrl = ServerImageUtils.DEFAULT_SERVER();
                    } else {
                        baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
                    }
                }
                if (ta.hasValue(R.styleable.ServerFrescoImage_imageTag)) {
                    tag = ta.getString(R.styleable.ServerFrescoImage_imageTag);
                }
                // isAnim defaults to true, so a tag loads through the retrying animated controller
                // unless the layout turns that off. The setImageURI path has no retry.
                if (!TextUtils.isEmpty(tag)) {
                    if (loadAnim)
                        setAnimationControllerRetry(tag, 3);
                    else
                        setImageURI(imageUriByTag(tag));
                }
            } finally {
                // Recycling in finally returns the TypedArray even if starting the load throws.
                ta.recycle();
            }
        }else {
            baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
        }
    }

    @SuppressWarnings("unchecked")
    private void setAnimationControllerRetry(final String imageTag, final int time) {
        setAnimationController(imageUriByTag(imageTag), new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (time - 1 < 0) {
                            return;
                        }
                        // Once the view is detached, no further retry is started.
                        if (isAttachedToWindow()) {
                            setAnimationControllerRetry(imageTag, time - 1);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onRelease(String id) {

            }
        });
    }

    /**
     * Same retrying path as a tag set in XML.
     */
    public void displayImageByTag(String tag) {
        setAnimationControllerRetry(tag, 3);
    }

    /**
     * Passes the caller's listener straight through, so this overload never retries and failures
     * are left to that listener.
     */
    public void displayImageByTag(String tag, @Nullable ControllerListener controllerListener) {
        setAnimationController(imageUriByTag(tag), controllerListener);
    }

}
