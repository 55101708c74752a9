/*
 * Declares JNI entry points for image buffers. They copy between heap arrays, direct ByteBuffers
 * and raw native addresses, convert between RGBA or Bitmap data and several YUV layouts, and
 * allocate and free native memory. Every method body lives in native code; the Java side fixes
 * only the signatures and return types. Most conversions come as a Buffer and an Array variant
 * with the same geometry arguments, differing only in whether the source planes are ByteBuffers or
 * byte arrays. The static initializer loads the native library before any method is bound.
 */
package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;

import app.graphics.GraphicsLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class APPGraphics {
    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // native method below can be invoked.
        GraphicsLoader.loadNativeLibrary();
    }

    /**
     * The copy methods take a start offset into source and destination plus a byte count len. The
     * meaning of the int result is defined natively.
     */
    public static native int copyByteBufferToByteBuffer(ByteBuffer src, int sstart, ByteBuffer dst, int dstart, int len);
    public static native int copyByteArrayToByteBuffer(byte[] src, int sstart, ByteBuffer dst, int dstart, int len);
    /**
     * Takes rotation and a noCrop flag along with the source size; the converted frame goes into
     * the caller's dst array.
     */
    public static native int rgbaToI420(Buffer src, int width, int height, int rotation, byte[] dst, boolean noCrop);
    public static native int copyBitmap(Object src, Object dst);
    public static native int blendBitmap(Object src, Object dst, int alpha);
    public static native int i420To420sp(int width, int height, byte[] data);

    /**
     * The semi-planar conversions take separate luma and chroma sources, each with a row stride,
     * an x offset and a start position, and write into one destination buffer.
     */
    public static native int yuv422spToYUV420spBuffer(int width, int height, int ySrcStride, int uvSrcStride, int yXOff, int uvXOff, ByteBuffer ySrc, int yStart, ByteBuffer uvSrc, int uvStart, ByteBuffer dstBuffer);
    public static native int yuv422spToYUV420spArray (int width, int height, int ySrcStride, int uvSrcStride, int yXOff, int uvXOff, byte[] ySrc, int yStart, byte[] uvSrc, int uvStart, ByteBuffer dstBuffer);
    /**
     * These planar-to-NV21 variants take a crop rectangle inside the width by height source and a
     * row stride per plane, so padded rows can be skipped.
     */
    public static native int i444ToNV21Buffer(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, ByteBuffer uPlane, int uRowStride, ByteBuffer vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i444ToNV21Array (int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, byte[] yPlane, int yRowStride, byte[] uPlane, int uRowStride, byte[] vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i422ToNV21Buffer(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, ByteBuffer uPlane, int uRowStride, ByteBuffer vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i422ToNV21Array (int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, byte[] yPlane, int yRowStride, byte[] uPlane, int uRowStride, byte[] vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i420ToNV21Buffer(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, ByteBuffer uPlane, int uRowStride, ByteBuffer vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i420ToNV21Array (int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, byte[] yPlane, int yRowStride, byte[] uPlane, int uRowStride, byte[] vPlane, int vRowStride, ByteBuffer dstBuffer);
    public static native int i420ToRgba(Buffer src, int width, int height, byte[] dst, int rotation, int alpha, int green, int blue, int cleanAlpha);

    /**
     * Takes a raw address as a long plus an offset and length and returns a ByteBuffer. That long
     * is the same type allocNativeBuffer returns and copyByteArrayToMemory accepts.
     */
    public static native ByteBuffer createDirectBufferWrapper(long address, int offset, int length);

    public static native int yuv444spToYUV420spArray(int width, int height, int ySrcStride, int uvSrcStride, int yXOff, int uvXOff, byte[] ySrc, int yStart, byte[] uvSrc, int uvStart, ByteBuffer bb);
    public static native int yuv444spToYUV420spBuffer(int width, int height, int ySrcStride, int uvSrcStride, int yXOff, int uvXOff, ByteBuffer ySrc, int yStart, ByteBuffer uvSrc, int uvStart, ByteBuffer dstBuffer);

    /**
     * The Auto variants add a pixel stride to each plane's row stride, so planes with gaps between
     * samples can be described.
     */
    public static native int yuv420ToNV21BufferAuto(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, ByteBuffer dstBuffer);
    public static native int yuv422ToNV21BufferAuto(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, ByteBuffer dstBuffer);
    public static native int yuv444ToNV21BufferAuto(int width, int height, int cropX, int cropY, int cropWidth, int cropHeight, ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, ByteBuffer dstBuffer);

    /**
     * Copies semi-planar data with source pitches and offsets, either into two separate
     * destination buffers or into one combined buffer.
     */
    public static native int yuv420SemiPlanarCopySplitBuffer(int width, int height, int srcyPitch, int srcuvPitch, int srcyOffset, int srcuvOffset, ByteBuffer ySrc, int yStart, ByteBuffer uvSrc, int uvStart, ByteBuffer yDst, int yDstStart, ByteBuffer uvDst, int uvDstStart);
    public static native int yuv420SemiPlanarCopyBuffer(int width, int height, int srcyPitch, int srcuvPitch, int srcyOffset, int srcuvOffset, ByteBuffer src1, int dest1Offset, ByteBuffer src2, int dest2Offset, ByteBuffer dstBuffer);
    public static native int yuv420SemiPlanarCopyArray(int width, int height, int srcyPitch, int srcuvPitch, int srcyOffset, int srcuvOffset, byte[] src1, int dest1Offset, byte[] src2, int dest2Offset, ByteBuffer dstBuffer);

    /**
     * These methods move data between an Android Bitmap and NV21 bytes, either one array or split
     * luma and chroma buffers with their own strides.
     */
    public static native int createBitmapFromNV21Data(Bitmap bitmap, byte[] nv21Data, int width, int height, int stride);
    public static native int createNV21DataFromBitmap(byte[] arrayOfByte, int len, Bitmap bitmap);
    public static native int createSplitNV21DataFromBitmapBuffer(Bitmap bitmap, ByteBuffer yDataBuffer, int ySrcStride, ByteBuffer uvDataBuffer, int uvSrcStride);

    /**
     * Addresses come back as plain longs that nothing on the Java side tracks. Releasing them is
     * left to whoever calls freeNativeBuffer.
     */
    public static native long allocNativeBuffer(int size);
    public static native int freeNativeBuffer(long address);
    public static native long getPlaneBufferAddressDiff(ByteBuffer yDataBuffer, ByteBuffer uDataBuffer);
    public static native int copyByteArrayToMemory(byte[] src, int sstart, long dstAddress, int dst_offset, int len);
}
