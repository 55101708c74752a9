/*
 * Supplies player and recorder tuning values from cloud config group 2. Each getter falls back to
 * a built-in default when the key is absent. The recorder buffer maximum defaults to the chasing
 * start value converted to seconds.
 */
package com.cmcm.cmlive.activity;

import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.kewlplayer.IKewlPlayerConfiguration;

/**
 * IKewlPlayerConfiguration backed by cloud config values
 */
public class KewlPlayerConfiguration implements IKewlPlayerConfiguration {
    @Override
    public boolean isChasingEnabled() {
        // Any non-zero integer enables chasing, and the default of 1 leaves it on. The skip flag
        // below defaults to 0, so skipping is off.
        return CloudConfigExtra.getInt(2, "player", "player_chasing", 1) != 0;
    }

    @Override
    public int getCacheLastWatermark() {
        return CloudConfigExtra.getInt(2, "player", "player_cache_last_wm", 3000);
    }

    @Override
    public int getRecordBufferTimeMax(String prefixId) {
        // With the default 6000 ms the fallback is 6; with 6500 it is 7; with 0 it is 0. For
        // prefix "a", the key read is "a_rec_video_buffertime_max".
        int time = getChasingStart();
        // default: chasing start time in seconds, rounded up
        final int defValue = time / 1000 + ((time % 1000 > 0) ? 1 : 0);
        final String key = prefixId + "_rec_video_buffertime_max";
        return CloudConfigExtra.getInt(2, "recorder", key, defValue);
    }

    @Override
    public float getChasingRate() {
        // The config value is read as a double and narrowed to float.
        return (float) CloudConfigExtra.getDouble(2, "player", "player_chasing_rate", 4.0);
    }

    @Override
    public int getChasingStart() {
        return CloudConfigExtra.getInt(2, "player", "player_chasing_start", 6000);
    }

    @Override
    public int getCacheNextWatermark() {
        return CloudConfigExtra.getInt(2, "player", "player_cache_next_wm", 1000);
    }

    @Override
    public boolean isChasingSkipEnabled() {
        return CloudConfigExtra.getInt(2, "player", "player_chasing_skip", 0) != 0;
    }

    @Override
    public int getChasingStop() {
        return CloudConfigExtra.getInt(2, "player", "player_chasing_stop", 3000);
    }
}
