/*
 * Shows a floating box icon with a countdown for each leaderboard box still running, one at a
 * time. setData rebuilds a queue from the leaderboard's box list. showNextBox then takes the head
 * box, shows how many more are waiting and starts a per-second countdown; when that ends the
 * listener is told and the next box follows. The view hides itself and stops the timer when the
 * queue runs out, and detaching from the window cancels the timer and empties the queue. Taps
 * anywhere on the view are passed to the listener.
 */
package com.torrovex.lvvideo.chat.leaderboard;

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

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class LeaderBoardBoxView extends FrameLayout {

    /**
     * Boxes waiting to be shown; the box being counted down has already been removed from it.
     */
    public LinkedBlockingQueue<BoxInfo> mQueue = new LinkedBlockingQueue<>();
    public TextView boxNumTv;
    public TextView countDownTv;
    public MyCountDownTimer mCountDownTimer;
    public LeaderBoardInfo mLeaderBoardInfo;
    public OnBoxCountDownFinishListener mListener;
    public Context mContext;

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LeaderBoardBoxView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_rank_box, this);
        countDownTv = findViewById(R.id.count_down_tv);
        boxNumTv = findViewById(R.id.box_num_tv);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBoxClicked();
                }
            }
        });
    }

    /**
     * Ignored when info is null or the view is not attached, and in that case the stored info is
     * not updated either. Boxes with no coins or no time left are skipped, so left times of 0, 30
     * and 60 queue only the last two.
     */
    public void setData(LeaderBoardInfo info) {
        LogHelper.d("LeaderBoardBoxView", "setData LeaderBoardInfo = " + info);
        if (info == null || !isAttachedToWindow()) {
            return;
        }
        mLeaderBoardInfo = info;
        // The running timer and the old queue are dropped first, so boxes from the previous data
        // do not mix with the new list.
        cancelCountDownTimer();
        clearBoxQueue();
        ArrayList<BoxInfo> boxList = mLeaderBoardInfo.boxList;
        if (boxList != null && boxList.size() > 0) {
            for (int i = 0; i < mLeaderBoardInfo.boxList.size(); i++) {
                BoxInfo boxInfo = mLeaderBoardInfo.boxList.get(i);
                if (boxInfo == null || boxInfo.totalCoin <= 0 || boxInfo.leftTime <= 0) {
                    continue;
                }
                mQueue.offer(boxInfo);
            }

            if (mQueue.isEmpty()) {
                updateVisibility(false, true);
            } else {
                showNextBox();
            }
        } else {
            updateVisibility(false, true);
        }
    }

    public final void clearBoxQueue() {
        if (mQueue != null) {
            LogHelper.d("LeaderBoardBoxView", "clearBoxQueue size = " + mQueue.size());
            mQueue.clear();
        }
    }

    public final void showNextBox() {
        // Does nothing once detached, so a finishing timer cannot start more work on a removed
        // view.
        if (!isAttachedToWindow()) {
            return;
        }
        if (mQueue.isEmpty()) {
            LogHelper.d("LeaderBoardBoxView", "nextBox empty");
            updateVisibility(false, true);
            return;
        }
        updateVisibility(true, false);
        int size = mQueue.size();
        if (boxNumTv != null) {
            // The badge counts the boxes after the current one: with 3 queued it shows 2 and polls
            // one, leaving 2; with 1 queued the badge is hidden.
            if (size - 1 > 0) {
                boxNumTv.setVisibility(View.VISIBLE);
                boxNumTv.setText(String.valueOf(size - 1));
            } else {
                boxNumTv.setVisibility(View.GONE);
            }
        }
        // poll removes the head, so the next call moves on to the following box.
        BoxInfo boxInfo = mQueue.poll();
        LogHelper.d("LeaderBoardBoxView", "nextBox size = " + size + " boxInfo = " + boxInfo);
        setCountDownText(boxInfo.leftTime);
        startCountDown(boxInfo);
    }

    private void setCountDownText(long time) {
        if (countDownTv != null && time >= 0) {
            countDownTv.setText(MyCountDownTimer.formatString((int) time));
        }
    }

    /**
     * leftTime is in seconds: 90 gives a 90000 ms timer ticking every 1000 ms, and each tick shows
     * the whole seconds left.
     */
    public final void startCountDown(final BoxInfo boxInfo) {
        if (boxInfo == null || boxInfo.leftTime < 0) {
            return;
        }
        // Only one timer runs at a time; the previous one is cancelled before the new one is made.
        cancelCountDownTimer();
        mCountDownTimer = new MyCountDownTimer(boxInfo.leftTime * 1000, 1000L);
        mCountDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The listener hears about the finished box with the current rank type, or 0
                // without info, before the next box is shown.
                if (mListener != null) {
                    mListener.onCountDownFinished(boxInfo, mLeaderBoardInfo != null ? mLeaderBoardInfo.rankType : 0);
                }
                showNextBox();
            }
        });
        mCountDownTimer.start();
    }

    public final void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            // The listener is cleared before cancelling, so the old box's callbacks no longer
            // update the text or move the queue on.
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * The timer is cancelled only when hiding and asked to; showing never touches it.
     */
    public void updateVisibility(boolean show, boolean needCancelTimer) {
        LogHelper.d("LeaderBoardBoxView", "show = " + show + ", needCancelTimer = " + needCancelTimer);
        setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show && needCancelTimer) {
            cancelCountDownTimer();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return mLeaderBoardInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDownTimer();
        clearBoxQueue();
    }

    public void setOnBoxCountDownFinishListener(OnBoxCountDownFinishListener listener) {
        this.mListener = listener;
    }

    public interface OnBoxCountDownFinishListener {

        void onCountDownFinished(BoxInfo boxInfo, int rankType);

        void onBoxClicked();
    }
}
