/*
 * Static helpers that each build one sensor data-report event with DualTracerImpl, attach the
 * value from AccountManager's getCurrentUserId as userid2 together with the live id and source,
 * add event-specific values and send the event with report. The int constants are the codes
 * callers pass as source, click type and sticker type.
 */
package com.app.view;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class BeautyCommonReport {
    /**
     * Values for the source argument of the report methods.
     */
    public static int SOURCE_PREPARE = 1;
    public static int SOURCE_UPLIVE = 2;

    /**
     * Values for clickType in reportClick.
     */
    public static int TYPE_CLICK_BUTTON = 1;
    public static int TYPE_CLICK_BEAUTY = 2;
    public static int TYPE_CLICK_FLITER= 3;
    public static int TYPE_CLICK_STICKER= 4;

    /**
     * Sticker type codes. The stickerType arguments below are reported under the sticker_type key.
     */
    public static int TYPE_STICKER_2D = 1;
    public static int TYPE_STICKER_3D = 2;

    /**
     * Sends kewl_face_click with a constant act value of 2 added to the common fields.
     */
    public static void reportClick(String liveId, int source, int clickType) {
        DualTracerImpl.createSensorDatareportTracer("kewl_face_click")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveId)
                .setV("source", source)
                .setV("click_type", clickType)
                .setV("act", 2)
                .report();
    }

    /**
     * Sends the four levels as beauty_set_buffing, beauty_set_whitening, beauty_set_eyes and
     * beauty_set_face, matching the parameter order.
     */
    public static void reportBeaty(String liveId, int source, int buffLev, int whiteLev, int bigEye, int slim) {
        DualTracerImpl.createSensorDatareportTracer("kewl_beauty_click")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveId)
                .setV("source", source)
                .setV("beauty_set_buffing", buffLev)
                .setV("beauty_set_whitening", whiteLev)
                .setV("beauty_set_eyes", bigEye)
                .setV("beauty_set_face", slim)
                .report();
    }

    public static void reportFliter(String liveId, int source, int stickerType) {
        DualTracerImpl.createSensorDatareportTracer("kewl_filters_click")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveId)
                .setV("source", source)
                .setV("sticker_type", stickerType)
                .report();
    }

    /**
     * Adds kid, download and length ahead of the common fields.
     */
    public static void reportSticker(int kid, int download, long length, String liveId, int source, int stickerType) {
        DualTracerImpl.createSensorDatareportTracer("kewl_sticker_click")
                .setV("kid", kid)
                .setV("download", download)
                .setV("length", length)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("liveid2", liveId)
                .setV("source", source)
                .setV("sticker_type", stickerType)
                .report();
    }







}
