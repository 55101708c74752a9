package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * The AAC decoder stage of the short-video player: decodes the audio track (its format) to PCM.
 */
public class MediaCodecAACDecoder extends BaseShortVideoCodecProcessor {
    private final MediaFormat mFormat;

    public MediaCodecAACDecoder(MediaFormat format, MediaPlayerController playerController) {
        super(decoderName(format), playerController);
        mFormat = format;
    }

    /** The name of the platform decoder for the format's type; null when there is none. */
    private static String decoderName(MediaFormat format) {
        if (format == null) {
            return null;
        }
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            String name = codec.getCodecInfo().getName();
            codec.release();
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean configureCodec(MediaCodec codec) {
        codec.configure(mFormat, null, null, 0);
        return true;
    }

    @Override
    public Frame.StreamType streamType() {
        return Frame.StreamType.AUDIO;
    }
}
