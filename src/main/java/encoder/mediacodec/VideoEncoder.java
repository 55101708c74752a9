/*
 * Encodes raw video frames to H.264 with an Android MediaCodec running in asynchronous callback
 * mode on a private HandlerThread. encode copies each frame into a bounded queue, and the input
 * callback takes from it to feed the codec. The output callback copies each encoded buffer into
 * one reused frame, tags it KEY, EOS or NORMAL, and passes it to the listener. SPS and PPS come
 * from the format-change callback as a single combined buffer. Calls must run in the order init,
 * setup, start, then stop and release, because setup needs the handler that init creates, and the
 * running flag decides whether input waits for frames.
 */
package encoder.mediacodec;

import android.media.MediaCodec;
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

public class VideoEncoder extends MediaCodec.Callback implements Encoder {

    public HandlerThread encoderThread;
    public Handler handler;
    public MediaCodec codec;
    public OxenConfig config;
    public EncoderListener listener;

    /**
     * One frame reused for every encoded buffer and reset after each callback, so a listener must
     * not keep it.
     */
    public OxenFrame outputFrame;
    /**
     * At most 5 pending copies, with fair ordering for producers blocked in put.
     */
    public ArrayBlockingQueue<OxenFrame> frameQueue;

    /**
     * True only between start and stop. It is read on the caller's thread and the encoder thread.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Runs initCodec on the encoder thread, so before API 23 the codec's callbacks arrive on that
     * thread's looper.
     */
    private void setupOnHandler(OxenConfig config) {
        initCodec(config);
    }

    private void startCodec() {
        if (codec != null) {
            Logger2.info("OxenHardwareVideoEncoder start");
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
            Logger2.info("OxenHardwareVideoEncoder stop - end");
        }
    }

    @Override
    public void setup(OxenConfig config) {
        Logger2.info("OxenHardwareVideoEncoder setup");
        running.set(false);
        this.config = config;

        // Unlike the audio path, setup itself builds the queue and output frame, so they exist
        // even while codec creation is still posted.
        frameQueue = new ArrayBlockingQueue<>(5, true);
        outputFrame = OxenFrame.obtain();
        outputFrame.setType(OxenFrame.OxenFrameType.VIDEO);
        // Before API 23 setCallback has no Handler overload, so codec creation is moved to the
        // encoder thread. The codec may not exist yet when setup returns.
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
            Logger2.debug("Video addFrame  %d", frameQueue.size());
            if (frame == null || frame.getSize() <= 0) {
                return;
            }
            // The caller's frame is copied into a pooled frame that the input callback recycles
            // after feeding it to the codec.
            OxenFrame outputFrame = OxenFrame.obtain();
            outputFrame.copyFrom(frame);
            // Blocks the caller while 5 frames are pending. An interrupt is caught and logged, and
            // the copy is dropped.
            frameQueue.put(outputFrame);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("Video addFrame  Exception");
        }
    }

    @Override
    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    public final void initCodec(OxenConfig config) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.sourceWidth, config.sourceHeight);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.encodeMode); //KEY_I_FRAME_INTERVAL  关键帧间隔
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate); //KEY_FRAME_RATE 帧率
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, config.codecFormat); //KEY_COLOR_FORMAT 色彩格式
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.keyFrameInterval); // KEY_BIT_RATE 比特率

            // The codec is chosen by the name OxenUtils.create returns for the AVC type, not by
            // MediaCodec's own type lookup.
            codec = MediaCodec.createByCodecName(OxenUtils.create(MediaFormat.MIMETYPE_VIDEO_AVC, true));
            // On API 23 and later, callbacks are bound to the encoder thread's handler whatever
            // thread calls setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                codec.setCallback(this, handler);
            } else {
                codec.setCallback(this);
            }
            // Configured only; start starts it. A failure above is logged and leaves start and
            // stopCodec to check codec for null.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Logger2.info("OxenHardwareVideoEncoder init success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("OxenHardwareVideoEncoder init is error : %s", e.getMessage());
        }
    }


    @Override
    public void init() {
        running.set(false);
        // Lives until release quits its looper; stop leaves it running.
        encoderThread = new HandlerThread("Thread-Oxen-Video-Encoder");
        encoderThread.start();
        handler = new Handler(encoderThread.getLooper());
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        e.printStackTrace();
        Logger2.error("MediaCodec Video onError: %s", e.getMessage());
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        Logger2.info("MediaCodec Video onInputBufferAvailable");
        int size = 0;
        long pts = 0;
        try {
            ByteBuffer buffer = this.codec.getInputBuffer(index);
            if (buffer != null) {
                buffer.clear();
                // While running, blocks the encoder thread until encode supplies a frame or stop
                // interrupts it. No other callback, output included, runs on that thread meanwhile.
                // Once stopped, poll returns at once.
                OxenFrame frame = running.get() ? frameQueue.take() : frameQueue.poll();
                if (frame != null) {
                    // Example: a frame of 460800 bytes with timestamp 33333 is copied whole from
                    // position 0 and queued with size 460800 and pts 33333.
                    size = frame.getSize();
                    pts = frame.getTimestamp();
                    frame.getBuffer().rewind();
                    buffer.put(frame.getBuffer());
                    frame.recycle();
                }
            }
            Logger2.debug("MediaCodec Video onInputBufferAvailable %d ,currentTime %d", pts, System.currentTimeMillis());
            // With no frame, size 0 and pts 0 are queued so the index still returns to the codec.
            this.codec.queueInputBuffer(index, 0, size, pts, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // The index must go back to the codec even on failure. size and pts hold whatever was
            // read before the failure, or 0 if nothing was read.
            this.codec.queueInputBuffer(index, 0, size, pts, 0);
        }

    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        try {
            Logger2.info("MediaCodec Video onOutputBufferAvailable");

            ByteBuffer buffer = this.codec.getOutputBuffer(index);
            // Config buffers are suppressed here because SPS and PPS are reported through
            // onOutputFormatChanged instead.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                outputFrame.setStatus(OxenFrame.OxenFrameStatus.KEY);
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputFrame.setStatus(OxenFrame.OxenFrameStatus.EOS);
            } else {
                outputFrame.setStatus(OxenFrame.OxenFrameStatus.NORMAL);
            }


            // Example: offset 4 and size 1200 narrow the view to bytes 4 through 1203 before the
            // copy. Config buffers reach here with size 0 and skip the listener.
            if (info.size != 0) {
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);

                outputFrame.copyBuffer(buffer);
                outputFrame.setTimestamp(info.presentationTimeUs);
                if (listener != null) {
                    listener.onFrame(outputFrame, config);
                }
                Logger2.debug("MediaCodec Video onOutputBufferAvailable %d", info.presentationTimeUs);
            }

            // Cleared after every buffer so status and data never carry over. The buffer goes back
            // to the codec unrendered on both paths.
            outputFrame.reset();
            this.codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            e.printStackTrace();
            this.codec.releaseOutputBuffer(index, false);
        }

    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Logger2.info("MediaCodec Video onOutputFormatChanged");
        // For AVC, csd-0 carries the SPS and csd-1 the PPS. If either is missing, nothing is
        // reported.
        ByteBuffer spsbb = format.getByteBuffer("csd-0");
        ByteBuffer ppsbb = format.getByteBuffer("csd-1");
        if (spsbb == null || ppsbb == null) {
            return;
        }

        //ByteBuffer start code
        spsbb.position(4);
        ppsbb.position(4);

        // Example: a 14-byte csd-0 and an 8-byte csd-1 give spsSize 10 and ppsSize 4, and a
        // 14-byte buffer holding the SPS followed by the PPS.
        int spsSize = spsbb.remaining();
        int ppsSize = ppsbb.remaining();

        ByteBuffer buffer = ByteBuffer.allocateDirect(spsSize + ppsSize);
        buffer.put(spsbb);
        buffer.put(ppsbb);

        OxenFrame frame = OxenFrame.obtain();
        frame.setType(OxenFrame.OxenFrameType.VIDEO);
        frame.setBuffer(buffer);
        if (listener != null) {
            // The sizes let the listener split the combined buffer: the first spsSize bytes are
            // SPS and the next ppsSize bytes are PPS.
            listener.onCodecConfig(frame,spsSize, ppsSize);
        }
        // Recycled once the listener returns, so the listener must copy anything it keeps.
        frame.recycle();
    }

    @Override
    public void release() {
        try {
            Logger2.info("OxenHardwareVideoEncoder release - start");
            // Stops encode from queuing and makes later input callbacks poll instead of waiting.
            running.set(false);

            if (frameQueue != null) {
                frameQueue.clear();
                frameQueue = null;
            }

            if (outputFrame != null) {
                outputFrame.recycle();
                outputFrame = null;
            }

            if (handler != null) {
                // quitSafely still runs messages already due, such as a stopCodec posted by stop,
                // before the looper and its thread end.
                handler.getLooper().quitSafely();
                handler = null;
            }
            Logger2.info("OxenHardwareVideoEncoder release - end");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareVideoEncoder release - Exception");
        }
    }

    @Override
    public void start() {
        // Set before the codec starts, so the first input callback already waits for a frame.
        running.set(true);
        // Before API 23 the codec belongs to the encoder thread, so it is started there too, after
        // the posted setup in message order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.post(() -> startCodec());
        } else {
            if (codec != null) {
                Logger2.info("OxenHardwareVideoEncoder start");
                codec.start();
            }
        }
    }

    @Override
    public void stop() {
        // Cleared first so encode stops queuing and input callbacks switch to poll.
        running.set(false);
        try {
            Logger2.info("OxenHardwareVideoEncoder stop - start");
            // Posted so the codec stops on its callback thread, never during a callback.
            // The interrupt ends a take that is waiting for input, so the posted task can run.
            encoderThread.interrupt();
            handler.post(() -> stopCodec());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareVideoEncoder stop - Exception");
        }
    }

}
