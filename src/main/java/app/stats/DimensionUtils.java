/*
 * Converts sizes between units using the screen's display metrics, including scales that compare
 * the screen to a 720×1280 design at 2× density. The two scale factors are computed once and kept
 * in static fields.
 */
package app.stats;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtils {
    /**
     * Filled on first use and never refreshed, so every later call reuses the value from the first
     * context's metrics.
     */
    public static Float cachedWidthScale;
    public static Float cachedHeightScale;

    /**
     * Unit 1 is dp and 2 is sp. Units 6 and 7 divide pixels back by density or scaledDensity, 8
     * and 10 scale dp by height or width before converting, and 9 applies the height scale alone.
     * Any other unit yields 0.
     */
    public static float applyUnit(Context context, int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case 1:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
            case 2:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics);
            case 3:
            case 4:
            case 5:
            default:
                return 0.0f;
            case 6:
                return value / metrics.density;
            case 7:
                return value / metrics.scaledDensity;
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), metrics);
            case 9:
                return value * getHeightScale(context);
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), metrics);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) applyUnit(context, 1, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The result is screen width × 2 ÷ (density × 720). A 1080-pixel screen at density 3 gives
     * 2160 ÷ 2160 = 1.0.
     */
    public static float getWidthScale(Context context) {
        if (cachedWidthScale == null) {
            cachedWidthScale = Float.valueOf((((float) getScreenWidth(context)) * 2.0f) / (getDensity(context) * 720.0f));
        }
        return cachedWidthScale.floatValue();
    }

    /**
     * The result is screen height × 2 ÷ (density × 1280). A 1920-pixel screen at density 3 gives
     * 3840 ÷ 3840 = 1.0.
     */
    public static float getHeightScale(Context context) {
        if (cachedHeightScale == null) {
            cachedHeightScale = Float.valueOf((((float) getScreenHeight(context)) * 2.0f) / (getDensity(context) * 1280.0f));
        }
        return cachedHeightScale.floatValue();
    }
}
