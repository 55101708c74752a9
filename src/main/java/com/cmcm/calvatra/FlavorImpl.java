/*
 * Implements FlavorUtils.FlavorDelegate as a small factory and settings provider. Live sessions
 * are built as ZegoLive and face detectors as OrionFaceDetect. The channel name is empty and the
 * provider host comes from the package name. Overlay and streamer creation return null, and the
 * event and initialize hooks do nothing.
 */
package com.cmcm.calvatra;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cm.crash.Env;
import com.cm.show.pages.photo.camera.face.IFaceDetect;
import com.cmcm.orionface.OrionFaceDetect;
import com.cmcm.util.FlavorUtils;
import com.cmcm.util.OFDelegate;
import com.cmcm.vcall.record.ZegoLive;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

import sensetime.senseme.com.effects.display.ChangePreviewSizeListener;

/**
 * 配置实现类
 */

public class FlavorImpl implements FlavorUtils.FlavorDelegate {


    @Override
    public CommonIMLive createLiveSession(Context context, String streamAddr, String streamAddress, int resolution, boolean backCamera, int frameRate, boolean mute) {
        // Passes every argument through unchanged and in the same order.
        return new ZegoLive(context,streamAddr,streamAddress,resolution,backCamera,frameRate,mute);
    }

    @Override
    public String getChannelName(boolean isForProduct) {
        // Returns an empty string whether isForProduct is true or false.
        return "";
    }

    @Override
    public String getFlavorHost() {
        // The host is the running package name with ".provider" appended, so it changes with the
        // package.
        return Env.getPackageName()+".provider";
    }

    @Override
    public void reportFlavorEvent(String event) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public IFaceDetect createFaceDetector(Context context, ChangePreviewSizeListener lisetner) {
        return new OrionFaceDetect(context, lisetner);
    }

    @Override
    public OFDelegate createOverlayView(Activity activity, ViewGroup viewGroup, String path, int cW, int cH, int cT) {
        // No overlay is built, so callers always receive null here.
        return null;
    }


    @Override
    public CommonIMLive createLiveStreamer(String type, Context context, String url, int width, int height, String params, boolean enable, int rate, boolean muted) {
        // Returns null for every type value, so no streamer is created through this path.
        return null;
    }

    /**
     * 判断某项功能是否启用
     */
    @Override
    public boolean isFeatureEnabled(Context context) {
        // Returns true for any context, including null.
        return true;
    }

}
