/*
 * Mutable holder of audio and video encoding parameters. A constructor fills the video fields from
 * one of six resolution presets. The setters then adjust single fields and return this for
 * chaining, except the two audio setters. clone, equals and hashCode each cover the same ten
 * fields.
 */
package com.lanvitor.rtc.entity;

import com.lanvitor.rtc.LVConstants;

import java.util.Objects;

/**
 * 音视频参数。
 * 如果无特殊要求可以使用预设值
 *
 * @see Profile
 */
public class LVAVConfig {

    /**
     * Has no members; it only marks int parameters meant to be one of the PROFILE_ constants, and
     * nothing checks the value passed.
     */
    public @interface Profile {
    }

    /**
     * 180p(320*180)
     */
    public static final int PROFILE_180P =  0;

    /**
     * 270p(480*270)
     */
    public static final int PROFILE_270P = 1;

    /**
     * 360p(640*360)
     */
    public static final int PROFILE_360P = 2;

    /**
     * 480p(640*480)
     */
    public static final int PROFILE_480P = 3;

    /**
     * 540p(960*540)
     */
    public static final int PROFILE_540P = 4;

    /**
     * 720p(1280*720)
     */
    public static final int PROFILE_720P = 5;

    /**
     * Encode and capture sizes are separate fields; every preset sets them equal, but the setters
     * change each one alone.
     */
    private int videoEncodeWidth;
    private int videoEncodeHeight;
    private int videoCaptureWidth;
    private int videoCaptureHeight;
    private int videoFrameRate;
    private int videoTargetBitrate;
    private int videoMinBitrate;

    /**
     * Like Profile, a marker with no members; the three ints below are its intended values.
     */
    public @interface DegradationPreference {
    }

    public static final int DISABLED = 0;
    public static final int MAINTAIN_FRAMERATE = 1;
    public static final int MAINTAIN_RESOLUTION = 2;
    /**
     * Starts at 0, the value of DISABLED.
     */
    private int videoDegradationPreference = 0;

    /**
     * Default of 56000 bps, which setAudioBitrate can overwrite.
     */
    private int audioBitrate = 56000;
    private LVConstants.LVAudioEncoderMode audioEncoderMode = LVConstants.LVAudioEncoderMode.DEFAULT;

    /**
     * 使用预设 {@link #PROFILE_360P} 构造一个 {@link LVAVConfig} 对象。
     */
    public LVAVConfig() {
        // The default preset gives 640x360, 15 fps, a target of 800000 bps and a minimum of 300000
        // bps.
        this(PROFILE_360P);
    }

    /**
     * 从预设中构造 {@link LVAVConfig}
     *
     * @param profile 预设参数
     */
    public LVAVConfig(@Profile int profile) {
        // Set before the switch, so every profile gets 15 fps, including values matching no case.
        videoFrameRate = 15;
        // Each case sets both sizes and both bitrates; for example PROFILE_480P gives 640x480 with
        // a target of 1000000 bps and a minimum of 350000 bps.
        switch (profile) {
            case PROFILE_180P:
                videoEncodeWidth = 320;
                videoEncodeHeight = 180;
                videoCaptureWidth = 320;
                videoCaptureHeight = 180;
                videoTargetBitrate = 300000;
                videoMinBitrate = 100000;
                break;
            case PROFILE_270P:
                videoEncodeWidth = 480;
                videoEncodeHeight = 270;
                videoCaptureWidth = 480;
                videoCaptureHeight = 270;
                videoTargetBitrate = 500000;
                videoMinBitrate = 200000;
                break;
            case PROFILE_360P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 360;
                videoCaptureWidth = 640;
                videoCaptureHeight = 360;
                videoTargetBitrate = 800000;
                videoMinBitrate = 300000;
                break;
            case PROFILE_480P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 480;
                videoCaptureWidth = 640;
                videoCaptureHeight = 480;
                videoTargetBitrate = 1000000;
                videoMinBitrate = 350000;
                break;
            case PROFILE_540P:
                videoEncodeWidth = 960;
                videoEncodeHeight = 540;
                videoCaptureWidth = 960;
                videoCaptureHeight = 540;
                videoFrameRate = 15;
                videoTargetBitrate = 1200000;
                videoMinBitrate = 400000;
                break;
            case PROFILE_720P:
                videoEncodeWidth = 1280;
                videoEncodeHeight = 720;
                videoCaptureWidth = 1280;
                videoCaptureHeight = 720;
                videoFrameRate = 15;
                videoTargetBitrate = 1800000;
                videoMinBitrate = 600000;
                break;
            // For any other value, the four size fields and both bitrates stay at 0; only the
            // frame rate, degradation preference and audio defaults are set.
            default:
        }
    }

    /**
     * 返回设置的音频码率
     *
     * @return 编码后音频的码率
     */
    public int getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * 返回音频编码模式。
     *
     * @return 音频编码模式。
     */
    public LVConstants.LVAudioEncoderMode getAudioEncoderMode() {
        return audioEncoderMode;
    }

    /**
     * 返回图像采集高度
     *
     * @return 图像采集高度
     */
    public int getVideoCaptureHeight() {
        return videoCaptureHeight;
    }

    /**
     * 返回图像采集宽度
     *
     * @return 图像采集宽度
     */
    public int getVideoCaptureWidth() {
        return videoCaptureWidth;
    }

    /**
     * 返回低网络的时候视频编码部分的处理策略
     *
     * @return 视频编码部分的处理策略
     */
    public int getVideoDegradationPreference() {
        return videoDegradationPreference;
    }

    /**
     * 返回图像编码高度
     *
     * @return 图像编码高度
     */
    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    /**
     * 返回图像编码宽度
     *
     * @return 图像编码宽度
     */
    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    /**
     * 返回视频编码帧率
     *
     * @return 视频编码帧率
     */
    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    /**
     * 返回编码的最小码率
     *
     * @return 编码的最小比特率
     */
    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    /**
     * 返回编码的目标码率
     *
     * @return 编码的目标比特率
     */
    public int getVideoTargetBitrate() {
        return videoTargetBitrate;
    }

    /**
     * 拷贝当前对象
     *
     * @return 一个包含当前对象属性的新对象
     */
    @Override
    public LVAVConfig clone() {
        // Starts from the 360p preset and then overwrites every field, so the copy equals this
        // object under equals; the enum is shared, which is harmless because enum constants are
        // immutable.
        LVAVConfig clone = new LVAVConfig();
        clone.videoEncodeWidth = videoEncodeWidth;
        clone.videoEncodeHeight = videoEncodeHeight;
        clone.videoCaptureWidth = videoCaptureWidth;
        clone.videoCaptureHeight = videoCaptureHeight;
        clone.videoFrameRate = videoFrameRate;
        clone.videoTargetBitrate = videoTargetBitrate;
        clone.videoMinBitrate = videoMinBitrate;
        clone.videoDegradationPreference = videoDegradationPreference;
        clone.audioBitrate = audioBitrate;
        clone.audioEncoderMode = audioEncoderMode;
        return clone;
    }

    /**
     * 设置音频码率，单位：bps，默认56kbps
     *
     * @param bitrate 编码后音频的码率
     */
    public void setAudioBitrate(int bitrate) {
        // Stores any value, including zero or negative ones, and does not return this, so it
        // cannot be chained.
        audioBitrate = bitrate;
    }

    /**
     * 设置音频编码模式。
     *
     * @param mode 音频编码模式
     */
    public void setAudioEncoderMode(LVConstants.LVAudioEncoderMode mode) {
        // Stores null as given; getAudioEncoderModeOrdinal would then throw.
        audioEncoderMode = mode;
    }

    /**
     * 设置图像采集高度
     * <p>
     * 通常采集区域的高度应该与编码图像的高度相同
     *
     * @param height 图像采集高度
     * @return 当前实例
     */
    public LVAVConfig setVideoCaptureHeight(int height) {
        // Changes only the capture height; to keep capture and encode equal, call
        // setVideoEncodeHeight too.
        this.videoCaptureHeight = height;
        return this;
    }

    /**
     * 设置图像采集宽度
     * <p>
     * 通常采集区域的宽度应该与编码图像的宽度相同
     *
     * @param width 图像采集宽度
     * @return 当前实例
     */
    public LVAVConfig setVideoCaptureWidth(int width) {
        this.videoCaptureWidth = width;
        return this;
    }

    /**
     * 设置当网络比较低的时候视频编码部分的处理策略
     *
     * @param videoDegradationPreference 视频编码策略标志, 有且仅有 {@link #DISABLED} ,
     *                                   {@link #MAINTAIN_FRAMERATE}, {@link #MAINTAIN_RESOLUTION} 任意其一
     * @return 当前实例
     */
    public LVAVConfig setVideoDegradationPreference(@DegradationPreference int videoDegradationPreference) {
        // Any int is stored; there is no check against the three constants.
        this.videoDegradationPreference = videoDegradationPreference;
        return this;
    }

    /**
     * 设置图像编码高度
     * <p>
     * 通常编码的图像高度应该与采集图像的高度相同
     *
     * @param height 图像编码高度
     * @return 当前实例
     */
    public LVAVConfig setVideoEncodeHeight(int height) {
        this.videoEncodeHeight = height;
        return this;
    }

    /**
     * 设置图像编码宽度
     * <p>
     * 通常编码的图像宽度应该与采集图像的宽度相同
     *
     * @param width 图像编码宽度
     * @return 当前实例
     */
    public LVAVConfig setVideoEncodeWidth(int width) {
        this.videoEncodeWidth = width;
        return this;
    }

    /**
     * 设置视频编码帧率
     *
     * @param rate 视频编码帧率
     * @return 当前实例
     */
    public LVAVConfig setVideoFrameRate(int rate) {
        // No range check; zero or negative rates are stored as given.
        this.videoFrameRate = rate;
        return this;
    }

    /**
     * 设置视频编码的最小码率为，单位：bps
     *
     * @param bitrate ,bps ，当 bitrate ≤ 0 时采用默认值400000
     * @return 当前实例
     */
    public LVAVConfig setVideoMinBitrate(int bitrate) {
        // Non-positive input falls back to 400000: setVideoMinBitrate(0) and
        // setVideoMinBitrate(-5) both store 400000. Nothing compares the minimum with the target.
        this.videoMinBitrate = (bitrate > 0) ? bitrate : 400_000;
        return this;
    }

    /**
     * 设置视频编码的目标码率为，单位：bps
     *
     * @param bitrate ,bps ，当 bitrate ≤ 0 时采用默认值1000000
     * @return 当前实例
     */
    public LVAVConfig setVideoTargetBitrate(int bitrate) {
        // Non-positive input falls back to 1000000, so setVideoTargetBitrate(0) stores 1000000
        // bps.
        this.videoTargetBitrate = (bitrate > 0) ? bitrate : 1_000_000;
        return this;
    }

    @Override
    public String toString() {
        return "LVAVConfig{" +
                "videoEncodeWidth=" + videoEncodeWidth +
                ", videoEncodeHeight=" + videoEncodeHeight +
                ", videoCaptureWidth=" + videoCaptureWidth +
                ", videoCaptureHeight=" + videoCaptureHeight +
                ", videoFrameRate=" + videoFrameRate +
                ", videoTargetBitrate=" + videoTargetBitrate +
                ", videoMinBitrate=" + videoMinBitrate +
                ", videoDegradationPreference=" + videoDegradationPreference +
                ", audioBitrate=" + audioBitrate +
                ", audioEncoderMode=" + audioEncoderMode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals an LVAVConfig.
        if (o == null || getClass() != o.getClass()) return false;
        LVAVConfig that = (LVAVConfig) o;
        return videoEncodeWidth == that.videoEncodeWidth &&
                videoEncodeHeight == that.videoEncodeHeight &&
                videoCaptureWidth == that.videoCaptureWidth &&
                videoCaptureHeight == that.videoCaptureHeight &&
                videoFrameRate == that.videoFrameRate &&
                videoTargetBitrate == that.videoTargetBitrate &&
                videoMinBitrate == that.videoMinBitrate &&
                videoDegradationPreference == that.videoDegradationPreference &&
                audioBitrate == that.audioBitrate &&
                audioEncoderMode == that.audioEncoderMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal configs hash alike; a new
        // field must be added to both.
        return Objects.hash(videoEncodeWidth, videoEncodeHeight, videoCaptureWidth,
                videoCaptureHeight, videoFrameRate, videoTargetBitrate, videoMinBitrate,
                videoDegradationPreference, audioBitrate, audioEncoderMode);
    }

    /**
     * Returns the enum's position in its declaration order; throws NullPointerException if
     * setAudioEncoderMode stored null.
     */
    private int getAudioEncoderModeOrdinal() {
        return audioEncoderMode.ordinal();
    }
}
