/*
 * Loads server images named by a tag against a base URL chosen at inflation, using the parent
 * class's loader. An imageTag attribute loads at inflation with up to three timed retries, while
 * displayImageByTag loads later tags once with no retries.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

public class ServerImageView extends LowMemImageView {


    private String baseUrl;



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


    /**
     * With no attributes the new default is used. Otherwise a non-empty baseUrl attribute wins,
     * and oldCmsUrl picks between the two defaults.
     */
    private void init(AttributeSet attrs) {
        if(attrs == null){
            baseUrl = ServerImageUtils.DEFAULT_SERVER_NEW();
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ServerImageView);
        try{
            if(a.hasValue(R.styleable.ServerImageView_baseUrl)){
                baseUrl = a.getString(R.styleable.ServerImageView_baseUrl);
            }
            if(TextUtils.isEmpty(baseUrl)){
                boolean oldCms = a.getBoolean(R.styleable.ServerImageView_oldCmsUrl, false);
                baseUrl  =  oldCms?ServerImageUtils.DEFAULT_SERVER():ServerImageUtils.DEFAULT_SERVER_NEW();
            }
            String imgTag = null;
            if(a.hasValue(R.styleable.ServerImageView_imageTag)){
                imgTag = a.getString(R.styleable.ServerImageView_imageTag);
            }
            if(TextUtils.isEmpty(imgTag)){
                return;
            }
            displayImageRetry(baseUrl, imgTag, 3);
        }finally {
            a.recycle();
        }
    }

    private void displayImageRetry(final String baseUrl, final String imgTag, final int time) {
        serverDisplayImage(baseUrl + imgTag, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingFailed(String url, View view, ThrowableHolder throwableHolder) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starting at 3, failures retry with 2, 1 and 0 and then stop; each retry
                        // waits one second and runs only while the view is attached.
                        if(time - 1 < 0){
                            return;
                        }
                        if(ServerImageView.this.isAttachedToWindow()){
                            displayImageRetry(baseUrl, imgTag, time - 1);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sets the parent's source fields and runs the load on the calling thread, since run() is
     * called directly; the new LoadRunnable replaces the previous one.
     */
    private void serverDisplayImage(String uri, ImageUtils.ImageLoadListener imageLoadListener) {
        mFromFlag = 2;
        mUrl = uri;
        loadRunnable = new LoadRunnable(mUrl, 0, imageLoadListener);
        loadRunnable.run();
    }

    public void displayImageByTag(String imgTag) {
        displayImageByTag(imgTag, null);
    }

    public void displayImageByTag(String imgTag, @Nullable ImageUtils.ImageLoadListener listener) {
        // An empty or null tag loads nothing and leaves the view as it was.
        if(TextUtils.isEmpty(imgTag)){
            return;
        }
        serverDisplayImage(baseUrl + imgTag, listener);
    }
}
