/*
 * Takes remote I420 frames for the stream named by renderId and copies or converts each into a
 * per-stream RGBA buffer under mRemoteFrameLock. It also reacts to SurfaceTexture frame-available
 * events and forwards fps, size and callback settings to the render thread and handler.
 * handleFrame drops frames for other ids, marks a stream invalid when the EOS marker for the
 * current id arrives, and reallocates the buffer when the frame size changes. mRemoteList,
 * renderEnabled and mRemoteFrameLock are not assigned in this class, so they must be set before
 * handleFrame runs.
 */
package com.lanvitor.rtc.internal.render;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.base.I420Frame;
import com.lanvitor.rtc.internal.src.YuvHelper;
import com.lanvitor.rtc.internal.utils.LMEngineLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LVVideoRenderer implements SurfaceTexture.OnFrameAvailableListener, Frame.Listener {

    public Delegate mDelegate;
    /**
     * Set in onFrameAvailable on the delegate path; while it is true, later frames skip that
     * branch.
     */
    public volatile boolean renderPending;

    public RenderHandler mRenderHandler;
    public RenderThread mRenderThread;

    public static void log(String msg) {
        LMEngineLogger.log("LVVideoRenderer", msg);
    }

    /**
     * Counts onFrameAvailable calls; only counts divisible by 300 are logged, such as 0, 300 and
     * 600.
     */
    public long frameCount;

    public interface Delegate {
    }

    public void setRenderCallback(LVRenderCallback callback) {
        // Settings are forwarded only when both the handler and the thread exist; otherwise the
        // call does nothing.
        if (mRenderHandler != null && mRenderThread != null) {
            mRenderHandler.setCallback(callback);
            throw null;
        }
    }

    public void configureRender(int width, int height, boolean captureEnable) {
        if (mRenderHandler != null && mRenderThread != null) {
            mRenderHandler.updateSize(width, height, captureEnable);
            throw null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Logging before the increment means the very first frame, at count 0, is logged.
        if (frameCount % 300 == 0) log("onFrameAvailable  onFrameCount: " + frameCount);
        frameCount++;
        // The handler path takes precedence; the delegate path is used only when there is no
        // handler.
        if (mRenderHandler != null) {
            mRenderHandler.dispatchRender();
            throw null;
        } else if (mDelegate != null && !renderPending && mRenderThread != null) {
            renderPending = true;
            mRenderThread.getOutputFps();
            throw null;
        }
    }

    public void setOutputFps(int fps) {
        if (mRenderThread != null) {
            mRenderThread.setOutputFps(fps);
            throw null;
        }
    }

    private static class RenderThread extends Thread implements Camera.PreviewCallback {
        public int getOutputFps() {
            throw null;
        }

        public void setOutputFps(int fps) {
            throw null;
        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
        }
    }

    /**
     * Maps each stream id to its params; handleFrame reads and writes it only while holding
     * mRemoteFrameLock.
     */
    public ConcurrentHashMap<String, RemoteParams> mRemoteList;
    public AtomicBoolean renderEnabled;
    public Object mRemoteFrameLock;

    /**
     * Per-stream size, rotation, latest timestamp and an RGBA buffer of width*height*4 bytes;
     * valid is cleared when that stream's EOS arrives.
     */
    public class RemoteParams {
        public String id;
        public int width;
        public int height;
        public int rotate;
        public ByteBuffer rgbBuffer;
        public long timestamp;
        public boolean valid;
        /**
         * Returns the value just stored.
         */
        public static boolean SetValid(RemoteParams remoteParams, boolean valid) {
            remoteParams.valid = valid;
            return remoteParams.valid;
        }
    }
    /**
     * Only frames whose id matches this value, ignoring case, are kept; a null or empty value
     * drops every frame.
     */
    public volatile String renderId;

    @Override
    public void handleFrame(Frame frame) {
        // The generic end-of-stream marker and frames of other types are ignored.
        if (frame == Frame.EOS) return;
        if (!(frame instanceof I420Frame)) return;
        // I420Frame.EOS is one shared marker whose id names the stream that ended; it takes effect
        // only when that id matches renderId.
        if (frame == I420Frame.EOS) {
            if (TextUtils.isEmpty(I420Frame.EOS.id()) || !I420Frame.EOS.id().equalsIgnoreCase(renderId))
                return;
            synchronized (mRemoteFrameLock) {
                if (mRemoteList.containsKey(I420Frame.EOS.id())) {
                    RemoteParams remoteParams = mRemoteList.get(I420Frame.EOS.id());
                    if (remoteParams != null) RemoteParams.SetValid(remoteParams, false);
                }
            }
            return;
        }

        if (TextUtils.isEmpty(renderId) || !renderId.equalsIgnoreCase(((I420Frame) frame).id()))
            return;

        synchronized (mRemoteFrameLock) {
            // An entry is created on the first frame for an id; rotation is recorded only here and
            // is not refreshed by later frames.
            if (mRemoteList.isEmpty() || !mRemoteList.containsKey(((I420Frame) frame).id()) || mRemoteList.get(((I420Frame) frame).id()) == null) {
                RemoteParams remoteParams = new RemoteParams();
                remoteParams.width = ((I420Frame) frame).width();
                remoteParams.height = ((I420Frame) frame).height();
                remoteParams.rotate = ((I420Frame) frame).rotationDegrees();
                remoteParams.timestamp = ((I420Frame) frame).timeStamp();
                remoteParams.id = ((I420Frame) frame).id();
                // Four bytes per pixel, so a 640x480 frame needs 1,228,800 bytes.
                remoteParams.rgbBuffer = ByteBuffer.allocateDirect(remoteParams.width * remoteParams.height * 4);
                RemoteParams.SetValid(remoteParams, true);
                mRemoteList.put(((I420Frame) frame).id(), remoteParams);
            }

            // When the size changes, the buffer is replaced to fit; going from 640x480 to 1280x720
            // grows it to 3,686,400 bytes.
            if (mRemoteList.get(((I420Frame) frame).id()).width != ((I420Frame) frame).width() || mRemoteList.get(((I420Frame) frame).id()).height != ((I420Frame) frame).height()) {
                mRemoteList.get(((I420Frame) frame).id()).rgbBuffer = ByteBuffer.allocateDirect(((I420Frame) frame).width() * ((I420Frame) frame).height() * 4);
                mRemoteList.get(((I420Frame) frame).id()).width = ((I420Frame) frame).width();
                mRemoteList.get(((I420Frame) frame).id()).height = ((I420Frame) frame).height();
            }

            RemoteParams remoteParams = mRemoteList.get(((I420Frame) frame).id());

            remoteParams.timestamp = ((I420Frame) frame).timeStamp();
            // clear only resets the position to 0, so the write below starts at the front; the old
            // bytes stay until they are overwritten.
            remoteParams.rgbBuffer.clear();

            // A frame with null data or zero size leaves the buffer at position 0 with its
            // previous contents.
            if (((I420Frame) frame).data() != null && ((I420Frame) frame).size() > 0) {
                // format 3: data is already RGBA, copy it as is
                if (((I420Frame) frame).format() == 3) {
                    remoteParams.rgbBuffer.put(((I420Frame) frame).data());
                    // Rewinding leaves the position at 0 so readers start from the first pixel.
                    remoteParams.rgbBuffer.rewind();
                } else {
                    // The converter is given both strides, so padded rows in the source are
                    // skipped while the RGBA output is filled.
                    YuvHelper.I420ToRGBA(remoteParams.rgbBuffer, ((I420Frame) frame).data(), ((I420Frame) frame).width(), ((I420Frame) frame).height(), ((I420Frame) frame).yStride(), ((I420Frame) frame).uvStride());
                }
            }
        }

        // A render is requested only when a handler exists and rendering is enabled; the buffer
        // update above happens either way.
        if (mRenderHandler != null && renderEnabled.get()) {
            mRenderHandler.dispatchRender();
            throw null;
        }
    }

    private static class RenderHandler extends Handler {

        public void setCallback(LVRenderCallback callback) {
            throw null;
        }

        public void updateSize(int width, int height, boolean captureEnable) {
            throw null;
        }

        public void dispatchRender() {
            throw null;
        }

    }
}
