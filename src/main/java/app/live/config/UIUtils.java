/*
 * Gives static access to application resources through a context stored once by init, and adds
 * dp-to-pixel conversion and a null check over views.
 */
package app.live.config;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.StringRes;

import java.util.Objects;

public class UIUtils {

    /**
     * Null until init runs; getAppContext fails fast with a NullPointerException carrying a
     * message if it is read earlier.
     */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int dpToPx(int dp) {
        // Adds 0.5 before truncating, which rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) ((dp * (getAppContext().getResources().getDisplayMetrics().density)) + 0.5f);
    }

    public static int getColorById(int colorId) {
        return getResources2().getColor(colorId);
    }

    public static Context getAppContext() {
        return Objects.requireNonNull(appContext, "UIUtils should init first");
    }

    public static int getDimensionPixel(int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    public static String getStringById(int id) {
        return getResources2().getString(id);
    }

    public static String getStringWithArgs(@StringRes int id, Object... args) {
        return getResources2().getString(id, args);
    }

    /**
     * True only if some entry is null; a null array or no arguments give false.
     */
    public static boolean hasNullView(View... views) {
        if (views == null) {
            return false;
        }
        if (views.length > 0) {
            for (View view : views) {
                if (view == null) {
                    return true;
                }
            }
        }
        return false;
    }

}
