/*
 * Encodes raw audio frames to AAC with an Android MediaCodec running in asynchronous callback mode
 * on a private HandlerThread. encode copies each incoming frame into a bounded queue, and the
 * codec's input callback takes from that queue to feed the codec. The output callback copies each
 * encoded buffer into one reused frame and hands it to the listener, while codec configuration
 * data arrives separately through the format-change callback. Calls must run in the order init,
 * setup, start, then stop and release: init creates the thread and handler that setup and the
 * callbacks rely on. The running flag gates both encode and whether input waits for data.
 */
package encoder.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;
import com.live.oxen.utils.OxenUtils;

import media.oxen.core.log.Logger2;

import encoder.Encoder;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioEncoder extends MediaCodec.Callback implements Encoder {
    public MediaCodec codec;
    public HandlerThread encoderThread;
    public Handler handler;
    public EncoderListener listener;
    public OxenConfig config;

    /**
     * Holds at most 5 copied frames. Fair ordering means producers blocked in put are served in
     * arrival order.
     */
    public ArrayBlockingQueue<OxenFrame> frameQueue;
    /**
     * One frame reused for every encoded buffer and reset after each callback, so a listener must
     * copy what it needs before returning.
     */
    public OxenFrame outputFrame;

    /**
     * True only between start and stop. It is read on the caller's thread and on the encoder
     * thread, hence atomic.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Runs initCodec on the encoder thread. Before API 23 the codec is therefore created there,
     * and its callbacks, bound to the creating thread's looper, arrive on that thread.
     */
    private void setupOnHandler(OxenConfig config) {
        initCodec(config);
    }

    private void startCodec() {
        if (codec != null) {
            codec.start();
        }
    }

    private void stopCodec() {
        // Clears an interrupt left by stop if take was not waiting when it came.
        Thread.interrupted();
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        Logger2.info("OxenHardwareAudioEncoder stop - end");
    }

    @Override
    public void setup(OxenConfig config) {
        running.set(false);
        // Before API 23 there is no setCallback overload that takes a Handler, so creation is
        // posted to the encoder thread instead. In that case the codec may not exist yet when
        // setup returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.post(() -> setupOnHandler(config));
        } else {
            initCodec(config);
        }
    }

    @Override
    public void encode(OxenFrame frame, OxenConfig config) {
        if (!running.get()) {
            return;
        }
        try {
            Logger2.debug("add Audio Frame %d", frameQueue.size());
            if (frame == null || frame.getSize() <= 0) {
                return;
            }
            // Copied into a pooled frame so the caller may reuse its own buffer. The input
            // callback recycles the copy once it is fed to the codec.
            OxenFrame outputFrame = OxenFrame.obtain();
            outputFrame.copyFrom(frame);

            // Blocks the calling thread while 5 frames are pending, until the input callback takes
            // one. An interrupt during the wait is caught and the copy is dropped.
            frameQueue.put(outputFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    public final void initCodec(OxenConfig config) {
        try {
            this.config = config;

            // The queue and output frame are rebuilt on every setup, so frames still pending from
            // an earlier session are not carried over.
            frameQueue = new ArrayBlockingQueue<>(5, true);
            outputFrame = OxenFrame.obtain();
            outputFrame.setType(OxenFrame.OxenFrameType.AUDIO);

            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.sampleRate, OxenUtils.getAudioChannelCount(config.channelConfig));
            // Requests input buffers of at least 4096 bytes, which bounds the raw frame size that
            // one input buffer is meant to hold.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // On API 23 and later, callbacks are bound to the encoder thread's handler directly,
            // wherever setup is called from.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                codec.setCallback(this, handler);
            } else {
                codec.setCallback(this);
            }
            // Configured but not started; start does that. A failure anywhere above is only
            // logged, and start and stopCodec both check codec for null.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Logger2.info("OxenHardwareAudioEncoder init success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("OxenHardwareAudioEncoder init is error : %s", e.getMessage());
        }
    }


    @Override
    public void init() {
        running.set(false);
        // The thread survives stop and is only ended by release through its looper.
        encoderThread = new HandlerThread("Thread-Oxen-Audio-Encoder");
        encoderThread.start();
        handler = new Handler(encoderThread.getLooper());
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        Logger2.error("MediaCodec Audio onError %s", e.getMessage());
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        try {
            Logger2.info("MediaCodec Audio onInputBufferAvailable");
            int size = 0;
            long pts = 0;
            // Runs on the encoder thread. While running, take blocks until encode supplies a frame,
            // and while it waits no other callback on that thread, output included, is delivered.
            // Once stopped, poll returns at once and stop interrupts a take already waiting.
            ByteBuffer buffer = this.codec.getInputBuffer(index);
            if (buffer != null) {
                buffer.clear();
                OxenFrame frame = running.get() ? frameQueue.take() : frameQueue.poll();
                if (frame != null) {
                    // Example: a 2048-byte frame with timestamp 500000 is copied whole from
                    // position 0 and queued as size 2048, pts 500000. With no frame, size 0 and
                    // pts 0 are queued so the buffer index still goes back to the codec.
                    size = frame.getSize();
                    pts = frame.getTimestamp();
                    frame.getBuffer().rewind();
                    buffer.put(frame.getBuffer());
                    frame.recycle();
                }
            }
            Logger2.debug("MediaCodec Audio onInputBufferAvailable %d ", pts);
            this.codec.queueInputBuffer(index, 0, size, pts, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // The index must be returned to the codec even after a failure, so an empty buffer is
            // queued.
            this.codec.queueInputBuffer(index, 0, 0, 0, 0);
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        try {
            Logger2.info("MediaCodec Audio onOutputBufferAvailable");
            ByteBuffer buffer = this.codec.getOutputBuffer(index);
            // Config buffers are suppressed here because the same data is delivered through
            // onOutputFormatChanged as csd-0.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputFrame.setStatus(OxenFrame.OxenFrameStatus.EOS);
            } else {
                outputFrame.setStatus(OxenFrame.OxenFrameStatus.NORMAL);
            }

            // Example: offset 0 and size 371 narrow the view to bytes 0 through 370 before the
            // copy. A size of 0, which includes every config buffer, skips the listener.
            if (info.size != 0) {
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);

                outputFrame.copyBuffer(buffer);
                outputFrame.setTimestamp(info.presentationTimeUs);
                if (listener != null) {
                    listener.onFrame(outputFrame, config);
                }
            }
            // Cleared after every buffer so status and data never leak into the next one. The
            // output buffer is released without rendering on both paths.
            outputFrame.reset();
            this.codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            e.printStackTrace();
            this.codec.releaseOutputBuffer(index, false);
        }
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Logger2.info("MediaCodec Audio onOutputFormatChanged");
        // For AAC, csd-0 holds the decoder-specific configuration. A missing value ends the
        // callback with only a warning.
        ByteBuffer spsbb = format.getByteBuffer("csd-0");
        if (spsbb == null) {
            Logger2.warn("MediaCodec Audio onOutputFormatChanged AACDecoderSpectifion is null");
            return;
        } else {
            Logger2.debug("MdediaCodec Audio onOutputFormatChanged AACDecoderSpectifion %s: %s", Integer.toHexString(spsbb.get(0)), Integer.toHexString(spsbb.get(1)));
        }

        int spsSize = spsbb.remaining();

        // Copied into a fresh direct buffer so the listener is handed its own buffer rather than
        // the format's.
        ByteBuffer buffer = ByteBuffer.allocateDirect(spsSize);
        buffer.put(spsbb);

        OxenFrame frame = OxenFrame.obtain();
        frame.setType(OxenFrame.OxenFrameType.AUDIO);
        frame.setBuffer(buffer);
        if (listener != null) {
            // Audio has no SPS or PPS, so both sizes are passed as 0.
            listener.onCodecConfig(frame,0, 0);
        }
        // Recycled as soon as the listener returns, so the listener must copy anything it keeps.
        frame.recycle();
    }

    @Override
    public void release() {
        Logger2.info("OxenHardwareAudioEncoder release - start");
        // Stops encode from queuing and makes any later input callback poll instead of waiting.
        running.set(false);

        if (frameQueue != null) {
            frameQueue.clear();
            frameQueue = null;
        }

        if (outputFrame != null) {
            outputFrame.recycle();
            outputFrame = null;
        }

        // quitSafely still runs messages that are already due, such as a stopCodec posted by stop,
        // before the looper ends and the thread finishes.
        if (handler != null) {
            handler.getLooper().quitSafely();
            handler = null;
        }
        Logger2.info("OxenHardwareAudioEncoder release - end");
    }

    @Override
    public void start() {
        // Set before the codec starts, so the first input callback already waits for data.
        running.set(true);
        try {
            Logger2.info("OxenHardwareAudioEncoder start");
            // Before API 23 the codec belongs to the encoder thread, so it is started there as
            // well. Posted messages run in order, so this runs after the posted setup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handler.post(() -> startCodec());
            } else {
                if (codec != null) {
                    codec.start();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Cleared first so encode stops queuing and input callbacks switch to poll.
        running.set(false);
        try {
            Logger2.info("OxenHardwareAudioEncoder stop - start");
            // Posted so the codec is stopped on the thread that delivers its callbacks, never in
            // the middle of one. The interrupt ends a take that is waiting for input, so the posted
            // task can run.
            encoderThread.interrupt();
            handler.post(() -> stopCodec());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
