package com.zego.zegoavkit2.enums;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public enum VideoExternalRenderType {
    DECODE_RGB_SERIES, DECODE_YUV, NOT_DECODE, DECODE
}
