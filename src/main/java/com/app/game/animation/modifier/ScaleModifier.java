/*
 * Derives a sprite's draw scale for the current frame from keyframed values that are multiples of
 * the bean's target height. The result goes through setScale, which divides by the bitmap height,
 * so a bitmap must be set. Nothing changes when the config has no values or no positive duration,
 * before the bean's scale start time, or after its scale end time unless the config repeats.
 * Elapsed milliseconds become seconds and are matched against keyframe fractions times the config
 * duration. The normal path interpolates linearly between keyframes, and the reverse path steps to
 * a keyframe's value.
 */
package com.app.game.animation.modifier;

import android.view.animation.LinearInterpolator;

import com.app.game.animation.AnimationConfig;
import com.app.game.animation.renderer.BaseRenderBean;

import java.util.ArrayList;

/**
 * 缩放动画变换器
 * 
 */
public class ScaleModifier implements BaseModifier {
    public AnimationConfig mConfig;

    /**
     * @param config
     *            缩放动画配置项
     */
    public ScaleModifier(AnimationConfig config) {
        mConfig = config;
    }

    @Override
    public void apply(BaseRenderBean bean, long nowFrameTime) {
        if (mConfig == null || mConfig.values == null
                || mConfig.values.size() == 0) {//判断是否有动画配置项
            return;
        }
        // 1.当前时间大于缩放结束时间 2.当前没有设置重复缩放（无限缩放）
        if (!mConfig.repeat && nowFrameTime > bean.getScaleEndTime()) {
            return;
        }
 
        if (nowFrameTime < bean.getScaleStartTime()) {
            return;
        }
        if (mConfig.duration <= 0) {
            return;
        }
        // 动画配置项存在，但是没有关键帧时按值的个数均分
        if (mConfig.keyframes == null || mConfig.keyframes.size() == 0) {
            // The generated list is written into the shared config, so later frames reuse it; two
            // values give 0 and 1.
            mConfig.keyframes = new ArrayList<Float>();
            for (int i = 0; i < mConfig.values.size(); i++) {
                mConfig.keyframes.add(mConfig.values.size() == 1 ? 0f : i * 1.0f // 小数与整数相除,系统会自动转换成小数与小数相除
                        / (mConfig.values.size() - 1));
            }
        }
        // 当前时间与开始时间的差值,这两个值在bean中进行的定义
        float startTime = nowFrameTime - bean.getScaleStartTime();
        float duration = mConfig.duration;
        // The bean's start and end times are on the frame-time clock in milliseconds, while the
        // config duration is compared in seconds.
        float time = startTime / 1000.0f;// 转化为秒
        
        // Example: 3.5 s into a repeating 1 s animation becomes 0.5 s.
        if (time > duration && mConfig.repeat) {
            time = time % duration;
        }
        // 在相邻关键帧之间进行线性插值
        if (!mConfig.reverse) {
            float fromTime = 0;
            float toTime = 0;
            float fromScale = 0;
            float toScale = 0;
            int index = 0;
            // 找到当前需要应用的动画插值区间起始索引
            fromTime = mConfig.keyframes.get(0) * duration;
            toTime = mConfig.keyframes.get(
                    mConfig.keyframes.size() - 1).floatValue()
                    * duration;
            fromScale = mConfig.values.get(0).floatValue();
            toScale = mConfig.values.get(mConfig.values.size() - 1).floatValue();
            // If no keyframe is at or after the current time, the first-to-last defaults above
            // remain and index stays 0.
            for (int i = 0, length = mConfig.keyframes.size(); i < length; i++) {
                if (mConfig.keyframes.get(i) * duration >= time) {
                    if (i == 0) {
                        // 第一个的时候,起点与终点索引为0,0
                        fromTime = mConfig.keyframes.get(i) * duration;
                        fromScale = mConfig.values.get(i);
                        toTime = fromTime;
                        toScale = fromScale;
                    } else {
                        // 之后的区间起点与终点索引为i-1,i
                        fromTime = mConfig.keyframes.get(i - 1) * duration;
                        fromScale = mConfig.values.get(i - 1);
                        toTime = mConfig.keyframes.get(i) * duration;
                        toScale = mConfig.values.get(i);
                    }
                    index = i - 1;
                    index = index >= 0 ? index : 0;
                    break;
                }
            }
            float scaleValue = toScale - fromScale;
            // Equal ends occur at or before the first keyframe, and the scale then keeps its
            // previous value.
            if (toTime == fromTime) {
                return;
            }
            float interpolatedTime = new LinearInterpolator()
                    .getInterpolation(1.0f * (time - fromTime) // 这里有两个小数,系统会自动转换成小数精度不丢失,但是2个整数相除再与小数相除就精度丢失了
                            / Math.abs(toTime - fromTime));
            // 缩放值 = 区间起始值 + 区间差值 * 插值进度
            float newScaleValue = (mConfig.values.get(index).floatValue() + scaleValue
                    * interpolatedTime);
            // Example: values 1 and 2 over 1 s, at 0.25 s, give 1.25; with target height 200 and
            // bitmap height 100, mScale becomes 1.25 × 200 / 100 = 2.5.
            bean.setScale(newScaleValue * bean.getTargetHeight())
                    ;
        } else {// 如果是直接进行预设的动画，不是对上一个动画结束结点的插值
            
            // Step change: it uses the value of the first keyframe strictly after the current time
            // and does nothing once all keyframes have passed.
            for (int i = 0; i < mConfig.keyframes.size(); i++) {
                final float kDuration = mConfig.keyframes.get(i) * duration;
                if (kDuration > time) {
                    bean.setScale(bean.getTargetHeight() * // targetHeight为设置的目标高度
                                    mConfig.values.get(i));
                    break;
                }
            }
        }

    }

}
