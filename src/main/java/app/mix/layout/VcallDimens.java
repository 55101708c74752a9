/*
 * Holds the video-call canvas size and layout values in public static fields, scaled from a
 * 368x640 base by setScreenSize. The getScaled methods and getOffsetY convert canvas units to
 * display pixels: they multiply a display dimension by a field and divide by the canvas dimension.
 * getPipRect combines those results into a small-window rectangle. buildMixtureParam hands the
 * current canvas values to the mixer, so setScreenSize must run first for either to reflect a new
 * size.
 */
package app.mix.layout;

import android.graphics.Rect;

import app.net.callback.DensityUtil;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;

/**
 * 视频通话布局尺寸计算工具类
 * 负责布局参数的计算、适配和缩放
 * 支持不同分辨率和自适应屏幕尺寸变化
 */
public class VcallDimens {
    // 基准画布尺寸
    public static int baseWidth = 368;   // 基准画布宽度
    public static int baseHeight = 640;  // 基准画布高度

    // 当前画布尺寸
    public static int screenWidth = baseWidth;   // 当前画布宽度
    public static int screenHeight = baseHeight; // 当前画布高度

    // 布局参数（随画布宽度缩放）
    public static int bigImageX = 0;        // 大画面在主画布中的X坐标
    public static int bigImageY = 0;        // 大画面在主画布中的Y坐标
    public static int smallWidth = 120;     // 小画面宽度
    public static int smallHeight = 160;    // 小画面高度
    public static int mixWidth = 244;       // 混合模式下小画面的X位置
    public static int normalOffsetY = 100;  // 正常模式下的Y轴偏移
    public static int highlightOffsetY = 264; // 高亮模式下的Y轴偏移
    public static int topPadding = 130;     // 顶部填充空间
    /**
     * 115 canvas pixels, the same base value setScreenSize scales from.
     */
    public static int bottomPadding = 640 - 525; // 底部填充空间

    /**
     * 获取画中画模式下的矩形区域
     * 计算小窗口在屏幕上的位置和尺寸
     * @param isHighlighted 是否处于高亮模式
     * @return 画中画模式下的矩形区域
     */
    public static Rect getPipRect(boolean isHighlighted) {
        // 获取基础尺寸
        int overlayWidth = getScaledBigWidth();
        // 计算矩形边界，超出屏幕宽度的部分左移
        int left = overlayWidth - (((overlayWidth + getScaledPaddingX()) != DensityUtil.getDisplayWidth()) ? ((overlayWidth + getScaledPaddingX()) - DensityUtil.getDisplayWidth()) : 0) - DensityUtil.dp2px(10.0F);
        int right = left + getScaledPaddingX();
        int top = getOffsetY(isHighlighted) - DensityUtil.dp2px(10.0F);
        int bottom = top + getScaledSmallHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * 构建当前的画面混合参数
     * 此方法返回用于视频合成的布局参数
     * @return 画面混合参数对象，包含尺寸和坐标信息
     */
    public static CommonIMLive.MixturePictureParam buildMixtureParam() {
        return new CommonIMLive.MixturePictureParam(screenWidth, screenHeight, mixWidth, normalOffsetY, smallWidth, smallHeight);
    }

    /**
     * 计算并返回缩放后的小窗口高度
     * 根据实际屏幕高度与画布高度的比例进行缩放
     * @return 缩放后的小窗口高度（像素）
     */
    public static int getScaledSmallHeight() {
        // Multiplying before dividing keeps precision, and screenHeight must be nonzero. With a
        // 1920 px display and the defaults 160 and 640, the result is 480 px. getScaledPaddingX
        // takes 3/4 of this, giving 360.
        return DensityUtil.getDisplayHeight() * smallHeight / screenHeight;
    }

    /**
     * 获取缩放后的小窗口X位置
     * @return 缩放后的X位置（像素）
     */
    public static int getScaledBigWidth() {
        return DensityUtil.getDisplayWidth() * mixWidth / screenWidth;
    }

    /**
     * 获取特定模式下的Y轴偏移值
     * @param mode 偏移模式，true表示高亮模式，false表示正常模式
     * @return 计算后的Y轴偏移值（像素）
     */
    public static int getOffsetY(boolean mode) {
        if (mode) {
            return DensityUtil.getDisplayHeight() * highlightOffsetY / screenHeight;
        } else {
            return DensityUtil.getDisplayHeight() * normalOffsetY / screenHeight;
        }
    }

    /**
     * 计算并返回缩放后的小窗口宽度
     * @return 缩放后的小窗口宽度（像素）
     */
    public static int getScaledPaddingX() {
        // 小窗口高度的 3/4
        return DensityUtil.getDisplayHeight() * smallHeight / screenHeight / 4 * 3;
    }

    /**
     * 设置画布尺寸，并按与基准宽度的比例缩放布局参数
     */
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // f is the width ratio only, yet it also scales vertical values. A 736x1280 canvas gives f
        // = 2, so smallHeight becomes 320 and topPadding 260.
        float f = (float) width / (float) baseWidth;

        bigImageX = (int) (0 * f);
        bigImageY = (int) (0 * f);
        smallWidth = (int) (120 * f);
        smallHeight = (int) (160 * f);
        mixWidth = (int) (244 * f);
        normalOffsetY = (int) (100 * f);
        highlightOffsetY = (int) (264 * f);
        topPadding = (int) (130 * f);
        // Every value is scaled from its literal base rather than the current field, so repeated
        // calls do not compound.
        bottomPadding = (int) (115 * f);
    }

    /**
     * Reports only the canvas size and the big-image position, for logging.
     */
    public static String describeMixSize() {
        return "mix ChangeMixSize : VcallDimensUtils{ BIG_IMAGE_W: " + screenWidth + "  BIG_IMAGE_H:  " + screenHeight + "  BIG_IMAGE_X:  " + bigImageX + "  BIG_IMAGE_Y:  " + bigImageY + "}";
    }

}
