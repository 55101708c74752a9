/*
 * Supplies this build flavor's optional features to FlavorUtils. Most factories load a module
 * class by name through reflection, so this code compiles and runs whether or not that module is
 * packaged. When loading or construction fails, they print the stack trace and return null, and
 * callers must treat null as "feature unavailable". Gift-animation parts are switched on or off
 * together by LVConfigManager.configEnable.isOpenGift. Many social-sharing and login hooks are
 * empty no-ops here, and a few factories return null directly.
 */
package com.app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cc.midevia.OFAndroid;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.TopContributionFragmentNew;
import com.app.live.utils.CommonsSDK;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterface;
import com.app.user.fra.BaseFra;
import com.app.util.FaceBookAuthorizeCallBack;
import com.app.util.FaceBookDeepLinkData;
import com.app.util.FlavorUtils;
import com.app.util.OFDelegate;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.config.EmptyMarker;
import app.config.VideoActionHandler;
import app.sticker.StickerEffectController;
import app.live.report.LiveShareBase;
import app.midevia.MideViaDelegateImpl;
import app.prefs.AppVersion;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import media.face.detect.sdk.api.FaceDetectCallback;

public class FlavorImpl implements FlavorUtils.FlavorDelegate {
    private final String TAG = "FlavorImpl";

    /**
     * Builds a throwaway effect controller through FlavorUtils with no callback and reports only
     * whether one came back, so beauty support depends on the face-detect factory succeeding.
     */
    @Override
    public boolean canShowBeauty(Context context) {
        StickerEffectController effectController = FlavorUtils.createFaceDetect(context, null);
        return effectController != null;
    }

    @Override
    public CommonIMLive createCMBeanLive(Context context, String appid, String roomid, int role, boolean needAudioThread, int videoQuality,
                                         boolean needCamNotify, boolean openBeauty, int isBeanRoom) {
        try {
            Class zegoLive = Class.forName("com.app.rtcsdk.LVRTCLive");
            // getConstructor needs an exact match on parameter types, including primitive int and
            // boolean, in the order Context, String, String, int, boolean, int, boolean, boolean,
            // int. newInstance then autoboxes the arguments.
            Constructor zegoLiveConstructor = zegoLive.getConstructor(Context.class, String.class, String.class, int.class,
                    boolean.class, int.class, boolean.class, boolean.class, int.class);
            return (CommonIMLive) zegoLiveConstructor.newInstance(context, roomid, appid, role, needAudioThread,
                    videoQuality, needCamNotify, openBeauty, isBeanRoom);
        } catch (NoClassDefFoundError | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public StickerEffectController createFaceDetect(Context context, FaceDetectCallback faceDetectCallback) {
        // The flag chooses exactly one handler class. If the chosen class fails to load or build,
        // the method returns null and the other class is not tried.
        if (CommonsSDK.isLmBeautyEnabled()) {
            try {
                Class faceDetect = Class.forName("com.example.bytedeffects.LMBeautyEffectsHandle");
                Constructor faceDetectConstructor = faceDetect.getConstructor(Context.class, FaceDetectCallback.class);
                return (StickerEffectController) faceDetectConstructor.newInstance(context, faceDetectCallback);
            } catch (NoClassDefFoundError | ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                    InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class faceDetect = Class.forName("com.example.bytedeffects.VideoEffectsHandle");
                Constructor faceDetectConstructor = faceDetect.getConstructor(Context.class, FaceDetectCallback.class);
                return (StickerEffectController) faceDetectConstructor.newInstance(context, faceDetectCallback);
            } catch (NoClassDefFoundError | ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                    InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public LMShopConfigManager createLMShopConfig(Context context, LMShopInterface shopInterface) {
        try {
            // Same reflective pattern for the shop manager, which takes a Context and the shop
            // callback interface.
            Class manager = Class.forName("com.app.lmshop.manager.LMShopManager");
            Constructor managerConstructor = manager.getConstructor(Context.class, LMShopInterface.class);
            return (LMShopConfigManager) managerConstructor.newInstance(context, shopInterface);
        } catch (NoClassDefFoundError | ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public OFDelegate createOFAndroid(Activity activity, ViewGroup mapHolder, String path, int backCacheSize, int sleepTime,
                                      int developVersion) {
        OFDelegate ofDelegate = null;
        // With gifts disabled, no delegate is created and null is returned.
        if (LVConfigManager.configEnable.isOpenGift) {
            ofDelegate = new MideViaDelegateImpl(activity, mapHolder, path, backCacheSize, sleepTime, developVersion);
        }
        return ofDelegate;
    }

    @Override
    public CommonIMLive createQavLive(String s, Context context, String s1, int i, int i2, String s2, boolean b, int i3, boolean needAudioThread) {
        // Returns null in this flavor, whatever arguments are passed.
        return null;
    }

    @Override
    public CommonIMLive createZegoLive(Context context, String appid, String roomid, int role, boolean needAudioThread, int videoQuality,
                                       boolean needCamNotify, int isBeanRoom) {
        try {
            // Takes eight parameters without openBeauty, and the arguments are passed with appid
            // before roomid. Failures are also written to the live logger before the stack trace.
            Class zegoLive = Class.forName("com.app.vcall.record.ZegoLive");
            Constructor zegoLiveConstructor = zegoLive.getConstructor(Context.class, String.class, String.class, int.class,
                    boolean.class, int.class, boolean.class, int.class);
            return (CommonIMLive) zegoLiveConstructor.newInstance(context, appid, roomid, role, needAudioThread,
                    videoQuality, needCamNotify, isBeanRoom);
        } catch (NoClassDefFoundError | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            KewlLiveLogger.log("createZegoLive", "createZegoLive======  " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getFileProvider() {
        // Appends ".provider" to the channel value; for example, channel "abc" gives
        // "abc.provider".
        return AppVersion.getChannel() + ".provider";
    }

    /**
     * Empty, so calling it has no effect in this flavor.
     */
    @Override
    public void initFaceBook(Context context) {
    }

    @Override
    public void preLoadFaceDetectLicense(Context context) {

    }

    @Override
    public void initTmx(Context context) {
    }

    @Override
    public void initFaceDetect(Context context) {
    }

    @Override
    public void initBeamSdk(Context context) {
        try {
            Class zegoLive = Class.forName("com.app.rtcsdk.LVRTCLive");
            Method setMaxWorkerThreadCount = zegoLive.getMethod("initBeamSdk", Context.class);
            // Passing null as the receiver makes Method.invoke call initBeamSdk as a static method
            // with the context as its only argument.
            setMaxWorkerThreadCount.invoke(null, context);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so the supplied callback is never called.
     */
    @Override
    public void checkFromDeepLink(Activity activity, FaceBookDeepLinkData.FaceBookDeepLinkCallBack faceBookDeepLinkCallBack) {
    }

    @Override
    public void faceBookAuthorize(Activity activity, FaceBookAuthorizeCallBack facebookAuthorizeCallBack) {
    }

    @Override
    public void loadGameLib() {
        // Loads the native library "game" (libgame.so). Only the listed exceptions are caught
        // elsewhere, and an UnsatisfiedLinkError from this call is not caught here.
        if (LVConfigManager.configEnable.isOpenGift) {
            System.loadLibrary("game");
        }
    }

    @Override
    public void setOFAppDataDir(String appDataDir) {
        // Uses the same gift flag as createOFAndroid and loadGameLib, so the data directory is set
        // only when that stack is enabled.
        if (LVConfigManager.configEnable.isOpenGift) {
            OFAndroid.setAppDataDir(appDataDir);
        }
    }

    @Override
    public BaseFra newTopContributionFragmentNewInstance(String uid, String from, String otherName, int from_live_type, boolean needJump) {
        // Forwards the arguments unchanged to TopContributionFragmentNew.newInstance.
        return TopContributionFragmentNew.newInstance(uid, from, otherName, from_live_type, needJump);
    }

    /**
     * Sharing is a no-op, and mCallback is never called.
     */
    @Override
    public void directShareFB(Context context, LiveShareBase.ShareTextItem textItem, Fragment fragment, VideoDataInfo videoDataInfo,
                              VideoActionHandler.ActionCallback mCallback, int sharedKey, boolean mLinkForShare) {

    }

    @Override
    public void directFbShareVideo(Context context, Uri uri, Fragment fragment, VideoDataInfo videoDataInfo, VideoActionHandler.ActionCallback mCallback, String thumbnailPath, String gifPath) {

    }

    /**
     * Ignores all activity results.
     */
    @Override
    public void shareOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void faceBookreport(String event, Map<String, Object> params, Bundle bundle) {

    }

    @Override
    public String getProfileId(boolean isMYSHAREACTIVITY) {
        // The flag is ignored, and both values give the same empty string.
        return "";
    }

    @Override
    public EmptyMarker createHuaweiCameraManager(Context context, EmptyMarker.EmptyMarkerItem userCloseListener) {
        // No camera manager is provided, so callers always receive null from this flavor.
        return null;
    }
}
