package app.net.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp / sp / px conversions and screen and window sizes for the SDK's views. The sizes without a
 * context are those of the device's display; the window size follows the last size the live
 * window reported (setWindowWidth / setWindowHeight), else the display's.
 */
public class DensityUtil {

    /** The width and height the SDK's H5 layouts are designed for, in dp. */
    private static final int DESIGN_WIDTH = 375;
    private static final int DESIGN_HEIGHT = 667;

    private static int sWindowWidth;
    private static int sWindowHeight;
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    private static int toPx(DisplayMetrics dm, float dp) {
        return (int) (dp * dm.density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return toPx(metrics(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(metrics(context), dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int sizeToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixels(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxNoContext(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxForContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return spToPx(null, sp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    public static int spToPixels(Context context, float sp) {
        return spToPx(context, sp);
    }

    /** The size in px of sp scaled text. */
    public static int getSpSize(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getRealScreenHeight() {
        return getScreenHeight() + getNavBarHeight();
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    public static int getScreenWidthPx() {
        return getScreenWidth();
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight() {
        return getScreenHeight();
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    public static int getDesignHeight() {
        return DESIGN_HEIGHT;
    }

    public static int getWindowWidth() {
        return sWindowWidth > 0 ? sWindowWidth : getScreenWidth();
    }

    public static int getWindowWidth(Context context) {
        return sWindowWidth > 0 ? sWindowWidth : getScreenWidth(context);
    }

    public static int getWindowHeight() {
        return sWindowHeight > 0 ? sWindowHeight : getScreenHeight();
    }

    public static int getWindowHeight(Context context) {
        return sWindowHeight > 0 ? sWindowHeight : getScreenHeight(context);
    }

    public static void setWindowWidth(int width) {
        sWindowWidth = width;
    }

    public static void setWindowHeight(int height) {
        sWindowHeight = height;
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return dimen(Resources.getSystem(), "status_bar_height");
    }

    public static int getNavBarHeight() {
        return dimen(Resources.getSystem(), "navigation_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context == null ? Resources.getSystem() : context.getResources(), "navigation_bar_height");
    }

    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A fold screen unfolded: wide, but not tall in proportion. */
    public static boolean isFoldScreen() {
        DisplayMetrics dm = metrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide * 10 / shortSide < 14;
    }

    /** Dialogs take the whole width on phones. */
    public static boolean isFullWidth() {
        return !isTablet() && !isFoldScreen();
    }

    /** The screen size differs from the one last refreshed. */
    public static boolean isScreenChanged() {
        DisplayMetrics dm = metrics();
        return sScreenWidth != dm.widthPixels || sScreenHeight != dm.heightPixels;
    }

    public static boolean isWindowChanged() {
        return sWindowWidth != 0 && sWindowWidth != getScreenWidth()
                || sWindowHeight != 0 && sWindowHeight != getScreenHeight();
    }

    public static void refreshScreenSize() {
        DisplayMetrics dm = metrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static void refresh() {
        refreshScreenSize();
        sWindowWidth = 0;
        sWindowHeight = 0;
    }

    /** The display density moved away from the one first seen (e.g. a display-size change). */
    public static boolean shouldResetDensity() {
        if (sDensity == 0) {
            sDensity = metrics().density;
        }
        return metrics().density != sDensity;
    }

    public static boolean shouldResetScale() {
        DisplayMetrics dm = metrics();
        return dm.scaledDensity != dm.density * Resources.getSystem().getConfiguration().fontScale;
    }

    public static void resetDensity() {
        sDensity = metrics().density;
        refresh();
    }

    /**
     * Sets a view's layout size; a negative size other than MATCH_PARENT / WRAP_CONTENT keeps that side. A size the
     * view already has asks for no new layout pass (MyAlertController calls this from a global layout listener).
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && (width < -2 || params.width == width) && (height < -2 || params.height == height)) {
            return;
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(width < -2 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height < -2 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        } else {
            if (width >= -2) {
                params.width = width;
            }
            if (height >= -2) {
                params.height = height;
            }
        }
        view.setLayoutParams(params);
    }
}
