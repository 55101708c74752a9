package com.aldazo.vision.bean;

/**
 * Stand-in for the vision SDK's detection box (the SDK isn't served): a rectangle in view pixels
 * and the kind of thing found in it.
 */
public class Box {
    /** The kinds of box the detector reports. */
    public static final class Type {
        public static final int FACE = 0;
        public static final int BODY = 1;
    }

    public int type;
    public float left;
    public float top;
    public float right;
    public float bottom;
}
