/*
 * Animation whose keyed values are opacity levels, set fluently; a null or empty array keeps the
 * previous values.
 */
package com.app.game.animation;

public class AlphaAnimation extends BaseAnimation {

    public AlphaAnimation setAlphaValues(float[] values) {
        if (values == null || values.length == 0) {
            return this;
        }
        config.values.clear();
        for (float v : values) {
            config.values.add(v);
        }
        return this;
    }
}
