package com.ralviria.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.PCMResampler;

import java.nio.ByteBuffer;

/**
 * Decodes a compressed audio track (mp3, aac, ...) with the platform decoder and hands on the
 * samples in the recorder's standard PCM; Frame.EOS follows the last ones.
 */
public class MediaCodecAudioDecoder extends MediaCodecProcessor {
    private final MediaFormat mFormat;
    private PCMResampler mResampler;
    private final PCMFrame mPcmFrame = new PCMFrame();

    private MediaCodecAudioDecoder(String codecName, MediaFormat format) {
        super(codecName);
        mFormat = format;
    }

    /** A decoder for the track's format; null when the device has none. */
    public static MediaCodecAudioDecoder createByMediaFormat(MediaFormat format) {
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            String name = codec.getCodecInfo().getName();
            codec.release();
            return new MediaCodecAudioDecoder(name, format);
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

    /** Drops what the decoder holds (after a seek). */
    public void flush() {
        flushMediaCodec();
        mResampler = null;
    }

    @Override
    public void produceOutputFrames(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (info.size > 0) {
            if (mResampler == null) {
                mResampler = PCMResampler.createInstance(mOutputFormat, new PCMResampler.OutputCallback() {
                    @Override
                    public void onNewFrameProduced(PCMStandardFrame frame) {
                        notifyFrameListeners(frame);
                    }
                });
            }
            byte[] data = new byte[info.size];
            buffer.position(info.offset);
            buffer.get(data, 0, info.size);
            EncodedFrame decoded = new EncodedFrame().update(data);
            decoded.timeStamp(info.presentationTimeUs * 1000L);
            mPcmFrame.copy(decoded);
            mPcmFrame.encoding(MediaFormatHelper.getInteger(mOutputFormat, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT));
            mResampler.feed(mPcmFrame);
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            notifyFrameListeners(Frame.EOS);
        }
    }
}
