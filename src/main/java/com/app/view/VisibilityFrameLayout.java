/*
 * A rounded frame that holds a center-cropped cover image and tears down any video player holder
 * child when it stops being shown. Teardown runs when the view leaves the window, when
 * onHiddenChanged reports hidden, or when its own or its parent's visibility turns non-visible.
 * The last two are skipped while mStopVisible is set. Teardown releases the holder, shows the
 * DetachedImageView, hides the ProgressBar, notifies PlayerProgressCallBack and removes the
 * holder. Callers supply these three collaborators through setters, and each may be null. The
 * PlayerEventListener methods do nothing here.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.view.utils.OnVisibleChangeListener;

import app.live.request.CloudPlayerConfigImpl;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;

public class VisibilityFrameLayout extends RoundFrameLayout
        implements OnVisibleChangeListener, PlayerEventListener {

    private static final String TAG = VisibilityFrameLayout.class.getCanonicalName();
    private static PlayerInfo sPlayerConfiguration = new CloudPlayerConfigImpl();
    private LowMemImageView mCoverImg;
    public DetachedImageView mDetachedImageView;
    public ProgressBar mProgress;
    public boolean mStopVisible;

    private PlayerProgressCallBack mPlayerProgressCallBack;

    public VisibilityFrameLayout(Context context) {
        this(context, null);
    }

    public VisibilityFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilityFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cover image receives the same attributes and style as the frame. It is added during
        // construction, so it is present before any player holder is attached.
        mCoverImg = new LowMemImageView(context, attrs, defStyleAttr);
        mCoverImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImg);
    }

    private void stopPlayer() {
        if (getChildCount() > 0) {
            // Only the first player holder found is torn down. The break also matters because
            // removeView shifts the indices of the following children.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child instanceof KewlPlayerVideoHolder) {
                    ((KewlPlayerVideoHolder) child).release();
                    if (mDetachedImageView != null) {
                        mDetachedImageView.setVisibility(View.VISIBLE);
                    }

                    if (mProgress != null) {
                        mProgress.setVisibility(View.GONE);
                    }

                    if (mPlayerProgressCallBack != null) {
                        mPlayerProgressCallBack.callBack();
                    }

                    this.removeView(child);
                    break;
                }

            }
        }
    }

    public void displayImage(String uri, int defaultresid) {
        mCoverImg.displayImage(uri, defaultresid);
    }

    public LowMemImageView getImageView() {
        return mCoverImg;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window always stops playback, even when mStopVisible is set.
        stopPlayer();
    }

    public void onHiddenChanged(boolean hidden) {
        String debugString="VisibilityFrameLayout :: onHiddenChanged() params: hidden = ["+hidden+"]";
        // Only the hidden transition stops playback; becoming visible again does not restart it.
        if (hidden) {
            stopPlayer();
        }
    }

    /**
     * View 自己的 visible
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes, so hiding any ancestor
        // triggers teardown unless mStopVisible suppresses it.
        if (visibility != View.VISIBLE) {
            if (!mStopVisible) {
                stopPlayer();
            }
        }
    }

    /**
     * 父视图 visible
     */
    @Override
    public void onVisibilityOfViewChanged(int visibility) {
        // This is the parent-driven counterpart to onVisibilityChanged, delivered through
        // OnVisibleChangeListener, and it follows the same rule.
        if (visibility != View.VISIBLE) {
            if (!mStopVisible) {
                stopPlayer();
            }
        }
    }

    @Override
    public void onPlayerPrepared() {

    }

    @Override
    public void onPlayerPlayingTick(long playedDuration, long totalDuration) {

    }

    @Override
    public void onPlayerError(int errCode, int event) {

    }

    @Override
    public void onPlayerInfo(int what, int extra) {

    }

    @Override
    public void onPlayerEnd() {

    }

    public void setVideoResum(DetachedImageView detachedImages) {
        mDetachedImageView = detachedImages;
    }

    public void setVideoProgress(ProgressBar videoProgress) {
        mProgress = videoProgress;
    }

    /**
     * When true, visibility changes no longer stop the player; detaching from the window and
     * onHiddenChanged(true) still do.
     */
    public void setStopVisible(boolean stopVisible) {
        mStopVisible = stopVisible;
    }

    public void setScaleType(ImageView.ScaleType type) {
        mCoverImg.setScaleType(type);
    }

    public void setPlayerProgressCallBack(PlayerProgressCallBack callBack) {
        mPlayerProgressCallBack = callBack;
    }

    public interface PlayerProgressCallBack {
        public void callBack();
    }
}
