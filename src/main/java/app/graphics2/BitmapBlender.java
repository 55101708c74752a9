/*
 * Passes the destination, speed and ratio values unchanged to the library graphics helper and
 * returns its int result.
 */
package app.graphics2;

import com.app.appmultilibrary.graphics.APPGraphics;

public class BitmapBlender {
    public static int blendBitmap(Object dst, Object speed, int maxMoveRatio) {

        return APPGraphics.blendBitmap(dst, speed, maxMoveRatio);
    }
}
