package com.lanvitor.rtc.internal.src;

import java.nio.ByteBuffer;

/**
 * I420 <-> RGBA conversion (BT.601, video range) for the engine's frame readers and renderers.
 * I420 here is the I420Frame layout: the Y plane (yStride x height), then U and V planes of
 * uvStride x ((height + 1) / 2). Absolute reads and writes: the buffers' positions are kept.
 */
public class YuvHelper {

    public static void I420ToRGBA(ByteBuffer dst, ByteBuffer src, int width, int height, int yStride, int uvStride) {
        int uOff = yStride * height;
        int vOff = uOff + uvStride * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (src.get(y * yStride + x) & 0xff) - 16;
                int uv = (y / 2) * uvStride + x / 2;
                int d = (src.get(uOff + uv) & 0xff) - 128;
                int e = (src.get(vOff + uv) & 0xff) - 128;
                int o = (y * width + x) * 4;
                dst.put(o, clamp((298 * c + 409 * e + 128) >> 8));
                dst.put(o + 1, clamp((298 * c - 100 * d - 208 * e + 128) >> 8));
                dst.put(o + 2, clamp((298 * c + 516 * d + 128) >> 8));
                dst.put(o + 3, (byte) 0xff);
            }
        }
    }

    /** src: RGBA rows of rowStride bytes; dst: I420 with yStride = width. */
    public static void RGBAToI420(ByteBuffer dst, ByteBuffer src, int rowStride, int width, int height) {
        int uvStride = (width + 1) / 2;
        int uOff = width * height;
        int vOff = uOff + uvStride * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * rowStride + x * 4;
                int r = src.get(i) & 0xff, g = src.get(i + 1) & 0xff, b = src.get(i + 2) & 0xff;
                dst.put(y * width + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = (y / 2) * uvStride + x / 2;
                    dst.put(uOff + uv, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    dst.put(vOff + uv, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    private static byte clamp(int v) {
        return (byte) (v < 0 ? 0 : (v > 255 ? 255 : v));
    }
}
