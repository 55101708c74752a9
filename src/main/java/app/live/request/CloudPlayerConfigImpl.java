/*
 * Answers every PlayerInfo query by reading PelreTo with first argument 2, mostly from the
 * "player" section and once from "recorder". Each getter reads the setting when it is called, and
 * nothing is cached in this class.
 */
package app.live.request;

import app.pelreto.PelreTo;
import media.player.PlayerInfo;

/**
 * Every value comes from PelreTo under the key shown, with the given default when the key is
 * unset.
 */
public class CloudPlayerConfigImpl implements PlayerInfo {
    @Override
    public int getCurrentPosition() {
        return PelreTo.getInt(2, "player", "player_chasing_stop", 3000);
    }

    @Override
    public float getPlaybackSpeed() {
        return (float) PelreTo.getDouble(2, "player", "player_chasing_rate", 4.0);
    }

    @Override
    public int getDuration() {
        return PelreTo.getInt(2, "player", "player_cache_last_wm", 3000);
    }

    @Override
    public boolean isSeekable() {
        // Any nonzero setting counts as true, so the default 0 gives false.
        return PelreTo.getInt(Integer.valueOf(2), "player", "player_chasing_skip", 0) != 0;
    }

    @Override
    public int getOptionValue(String packetDuration) {
        int videoHeight = getVideoHeight();
        // 毫秒换算为秒并向上取整
        int min = videoHeight / 1000 + (videoHeight % 1000 > 0 ? 1 : 0);
        // The default comes from getVideoHeight: its default 6000 gives 6, and 6500 would give 7.
        // The key is packetDuration followed by "_rec_video_buffertime_max".
        return PelreTo.getInt(2, "recorder", packetDuration + "_rec_video_buffertime_max", min);
    }

    @Override
    public int getVideoWidth() {
        return PelreTo.getInt(2, "player", "player_cache_next_wm", 1000);
    }

    @Override
    public boolean isLooping() {
        // Nonzero means true, so the default 1 makes this true when unset.
        return PelreTo.getInt(Integer.valueOf(2), "player", "player_chasing", 1) != 0;
    }

    @Override
    public int getVideoHeight() {
        return PelreTo.getInt(2, "player", "player_chasing_start", 6000);
    }
}
