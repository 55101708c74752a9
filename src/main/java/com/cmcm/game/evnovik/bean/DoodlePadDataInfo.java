/*
 * Holds one sketchpad entry: its position number and content string.
 */
package com.cmcm.game.evnovik.bean;

public class DoodlePadDataInfo {

    public int mPosition;
    public String mContent;
}
