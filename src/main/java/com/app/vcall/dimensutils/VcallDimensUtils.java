/*
 * Holds a design-space layout for a 368x640 big picture with a smaller inset picture, along with
 * scaled working copies kept in mutable statics. setBigImageSize rescales the inset values and the
 * top margin from the width ratio. buildMixturePictureParam, PkDimensUtils.getIndexRectPx and the
 * screen helpers read those working copies, so their results depend on the call order. The screen
 * helpers project inset positions onto the real screen as value * screen dimension / big dimension
 * in integer arithmetic, multiplying before dividing.
 */
package com.app.vcall.dimensutils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.app.live.utils.DimenUtils;
import com.ralviria.recordlib.service.util.LogHelper;

public class VcallDimensUtils {
    // 背景图大小

    public static int designBigWidth = 368;
    public static int designBigHeight = 640;
    public static int designBigX = 0;
    public static int designBigY = 0;
    public static int designSmallWidth = 120;
    public static int designSmallHeight = 160;
    public static int designSmallX = 244;
    public static int designSmallY = 400;
    /**
     * Evaluates to 236, because static initializers run in textual order and designSmallY is
     * already 400 at this point.
     */
    public static int designSmallTopY = designSmallY - 164;
    public static int designTopMargin = 130;

    /**
     * Working copies start equal to the design values, so readers see design numbers until
     * setBigImageSize is called.
     */
    public static int BIG_IMAGE_W = designBigWidth;
    public static int BIG_IMAGE_H = designBigHeight;
    public static int BIG_IMAGE_X = designBigX;
    public static int BIG_IMAGE_Y = designBigY;

    public static int SMALL_IMAGE_W = designSmallWidth;
    public static int SMALL_IMAGE_H = designSmallHeight;
    public static int SMALL_IMAGE_X = designSmallX;
    public static int SMALL_IMAGE_Y = designSmallY;
    public static int SMALL_TOP_IMAGE_Y = designSmallTopY;

    public static int topMargin = designTopMargin;

    /**
     * Passes the big size and the inset's x, y, w and h. The big offsets and SMALL_TOP_IMAGE_Y are
     * not included.
     */
    public static CommonIMLive.MixturePictureParam buildMixturePictureParam() {
        return new CommonIMLive.MixturePictureParam(BIG_IMAGE_W, BIG_IMAGE_H, SMALL_IMAGE_X, SMALL_IMAGE_Y, SMALL_IMAGE_W, SMALL_IMAGE_H);
    }

    /**
     * Scales every derived value by width alone and stores the given height as is. For example,
     * width 720 gives a ratio of about 1.9565, so the inset becomes 234x313 at (477, 782) and
     * topMargin becomes 254, all truncated by the int cast.
     */
    public static void setBigImageSize(int width, int height) {
        BIG_IMAGE_W = width;
        BIG_IMAGE_H = height;

        // With a width of 0 the ratio is 0 and every scaled value becomes 0, after which later
        // divisions by BIG_IMAGE_W throw ArithmeticException.
        Float ratio = (float) width / (float) designBigWidth;
        BIG_IMAGE_X = (int) (ratio * designBigX);
        BIG_IMAGE_Y = (int) (ratio * designBigY);
        SMALL_IMAGE_W = (int) (ratio * designSmallWidth);
        SMALL_IMAGE_H = (int) (ratio * designSmallHeight);
        SMALL_IMAGE_X = (int) (ratio * designSmallX);
        SMALL_IMAGE_Y = (int) (ratio * designSmallY);
        SMALL_TOP_IMAGE_Y = (int) (ratio * designSmallTopY);
        topMargin = (int) (ratio * designTopMargin);
    }

    public static String describeMixSize() {
        return "mix ChangeMixSize : VcallDimensUtils{" +
                " BIG_IMAGE_W: " + BIG_IMAGE_W +
                "  BIG_IMAGE_H:  " + BIG_IMAGE_H +
                "  BIG_IMAGE_X:  " + BIG_IMAGE_X +
                "  BIG_IMAGE_Y:  " + BIG_IMAGE_Y +
                "}";
    }

    /**
     * The mask starts 10dp above the inset's scaled top. Its width is three quarters of its scaled
     * height, which keeps the 3:4 shape of the 120x160 design.
     */
    public static Rect getSmallMaskRect(boolean bellowTop) {
        int smallW = getScaledSmallLeft(ApplicationDelegate.getApplication());
        int smallH = getSmallTopOffset(bellowTop, ApplicationDelegate.getApplication()) - DimenUtils.dp2px(ApplicationDelegate.getApplicationContext(), 10.0F);
        int smallSize = getScaledSmallHeightOffset(ApplicationDelegate.getApplication());

        return new Rect(smallW, smallH, smallW + getScaledSmallThreeQuarterHeight(ApplicationDelegate.getApplication()),
                smallH + smallSize);
    }

    /**
     * On a phone with screen width 1080 and design values, this gives 1080 * 244 / 368 = 716.
     * Tablets in portrait add 8 px when the metrics width is 600 to 809 and 40 px otherwise.
     */
    public static int getScaledSmallLeft(Context context) {

        boolean isRotationDevice = false;

        int left = 0;

        if (LVConfigManager.configEnable.is_rotation && CommonsSDK.isTabletDevice(context)) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isRotationDevice = true;
            } else {
                isRotationDevice = false;
            }

            if (isRotationDevice) {
                //横屏
                left = com.app.live.utils.DimenUtils.getLenovoWidth(context) * SMALL_IMAGE_X / BIG_IMAGE_W;
                LogHelper.d("SmallMaskMarginLeft--", left + "");
                return left;
            } else {
                //竖屏
                // 竖屏按竖屏算
                int tempMetricsWidth = com.app.live.utils.DimenUtils.getMetricsWidth(context);
                if (CommonsSDK.isTabletDevice(context)) {
                    if (tempMetricsWidth >= 600 && tempMetricsWidth < 810) {
                        left = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W + 8;
                    } else {
                        left = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W + 40;
                    }
                } else {
                    left = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W;
                }
                LogHelper.d("SmallMaskMarginLeft--", left + "");
                return left;
            }
        } else {
            // Devices outside the tablet-with-rotation case always take the screen width, whatever
            // their orientation.
            return left = com.app.live.utils.DimenUtils.getScreenWidth(context) * SMALL_IMAGE_X / BIG_IMAGE_W;
        }
    }

    /**
     * With design values, a 1920 px screen height gives 1920 * 160 / 640 = 480.
     */
    public static int getScaledSmallHeightOffset(Context context) {
        return com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_IMAGE_H / BIG_IMAGE_H;
    }

    /**
     * A true flag selects the raised row at SMALL_TOP_IMAGE_Y, which is 164 design units above
     * SMALL_IMAGE_Y. With a 1920 px screen height this gives 708 instead of 1200.
     */
    public static int getSmallTopOffset(boolean bellowTop, Context context) {
        return bellowTop ? com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_TOP_IMAGE_Y / BIG_IMAGE_H :
                com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_IMAGE_Y / BIG_IMAGE_H;
    }

    public static int getScaledSmallHeight(Context context) {
        return com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_IMAGE_H / BIG_IMAGE_H;
    }

    /**
     * Divides by 4 before multiplying by 3, so the remainder is dropped; for example, both 480 and
     * 482 give 360.
     */
    public static int getScaledSmallThreeQuarterHeight(Context context) {
        return com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_IMAGE_H / BIG_IMAGE_H / 4 * 3;
    }

    public static int getSmallOffset(boolean bellowTop, Context context) {
        return bellowTop ? com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_TOP_IMAGE_Y / BIG_IMAGE_H :
                com.app.live.utils.DimenUtils.getScreenHeight(context) * SMALL_IMAGE_Y / BIG_IMAGE_H;

    }

    /**
     * Uses the same branches and offsets as getScaledSmallLeft, except that the landscape branch
     * adds 10 px.
     */
    public static int getScaledSmallX(Context context) {

        boolean isRotationDevice = false;

        int withNormalScaled = 0;

        if (LVConfigManager.configEnable.is_rotation && CommonsSDK.isTabletDevice(context)) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isRotationDevice = true;
            } else {
                isRotationDevice = false;
            }

            if (isRotationDevice) {
                //横屏
                return com.app.live.utils.DimenUtils.getLenovoWidth(context) * SMALL_IMAGE_X / BIG_IMAGE_W + 10;
            } else {
                //竖屏
                // 竖屏按竖屏算
                int tempMetricsWidth = com.app.live.utils.DimenUtils.getMetricsWidth(context);
                if (CommonsSDK.isTabletDevice(context)) {
                    if (tempMetricsWidth >= 600 && tempMetricsWidth < 810) {
                        return withNormalScaled = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W + 8;
                    } else {
                        return withNormalScaled = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W + 40;
                    }
                } else {
                    return withNormalScaled = tempMetricsWidth * SMALL_IMAGE_X / BIG_IMAGE_W;
                }
            }
        } else {
            return withNormalScaled = com.app.live.utils.DimenUtils.getScreenWidth(context) * SMALL_IMAGE_X / BIG_IMAGE_W;
        }
    }
}
