/*
 * Shows a trivia countdown made of a time label, a prize text, a guide panel and a Lottie
 * animation, all inflated from one layout. The constructor binds the views, and setupAnimation
 * then starts loading the begin animation; if its JSON stream cannot be opened yet, a message is
 * queued on mHandler for one second later. Callers push values through setMoney, setGuidelist and
 * setTime, and the mHidePending flag links setTime to hideGuideAndSetProgress near the end of the
 * count. Detaching clears pending handler messages and cancels a running animation.
 */
package com.app.game.trivia.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.game.trivia.callback.CountDownHandler;
import com.cmcm.game.trivia.callback.AnimationEndListener;
import com.cmcm.game.trivia.callback.JsonCompositionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.app.common.runtime.ApplicationDelegate;
import com.app.game.trivia.data.GuideTriviaBean;
import com.app.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.app.util.VideoDownloader;
import com.app.view.ServerFrescoImage;

import app.global.LocaleHelper;

import java.io.InputStream;
import java.util.List;

public class TriviaCountDownTimeLayout extends FrameLayout {
    /**
     * Message code that playBeginAnimation queues while the animation JSON cannot be opened;
     * onDetachedFromWindow drops it along with every other message.
     */
    public final int mLoadRetryWhat = 1;
    public Handler mHandler = new CountDownHandler(this);
    public RelativeLayout mRootView;
    public TextView trivia_time;
    public TextView trivia_describe;
    public LottieAnimationView animation_view;
    public TriviaGuideFramelayout guide_trivia_layout;
    public List<GuideTriviaBean> mGuideList;
    public String mMoney = "500";
    public ServerFrescoImage trivia_top_bg;
    public View mTopRl;

    public TriviaCountDownTimeLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public boolean mHidePending = false;

    public void setGuidelist(List<GuideTriviaBean> list) {
        this.mGuideList = list;
        if (null != guide_trivia_layout) {
            guide_trivia_layout.setData(list);
        }
    }

    public void setMoney(String money) {
        this.mMoney = money;
        if (null != trivia_describe) {
            trivia_describe.setText(mMoney);
        }
    }

    /**
     * The value is handled as whole seconds: it is cast to int and passed to formatTime. At 1 or
     * below the guide panel is hidden, and the top area too, but only while the guide panel
     * exists. Negative values stop before the label changes. Because the flag is cleared at 10,
     * the hide at 0 only happens if mHidePending is set again afterwards.
     */
    public void setTime(long millis) {
        if (millis <= 1) {
            if (guide_trivia_layout != null) {
                guide_trivia_layout.setVisibility(View.GONE);
                if (mTopRl != null) {
                    mTopRl.setVisibility(View.GONE);
                }
            }
        }

        if (millis < 0) {
            return;
        }
        if (millis == 10 && mHidePending) {
            hideGuideAndSetProgress(millis);
            mHidePending = false;
        }
        if (null != trivia_time) {
            String str = TriviaCountDownTimeLayout.formatTime((int) millis);
            trivia_time.setText(str);
        }
        if (mHidePending && millis == 0) {
            TriviaCountDownTimeLayout.this.setVisibility(GONE);
        }
    }


    /**
     * Maps the remaining seconds onto an 11-step span so the animation ends with the count, e.g.
     * 10 gives 1 - 11/11 = 0, the start, and 5 gives 1 - 6/11 ≈ 0.45. A running animation is left
     * alone, so repeated calls don't restart it.
     */
    public final void hideGuideAndSetProgress(float seconds) {
        if (null != mTopRl) {
            mTopRl.setVisibility(GONE);
        }

        if (null != guide_trivia_layout) {
            guide_trivia_layout.setVisibility(GONE);
        }
        if (!animation_view.isAnimating()) {

            long duration = 11;
            animation_view.setProgress(1 - (seconds + 1) / (float) duration);
            animation_view.playAnimation();
        }
    }

    /**
     * inflate(layout, this) attaches the layout directly to this FrameLayout. mMoney already holds
     * its initial value because field initializers run before the constructor body, while
     * mGuideList is still null here, so guide data arrives only through setGuidelist.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_trivia_count_down_time, this);
        mRootView = findViewById(R.id.root_view);
        trivia_time = findViewById(R.id.trivia_describe);
        trivia_describe = findViewById(R.id.trivia_time);
        animation_view = findViewById(R.id.animation_view);
        guide_trivia_layout = findViewById(R.id.guide_trivia_layout);
        trivia_top_bg = findViewById(R.id.trivia_top_bg);
        mTopRl = findViewById(R.id.trivia_top_rl_new);
        if (mMoney != null) {
            trivia_describe.setText(mMoney);
        }

        if (mGuideList != null) {
            guide_trivia_layout.setData(mGuideList);
        }

        setupAnimation();
        if (TextUtils.equals(LocaleHelper.getLocale().getCountry(), "TW")) {
            trivia_top_bg.displayImageByTag("trivia_personal_bg_tw.png");
        }
    }

    /**
     * Values from 0 to 10 come back bare (7 gives "7") and negatives come back as "0". Larger
     * values become mm:ss, or hh:mm:ss from 3600 up, e.g. 75 gives "01:15", and 3725 gives 1 h,
     * (3725 - 3600) / 60 = 2 min and 5 s, so "01:02:05".
     */
    public static String formatTime(int timeinSeconds) {

        if (timeinSeconds < 0) {
            return "0";
        } else if (timeinSeconds <= 10) {
            return timeinSeconds + "";
        }

        if (timeinSeconds >= 3600) {
            int hours = timeinSeconds / (60 * 60);
            int minutes = (timeinSeconds - hours * 3600) / 60;
            int seconds = timeinSeconds % 60;
            return addZero(hours) + ":" + addZero(minutes) + ":" + addZero(seconds);
        }

        int minutes = timeinSeconds / 60;
        int seconds = timeinSeconds % 60;
        return addZero(minutes) + ":" + addZero(seconds);
    }

    /**
     * Pads only 0 to 9 to two digits; negatives and values of 10 or more come back unchanged.
     */
    public static String addZero(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else return value + "";
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the delayed message from playBeginAnimation so it is not delivered after the
        // view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        if (animation_view != null && animation_view.isAnimating()) {
            animation_view.cancelAnimation();
        }
    }


    public final void setupAnimation() {

        // When the heap check reports true, no listener is added and no animation is loaded, and
        // setTime still updates the labels.
        if (CommonsSDK.isHeapBelow256Mb()) {
            return;
        }
        animation_view.addAnimatorListener(new AnimationEndListener(this));
        playBeginAnimation();
    }

    public final void playBeginAnimation() {
        InputStream ins = VideoDownloader.getInstance().getSourceInputStream("trivia_begin_json.json");
        // Clearing the queue before sending the delayed message keeps at most one retry pending
        // when this runs repeatedly.
        if (ins == null) {
            // animation file not available yet, retry later
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(mLoadRetryWhat, 1000);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);

        LottieComposition.Factory.fromInputStream(ins, new JsonCompositionListener(this, ins));
    }
}
