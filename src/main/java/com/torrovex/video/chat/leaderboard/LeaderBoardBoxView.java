/*
 * Shows a queue of timed boxes from a leaderboard, one at a time, with a live countdown and a
 * badge giving how many boxes still wait behind the current one. setData filters the board's boxes
 * into boxQueue and calls showNextBox. showNextBox takes the head box and calls startCountDown.
 * When that timer finishes, the listener is told which box expired and showNextBox runs again,
 * until the queue is empty and the view hides. Nothing happens unless the view is attached to a
 * window, and detaching stops the timer and empties the queue.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.LinkedBlockingQueue;

public class LeaderBoardBoxView extends FrameLayout {

    public Context context;

    public TextView countDownTextView;
    public TextView boxNumTextView;

    public MyCountDownTimer countDownTimer;
    public BoxCountDownFinishListener countDownFinishListener;

    public LeaderBoardInfo leaderBoardInfo;

    /**
     * Boxes still waiting, in list order. The box on screen has already been polled, so it is no
     * longer in here.
     */
    public LinkedBlockingQueue<BoxInfo> boxQueue = new LinkedBlockingQueue<>();

    /**
     * onBoxExpired gets the finished box and an id that startCountDown picks from the board's
     * rankType. onBoxClicked fires on any tap on this view.
     */
    public interface BoxCountDownFinishListener {
        void onBoxExpired(BoxInfo boxInfo, int countDownId);
        void onBoxClicked();
    }

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the box layout into this frame itself, then makes the whole view forward taps to
     * the listener as it is set at tap time.
     */
    public final void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_rank_box, this);

        countDownTextView = findViewById(R.id.count_down_tv);
        boxNumTextView = findViewById(R.id.box_num_tv);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownFinishListener != null) {
                    countDownFinishListener.onBoxClicked();
                }
            }
        });
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return this.leaderBoardInfo;
    }

    /**
     * Negative values are ignored and the seconds are cast to int before
     * MyCountDownTimer.formatString formats them.
     */
    private void setCountDownText(long leftSecond) {
        if (countDownTextView != null && leftSecond >= 0) {
            countDownTextView.setText(MyCountDownTimer.formatString((int) leftSecond));
        }
    }

    /**
     * The listener is detached before cancelling so the old timer can no longer call back into
     * this view. A null countDownTimer then means no countdown is running.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void clearBoxQueue() {
        if (boxQueue != null) {
            boxQueue.clear();
        }
    }

    /**
     * Does nothing while detached, so boxes queued while off screen stay queued until setData or a
     * later call.
     */
    public final void showNextBox() {
        if (!isAttachedToWindow()) {
            return;
        }

        // With nothing left, the view hides and any timer is stopped.
        if (boxQueue.isEmpty()) {
            updateVisibility(false, true);
            return;
        }

        updateVisibility(true, false);

        // The size is read before polling, so the badge counts the boxes behind the current one.
        // For example, three queued boxes show "2" and one box hides the badge.
        int count = boxQueue.size();
        if (boxNumTextView != null) {
            if (count-1 > 0) {
                boxNumTextView.setVisibility(VISIBLE);
                boxNumTextView.setText(String.valueOf(count-1));
            } else {
                boxNumTextView.setVisibility(GONE);
            }
        }

        // The queue is known to be non-empty here, so poll returns a box.
        BoxInfo boxInfo = boxQueue.poll();
        setCountDownText(boxInfo.leftTime);
        startCountDown(boxInfo);
    }

    /**
     * A timer is only cancelled when hiding and cancelTimer is true. Showing never touches the
     * countdown.
     */
    public void updateVisibility(boolean isVisible, boolean cancelTimer) {
        this.setVisibility(isVisible ? VISIBLE : GONE);
        if (!isVisible && cancelTimer) {
            cancelCountDown();
        }
    }

    /**
     * A leftTime of 0 is accepted here even though setData only queues boxes with leftTime above
     * 0.
     */
    public final void startCountDown(final BoxInfo boxInfo) {
        if (boxInfo == null || boxInfo.leftTime < 0) {
            return;
        }

        // Stops the previous box's timer so only one countdown drives the text.
        cancelCountDown();

        // leftTime is in seconds, so it is scaled by 1000 and the timer ticks every 1000 ms.
        countDownTimer = new MyCountDownTimer(boxInfo.leftTime * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onFinish() {
                LogHelper.d("LeaderBoardBoxView",
                        "treasureBox mLeaderBoardInfo = " + leaderBoardInfo +
                                " mListener = " + countDownFinishListener);
                // the count down type passed on depends on the rank type of the board
                if (countDownFinishListener != null && leaderBoardInfo != null) {
                    // The id mapping is rankType 1 to 4, 2 to 5, 3 to 2, and any other rankType to
                    // 1. No callback is made if the listener or the board is null.
                    if (leaderBoardInfo.rankType == 1) {
                        countDownFinishListener.onBoxExpired(boxInfo, 4);
                    } else if (leaderBoardInfo.rankType == 2) {
                        countDownFinishListener.onBoxExpired(boxInfo, 5);
                    } else if (leaderBoardInfo.rankType == 3) {
                        countDownFinishListener.onBoxExpired(boxInfo, 2);
                    } else {
                        countDownFinishListener.onBoxExpired(boxInfo, 1);
                    }
                }
                // Moves on to the next box even when no listener was told. With an empty queue
                // this hides the view.
                showNextBox();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 2999 ms left shows as 2 seconds.
                setCountDownText(millisUntilFinished / 1000);
            }
        });

        countDownTimer.start();
    }


    /**
     * Because the queue is emptied here, a view that is attached again shows nothing until setData
     * is called again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        clearBoxQueue();
    }

    /**
     * A null board, or a call made while detached, is ignored and leaves the current box and timer
     * as they were.
     */
    public void setData(LeaderBoardInfo leaderBoardInfo) {
        if (null == leaderBoardInfo) {
            return;
        }

        if (!isAttachedToWindow()) {
            return;
        }

        this.leaderBoardInfo = leaderBoardInfo;

        // The old box's timer and queue are dropped before the new board's boxes are loaded.
        cancelCountDown();
        clearBoxQueue();

        if (null != this.leaderBoardInfo.boxList && this.leaderBoardInfo.boxList.size() > 0) {
            for (int i=0; i<this.leaderBoardInfo.boxList.size(); i++) {
                BoxInfo boxInfo = this.leaderBoardInfo.boxList.get(i);
                // Only boxes with coins and time still left are queued. If none qualify, the view
                // hides.
                if (boxInfo != null && boxInfo.totalCoin > 0 && boxInfo.leftTime > 0) {
                    boxQueue.offer(boxInfo);
                }
            }

            if (boxQueue.isEmpty()) {
                updateVisibility(false, true);
            } else {
                showNextBox();
            }
        } else {
            updateVisibility(false, true);
        }
    }

    public void setOnBoxCountDownFinishListener(BoxCountDownFinishListener listener) {
        countDownFinishListener = listener;
    }
}
