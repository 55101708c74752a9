/*
 * Static helpers that each send one analytics event through DualTracerImpl for a beauty-panel
 * action: sticker, face shaping, filter or beauty levels. Every event carries the current account
 * uid, read from AccountManager at call time, together with the caller's live id and source code.
 * The source codes are 1 for the live room and 2 for recording, and the click-type codes are 1 for
 * tap and 2 for slide.
 */
package com.cmcm.sticker.view;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

/**
 * 主播美颜公共报表统计类 （贴纸 滤镜 美颜）
 */

public class BeautyCommonReport {

    // 来源 1 直播间 2小视频录制

    public static int SOURCE_LIVE_ROOM = 1;
    public static int SOURCE_RECORD = 2;

    /**
     * Values for reportFaceClick's clickType argument.
     */
    public static int CLICK_TYPE_TAP = 1;
    public static int CLICK_TYPE_SLIDE = 2;
    public static int ACT_DEFAULT = 1; // 默认就行了

    /**
     * The result argument is sent under "download" and downloadTime under "length" as a long; the
     * remaining fields map one-to-one onto arguments.
     */
    public static void reportStickerClick(int stickKid, int result, long downloadTime,
                                          String liveId, int source, int stickType) {

        DualTracerImpl.newInfocAndDirectTracer("kewl_sticker_click")
                .putInt("kid", stickKid)
                .putInt("download", result)
                .putLong("length", downloadTime)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .putInt("source", source)
                .putInt("sticker_type", stickType)
                .report();
    }


    /**
     * 美型点击报表
     *
     * @param liveId    主播liveid
     * @param source    场景
     * @param clickType 点击方式
     */
    public static void reportFaceClick(String liveId, int source, int clickType) {

        // act is sent as the literal 2 on every face click.
        DualTracerImpl.newInfocAndDirectTracer("kewl_face_click")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .putInt("source", source)
                .putInt("click_type", clickType)
                .putInt("act", 2)
                .report();
    }

    /**
     * 滤镜,切换数据上报
     *
     * @param liveId:  主播liveid
     * @param source:  场景
     * @param kid:     滤镜kid
     */
    public static void reportFilterClick(String liveId, int source, int kid) {

        // The filter kid is sent under "sticker_type", the same key that reportStickerClick uses
        // for its sticker type.
        DualTracerImpl.newInfocAndDirectTracer("kewl_filters_click")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .putInt("source", source)
                .putInt("sticker_type", kid)
                .report();
    }

    /**
     * 美颜（磨皮，美白，大眼，瘦脸），切换数据上报
     *
     * @param liveId            liveid
     * @param buffingSet        磨皮挡位
     * @param whiteningSet      美白挡位
     * @param eyesSet           大眼挡位
     * @param slimFacedSet      瘦脸挡位
     */
    public static void reportBeautyClick(String liveId, int source, int buffingSet, int whiteningSet,
                                         int eyesSet, int slimFacedSet) {

        // Sends source as well, although the Javadoc above omits it; each of the four levels goes
        // to its own beauty_set_ key.
        DualTracerImpl.newInfocAndDirectTracer("kewl_beauty_click")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .putInt("source", source)
                .putInt("beauty_set_buffing", buffingSet)
                .putInt("beauty_set_whitening", whiteningSet)
                .putInt("beauty_set_eyes", eyesSet)
                .putInt("beauty_set_face", slimFacedSet)
                .report();

    }
}
