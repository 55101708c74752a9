/*
 * Holds a cover image that fills the frame and stops a video player child when the frame leaves
 * the screen. The cover is added at construction, and stopPlayer searches the children for a
 * KewlPlayerVideoHolder. stopPlayer runs on detach, on onHiddenChanged(true) and on any visibility
 * change to a state other than VISIBLE; mStopVisible suppresses only the visibility-based stops.
 * Stopping replaces the player with the resume image set through setVideoResum, hides the progress
 * bar and notifies the registered callback.
 */
package com.cmcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.view.utils.OnVisibleChangeListener;

public class VisibilityFrameLayout extends RoundFrameLayout implements OnVisibleChangeListener, IKewlPlayerCallback {
    public static final String TAG = "com.cmcm.view.VisibilityFrameLayout";
    public LowMemImageView mCoverImg;
    /**
     * When true, visibility changes no longer stop playback, but detaching and
     * onHiddenChanged(true) still do.
     */
    public boolean mStopVisible;
    public ProgressBar mProgress;
    public DetachedImageView mDetachedImageView;
    public PlayerProgressCallBack mPlayerProgressCallBack;

    public VisibilityFrameLayout(Context context) {
        this(context, null);
    }

    public VisibilityFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilityFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cover is built with this frame's own attrs and defStyle, so XML attributes given to
        // the frame also reach the image.
        mCoverImg = new LowMemImageView(context, attrs, defStyle);
        mCoverImg.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImg);
    }

    public void displayImage(String url, int defaultResourceId) {
        mCoverImg.displayImage(url, defaultResourceId);
    }

    public LowMemImageView getImageView() {
        return mCoverImg;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mCoverImg.setScaleType(scaleType);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayer();
    }

    private void stopPlayer() {
        if (getChildCount() > 0) {
            // Only the first player child is closed. The loop breaks right after removeView, so it
            // never walks the child indices that the removal has shifted.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view != null && view instanceof KewlPlayerVideoHolder) {
                    ((KewlPlayerVideoHolder) view).closeVideo();
                    // Each of these three hooks is optional and is skipped while unset.
                    if (mDetachedImageView != null) {
                        mDetachedImageView.setVisibility(View.VISIBLE);
                    }
                    if (mProgress != null) {
                        mProgress.setVisibility(View.GONE);
                    }
                    if (mPlayerProgressCallBack != null) {
                        mPlayerProgressCallBack.callBack();
                    }
                    removeView(view);
                    break;
                }
            }
        }
    }

    public void setStopVisible(boolean visible) {
        mStopVisible = visible;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility reported here can come from this view or from an ancestor, so hiding a
        // parent also stops the player unless mStopVisible is set.
        if (visibility != View.VISIBLE && !mStopVisible) {
            stopPlayer();
        }
    }

    @Override
    public void onVisibilityOfViewChanged(int visibility) {
        // Applies the same rule as onVisibilityChanged, for visibility reported through
        // OnVisibleChangeListener.
        if (visibility != View.VISIBLE && !mStopVisible) {
            stopPlayer();
        }
    }

    public void setVideoProgress(ProgressBar mProgress) {
        this.mProgress = mProgress;
    }

    public void setVideoResum(DetachedImageView mDetachedImageView) {
        this.mDetachedImageView = mDetachedImageView;
    }

    @Override
    public void onPlayerPrepared() {

    }

    @Override
    public void onPlayerEnd() {

    }

    @Override
    public void onPlayerError(int errorNo, int what) {

    }

    @Override
    public void onPlayerInfo(int what, int extra) {

    }

    @Override
    public void onPlayerPlayingTick(long total, long cur) {

    }

    public interface PlayerProgressCallBack {
        void callBack();
    }

    public void setPlayerProgressCallBack(PlayerProgressCallBack playerProgressCallBack) {
        this.mPlayerProgressCallBack = playerProgressCallBack;
    }

    public void onHiddenChanged(boolean hidden) {
        Log.d("dev", "VisibilityFrameLayout :: onHiddenChanged() params: " + "hidden = [" + hidden + "]");
        // Becoming shown again starts nothing, and the removed player is not recreated here.
        if (hidden) {
            stopPlayer();
        }
    }
}
