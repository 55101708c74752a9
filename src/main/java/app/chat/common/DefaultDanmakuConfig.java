/*
 * Provides the default danmaku settings as a lazily created singleton. Speed and spacing come from
 * RecorderConfig with the same fallbacks as the debug settings. The fixed values are two rows, no
 * speed jitter, a 300 ms gap and 70-character text.
 */
package app.chat.common;

import com.torrovex.video.chat.DanmakuManager;

import app.config2.RecorderConfig;

public class DefaultDanmakuConfig implements DanmakuManager.DanmakuConfig {

    public static final Object lock = new Object();
    public static DefaultDanmakuConfig instance;

    @Override
    public double getSpeed() {
        double speed = RecorderConfig.getDanmuSpeed();
        return (speed < 0.01 || speed > 5.0) ? 0.2 : speed;
    }

    @Override
    public double getSpacingRatio() {
        double ratio = RecorderConfig.getDanmuSpace();
        // Spacing from 0.0 to 5.0 is kept; e.g. -1 or 6 give 0.5.
        return (ratio < 0.0 || ratio > 5.0) ? 0.5 : ratio;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public double getSpeedJitter() {
        return 0.0;
    }

    @Override
    public long getGapMillis() {
        return 300L;
    }

    @Override
    public int getMaxTextLength() {
        return 70;
    }

    public static DefaultDanmakuConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DefaultDanmakuConfig();
            }
            return instance;
        }
    }
}
