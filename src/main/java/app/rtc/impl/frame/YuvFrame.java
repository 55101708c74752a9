/*
 * Frame holding one planar image in a direct ByteBuffer, sized for a full luma plane plus two
 * chroma planes of half width and half height. setSizeWithStride recomputes strides and size, and
 * allocates a new buffer only when width, height or stride change; setSize uses the width as
 * stride. The no-arg constructor starts at 0x0, which leaves buffer null until a positive size is
 * set.
 */
package app.rtc.impl.frame;

import com.lanvitor.rtc.internal.base.Frame;

import java.nio.ByteBuffer;

public class YuvFrame extends Frame {
    public ByteBuffer buffer;
    public int stride;
    public int uvStride;
    public int width;
    public int height;
    public int bufferSize;

    static {
        new YuvFrame();
    }

    public YuvFrame(int width, int height) {
        super((byte[])null, 0L, Frame.StreamType.VIDEO);
        this.setSize(width, height);
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public YuvFrame setSize(int width, int height) {
        return this.setSizeWithStride(width, height, width);
    }

    public YuvFrame setSizeWithStride(int w, int h, int stride) {
        if(w > 0 && h > 0) {
            if(w != this.width || h != this.height || this.stride !=stride) {
                this.width = w;
                this.height = h;
                // Stride never drops below width, e.g. w 640 with stride 600 stores 640.
                if(stride > w) {
                    this.stride = stride;
                } else {
                    this.stride = w;
                }

                // full-size luma plane followed by two half-size chroma planes
                this.uvStride = ((this.stride + 1) / 2);
                // Example: stride 641 and height 481 give uvStride 321 and size 641*481 +
                // 2*241*321 = 308321 + 154722 = 463043; odd sizes round chroma dimensions up.
                this.bufferSize = this.stride * this.height + 2 * ((this.height + 1) / 2) * this.uvStride;
                // allocateDirect returns zero-filled memory and replaces the old buffer, so
                // earlier pixel data is not carried over.
                this.buffer = ByteBuffer.allocateDirect(this.bufferSize);
            }

            return this;
        } else {
            // Non-positive width or height clears buffer but keeps the old width, height and
            // bufferSize values.
            this.buffer = null;
            return this;
        }
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public YuvFrame() {
        this(0, 0);
    }

    public YuvFrame setStreamId(String streamId) {
        return this;
    }

    public YuvFrame setRotation(int rotation) {
        return this;
    }
}
