/*
 * Entry badge with a background image and countdown text, driven by a JSON payload whose countdown
 * field gives the seconds left. setData shows the first value and restarts a one-second
 * MyCountDownTimer; each tick rewrites the text and the finish hides the whole view. setVisibility
 * is overridden so that showing replays a slide-up of the image and text, and hiding clears
 * rootLayout's animation. The timer is cancelled on detach, and taps on the image pass entryInfo
 * to the registered listener.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.user.session.GarteViaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RouletteEntryView extends FrameLayout {
    public ViewGroup rootLayout;
    public ImageView backgroundImage;
    public TextView countDownText;
    public GarteViaInfo entryInfo;
    public MyCountDownTimer countDownTimer;
    public OnEntryClickListener entryClickListener;

    public RouletteEntryView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RouletteEntryView(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view, so findViewById runs on this. The click handler reads
     * entryClickListener at tap time, so the listener can be set after construction.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_roulette_entry, this);

        backgroundImage = findViewById(R.id.roulette_background_img);
        countDownText = findViewById(R.id.roulette_count_down_tv);
        rootLayout = findViewById(R.id.roulette_root_layout);
        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryClickListener != null) {
                    entryClickListener.onEntryClick(entryInfo);
                }
            }
        });
    }

    public interface OnEntryClickListener {
        void onEntryClick(GarteViaInfo data);
    }

    public void showOrHide(boolean isShow) {
        LogHelper.d("RouletteEntryView", "showOrHide " + isShow);
        showOrHideWithTimer(isShow, false);
    }

    /**
     * With shouldCheckTimer, the view is shown only while the timer still has time left. With no
     * timer, getCountDownTime gives 0 and the view stays hidden.
     */
    public void showOrHideWithTimer(boolean isShow, boolean shouldCheckTimer) {
        LogHelper.d("RouletteEntryView", "showOrHide " + isShow + ", " +
                "needCheckTimer = "
                + shouldCheckTimer);
        if (isShow) {
            if (shouldCheckTimer) {
                setVisibility(getCountDownTime() > 0 ? View.VISIBLE : View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * True from 3600 seconds up: 3599 / 3600 is 0, giving false, while 3600 / 3600 is 1.
     */
    public final boolean isOverOneHour(long seconds) {
        return seconds / 3600 > 0;
    }

    /**
     * Cancelling first keeps only one timer ticking into countDownText.
     */
    public final void restartCountDown(long seconds) {
        cancelCountDown();
        startCountDown(seconds);
    }

    /**
     * Seconds become milliseconds for the timer. onTick gets the milliseconds left and divides
     * them down to whole seconds before formatting.
     */
    public final void startCountDown(long seconds) {
        countDownTimer = new MyCountDownTimer(1000 * seconds, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long left) {
                String showTime = formatCountDown(left / 1000);
                if (countDownText != null) {
                    countDownText.setText(showTime);
                }
            }

            @Override
            public void onFinish() {
                showOrHide(false);
            }
        });
        countDownTimer.start();
    }

    /**
     * Hours are folded into minutes, and both parts fill the string resource's two slots without
     * zero padding. For example, 3725 s gives hour 1, minute 2 and second 5, so the slots get "62"
     * and "5".
     */
    public static String formatCountDown(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;

        String hours = String.valueOf(hour * 60 + minute);
        String minutes = String.valueOf(second);
        return AppState.getAppContext().getString(R.string
                        .lucky_card_count_down_second,
                hours, minutes);
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Milliseconds left on the current timer, or 0 when none exists.
     */
    private long getCountDownTime() {
        return countDownTimer == null ? 0 : countDownTimer.getLeftTimeMillion();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    /**
     * Empty or unparseable input returns without touching the view, and a missing countdown reads
     * as 0 through optInt. The text is set here only below one hour; otherwise it keeps its old
     * value until a tick rewrites it. A value of 0 or less hides the text, but the timer is still
     * restarted with that value.
     */
    public void setData(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }

        long countDown = jsonObject.optInt("countdown");

        if (!isOverOneHour(countDown)){
            countDownText.setText(formatCountDown(countDown));
        }
        if (countDown <= 0) {
            countDownText.setVisibility(View.GONE);
        } else {
            countDownText.setVisibility(View.VISIBLE);
        }
        restartCountDown(countDown);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.entryClickListener = listener;
    }

    /**
     * Changes only the countdown text, not the whole entry view.
     */
    public void setTimeVisible(int visibility) {
        if (countDownText != null) {
            countDownText.setVisibility(visibility);
        }
    }

    /**
     * Every VISIBLE call replays the entry animation; any other value clears the animation on
     * rootLayout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            playEnterAnimation();
        } else {
            rootLayout.clearAnimation();
        }
    }

    /**
     * Returns when the view itself isn't visible. One TranslateAnimation is shared by the image
     * and the text, moving both from 400 px below their place to it in 200 ms.
     */
    public final void playEnterAnimation() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        backgroundImage.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 400f,
                0f);
        translateAnimation.setDuration(200);
        backgroundImage.setAnimation(translateAnimation);
        countDownText.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

}
