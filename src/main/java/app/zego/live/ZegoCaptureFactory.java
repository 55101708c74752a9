/*
 * Lets the SDK create ZegoCaptureDevice instances with the texture mode given at construction. The
 * most recent device is kept in device so frames can be fed to it. destroy clears that reference
 * whichever device is passed in.
 */
package app.zego.live;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class ZegoCaptureFactory extends ZegoVideoCaptureFactory {
	public ZegoCaptureDevice device = null;
	public Boolean textureMode = false;

	public ZegoCaptureFactory(boolean bSupportTextureMode){
		textureMode = bSupportTextureMode;
	}
	public ZegoCaptureDevice getDevice(){
		return device;
	}

	@Override
	public ZegoVideoCaptureDevice create(String deviceId) {
		device = new ZegoCaptureDevice(textureMode);
		return device;
	}

	@Override
	public void destroy(ZegoVideoCaptureDevice captureDevice) {
		device = null;
	}
}
