/*
 * Shows a countdown of the seconds left to answer, updated once a second, beside yes and no
 * buttons. The outcome goes out on the component bus as a ComponentEvent tagged ExpireView.class:
 * FINISH when the count runs out, POSITIVE or NEGATIVE on a click. bind sets the seconds and
 * starts the loop. One Handler reposts one Runnable, and stopCountDown removes it, so start, tick
 * and stop all share mTimeLeftInSeconds and that Handler.
 */
package com.quarenor.ui.smartmatch;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.DateUtil;

/**
 * Countdown until the match expires, with yes and no buttons
 */
public class ExpireView extends LinearLayout {

    @Bind(R.id.smartmatch_expire_time)
    TextView mExpireTime;

    @Bind(R.id.smartmatch_expire_subtitle)
    TextView mExpireSubtitle;

    @Bind(R.id.smartmatch_expire_yes)
    Button mYes;

    @Bind(R.id.smartmatch_expire_no)
    Button mNo;

    /**
     * in seconds
     */
    private long mTimeLeftInSeconds;

    /**
     * Uses the looper of the thread that built the view, so ticks run on that thread and can
     * update the text.
     */
    private Handler mHandler = new Handler();

    public ExpireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_expire_smartmatch, this);
        ButterKnife.bind(this);

        // In the layout editor preview the Sentence lookups are skipped and only the inflated
        // layout is drawn.
        if (!isInEditMode()) {
            mExpireSubtitle.setText(Sentence.get(R.string.smartmatch_expire_subtitle));
            mYes.setText(Sentence.get(R.string.yes));
            mNo.setText(Sentence.get(R.string.no));
        }
    }

    /**
     * Shows the full time at once, then starts ticking; the int seconds widen to the long field.
     */
    public void bind(int countdownseconds) {
        mTimeLeftInSeconds = countdownseconds;
        mExpireTime.setText(Html.fromHtml(Sentence.from(R.string.smartmatch_expire_title).put("timeleft",
                                                                                              DateUtil.formatCountDown(mTimeLeftInSeconds)).format()));
        startCountDown();
    }

    public void startCountDown() {
        // At zero or below nothing is posted, so no FINISH is ever sent. Removing callbacks first
        // keeps a repeated start from running two loops at double speed.
        if (mTimeLeftInSeconds > 0) {
            mHandler.removeCallbacks(mCountDownRunnable);
            mHandler.post(mCountDownRunnable);
        }
    }

    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            countDownTick();
        }
    };

    /**
     * Shows the current value, then decrements it and schedules the next tick a second later.
     * Starting at 2, the ticks show 2, 1 and 0. The tick that shows 0 stops the loop and posts
     * FINISH, about two seconds after the start.
     */
    private void countDownTick() {
        Timber.i("Countdown tick : " + mTimeLeftInSeconds + " seconds left.");
        mExpireTime.setText(Html.fromHtml(Sentence.from(R.string.smartmatch_expire_title).put("timeleft",
                                                                                              DateUtil.formatCountDown(mTimeLeftInSeconds)).format()));
        if (mTimeLeftInSeconds > 0) {
            mTimeLeftInSeconds -= 1;
            mHandler.postDelayed(mCountDownRunnable, 1000);
        } else {
            // Time is up, notify that the countdown finished
            stopCountDown();
            Bus.COMPONENT.post(new ComponentEvent(ExpireView.class, ComponentEvent.Action.FINISH));
        }
    }

    public void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunnable);
    }

    /**
     * The countdown is stopped before posting, so no FINISH can follow an answer.
     */
    @OnClick(R.id.smartmatch_expire_yes)
    protected void onClickYes() {
        stopCountDown();
        Bus.COMPONENT.post(new ComponentEvent(ExpireView.class, ComponentEvent.Action.POSITIVE));
    }

    @OnClick(R.id.smartmatch_expire_no)
    protected void onClickNo() {
        stopCountDown();
        Bus.COMPONENT.post(new ComponentEvent(ExpireView.class, ComponentEvent.Action.NEGATIVE));
    }
}
