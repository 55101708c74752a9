/*
 * Keyframe settings shared by an animation and its interpolator; duration is in seconds, and empty
 * times are filled evenly on first use.
 */
package app.animation2;

import java.util.ArrayList;
import java.util.List;

public class KeyframeData {

    public float duration;
    public boolean looping;
    public boolean stepped;
    public List<Float> values;
    public List<Float> times;

    public KeyframeData() {
        duration = 0;
        looping = false;
        stepped = false;
        values = new ArrayList<>();
        times = new ArrayList<>();
    }
}
