/*
 * Plays an animated image from a URL through Fresco a chosen number of times and reports its start
 * and end to a listener. startAnim builds a controller whose listener waits for the final image.
 * If that image is an AnimatedDrawable2, it wraps the drawable's backend so the loop count comes
 * from the caller, and it attaches a frame listener that counts finished passes. The listener is
 * kept in a field and read when callbacks fire, so a later startAnim call also redirects callbacks
 * coming from an earlier animation.
 */
package com.app.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 控制循环次数的Fresco控件
 */
public class AudioEmotionAnimView extends SimpleDraweeView {
    private AudioEmotionAnimListener mListener;

    public AudioEmotionAnimView(Context context) {
        super(context);
    }

    public AudioEmotionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEmotionAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置动画循环次数
     * @param url 动画地址
     * @param loopCount 循环次数
     */
    public void startAnim(String url, int loopCount, AudioEmotionAnimListener listener) {
        mListener = listener;
        Uri uri = UriUtil.parseUriOrNull(url);
        setController(
                Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                        .setUri(uri)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    @Nullable final ImageInfo imageInfo,
                                    @Nullable Animatable anim) {
                                // Only AnimatedDrawable2 animations get the loop limit and the
                                // callbacks; a still image or another Animatable type never calls
                                // the listener.
                                if (anim instanceof AnimatedDrawable2) {
                                    final AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) anim;
                                    // Read once here and used to spot the last frame of each pass.
                                    final int frameCount = animatedDrawable2.getFrameCount();
                                    // The wrapper forwards every call to the original backend
                                    // except getLoopCount, which returns the caller's value.
                                    animatedDrawable2.setAnimationBackend(new LoopCountModifyingBackend(animatedDrawable2.getAnimationBackend(), loopCount));
                                    animatedDrawable2.setAnimationListener(new AnimationListener() {
                                        // Passes finished so far, and whether this playback's
                                        // end was already told.
                                        private int passes;
                                        private boolean ended;

                                        @Override
                                        public void onAnimationStart(AnimatedDrawable2 drawable) {
                                            // Both counters reset on every start, so a restarted
                                            // animation counts its passes from zero again.
                                            passes = 0;
                                            ended = false;
                                            if (mListener != null) mListener.onAnimationStart();
                                        }

                                        @Override
                                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                                            // The ended flag keeps a stop that follows the
                                            // last-frame report from reporting the end a second
                                            // time.
                                            if (!ended && mListener != null) mListener.onAnimationEnd();
                                            ended = true;
                                        }

                                        @Override
                                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                                            // The end is told once per playback: when the last
                                            // frame of the last pass is drawn, or else on stop.
                                            if (frameNumber == frameCount - 1 && passes == loopCount - 1 && !ended) {
                                                ended = true;
                                                if (mListener != null) mListener.onAnimationEnd();
                                            }
                                        }

                                        @Override
                                        public void onAnimationReset(AnimatedDrawable2 drawable) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(AnimatedDrawable2 drawable) {
                                            // Each repeat marks one more finished pass, which the
                                            // frame check compares with loopCount - 1.
                                            passes++;
                                        }
                                    });
                                }
                            }
                        })
                        .build());
    }

    /**
     * Backend wrapper that changes only the loop count.
     */
    public class LoopCountModifyingBackend extends AnimationBackendDelegate {
        private int mLoopCount;

        public LoopCountModifyingBackend(AnimationBackend backend, int loopCount) {
            super(backend);
            this.mLoopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return mLoopCount;
        }
    }

    public interface AudioEmotionAnimListener {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
