/*
 * Until ended, moves the sprite left at speed units per second from baseTime. The state is 1 for
 * positive frame times before endTime, otherwise 2.
 */
package com.app.game.animation.renderer;

/**
 * 水平移动更新策略
 * 
 */
public class EatFoodRenderBean extends BaseRenderBean {

    @Override
    public int updateState(long nowFrameTime) {
        if (!isEnded()) {// 未结束时按速度计算当前水平偏移值
            moveOffset = (nowFrameTime - baseTime)* speed *-1.0f /1000;
        }
        if (nowFrameTime < endTime && nowFrameTime > 0) {// 在结束时间之前处于运行状态
            mState = 1;
        } else {
            mState = 2;

        }
        return mState;
    }

}
