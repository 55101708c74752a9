/*
 * Gives the SDK a ZegoVideoDevice whenever it asks for one, passing on the texture flag set at
 * construction, and keeps a reference to the latest device so ZegoApiManager.getVideoDevice can
 * reach it. destroy clears that reference.
 */
package com.app.zegosdk;

import android.content.Context;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class ZegoVideoCaptureFactory extends com.zego.zegoavkit2.ZegoVideoCaptureFactory {
    public ZegoVideoDevice mDevice = null;
    public Context mContext = null;
    public Boolean useTexture = false;

    public ZegoVideoCaptureFactory(boolean useTexture) {
        super();
        this.useTexture = useTexture;
    }

    @Override
    public ZegoVideoCaptureDevice create(String s) {
        mDevice = new ZegoVideoDevice(useTexture);
        return mDevice;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice videoCaptureDevice) {
        mDevice = null;
    }

    public ZegoVideoDevice getDevice() {
        return mDevice;
    }
}
