/*
 * Supplies the default danmaku settings as a lazily created, lock-guarded singleton. Start
 * interval, jitter, row count and text length are fixed. Speed and spacing come from RemoteConfig
 * and fall back to defaults when they are out of range.
 */
package com.torrovex.lvvideo.chat;

import com.app.live.utils.cloudconfig.RemoteConfig;

public class DanmakuDefaultConfig implements DanmakuManager.IDanmakuConfig {

    public static final Object sInstanceLock = new Object();
    public static DanmakuDefaultConfig sInstance;

    public static DanmakuDefaultConfig getInstance() {
        // The lock makes sure concurrent first calls create only one instance.
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new DanmakuDefaultConfig();
            }
            return sInstance;
        }
    }

    @Override
    public long getStartInterval() {
        return 300;
    }

    @Override
    public double getSpeed() {
        double speed = RemoteConfig.getDanmakuSpeed();
        // Out-of-range remote values are replaced, not clamped: 7 becomes 0.2, while 3 passes
        // through unchanged.
        if (speed < 0.01 || speed > 5) {
            speed = 0.2;
        }
        return speed;
    }

    @Override
    public double getSpeedJitter() {
        return 0;
    }

    @Override
    public double getHorizonSpacing() {
        double spacingDp = RemoteConfig.getDanmakuHorizonSpacing();
        // A remote spacing of -1 or 6 becomes 0.5. DanmakuManager multiplies this value by the
        // screen width.
        if (spacingDp < 0 || spacingDp > 5) {
            spacingDp = 0.5;
        }
        return spacingDp;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public int getMaxTextLength() {
        // DanmakuManager keeps the first 67 characters plus "..." when text exceeds this, so the
        // value must be at least 3.
        return 70;
    }
}
