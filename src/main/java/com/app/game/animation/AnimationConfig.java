/*
 * Plain settings shared by animations: duration, repeat and reverse flags, and lists of values and
 * keyframes.
 */
package com.app.game.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationConfig {

    public float duration = 0;
    public boolean repeat = false;
    public boolean reverse = false;

    public List<Float> values = new ArrayList<>();
    public List<Float> keyframes = new ArrayList<>();
}
