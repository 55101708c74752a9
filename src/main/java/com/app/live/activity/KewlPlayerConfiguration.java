/*
 * Player settings read from cloud config. Each getter passes its own default to CloudConfigExtra,
 * and each call queries CloudConfigExtra again instead of keeping the value.
 */
package com.app.live.activity;

import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.kewlplayer.IKewlPlayerConfiguration;

public class KewlPlayerConfiguration implements IKewlPlayerConfiguration {
    @Override
    public int getBufferSizeKb() {
        return CloudConfigExtra.getIntValue(2, "player", "player_chasing_start", 6000);
    }

    @Override
    public boolean isHardwareDecodeEnabled() {
        // Any nonzero value counts as enabled, and the default 1 enables it.
        return CloudConfigExtra.getIntValue(Integer.valueOf(2), "player", "player_chasing", 1) != 0;
    }

    @Override
    public int getIntOption(String key) {
        int bufferSizeKb = getBufferSizeKb();
        // Rounds up to whole thousands: 6000 gives 6, 6001 gives 7 and 0 gives 0. The result
        // becomes the default for the recorder key built from the given key.
        bufferSizeKb = bufferSizeKb / 1000 + (bufferSizeKb % 1000 > 0 ? 1 : 0);
        return CloudConfigExtra.getIntValue(2, "recorder", key + "_rec_video_buffertime_max", bufferSizeKb);
    }

    @Override
    public boolean isLowLatencyEnabled() {
        return CloudConfigExtra.getIntValue(Integer.valueOf(2), "player", "player_chasing_skip", 0) != 0;
    }

    @Override
    public int getMaxRetryCount() {
        return CloudConfigExtra.getIntValue(2, "player", "player_chasing_stop", 3000);
    }

    @Override
    public float getPlaybackRate() {
        return (float) CloudConfigExtra.getDoubleValue(2, "player", "player_chasing_rate", 4D);
    }

    @Override
    public int getTimeoutMs() {
        return CloudConfigExtra.getIntValue(2, "player", "player_cache_next_wm", 1000);
    }

    @Override
    public int getBufferTimeoutMs() {
        return CloudConfigExtra.getIntValue(2, "player", "player_cache_last_wm", 3000);
    }
}
