package com.cmcm.cmlive.activity;

/**
 * Plain holder whose public fields are filled directly, without checks.
 */
public class EmotionModel {
    public String img;           //图片 url
    public String msg;           //替换文字信息
    public int type;            //类型
    public int emotionId;         //id
    public String emotionName;    //名字
}
