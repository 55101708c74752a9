/*
 * Converts between display units, measures the screen, status bar, window offset and view sizes,
 * and shrinks a bitmap before blurring it. A static initializer captures the application's
 * DisplayMetrics and WindowManager once. The width and height getters read the default display on
 * first use and keep the result in the two cached fields, which start at -1 to mean unset. The dp,
 * px and sp helpers all go through applyDimension, which hands codes 1 and 2 to TypedValue and
 * handles codes 6 and 7 itself.
 */
package com.cmcm.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cm.common.device.DeviceUtils;
import com.cm.common.runtime.ApplicationDelegate;

public class DimenUtils {
    public static DisplayMetrics mMetrics;
    public static WindowManager windowManager;

    public static int cachedScreenWidth;

    public static int cachedScreenHeight;

    /**
     * 将图片缩小到四分之一后做模糊处理.
     */
    public static Bitmap blurBitmap(Bitmap blur) {
        // Null, recycled or empty bitmaps yield null, so callers must handle a null result.
        if (blur == null || blur.isRecycled() || blur.getWidth() <= 0 || blur.getHeight() <= 0) {
            return null;
        }
        float scaleX = 0.25f;
        float scaleY = 0.25f;
        // A side under 4 pixels truncates to 0 at quarter scale, so the original is blurred
        // unscaled. For example, width 3 gives (int) 0.75 = 0. Otherwise a 100x60 bitmap becomes
        // 25x15 before blurring.
        if ((int) (blur.getWidth() * 0.25) <= 0 || (int) (blur.getHeight() * 0.25) <= 0) {
            return Blur.blurBitmap(blur, 2, true);
        }
        Bitmap scaled = BitmapUtils.scaleBitmap(blur, scaleX, scaleY);
        Blur.blurBitmap(scaled, 2, true);
        return scaled;
    }

    static {
        mMetrics = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
        windowManager = (WindowManager) ApplicationDelegate.getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        // -1 marks the cache as empty. The getters fill it on their first successful read and
        // never reset it.
        cachedScreenWidth = -1;
        cachedScreenHeight = -1;
    }



    public static int getScreenWidth() {
        try {
            if (cachedScreenWidth < 0) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                cachedScreenWidth = point.x;
            }
            return cachedScreenWidth;
        } catch (Exception e) {
            // The metrics width is returned on failure but is not cached, so the next call queries
            // the display again.
            return mMetrics.widthPixels;
        }
    }

    public static int getScreenHeight() {
        try {
            if (cachedScreenHeight < 0) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                cachedScreenHeight = point.y;
            }
            return cachedScreenHeight;
        } catch (Exception e) {
            return mMetrics.heightPixels;
        }
    }

    public static int getUsableScreenHeight() {
        // Uses the metrics height, not the cached display size. The status bar height is 0 when
        // the force_fsg_nav_bar global setting is on.
        return mMetrics.heightPixels - getStatusBarHeight();
    }

    public static int getContentHeight(Activity activity) {
        // Needs a window with a decor view, and the offset is the top edge of its visible display
        // frame.
        return mMetrics.heightPixels - getWindowTopOffset(activity);
    }

    public static int getStatusBarHeight() {
        int i = 0;
        if (isForceNavBarEnabled(ApplicationDelegate.getApplication())) {
            return i;
        }
        try {
            // Reads the internal status_bar_height resource id by reflection, parses it from the
            // field's string form and converts it to pixels. Any failure prints the stack trace
            // and leaves 0.
            Class cls = Class.forName("com.android.internal.R$dimen");
            Object instance = cls.newInstance();
            i = ApplicationDelegate.getApplication().getResources().getDimensionPixelSize(Integer
                    .parseInt(cls.getField("status_bar_height").get(instance).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static int getWindowTopOffset(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int dp2px(float f) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5 px.
        return (int) (applyDimension(1, f, mMetrics) + 0.5f);
    }

    public static int px2dp(float f) {
        // Code 6 divides by density and truncates, so 30 px at density 2.0 gives 15 dp.
        return (int) applyDimension(6, f, mMetrics);
    }

    public static int sp2px(float f) {
        // Truncates without the rounding dp2px applies, so 7 sp at scale 1.5 gives 10 rather than
        // 11.
        return (int) applyDimension(2, f, mMetrics);
    }



    public static int getActionButtonMinHeight(Context context) {
        int i = 0;
        try {
            // Returns 0 unless the device check passes and the internal resource can be read by
            // reflection.
            if (DeviceUtils.isMeizu()) {
                Class cls = Class.forName("com.android.internal.R$dimen");
                Object instance = cls.newInstance();
                i = context.getResources()
                        .getDimensionPixelSize(Integer.parseInt(cls.getField("mz_action_button_min_height").get(instance).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 单位 1、2 交给 TypedValue 换算成像素；6、7 把像素按 density / scaledDensity 换算回去.
     */
    public static float applyDimension(int i, float f, DisplayMetrics displayMetrics) {
        // 1 and 2 match TypedValue.COMPLEX_UNIT_DIP and COMPLEX_UNIT_SP. 6 and 7 are codes local
        // to this method, and any other code returns 0.
        if (i == 1 || i == 2) {
            return TypedValue.applyDimension(i, f, displayMetrics);
        }
        if (i == 6) {
            return f / displayMetrics.density;
        }
        if (i == 7) {
            return f / displayMetrics.scaledDensity;
        }
        return 0.0f;
    }

    public static int getModelSpecificOffset() {
        // Only one exact Build.MODEL value, compared ignoring case, gets the 20 dp offset.
        if ("SM-G9650".equalsIgnoreCase(Build.MODEL)) {
            return dp2px(20.0f);
        }
        return 0;
    }

    /**
     * 设置 View 的宽高，传 -3 表示保持原值.
     */
    public static void setLayoutSize(View view, int i, int i2) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // -3 does not clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2), so both stay valid
            // inputs. A view without layout params is left unchanged.
            if (i != -3) {
                layoutParams.width = i;
            }
            if (i2 != -3) {
                layoutParams.height = i2;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    public static boolean isForceNavBarEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }

}
