/*
 * Getters for a player's position, speed, duration, video size, seek and loop state, and named
 * option values.
 */
package media.player;

public interface PlayerInfo
{
    int getCurrentPosition();
    float getPlaybackSpeed();
    int getDuration();
    boolean isSeekable();
    int getOptionValue(String key);
    int getVideoWidth();
    boolean isLooping();
    int getVideoHeight();
}
