/*
 * Hands the SDK a ZegoVideoDevice carrying the mirror flag and keeps the latest one, so
 * ZegoApiManager.getVideoDevice can feed it frames. destroy drops that reference.
 */
package com.cmcm.zegosdk;

import android.content.Context;

public class ZegoVideoCaptureFactory extends com.zego.zegoavkit2.ZegoVideoCaptureFactory {

    public Context mContext = null;

    public ZegoVideoDevice mDevice = null;
    public Boolean mirror = false;

    public ZegoVideoDevice getDevice() {
        return mDevice;
    }

    public ZegoVideoCaptureFactory(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public com.zego.zegoavkit2.ZegoVideoCaptureDevice create(String deviceId) {
        mDevice = new ZegoVideoDevice(mirror);
        return mDevice;
    }

    @Override
    public void destroy(com.zego.zegoavkit2.ZegoVideoCaptureDevice captureDevice) {
        mDevice = null;
    }
}
