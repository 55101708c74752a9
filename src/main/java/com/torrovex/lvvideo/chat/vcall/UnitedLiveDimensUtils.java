/*
 * Computes screen rectangles for a row of equal slots. Each slot's width is the base width divided
 * by beam + 1, its height is width * 640 / 368, and its top offset is scaled from the same base
 * width. The base width comes from lenovoWidth on landscape tablets and from the screen width on
 * portrait tablets, both only when is_rotation is on; in every other case it comes from the window
 * width. The small-mask helpers scale the window width and the content height by fixed constants.
 * getUnionAudienceRect maps an image rectangle onto a view scaled to fill it.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.content.res.Configuration;
import android.graphics.Rect;

import com.app.common.util.UIUtils;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.util.configManager.LVConfigManager;

public class UnitedLiveDimensUtils {

    public static final int SMALL_IMAGE_Y = 200;

    public static final int SMALL_IMAGE_X = 100;

    public static final int SMALL_IMAGE_H = 160;

    public static final int SMALL_IMAGE_W = 120;

    public static final int SMALL_TOP_IMAGE_Y = 36;

    public static final int BIG_IMAGE_X = 0;

    public static final int BIG_IMAGE_Y = 0;

    public static final int BIG_IMAGE_H = 640;

    public static final int BIG_IMAGE_W = 368;

    public static final int IMAGE_TOP = 130;

    /**
     * beam + 1 is the slot count and must not be 0, since it divides the width. Example with
     * window width 1080 and beam 2: width is 360, top is 1080 * 130 / 368 = 381, height is 360 *
     * 640 / 368 = 626, giving the rect (0, 381, 360, 1007). Each product is taken before the
     * division, so every result truncates once.
     */
    public static Rect getFirstRect(int beam) {
        int top, width, height;
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(UIUtils.getContext())) {
                Configuration mConfiguration = UIUtils.getResources().getConfiguration();
                int ort = mConfiguration.orientation;
                int lenovoWidth = DimenUtils.getLenovoWidth(UIUtils.getContext());
                if (ort == Configuration.ORIENTATION_LANDSCAPE) {
                    // When lenovoWidth is exactly 387 or 370, the top uses a factor of 150 instead
                    // of IMAGE_TOP; any other width uses 130.
                    if (lenovoWidth != 387 && lenovoWidth != 370) {
                        top = lenovoWidth * IMAGE_TOP / 368;
                    } else {
                        top = lenovoWidth * 150 / 368;
                    }
                    width = lenovoWidth / (beam + 1);
                } else {
                    top = (DimenUtils.getScreenWidth() * IMAGE_TOP / 368);
                    width = DimenUtils.getScreenWidth() / (beam + 1);
                }
            } else {
                top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
                width = DimenUtils.getWindowWidth() / (beam + 1);
            }
        } else {
            top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
            width = DimenUtils.getWindowWidth() / (beam + 1);
        }
        height = width * 640 / 368;

        Rect rect= new Rect(0, top,
                width, top + height);

        new StringBuilder("getFirstRect : ").append(rect);
        return rect;
    }


    /**
     * Uses the same size rules as getFirstRect for the second slot, whose right edge is always
     * width * 2. lenovoWidth is read up front because the left shift below applies in every
     * branch, not only on tablets.
     */
    public static Rect getSecondRect(int beam) {
        int top, width, height;
        int lenovoWidth = DimenUtils.getLenovoWidth(UIUtils.getContext());
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(UIUtils.getContext())) {
                Configuration mConfiguration = UIUtils.getResources().getConfiguration();
                int ort = mConfiguration.orientation;

                if (ort == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lenovoWidth != 387 && lenovoWidth != 370) {
                        top = lenovoWidth * IMAGE_TOP / 368;
                    } else {
                        top = lenovoWidth * 150 / 368;
                    }
                    width = lenovoWidth / (beam + 1);
                } else {
                    top = DimenUtils.getScreenWidth() * IMAGE_TOP / 368;
                    width = DimenUtils.getScreenWidth() / (beam + 1);
                }
            } else {
                top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
                width = DimenUtils.getWindowWidth() / (beam + 1);
            }
        } else {
            top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
            width = DimenUtils.getWindowWidth() / (beam + 1);
        }
        height = width * 640 / 368;
        // extra left offset for devices reporting these specific widths
        int left = width;
        if (lenovoWidth == 387 || lenovoWidth == 370) {
            // The shift moves only the left edge, so the slot narrows: with width 360 and 3 px per
            // dp, left becomes 435 and the rect is 285 wide.
            left += DimenUtils.dp2px(25);
        }
        Rect rect= new Rect(left, top,
                width * 2, top + height);

        new StringBuilder("getSecondRect : ").append(rect);
        return rect;
    }


    /**
     * The third slot spans width * 2 to width * 3 and uses the same branches; its left-edge shift
     * is 35 dp instead of 25.
     */
    public static Rect getThirdRect(int beam) {
        int top, width, height;
        int lenovoWidth = DimenUtils.getLenovoWidth(UIUtils.getContext());
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(UIUtils.getContext())) {
                Configuration mConfiguration = UIUtils.getResources().getConfiguration();
                int ort = mConfiguration.orientation;

                if (ort == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lenovoWidth != 387 && lenovoWidth != 370) {
                        top = lenovoWidth * IMAGE_TOP / 368;
                    } else {
                        top = lenovoWidth * 150 / 368;
                    }
                    width = lenovoWidth / (beam + 1);
                } else {
                    top = DimenUtils.getScreenWidth() * IMAGE_TOP / 368;
                    width = DimenUtils.getScreenWidth() / (beam + 1);
                }
            } else {
                top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
                width = DimenUtils.getWindowWidth() / (beam + 1);
            }
        } else {
            top = DimenUtils.getWindowWidth() * IMAGE_TOP / 368;
            width = DimenUtils.getWindowWidth() / (beam + 1);
        }
        height = width * 640 / 368;
        // extra left offset for devices reporting these specific widths
        int left = width * 2;
        if (lenovoWidth == 387 || lenovoWidth == 370) {
            left += DimenUtils.dp2px(35);
        }

        return new Rect(left, top, width * 3, top + height);
    }

    /**
     * Example with content height 1920: staticTop gives 1920 * 36 / 640 = 108, otherwise 1920 *
     * 200 / 640 = 600.
     */
    public static int getSmallMaskMarginTop(boolean staticTop) {
        if (staticTop) {
            return DimenUtils.getContentHeight2() * SMALL_TOP_IMAGE_Y / 640;
        } else {
            return DimenUtils.getContentHeight2() * SMALL_IMAGE_Y / 640;
        }
    }


    /**
     * Horizontal mask values scale the window width by a constant over 368, and vertical ones
     * scale the content height by a constant over 640; at window width 1080 the left margin is 293
     * and the width is 352.
     */
    public static int getSmallMaskMarginLeft() {
        return DimenUtils.getWindowWidth() * SMALL_IMAGE_X / 368;
    }

    public static int getSmallMaskWidth() {
        return DimenUtils.getWindowWidth() * SMALL_IMAGE_W / 368;
    }

    public static int getSmallMaskHeight() {
        return DimenUtils.getContentHeight2() * SMALL_IMAGE_H / 640;
    }

    /**
     * Picks one scale for both axes. It fits to height only when the image fitted to width would
     * be no taller than viewH plus 1% while the image fitted to height would be wider than viewW
     * plus 1%; in every other case it fits to width.
     */
    public static Rect getUnionAudienceRect(int lastY, int lastX, int lastWidth, int lastHeight, int imgW, int imgH, int viewW, int viewH) {
        Rect rect = new Rect();
        float scale = (float)imgH / (float)imgW;
        int autoViewW = Math.round((float)viewW * scale);
        int autoViewH = Math.round((float)viewH / scale);
        boolean toWidth = true;
        if (autoViewW <= (int)(1.01*viewH) && autoViewH > (int)(1.01*viewW)) {
            toWidth = false;
            scale = (float)viewH / (float)imgH;
        } else {
            scale = (float)viewW / (float)imgW;
        }
        rect.left = Math.round((float)lastX * scale);
        rect.top = Math.round((float)lastY * scale);
        rect.bottom = Math.round((float)(lastHeight + lastY) * scale);
        rect.right = Math.round((float)(lastWidth + lastX) * scale);
        // Above a scale of 1.01, the rect is shifted back by half the overflow on the axis that
        // did not fit. Example: a 480 x 640 image in a 1080 x 1920 view fits to height with scale
        // 3. The scaled image is 1440 wide, so 180 is taken from left and right, and lastX 240
        // lands at 540.
        if (scale > 1.01) {
            //补偿
            if (toWidth) {
                int compensate = (autoViewW - viewH) / 2;
                rect.top -= compensate;
                rect.bottom -= compensate;
            } else {
                int compensate = (autoViewH - viewW) / 2;
                rect.left -= compensate;
                rect.right -= compensate;
            }
        }

        return rect;

    }
}
