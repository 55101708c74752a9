/*
 * Shows a six-bar recording level meter driven by a polling loop. setAudioEngine clears pending
 * messages and starts the handler. On each message the handler shows bars up to the last sampled
 * level, samples the engine's maximum amplitude into a new level, and posts itself again after 500
 * ms. stopAnim ends the loop by removing every message.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cmcm.chatview.R;
import com.cmcm.letter.util.AmrAudioEngine;

/**
 * 录音音频声控显示view
 */
public class LetterAudioLightView extends RelativeLayout {

    public Context context;
    public AmrAudioEngine audioEngine;

    public final int minLevel = 0;
    public final int levelStep = 1;
    public final int animDelay = 500;//动画时常
    public View[] lightViews = new View[6];
    /**
     * Holds the level read on the previous tick, so each tick displays the reading from one cycle
     * earlier.
     */
    public int light = 0;

    public LetterAudioLightView(Context context) {
        super(context);
        init(context, null);
    }

    public LetterAudioLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LetterAudioLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;

        addView(View.inflate(this.context, R.layout.letter_chat_audio_light_show, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initView();
    }

    public final void initView() {
        lightViews[0] = findViewById(R.id.v_light_0);
        lightViews[1] = findViewById(R.id.v_light_1);
        lightViews[2] = findViewById(R.id.v_light_2);
        lightViews[3] = findViewById(R.id.v_light_3);
        lightViews[4] = findViewById(R.id.v_light_4);
        lightViews[5] = findViewById(R.id.v_light_5);
    }

    public void setAudioEngine(AmrAudioEngine audioEngine) {
        this.audioEngine = audioEngine;
        // Clearing first keeps a single polling chain alive when an engine is set again.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    public void stopAnim() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取声控等级
     */
    public int getAudioLight() {
        if (audioEngine != null) {
            int maxAmplitude = (int) audioEngine.getMaxAmplitude();
            int step = maxAmplitude / 90;
            int maxLevel = lightViews.length;
            if (maxAmplitude < 55) {
                return minLevel;
            } else if (maxAmplitude < 62) {
                return minLevel + 1 * levelStep;
            } else if (maxAmplitude < 75) {
                return minLevel + 2 * levelStep;
            } else if (maxAmplitude < 78) {
                return minLevel + 3 * levelStep;
            } else if (maxAmplitude < 80) {
                return minLevel + 4 * levelStep;
            } else {
                return minLevel + 5 * levelStep;
            }
        }
        return minLevel;
    }

    public void setLight(int light) {
        // Bounds the level to 0 through the view count; with six views, any level of 5 or more
        // shows every bar.
        if (light > lightViews.length) {
            light = lightViews.length;
        } else if (light < 0) {
            light = 0;
        }
        for (int i = 0; i < lightViews.length; i++) {
            // Bars above the level are hidden and the rest shown, so level 0 still shows the first
            // bar.
            if (i > light) {
                lightViews[i].setVisibility(View.GONE);
            } else {
                lightViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to the looper of the constructing thread, so polling and view updates run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setLight(light);
            light = getAudioLight();
            handler.sendEmptyMessageDelayed(0, animDelay);
        }
    };
}
