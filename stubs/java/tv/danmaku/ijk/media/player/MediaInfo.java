package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's media info: player and decoder names and the stream meta.
 */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mAudioDecoder;
    public IjkMediaMeta mMeta;
}
