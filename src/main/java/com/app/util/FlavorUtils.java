/*
 * Routes each feature call to a single FlavorDelegate held in a static field, so callers reach
 * sharing, face detection, live-session creation, shop configuration and similar features without
 * depending on the class that implements them. When the class initializes, the delegate is created
 * by reflection from com.app.live.FlavorImpl, and setDelegate can later replace it. Each wrapper
 * reads the field at call time, so whichever delegate was set last receives every later call.
 * Arguments and results pass through unchanged, with two exceptions: createZegoLive substitutes
 * the application context, and createLMShopConfig returns null when no delegate is set.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.live.activity.VideoDataInfo;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterface;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import app.context.AppState;
import app.config.EmptyMarker;
import app.config.VideoActionHandler;
import app.live.report.LiveShareBase;
import app.sticker.StickerEffectController;

import java.util.Map;

import media.face.detect.sdk.api.FaceDetectCallback;

/**
 * Holds no state besides the delegate reference.
 */
public class FlavorUtils {

    /**
     * Written by the static initializer and by setDelegate, and read by every forwarding method
     * when it is called. It stays null if the reflective load fails and setDelegate is never
     * called.
     */
    private static FlavorDelegate sDelegate;

    // The flavor-specific implementation is loaded by reflection
    static {
        // Runs once, the first time FlavorUtils is initialized, before any of its static method
        // bodies execute. newInstance needs an accessible no-argument constructor on the named
        // class.
        try {
            // If the loaded class does not implement FlavorDelegate, the cast throws
            // ClassCastException, which is also caught below.
            sDelegate = (FlavorDelegate) Class.forName("com.app.live.FlavorImpl").newInstance();
        } catch (Exception e) {
            // Any Exception, from a class that cannot be found to a constructor that throws, is
            // only printed. sDelegate is left null and class initialization still completes.
            e.printStackTrace();
        }
    }

    // The SDK's set-up (CalvaTraClient.initSdk) installs the delegate directly.
    public static void setDelegate(FlavorDelegate delegate) {
        // Class initialization, and with it the reflective load, finishes before this body runs. A
        // delegate set here is therefore never overwritten by the reflective one.
        sDelegate = delegate;
    }

    public static void faceBookreport(String event, Map<String, Object> params, Bundle extraData) {
        sDelegate.faceBookreport(event, params, extraData);
    }
    public static void initFaceBook(Context app) {
        sDelegate.initFaceBook(app);
    }
    public static void preLoadFaceDetectLicense(Context appCtx) {
        sDelegate.preLoadFaceDetectLicense(appCtx);
    }
    public static String getFileProvider() {
        return sDelegate.getFileProvider();
    }

    public static String getProfileId(boolean is_debug) {
        return sDelegate.getProfileId(is_debug);
    }

    public static void loadGameLib() {
        sDelegate.loadGameLib();
    }

    public static  void checkFromDeepLink(Activity act, FaceBookDeepLinkData.FaceBookDeepLinkCallBack callBack){
        sDelegate.checkFromDeepLink(act,callBack);
    }
    public static void directFbShareVideo(Context activity, Uri uri, Fragment fragment,
                                          VideoDataInfo videoDataInfo,
                                          VideoActionHandler.ActionCallback actionCallback,
                                          String equipmentId, String uid){
        sDelegate.directFbShareVideo(activity, uri, fragment, videoDataInfo, actionCallback, equipmentId, uid);
    }

    public static EmptyMarker createHuaweiCameraManager(Context context, EmptyMarker.EmptyMarkerItem listener) {
        return sDelegate.createHuaweiCameraManager(context, listener);
    }

    public static CommonIMLive createQavLive(String url, Context appCtx, String token,
                                             int appIdAt3rd, int sdkAppId, String account,
                                             boolean joinedRoom, int room_type,boolean isLand) {
        // Takes the URL before the context, unlike the other create methods, and keeps that
        // argument order when forwarding.
        return sDelegate.createQavLive(url, appCtx, token, appIdAt3rd, sdkAppId, account, joinedRoom, room_type, isLand);
    }


    public static StickerEffectController createFaceDetect(Context context, FaceDetectCallback faceDetectCallback) {
        return sDelegate.createFaceDetect(context, faceDetectCallback);
    }

    public static void initFaceDetect(Context context) {
        sDelegate.initFaceDetect(context);
    }


    public static CommonIMLive createZegoLive(Context context, String token, String roomId, int role, boolean isLand, int userId, boolean joinedRoom, int enterForm) {
        // The context argument is not forwarded. The delegate always receives AppState's
        // application context, whatever the caller passes.
        return sDelegate.createZegoLive(AppState.getApplication().getApplicationContext(), token, roomId, role, isLand, userId, joinedRoom, enterForm);
    }

    public static LMShopConfigManager createLMShopConfig(Context activity, LMShopInterface lmShopInterface){
        // The only wrapper that checks for a missing delegate. With none installed it returns
        // null, so callers have to accept a null config.
        if(sDelegate != null){
            return sDelegate.createLMShopConfig(activity, lmShopInterface);
        }
        return null;
    }

    public static void setOFAppDataDir(String appPackageDir) {
        sDelegate.setOFAppDataDir(appPackageDir);
    }

    public static CommonIMLive createCMBeanLive(Context appCtx, String token, String roomId, int role,
                                                boolean isLand, int userId, boolean joinedRoom, boolean enterForm, int reInitForGame) {
        return sDelegate.createCMBeanLive(appCtx, token, roomId, role, isLand, userId, joinedRoom, enterForm, reInitForGame);
    }

    public static boolean canShowBeauty(Context activity) {
        return sDelegate.canShowBeauty(activity);
    }

    public static void faceBookAuthorize(Activity activity, FaceBookAuthorizeCallBack faceBookAuthorizeCallBack){
        sDelegate.faceBookAuthorize(activity,faceBookAuthorizeCallBack);
    }

    public static void shareFaceBookOnActivityResult(int requestCode, int responseCode, Intent data) {
        // Calls the delegate's shareOnActivityResult; responseCode arrives there as its resultCode
        // parameter, unchanged.
        sDelegate.shareOnActivityResult(requestCode, responseCode, data);
    }

    public static void directShareFB(Context context, LiveShareBase.ShareTextItem shareTextItem, Fragment fragment,
                                     VideoDataInfo videoDataInfo, VideoActionHandler.ActionCallback actionCallback,
                                     int lmUid, boolean isVideoBean) {
        sDelegate.directShareFB(context, shareTextItem, fragment, videoDataInfo, actionCallback, lmUid, isVideoBean);
    }

    public static void initBeamSdk(Context context) {
        sDelegate.initBeamSdk(context);
    }

    public static BaseFra newTopContributionFragmentNewInstance(String id, String roomId, String url, int role, boolean isVideo) {
        return sDelegate.newTopContributionFragmentNewInstance(id, roomId, url, role, isVideo);
    }

    public static void initTmx(Context appCtx) {
        sDelegate.initTmx(appCtx);
    }

    public static OFDelegate createOFAndroid(Activity activity, ViewGroup videoView, String appId, int status, int appIdAt3rd, int type) {
        return sDelegate.createOFAndroid(activity, videoView, appId, status, appIdAt3rd, type);
    }

    /**
     * The contract an implementation must meet to be installed, either reflectively as
     * com.app.live.FlavorImpl or through setDelegate. Each of its methods has a static wrapper in
     * FlavorUtils.
     */
    public interface FlavorDelegate {


        /**
         * Interface fields are implicitly public static final, so this can be read as
         * FlavorDelegate.SUFFIX_FILE_PROVIDER without an instance.
         */
        String SUFFIX_FILE_PROVIDER = ".provider";
        void faceBookreport(String event, Map<String, Object> params, Bundle extraData);
        OFDelegate createOFAndroid(Activity activity, ViewGroup videoView, String appId, int status, int appIdAt3rd, int type);
        void initFaceBook(Context app);
        void initBeamSdk(Context context);
        BaseFra newTopContributionFragmentNewInstance(String id, String roomId, String url, int role, boolean isVideo);
        void preLoadFaceDetectLicense(Context appCtx);
        String getFileProvider();

        String getProfileId(boolean is_debug);

        void loadGameLib();

        void  checkFromDeepLink(Activity act, FaceBookDeepLinkData.FaceBookDeepLinkCallBack callBack);

        void directFbShareVideo(Context activity, Uri uri, Fragment fragment,
                                          VideoDataInfo videoDataInfo, VideoActionHandler.ActionCallback actionCallback,
                                          String equipmentId, String uid);
        EmptyMarker createHuaweiCameraManager(Context context, EmptyMarker.EmptyMarkerItem listener);

        CommonIMLive createQavLive(String url, Context appCtx, String token,
                                             int appIdAt3rd, int sdkAppId, String account,
                                             boolean joinedRoom, int room_type,boolean isLand);

        /**
         * Gets the application context from FlavorUtils.createZegoLive, not the context the caller
         * supplied.
         */
        CommonIMLive createZegoLive(Context context, String token, String roomId, int role, boolean isLand, int userId, boolean joinedRoom, int enterForm);

        /**
         * Unlike createZegoLive, enterForm is a boolean here, and there is an extra int
         * reInitForGame.
         */
        CommonIMLive createCMBeanLive(Context appCtx, String token, String roomId, int role,
                                      boolean isLand, int userId, boolean joinedRoom, boolean enterForm, int reInitForGame);
        LMShopConfigManager createLMShopConfig(Context activity, LMShopInterface lmShopInterface);

        StickerEffectController createFaceDetect(Context context, FaceDetectCallback faceDetectCallback);

        void initFaceDetect(Context context);

        boolean canShowBeauty(Context activity);
        void initTmx(Context appCtx);

        void faceBookAuthorize(Activity activity, FaceBookAuthorizeCallBack faceBookAuthorizeCallBack);

        void shareOnActivityResult(int requestCode, int resultCode, Intent data);

        void directShareFB(Context context, LiveShareBase.ShareTextItem shareTextItem,
                                     Fragment fragment, VideoDataInfo videoDataInfo,
                                     VideoActionHandler.ActionCallback ActionCallback, int lmUid, boolean isVideoBean);

        void setOFAppDataDir(String appPackageDir);
    }

}
