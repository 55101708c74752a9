/*
 * Computes call-screen panel sizes in pixels and starts view animations loaded from resources.
 * getTotalHeight adds three parts: the header height from getHeaderHeightPx, the panel height from
 * getPanelHeight and a further 81 dp. The header value is computed on first use and then reused
 * from the public static field.
 */
package app.mix.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;

/**
 * 面板动画辅助类 - 用于通话界面面板的动画效果
 * 该类提供了播放面板动画和计算布局位置的工具方法
 */
public class PanelAnimator {
    // 头部区域高度（像素值）
    public static int headerHeightPx;

    /**
     * 获取头部区域的高度（像素值）
     * @return 返回头部区域的高度，单位为像素
     */
    public static int getHeaderHeightPx() {
        // 延迟初始化头部高度值，如果尚未计算则进行计算
        if (headerHeightPx == 0) {
            // A zero field means the height has not been computed yet. Once it is set, this method
            // does not recompute it, so a later density change is not picked up unless the field
            // is reset to 0.
            headerHeightPx = DensityUtil.dp2px(146.0F);
        }
        return headerHeightPx;
    }

    /**
     * 获取视频通话界面的面板高度
     * 计算方式为：屏幕宽度一半的4/3比例
     * @return 返回面板高度，单位为像素
     */
    public static int getPanelHeight() {
        // The divisions run left to right in integers. A 1080 px screen gives 540, then 2160, then
        // 720, a 3:4 cell half the screen wide.
        return DensityUtil.getScreenWidth(AppState.getAppContext()) / 2 * 4 / 3;
    }

    /**
     * 获取总高度，包括头部区域和面板区域
     * @return 返回总高度，单位为像素
     */
    public static int getTotalHeight() {
        return getHeaderHeightPx() + getPanelHeight() + DensityUtil.dp2px(81.0F);
    }

    /**
     * 播放面板动画
     * @param view 要应用动画的视图
     * @param id 动画资源ID
     * @param listener 动画回调监听器，可为空
     */
    public static void playAnimation(final View view, int id, Animation.AnimationListener listener) {
        // 设置视图可见
        view.setVisibility(View.VISIBLE);
        // 加载动画资源
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(AppState.getAppContext(), id);
        // 如果提供了监听器，设置动画监听器
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        // 开始动画
        view.startAnimation(animation);
    }
}
