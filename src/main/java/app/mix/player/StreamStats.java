/*
 * Holds playback figures that MultiPlayer.getStats refreshes and returns each call.
 */
package app.mix.player;

public class StreamStats {
    public double decodeFps;
    public double outputFps;
    public long bitrateKbps;
    public double rateSample;
    public long srtLossRate;
    public int frameCount;
    public int latencyMs;
}
