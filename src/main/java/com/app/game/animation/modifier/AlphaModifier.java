/*
 * Computes a sprite's alpha for the current frame from a keyframed config and writes it to the
 * bean, scaled by the bean's alpha factor. apply leaves the bean untouched when the config has no
 * values or no positive duration, before the bean's alpha start time, or after its end time unless
 * the config repeats. Elapsed milliseconds become seconds and are compared with keyframe fractions
 * times the config duration. The normal path interpolates linearly between neighbouring keyframes,
 * and the reverse path steps to the next keyframe's value.
 */
package com.app.game.animation.modifier;

import android.view.animation.LinearInterpolator;

import com.app.game.animation.AnimationConfig;
import com.app.game.animation.renderer.BaseRenderBean;

import java.util.ArrayList;

/**
 * 透明度动画变换器
 * 
 */
public class AlphaModifier implements BaseModifier {
    public AnimationConfig mConfig;

    /**
     * @param config
     *            透明度动画配置项
     */
    public AlphaModifier(AnimationConfig config) {
        mConfig = config;
    }

    @Override
    public void apply(BaseRenderBean bean, long nowFrameTime) {
        if (mConfig == null || mConfig.values == null
                || mConfig.values.size() == 0) {
            return;
        }
        if (!mConfig.repeat && nowFrameTime > bean.getAlphaEndTime()) {
            return;
        }
        if (nowFrameTime < bean.getAlphaStartTime()) {
            return;
        }
        if (mConfig.duration <= 0) {
            return;
        }
        // Missing keyframes are generated evenly from 0 to 1 and stored back into the shared
        // config, so later frames reuse them: three values give 0, 0.5, 1, and a single value
        // gives 0.
        if (mConfig.keyframes == null || mConfig.keyframes.size() == 0) {
            mConfig.keyframes = new ArrayList<Float>();
            for (int i = 0; i < mConfig.values.size(); i++) {
                mConfig.keyframes.add(mConfig.values.size() == 1 ? 0f : i * 1.0f // 小数与整数相除,系统会自动转换成小数与小数相除
                        / (mConfig.values.size() - 1));
            }
        }
        float startTime = nowFrameTime - bean.getAlphaStartTime();
        float duration = mConfig.duration;
        float time = startTime / 1000.0f;// 计算当前时间到该动画开始的时间差(毫秒),转换为秒
        // With repeat, elapsed time wraps into one cycle, so 5 s into a 2 s animation becomes 1 s.
        if (time > duration && mConfig.repeat) {
            time = time % duration;
        }
        if (!mConfig.reverse) {
            float fromTime = 0;
            float toTime = 0;
            float fromAlpha = 0;
            float toAlpha = 0;
            int index = 0;
            fromTime = mConfig.keyframes.get(0) * duration;
            toTime = mConfig.keyframes.get(
                    mConfig.keyframes.size() - 1).floatValue()
                    * duration;
            fromAlpha = mConfig.values.get(0).floatValue();
            toAlpha = mConfig.values.get(mConfig.values.size() - 1).floatValue();

            // The first keyframe at or after the current time closes the active span; if none
            // qualifies, the defaults above stay, spanning first to last keyframe with index 0.
            for (int i = 0, length = mConfig.keyframes.size(); i < length; i++) {
                if (mConfig.keyframes.get(i) * duration >= time) {
                    if (i == 0) {
                        fromTime = mConfig.keyframes.get(i) * duration;
                        fromAlpha = mConfig.values.get(i);
                        toTime = fromTime;
                        toAlpha = fromAlpha;
                    } else {
                        fromTime = mConfig.keyframes.get(i - 1) * duration;
                        fromAlpha = mConfig.values.get(i - 1);
                        toTime = mConfig.keyframes.get(i) * duration;
                        toAlpha = mConfig.values.get(i);
                    }
                    index = i - 1;
                    index = index >= 0 ? index : 0;
                    break;
                }
            }
            float alphaValue = toAlpha - fromAlpha;
            // The ends are equal when the current time is at or before the first keyframe, and
            // then alpha keeps its previous value.
            if (toTime == fromTime) {
                return;
            }
            float interpolatedTime = new LinearInterpolator()
                    .getInterpolation(1.0f * (time - fromTime) // 这里有两个小数,系统会自动转换成小数精度不丢失,但是2个整数相除再与小数相除就精度丢失了
                            / (toTime - fromTime));
            // Example: values 0, 1, 0.5 over 2 s give keyframe times 0, 1, 2; at 1.5 s the span is
            // 1 to 2 and progress is 0.5, so alpha = factor × (1 − 0.5 × 0.5) = 0.75 × factor,
            // then clamped by setAlpha.
            bean.setAlpha(bean.getAlphaFactor() * // bean的透明度系数
                    (mConfig.values.get(index).floatValue() + alphaValue
                            * interpolatedTime));

        } else {
            // Reverse mode is a step change: it takes the value of the first keyframe strictly
            // after the current time, and leaves alpha unchanged once all keyframes have passed.
            for (int i = 0; i < mConfig.keyframes.size(); i++) {
                final float kDuration = mConfig.keyframes.get(i) * duration;
                if (kDuration > time) {
                    bean.setAlpha(bean.getAlphaFactor() * mConfig.values
                            .get(i));
                    break;
                }
            }
        }

    }

}
