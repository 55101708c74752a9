/*
 * Computes pixel rectangles for two side-by-side panels, where index 0 is the left half and any
 * other index is the right half, each with height = width * 4 / 3. getIndexRectPx derives its
 * rectangles from VcallDimensUtils' mutable BIG_IMAGE_W and topMargin, so its result depends on
 * whether setBigImageSize has run. getIndexRect instead measures the device, choosing the width
 * source by tablet, rotation config and orientation. scaleRectToScreen maps a rect from a
 * container's coordinate space onto a target size, choosing the scale that covers the target.
 */
package com.app.vcall.dimensutils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.WindowManager;

import com.app.live.utils.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

public class PkDimensUtils {
    // user头像上边距离顶部距离
   public static int USER_IMAGE_TOP;

    /**
     * Resolved once at class load from the application object's window service.
     */
    public static WindowManager windowManager = (WindowManager)ApplicationDelegate.getApplication().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Builds the panel from the scaled mix width rather than the screen, so the numbers follow the
     * last setBigImageSize call or the 368 design default.
     */
    public static Rect getIndexRectPx(int index) {
        Rect rect;

        int left, right, top, bottom;

        int width = VcallDimensUtils.BIG_IMAGE_W;
        // Evaluated left to right with integer truncation, for example 368 / 2 = 184, 184 * 4 =
        // 736, 736 / 3 = 245.
        int height = width / 2 * 4/ 3;
        if (index == 0) {
            left = 0;
            right = width / 2;
            // Places the panel two pixels above the scaled top margin; with the default 130 the
            // left panel is (0, 128, 184, 373).
            top = VcallDimensUtils.topMargin - 2;
            bottom = top + height;
        } else {
            left = width / 2;
            right = width;
            top = VcallDimensUtils.topMargin-2;
            bottom = top + height;
        }



        rect = new Rect(left, top, right, bottom);
        Log.d("lxzlxzl456","getIndexRectPX: "+rect);
        return rect;
    }

    /**
     * Arguments come in (y, x, w, h) order, not (x, y). The rect's coordinates are multiplied by
     * one uniform ratio, and after upscaling they are shifted by half the overflow on the cropped
     * axis.
     */
    public static Rect scaleRectToScreen(int y, int x, int w, int h, int containerW, int containerH, int targetWidth, int targetHeight){
        // means current rect is scaling to horizantal
        boolean isScaleWdith;
        float ratioFinal;
        Rect rect = new Rect();
        float ratioCC = (float)containerH / (float)containerW;
        int srcH = Math.round((float)targetWidth * ratioCC);
        int newH = Math.round((float)targetHeight / ratioCC);
        // Fits by height only when the width-fit height stays within the target and the height-fit
        // width overflows it, each with 1% slack. For example, a 360x640 container and a 720x1440
        // target give srcH 1280 <= 1454 and newH 810 > 727, so ratioFinal = 1440 / 640 = 2.25.
        if (srcH <= (int)(targetHeight * 1.01) && newH > (int)(targetWidth * 1.01)) {
            isScaleWdith = false;
            ratioFinal = (float) targetHeight / (float)containerH;
        }else {
            isScaleWdith = true;
            ratioFinal = (float) targetWidth / (float)containerW;
        }
        rect.top = Math.round((float)y * ratioFinal);
        rect.left = Math.round((float)x * ratioFinal);
        rect.bottom = Math.round((float)(y+h) * ratioFinal);
        rect.right = Math.round((float)(x+w) * ratioFinal);

        // The centering offset applies only when the content is enlarged; a ratio of 1.01 or less
        // leaves the scaled coordinates unshifted.
        if (ratioFinal > 1.01) {
            if (isScaleWdith) {
                int margin = (Math.round((float)targetWidth * ratioCC) - targetHeight) / 2;
                rect.top = rect.top - margin;
                rect.bottom = rect.bottom - margin;
            } else {
                // In the example above, the margin is (810 - 720) / 2 = 45, so left and right each
                // move 45 px left to center the cropped width.
                int margin = (Math.round((float) targetHeight / ratioCC) - targetWidth) / 2;
                rect.left = rect.left - margin;
                rect.right = rect.right - margin;
            }
        }
        return rect;
    }
    /**
     * Splits the measured width W into [0, W/2) and [W/2, W) and sets every panel's top to
     * USER_IMAGE_TOP. For example, W = 1080 gives width 540 and height 720, and index 1 yields
     * (540, top, 1080, top + 720).
     */
    public static Rect getIndexRect(int index, Context context) {

        Rect rect;

        int width, height, left, right, top, bottom;
        // Zero serves as the unset marker, so the 68dp value is computed on the first call and
        // then kept in the shared static.
        if (USER_IMAGE_TOP == 0)
        {
            USER_IMAGE_TOP = DimenUtils.dp2px(68.0f);
        }
        // Only tablets with the rotation config enabled read the orientation. All other devices
        // use getScreenWidth regardless of orientation.
        if (LVConfigManager.configEnable.is_rotation && CommonsSDK.isTabletDevice(context))
        {
            boolean isLandscapeDevice = false;

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                isLandscapeDevice = true;
            }
            else
            {
                isLandscapeDevice = false;
            }

            if (isLandscapeDevice)
            {
                //pad
                width = (DimenUtils.getLenovoWidth(context) / 2);
                LogHelper.d("wangliliPkDimensUtils", width + "--width");
                height = width * 4 / 3;
                if (index == 0) {
                    left = 0;
                    right = (DimenUtils.getLenovoWidth(context) / 2);
                    LogHelper.d("wangliliPkDimensUtils", right + "--right");
                    top = USER_IMAGE_TOP;
                    bottom = top + height;
                } else {
                    left = (DimenUtils.getLenovoWidth(context) / 2);
                    LogHelper.d("wangliliPkDimensUtils", left + "--left");
                    right = DimenUtils.getLenovoWidth(context);
                    LogHelper.d("wangliliPkDimensUtils", right + "-eee-right");
                    top = USER_IMAGE_TOP;
                    bottom = top + height;
                }
                //横屏

            }

            else
            {
                //pad
                width = (DimenUtils.getMetricsWidth(context) / 2);
                LogHelper.d("wangliliPkDimensUtils", width + "--width");
                height = width * 4 / 3;
                if (index == 0) {
                    left = 0;
                    right = (DimenUtils.getMetricsWidth(context) / 2);
                    LogHelper.d("wangliliPkDimensUtils", right + "--right");
                    top = USER_IMAGE_TOP;
                    bottom = top + height;
                } else {
                    left = (DimenUtils.getMetricsWidth(context) / 2);
                    LogHelper.d("wangliliPkDimensUtils", left + "--left");
                    right = DimenUtils.getMetricsWidth(context);
                    LogHelper.d("wangliliPkDimensUtils", right + "-eee-right");
                    top = USER_IMAGE_TOP;
                    bottom = top + height;
                }
                //竖屏
            }
        }
        else
        {
            // 竖屏按竖屏算
            width =(DimenUtils.getScreenWidth(context) / 2);
            height = width * 4 / 3;

            if (index ==0) {
                left = 0;
                right = (DimenUtils.getScreenWidth(context)) / 2;
                top = USER_IMAGE_TOP;
                bottom = top + height;
            } else {
                left = (DimenUtils.getScreenWidth(context)) / 2;
                right = DimenUtils.getScreenWidth(context);
                top = USER_IMAGE_TOP;
                bottom = top + height;
            }
        }

        rect = new Rect(left, top, right, bottom);

        return rect;

    }
}
