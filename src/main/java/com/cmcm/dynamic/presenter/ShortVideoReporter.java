/*
 * Sends a short-video playback report by building one ShortVideoReportMessage from the five values
 * and handing it to HttpManager.
 */
package com.cmcm.dynamic.presenter;

import com.cm.common.http.HttpManager;
import com.cmcm.dynamic.model.ShortVideoReportMessage;

/**
 * 小视频播放上报
 */
public class ShortVideoReporter {
        /**
         * Static, with no state and no callback, so the caller learns nothing about whether the
         * report succeeded.
         */
        public static void report(String follow, String share, String watchall, String exposure,
                                  String watchtime) {
            ShortVideoReportMessage shortVideoReportMessage = new ShortVideoReportMessage(
                    follow,
                    share,
                    watchall,
                    exposure,
                    watchtime);
            HttpManager.getInstance().d(shortVideoReportMessage);
        }
}
