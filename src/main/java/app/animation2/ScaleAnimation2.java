/*
 * Scale keyframe animation; setValues replaces the target-height multipliers, keeping the old ones
 * for null or empty input.
 */
package app.animation2;

public class ScaleAnimation2 extends Animation2 {

    public ScaleAnimation2 setValues(float[] values) {
        if (values == null || values.length == 0) {
            return this;
        }
        keyframes.values.clear();
        for (float value : values) {
            keyframes.values.add(value);
        }
        return this;
    }
}
