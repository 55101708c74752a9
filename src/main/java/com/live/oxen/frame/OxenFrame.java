/*
 * Represents one encoded audio or video frame: a direct ByteBuffer payload plus its type,
 * key/normal/EOS status and timestamp. Frames are reused through a shared pool of up to 20
 * instances. obtain() takes one from the pool if it can, and recycle() wipes a frame and returns
 * it. copyFrom, copyBuffer and clone copy the payload into new direct buffers.
 */
package com.live.oxen.frame;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.nio.ByteBuffer;

public class OxenFrame implements Cloneable {
    public static final Pools.SynchronizedPool<OxenFrame> POOL =
            new Pools.SynchronizedPool<>(20);

    //帧类型
    public OxenFrameType type = OxenFrameType.UNKNOWN;

    //帧状态处理类型
    public OxenFrameStatus status = OxenFrameStatus.NORMAL;

    public enum OxenFrameType {
        VIDEO,
        AUDIO,
        UNKNOWN
    }

    public enum OxenFrameStatus {
        NORMAL,
        KEY,
        EOS
    }

    public int size = 0;
    public ByteBuffer buffer = null;

    public long timestamp = 0;

    public OxenFrame() {
    }

    public OxenFrame(int size) {
        this.size = size;
        buffer = ByteBuffer.allocateDirect(size);
        this.timestamp = 0;
    }

    public static OxenFrame obtain() {
        // A pooled or new frame has a null buffer, so callers must set or copy one before use.
        OxenFrame result = POOL.acquire();
        if (result == null) {
            result = new OxenFrame();
        }
        return result;
    }

    public static OxenFrame allocate(int size) {
        return new OxenFrame(size);
    }

    @NonNull
    @Override
    public OxenFrame clone() {
        OxenFrame f = null;
        try {
            f = (OxenFrame) super.clone();
            // Rewinding makes the copy take bytes 0 to limit however far the source was read, and
            // the source ends up at position limit.
            buffer.rewind();
            f.buffer = ByteBuffer.allocateDirect(buffer.limit());
            f.buffer.put(buffer);
            f.buffer.flip();
        } catch (CloneNotSupportedException e) {
            return this;
        }
        return f;
    }

    public void copyFrom(OxenFrame frame) {
        ByteBuffer buffer = frame.getBuffer();
        this.copyBuffer(buffer);
        timestamp = frame.getTimestamp();
        status = frame.getStatus();
        type = frame.getType();
    }

    public void copyBuffer(ByteBuffer buffer) {
        // Copies only position to limit of the source and moves the source position to limit. For
        // example, position 4 and limit 100 give a 96-byte buffer and size 96.
        this.buffer = ByteBuffer.allocateDirect(buffer.remaining());
        this.buffer.rewind();
        this.buffer.put(buffer);
        this.buffer.flip();
        this.size = this.buffer.limit();
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public OxenFrameStatus getStatus() {
        return this.status;
    }

    public OxenFrameType getType() {
        return this.type;
    }

    public int getSize() {
        return this.size;
    }

    public long getTimestamp() {
        return this.timestamp;
    }


    public boolean isKeyFrame() {
        return getStatus() == OxenFrameStatus.KEY;
    }

    public void recycle() {
        this.type = OxenFrameType.UNKNOWN;
        this.status = OxenFrameStatus.NORMAL;
        this.timestamp = 0;
        this.size = 0;
        if (buffer != null) {
            buffer.clear();
        }
        buffer = null;
        // The caller must not use the frame after this point, since the pool may hand it out
        // again.
        POOL.release(this);
    }


    /**
     * Unlike recycle and clear, this keeps the buffer object, type and status, and only resets
     * position, limit and timestamp.
     */
    public void reset() {
        if (buffer != null) {
            buffer.clear();
        }
        this.timestamp = 0;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void setStatus(OxenFrameStatus status) {
        this.status = status;
    }

    public void setType(OxenFrameType type) {
        this.type = type;
    }


    public void setTimestamp(long pts) {
        this.timestamp = pts;
    }

    public void clear() {
        this.size = 0;
        this.timestamp = 0;
        if (buffer != null) {
            buffer.clear();
            buffer = null;
        }
    }
}
