/*
 * Holds only a selection flag for one emotion index entry.
 */
package com.app.live.activity;

public class EmotionIndexModel {
    public boolean selected;
}
