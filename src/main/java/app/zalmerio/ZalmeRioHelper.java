/*
 * Runs a timed session around a DividerAnimator. beginZalmeRio reports the start, and startTimer
 * arms a repeating timer whose ticks set the animator's direction and pass the animator to the
 * state listener. finishZalmeRio stops the timer, reports the end and resets the animator. When
 * the timer runs out it calls finishZalmeRio and then the finish listener. At most one timer is
 * held, because startTimer cancels the previous one first.
 */
package app.zalmerio;

import com.app.util.MyCountDownTimer;
import com.ralviria.recordlib.service.util.LogHelper;

public class ZalmeRioHelper {

    /**
     * Non-null only between startTimer and cancelTimer; cancelTimer clears it, so repeated cancels
     * do nothing.
     */
    public MyCountDownTimer timer;
    public DividerAnimator animator;
    public ZalmeRioStateListener stateListener;
    /**
     * Used only in log messages here.
     */
    public boolean isHost;
    public FinishListener finishListener;

    public ZalmeRioHelper(DividerAnimator animator, boolean host) {
        this.animator = animator;
        this.isHost = host;
    }

    /**
     * 取消超级画面的定时任务
     */
    public void cancelTimer() {
        LogHelper.d("ZalmeRioHelper", "cancelZalmeRioTimer mIsHost = " + isHost);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 结束超级画面
     */
    public void finishZalmeRio() {
        // The timer is cancelled first; onEnd still sees the animator state before reset clears
        // it.
        cancelTimer();
        if (stateListener != null) {
            stateListener.onEnd(animator);
        }
        if (animator != null) {
            animator.reset();
        }
    }

    /**
     * 开启超级画面
     */
    public void beginZalmeRio() {
        if (stateListener != null) {
            stateListener.onBegin(animator);
        }
    }

    public void setStateListener(ZalmeRioStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 启动超级画面的定时任务
     *
     * @param timeInMills 开启定时任务的时长
     */
    public void startTimer(long timeInMills) {
        LogHelper.d("ZalmeRioHelper", "startZalmeRioTimer timeInMills = " + timeInMills + ", mIsHost = " + isHost);
        cancelTimer();
        // Runs 500 beyond the requested time with an interval of 50. The extra 500 lines up with
        // the onTick threshold below, giving a closing stretch in which the divider is sent back
        // to rest.
        timer = new MyCountDownTimer(timeInMills + 500, 50);
        timer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                LogHelper.d("ZalmeRioHelper", "onFinish: mZalmeRioTimer");
                // finishZalmeRio runs before finishListener, so the animator is already reset
                // when onZalmeRioFinished is called.
                finishZalmeRio();
                if (finishListener != null) {
                    finishListener.onZalmeRioFinished();
                }
            }

            @Override
            public void onTick(long l) {
                // Values under 500 force DIRECTION_ORIGIN so getVertexRect steers the divider back
                // to centre. Earlier ticks take the direction from the animator's target and
                // current times, and nothing is updated without a state listener.
                if (l < 500) {
                    if (stateListener != null) {
                        animator.setDirection(DividerAnimator.DIRECTION_ORIGIN);
                        stateListener.onUpdate(animator);
                    }
                } else {
                    if (stateListener != null) {
                        animator.setDirection(animator.getDirection());
                        stateListener.onUpdate(animator);
                    }
                }

            }
        });
        timer.start();
    }

    public interface FinishListener {
        /**
         * 当超级画面结束的时候调用
         */
        void onZalmeRioFinished();
    }
}
