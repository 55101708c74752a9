/*
 * Layout for a private-live price hint that shows either a countdown or a price.
 * setPrivateLiveData chooses between a countdown, used when the room is private, and a coin price
 * with an optional struck-through original price and discount label. The countdown writes its
 * remaining time into tvCoins every second. It is cancelled when data switches to the non-private
 * case or when the view is detached.
 */
package com.app.live.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.live.activity.PrivateLivePrivilegeResult;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;

import app.context.AppState;

import java.text.DecimalFormat;

public class StartUpLiveLayout extends ConstraintLayout {

    public TextView tvLiveOff, tvOffCoins, tvCoins;
    public ImageView ivCoin;

    public MyCountDownTimer countDownTimer;
    public View rootView;

    public StartUpLiveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartUpLiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_start_uplive, this);
        tvLiveOff = rootView.findViewById(R.id.tv_private_live_off);
        tvOffCoins = rootView.findViewById(R.id.tv_privatelive_off_coins);
        tvCoins = rootView.findViewById(R.id.tv_privatelive_coins);
        ivCoin = rootView.findViewById(R.id.iv_coin);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer ticks into a detached view.
        cancelCountDown();
    }

    public void setPrivateLiveData(PrivateLivePrivilegeResult mPrivateHintResult) {
        if (mPrivateHintResult != null && mPrivateHintResult.getPrivateRoom() != null) {
            if (mPrivateHintResult.getPrivateRoom().getIsPrivate() == 1) {
                ivCoin.setImageResource(R.drawable.icon_private_timer);
                tvLiveOff.setVisibility(View.GONE);
                tvOffCoins.setVisibility(View.GONE);
                // Expiration is taken as seconds. The gold text set further down is replaced by
                // the time text on each tick.
                restartCountDown(mPrivateHintResult.getPrivateRoom().getExpiration());

            } else {
                cancelCountDown();
                ivCoin.setImageResource(R.drawable.com_coin);
                if (mPrivateHintResult.getPrivateRoom().getGold() > 0) {
                    String priceCurrent = String.valueOf(mPrivateHintResult.getPrivateRoom().getOriginalGold());
                    tvOffCoins.setVisibility(VISIBLE);
                    SpannableString SS = new SpannableString(priceCurrent);
                    // The strikethrough span covers the whole original price string.
                    SS.setSpan(new StrikethroughSpan(), 0, priceCurrent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvOffCoins.setText("");
                    tvOffCoins.append(SS);
                } else {
                    tvOffCoins.setVisibility(View.GONE);
                }

                // Discount is taken as a fraction in (0, 1]; for example, 0.3 becomes "30"
                // followed by the "%" argument.
                if (mPrivateHintResult.getPrivateRoom().getDiscount() > 0 && mPrivateHintResult.getPrivateRoom().getDiscount() <= 1) {
                    String str = getResources().getString(R.string.private_live_off, formatNumber(mPrivateHintResult.getPrivateRoom().getDiscount() * 100), "%");
                    tvLiveOff.setText(str);
                    tvLiveOff.setVisibility(View.VISIBLE);
                } else {
                    tvLiveOff.setVisibility(View.GONE);
                }

            }
            // When gold is not positive, ivCoin and tvCoins keep whatever visibility they had
            // before.
            if (mPrivateHintResult.getPrivateRoom().getGold() > 0) {
                tvCoins.setText(mPrivateHintResult.getPrivateRoom().getGold() + "");
                ivCoin.setVisibility(View.VISIBLE);
                tvCoins.setVisibility(View.VISIBLE);
            }
        } else {
            setOtherLive(View.GONE);
        }
    }

    private void setOtherLive(int gone) {
        tvLiveOff.setVisibility(gone);
        ivCoin.setVisibility(gone);
        tvCoins.setVisibility(gone);
        tvOffCoins.setVisibility(gone);
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Pattern "0" rounds to a whole number with DecimalFormat's default half-even rounding, so
     * 12.5 gives "12" and 30.000000000000004 gives "30".
     */
    public String formatNumber(double num) {
        DecimalFormat df = new DecimalFormat("0");
        return df.format(num);
    }

    public final void restartCountDown(long second) {
        // Cancelling first ensures only one timer ever writes to tvCoins.
        cancelCountDown();
        startCountDown(second);
    }

    public final void startCountDown(long second) {
        // Seconds are converted to milliseconds, with one tick per second; onTick truncates the
        // remaining milliseconds to whole seconds.
        countDownTimer = new MyCountDownTimer(second * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = formatCountDown(millisUntilFinished / 1000);
                if (tvCoins != null) {
                    tvCoins.setText(time);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        countDownTimer.start();
    }

    public long getCountDownTime() {
        if (countDownTimer == null) {
            return 0;
        }
        // Returns 0 once the timer has been cancelled, since cancelCountDown clears the field.
        return countDownTimer.getLeftTimeMillion();
    }

    /**
     * Splits seconds into hours, minutes and seconds. For 3725 this gives 1, 2 and 5, passed as
     * "1", "02" and "05"; hours are not zero-padded.
     */
    public static String formatCountDown(long second) {
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long secondLeft = second % 3600 % 60;
        return AppState.getAppContext().getString(R.string.private_live_count_down_second, String.valueOf(hour), String.format("%1$02d", minute), String.format("%1$02d", secondLeft));
    }

}
