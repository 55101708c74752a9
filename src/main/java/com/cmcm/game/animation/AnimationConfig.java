/*
 * Settings holder shared by the animations: duration, repeat and reverse flags, and value lists
 * that start empty.
 */
package com.cmcm.game.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationConfig {

    public float duration = 0;
    public boolean repeat = false;
    public boolean reverse = false;

    public List<Float> values = new ArrayList<Float>();
    public List<Float> keyValues = new ArrayList<Float>();

}
