/*
 * Image view that loads cloud server images by tag through its parent class's loader. baseUrl is
 * chosen as in ServerFrescoImage: the attribute first, then oldCmsUrl picks the old or new default
 * server. A tag given in XML is loaded during construction with up to three delayed retries, while
 * tags passed later to displayImageByTag are loaded once with an optional callback. Every load
 * ends in serverDisplayImage, which writes the inherited mFromFlag, mUrl and loadRunnable before
 * running the load.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmcm.live.utils.FailReason;
import com.cmcm.live.utils.ImageUtils;

public class ServerImageView extends LowMemImageView {

    /**
     * Prefix joined to each tag. It falls back to the new default server when the attribute is
     * absent or empty, or when there are no attributes at all.
     */
    public String baseUrl;

    public ServerImageView(Context context) {
        this(context, null);
    }

    public ServerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ServerImageView);
            try {
                String tag = null;
                if (ta.hasValue(R.styleable.ServerImageView_baseUrl)) {
                    baseUrl = ta.getString(R.styleable.ServerImageView_baseUrl);
                }
                if (TextUtils.isEmpty(baseUrl)) {
                    boolean oldCmsUrl = ta.getBoolean(R.styleable.ServerImageView_oldCmsUrl, false);
                    if(oldCmsUrl) {
                        baseUrl = ServerImageUtils.DEFAULT_SERVER();
                    } else {
                        baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
                    }
                }
                if (ta.hasValue(R.styleable.ServerImageView_imageTag)) {
                    tag = ta.getString(R.styleable.ServerImageView_imageTag);
                }
                if (!TextUtils.isEmpty(tag)) {
                    // Only the XML tag gets retries.
                    displayImageRetry(baseUrl, tag, 3);
                }
            } finally {
                ta.recycle();
            }
        } else {
            baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
        }
    }

    /**
     * baseUrl here is the parameter, not the field, so retries keep the prefix from the first call
     * even if the field changes later. With time 3 a load is attempted at most four times, one
     * second apart after each failure, stopping once time reaches 0 or the view is no longer
     * attached.
     */
    private void displayImageRetry(final String baseUrl, final String imageTag, final int time) {
        String realUrl = baseUrl + imageTag;
        serverDisplayImage(realUrl, new ImageUtils.LoadImageCallback() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loadedBitmap) {

            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, FailReason reason) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (time - 1 < 0) {
                            return;
                        }
                        if (isAttachedToWindow()) {
                           displayImageRetry(baseUrl, imageTag,time - 1);
                        }
                    }
                }, 1000);
            }
        });
    }

    public void displayImageByTag(String cloudResourceTag) {
        displayImageByTag(cloudResourceTag, null);
    }

    public void displayImageByTag(String cloudResourceTag, @Nullable ImageUtils.LoadImageCallback loadImageCallback) {
        // A null or empty tag starts no load, so the callback is never called.
        if (TextUtils.isEmpty(cloudResourceTag)) {
            return;
        }
        String realUrl = baseUrl + cloudResourceTag;
        serverDisplayImage(realUrl, loadImageCallback);
    }

    /**
     * Overwrites the inherited loader state and calls run directly rather than posting it, so the
     * LoadRunnable body executes on the calling thread before this method returns. Any earlier
     * loadRunnable reference is replaced.
     */
    private void serverDisplayImage(String realUrl, ImageUtils.LoadImageCallback loadImageCallback) {
        mFromFlag = 2;
        mUrl = realUrl;
        loadRunnable = new LoadRunnable(mUrl, 0, loadImageCallback);
        loadRunnable.run();
    }
}
