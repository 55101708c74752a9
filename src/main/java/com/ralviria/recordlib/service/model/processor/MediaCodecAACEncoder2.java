package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * The short-video AAC encoder: takes the player's PCM frames and hands the encoded frames to its
 * listeners.
 */
public class MediaCodecAACEncoder2 extends BaseShortVideoCodecProcessor {
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private final int mSampleRate;
    private final int mChannelCount;
    private final int mBitRate;

    public MediaCodecAACEncoder2(int sampleRate, int channelCount, int bitRate, MediaPlayerController playerController) {
        super(MediaCodecShortVideoSurfaceAVCEncoder.encoderName(MIME), playerController);
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mBitRate = bitRate;
    }

    @Override
    public boolean configureCodec(MediaCodec codec) {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, mSampleRate, mChannelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return true;
    }

    @Override
    public Frame.StreamType streamType() {
        return Frame.StreamType.AUDIO;
    }
}
