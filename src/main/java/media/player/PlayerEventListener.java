/*
 * Callbacks for playback end, errors, info codes, periodic progress ticks with duration, and
 * preparation.
 */
package media.player;

public interface PlayerEventListener
{
    void onPlayerEnd();
    void onPlayerError(int errorType, int errorCode);
    void onPlayerInfo(int infoType, int extra);
    void onPlayerPlayingTick(long currentTime, long duration);
    void onPlayerPrepared();
}
