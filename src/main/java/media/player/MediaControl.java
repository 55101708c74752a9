/*
 * Read-only queries for a player's playback, buffering, live, pause, seek, fullscreen, title,
 * readiness and mute state.
 */
package media.player;

public interface MediaControl
{
    boolean isPlaying();
    int getBufferPercentage();
    boolean isLive();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    boolean isFullscreen();
    String getTitle();
    boolean isPrepared();
    boolean isMuted();
}
