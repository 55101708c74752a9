/*
 * Takes frames from an ImageReader whose images have a single plane and copies the newest one into
 * a shared direct buffer guarded by a read-write lock. onImageAvailable forwards only while
 * mReaderOK is set and only for the reader held in mReader. processOutput then acquires the latest
 * image, drops frames that are not newer, copies the plane under the write lock and sets
 * mRGBAUpdated. The counters feed a periodic log line.
 */
package com.lanvitor.rtc.internal.base;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import com.lanvitor.rtc.internal.utils.LMEngineLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class I420Reader extends BaseProcessor implements SurfaceProcessor, ImageReader.OnImageAvailableListener {

    public ReentrantReadWriteLock mRGBALock;           // 数据竞争锁, 操作mRGBABuffer之前需要lock
    public ByteBuffer mRGBABuffer;                     // RGBA
    public long mRGBATimestamp;
    public int mRGBARowStride;                         // 配合mRGBABuffer使用
    public ImageReader mReader;
    public AtomicBoolean mReaderOK;                     // processor可用性标记
    public AtomicBoolean mRGBAUpdated;                  // 数据新鲜度标记, 复制新帧后设置为true
    public boolean skipRGBACopy;                    // true时不复制图像数据到mRGBABuffer

    public long imageCallbackCount = 0;                     //processOutput被调用的次数
    public long imageCount = 0;                     //从ImageReader队列中获取到帧的次数
    public long imageReaderNonNullCount = 0;        //ImageReader 非空次数
    public long imageNullCount = 0;                 //acquireLatestImage 返回null的次数
    public long imageSkipCount = 0;                 //上次传送的数据还没有结束, 跳过本次传送的次数
    public long imageExceptionCount = 0;

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (mReaderOK.get() && mReader == reader) {
            processOutput(reader);
        } else if (mReader != reader) {
            log("onImageAvailable " + " mReader != reader ,mReader: " + mReader + ", reader: " + reader);
        }
    }

    public final void processOutput(ImageReader reader) {
        // Logs on the first call and then every 5000 calls, because the check runs before the
        // increment.
        if (imageCallbackCount % 5000 == 0) {
            log("processOutput " + " I420Reader imageCallback from " + reader + ", imageCallbackCount=" + imageCallbackCount + ", imageCount=" + imageCount + ", imageSkipCount=" + imageSkipCount
                + ", imageReaderNonNullCount=" + imageReaderNonNullCount + ", imageNullCount=" + imageNullCount + ", imageExceptionCount=" + imageExceptionCount + ", mReaderOK=" + mReaderOK + ", mReader=" + mReader);
        }

        imageCallbackCount++;

        // Calls made while the reader is marked unusable still count toward imageCallbackCount but
        // not toward imageReaderNonNullCount.
        if (reader == null || !mReaderOK.get()) {
            return;
        }

        imageReaderNonNullCount++;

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

            // Once more than 5000 acquire failures have built up, each further failure sends the
            // running count to the listener as the error code.
            if (imageExceptionCount > 5000 && mInfoListener != null) {
                mInfoListener.onProcessorError((int) (imageExceptionCount), "");
            }

            if (image != null) {
                image.close();
                image = null;
            }
        }
        if (image == null) {
            return;
        }

        try {
            long ts = image.getTimestamp();
            // Skips any frame that is not newer than the last one copied, so a repeated timestamp
            // never overwrites the buffer; the finally block still closes the image.
            if (ts <= mRGBATimestamp) {
                return;
            }

            Image.Plane[] planes = image.getPlanes();
            if (planes == null) {
                return;
            }

            // Only single-plane images are copied; a three-plane YUV image returns without being
            // read.
            if (planes.length != 1 || planes[0] == null) {
                return;
            }

            ByteBuffer buffer = planes[0].getBuffer();
            if (buffer == null) {
                return;
            }

            int size = buffer.limit();

            // Uses tryLock so the image callback never waits on a consumer holding the read lock;
            // a busy lock drops the frame and counts it as skipped.
            if (!mRGBALock.writeLock().tryLock()) {
                imageSkipCount++;
                return;
            }

            if (skipRGBACopy) {
                mRGBALock.writeLock().unlock();
                return;
            }

            try {
                // The buffer only grows. For example, a 1280x720 RGBA frame of 3686400 bytes that
                // follows a 1920x1080 one reuses the larger buffer.
                if (mRGBABuffer == null || mRGBABuffer.capacity() < size) { // 容量不足时才重新申请内存
                    mRGBABuffer = ByteBuffer.allocateDirect(size);
                }

                mRGBABuffer.clear();  //must set pos = 0
                buffer.rewind();
                // clear puts the position at 0 for the put, and rewind afterwards puts it back at
                // 0 for readers. The limit stays at capacity, so on a reused larger buffer the
                // bytes past the new frame are left over from earlier frames.
                mRGBABuffer.put(buffer).rewind();  //must rewind the buffer

                mRGBATimestamp = (ts);
                mRGBARowStride = (planes[0].getRowStride());

                mRGBAUpdated.set(true);
            } catch (Exception e) {
                e.printStackTrace();
                log("processOutput " + " mRGBABuffer put data error!" + " exception: " + e.getMessage());
            }

            // The unlock sits outside the inner try, so a failed copy still releases the write
            // lock.
            mRGBALock.writeLock().unlock();

        } catch (RuntimeException e) {
            e.printStackTrace();

            log("processOutput " + " getTimestamp: " + e.getMessage() + ", reader:" +
                reader + ", mReader: " + mReader);
        } finally {
            if (image != null) {
                image.close();
            }
            // 每个取到的帧都计数
            imageCount++;
        }
    }

    public final void log(String msg) {
        LMEngineLogger.log("I420Reader", msg);
    }
}
