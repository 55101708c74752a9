/*
 * Computes a sprite's alpha from keyframes at a millisecond timestamp; Sprite.addAnimation
 * registers it under "alpha". The time since the sprite's alpha start is turned into seconds and
 * wrapped when looping. It then either jumps to one keyframe value or blends linearly between the
 * two keyframes around it. The result is multiplied by the sprite's base alpha and clamped by
 * setAlpha.
 */
package app.animation.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.animation2.KeyframeData;
import app.render.sprite.Sprite;

import java.util.ArrayList;

public class AlphaInterpolator implements Interpolator2 {

    /**
     * The same object as the animation's KeyframeData, so filling times below also changes the
     * animation.
     */
    public KeyframeData keyframes;

    public AlphaInterpolator(KeyframeData keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public void apply(Sprite sprite, long currentTimeStampInMs) {

        if (keyframes == null || keyframes.values == null || keyframes.values.size() == 0) {
            return;
        }

        // 非循环时，超出结束时间后不再更新
        if (!keyframes.looping && currentTimeStampInMs > sprite.getAlphaEnd()) {
            return;
        }

        if (currentTimeStampInMs < sprite.getAlphaStart()) {
            return;
        }
        if (keyframes.duration <= 0) {
            return;
        }

        // When no times are given, they are spread evenly over 0..1: three values give 0, 0.5 and
        // 1, and a single value gets 0.
        if (keyframes.times == null || keyframes.times.size() == 0) {
            keyframes.times = new ArrayList<>();
            for (int i = 0; i < keyframes.values.size(); i++) {
                // 初始值为0
                keyframes.times.add(keyframes.values.size() == 1 ? 0f : i * 1.0f / (keyframes.values.size() - 1));
            }
        }

        int expectFrame = 0;
        // The float alpha start makes this float division, so 1500 ms elapsed gives 1.5 seconds.
        float delta = (currentTimeStampInMs - sprite.getAlphaStart()) / 1000;
        // A looping 2 s animation at 5 s plays from 1 s.
        if (delta > keyframes.duration && keyframes.looping) {
            delta = delta % keyframes.duration;
        }
        // 帧跳转
        if (keyframes.stepped) {
            // Stepped mode shows the first keyframe whose time is strictly later than delta; if
            // there is none, alpha is left as it was.
            for (int i = 0; i < keyframes.times.size(); i++) {
                if (keyframes.times.get(i) * keyframes.duration > delta) {
                    sprite.setAlpha(sprite.getBaseAlpha() * keyframes.values.get(i));
                    return;
                }
            }
        } else {
            //平滑过渡，计算百分比
            float startTime = keyframes.times.get(0) * keyframes.duration;
            float endTime = keyframes.times.get(keyframes.times.size() - 1) * keyframes.duration;
            float startValue = keyframes.values.get(0);
            float endValue = keyframes.values.get(keyframes.values.size() - 1);

            // Takes the first keyframe at or after delta and blends from the one before it. With
            // values 0, 1, 0.5 over 2 s and delta 1.5 s, the segment is 1 s to 2 s, the fraction
            // is 0.5, and the value is 1 + (0.5 - 1) * 0.5 = 0.75.
            for (int i = 0, size = keyframes.times.size(); i < size; i++) {
                if (keyframes.times.get(i) * keyframes.duration >= delta) {
                    expectFrame = i;
                    if (i == 0) {
                        startTime = keyframes.times.get(i) * keyframes.duration;
                        startValue = keyframes.values.get(i);
                        endTime = startTime;
                        endValue = startValue;
                    } else {
                        startTime = keyframes.times.get(i - 1) * keyframes.duration;
                        startValue = keyframes.values.get(i - 1);
                        endTime = keyframes.times.get(i) * keyframes.duration;
                        endValue = keyframes.values.get(i);
                    }
                    // expectFrame ends up as the segment's start keyframe, so its value plus the
                    // scaled difference is the blended value.
                    expectFrame = expectFrame - 1 < 0 ? 0 : expectFrame - 1;
                    break;
                }
            }
            float deltaInterval = endValue - startValue;
            // When delta is at or before the first keyframe both ends are equal; alpha is left
            // unchanged, which also avoids dividing by zero.
            if (endTime == startTime) {
                return;
            }
            Interpolator linearInterpolator = new LinearInterpolator();
            float currentAlpha = linearInterpolator.getInterpolation((delta - startTime) * 1.0f / (endTime - startTime));
            sprite.setAlpha(sprite.getBaseAlpha() * (keyframes.values.get(expectFrame) + deltaInterval * currentAlpha));
        }

    }
}
