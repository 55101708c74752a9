/*
 * Routes remote video buffers into per-stream frame sinks, and forwards config, marker and
 * listener updates to a local sink and renderer. deliverFrame looks up a stream id in
 * remoteStreams, copies the caller's buffer into one shared YuvFrame, and hands that frame to the
 * stream's sink, so the same frame object is reused across calls and streams. setAVConfig pushes
 * the encode size to frameSink, and setRemoteInfo passes a marker to it. setEventListener stores
 * the listener and hands it to renderer when one is set. The constructor creates only the map and
 * the frame, so frameSink, renderer, avConfig and eventListener start null until assigned from
 * outside.
 */
package app.rtc.impl.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import app.rtc.RtcEngine;
import app.rtc.callback.RtcCallback;
import app.rtc.callback.RtcMarker;
import app.rtc.impl.frame.YuvFrame;
import app.rtc.impl.render.FrameSink;
import app.rtc.impl.render.RemoteStream;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureRenderProxy {

    public Context context;
    public RtcCallback eventListener;
    public LVAVConfig avConfig;
    public FrameSink frameSink;
    /**
     * ConcurrentHashMap keyed by stream id, read by deliverFrame without locking; it rejects null
     * values, so a null from get means the key is absent.
     */
    public Map<String, RemoteStream> remoteStreams;
    public RenderProxy renderer;

    /**
     * Single frame reused for every delivered buffer; YuvFrame reallocates its storage only when
     * width, height or stride change.
     */
    public final YuvFrame frameBuffer;

    public CaptureRenderProxy(Context context) {
        int defaultFrontCamera = LVConstants.LVRTCCameraPosition.FRONT.value();
        int defaultRotation = LVConstants.LVVideoRotation.ROTATION_0.getRotation();
        int defaultPreviewRotation = LVConstants.LVVideoRotation.ROTATION_0.getRotation();

        this.remoteStreams = new ConcurrentHashMap<>();
        this.context = context;

        new Handler(Looper.getMainLooper());

        this.frameBuffer = new YuvFrame();
    }



    public void bindBridge(LVJNIBridge bridge) {
    }

    public void setRtcSession(RtcEngine rtcSession) {
    }

    /**
     * Drops the buffer silently unless it is non-null and non-empty, its stream id is registered,
     * the stream has a primary or secondary view, and it has a sink.
     */
    public void deliverFrame(final ByteBuffer buffer, final int width, final int height, final int stride, final String streamId, final String flvUrl) {
        if (buffer != null && buffer.capacity() > 0) {
            if (!this.remoteStreams.isEmpty()) {
                if (this.remoteStreams.containsKey(streamId)) {
                    RemoteStream remoteStream = this.remoteStreams.get(streamId);
                    // The null check also covers a stream removed between containsKey and get.
                    if (remoteStream != null && (remoteStream.getPrimaryView() != null || remoteStream.getSecondaryView() != null)) {
                        FrameSink frameSink = remoteStream.getFrameSink();
                        if (frameSink != null) {
                            // rewind sets the source position to zero, so the later put copies
                            // from the first byte up to the limit.
                            buffer.rewind();
                            // Resizes when the allocated size differs from the incoming capacity,
                            // e.g. 640x480 with stride 640 gives 460800 bytes, so a 460800-byte
                            // buffer needs no resize.
                            if (this.frameBuffer.getBufferSize() != buffer.capacity()) {
                                this.frameBuffer.setSizeWithStride(width, height, stride);
                            }

                            this.frameBuffer.setStreamId(streamId);
                            this.frameBuffer.setRotation(180);
                            this.frameBuffer.setTimestamp(Frame.nanoTime());
                            // Resets the destination position so the copy fills the frame from its
                            // start.
                            this.frameBuffer.getBuffer().rewind();
                            // Copies only if capacity fits a 4:2:0 frame sized by width or by
                            // stride. For example, width 640, stride 704 and height 480 give
                            // limits 460800 and 506880, and because of the or, the larger limit
                            // decides.
                            if (buffer.capacity() <= width * height * 3 / 2 || buffer.capacity() <= stride * height * 3 / 2) {
                                // put copies the source's remaining bytes, and the trailing rewind
                                // lets the sink read the frame from its start.
                                this.frameBuffer.getBuffer().put(buffer).rewind();
                                // The sink receives the shared frame itself, and the next
                                // deliverFrame call overwrites its contents in place.
                                frameSink.onFrame(this.frameBuffer);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * A null config is logged and ignored, keeping the previous avConfig. Otherwise the config is
     * stored, and any frameSink gets its encode width and height with false as the third argument.
     */
    public void setAVConfig(final LVAVConfig config) {
        log("setAVConfig  config: " + (config == null ? "null" : config.toString()));
        if (config != null) {
            this.avConfig = config;
            if (this.frameSink != null) {
                int targetWidth = config.getVideoEncodeWidth();
                int targetHeight = this.avConfig.getVideoEncodeHeight();
                // Reads the field into a local so the null check and the call use the same
                // reference.
                FrameSink frameSink = this.frameSink;
                if (frameSink != null) {
                    frameSink.setOutputSize(targetWidth, targetHeight, false);
                }

            }
        }
    }

    public static void log(String msg) {
        Logging.d("CaptureRenderProxy", msg);
    }

    /**
     * Passes the marker to frameSink when one is set; with no sink the marker is dropped, not
     * stored for later.
     */
    public void setRemoteInfo(RtcMarker remoteMarker) {
        FrameSink frameSink = this.frameSink;
        if (frameSink != null) {
            frameSink.setMarker(remoteMarker);
        }
    }

    /**
     * The listener is stored even when no renderer exists yet, and a renderer assigned later does
     * not receive it from this method.
     */
    public void setEventListener(RtcCallback callback) {
        this.eventListener = callback;
        RenderProxy renderer = this.renderer;
        if (renderer != null) {
            renderer.attachListener(callback);
        }
    }
}
