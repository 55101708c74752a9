/*
 * Static helpers for media setup. They map AudioFormat channel and encoding constants to channel
 * counts and bytes per sample, and find bits per pixel for image formats. They pick a YUV420 color
 * format or an encoder name for a MIME type, check the Android version, and convert a single-plane
 * RGBA Image into a YUV420 buffer through a native routine. The codec helpers first ask the
 * default encoder for the MIME type, then scan MediaCodecList, preferring codecs whose names do
 * not start with OMX.google.
 */
package com.live.oxen.utils;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import media.oxen.core.log.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

public class OxenUtils {

    /**
     * Returns 1 or 2 for known input channel masks, for example CHANNEL_IN_STEREO gives 2; any
     * other value is logged and gives -2, so callers must check for a negative result.
     */
    public static int getAudioChannelCount(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
            case AudioFormat.CHANNEL_IN_MONO:
                return 1;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case AudioFormat.CHANNEL_IN_STEREO:
            case (AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK):
                return 2;
        }
        Logger2.error("getMinBufferSize(): Invalid channel configuration.");
        return -2;
    }

    public static int getBitsPerPixel(int format) {
        // ImageFormat returns -1 for formats it does not describe, so those are looked up in
        // PixelFormat instead.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(format);
        if (bitsPerPixel == -1) {
            final PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(format, info);
            bitsPerPixel = info.bitsPerPixel;
        }
        return bitsPerPixel;
    }

    /**
     * Unlike getAudioChannelCount, an unknown encoding, including ENCODING_INVALID, throws
     * IllegalArgumentException instead of returning a sentinel value.
     */
    public static int getBytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            case AudioFormat.ENCODING_DEFAULT:
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_IEC61937:
                return 2;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_INVALID:
            default:
                throw new IllegalArgumentException("Bad audio format " + audioFormat);
        }
    }

    public static int getCodecSupportFormat(String mimeType)
    {
        // The returned format follows first as it was after the last pass that ran. If semi-planar
        // matches in pass 0, first stays true and the method returns semi-planar. If nothing
        // matches in either search, the last pass leaves first false and the method returns
        // planar.
        boolean first = false;
        String suitableCodecName = null;
        MediaCodecInfo codecInfo = null;
        try {
            // The codec is created only to read its MediaCodecInfo and is released at once; if
            // creation throws, codecInfo stays null and only the MediaCodecList scan is tried.
            final MediaCodec codec = MediaCodec.createEncoderByType(mimeType);
            codecInfo = codec.getCodecInfo();
            codec.release();
        } catch(final Exception e) {
            e.printStackTrace();
        }
        if (codecInfo != null) {
            final MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
            for (int i = 0; (i < 2) && (suitableCodecName == null); i++) {
                first = (i == 0);
                final int format = yuv420ColorFormat(first);
                for (int colorFormat : caps.colorFormats) {
                    if (colorFormat == format) {
                        suitableCodecName = codecInfo.getName();
                        break;
                    }
                }
            }
        }
        if (suitableCodecName == null) {
            for (int i = 0; (i < 2) && (suitableCodecName == null); i++) {
                first = (i == 0);
                suitableCodecName = findCodec(mimeType, yuv420ColorFormat(first));
            }
        }
        return yuv420ColorFormat(first);
    }
    /**
     * Returns an encoder name, or null when no encoder supports either YUV420 format. With
     * isEncoder false, pass 0 tries planar because 0 differs from semiPlanarPass 1, and pass 1
     * tries semi-planar.
     */
    public static String create(String mimeType, boolean isEncoder)
            throws IOException
    {
        // pass on which the semi-planar format is tried
        final int semiPlanarPass = isEncoder ? 0 : 1;
        String suitableCodecName = null;
        MediaCodecInfo codecInfo = null;
        try {
            final MediaCodec codec = MediaCodec.createEncoderByType(mimeType);
            codecInfo = codec.getCodecInfo();
            codec.release();
        } catch(final Exception e) {
            e.printStackTrace();
        }
        if (codecInfo != null) {
            final MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
            for (int i = 0; (i < 2) && (suitableCodecName == null); i++) {
                final int format = yuv420ColorFormat(i == semiPlanarPass);
                for (int colorFormat : caps.colorFormats) {
                    if (colorFormat == format) {
                        suitableCodecName = codecInfo.getName();
                        break;
                    }
                }
            }
        }
        if (suitableCodecName == null) {
            for (int i = 0; (i < 2) && (suitableCodecName == null); i++) {
                suitableCodecName = findCodec(mimeType, yuv420ColorFormat(i == semiPlanarPass));
            }
        }
        return suitableCodecName;
    }
    private static String findCodec(String mimeType, int colorFormat) {
        // Scans encoders in MediaCodecList order and returns the first one whose name does not
        // start with OMX.google and that supports the MIME type (ignoring case) and colorFormat.
        // An OMX.google match is remembered, and the last one seen is returned only when no other
        // encoder qualifies; otherwise the result is null.
        String result = null;
        // avoid Google's software codec
        MediaCodecInfo avoidCodecInfo = null;
        final MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        final MediaCodecInfo[] infos = list.getCodecInfos();
        for (int i = 0; (i < infos.length) && (result == null); i++) {
            final MediaCodecInfo info = infos[i];
            if (!info.isEncoder()) continue;
            boolean isMatch = false;
            final String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    isMatch = true;
                    break;
                }

            }
            if (!isMatch) continue;
            final MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
            for (int cf : caps.colorFormats) {
                if (cf == colorFormat) {
                    if (isBadCodecChoice(info.getName())) {
                        avoidCodecInfo = info;
                    } else {
                        result = info.getName();
                    }
                    // The break only ends this codec's color format loop, so an OMX.google match
                    // does not stop the outer scan.
                    break;
                }
            }

        }
        if (result == null && avoidCodecInfo != null) {
            result = avoidCodecInfo.getName();
        }
        return result;
    }

    private static boolean isBadCodecChoice(String name) {
        return name.startsWith("OMX.google");
    }

    /**
     * These are the only two color formats the codec helpers above try.
     */
    public static int yuv420ColorFormat(boolean isSemiPlanar) {
        return isSemiPlanar
                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    /** Whether this device has Nougat or a newer Android version. */
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static long getTimeStamp()
    {
        // nanoTime counts from an arbitrary origin, so these values are only useful as differences
        // within one process, not as wall-clock time.
        return System.nanoTime();
    }

    /**
     * @param format 21 (semi-planar YUV420) selects semi-planar output
     */
    public static boolean convertImage(Image image, ByteBuffer buffer, int width, int height, int format) {
        // Only single-plane images are converted; multi-plane images, a null plane or buffer, or
        // any Exception give false. True means the native call returned 0. The plane's row stride
        // is passed because rows may hold padding beyond the pixel width.
        if (image == null) {
            return false;
        }
        boolean result = false;
        try {
            final Image.Plane[] planes = image.getPlanes();
            if ((planes != null) && (planes.length == 1)) {
                final Image.Plane plane0 = planes[0];
                if (plane0 == null) return false;
                final int stride = plane0.getRowStride();
                final ByteBuffer buf = plane0.getBuffer();
                if (buf == null) return false;
                // Any format other than COLOR_FormatYUV420SemiPlanar selects the planar layout in
                // the native call.
                result = RGBA2YUV420(buf, buffer, stride, width, height, format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * If the native implementation is not loaded, a call throws UnsatisfiedLinkError, which is an
     * Error and not an Exception, so it escapes the catch in convertImage.
     */
    private static native int RGBA2YUV420(ByteBuffer rgb, ByteBuffer buffer, int stride, int width, int height, boolean nv21);

}
