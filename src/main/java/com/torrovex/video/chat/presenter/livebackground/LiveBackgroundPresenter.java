/*
 * Loads a top and a bottom banner image for a chat room and adds each one, once the image loader
 * reports a bitmap, as the backmost child of the room's root ConstraintLayout, then fades it in
 * over 400 ms. attach must run first because it stores the room, and showBackground returns early
 * without one. A later successful load for the same slot removes the view that the earlier load
 * added. Each new view takes its visibility from bannerVisible, which setVisible keeps, so images
 * that arrive after a setVisible call still follow it. Audio rooms and rooms whose activity is no
 * longer alive get no banners.
 */
package com.torrovex.video.chat.presenter.livebackground;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.live.chat.ui.ChatRoomView;

public class LiveBackgroundPresenter implements ILiveBackgroundPresenter {
    /**
     * Set by attach. While it is null, showBackground does nothing.
     */
    public ChatRoomView liveRoom;
    LiveType liveType = LiveType.WATCH_LIVE;
    /**
     * Null until the first successful load for that slot. The load callbacks replace these views
     * and setVisible reads them.
     */
    public LowMemImageView topImageView;
    public LowMemImageView bottomImageView;
    /**
     * Starts true and holds the last value passed to setVisible, so views created afterwards start
     * in the requested state.
     */
    private boolean bannerVisible = true;

    public LiveBackgroundPresenter () {

    }

    /**
     * Keeps only the room and its live type, and always returns true.
     */
    @Override
    public boolean attach(@NonNull View parent, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        liveType = liveRoom.getLiveType();
        return true;
    }

    @Override
    public void showBackground(String topUrl, String bottomUrl) {
        if(liveRoom == null) {
            return;
        }
        ConstraintLayout chatRoomView = liveRoom.getChatRootView();
        if(liveRoom.isActivityAlive()) {

            if(chatRoomView == null) {
                return;
            }
            if(liveRoom.isAudioLive()) {//audio live hide banner Background
                return;
            }
            // A null or empty URL skips this slot and leaves any banner already shown there in
            // place.
            if(!TextUtils.isEmpty(topUrl)) {
                // The banner height is 18% of the screen width. On a 1080 px wide screen this is
                // (int) 194.4 = 194, so the image is requested at 1080 x 194.
                int height = (int) (DensityUtil.getScreenWidth() * 0.18f);
                CommonsSDK.loadImageSized(topUrl, DensityUtil.getScreenWidth(), height, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                        // Null bitmaps and callbacks for a URL other than the one requested are
                        // ignored. The activity is checked again because it may have ended after
                        // the request.
                        if (loadedImage != null && TextUtils.equals(url, topUrl)) {
                            if (liveRoom.isActivityAlive()) {
                                // Each successful load replaces the previous view, so the field
                                // always holds the one that setVisible acts on.
                                if (topImageView != null) {
                                    chatRoomView.removeView(topImageView);
                                }
                                topImageView = new LowMemImageView(AppState.getApplication().getApplicationContext());
                                topImageView.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
                                topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                topImageView.setImageBitmap(loadedImage);
                                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DensityUtil.getScreenWidth(), height);
                                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                                // Index 0 draws the banner behind every other child. Only the top
                                // constraint is set, which pins the banner to the parent's top
                                // edge.
                                chatRoomView.addView(topImageView, 0, params);
                                // Fades from alpha 0 to 1. createAlphaAnimator returns null only
                                // for a null view.
                                ValueAnimator valueAnimator = createAlphaAnimator(topImageView, 400, 0, 1);
                                if (valueAnimator != null) {
                                    valueAnimator.start();
                                }
                            }
                        }
                    }

                    // A failed load leaves any existing top banner unchanged.
                    @Override
                    public void onLoadingFailed(String url, View view, ThrowableHolder throwable) {

                    }
                });
            }
            if(!TextUtils.isEmpty(bottomUrl)) {
                // The bottom banner is 34% of the screen width: 1080 * 0.34 = 367.2, truncated to
                // 367 px.
                int height = (int) (DensityUtil.getScreenWidth() * 0.34f);
                CommonsSDK.loadImageSized(bottomUrl, DensityUtil.getScreenWidth(), height, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                        if (loadedImage != null && TextUtils.equals(url, bottomUrl)) {
                            if (liveRoom.isActivityAlive()) {
                                if (bottomImageView != null) {
                                    chatRoomView.removeView(bottomImageView);
                                }
                                bottomImageView = new LowMemImageView(AppState.getApplication().getApplicationContext());
                                bottomImageView.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
                                bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                bottomImageView.setImageBitmap(loadedImage);
                                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DensityUtil.getScreenWidth(), height);
                                // Anchored to the parent's bottom edge. This is the only
                                // difference from the top banner's layout.
                                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                                chatRoomView.addView(bottomImageView, 0, params);
                                ValueAnimator valueAnimator = createAlphaAnimator(bottomImageView, 400, 0, 1);
                                if (valueAnimator != null) {
                                    valueAnimator.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed(String url, View view, ThrowableHolder throwable) {

                    }
                });
            }
        }
    }

    @Override
    public void setVisible(boolean isShow) {
        // The flag is stored before the views are changed, so a load that finishes later applies
        // the same state.
        bannerVisible = isShow;
        if(topImageView != null) {
            topImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if(bottomImageView != null) {
            bottomImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Builds the animator without starting it. Each animated value is written to the view's alpha.
     * A null view gives null, and a duration of zero or less becomes 500 ms.
     */
    public final ValueAnimator createAlphaAnimator(final View view, int duration, float... values) {
        if (view == null) {
            return null;
        }
        if (duration <= 0) {
            duration = 500;
        }

        ValueAnimator va = ValueAnimator.ofFloat(values);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the alpha itself, not a time.
                float currentPlayTime = (Float) animation.getAnimatedValue();
                if (view != null) {
                    view.setAlpha(currentPlayTime);
                }
            }
        });
        va.setDuration((long) duration);
        return va;
    }
}
