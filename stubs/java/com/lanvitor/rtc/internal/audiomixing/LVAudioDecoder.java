package com.lanvitor.rtc.internal.audiomixing;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;

/**
 * Stand-in for the LinkV RTC engine's audio-mixing player, which decodes a music file into the
 * engine's native mixer (absent here, see the LVJNIBridge stand-in). It keeps the player's
 * state: the file's length (read with MediaMetadataRetriever; a file without one fails to start,
 * -1), a play clock that pause/resume/seek move, volume and mode; when the length has been
 * played it starts again while loops are left (loopCount < 0: forever) and then reports the end.
 * No sound is decoded.
 */
public class LVAudioDecoder implements IAudioDecoder {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioDecoderCallback callback;
    private LVConstants.LVAudioMixingMode mode = LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
    private int volume = 100;
    private long length;
    private long position;
    private long startedAt = -1;
    private int loopsLeft;
    private final Runnable end = this::onEnd;

    public LVAudioDecoder(Context context, LVJNIBridge bridge) {
        this.context = context;
    }

    public void setDecoderCallback(IAudioDecoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public int startAudioMixing(String path, LVConstants.LVAudioMixingMode mode, int loopCount) {
        return path == null ? -1 : start(Uri.parse(path), mode, loopCount);
    }

    @Override
    public int startAudioMixing(Uri uri, LVConstants.LVAudioMixingMode mode, int loopCount) {
        return uri == null ? -1 : start(uri, mode, loopCount);
    }

    private int start(Uri uri, LVConstants.LVAudioMixingMode mode, int loopCount) {
        stopAudioMixing();
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (duration <= 0) {
            return -1;
        }
        if (mode != null) {
            this.mode = mode;
        }
        length = duration;
        position = 0;
        loopsLeft = loopCount;
        return resumeAudioMixing();
    }

    @Override
    public int pauseAudioMixing() {
        if (startedAt < 0) {
            return -1;
        }
        position = getAudioMixingCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(end);
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (length <= 0) {
            return -1;
        }
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
            handler.postDelayed(end, length - position);
        }
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        handler.removeCallbacks(end);
        startedAt = -1;
        position = 0;
        length = 0;
        return 0;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        return 0;
    }

    @Override
    public int getAudioMixingVolume() {
        return volume;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        long played = startedAt < 0 ? position : position + SystemClock.elapsedRealtime() - startedAt;
        return Math.min(played, length);
    }

    @Override
    public long getAudioMixingTotalLength() {
        return length;
    }

    @Override
    public int setAudioMixingPosition(int msec) {
        if (length <= 0 || msec < 0 || msec > length) {
            return -1;
        }
        boolean playing = startedAt >= 0;
        pauseAudioMixing();
        position = msec;
        return playing ? resumeAudioMixing() : 0;
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mode) {
        this.mode = mode;
    }

    private void onEnd() {
        startedAt = -1;
        position = 0;
        if (callback != null) {
            callback.audioMixerCurrentPlayingTime((int) length);
        }
        if (loopsLeft < 0 || --loopsLeft > 0) {
            resumeAudioMixing();
        } else {
            length = 0;
            if (callback != null) {
                callback.audioMixerPlayerDidFinished();
            }
        }
    }
}
