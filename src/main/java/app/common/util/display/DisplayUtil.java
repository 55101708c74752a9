package app.common.util.display;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.net.callback.DensityUtil;

/** Sizes of the device's display, in pixels. */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    /** The whole display, bars included. */
    public static int getRealScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return realSize(context).y;
    }

    public static int getNavigationBarHeight(Context context) {
        return DensityUtil.getNavigationBarHeight(context);
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return size;
    }
}
