/*
 * Plain data holder for one emotion: id, message, image, tag and type.
 */
package com.app.live.activity;

public class EmotionModel {

    public int emotionId;
    public String msg;
    public String img;
    public String emotionTag;
    public int type;
}
