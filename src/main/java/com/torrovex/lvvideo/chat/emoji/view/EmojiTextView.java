/*
 * Text view that, when created with XML attributes, builds a looping color animator over three
 * theme colors and passes each frame to an update listener bound to this view. Every constructor
 * calls initAttributes, but the code-only constructor passes null attributes, so colorAnimator
 * stays null there. Nothing here starts the animator, while detaching from the window cancels it
 * if it is running. Nested types hold sender data for a message and a callback for combining a
 * message into a TextView.
 */
package com.torrovex.lvvideo.chat.emoji.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.app.view.BaseTextView;
import com.live.immsgmodel.BaseContent;
import com.ui.common.R;

import internal.live.video.chat.emoji.view.EmojiColorUpdateListener;

import io.rong.imlib.model.MessageContent;

public class EmojiTextView extends BaseTextView {
    public int imageHeight;
    public int imageWidth;

    public ValueAnimator colorAnimator;

    public EmojiTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    /**
     * Returns without building anything when either argument is null, so any code using
     * colorAnimator must allow it to be null.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null && context != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
            if (typedArray != null) {
                typedArray.recycle();
            }

            // Endlessly cycles through the three prerogative colors
            Integer colorFrom = this.getResources().getColor(R.color.prerogative_first);
            Integer colorMiddle = this.getResources().getColor(R.color.prerogative_second);
            Integer colorTo = this.getResources().getColor(R.color.prerogative_third);
            // ArgbEvaluator blends the packed ARGB ints channel by channel. With three values, the
            // 2000 ms pass splits into two equal legs: first to middle over about 1000 ms, then
            // middle to third over the next 1000 ms.
            this.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorMiddle, colorTo);
            this.colorAnimator.setInterpolator(new LinearInterpolator());
            this.colorAnimator.setDuration(2000L);
            this.colorAnimator.addUpdateListener(new EmojiColorUpdateListener(this));
            // Each 2000 ms pass jumps from the third color back to the first.
            this.colorAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }



    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    @TargetApi(21)
    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initAttributes(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling after the super call stops the infinitely repeating animator once the view
        // leaves the window, so it does not keep running for a detached view.
        this.cancelAnimator();
    }

    public void cancelAnimator() {
        // The guard covers the null animator left by the code-only constructor, and an animator
        // that was never started or has already stopped.
        if (this.colorAnimator != null && this.colorAnimator.isRunning()) {
            this.colorAnimator.cancel();
        }

    }

    public static class PrerogativeBean {
        public MessageContent message;
        public String sender;
        public String nickname;
        public String avatarUrl;
        public String badgeUrl;
        public int level;
        public OnCombineLitener combineListener;
    }

    public interface OnCombineLitener {
        void onCombine(BaseContent msg, TextView combinedText, String sender, String nickname, int level, String avatarUrl, String badgeUrl, int position);
    }
}
