/*
 * Supplies danmaku layout settings to DanmakuManager. Speed and horizontal spacing come from
 * remote config and fall back to fixed defaults when out of range; the remaining settings are
 * constants.
 */
package com.torrovex.lvvideo.chat;

import android.util.Log;

import com.app.live.utils.cloudconfig.RemoteConfig;

public class DanmakuPayConfig implements DanmakuManager.IDanmakuConfig {

    public static final String TAG = "DanmakuPayConfig";

    @Override
    public double getSpeed() {
        double result = RemoteConfig.getDanmakuSpeed();

        // Values below 0.01 or above 5 fall back to 0.2. For example, a remote value of 0 or 6
        // yields 0.2, while exactly 5 is kept.
        if (result < 0.01 || result > 5) {
            result = 0.2;
        }

        Log.d(TAG, "speed: " + result);

        return result;
    }

    @Override
    public double getSpeedJitter() {
        return 0.1;
    }

    @Override
    public double getHorizonSpacing() {
        double result = RemoteConfig.getDanmakuHorizonSpacing();

        // Negative values or values above 5 fall back to 0.5; unlike speed, zero is accepted here.
        if (result < 0.0 || result > 5) {
            result = 0.5;
        }

        Log.d(TAG, "spacing: " + result);

        return result;
    }

    @Override
    public long getStartInterval() {
        return 300;
    }

    @Override
    public int getMaxTextLength() {
        return 70;
    }

    @Override
    public int getRowCount() {
        return 10;
    }
}
