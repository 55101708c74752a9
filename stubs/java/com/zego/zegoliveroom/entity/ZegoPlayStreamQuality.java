package com.zego.zegoliveroom.entity;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public class ZegoPlayStreamQuality {
    public double vdecFps;
    public double vkbps;
    public double akbps;
    public int pktLostRate;
    public int quality;
}
