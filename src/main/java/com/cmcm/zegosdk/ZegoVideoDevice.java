/*
 * Capture device whose frames come from the app rather than a camera. Callers push byte buffers or
 * textures, and these are forwarded to the SDK client received in allocateAndStart. Frames
 * delivered when no client is held are dropped. The preview, camera, view and snapshot methods do
 * nothing and report 0.
 */
package com.cmcm.zegosdk;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class ZegoVideoDevice extends com.zego.zegoavkit2.ZegoVideoCaptureDevice {
    public ZegoVideoCaptureDevice.Client mClient = null;
    public boolean mirror = false;

    public ZegoVideoDevice(boolean mirror) {
        this.mirror = mirror;
    }

    public void deliverFrame(byte[] data, int length, int extra, int width, int height, int rotation, int pixelFormat, long timeStamp) {
        ZegoVideoCaptureDevice.VideoCaptureFormat format = new ZegoVideoCaptureDevice.VideoCaptureFormat();
        format.width = width;
        format.height = height;
        // One full-width stride, then two half-width strides, so width 720 gives 720, 360, 360.
        format.strides[0] = width;
        format.strides[1] = width / 2;
        format.strides[2] = width / 2;
        format.rotation = rotation;
        // Only pixel formats 1 and 3 pass through unchanged, and any other value drops the frame
        // before it reaches the client.
        if (pixelFormat == 1) {
            format.pixel_format = 1;
        } else if (pixelFormat == 3) {
            format.pixel_format = 3;
        } else
            return;
        if (mClient != null) {
            mClient.onByteBufferFrameCaptured(data, length, format, timeStamp, 1000000000);
        }
    }

    public void deliverTexture(int texName, int width, int height, long timeStamp) {
        if (mClient != null) {
            mClient.onTextureCaptured(texName, width, height, timeStamp);
        }
    }

    @Override
    public void allocateAndStart(Client client) {
        mClient = client;
        // Flip mode is set once here, before any frame is forwarded.
        if (mirror) {
            mClient.setFlipMode(0);
        }
    }

    @Override
    public void stopAndDeAllocate() {
        // Requires a prior allocateAndStart, since it destroys the held client and then releases
        // it.
        mClient.destroy();
        mClient = null;
    }

    @Override
    public int supportBufferType() {
        return mirror ? 8 : 1;
    }

    @Override
    public int setView(View view) {
        return 0;
    }

    @Override
    public int setViewMode(int i) {
        return 0;
    }

    @Override
    public int setViewRotation(int i) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int i) {
        return 0;
    }

    @Override
    public int enableTorch(boolean b) {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int startCapture() {
        return 0;
    }

    @Override
    public int stopCapture() {
        return 0;
    }

    @Override
    public int setFrontCam(int i) {
        return 0;
    }

    @Override
    public int setResolution(int i, int i1) {
        return 0;
    }

    @Override
    public int setFrameRate(int i) {
        return 0;
    }

    @Override
    public int setPowerlineFreq(int i) {
        return 0;
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }
}
