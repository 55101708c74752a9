/*
 * A RecyclerView that, inside a CMVideoPlayerActivity, stops the current player fragment from
 * scrolling while a finger is down on the list. It also registers a soft-keyboard listener for as
 * long as it is attached to a window. The player fragment is looked up once, at construction.
 */
package com.torrovex.cmvideo.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.video.app.chat.listeners.RecyclerKeyBoardListener;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.view.SoftKeyBoardListener;

public class CMRecyclerView extends RecyclerView {

    public boolean touchLocked = false;
    public CMVideoPlayerFragment videoPlayer = null;
    public SoftKeyBoardListener keyBoardListener;

    public CMRecyclerView(Context context) {
        this(context, null);
    }

    public CMRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof CMVideoPlayerActivity) {
            // Taken once, so a fragment switched in later is not seen by this view.
            videoPlayer = ((CMVideoPlayerActivity) context).getCurrentFragment();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == keyBoardListener) {
            // Requires a BaseActivity context, and the null check keeps one listener across
            // repeated attaches.
            keyBoardListener = SoftKeyBoardListener.setListener(((BaseActivity) getContext()), new RecyclerKeyBoardListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        // While touchLocked is set, player scrolling is left untouched. Otherwise a down event
        // disables scrolling, and up or cancel restores it.
        if (!touchLocked && videoPlayer != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                videoPlayer.setIsCanScroll(false);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                videoPlayer.setIsCanScroll(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (null != keyBoardListener) {
                // Cleared so a later attach registers a fresh listener instead of reusing a
                // removed one.
                keyBoardListener.removeOnGlobalLayoutListener();
                keyBoardListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
