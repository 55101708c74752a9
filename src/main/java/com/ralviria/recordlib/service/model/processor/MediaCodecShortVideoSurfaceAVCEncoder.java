package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * The short-video H.264 encoder: the renderer draws into its input surface, the encoded frames go
 * to its listeners (the recorder). An empty end-of-stream frame ends the input.
 */
public class MediaCodecShortVideoSurfaceAVCEncoder extends BaseShortVideoCodecProcessor {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private final int mWidth;
    private final int mHeight;
    private final int mFrameRate;
    private final int mKeyFrameInterval;
    private final int mBitRate;
    private Surface mSurface;

    public MediaCodecShortVideoSurfaceAVCEncoder(int width, int height, int frameRate, int keyFrameInterval,
                                                 int bitRate, MediaPlayerController playerController) {
        super(encoderName(MIME), playerController);
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mKeyFrameInterval = keyFrameInterval;
        mBitRate = bitRate;
    }

    /** The name of the platform encoder for the type; null when there is none. */
    static String encoderName(String mime) {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(mime);
            String name = codec.getCodecInfo().getName();
            codec.release();
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean configureCodec(MediaCodec codec) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mKeyFrameInterval);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = codec.createInputSurface();
        return true;
    }

    /** The pictures come through the surface; only the end of the stream comes as a frame. */
    @Override
    public void processInput(Frame f) {
        if ((f.codecflags() & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && !mHaveFeedEOS && mCodec != null) {
            mHaveFeedEOS = true;
            mCodec.signalEndOfInputStream();
        }
    }

    /** The input surface, once started. */
    public Surface getSurface() {
        return mSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public Frame.StreamType streamType() {
        return Frame.StreamType.VIDEO;
    }
}
