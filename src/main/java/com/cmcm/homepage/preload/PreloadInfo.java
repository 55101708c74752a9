/*
 * Holds one preload's state, result code, listener and payload. State 0 means neither ready nor
 * consumed, so PreloadDataHelper.take returns null for it.
 */
package com.cmcm.homepage.preload;

/** 预加载模块信息 */
public class PreloadInfo {
    public int state = 0;   // 1 : 加载完毕，2 : 预加载消耗
    public int mResultCode = 2;
    public PreloadListener listener;
    public Object mObject;

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    public boolean isConsumed() {
        return state == 2;
    }

    public boolean isReady() {
        return state == 1;
    }
}
