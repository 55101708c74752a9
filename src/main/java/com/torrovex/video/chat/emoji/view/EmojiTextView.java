/*
 * A text view that can recolour its content on a timer. A looping colour animator is built at
 * inflation, and each frame hands its colour to a renderer taken from the view's tag. Detaching
 * from the window cancels the animator. Frames draw nothing unless the tag is an EmojiTag with a
 * renderer, and the stored image width and height are only held and returned here.
 */
package com.torrovex.video.chat.emoji.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.BaseTextView;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.model.MessageContent;

public class EmojiTextView extends BaseTextView {

    public int mImageHeight;
    public int mImageWidth;
    /**
     * Built only when both context and attrs are non-null, so it may stay null; stopAnimation
     * checks for that.
     */
    public ValueAnimator valueAnimator;

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null && context != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
            if (a != null) {
                a.recycle();
            }
            final Integer color1 = getResources().getColor(R.color.prerogative_first);
            final Integer color2 = getResources().getColor(R.color.prerogative_second);
            final Integer color3 = getResources().getColor(R.color.prerogative_third);
            // Blends linearly from the first colour through the second to the third over 2000 ms,
            // then jumps back to the first and repeats with no end; it is only configured here, so
            // start() must be called for frames to run.
            valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2, color3);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    // The tag must be null or an EmojiTag, and its content a BaseContent, or these
                    // casts throw; a missing tag or renderer skips the frame, and every other tag
                    // field is passed through unchanged so only the colour varies.
                    EmojiTag emojiTag = (EmojiTag) getTag();
                    if (emojiTag != null && emojiTag.renderer != null) {
                        emojiTag.renderer.render((BaseContent) emojiTag.content, EmojiTextView.this, emojiTag.imageUrl, emojiTag.text, color, emojiTag.label, emojiTag.extra, emojiTag.size);
                    }

                }
            });
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }

    /**
     * Cancels only a running animator, so it does nothing before start or when the animator was
     * never built.
     */
    public void stopAnimation() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }


    public interface EmojiRenderer {

        /**
         * Invoked once per animation frame with the current ARGB colour for as long as the
         * animator runs.
         */
        void render(BaseContent content, TextView textView, String imageUrl, String text, int color, final String label, final String sec_prop, int expressSize);
    }

    public static class EmojiTag {

        public String imageUrl;

        public String text;
        public MessageContent content;
        public EmojiRenderer renderer;
        public String label;
        public String extra;
        public int size;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the infinitely repeating animation from running on after the view
        // leaves the window.
        stopAnimation();
    }

    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.mImageWidth = imageWidth;
    }
}
