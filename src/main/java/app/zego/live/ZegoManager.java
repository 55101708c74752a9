/*
 * Wraps a single ZegoLiveRoom behind a lazily created shared instance and configures the SDK. init
 * sets the user, registers external render and capture according to the public flags, sets retry
 * times, initializes the SDK, then applies encoder, decoder and rate-control settings. Flags such
 * as testEnv or externalCaptureEnabled only take effect if changed before init, because
 * setupExternalVideo reads them there. Hardware encoding and rate control are kept from running
 * together: turning either one on turns the other off.
 */
package app.zego.live;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.enums.VideoExternalRenderType;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

public class ZegoManager {

    public static ZegoManager instance = null;
    public boolean externalRenderEnabled = true;
    public boolean testEnv = false;

    /**
     * Sent as both the AV and the room retry time, for example "av_retry_time=150".
     */
    public String retryTime = "150";

    public boolean externalCaptureEnabled = true;
    public boolean useExternalAudio = false;

    public boolean hardwareEncoder = true;
    public boolean hardwareDecoder = false;
    public boolean rateControl = true;

    public ZegoLiveRoom room;
    public ZegoManager() {
        room = new ZegoLiveRoom();
    }


    public ZegoCaptureFactory captureFactory;
    /**
     * Returns null until setupExternalVideo has run with external capture enabled and the SDK has
     * asked the factory to create a device.
     */
    public ZegoCaptureDevice getCaptureDevice(){
        if(captureFactory != null){
            return captureFactory.getDevice();

        }
        return null;
    }

    public static ZegoManager getInstance() {
        if(instance == null){
            synchronized (ZegoManager.class) {
                if(instance == null){
                    instance = new ZegoManager();
                }
            }
        }
        return instance;
    }

    public ZegoLiveRoom getRoom(){
        return room;
    }

    public void init(long appId, byte[] signKey, Context context, String userName, Boolean bSupportTextureMode){
        ZegoLiveRoom.setUser(userName, userName);

        // External video is registered here, before initSDK further down.
        setupExternalVideo(bSupportTextureMode);

        ZegoLiveRoom.setConfig("av_retry_time="+retryTime);
		ZegoLiveRoom.setConfig("room_retry_time="+retryTime);

		boolean ret = room.initSDK(appId, signKey, context);
        if (!ret) {
            Toast.makeText(context, "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        }else {
            String model = android.os.Build.BRAND;
            // On these brands and models the hardware encoder is turned off before the settings
            // below are applied.
            if (model.equals("HUAWEI") || model.equals("HONOR") || Build.MODEL.equalsIgnoreCase("XT1079") || Build.MODEL.equalsIgnoreCase("SM-G9250") || Build.MODEL.equalsIgnoreCase("ZTE BV0720") || Build.MODEL.equalsIgnoreCase("MI 9")) {
                hardwareEncoder = false;
            }
            // With the defaults this leaves the encoder on and rate control off:
            // setHardwareEncoder(true) clears rateControl, so setRateControl(false) follows. On
            // the listed devices, setHardwareEncoder(false) keeps rateControl true, and
            // setRateControl(true) then turns rate control on.
            setHardwareEncoder(hardwareEncoder);
            setHardwareDecoder(hardwareDecoder);
            setRateControl(rateControl);
        }
    }

    public final void setupExternalVideo(boolean bSupportTextureMode) {
        if (testEnv) {
            ZegoLiveRoom.setTestEnv(true);
        }
        if (externalRenderEnabled) {
           ZegoExternalVideoRender.enableExternalRender(true, VideoExternalRenderType.DECODE_RGB_SERIES);

        }

        if (externalCaptureEnabled) {
            // Assigning captureFactory here is what lets getCaptureDevice return a device later.
            ZegoExternalVideoCapture.setVideoCaptureFactory(captureFactory = new ZegoCaptureFactory(bSupportTextureMode), 0);
            ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);

        }
    }

    public void setAvConfig(ZegoAvConfig config){
            room.setAVConfig(config);
    }

    public void setHardwareEncoder(boolean enabled){
        // Turning the encoder on switches rate control off on the room first.
        if(enabled && rateControl){
            rateControl = false;
            room.enableRateControl(false);
        }
        hardwareEncoder = enabled;
        ZegoLiveRoom.requireHardwareEncoder(enabled);
    }

    public void setHardwareDecoder(boolean enabled){
        hardwareDecoder = enabled;
        ZegoLiveRoom.requireHardwareDecoder(enabled);
    }

    public void setRateControl(boolean enabled){
        // Mirrors setHardwareEncoder in the other direction: rate control wins here and the
        // hardware encoder requirement is dropped.
        if(enabled && hardwareEncoder){
            hardwareEncoder = false;
            ZegoLiveRoom.requireHardwareEncoder(false);
        }
        rateControl = enabled;
        room.enableRateControl(enabled);
    }

    /**
     * The value is only stored and reaches the SDK in setupExternalVideo, so it must be set before
     * init.
     */
    public void setTestEnv(boolean enabled){
        testEnv = enabled;
    }
}
