/*
 * Holds one process-wide VideoSmallManager reference that callers can share. The field may be
 * replaced or cleared with null at any time.
 */
package com.app.util;

import com.torrovex.video.chat.activity.VideoSmallManager;

import app.live.config.LiveConfig;

public class VideoSmallManagerUtils {

    private static volatile VideoSmallManagerUtils mInstance;
    private VideoSmallManager mVideoSmallManager;

    public static VideoSmallManagerUtils getInstance() {
        if (mInstance == null) {
            synchronized (LiveConfig.class) {
                if (mInstance == null) {
                    mInstance = new VideoSmallManagerUtils();
                }
            }
        }
        return mInstance;
    }

    public VideoSmallManager getVideoSmallManager() {
        // Returns null until a manager has been set.
        return mVideoSmallManager;
    }

    public void setVideoSmallManager(VideoSmallManager mVideoSmallManager) {
        this.mVideoSmallManager = mVideoSmallManager;
    }
}
