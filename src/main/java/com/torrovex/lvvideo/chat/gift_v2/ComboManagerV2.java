/*
 * Drives the repeat-send control for gifts. showCombo makes the combo view visible, refills the
 * RoundProgressBar, plays a short pulse and restarts a 5-second countdown that ticks every 50 ms.
 * Each tap on the bar calls sendCombo, which shows the combo again for the current gift and then
 * sends it through the fragment as a regular or bag gift. comboCount rises each time the same gift
 * id is shown again, and it drops to 0 on a different or missing id or on reset. resetCombo hides
 * the view, stops the timer and animation, clears currentGift and notifies the listener.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.RoundProgressBar;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import live.chat.gift.v2.helper.ComboCountDownListener;

/**
 * 负责连送的具体逻辑
 */
public class ComboManagerV2 {

    /**
     * Starts at 0 on the first show of a gift and gains 1 for each later show of the same gift id.
     */
    public int comboCount;;
    // 倒计时
    public int countDown = 5000;
    /**
     * Created on the first showCombo and then reused, by being cancelled and restarted, on every
     * later show.
     */
    public MyCountDownTimer countDownTimer;
    public AnimatorSet comboAnimator;
    public View comboView;
    public RoundProgressBar progressBar;
    /**
     * The gift being repeated. Null means no combo is active, and sendCombo then only zeroes the
     * count.
     */
    public GiftDisplayObservable.IGiftDisplay currentGift;


    /**
     * 用于通知外部一些操作的回调
     */
    public  interface OnOperationListener {
        void onComboSent(int count);

        void onComboReset();

        void onComboShow();
    }

    public OnOperationListener operationListener;


    public ChatGiftFragmentV2 giftFragment;


    /**
     * The combo view must contain a RoundProgressBar with id combo_rpb. initAnimator runs after
     * that lookup because the animators target the bar.
     */
    public ComboManagerV2(View comboView, OnOperationListener listener, ChatGiftFragmentV2 giftFragment) {
        this.comboView = comboView;
        this.giftFragment = giftFragment;
        progressBar = comboView.findViewById(R.id.combo_rpb);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCombo();
            }
        });
        this.operationListener = listener;
        initAnimator();
    }

    public static RoundProgressBar getProgressBar(ComboManagerV2 manager) {
        return manager.progressBar;
    }

    public static int getCountDown(ComboManagerV2 manager) {
        return manager.countDown;
    }

    public final void initAnimator() {
        comboAnimator = new AnimatorSet();
        // Both axes go from 1 to 1.2, then to 0.8, then back to 1, over 150 ms, which gives a
        // brief pulse on each combo.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(progressBar, View.SCALE_X, 1F, (float) 1.2, (float) 0.8, 1F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(progressBar, View.SCALE_Y, 1F, (float) 1.2, (float) 0.8, 1F);
        comboAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        comboAnimator.setInterpolator(new LinearInterpolator());
        comboAnimator.setDuration(150);
    }

    // 停止动画
    public final void cancelAnimator() {
        if (comboAnimator != null) {
            comboAnimator.cancel();
        }
    }


    /**
     * Hides the view and stops timing before the listener is told, and it zeroes the count last.
     */
    public void resetCombo() {
        if (comboView != null) {
            comboView.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        currentGift = null;
        cancelAnimator();
        if (operationListener != null) {
            operationListener.onComboReset();
        }
        comboCount = 0;
    }

    /**
     * showCombo is given the same currentGift before sending, so the id matches and the count goes
     * up. For example, the first show gives 0, one tap gives 1 and sends, and a second tap gives
     * 2. The timer also restarts before the send happens.
     */
    public void sendCombo() {
        boolean send = false;
        // 需要再检查一下currentGift
        if (giftFragment != null && currentGift != null) {
            showCombo(currentGift);
            if(currentGift instanceof GiftV2) {
                send = giftFragment.sendGift((GiftV2) currentGift);
            } else if(currentGift instanceof GiftBagV2) {
                send = giftFragment.sendBagGift((GiftBagV2) currentGift);
            }


            // Passes the count, already updated by showCombo, to the fragment.
            giftFragment.onTabSwitched(comboCount);

            if (operationListener != null) {
                operationListener.onComboSent(comboCount);
            }
            // If the send fails, the combo ends and the view is hidden.
            if (!send) {
                resetCombo();
            }
        } else {
            // With no fragment or no current gift, only the count is cleared, and the view and
            // timer are left as they were.
            comboCount = 0;
        }
    }


    public void showCombo(GiftDisplayObservable.IGiftDisplay giftObj) {
        if(giftObj == null) {
            return;
        }

        if (operationListener != null) {
            operationListener.onComboShow();
        }
        String currentGiftId = null;
        String newGiftId = null;
        if(giftObj instanceof GiftV2) {
            newGiftId = ((GiftV2) giftObj).getId();
        } else if(giftObj instanceof GiftBagV2) {
            // A bag gift is compared by the id of the gift inside it, so a bag item and a regular
            // gift that share a gift id continue the same combo.
            newGiftId = ((GiftBagV2) giftObj).getGift() != null ? ((GiftBagV2) giftObj).getGift().getId() : null;
        }

        if(currentGift instanceof GiftV2) {
            currentGiftId = ((GiftV2) currentGift).getId();
        } else if(currentGift instanceof GiftBagV2) {
            currentGiftId = ((GiftBagV2) currentGift).getGift() != null ? ((GiftBagV2) currentGift).getGift().getId() : null;
        }

        // An empty or null new id always resets the count, even when the same object is shown
        // again.
        if (currentGift != null && !TextUtils.isEmpty(newGiftId) && TextUtils.equals(newGiftId, currentGiftId)) {
            comboCount++;
        } else {
            comboCount = 0;
        }

        currentGift = giftObj;

        comboView.setVisibility(View.VISIBLE);
        progressBar.setProgress(progressBar.getMax());
        // The label shows whole seconds: 5000 / 1000 gives "5".
        progressBar.setTextStr(String.valueOf(countDown / 1000));

        progressBar.setCircle1ProgressColor(0xFF2BD5FC);
        progressBar.setCentreDrawableId(R.drawable.combo_center_new);


        if (comboAnimator != null) {
            // Cancelling first makes the pulse restart from its beginning even if a tap arrives
            // while it is still playing.
            comboAnimator.cancel();
            comboAnimator.start();
        }
        // 如果计时器已经开始了，就停止当前倒计时重新开启
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            // The total is 5000 ms with a tick every 50 ms, so there are about 100 ticks for the
            // listener to update the bar.
            countDownTimer = new MyCountDownTimer(countDown, 50);
            countDownTimer.setCountDownListener(countDownListener);
            countDownTimer.start();
        }
    }

    /**
     * Handles the timer ticks and the timer's finish for this manager.
     */
    public MyCountDownTimer.CountDownLitener countDownListener = new ComboCountDownListener(this);

}
