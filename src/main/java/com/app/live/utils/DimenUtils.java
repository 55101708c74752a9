/*
 * Screen, window and bar measurements plus conversions between pixels, dp and sp, read from the
 * application that ApplicationDelegate provides. The static fields capture display metrics and the
 * window manager when the class loads, so the application must exist before first use. Window
 * sizes are cached after the first successful read, while the getScreen methods query the display
 * on every call and log what they find. The px, dp and sp helpers all route through convertUnit,
 * and blurLoadingBg hands bitmaps to Blur.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.LogHelper;

public class DimenUtils {
    /**
     * Captured once at class load and shared by the conversion helpers and the fallbacks below.
     */
    public static DisplayMetrics mMetrics = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
    public static WindowManager windowManager = ((WindowManager) ApplicationDelegate.getApplication().getSystemService(Context.WINDOW_SERVICE));
    /**
     * -1 marks a size not yet read; once set, the cached value is returned for the life of the
     * process.
     */
    public static int cachedWindowWidth = -1;
    public static int cachedWindowHeight = -1;

    public static int getWindowWidth() {
        try {
            if (cachedWindowWidth < 0) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                cachedWindowWidth = point.x;
            }
            return cachedWindowWidth;
        } catch (Exception e) {
            return mMetrics.widthPixels;
        }
    }

    public static int getWindowHeight() {
        try {
            if (cachedWindowHeight < 0) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                cachedWindowHeight = point.y;
            }
            return cachedWindowHeight;
        } catch (Exception e) {
            return mMetrics.heightPixels;
        }
    }

    public static float getDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float f = metrics.density;
        LogHelper.d("Metrics--", "density: " + f);
        return f;
    }

    public static int getScreenHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;
        LogHelper.d("Metrics--", "height: " + height);
        LogHelper.d("Metrics-dp-", "heightdp: " + pxToDp((float) height));
        return height;
    }

    /**
     * Squares the shorter screen side, after subtracting the navigation height (in dp, from
     * getNavigationHeight) and adjusting by 15 dp for densities 0.75, 1.0 and 1.5, then divides by
     * the longer side. Any other density leaves result at 0, so 0 is returned.
     */
    public static int getLenovoWidth(Context context) {
        int width = getScreenWidth();
        int height = getScreenHeight();
        DisplayMetrics metric = new DisplayMetrics();
        ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(metric);
        float mDensity = metric.density;
        LogHelper.d("Metrics--", "density: " + mDensity);
        int result = 0;
        int lenovoWidth;
        if (height > width) {
            if (0.75d == ((double) mDensity)) {
                result = width - getNavigationHeight(context);
            } else if (1.0d != ((double) mDensity)) {
                if (1.5d == ((double) mDensity)) {
                    result = width - getNavigationHeight(context) + dp2px(15.0f);
                }
            } else {
                result = width - getNavigationHeight(context) - dp2px(15.0f);
            }
            // Portrait at density 1.0: width 600, height 1024 and navigation 48 give 600 - 48 - 15
            // = 537, and 537 * 537 / 1024 = 281.
            lenovoWidth = result * result / height;
        } else {
            if (0.75d == ((double) mDensity)) {
                result = height - getNavigationHeight(context);
            } else if (1.0d != ((double) mDensity)) {
                if (1.5d == ((double) mDensity)) {
                    result = height - getNavigationHeight(context) + dp2px(15.0f);
                }
            } else if (width == 1280 && getNavigationHeight(context) == 48) {
                result = height - dp2px(15.0f);
            } else {
                result = height - getNavigationHeight(context) - dp2px(15.0f);
            }
            lenovoWidth = result * result / width;
        }
        LogHelper.d("Metrics--", "getLenovoWidth: " + lenovoWidth);
        return lenovoWidth;
    }

    public static int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        LogHelper.d("Metrics--", "width: " + width);
        LogHelper.d("Metrics-dp-", "widthdp: " + pxToDp((float) width));
        return width;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        // Only the presence of the framework's config_showNavigationBar resource is checked; the
        // height then comes in pixels from navigation_bar_height.
        if (ApplicationDelegate.getApplication().getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int navigationBarHeightId = ApplicationDelegate.getApplication().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = ApplicationDelegate.getApplication().getResources().getDimensionPixelSize(navigationBarHeightId);
        }
        return result;
    }

    public static int getNavigationHeight(Context context) {
        int result = 0;
        int navigationBarHeightId;
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            navigationBarHeightId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeightId = context.getResources().getDimensionPixelSize(navigationBarHeightId);
            LogHelper.d("Metrics-dp-", "dimensionPixelSize: " + navigationBarHeightId);
            // Unlike getNavigationBarHeight, the size is converted from pixels to dp before it is
            // returned.
            navigationBarHeightId = pxToDp((float) navigationBarHeightId);
            LogHelper.d("Metrics-dp-", "dimensionPixelSizedp: " + navigationBarHeightId);
            result = navigationBarHeightId;
        }
        return result;
    }

    /**
     * Units 1 and 2 go to TypedValue.applyDimension (dp2px passes 1, spToPx passes 2); 6 and 7
     * divide by density or scaled density; anything else yields 0.
     */
    public static float convertUnit(int unit, float originalSize, DisplayMetrics metrics) {
        switch (unit) {
            case 1:
            case 2:
                return TypedValue.applyDimension(unit, originalSize, metrics);
            default:
                switch (unit) {
                    case 6:
                        return originalSize / metrics.density;
                    case 7:
                        return originalSize / metrics.scaledDensity;
                    default:
                        return 0.0f;
                }
        }
    }

    public static int getSmartBarHeight(Context context) {
        try {
            // Reads a resource id from a field of the internal dimen class by reflection and
            // converts it to pixels, only when the DeviceUtils check passes; otherwise, or on
            // failure, 0.
            if (DeviceUtils.isMeizu()) {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                return context.getResources().getDimensionPixelSize(Integer.parseInt(c.getField("mz_action_button_min_height").get(c.newInstance()).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getStatusBarHeight2() {
        // When the global setting force_fsg_nav_bar is non-zero, the status bar is reported as 0
        // high.
        if (isXiaoMiNavigationGestureEnabled(ApplicationDelegate.getApplication())) {
            return 0;
        }
        int statusBarHeight = 0;
        try {
            // Reflection finds the id of status_bar_height; any failure leaves the height at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int i = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = ApplicationDelegate.getApplication().getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static boolean isXiaoMiNavigationGestureEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }

    public static int getContentHeight2() {
        return mMetrics.heightPixels - getStatusBarHeight2();
    }

    public static int getWindowWidthForSMG_9500(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int pxToDp(float px) {
        // Truncates toward zero: 100 px at density 3 gives 33 dp.
        return (int) convertUnit(6, px, mMetrics);
    }

    public static int spToPx(float sp) {
        return (int) convertUnit(2, sp, mMetrics);
    }

    /** Pixels as scaled pixels (the text size unit), the inverse of spToPx. */
    public static float px2sp(float px) {
        return convertUnit(7, px, mMetrics);
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5, so 23.
        return (int) (convertUnit(1, dpValue, mMetrics) + 0.5f);
    }

    // The forms the co-host layouts and dialogs call: pxToDp's name and context-taking overloads.
    public static int px2dp(float px) {
        return pxToDp(px);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(px);
    }

    public static int dp2px(Context context, float dpValue) {
        return dp2px(dpValue);
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight();
    }

    /** The width in pixels of the context's display metrics. */
    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height in pixels of the context's display metrics. */
    public static int getMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getActivityStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        // The top of the visible display frame is the space above the window, taken as the status
        // bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getActivityContentHeight(Activity activity) {
        return mMetrics.heightPixels - getActivityStatusBarHeight(activity);
    }

    public static Bitmap blurLoadingBg(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        double blurRatio = 0.25d;
        // Quarter size is used only when both scaled sides stay at least 1 px; a 3 x 100 bitmap
        // would scale its width to 0, so it is blurred at full size.
        if ((int) (((double) bitmap.getWidth()) * 0.25d) <= 0 || (int) (((double) bitmap.getHeight()) * 0.25d) <= 0) {
            blurRatio = 1.0d;
        }
        if (blurRatio < 1.0d) {
            // The scaled bitmap is blurred in place with radius 2 and returned whatever the blur's
            // outcome.
            Bitmap blurBitmap = BitmapUtils.scaleBitmap(bitmap, 0.25f, 0.25f);
            Blur.blurBitmap(blurBitmap, 2, true);
            return blurBitmap;
        }
        // With reuse allowed, the full-size path blurs the caller's bitmap itself.
        bitmap = Blur.blurBitmap(bitmap, 2, true);
        return bitmap;
    }
}
