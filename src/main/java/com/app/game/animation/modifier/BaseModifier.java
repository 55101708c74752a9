package com.app.game.animation.modifier;

import com.app.game.animation.renderer.BaseRenderBean;

/**
 * 动画变换器
 * 
 */
public interface BaseModifier {

    /**
     * @param bean
     *            目标对象
     * @param nowFrameTime
     *            当前绘制帧的时间
     */
    void apply(BaseRenderBean bean, long nowFrameTime);
}
