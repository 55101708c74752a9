/*
 * Supplies danmaku settings for debugging. Speed and spacing come from RecorderConfig and are
 * replaced when out of range, and the fixed values are ten rows, 0.1 speed jitter, a 300 ms gap
 * and 70-character text.
 */
package app.chat.common;

import com.torrovex.video.chat.DanmakuManager;

import app.config2.RecorderConfig;

public class DebugDanmakuConfig implements DanmakuManager.DanmakuConfig {

    @Override
    public double getSpeed() {
        double speed = RecorderConfig.getDanmuSpeed();
        // Speeds outside 0.01 to 5.0 fall back to 0.2, e.g. both 0.005 and 7.0 give 0.2.
        if (speed < 0.01 || speed > 5.0) {
            speed = 0.2;
        }
        String info = "speed: " + speed;
        return speed;
    }

    @Override
    public double getSpacingRatio() {
        double ratio = RecorderConfig.getDanmuSpace();
        if (ratio < 0.0 || ratio > 5.0) {
            ratio = 0.5;
        }
        String info = "spacing: " + ratio;
        return ratio;
    }

    @Override
    public int getRowCount() {
        return 10;
    }

    @Override
    public double getSpeedJitter() {
        return 0.1;
    }

    @Override
    public long getGapMillis() {
        return 300L;
    }

    @Override
    public int getMaxTextLength() {
        return 70;
    }
}
