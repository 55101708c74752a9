/*
 * A model with a single selected flag and no behaviour.
 */
package com.cmcm.cmlive.activity;

public class EmotionIndexModel {

    public boolean selected;
}
