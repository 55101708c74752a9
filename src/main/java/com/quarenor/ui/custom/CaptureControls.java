/*
 * Recording controls: a record toggle, a camera-switch button, an audio toggle, a donut progress
 * ring and an elapsed-time label. Views are bound only in onFinishInflate, not in the
 * constructors, so the bound fields are filled only once this view's XML inflation finishes.
 * toggle(true, ...) starts three animations: opacity fades, a progress fill and a timer. It keeps
 * them in fields so toggle(false, ...) can stop them. The timer writes recordingTime, which
 * getRecordingTime reads.
 */
package com.quarenor.ui.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.quarenor.R;
import com.quarenor.system.media.CameraHelper;
import com.quarenor.util.StringUtil;
import com.quarenor.util.UIUtil;
import com.quarenor.util.ViewUtil;

public class CaptureControls extends LinearLayout {
    @Bind(R.id.component_capture_switch_camera)
    ImageButton componentCaptureSwitchCamera;
    @Bind(R.id.component_capture_progress)
    DonutProgress componentCaptureProgress;
    @Bind(R.id.component_capture_action)
    ToggleButton componentCaptureAction;
    @Bind(R.id.component_capture_toggle_audio)
    ToggleButton componentCaptureToggleAudio;
    @Bind(R.id.component_capture_time)
    TextView componentCaptureTime;

    /**
     * Whole seconds since the last start, cut down from the timer's float value. It is reset to 0
     * on each start and keeps its last value after a stop.
     */
    private int recordingTime;
    /**
     * These three are kept only so that the stop branch of toggle can end or cancel them, and each
     * start replaces them.
     */
    private AnimatorSet alphaAnimatorSet;
    private ObjectAnimator progressAnimator;
    private ValueAnimator timerAnimator;


    public CaptureControls(Context context) {
        super(context);
    }

    public CaptureControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The switch-camera button shows only when more than one camera is reported.
        ViewUtil.switchVisibility(componentCaptureSwitchCamera, CameraHelper.getAvailableCamerasCount() > 1);
    }

    /**
     * Disabling goes with the fade-out, so a button that has faded away cannot be pressed. Each
     * fade takes 300 ms.
     */
    public void toggleVisibility(boolean show) {
        componentCaptureAction.setEnabled(show);
        if (show) {
            componentCaptureAction.animate().alpha(1f).setDuration(300).start();
        } else {
            componentCaptureAction.animate().alpha(0f).setDuration(300).start();

        }
    }

    public void toggle(boolean isRecording,boolean _showLength,int minLength, final int maxLength) {
        componentCaptureAction.setChecked(isRecording);
        // Switching cameras is blocked while recording and allowed again on stop.
        componentCaptureSwitchCamera.setEnabled(!isRecording);

        if (isRecording) {
            recordingTime = 0;

            //prepare for recording
            componentCaptureProgress.setAlpha(0f);
            // The button and the ring first go to half opacity, then to full opacity after a delay
            // of minLength seconds. With minLength 3 and 500 ms fades, action1 starts once action0
            // ends at 0.5 s, waits 3 s, and reaches full opacity at 4 s.
            ObjectAnimator action0 = ObjectAnimator.ofFloat(componentCaptureAction, "alpha", 1, 0.5f);
            ObjectAnimator action1 = ObjectAnimator.ofFloat(componentCaptureAction, "alpha", 0.5f, 1);
            action1.setStartDelay(minLength * 1000);

            ObjectAnimator progress0 = ObjectAnimator.ofFloat(componentCaptureProgress, "alpha", 0, 0.5f);
            ObjectAnimator progress1 = ObjectAnimator.ofFloat(componentCaptureProgress, "alpha", 0.5f, 1);
            progress1.setStartDelay(minLength * 1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(action0).before(action1);
            animatorSet.play(progress0).before(progress1);
            // The set's duration replaces each child's, so every fade lasts 500 ms, while the
            // start delays stay as set.
            animatorSet.setDuration(500);
            animatorSet.start();
            alphaAnimatorSet = animatorSet;

            componentCaptureProgress.setProgress(0);
            // Progress is counted in milliseconds, so maxLength 15 gives a max of 15000, and the
            // ring fills linearly over exactly 15 s.
            componentCaptureProgress.setMax(maxLength * 1000);

            // progress bar animation
            ObjectAnimator animator = ObjectAnimator.ofInt(componentCaptureProgress, "progress", 0, maxLength * 1000);
            animator.setDuration(maxLength * 1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            progressAnimator = animator;

            //punching timer
            UIUtil.switchVisibility(componentCaptureTime,_showLength);

            // Runs seconds from 0 to maxLength over maxLength seconds. Each frame truncates the
            // value to an int, and the label shows elapsed and total seconds, both formatted by
            // StringUtil.secondsToString.
            ValueAnimator timerAnim=ValueAnimator.ofFloat(0f,(float)maxLength);
            timerAnim.setDuration(maxLength*1000);
            timerAnim.setInterpolator(new LinearInterpolator());
            timerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value=(Float)valueAnimator.getAnimatedValue();
                    recordingTime=value.intValue();
                    componentCaptureTime.setText(StringUtil.secondsToString(recordingTime)+" / "+StringUtil.secondsToString(maxLength));
                }
            });

            timerAnim.start();
            timerAnimator = timerAnim;
        }else{
            // end jumps the fades to their final values, and cancel stops the fill and the timer
            // where they are. The null checks cover a stop with no earlier start.
            if (alphaAnimatorSet != null) alphaAnimatorSet.end();
            if (progressAnimator != null) progressAnimator.cancel();
            if (timerAnimator != null) timerAnimator.cancel();
            // The ring fades out over 800 ms while a separate 300 ms animation drains its progress
            // from wherever the cancelled fill stopped back to 0.
            componentCaptureProgress.animate().alpha(0).setDuration(800).setInterpolator(new AccelerateInterpolator()).start();
            // The time label is hidden on every stop, whatever _showLength was at start.
            componentCaptureTime.setVisibility(GONE);

            ObjectAnimator animator = ObjectAnimator.ofInt(componentCaptureProgress, "progress",0);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * These helpers only show or hide their view. They do not touch any running animation.
     */
    public void toggleTimer(boolean visible) {
        ViewUtil.switchVisibility(componentCaptureTime,visible);
    }

    public void toggleCameraSwitch(boolean visible) {
        ViewUtil.switchVisibility(componentCaptureSwitchCamera, visible);
    }

    public void toggleAudioSwitch(boolean visible) {
        ViewUtil.switchVisibility(componentCaptureToggleAudio, visible);
    }

    /**
     * The getters return the bound views as they are, and give null before onFinishInflate has
     * bound them.
     */
    public ImageButton getSwitchCamera() {
        return componentCaptureSwitchCamera;
    }

    public ToggleButton getCaptureAction() {
        return componentCaptureAction;
    }

    public ToggleButton getCaptureToggleAudio() {
        return componentCaptureToggleAudio;
    }

    public int getRecordingTime() {
        return recordingTime;
    }
}
