/*
 * Drives a combo button for repeatedly sending the same gift. showCombo makes the view visible,
 * refills a round progress ring, plays a short bounce and restarts a countdown. Each tick shrinks
 * the ring, and when the countdown finishes reset hides the view and ends the run. Tapping the
 * ring calls sendCombo, which re-shows the combo for the current gift and sends it again through
 * the fragment. comboCount rises while consecutive gifts share the same id, and the listener is
 * told about start, count, clicks and the end.
 */
package com.torrovex.video.chat.gift_v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.RoundProgressBar;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.gift2.GiftSelectionObservable;
import gift.model.Gift;
import gift.model.GiftSession;

public class ComboManagerV2 {
    public View view;
    /**
     * The combo window in milliseconds. It sets the timer length, the tick percentage and the
     * seconds label (5000 gives "5").
     */
    public int comboWindowMs = 5000;
    public MyCountDownTimer countDownTimer;
    public GiftSelectionObservable.Selectable currentGift;
    public ComboListener listener;
    /**
     * Starts at 0 for a new gift and goes up by one for each repeat of the same gift id.
     */
    public int comboCount;

    public RoundProgressBar progressBar;
    public AnimatorSet animatorSet;
    public ChatGiftFragmentV2 fragment;


    public interface ComboListener {


        /**
         * Call this if the Combo was clicked once
         */
        public void onComboClick();

        /**
         * Call this if a Combo run is done
         */
        public void onComboEnd();

        /**
         * Call this if a Combo run started
         */
        public void onComboStart();

        /**
         * Give information about the current count of the combo
         */
        public void onComboCount(int count);
    }

    /**
     * Each tick sets the ring to the percentage of the window left: 2500 ms left out of 5000 gives
     * 50. When the countdown finishes, reset runs.
     */
    public MyCountDownTimer.CountDownLitener tickListener = new MyCountDownTimer.CountDownLitener() {

        @Override
        public void onFinish() {
            reset();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (progressBar != null) {
                progressBar.setProgress((int) (millisUntilFinished * 100.0f / comboWindowMs));
            }
        }
    };

    /**
     * The click handler reads the listener field at click time, so assigning the listener after
     * the handler is attached still works.
     */
    public ComboManagerV2(View view, ComboListener l, ChatGiftFragmentV2 fragment) {
        this.view = view;
        this.fragment = fragment;
        progressBar = (RoundProgressBar) view.findViewById(R.id.combo_rpb);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComboClick();
                }
                sendCombo();
            }
        });

        this.listener = l;

        initAnimation();
    }

    public final void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * onComboEnd is called before comboCount is zeroed, so the listener can still read the final
     * count. Clearing currentGift makes the next showCombo start again from 0.
     */
    public void reset() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        currentGift = null;

        cancelAnimation();

        if (listener != null) {
            listener.onComboEnd();
        }

        comboCount = 0;
    }

    /**
     * showCombo runs first, which raises the count and restarts the timer. The gift is then sent,
     * a Gift through handleGiftClick and a GiftSession through consumeGiftBag. For example, an
     * external show leaves the count at 0, the first tap makes it 1 and the second makes it 2.
     */
    public void sendCombo() {
        boolean sent = false;

        if (fragment != null && currentGift != null) {
            showCombo(currentGift);
            if (currentGift instanceof Gift) {
                sent = fragment.handleGiftClick((Gift) currentGift);
            } else if (currentGift instanceof GiftSession) {
                sent = fragment.consumeGiftBag((GiftSession) currentGift);
            }
            if (listener != null) {
                listener.onComboCount(comboCount);
            }

            // A send that the fragment rejects ends the run at once.
            if (!sent) {
                reset();
            }
        } else {
            // With no fragment or no current gift nothing is sent, and only the count is cleared.
            comboCount = 0;
        }
    }

    /**
     * Scales both axes together through 1, 1.2, 0.8 and back to 1 over 200 ms at a linear pace.
     */
    public final void initAnimation() {
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1.2f, 0.8f, 1);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 1.2f, 0.8f, 1);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200);
    }

    public void showCombo(GiftSelectionObservable.Selectable gift) {
        if (gift == null) {
            return;
        }

        if (listener != null) {
            listener.onComboStart();
        }

        String currentId = null;
        String nextId = null;

        if (gift instanceof Gift) {
            nextId = ((Gift) gift).getId();
        } else if (gift instanceof GiftSession) {
            if (((GiftSession) gift).getGift() != null) {
                nextId = ((GiftSession) gift).getGift().getId();
            }
        }

        if (currentGift instanceof Gift) {
            currentId = ((Gift) currentGift).getId();
        } else if (currentGift instanceof GiftSession) {
            if (((GiftSession) currentGift).getGift() != null) {
                currentId = ((GiftSession) currentGift).getGift().getId();
            }
        }

        // Increase counter or reset.
        if (currentGift != null && !TextUtils.isEmpty(nextId) && TextUtils.equals(nextId, currentId)) {
            // The count goes up only when the new gift has a non-empty id equal to the previous
            // one. A different gift, an empty id or no previous gift restarts the count at 0.
            comboCount++;
        } else {
            comboCount = 0;
        }

        // currentGift is replaced only after the comparison above, which needs the previous gift.
        currentGift = gift;

        view.setVisibility(View.VISIBLE);

        // The ring is refilled and labelled with the window length in whole seconds, using integer
        // division.
        progressBar.setProgress(progressBar.getMax());
        progressBar.setTextStr(String.valueOf(comboWindowMs / 1000));
        progressBar.setCircle1ProgressColor(0xFFFF9C17);

        if (animatorSet != null) {
            // Cancelling before starting restarts the bounce from its first frame on a rapid tap.
            animatorSet.cancel();
            animatorSet.start();
        }

        // The timer is created once, ticking every 50 ms, and is reused afterwards. Cancel
        // followed by start gives a full new window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            countDownTimer = new MyCountDownTimer(comboWindowMs, 50);
            countDownTimer.setCountDownListener(tickListener);
            countDownTimer.start();
        }
    }
}
