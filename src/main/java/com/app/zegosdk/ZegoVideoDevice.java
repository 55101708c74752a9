/*
 * Acts as an externally fed capture device. The app pushes frames through deliverByteFrame or
 * deliverTextureFrame, which pass them to the SDK client held between allocateAndStart and
 * stopAndDeAllocate. Frames that arrive while no client is held are dropped. The camera and
 * preview overrides do nothing and return 0.
 */
package com.app.zegosdk;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class ZegoVideoDevice extends ZegoVideoCaptureDevice {
    public Client mClient = null;

    public boolean useTexture = false;

    public ZegoVideoDevice(boolean useTexture) {
        super();
        this.useTexture = useTexture;
    }

    /**
     * The strides assume three planes, with chroma planes half the luma width; for example, width
     * 640 gives strides 640, 320 and 320. Only format codes 1 and 3 are forwarded, copied
     * unchanged; any other code returns without delivering.
     */
    public void deliverByteFrame(byte[] bytes, int length, int offset, int width, int height, int rotation, int format, long time) {
        ZegoVideoCaptureDevice.VideoCaptureFormat captureFormat = new ZegoVideoCaptureDevice.VideoCaptureFormat();
        captureFormat.width = width;
        captureFormat.height = height;
        captureFormat.strides[0] = width;
        captureFormat.strides[1] = width / 2;
        captureFormat.strides[2] = width / 2;
        captureFormat.rotation = rotation;
        switch (format) {
            case 1:
                captureFormat.pixel_format = 1;
                break;
            case 3:
                captureFormat.pixel_format = 3;
                break;
            default:
                return;
        }
        if (mClient != null) {
            mClient.onByteBufferFrameCaptured(bytes, length, captureFormat, time, 1000 * 1000 * 1000);
        }
    }

    public void deliverTextureFrame(int textureId, int width, int height, long time) {
        if (mClient != null) {
            mClient.onTextureCaptured(textureId, width, height, time);
        }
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
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int setFrontCam(int i) {
        return 0;
    }

    @Override
    public int enableTorch(boolean b) {
        return 0;
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }

    @Override
    public void allocateAndStart(ZegoVideoCaptureDevice.Client client) {
        // The client stored here is the one both deliver methods forward to. In texture mode its
        // flip mode is set to 0.
        mClient = client;
        if (useTexture) {
            mClient.setFlipMode(0);
        }
    }

    @Override
    public void stopAndDeAllocate() {
        // Needs a client stored by allocateAndStart; with mClient null this line throws
        // NullPointerException.
        mClient.destroy();
        mClient = null;
    }

    @Override
    public int supportBufferType() {
        // Reports buffer type 8 in texture mode and 1 otherwise, matching which deliver method the
        // app is expected to use.
        return useTexture ? 8 : 1;
    }

    @Override
    public int setPowerlineFreq(int i) {
        return 0;
    }

    @Override
    public int setFrameRate(int i) {
        return 0;
    }

    @Override
    public int setResolution(int i, int i1) {
        return 0;
    }

}
