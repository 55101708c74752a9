/*
 * Builds a string key prefix_WIDTHxHEIGHT; prefix "cam" with a 1280 by 720 size yields
 * "cam_1280x720".
 */
package app.resolution;

import app.config.ImageSize;

public final class ResolutionKey {

    public static String buildKey(String prefix, ImageSize size) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append("_");
        builder.append(size.getWidth()).append("x").append(size.getHeight());
        return builder.toString();
    }


}
