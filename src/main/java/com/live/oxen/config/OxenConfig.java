/*
 * Holds the capture, encode, push and notification settings for one session and carries them as a
 * Parcelable, for example in the capture service's start Intent. ConfigBuilder collects the
 * caller's values, and build() copies them into a new OxenConfig while filling codecFormat and
 * startTime itself. writeToParcel and the Parcel constructor must list the same fields in the same
 * order, because a Parcel is read back by position. toString yields the comma-separated string
 * that OxenPush hands to its native layer.
 */
package com.live.oxen.config;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.live.oxen.utils.OxenUtils;

public class OxenConfig implements Parcelable {
    //capture size
    public int sourceWidth, sourceHeight;
    //encode size
    public int width, height;
    public int bitrate;
    //encode framerate
    public int frameRate;
    /**
     * This default applies only when the class is constructed directly. build() overwrites it with
     * the builder's value, which is 0 unless setEncodeMode is called.
     */
    public int encodeMode = 1;
    public int level = 0;
    public int gopSize;
    //如何配置关键帧的频率
    public int keyFrameInterval;
    public int codecFormat;
    // Notification related parameters,
    // in order to realize the background capture, the notification is necessary.
    public int iconResId = 0;
    public String title = "";
    public String text = "";
    public String channelId = "" + 0;
    public String url = "";
    /**
     * Set by build() from OxenUtils.getTimeStamp() and not written to the Parcel, so a config read
     * from a Parcel has startTime 0.
     */
    public long startTime = 0;

    /**
     * This default of 2 applies only to configs made with the no-arg constructor, because
     * ConfigBuilder starts protocol at 0.
     */
    public int protocol = 2;

    // audio capture (not parcelled: the capture side uses these values)
    public int sampleRate = 44100;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    @Override
    public String toString() {
        // The field order here is what the receiver of the string relies on, and bitrate, url and
        // the notification fields are left out. For example, source 1080x1920, 30 fps, mode 1, key
        // interval 2, encode 720x1280, gop 60 and startTime 5000000000 give
        // "1080,1920,30,1,2,720,1280,60,5000".
        return sourceWidth + "," + sourceHeight + "," + frameRate + "," + encodeMode + ","
                + keyFrameInterval + "," + width + "," + height + "," + gopSize + "," + startTime / 1000000;
    }

    /**
     * Lets Android recreate OxenConfig objects and arrays from a Parcel, for example when
     * getParcelableExtra reads the service Intent.
     */
    public static final Parcelable.Creator<OxenConfig> CREATOR =
            new Parcelable.Creator<OxenConfig>() {

                public OxenConfig createFromParcel(Parcel in) {
                    return new OxenConfig(in);
                }

                public OxenConfig[] newArray(int size) {
                    return new OxenConfig[size];
                }
            };

    public OxenConfig() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. startTime stays 0 and the
     * audio fields keep their declared defaults.
     */
    public OxenConfig(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.bitrate = in.readInt();
        this.sourceWidth = in.readInt();
        this.sourceHeight = in.readInt();
        this.frameRate = in.readInt();
        this.encodeMode = in.readInt();
        this.keyFrameInterval = in.readInt();
        this.level = in.readInt();
        this.gopSize = in.readInt();
        this.iconResId = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.channelId = in.readString();
        this.url = in.readString();
        this.codecFormat = in.readInt();
        this.protocol = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added or moved here must be added or moved the same way in the Parcel
        // constructor, or every later value is read into the wrong field.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bitrate);
        dest.writeInt(this.sourceWidth);
        dest.writeInt(this.sourceHeight);
        dest.writeInt(this.frameRate);
        dest.writeInt(this.encodeMode);
        dest.writeInt(this.keyFrameInterval);
        dest.writeInt(this.level);
        dest.writeInt(this.gopSize);
        dest.writeInt(this.iconResId);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.channelId);
        dest.writeString(this.url);
        dest.writeInt(this.codecFormat);
        dest.writeInt(this.protocol);

    }

    /**
     * A mutable builder whose setters return this for chaining. level has no setter and stays 0
     * unless the public field is assigned, and unset strings stay null except url.
     */
    public static class ConfigBuilder {
        public int bitrate;

        public int width;

        public String channelId;

        public String text;

        public int frameRate;

        public int sourceHeight;

        public int encodeMode;

        public int sourceWidth;

        public int height;

        public int level = 0;

        public int iconResId;

        public String title;

        public int keyFrameInterval;

        public int gopSize;

        public int protocol = 0;

        public String url = "";

        public ConfigBuilder setGopSize(int gopSize) {
            this.gopSize = gopSize;
            return this;
        }

        public ConfigBuilder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public ConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ConfigBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public ConfigBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ConfigBuilder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public ConfigBuilder setSourceHeight(int sourceHeight) {
            this.sourceHeight = sourceHeight;
            return this;
        }

        public ConfigBuilder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public ConfigBuilder setEncodeMode(int encodeMode) {
            this.encodeMode = encodeMode;
            return this;
        }

        public ConfigBuilder setProtocol(int type) {
            this.protocol = type;
            return this;
        }

        public ConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfigBuilder setKeyFrameInterval(int keyFrameInterval) {
            this.keyFrameInterval = keyFrameInterval;
            return this;
        }

        public ConfigBuilder setSourceWidth(int sourceWidth) {
            this.sourceWidth = sourceWidth;
            return this;
        }

        public OxenConfig build() {
            OxenConfig config = new OxenConfig();
            config.sourceWidth = this.sourceWidth;
            config.sourceHeight = this.sourceHeight;
            config.encodeMode = this.encodeMode;
            config.frameRate = this.frameRate;
            config.keyFrameInterval = this.keyFrameInterval;
            config.level = this.level;
            config.gopSize = this.gopSize;
            config.bitrate = this.bitrate;
            config.height = this.height;
            config.width = this.width;
            // codecFormat is not taken from the builder but looked up for H.264 (video/avc) each
            // time build() runs.
            config.codecFormat = OxenUtils.getCodecSupportFormat(MediaFormat.MIMETYPE_VIDEO_AVC);
            config.iconResId = iconResId;
            config.text = text;
            config.title = title;
            config.channelId = channelId;
            config.url = url;
            // Each build() call stamps a fresh start time, so two builds from one builder differ
            // in startTime.
            config.startTime = OxenUtils.getTimeStamp();
            config.protocol = this.protocol;
            return config;
        }
    }

}
