/*
 * Computes a sprite's scale from keyframes at a millisecond timestamp; Sprite.addAnimation
 * registers it under "scale". Elapsed seconds since the scale start are wrapped when looping and
 * then either stepped or blended linearly between neighbouring keyframes. The keyframe value
 * multiplies the sprite's target height, and setScale divides that height by the bitmap height.
 */
package app.animation.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.animation2.KeyframeData;
import app.render.sprite.Sprite;

import java.util.ArrayList;

public class ScaleInterpolator implements Interpolator2 {

    /**
     * Shared with the creating animation; the evenly spread times filled in below stay in it.
     */
    public KeyframeData keyframes;

    public ScaleInterpolator(KeyframeData keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public void apply(Sprite sprite, long currentTimeStampInMs) {

        if (keyframes == null || keyframes.values == null || keyframes.values.size() == 0) {
            return;
        }

        // 非循环时，超出结束时间后不再更新
        if (!keyframes.looping && currentTimeStampInMs > sprite.getScaleEnd()) {
            return;
        }

        if (currentTimeStampInMs < sprite.getScaleStart()) {
            return;
        }
        if (keyframes.duration <= 0) {
            return;
        }

        // With no times the keyframes are spaced evenly over 0..1; for example four values get 0,
        // 1/3, 2/3 and 1.
        if (keyframes.times == null || keyframes.times.size() == 0) {
            keyframes.times = new ArrayList<>();
            for (int i = 0; i < keyframes.values.size(); i++) {
                keyframes.times.add(keyframes.values.size() == 1 ? 0f : i * 1.0f / (keyframes.values.size() - 1));
            }
        }

        int expectFrame = 0;
        // Elapsed seconds since the scale start; the float start keeps the fraction, so 500 ms
        // becomes 0.5.
        float delta = (currentTimeStampInMs - sprite.getScaleStart()) / 1000;
        // With looping, 7 s into a 3 s animation continues at 1 s.
        if (delta > keyframes.duration && keyframes.looping) {
            delta = delta % keyframes.duration;
        }
        // 帧跳转
        if (keyframes.stepped) {
            // Picks the first keyframe strictly after delta; past the last keyframe nothing is
            // written.
            for (int i = 0; i < keyframes.times.size(); i++) {
                if (keyframes.times.get(i) * keyframes.duration > delta) {
                    // With a target height of 200 px, a bitmap 100 px high and value 1.5, the
                    // scale becomes 3.
                    sprite.setScale(sprite.getTargetHeight() * keyframes.values.get(i));
                    return;
                }
            }

        } else {
            //平滑过渡，计算百分比
            float startTime = keyframes.times.get(0) * keyframes.duration;
            float endTime = keyframes.times.get(keyframes.times.size() - 1) * keyframes.duration;
            float startValue = keyframes.values.get(0);
            float endValue = keyframes.values.get(keyframes.values.size() - 1);

            // Finds the segment ending at the first keyframe at or after delta. For values 1, 2
            // over 1 s at delta 0.25 s, the fraction is 0.25 and the value is 1.25.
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
                    expectFrame = expectFrame - 1 < 0 ? 0 : expectFrame - 1;
                    break;
                }
            }
            float deltaInterval = endValue - startValue;
            // Equal segment ends, as at or before the first keyframe, leave the scale untouched
            // instead of dividing by zero.
            if (endTime == startTime) {
                return;
            }
            Interpolator linearInterpolator = new LinearInterpolator();
            float currentScale = linearInterpolator.getInterpolation((delta - startTime) * 1.0f / Math.abs(endTime - startTime));
            currentScale = (keyframes.values.get(expectFrame) + deltaInterval * currentScale);
            sprite.setScale(sprite.getTargetHeight() * currentScale);
        }

    }
}
