/*
 * A meter of six light views that shows how loud the recording is. setAudioLevelSource stores an
 * AudioRecorder and starts a handler loop. Message 0 polls the recorder every 500 ms, maps its
 * amplitude to a level from 0 to 5, and redraws only when the level changes. Message 1 instead
 * shows a random level every 500 ms. stopLight removes every pending message, which ends either
 * loop. Both loops share lightLevel with setLight.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.chatview.R;

import app.letter.dispatch.AudioRecorder;

public class LetterAudioLightView extends RelativeLayout {
    public Context context;
    /**
     * The array length, 6, sets the meter's range; findLightViews fills every slot.
     */
    public View[] lightViews = new View[6];
    public int lightLevel = 0;
    public AudioRecorder audioRecorder;

    public LetterAudioLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LetterAudioLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setAudioLevelSource(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        // Pending messages are cleared first so only one polling loop runs; calling this again
        // restarts the loop.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The inflated layout is added as a child before findLightViews, so the light IDs can be
        // found.
        View view = View.inflate(context, R.layout.letter_chat_audio_light_show, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
        findLightViews();
    }

    public final void findLightViews() {
        lightViews[0] = findViewById(R.id.v_light_0);
        lightViews[1] = findViewById(R.id.v_light_1);
        lightViews[2] = findViewById(R.id.v_light_2);
        lightViews[3] = findViewById(R.id.v_light_3);
        lightViews[4] = findViewById(R.id.v_light_4);
        lightViews[5] = findViewById(R.id.v_light_5);
    }

    /**
     * @return light level from 0 to lightViews.length - 1
     */
    public int getAudioLight() {
        if (audioRecorder != null) {
            int sound = (int) audioRecorder.getAmplitudeDb();
            int level = sound / 90;
            int size = lightViews.length;

            // Thresholds in dB: below 55 gives 0, 55 to 61 gives 1, 62 to 74 gives 2, 75 to 77
            // gives 3, 78 and 79 give 4, 80 and up give 5. For example, 70 gives 2.
            if (sound < 55) return 0;
            if (sound < 62) return 1;
            if (sound < 75) return 2;
            if (sound < 78) return 3;
            if (sound < 80) return 4;
            return 5;

        }
        // With no recorder the meter reads 0, the lowest level, not off.
        return 0;
    }

    public void stopLight() {
        // After this the meter only restarts through setAudioLevelSource.
        handler.removeCallbacksAndMessages(null);
    }

    public void setLight(int level) {
        // Values above 6 become 6, which shows all views; negative values become 0.
        if (level > lightViews.length) {
            level = lightViews.length;
        } else if (level < 0) {
            level = 0;
        }
        for (int i = 0; i < lightViews.length; i++) {
            // Views up to and including the level stay visible, so level 0 still shows view 0 and
            // level 2 shows views 0 to 2.
            if (i > level) {
                lightViews[i].setVisibility(GONE);
            } else {
                lightViews[i].setVisibility(VISIBLE);
            }
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // random light level
                handler.sendEmptyMessageDelayed(1, 500);
                // A random integer from 0 to 5.
                lightLevel = (int) (Math.random() * lightViews.length);
                setLight(lightLevel);
            } else if (msg.what == 0) {
                handler.sendEmptyMessageDelayed(0, 500);
                int level = getAudioLight();
                // The views are left alone when the level has not changed since the last tick.
                if (lightLevel != level) {
                    lightLevel = level;
                    setLight(lightLevel);
                }
            }
        }
    };
}
