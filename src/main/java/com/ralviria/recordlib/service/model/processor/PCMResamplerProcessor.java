package com.ralviria.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.PCMResampler;

/**
 * Takes a raw PCM track (audio/raw) and hands it on in the recorder's standard PCM, as a decoder
 * would; Frame.EOS is passed on.
 */
public class PCMResamplerProcessor extends BaseProcessor {
    private final PCMResampler mResampler;
    private final int mEncoding;
    private final PCMFrame mPcmFrame = new PCMFrame();

    private PCMResamplerProcessor(MediaFormat format) {
        super(5);
        mEncoding = MediaFormatHelper.getInteger(format, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        mResampler = PCMResampler.createInstance(format, new PCMResampler.OutputCallback() {
            @Override
            public void onNewFrameProduced(PCMStandardFrame frame) {
                notifyFrameListeners(frame);
            }
        });
    }

    public static PCMResamplerProcessor createByMediaFormat(MediaFormat format) {
        return format == null ? null : new PCMResamplerProcessor(format);
    }

    @Override
    public void processFrame(Frame frame) {
        if (frame.equals(Frame.EOS)) {
            mResampler.flush();
            notifyFrameListeners(frame);
            return;
        }
        if (frame instanceof EncodedFrame) {
            mPcmFrame.copy((EncodedFrame) frame);
            mPcmFrame.encoding(mEncoding);
            mResampler.feed(mPcmFrame);
        }
    }
}
