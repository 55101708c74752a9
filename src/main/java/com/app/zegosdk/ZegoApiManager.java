/*
 * Keeps one shared ZegoLiveRoom behind a lazily created instance, along with flags that decide how
 * the SDK is set up. init stores the app ID and sign key, sets the user, and calls setupSdk so the
 * static switches are applied before initSDK runs. After a successful init it pushes the encoder,
 * decoder and rate-control settings. Hardware encoding and rate control are kept apart: turning
 * either one on switches the other off. setupSdk reads the testEnv, render and capture flags only
 * during init, so they must be set before it.
 */
package com.app.zegosdk;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

public class ZegoApiManager {

    public ZegoLiveRoom liveRoom = null;
    public ZegoVideoCaptureFactory videoCaptureFactory;
    public ZegoAvConfig mZegoAvConfig;
    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees a fully
     * built instance.
     */
    public static volatile ZegoApiManager sInstance;

    public boolean externalRenderEnabled = true;
    public boolean testEnv = false;
    public boolean videoCaptureEnabled = true;
    public boolean hwCaptureEnabled = false;
    public boolean hardwareEncoder = true;
    public boolean hardwareDecoder = false;
    public boolean rateControlEnabled = true;


    public long mAppID = 0;
    public byte[] appSignKey = null;

    /**
     * 获取ZEGO API管理器的实例
     *
     * @return ZEGO API管理器的实例
     */
    public static ZegoApiManager getInstance() {

        // Double-checked locking: the first test avoids taking the lock once the instance exists,
        // and the second test inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取Video设备
     */
    public ZegoVideoDevice getVideoDevice() {
        // Returns null until setupSdk has built a factory, which needs videoCaptureEnabled, and
        // also while the factory holds no device.
        if (videoCaptureFactory != null) {
            return videoCaptureFactory.getDevice();
        }

        return null;
    }

    /**
     * 获取ZEGO LiveRoom实例
     *
     * @return LiveRoom的实例
     */
    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }


    public ZegoApiManager() {
        liveRoom  = new ZegoLiveRoom();
    }


    /**
     * The static ZegoLiveRoom switches here run before liveRoom.initSDK in init. The texture flag
     * is passed to the capture factory, which hands it to each device it creates.
     */
    public final void setupSdk(boolean useTexture) {
        if (testEnv) {
            ZegoLiveRoom.setTestEnv(true);
        }

        if (externalRenderEnabled) {
            ZegoLiveRoom.enableExternalRender(true);
        }

        if (videoCaptureEnabled) {
            videoCaptureFactory = new ZegoVideoCaptureFactory(useTexture);
            ZegoLiveRoom.setVideoCaptureFactory(videoCaptureFactory);
        }

        if (hwCaptureEnabled) {

        }
    }


    public void setHardwareDecoderEnabled(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
        ZegoLiveRoom.requireHardwareDecoder(this.hardwareDecoder);
    }


    public void setHardwareEncoderEnabled(boolean hardwareEncoder) {
        // Turning the hardware encoder on first switches rate control off on the live room, so the
        // two are never on together.
        if (hardwareEncoder && rateControlEnabled) {
            rateControlEnabled = false;
            liveRoom.enableRateControl(rateControlEnabled);
        }

        this.hardwareEncoder = hardwareEncoder;
        ZegoLiveRoom.requireHardwareEncoder(this.hardwareEncoder);
    }

    public void setRateControlEnabled(boolean rateControlEnabled) {
        // This mirrors setHardwareEncoderEnabled: turning rate control on first drops the hardware
        // encoder requirement.
        if (rateControlEnabled && hardwareEncoder) {
            hardwareEncoder = false;
            ZegoLiveRoom.requireHardwareEncoder(hardwareEncoder);
        }

        this.rateControlEnabled = rateControlEnabled;
        liveRoom.enableRateControl(this.rateControlEnabled);
    }


    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }


    public void init(final long mAppID, final byte[] appSignKey, final Context context, String userID, Boolean useTexture) {
        this.mAppID = mAppID;
        this.appSignKey = appSignKey;
        // The same string is used as both the user ID and the user name.
        ZegoLiveRoom.setUser(userID, userID); //设置用户的ID和用户名称
        setupSdk(useTexture);

        // On failure a toast is shown and the method returns, so setupSdk has already run but the
        // encoder, decoder and rate-control settings are never applied.
        if (!liveRoom.initSDK(mAppID, appSignKey, context)) {
            Toast.makeText(context, "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
            return;
        }

        // BRAND is compared case-sensitively and MODEL case-insensitively. On a match only the
        // field is cleared here, and the calls below apply it.
        if (Build.BRAND.equals("HUAWEI") || Build.BRAND.equals("HONOR") || Build.MODEL.equalsIgnoreCase("XT1079") || Build.MODEL.equalsIgnoreCase("SM-G9250") || Build.MODEL.equalsIgnoreCase("ZTE BV0720") || Build.MODEL.equalsIgnoreCase("MI 9")) {
            this.hardwareEncoder = false;
        }

        // Traced with the defaults: setHardwareEncoderEnabled(true) turns rate control off, then
        // setRateControlEnabled(false) leaves the encoder on. On a listed device the encoder is
        // false, so rate control stays true and is enabled.
        setHardwareEncoderEnabled(this.hardwareEncoder);
        setHardwareDecoderEnabled(this.hardwareDecoder);
        setRateControlEnabled(this.rateControlEnabled);
    }

    public void setAvConfig(ZegoAvConfig mZegoAvConfig) {
        this.mZegoAvConfig = mZegoAvConfig;
        liveRoom.setAVConfig(mZegoAvConfig);
    }

}
