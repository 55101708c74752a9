package app.util;

import app.net.callback.DensityUtil;

/**
 * dp to px for the letter and family views; the conversion is DensityUtil's.
 */
public class DimensionUtils {

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
