package com.ralviria.recordlib.service.util;

import android.content.ContentResolver;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;

import java.io.IOException;

/**
 * Reads a media file's tracks once: the first video and audio track, their formats, the video
 * size and rotation, and the duration (ms).
 */
public class MediaInfoParser {
    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;
    private long mDurationMs;

    public void initDataSource(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            readTracks(extractor);
        } finally {
            extractor.release();
        }
    }

    public void initDataSource(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no media uri");
        }
        if (TextUtils.isEmpty(uri.getScheme()) || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            initDataSource(uri.getPath());
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(ApplicationDelegate.getApplicationContext(), uri, null);
            readTracks(extractor);
        } finally {
            extractor.release();
        }
    }

    private void readTracks(MediaExtractor extractor) {
        mVideoFormat = null;
        mAudioFormat = null;
        mVideoTrackIndex = -1;
        mAudioTrackIndex = -1;
        long durationUs = 0L;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            if (mime.startsWith("video/") && mVideoTrackIndex < 0) {
                mVideoTrackIndex = i;
                mVideoFormat = format;
            } else if (mime.startsWith("audio/") && mAudioTrackIndex < 0) {
                mAudioTrackIndex = i;
                mAudioFormat = format;
            } else {
                continue;
            }
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        mDurationMs = durationUs / 1000L;
    }

    public boolean hasVideo() {
        return mVideoFormat != null;
    }

    public boolean hasAudio() {
        return mAudioFormat != null;
    }

    public MediaFormat getVideoFormat() {
        return mVideoFormat;
    }

    public MediaFormat getAudioFormat() {
        return mAudioFormat;
    }

    public int getVideoTrackIndex() {
        return mVideoTrackIndex;
    }

    public int getAudioTrackIndex() {
        return mAudioTrackIndex;
    }

    /** The longest track's duration in milliseconds. */
    public long getDurations() {
        return mDurationMs;
    }

    /** {width, height} of a video format; {0, 0} without one. */
    public int[] getVideoSize(MediaFormat format) {
        if (format == null) {
            return new int[]{0, 0};
        }
        return new int[]{format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT)};
    }

    /** The video's rotation in degrees (0 when the file gives none). */
    public int getVideoRotation() {
        if (mVideoFormat != null && mVideoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            return mVideoFormat.getInteger(MediaFormat.KEY_ROTATION);
        }
        return 0;
    }

    /** A numeric metadata value of the retriever, or def when missing or not a number. */
    public static int metaInt(MediaMetadataRetriever retriever, int key, int def) {
        try {
            String value = retriever.extractMetadata(key);
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
