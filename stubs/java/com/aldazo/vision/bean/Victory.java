package com.aldazo.vision.bean;

/**
 * Stand-in for the vision SDK's result box (the SDK isn't served): a Box that may carry a text
 * label, named by its type in text.
 */
public class Victory extends Box {
    public static final int TEXT_TYPE = 2;
    /** Label per type. */
    public static final String[] text = {"face", "body", "text"};
}
