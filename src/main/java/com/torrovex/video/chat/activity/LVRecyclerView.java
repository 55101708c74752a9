/*
 * Stops the video player fragment from scrolling its page while a finger is on this list, and
 * gives that control back when the gesture ends. A soft keyboard listener, registered on attach
 * and removed on detach, turns this control off while the keyboard is showing.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.view.SoftKeyBoardListener;

public class LVRecyclerView extends RecyclerView {
    /**
     * Set only when the view is created with a CMVideoPlayerActivity context; otherwise touch
     * events pass through without changing page scrolling.
     */
    public LVVideoPlayerFragment videoPlayerFragment = null;
    public SoftKeyBoardListener softKeyBoardListener = null;

    public LVRecyclerView(Context context) {
        this(context, null);
    }
    public boolean scrollControlDisabled = false;

    public LVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (context instanceof CMVideoPlayerActivity) {
            videoPlayerFragment = ((CMVideoPlayerActivity) context).getPlayerFragment();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips a second registration while a listener is still held. Otherwise getContext() must
        // be a BaseActivity, or the cast fails.
        if (softKeyBoardListener != null) {
            return;
        }
        // 软键盘弹出期间不再控制播放页的滑动
        softKeyBoardListener = SoftKeyBoardListener.setListener((BaseActivity) getContext(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        scrollControlDisabled = true;
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        scrollControlDisabled = false;
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev == null){
            return false;
        }

        int action = ev.getAction();

        if (!scrollControlDisabled && videoPlayerFragment != null) {
            // ACTION_DOWN disables page scrolling, and UP or CANCEL restores it. In every case the
            // event still reaches RecyclerView.
            if (action == MotionEvent.ACTION_DOWN) {
                videoPlayerFragment.setIsCanScroll(false);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                videoPlayerFragment.setIsCanScroll(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (softKeyBoardListener != null) {
                softKeyBoardListener.removeOnGlobalLayoutListener();
                // Cleared so that the next attach registers a fresh listener.
                softKeyBoardListener = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
