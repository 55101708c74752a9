/*
 * Lazily creates one shared wrapper around a ZegoLiveRoom, together with the settings applied to
 * it at startup. init stores the app id and key and sets the user. It then runs setupCapture
 * before initSDK and, only on success, applies the encoder, decoder and rate-control flags. The
 * hardware encoder and rate-control setters never leave both on: enabling one turns the other off
 * in the field and in the SDK. Fields such as testEnv, externalRender and captureEnabled take
 * effect only if set before init, because setupCapture reads them then.
 */
package com.cmcm.zegosdk;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

public class ZegoApiManager {
    public ZegoLiveRoom liveRoom = null;
    public static volatile ZegoApiManager sInstance;
    public boolean externalRender = true;
    public boolean testEnv = false;
    public boolean captureEnabled = true;
    public ZegoVideoCaptureFactory captureFactory;
    public boolean unusedFlag = false;
    public ZegoAvConfig avConfig;

    public boolean hardwareEncoder = true;

    public boolean hardwareDecoder = false;

    public boolean rateControl = true;
    public long appId = 0L;
    public byte[] signKey = null;

    /**
     * Double-checked locking, with sInstance volatile so another thread never sees a partly built
     * instance.
     */
    public static ZegoApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }
        }
        return sInstance;
    }

    public ZegoApiManager() {
        this.liveRoom = new ZegoLiveRoom();
    }

    public void setTestEnvironment(boolean test) {
        this.testEnv = test;
    }

    /**
     * Null until setupCapture has built a factory and the SDK has asked that factory to create a
     * device.
     */
    public ZegoVideoDevice getVideoDevice() {
        if (captureFactory != null) {
            return captureFactory.getDevice();
        }
        return null;
    }

    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }

    /**
     * 设置用户、配置采集并初始化 SDK
     */
    public void init(long appId, byte[] key, Context context, String uid, Boolean mirror) {
        this.appId = appId;
        this.signKey = key;
        ZegoLiveRoom.setUser(uid, uid);
        // Capture, render and test-env switches must be in place before initSDK, so this call has
        // to come first.
        setupCapture(mirror);

        // On failure only a toast is shown, while appId and signKey are already stored and no
        // encoder settings are applied.
        if (!liveRoom.initSDK(appId, key, context)) {
            Toast.makeText(context, "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        } else {
            /**这些机型关闭硬件编码*/
            if (Build.BRAND.equals("HUAWEI") || Build.BRAND.equals("HONOR")
                    || Build.MODEL.equalsIgnoreCase("XT1079")
                    || Build.MODEL.equalsIgnoreCase("SM-G9250")
                    || Build.MODEL.equalsIgnoreCase("ZTE BV0720")
                    || Build.MODEL.equalsIgnoreCase("MI 9")) {
                // Listed devices get the encoder forced off, and others keep the current field
                // value.
                hardwareEncoder = false;
            }
            // Order matters here. With the defaults, setHardwareEncoder(true) turns rate control
            // off, then setRateControl(false) keeps it off. On a listed device the encoder is off,
            // so setRateControl(true) enables rate control.
            setHardwareEncoder(hardwareEncoder);
            setHardwareDecoder(hardwareDecoder);
            setRateControl(rateControl);
        }
    }

    /**
     * 在 initSDK 之前配置采集
     */
    public final void setupCapture(boolean mirror) {
        if (testEnv) {
            // 调试阶段，用测试环境，正式环境应该不调用此接口
            ZegoLiveRoom.setTestEnv(true);
        }
        if (externalRender) {
            // 外接渲染方式
            ZegoLiveRoom.enableExternalRender(true);
        }
        // The factory is kept so getVideoDevice can reach the device it creates later.
        if (captureEnabled) {
            // 外接采集方式
            captureFactory = new ZegoVideoCaptureFactory(mirror);
            ZegoLiveRoom.setVideoCaptureFactory(captureFactory);
        }
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
        com.zego.zegoliveroom.ZegoLiveRoom.requireHardwareDecoder(hardwareDecoder);
    }


    public void setHardwareEncoder(boolean hardwareEncoder) {
        // 硬件编码和码率控制,这两个功能不能同时开启.
        if (hardwareEncoder && rateControl) {
            rateControl = false;
            liveRoom.enableRateControl(false);
        }
        this.hardwareEncoder = hardwareEncoder;
        com.zego.zegoliveroom.ZegoLiveRoom.requireHardwareEncoder(hardwareEncoder);
    }

    public void setRateControl(boolean rateControl) {
        // Mirror of setHardwareEncoder, where enabling rate control first switches the hardware
        // encoder off.
        if (rateControl && hardwareEncoder) {
            hardwareEncoder = false;
            ZegoLiveRoom.requireHardwareEncoder(false);
        }
        this.rateControl = rateControl;
        liveRoom.enableRateControl(rateControl);
    }

    public void setAvConfig(ZegoAvConfig avConfig) {
        this.avConfig = avConfig;
        liveRoom.setAVConfig(this.avConfig);
    }

}
