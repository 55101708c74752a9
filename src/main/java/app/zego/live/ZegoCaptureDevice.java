/*
 * Acts as an external video capture device that captures nothing itself. The app pushes frames in
 * through deliverBuffer or deliverTexture, and each frame is forwarded to the client the SDK
 * supplied in allocateAndStart. Frames that arrive before allocateAndStart or after
 * stopAndDeAllocate are dropped because client is null. The control overrides, such as
 * startCapture or setResolution, do nothing and report 0.
 */
package app.zego.live;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

public class ZegoCaptureDevice extends ZegoVideoCaptureDevice {
	public Client client = null;
	/**
	 * Fixed at construction; it decides the buffer type reported to the SDK and whether the
	 * client's flip mode is set.
	 */
	public boolean textureMode = false;
	public ZegoCaptureDevice(boolean bSupportTextureMode){
		textureMode = bSupportTextureMode;
	}

	public void deliverBuffer(byte[] data, int length, int offset,
							  int width, int height, int rotation, int fmt, long timeStamp) {
		VideoCaptureFormat format = new VideoCaptureFormat();
		format.width = width;
		format.height = height;
		// The strides describe one full-width plane and two half-width planes; a 640-pixel-wide
		// frame gets 640, 320 and 320.
		format.strides[0] = width;
		format.strides[2] = format.strides[1] = (width / 2);
		format.rotation = rotation;
		// Only format codes 1 and 3 are passed on; a frame with any other code is dropped before
		// it reaches the client.
		if (fmt == 1) {
			format.pixel_format = 1;
		} else if (fmt == 3) {
			format.pixel_format = 3;
		} else
			return;
		if (null != client) {
			// timestamp is given in nanoseconds
			client.onByteBufferFrameCaptured(data, length, format, timeStamp, 1000000000);
		}
	}

	//To Support TextureMode
	public void deliverTexture(final int textureID, final int width, final int height, final long timeStamp) {
		if(null != client)
			client.onTextureCaptured(textureID,width,height,timeStamp);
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
	public int setFrontCam(int isFront) {
		return 0;
	}

	@Override
	public int setPowerlineFreq(int freq) {
		return 0;
	}

	@Override
	public int setView(View view) {
		return 0;
	}

	@Override
	public int setViewMode(int mode) {
		return 0;
	}

	@Override
	public int setViewRotation(int rotation) {
		return 0;
	}

	@Override
	public int setCaptureRotation(int dir) {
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
	public int enableTorch(boolean b) {
		return 0;
	}

	@Override
	public int takeSnapshot() {
		return 0;
	}

	@Override
	public int setFrameRate(int i) {
		return 0;
	}

	@Override
	public int setResolution(int width, int height) {
		return 0;
	}


	@Override
	public void allocateAndStart(Client client) {
		this.client = client;
		if(textureMode)
			client.setFlipMode(0);
	}

	@Override
	public void stopAndDeAllocate() {
		// client is dereferenced here, so this call must follow a matching allocateAndStart.
		client.destroy();
		this.client = null;
	}

	@Override
	public int supportBufferType(){
		if(textureMode)
			return 8;
		else
			return 1;
	}


}
