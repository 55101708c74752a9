package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for ijkplayer's TextureMediaPlayer: a player wrapped to keep its surface across
 * texture view changes; every call goes to the wrapped player, listeners see the wrapper.
 */
public class TextureMediaPlayer implements IMediaPlayer {
    private final IMediaPlayer mp;

    public TextureMediaPlayer(IMediaPlayer mp) {
        this.mp = mp;
    }

    public IMediaPlayer getInternalMediaPlayer() { return mp; }

    @Override public void setDisplay(SurfaceHolder holder) { mp.setDisplay(holder); }
    @Override public void setSurface(Surface surface) { mp.setSurface(surface); }
    @Override public void setDataSource(String path) throws IOException { mp.setDataSource(path); }
    @Override public void setDataSource(Context c, Uri uri, Map<String, String> h) throws IOException { mp.setDataSource(c, uri, h); }
    @Override public void setPlayWithSrt(boolean enabled, String srt) { mp.setPlayWithSrt(enabled, srt); }
    @Override public void prepareAsync() { mp.prepareAsync(); }
    @Override public void start() { mp.start(); }
    @Override public void stop() { mp.stop(); }
    @Override public void pause() { mp.pause(); }
    @Override public void reset() { mp.reset(); }
    @Override public void release() { mp.release(); }
    @Override public boolean isPlaying() { return mp.isPlaying(); }
    @Override public void seekTo(long msec) { mp.seekTo(msec); }
    @Override public long getCurrentPosition() { return mp.getCurrentPosition(); }
    @Override public long getDuration() { return mp.getDuration(); }
    @Override public int getVideoWidth() { return mp.getVideoWidth(); }
    @Override public int getVideoHeight() { return mp.getVideoHeight(); }
    @Override public int getVideoSarNum() { return mp.getVideoSarNum(); }
    @Override public int getVideoSarDen() { return mp.getVideoSarDen(); }
    @Override public void setScreenOnWhilePlaying(boolean on) { mp.setScreenOnWhilePlaying(on); }
    @Override public void setAudioStreamType(int streamType) { mp.setAudioStreamType(streamType); }
    @Override public void setVolume(float left, float right) { mp.setVolume(left, right); }
    @Override public void setLooping(boolean looping) { mp.setLooping(looping); }
    @Override public MediaInfo getMediaInfo() { return mp.getMediaInfo(); }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        mp.setOnPreparedListener(l == null ? null : new OnPreparedListener() {
            public void onPrepared(IMediaPlayer p) { l.onPrepared(TextureMediaPlayer.this); }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        mp.setOnCompletionListener(l == null ? null : new OnCompletionListener() {
            public void onCompletion(IMediaPlayer p) { l.onCompletion(TextureMediaPlayer.this); }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mp.setOnBufferingUpdateListener(l == null ? null : new OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer p, int percent) { l.onBufferingUpdate(TextureMediaPlayer.this, percent); }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        mp.setOnVideoSizeChangedListener(l == null ? null : new OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(IMediaPlayer p, int w, int h, int sn, int sd) { l.onVideoSizeChanged(TextureMediaPlayer.this, w, h, sn, sd); }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        mp.setOnErrorListener(l == null ? null : new OnErrorListener() {
            public boolean onError(IMediaPlayer p, int what, int extra) { return l.onError(TextureMediaPlayer.this, what, extra); }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener l) {
        mp.setOnInfoListener(l == null ? null : new OnInfoListener() {
            public boolean onInfo(IMediaPlayer p, int what, int extra) { return l.onInfo(TextureMediaPlayer.this, what, extra); }
        });
    }
}
