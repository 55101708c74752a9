/*
 * Alpha keyframe values for a BaseAnimation; setValues replaces the stored list, but a null or
 * empty array keeps the old values.
 */
package com.cmcm.game.animation;

public class AlphaAnimation extends BaseAnimation {

    public AlphaAnimation setValues(float[] values) {
        if (null == values || values.length == 0) {
            return this;
        }

        getConfig().values.clear();

        for (float value : values) {
            getConfig().values.add(value);
        }
        return this;
    }

}
