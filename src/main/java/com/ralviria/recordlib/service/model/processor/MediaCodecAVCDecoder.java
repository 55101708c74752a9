package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * The H.264 decoder stage of the short-video player: configured with the track's format, it
 * renders into the given surface (or hands out buffers without one).
 */
public class MediaCodecAVCDecoder extends BaseShortVideoCodecProcessor {
    protected final MediaFormat mFormat;
    protected final Surface mOutputSurface;

    public MediaCodecAVCDecoder(String codecName, MediaFormat format, Surface surface,
                                MediaPlayerController playerController) {
        super(codecName, playerController);
        mFormat = format;
        mOutputSurface = surface;
    }

    @Override
    public boolean configureCodec(MediaCodec codec) {
        codec.configure(mFormat, mOutputSurface, null, 0);
        return true;
    }

    @Override
    public Frame.StreamType streamType() {
        return Frame.StreamType.VIDEO;
    }
}
