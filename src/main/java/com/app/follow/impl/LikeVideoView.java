/*
 * Draws a floating heart where the user taps twice in quick succession. onTouchEvent compares each
 * event's time with the previous one. A gap under 300 ms adds a 300-pixel heart at the touch point
 * and runs a combined scale, rotation, fade and rise animation built from the static helpers. It
 * then removes the image when the animation ends and notifies the optional listener.
 */
package com.app.follow.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.app.homepage.R;

import java.util.Random;

public class LikeVideoView extends RelativeLayout {
    public Context context;

    /**
     * 观察者对象
     */
    public DoubleClickListener doubleClickListener;
    /**
     * 最后点击时间
     */
    public long lastTapTime;
    /**
     * 点赞角度
     */
    public float rotationAngles[] = {-30f, -20f, 0, 20f, 30f};

    /**
     * Called for each tap within 300 ms of the previous event, after that tap's animation has
     * started.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    public LikeVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public static ObjectAnimator alphaAnimator(View target, float start, float end, long duration, long delay) {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(target, "alpha", start, end);
        fadeInAnim.setInterpolator(new LinearInterpolator());//线性
        fadeInAnim.setStartDelay(delay);
        fadeInAnim.setDuration(duration);

        return fadeInAnim;
    }

    /**
     * With one value, ObjectAnimator animates from the current rotation to it. onTouchEvent passes
     * duration 0, so the heart snaps to the chosen angle. The interpolator returns its input,
     * which gives linear timing.
     */
    public static ObjectAnimator rotationAnimator(View target, long duration, long delay, float... value) {

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(target, "rotation", value);
        rotationAnim.setDuration(duration);
        rotationAnim.setStartDelay(delay);
        rotationAnim.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotationAnim;
    }

    /**
     * Shared linear builder for any float property; onTouchEvent uses it for scaleX and scaleY.
     */
    public static ObjectAnimator propertyAnimator(View target, String propertyName, float start, float end, long duration, long delay) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(target, propertyName, start, end);
        anim.setInterpolator(new LinearInterpolator());//线性
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }


    public static ObjectAnimator translationYAnimator(View target, float start, float end, long duration, long delay) {
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(target, "translationY", start, end);
        translationYAnim.setInterpolator(new LinearInterpolator());
        translationYAnim.setStartDelay(delay);
        translationYAnim.setDuration(duration);

        return translationYAnim;
    }

    /**
     * Keeps the context that onTouchEvent uses to create each heart view.
     */
    public final void initContext(Context context) {
        this.context = context;
    }

    public LikeVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means standard dispatch sends no further events of a gesture after its
        // down event, so the gap is normally measured between successive touches. Example: touches
        // at 5000 and 5250 ms give a diff of 250, which adds a heart. A third touch at 5700 gives
        // 450 and adds none.
        long currentTapTime = SystemClock.uptimeMillis();
        long diff = currentTapTime - lastTapTime;
        if (diff < 300) {//点击时间小300毫秒是点赞
            final ImageView heart = new ImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300, 300);
            // Centres the square horizontally on the touch and puts its bottom edge at the touch
            // point. A touch at (500, 800) gives margins of 350 and 500.
            lp.leftMargin = (int) event.getX() - 300 / 2;
            lp.topMargin = (int) event.getY() - 300;
            heart.setImageDrawable(getResources().getDrawable(R.drawable.likes_heart_select));
            heart.setLayoutParams(lp);
            addView(heart);
            //点赞动画集合
            AnimatorSet set = new AnimatorSet();

            //创建点赞缩放动画 从大变小
            AnimatorSet.Builder builder = set.play(propertyAnimator(heart, "scaleX", 2.0f, 0.9f, 100, 0)).with(propertyAnimator(heart, "scaleY", 2.0f, 0.9f, 100, 0));
            //随机角度
            builder.with(rotationAnimator(heart, 0, 0, rotationAngles[new Random().nextInt(rotationAngles.length)]))
                    .with(alphaAnimator(heart, 0f, 1.0f, 100, 0))//透明度 从全透明到不透明
                    .with(propertyAnimator(heart, "scaleX", 0.9f, 1.0f, 50, 150))
                    .with(propertyAnimator(heart, "scaleY", 0.9f, 1.0f, 50, 150))
                    .with(translationYAnimator(heart, 0, -600f, 800, 400))
                    .with(alphaAnimator(heart, 1.0f, 0f, 300, 400)).with(propertyAnimator(heart, "scaleX", 1.0f, 3f, 700, 400)).with(propertyAnimator(heart, "scaleY", 1f, 3.0f, 700, 400));

            // Timeline: from 0 to 100 ms the heart shrinks from 2x to 0.9x, fades in and snaps to
            // one of five angles. From 150 to 200 ms it grows back to 1x. From 400 ms it rises 600
            // pixels over 800 ms, fades out over 300 ms and grows to 3x over 700 ms, so the set
            // ends at 1200 ms.
            set.start();

            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeViewInLayout(heart);//移除
                }
            });

            //观察者回调
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick();
            }
        }
        // Updated on every call, whether or not a heart was added, so each event becomes the
        // reference for the next gap.
        lastTapTime = currentTapTime;
        return false;
    }

    /**
     * 设置ClickListener
     */
    public void setDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;

    }

}
