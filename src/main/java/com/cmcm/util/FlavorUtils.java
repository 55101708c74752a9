/*
 * Routes channel-specific behaviour through one static FlavorDelegate. setDelegate installs it,
 * and each static method forwards its arguments unchanged. While no delegate is set, each method
 * falls back to false, an empty string or null, or does nothing. Calls made before setDelegate
 * therefore get these fallbacks, and that includes initialize, which does nothing without a
 * delegate.
 */
package com.cmcm.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cm.show.pages.photo.camera.face.IFaceDetect;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import sensetime.senseme.com.effects.display.ChangePreviewSizeListener;

/**
 * 多渠道管理工具
 */
public class FlavorUtils {
    /**
     * The contract a channel implementation supplies; each method matches a static forwarder below
     * with the same parameters.
     */
    public interface FlavorDelegate {
        void initialize();

        boolean isFeatureEnabled(Context context);

        String getChannelName(boolean includeVersion);

        String getFlavorHost();

        void reportFlavorEvent(String eventName);

        CommonIMLive createLiveStreamer(String packageName, Context context, String appId, int profile,
                                        int micConfig, String userId, boolean targetMode, int mode,
                                        boolean hwCodecEnable);

        CommonIMLive createLiveSession(Context context, String userId, String roomId,
                                       int userRole, boolean forPlayback, int mode,
                                       boolean networkQualityEnable);

        IFaceDetect createFaceDetector(Context context, ChangePreviewSizeListener listener);

        OFDelegate createOverlayView(Activity activity, ViewGroup parent, String livePackageName,
                                     int fd, int resolution, int width);
    }

    /**
     * Null until setDelegate is called; setting it to null again restores the fallback results.
     */
    public static FlavorDelegate sDelegate;

    /**
     * Must be called after setDelegate, or the delegate's setup never runs through here.
     */
    public static void initialize() {
        if (sDelegate != null) {
            sDelegate.initialize();
        }

    }

    public static void setDelegate(FlavorDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * Returns false when no delegate is set, so the feature stays off by default.
     */
    public static boolean isFeatureEnabled(Context context) {
        if (sDelegate != null) {
            return sDelegate.isFeatureEnabled(context);
        }
        return false;
    }

    /**
     * Returns "" rather than null without a delegate, so callers can append it directly;
     * getFlavorHost behaves the same way.
     */
    public static String getChannelName(boolean includeVersion) {
        if (sDelegate != null) {
            return sDelegate.getChannelName(includeVersion);
        }
        return "";
    }

    public static String getFlavorHost() {
        if (sDelegate != null) {
            return sDelegate.getFlavorHost();
        }
        return "";
    }

    /**
     * The event is dropped silently when no delegate is set.
     */
    public static void reportFlavorEvent(String eventName) {
        if (sDelegate != null) {
            sDelegate.reportFlavorEvent(eventName);
        }
    }

    /**
     * Returns null without a delegate, as do createLiveSession, createFaceDetector and
     * createOverlayView, so callers must check for null before using the result.
     */
    public static CommonIMLive createLiveStreamer(String packageName, Context context, String appId, int profile,
                                                  int micConfig, String userId, boolean targetMode, int mode,
                                                  boolean hwCodecEnable) {
        if (sDelegate != null) {
            return sDelegate.createLiveStreamer(packageName, context, appId, profile, micConfig, userId, targetMode, mode, hwCodecEnable);
        }
        return null;
    }

    /**
     * All seven arguments pass through in the same order.
     */
    public static CommonIMLive createLiveSession(Context context, String userId, String roomId,
                                                 int userRole, boolean forPlayback, int mode,
                                                 boolean networkQualityEnable) {
        if (sDelegate != null) {
            return sDelegate.createLiveSession(context, userId, roomId, userRole, forPlayback,
                    mode, networkQualityEnable);
        }
        return null;
    }

    public static IFaceDetect createFaceDetector(Context context, ChangePreviewSizeListener listener) {
        if (sDelegate != null) {
            return sDelegate.createFaceDetector(context, listener);
        }
        return null;
    }

    public static OFDelegate createOverlayView(Activity activity, ViewGroup parent, String livePackageName,
                                               int fd, int resolution, int width) {
        if (sDelegate != null) {
            return sDelegate.createOverlayView(activity, parent, livePackageName, fd, resolution, width);
        }
        return null;
    }
}
