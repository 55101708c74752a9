package com.ralviria.recordlib.service.core;

import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.ralviria.recordlib.service.model.wav.WavFileHeader;

/**
 * The record engine's settings: encoder size, rates and profile, audio bit rate, camera, mode,
 * and the push url. Built through Builder; a size left unset is the engine's portrait default.
 */
public class KsyRecordClientConfig {
    public static final int DEFAULT_VIDEO_WIDTH = 368;
    public static final int DEFAULT_VIDEO_HEIGHT = 640;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 44100;

    /** The display orientation of the camera preview, as the camera client last set it. */
    public static int previewOrientation;

    private int mVideoWidth = DEFAULT_VIDEO_WIDTH;
    private int mVideoHeight = DEFAULT_VIDEO_HEIGHT;
    private int mVideoBitRate;
    private int mVideoFrameRate;
    private int mVideoKeyframeInterval;
    private int mVideoProfile;
    private int mAudioBitRate;
    private int mAudioSampleRate = DEFAULT_AUDIO_SAMPLE_RATE;
    private int mCameraType;
    private int mMode;
    private boolean mRotateByCodec;
    private boolean mMediaCodecEnabled;
    private String mUrl;

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    public int getVideoKeyframeInterval() {
        return mVideoKeyframeInterval;
    }

    public int getVideoProfile() {
        return mVideoProfile;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    /** The recorder's PCM is mono. */
    public int getAudioChannel() {
        return WavFileHeader.DEFAULT_CHANNELS;
    }

    /** Whether the video size and rates make a stream (all above 0). */
    public boolean validateParam() {
        return mVideoWidth > 0 && mVideoHeight > 0 && mVideoBitRate > 0 && mVideoFrameRate > 0;
    }

    public int getCameraType() {
        return mCameraType;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isRotateByCodec() {
        return mRotateByCodec;
    }

    public boolean isMediaCodecEnabled() {
        return mMediaCodecEnabled;
    }

    /** The microphone's encoder (AAC). */
    public int getAudioEncoder() {
        return MediaRecorder.AudioEncoder.AAC;
    }

    /** Sets the started video encoder's bit rate to the configured one. */
    public void configMediaCodec(MediaCodec codec) {
        if (codec != null && mVideoBitRate > 0) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, mVideoBitRate);
            codec.setParameters(params);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setmVideoWidth(int width) {
        mVideoWidth = width;
    }

    public void setmVideoHeight(int height) {
        mVideoHeight = height;
    }

    public void setmVideoBitRate(int bitRate) {
        mVideoBitRate = bitRate;
    }

    public void setmCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public static class Builder {
        private final KsyRecordClientConfig mConfig = new KsyRecordClientConfig();

        public Builder setVideoWidth(int width) {
            mConfig.mVideoWidth = width;
            return this;
        }

        public Builder setVideoHeigh(int height) {
            mConfig.mVideoHeight = height;
            return this;
        }

        public Builder setVideoBitRate(int bitRate) {
            mConfig.mVideoBitRate = bitRate;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            mConfig.mVideoFrameRate = frameRate;
            return this;
        }

        public Builder setVideoKeyframeInterval(int interval) {
            mConfig.mVideoKeyframeInterval = interval;
            return this;
        }

        public Builder setVideoProfile(int profile) {
            mConfig.mVideoProfile = profile;
            return this;
        }

        public Builder setAudioBitRate(int bitRate) {
            mConfig.mAudioBitRate = bitRate;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            mConfig.mCameraType = cameraType;
            return this;
        }

        public Builder setMode(int mode) {
            mConfig.mMode = mode;
            return this;
        }

        public Builder setRotateByCodec(boolean rotateByCodec) {
            mConfig.mRotateByCodec = rotateByCodec;
            return this;
        }

        public Builder setMediaCodecEnabled(boolean enabled) {
            mConfig.mMediaCodecEnabled = enabled;
            return this;
        }

        public KsyRecordClientConfig build() {
            return mConfig;
        }
    }
}
