package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's stream meta: the selected audio and video streams.
 */
public class IjkMediaMeta {
    public IjkStreamMeta mAudioStream;
    public IjkStreamMeta mVideoStream;

    public static class IjkStreamMeta {
        public String mType;
        public String mCodecName;
        public long mBitrate;
        public int mWidth;
        public int mHeight;
        public int mSampleRate;
        public long mChannelLayout;
    }
}
