/*
 * Converts each new single-plane image from an ImageReader into an I420 frame and appends it to
 * dataQueue. onImageAvailable acts only while running is set and only for the reader held in
 * imageReader. processOutput then acquires the latest image, takes a PooledFrame sized from the
 * volatile width and height, converts it with YuvHelper.RGBAToI420 and offers it to the tail of
 * the deque.
 */
package com.lanvitor.rtc.internal.base;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import com.lanvitor.rtc.internal.src.YuvHelper;
import com.lanvitor.rtc.internal.utils.LMEngineLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class I420Reader2 extends BaseProcessor implements SurfaceProcessor, ImageReader.OnImageAvailableListener {
    public ImageReader imageReader;

    public volatile int width;
    public volatile int height;
    public volatile boolean running;

    public LinkedBlockingDeque<PooledFrame> dataQueue;

    public long imageCallbackCount = 0;              //onImageAvailable 在运行状态下被调用的次数
    public long imageCount = 0;                      //处理过的帧的次数
    public long imageReaderNonNullCount = 0;         //ImageReader 非空次数
    public long imageNullCount = 0;                  //acquireLatestImage 返回null的次数
    public long imageSkipCount = 0;                  //入队失败, 跳过本帧的次数
    public long imageExceptionCount = 0;

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!running) {
            return;
        }

        imageCallbackCount++;
        if (reader == null || reader != imageReader) {
            log("onImageAvailable, no need to process, reader: " + reader + ", mReader: " + imageReader);
            return;
        }

        imageReaderNonNullCount++;
        processOutput(reader);
    }

    public final void processOutput(ImageReader reader) {
        // onImageAvailable has already incremented imageCallbackCount, so the first log line
        // appears on the 5000th call, not the first.
        if (imageCallbackCount % 5000 == 0) {
            log("processOutput " + " I420Reader imageCallback from "
                + reader + ", imageCallbackCount=" + imageCallbackCount + ", imageCount=" + imageCount
                + ", imageSkipCount=" + imageSkipCount
                + ", imageReaderNonNullCount=" + imageReaderNonNullCount
                + ", imageNullCount=" + imageNullCount + ", imageExceptionCount=" + imageExceptionCount
                + ", mReader=" + imageReader);
        }

        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image == null) {
                imageNullCount++;
            }
        } catch (RuntimeException e) {
            imageExceptionCount++;

            if ((imageExceptionCount % 5000) == 0) {
                log("I420Reader acquireLatestImage exception: " + e.toString());
            }

            // Past 5000 acquire failures, each further one reports the running count. There is no
            // image to close here, because acquireLatestImage threw before anything was assigned.
            if (imageExceptionCount > 5000 && mInfoListener != null) {
                mInfoListener.onProcessorError((int) (imageExceptionCount), "");
            }
        }
        if (image == null) return;

        PooledFrame frame = null;
        try {
            Image.Plane[] planes = image.getPlanes();
            if (planes == null) {
                // Unusable plane layouts still count as processed frames, while the null-buffer
                // check just below returns without counting.
                imageCount++;
                return;
            }
            if (planes.length != 1 || planes[0] == null) {
                imageCount++;
                return;
            }
            ByteBuffer buffer = planes[0].getBuffer();
            if (buffer == null) return;

            // Pops the head of the pool when one is linked; otherwise it allocates a new
            // width-by-height frame.
            frame = PooledFrame.obtain(width, height);
            // Rotation is reset to 0 because a recycled frame may still hold an older value; the
            // image timestamp travels with the frame.
            frame.rotationDegrees(0).timeStamp(image.getTimestamp());

            // convert RGBA to I420
            YuvHelper.RGBAToI420(frame.data(), buffer, planes[0].getRowStride(), width, height);
            // Puts the position back at 0 so that whoever polls the queue reads from the start,
            // wherever the conversion left it.
            frame.data().rewind();
            // offerLast returns false only when a bounded deque is full; the frame is then counted
            // as skipped and is not queued.
            if (!dataQueue.offerLast(frame)) {
                imageSkipCount++;
            }

            imageCount++;
        } catch (RuntimeException e) {
            e.printStackTrace();
            log("processOutput " + " getTimestamp: " + e.getMessage() + ", reader:"
                + reader + ", mReader: " + imageReader);
            imageCount++;
        } finally {
            // Closes the image on every path after it is acquired, including early returns, so the
            // ImageReader can hand out that slot again.
            image.close();
        }
    }

    /**
     * Free list of frames linked through next and guarded by POOL_LOCK; obtain pops the head and
     * decrements poolSize.
     */
    private static class PooledFrame extends I420Frame {
        public PooledFrame next; //next pooled frame
        public PooledFrame(int width, int height) {
            super(width, height);
        }

        public static PooledFrame sPool;
        public static final Object POOL_LOCK = new Object();
        public static int poolSize = 0;

        public static PooledFrame obtain(int width, int height) {
            synchronized (POOL_LOCK) {
                if (sPool == null) return new PooledFrame(width, height);
                final PooledFrame frame = sPool;
                sPool = frame.next;
                frame.next = null;
                poolSize--;
                return frame;
            }
        }
    }

    public final void log(String msg) {
        LMEngineLogger.log("I420Reader2", msg);
    }
}
