/*
 * Holds one sketchpad entry: an integer position and its content string.
 */
package com.app.game.evnovik.bean;

public class DoodlePadDataInfo {
    public int mPosition;
    public String mContent;
}
