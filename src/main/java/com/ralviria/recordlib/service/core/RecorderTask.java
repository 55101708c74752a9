/*
 * Records one section by pushing encoded video and audio frames into two queues ordered by
 * timestamp, each drained by its own runnable on an executor the caller supplies. Both drains
 * write through one shared MediaMuxer, which startRecordVideo creates. The muxer starts only once
 * both track indices are set. In mode 0, init marks the audio track as present, so video alone
 * starts the muxer, and audio goes to a separate file instead, optionally through APPSoundTouch.
 * Draining flags, track indices and the muxer start flag are shared under mLock, and the muxer is
 * released only once neither side is draining. An optional two-party barrier paces video against
 * audio; EOS frames from both sides stop the processor, and failures go through reportBug.
 */
package com.ralviria.recordlib.service.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.MediaSection;
import com.ralviria.recordlib.service.model.base.TimeStamp;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RecorderTask {
    private static final String TAG = RecorderTask.class.getName();

    private static final int DEFAULT_INIT_TIME = -1;

    /**
     * Longest wait at the sync barrier, in milliseconds; a timeout is only logged, and the drain
     * writes its frame anyway.
     */
    private static final int SYNC_TIMEOUT = 500;

    /**
     * Main event code that reportBug passes to AppState.reportEvent; the error enum's ordinal goes
     * with it as the sub code.
     */
    public static final int BUG_MAIN_CODE_300 = 300;

    /**
     * Held while starting, resetting and releasing the muxer, so the draining flags, the track
     * indices and isMuxerStart change together.
     */
    private final Object mLock = new Object();
    /**
     * Pairs each EOS flag update with stopRecorder, so the drain that sees both flags stops the
     * processor.
     */
    private final Object mEosLock = new Object();

    /**
     * 0 sends audio to a separate file and muxes video alone; 1 and 2 mux both tracks into the MP4
     * (see AudioDrainRunnable.run).
     */
    private int mMode;
    /**
     * When 0 together with mode 0, the audio file goes through the speed-changing path.
     */
    private int mFrom = 0;
    /**
     * Set by the first start call, so init acts once per task.
     */
    private volatile boolean isInitialized = false;
    /**
     * True only between a successful start() and releaseMuxer; both drains wait on it before
     * writing.
     */
    private volatile boolean isMuxerStart = false;
    /**
     * Each muxer drain sets its flag while its loop runs; releaseMuxer waits until both are false,
     * and each side syncs only while the other drains.
     */
    private volatile boolean isAudioDraining = false;
    private volatile boolean isVideoDraining = false;
    /**
     * Both must be true before stopRecorder stops the processor.
     */
    private volatile boolean isVideoEosReceived = false;
    private volatile boolean isAudioEosReceived = false;
    /**
     * -1 means no track yet, and startMuxer needs both indices at 0 or above; in mode 0 init sets
     * the audio index to 0.
     */
    private volatile int mVideoTrackIndex = -1;
    private volatile int mAudioTrackIndex = -1;
    /**
     * Created by startRecordVideo and nulled by releaseMuxer; audio muxing in modes 1 and 2 waits
     * until it exists.
     */
    private MediaMuxer mMediaMuxer;

    private VideoDrainRunnable mVideoRunnable;
    private AudioDrainRunnable mAudioRunnable;

    /**
     * Receives error reports and onEncoderSuspended after the muxer is released.
     */
    private ShortVideoRecorder.OnVideoListener mListener;
    /**
     * Stopped by stopRecorder once both EOS frames have arrived.
     */
    private BaseProcessor mRecorder;


    /**
     * Section info: mp4 and audio paths, audio and video start and end pts,
     * audio and video start and end local timestamps, written frame counts
     */
    private MediaSection mMediaSection;
    /**
     * Read once by the AudioDrainRunnable constructor to derive syncInterval; null keeps the
     * default.
     */
    private BaseMediaHelper.EditVideoInfo mEditVideoInfo;

    /**
     *  audio / video sync
     */
    private volatile CyclicBarrier mSyncBarrier = null;
    /**
     * When true, needSync builds the barrier on first use.
     */
    private boolean mNeedSync = false;

    /**
     * index number for Section
     */
    private int indexOfSection = 0;


    /**
     * Collects settings and copies them into a new task on build(); unset fields keep Java
     * defaults of 0, false and null. A media section must be set before either start method, since
     * both write paths into it.
     */
    public static class Builder {
        private int mMode;
        private int mFrom = 0;
        private int indexOfSection = 0;
        private ShortVideoRecorder.OnVideoListener mListener;
        private BaseProcessor mRecorder;
        private MediaSection mMediaSection;
        private boolean mNeedSync;
        private BaseMediaHelper.EditVideoInfo mEditVideoInfo;


        public Builder setEditVideoInfo (BaseMediaHelper.EditVideoInfo info) {
            this.mEditVideoInfo = info;
            return this;
        }

        public Builder setFromParam (int from) {
            this.mFrom = from;
            return this;
        }

        public Builder setIndexOfSection (int index) {
            this.indexOfSection = index;
            return this;
        }

        public Builder setMediaSection (MediaSection section) {
            this.mMediaSection = section;
            return this;
        }

        public Builder setMode(int mode) {
            this.mMode = mode;
            return this;
        }

        public Builder setNeedSync (boolean sync) {
            this.mNeedSync = sync;
            return this;
        }

        public Builder setOnVideoListener(ShortVideoRecorder.OnVideoListener l) {
            this.mListener = l;
            return this;
        }

        public Builder setShortVideoRecorder(BaseProcessor r) {
            this.mRecorder = r;
            return this;
        }


        /**
         * Each call yields a fresh task, but the listener, processor, section and edit info
         * references are shared with it, not copied.
         */
        public RecorderTask build() {
            RecorderTask recorderTask = new RecorderTask();
            recorderTask.mMode = this.mMode;
            recorderTask.mFrom = this.mFrom;
            recorderTask.indexOfSection = this.indexOfSection;
            recorderTask.mListener = this.mListener;
            recorderTask.mRecorder = this.mRecorder;
            recorderTask.mMediaSection = this.mMediaSection;
            recorderTask.mNeedSync = this.mNeedSync;
            recorderTask.mEditVideoInfo = this.mEditVideoInfo;

            return recorderTask;
        }
    }

    /**
     * Prefixed to every reportBug message to tell which source and mode a failure came from.
     */
    private String getLogPrefix () {
        return "From : " + this.mFrom + ", Mode" + this.mMode;
    }


    /**
     * Does nothing before startRecordAudio, since no queue exists yet; queued frames are reordered
     * by timestamp, so callers may add them out of order.
     */
    public void addAudioFrame(Frame frame) {
        if (mAudioRunnable != null) {
            mAudioRunnable.getQueue().offer(frame);
        }
    }

    /**
     * Does nothing before startRecordVideo, or when creating the muxer failed there, because no
     * video drain exists then.
     */
    public void addVideoFrame(Frame frame) {
        if (mVideoRunnable != null) {
            mVideoRunnable.getQueue().offer(frame);
        }
    }

    /**
     * Counts a frame the caller has processed and returns the new total, or 0 before audio starts;
     * the total is logged when the drain ends.
     */
    public long countAudioProcessFrame() {
        if (mAudioRunnable != null) {
            return mAudioRunnable.incrementProcessed();
        }
        return 0;
    }

    public long countVideoProcessFrame() {
        if (mVideoRunnable != null) {
            return mVideoRunnable.incrementProcessed();
        }
        return 0;
    }

    /**
     * Wakes drain threads from a sleep, a barrier wait or a blocking take. The muxer drains catch
     * the interrupt and keep looping. The sped-up audio file path treats it as end of input.
     */
    public void interruptTask() {
        if (this.mVideoRunnable != null) {
            this.mVideoRunnable.interruptThread();
        }
        if (this.mAudioRunnable != null) {
            this.mAudioRunnable.interruptThread();
        }
    }

    /**
     * True when each side either never started or has left run(); a drain handed to an executor
     * but not yet running counts as unfinished.
     */
    public boolean isFinished () {
        return (this.mAudioRunnable == null || this.mAudioRunnable.isFinished(this.mAudioRunnable))
                && (this.mVideoRunnable == null || this.mVideoRunnable.isFinished(this.mVideoRunnable));
    }

    /**
     * Runs from both start methods but acts once; in mode 0 it marks the audio track as present,
     * so startMuxer waits only for the video track.
     */
    private void init() {
        if (!isInitialized) {
            if (this.mMode == 0) {
                this.mAudioTrackIndex = 0;
            }
            isInitialized = true;
        }
    }

    /**
     * Creates the barrier on first use when sync is on and returns the flag either way, so callers
     * touch mSyncBarrier only after a true result.
     */
    private boolean needSync() {
        if (this.mNeedSync && this.mSyncBarrier == null) {
            // Two parties, the video and audio drains; the empty action means arriving only
            // releases both.
            this.mSyncBarrier = new CyclicBarrier(2, new Runnable() {
                @Override
                public void run() {
                    // nothing to do once both sides arrive
                }
            });
        }
        return this.mNeedSync;
    }


    /**
     * Does nothing while either side still drains, so the drain that stops last (or the only one)
     * releases the muxer. Stop is tried only after a successful start, and release is tried even
     * if stop failed, each failure reported on its own. The listener then gets indexOfSection - 1,
     * for example 2 for a task built with index 3.
     */
    private void releaseMuxer() {
        synchronized (this.mLock) {
            if (this.mMediaMuxer != null && !this.isVideoDraining && !this.isAudioDraining) {
                try {
                    if (this.isMuxerStart) {
                        this.mMediaMuxer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportBug(ShortVideoRecorder.RecorderError.MUXER_STOP_ERROR,
                            "media muxer stop error", e);
                }
                try {
                    this.mMediaMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportBug(ShortVideoRecorder.RecorderError.MUXER_RELEASE_ERROR,
                            "media muxer release error", e);
                }
                this.isMuxerStart = false;
                this.mMediaMuxer = null;
                if (mListener != null) {
                    mListener.onEncoderSuspended(this.indexOfSection - 1);
                }
            }
        }
    }

    /**
     * Joins the log prefix, the message, the stack of this call and, when present, the exception
     * message. It then logs the text, sends it to AppState under code 300 with the error ordinal,
     * and passes the short message to the listener.
     */
    private void reportBug (ShortVideoRecorder.RecorderError e, String log, Exception ee) {
        String data = getLogPrefix() + "\n" + log + "\n" + Log.getStackTraceString(new Throwable()) +
                (ee == null ? "" : ("\n" + ee.getMessage()));
        LogHelper.d(TAG, data);
        AppState.reportEvent(RecorderTask.BUG_MAIN_CODE_300, e.ordinal(), data);
        if (this.mListener != null) {
            this.mListener.onEncoderError(e, log);
        }
    }


    /**
     * Called after each track is added; it acts only when neither index is negative and the muxer
     * exists. On failure isMuxerStart stays false, so both drains keep waiting.
     */
    private void startMuxer() {
        synchronized (mLock) {
            if (!isMuxerStart && this.mVideoTrackIndex >= 0
                    && this.mAudioTrackIndex >= 0) {
                if (mMediaMuxer != null) {
                    try {
                        mMediaMuxer.start();
                        this.isMuxerStart = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportBug(ShortVideoRecorder.RecorderError.MUXER_START_ERROR,
                                "media muxer start error", e);
                    }
                }
            }
        }
    }

    /**
     * Called under mEosLock by whichever drain receives an EOS frame; only the second of the two
     * calls stops the processor.
     */
    private void stopRecorder() {
        if (this.isAudioEosReceived && this.isVideoEosReceived) {
            if (this.mRecorder != null) {
                this.mRecorder.stop();
            }
        }
    }


    /**
     * Orders queued frames by ascending timestamp, so each queue hands out its earliest frame
     * first; equal timestamps or a null frame compare as 0.
     */
    private Comparator<Frame> mFrameComparator =
            new Comparator<Frame>() {
                @Override
                public int compare(Frame arg0, Frame arg1) {
                    if (arg0 != null && arg1 != null) {
                        if (arg0.timeStamp() < arg1.timeStamp()) {
                            return -1;
                        } else if (arg0.timeStamp() > arg1.timeStamp()) {
                            return 1;
                        }
                    }
                    return 0;
                }
            };

    /**
     * Stores the audio path in the section before the drain starts; run() reads it in mode 0.
     */
    public void startRecordAudio(String audioPath, Executor executor) {
        this.init();
        this.mMediaSection.setAudioPath(audioPath);
        mAudioRunnable = new AudioDrainRunnable(mMediaSection);
        executor.execute(mAudioRunnable);
    }

    /**
     * Deletes any file at the path, then creates the MPEG-4 muxer. If that fails, the error is
     * reported and no video drain starts, so video frames are dropped, and audio in modes 1 and 2
     * waits for a muxer until stopped.
     */
    public void startRecordVideo(String mp4Path, Executor executor) {
        this.init();
        this.mMediaSection.setMp4Path(mp4Path);
        File file = new File(mp4Path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        try {
            LogHelper.d(TAG, "create muxer, path : " + mp4Path);
            this.mMediaMuxer = new MediaMuxer(mp4Path,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            String log = "----- create muxer fail -----, path : " + mp4Path;
            reportBug(ShortVideoRecorder.RecorderError.MUXER_NEW_ERROR,
                    log, e);
            return;
        }
        mVideoRunnable = new VideoDrainRunnable(mMediaSection);
        executor.execute(mVideoRunnable);
    }

    /**
     * Only clears the running flags, and each drain still empties its queue on its own thread. The
     * sped-up audio file path also needs an end marker or an interrupt.
     */
    public void stop() {
        LogHelper.d(TAG, "stop");
        if (mVideoRunnable != null) {
            mVideoRunnable.stopDrain();
        }
        if (mAudioRunnable != null) {
            mAudioRunnable.stopDrain();
        }
    }

    /**
     * Takes encoded video frames in timestamp order and adds the video track from the head frame's
     * format. Once the muxer starts, it writes samples until EOS or stop, then resets shared
     * state, releases the muxer and records section stats.
     */
    public class VideoDrainRunnable implements Runnable {

        /**
         * 10 is only the initial capacity; PriorityBlockingQueue grows as needed.
         */
        public PriorityBlockingQueue<Frame> queue;
        public AtomicBoolean running = new AtomicBoolean(true);
        /**
         * Timestamp of the first written frame; every pts is measured from it.
         */
        public AtomicLong firstTimeStamp = new AtomicLong(-1L);
        public AtomicLong processedCount = new AtomicLong(0);
        public AtomicLong writtenCount = new AtomicLong(0);
        /**
         * Starts false: a drain is made only to be handed to an executor, and it is not finished
         * until its run() ends, even before run() begins.
         */
        public volatile boolean finished = false;
        /**
         * Set by a successful write and cleared by resetState; false at reset means the track got
         * no real sample.
         */
        public boolean hasFrameWritten = false;
        /**
         * Set when only the placeholder sample was written; finishVideo then deletes the MP4 and
         * clears its path.
         */
        public boolean dummyWritten = false;
        public MediaSection section;
        /**
         * Captured in run() so interruptThread can reach the drain thread; null before run().
         */
        public Thread thread;

        public VideoDrainRunnable(MediaSection section) {
            this.section = section;
            queue = new PriorityBlockingQueue<>(10, mFrameComparator);
        }

        public void interruptThread() {
            if (this.thread != null) {
                this.thread.interrupt();
            }
        }

        /**
         * Reads the flag of the runnable passed in, which need not be this one.
         */
        public boolean isFinished (VideoDrainRunnable runnable) {
            return runnable.finished;
        }

        /**
         * The loop still writes any frames already queued before it ends.
         */
        public void stopDrain() {
            LogHelper.d(RecorderTask.TAG, "VideoDrainRunnable stop");
            running.set(false);
        }

        public long incrementProcessed() {
            return processedCount.incrementAndGet();
        }

        @Override
        public void run() {
            this.thread = Thread.currentThread();
            this.finished = false;
            // finished turns true only after the muxer is released and section stats are stored,
            // so isFinished implies both.
            this.drainVideo();
            this.finishVideo();
            this.finished = true;
        }

        /**
         * A placeholder-only MP4 is deleted and the section's path set to empty, so later readers
         * see no file. The end time and written count are stored either way.
         */
        public final void finishVideo() {
            if (this.section != null) {
                if (dummyWritten) {
                    String path = section.getMp4Path();
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            File file = new File(path);
                            file.delete();
                            section.setMp4Path("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                section.getEndTs().getAndSet(TimeStamp.timeStamp());
                section.getVideoWrittenNum().getAndSet(writtenCount.get());
                LogHelper.d(TAG, "video start pts : " + section.getVideoStartPts().get()
                        + "ns, video end pts : " + section.getVideoEndPts().get()
                        + "ns\n" + "video start local ts : " + section.getVideoStartTs().get()
                        + "ns, video end local ts : " + section.getVideoEndTs().get()
                        + "ns\n" + "video processed frame : " + processedCount.get() + ", video write frame num : " + writtenCount);
            }
        }

        public final void drainVideo() {
            synchronized (mLock) {
                isVideoDraining = true;
            }
            // Keeps going until stopped with an empty queue; an empty queue sleeps 50 ms between
            // checks.
            while (running.get() || queue.size() > 0) {
                if (queue.size() <= 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The head frame's format defines the track; a null peek just restarts the loop.
                if (mVideoTrackIndex < 0) {
                    EncodedFrame frame = (EncodedFrame)queue.peek();
                    if (frame == null) {
                        continue;
                    }
                    addVideoTrack(frame);
                }
                // Until the audio track is added too, frames stay queued and the loop retries after
                // a short sleep. Once stopped with audio no longer draining, the loop ends.
                if (!isMuxerStart) {
                    // Stopped while audio is no longer draining means the muxer cannot start, so
                    // queued frames are left for resetState to clear.
                    if (!running.get() && !isAudioDraining) {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                EncodedFrame frame = (EncodedFrame)queue.remove();
                if (frame == null) {
                    continue;
                }
                // Codec config frames are dropped, never written as samples.
                if (frame.isCSD()) {        // skip codec config data
                    continue;
                }
                // Later frames in the queue are not written; resetState clears them.
                if (frame.isEOS()) {
                    synchronized (mEosLock) {
                        isVideoEosReceived = true;
                        stopRecorder();
                    }
                    break;
                }
                // Before every frame, while audio drains, video waits up to 500 ms at the barrier,
                // and audio arrives only every syncInterval frames, so video is paced to audio.
                // After a timeout the barrier stays broken, so video's waits return at once until
                // the audio side resets it.
                if (needSync() && isAudioDraining) {
                    try {
                        mSyncBarrier.await(SYNC_TIMEOUT, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (BrokenBarrierException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
                writeVideoFrame(frame);
            }
            // resetState must come first: it clears isVideoDraining, which releaseMuxer checks.
            resetState();
            releaseMuxer();
        }

        /**
         * Clears leftovers, then under mLock writes a placeholder if needed and frees the track
         * index and draining flag. Resetting the barrier wakes an audio drain waiting on it with
         * BrokenBarrierException.
         */
        public final void resetState() {
            queue.clear();
            synchronized (mLock) {
                writeSilentSample();
                mVideoTrackIndex = -1;
                hasFrameWritten = false;
                isVideoDraining = false;
                if (needSync()) {
                    mSyncBarrier.reset();
                }
            }
        }

        /**
         * Writes 256 zero bytes at pts 0, flagged as a key frame, only when the muxer started and
         * this track got no real frame, so the track is not empty when the muxer stops.
         */
        public final void writeSilentSample() {
            if (isMuxerStart && mVideoTrackIndex >= 0 && !hasFrameWritten) {
                LogHelper.d(TAG, "no video data");
                byte[] data = new byte[256];
                ByteBuffer buffer = ByteBuffer.wrap(data, 0, 256);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                info.set(0, 256, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                try {
                    mMediaMuxer.writeSampleData(mVideoTrackIndex, buffer, info);
                    dummyWritten = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    reportBug(ShortVideoRecorder.RecorderError.MUXER_WRITE_ERROR,
                            "no video data writeSampleData", e);
                }
            }
        }

        public final void writeVideoFrame(EncodedFrame frame) {
            // The first frame written fixes the time origin.
            firstTimeStamp.compareAndSet(-1L, frame.timeStamp());
            // writeSampleData
            ByteBuffer buffer = ByteBuffer.wrap(frame.data());
            buffer.position(0);
            buffer.limit(frame.dataSize());
            /**
             *  Calculate timestamp of the video
             */
            long videoPts = SoundUtil.toSpeedVideo((frame.timeStamp() - firstTimeStamp.get()) / 1000L,
                    section.getRecConfig().getRecRate().speed);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.set(0, frame.dataSize(), videoPts, frame.dataFlag());
            // Start pts and start local time are set once, by compare-and-set from -1; the end
            // values follow each frame.
            section.getVideoEndPts().set(videoPts * 1000L);
            section.getVideoStartPts().compareAndSet(-1L, videoPts * 1000L);
            section.getVideoEndTs().set(TimeStamp.timeStamp());
            section.getVideoStartTs().compareAndSet(-1L, TimeStamp.timeStamp());
            // A failed write is reported and the frame dropped; the loop goes on with the next
            // one.
            try {
                mMediaMuxer.writeSampleData(mVideoTrackIndex, buffer, info);
                hasFrameWritten = true;
                writtenCount.incrementAndGet();
            } catch (Exception e) {
                e.printStackTrace();
                String log = "video ts : " + videoPts + ", size : " + frame.dataSize() + ", flag : " + frame.dataFlag();
                reportBug(ShortVideoRecorder.RecorderError.MUXER_WRITE_ERROR,
                        log, e);
            }
        }

        /**
         * On failure the head frame is polled off and the index stays negative, so the next pass
         * tries the next frame's format. A track that is added starts the muxer if the audio index
         * is also set.
         */
        public final void addVideoTrack(EncodedFrame frame) {
            MediaFormat format = frame.format();
            try {
                mVideoTrackIndex = mMediaMuxer.addTrack(format);
            } catch (Exception e) {
                e.printStackTrace();
                queue.poll();
                reportBug(ShortVideoRecorder.RecorderError.MUXER_ADD_TRACK_ERROR,
                        "video add track", e);
            }
            if (!isMuxerStart && mVideoTrackIndex >= 0) {
                startMuxer();
            }
        }

        public PriorityBlockingQueue<Frame> getQueue() {
            return queue;
        }
    }


    /**
     *
     *
     *
     *
     * Audio channel
     *
     *
     *
     *
     */



    public class AudioDrainRunnable implements Runnable {

        /**
         * Frames arrive from addAudioFrame and come out earliest timestamp first.
         */
        public PriorityBlockingQueue<Frame> queue;
        public AtomicBoolean running = new AtomicBoolean(true);
        public AtomicLong firstTimeStamp = new AtomicLong(-1L);
        public AtomicLong processedCount = new AtomicLong(0);
        public AtomicLong writtenCount = new AtomicLong(0);
        public volatile boolean finished = false;
        public boolean hasWritten = false;
        /**
         * Largest relative pts written so far, in microseconds; frames below it are dropped.
         */
        public long lastTimeStamp;
        /**
         * Open only in mode 0, from run() until closeFile().
         */
        public FileOutputStream outputStream;
        public MediaSection section;
        public Thread thread;
        /**
         * Fetched on first use on the speed path; closeFile drops the reference.
         */
        public APPSoundTouch soundTouch;
        /**
         *   audio and video are synced every syncInterval audio frames;
         *   the interval is derived from the edited video's duration and frame count
         */
        public int syncCounter;
        /**
         * Stays 3 when there is no edit info or either value is not positive.
         */
        public int syncInterval = 3;

        public AudioDrainRunnable(MediaSection section) {
            this.section = section;
            queue = new PriorityBlockingQueue<>(10, RecorderTask.this.mFrameComparator);
            if (RecorderTask.this.mEditVideoInfo != null) {
                // For example, durationMs 10000 gives 430.0; with 100 written video frames the
                // interval is round(4.3) = 4, and with 300 it is round(1.43) = 1.
                float duration = RecorderTask.this.mEditVideoInfo.durationMs * 43L / 1000.0f;
                long videoFrameNum = RecorderTask.this.mEditVideoInfo.writtenVideoNum;
                if (duration > 0.0f && videoFrameNum > 0) {
                    syncInterval = Math.round(duration / (float)videoFrameNum);
                }
            }
            // The counter starts full, so the first barrier wait comes after syncInterval frames.
            syncCounter = syncInterval;
        }

        public void interruptThread() {
            if (this.thread != null) {
                this.thread.interrupt();
            }
        }

        public boolean isFinished (AudioDrainRunnable runnable) {
            return runnable.finished;
        }

        public void stopDrain() {
            LogHelper.d(RecorderTask.TAG, "AudioDrainRunnable stop");
            running.set(false);
        }

        public long incrementProcessed() {
            return processedCount.incrementAndGet();
        }

        @Override
        public void run() {
            this.thread = Thread.currentThread();
            finished = false;
            // Modes 1 and 2 mux into the shared MP4; mode 0 writes a separate audio file; any
            // other mode drains nothing and only reports stats.
            switch (RecorderTask.this.mMode) {
                case 1:
                case 2:
                    drainAudio();
                    break;
                case 0:
                    // Any old file is deleted and a new one opened for appending. If opening
                    // fails, the stream stays null and writeAudioFile returns at once, leaving the
                    // queue undrained.
                    try {
                        File file = new File(section.getAudioPath());
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        outputStream = new FileOutputStream(file, true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        LogHelper.d(TAG, "----- create audio file fail -----" + e.getMessage());
                    }
                    writeAudioFile();
                    break;
            }

            /***
             *  record the stats
             */
            reportStats();

            finished = true;
        }

        public final void writeAudioFile () {
            if (outputStream == null) {
                return;
            }
            // Speed processing applies only when from is 0, since mode is already 0 here;
            // closeFile runs after either path.
            drainAudioToFile(RecorderTask.this.mMode == 0 && RecorderTask.this.mFrom == 0);
            closeFile();
        }

        public PriorityBlockingQueue<Frame> getQueue() {
            return queue;
        }

        /**
         * Uses the task's section, which startRecordAudio also passed to this runnable's
         * constructor.
         */
        public final void reportStats() {
            if (mMediaSection != null) {
                mMediaSection.getEndTs().getAndSet(TimeStamp.timeStamp());
                mMediaSection.getAudioWrittenNum().getAndSet(writtenCount.get());
                LogHelper.d(TAG, "audio start pts : " + mMediaSection.getAudioStartPts().get()
                        + "ns, audio end pts : " + mMediaSection.getAudioEndPts().get()
                        + "ns\n" + "audio start local ts : " + mMediaSection.getAudioStartTs().get()
                        + "ns, audio end local ts : " + mMediaSection.getAudioEndTs().get()
                        + "ns\n" + "audio processed frame : " + processedCount.get() + ", audio write frame num : " + writtenCount + "\n");
            }
        }

        public final void drainAudioToFile(boolean enableSpeed) {
            if (enableSpeed) {
                if (soundTouch == null) {
                    soundTouch = APPSoundTouch.getInstance();
                }
                // Without a SoundTouch instance nothing is drained; closeFile still runs after the
                // return.
                if (soundTouch == null) {
                    return;
                }
                soundTouch.setEnabled(true);
                long inSize = 0;
                long outSize = -1;
                boolean isInFinish = false;
                // Ends only after the end marker or an interrupt sets isInFinish and the flush is
                // written; take() blocks on an empty queue, so stop() alone does not end this
                // loop.
                while (running.get() || queue.size() > 0 || !isInFinish) {
                    Frame frame = null;
                    if (!isInFinish) {
                        try {
                            frame = queue.take();
                            // a frame with timestamp -1 marks the end of input
                            if (frame != null) {
                                // The queue orders by timestamp, so a -1 marker sorts ahead of
                                // every waiting frame and is taken next. While frames still wait,
                                // the marker is put back and the next frame is processed instead.
                                if (frame.timeStamp() == -1) {
                                    Frame next = queue.poll();
                                    if (next != null) {
                                        queue.offer(frame);
                                        frame = next;
                                    } else {
                                        isInFinish = true;
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt counts as end of input, so the remaining SoundTouch
                            // output is still flushed.
                            isInFinish = true;
                        }
                    }
                    try {
                        // Speed is read again before every block, so a change in the section's
                        // config applies from the next block.
                        soundTouch.setSpeed(section.getRecConfig().getRecRate().speed);
                        byte[] out = null;
                        if (isInFinish) {
                            // Passing null with the final flag drains whatever SoundTouch still
                            // holds.
                            out = soundTouch.process(null, 0, true);
                        } else {
                            inSize += frame.dataSize();
                            out = soundTouch.process(frame.data(), frame.dataSize(), false);
                        }
                        // Any output is written, including the final flushed block. Pts are taken
                        // only from a data frame, never from the end marker.
                        if (out != null && out.length > 0) {
                            if (!isInFinish) {
                                section.getAudioEndPts().set(frame.timeStamp());
                                section.getAudioStartPts().compareAndSet(-1L, frame.timeStamp());
                            }
                            section.getAudioEndTs().set(TimeStamp.timeStamp());
                            section.getAudioStartTs().compareAndSet(-1L, TimeStamp.timeStamp());
                            outputStream.write(out);
                            writtenCount.incrementAndGet();
                            outSize += out.length;
                        }
                        // After the flush is written the method returns; there is nothing more to
                        // read.
                        if (isInFinish) {
                            return;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        reportBug(ShortVideoRecorder.RecorderError.AUDIO_WRITE_ERROR,
                                "drainAudioToFile", e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        reportBug(ShortVideoRecorder.RecorderError.AUDIO_WRITE_ERROR,
                                "drainAudioToFile", e);
                    }
                }
                return;
            }
            // Without speed, each frame's whole data array is appended as is, in timestamp order,
            // until stopped with an empty queue; an empty queue sleeps 10 ms.
            while (running.get() || queue.size() > 0) {
                if (queue.size() > 0) {
                    Frame frame = queue.remove();
                    try {
                        outputStream.write(frame.data());
                        writtenCount.incrementAndGet();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        reportBug(ShortVideoRecorder.RecorderError.AUDIO_WRITE_ERROR,
                                "drainAudioToFile", e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        reportBug(ShortVideoRecorder.RecorderError.AUDIO_WRITE_ERROR,
                                "drainAudioToFile", e);
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // interrupted while waiting, check the queue again
                    }
                }
            }

        }

        /**
         * Clears leftover frames, then flushes and closes; writeAudioFile calls it only with an
         * open stream.
         */
        public final void closeFile() {
            queue.clear();
            try {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
                soundTouch = null;
            } catch (IOException e) {
                e.printStackTrace();
                reportBug(ShortVideoRecorder.RecorderError.AUDIO_WRITE_ERROR,
                        "drainAudioToFile", e);
            }
        }

        /**
         * Mirrors drainVideo for modes 1 and 2. It adds the audio track once the muxer exists and
         * waits for the muxer to start. It writes samples, pacing against video, until EOS or
         * until stopped with an empty queue, and the last side to finish releases the muxer.
         */
        public final void drainAudio() {
            synchronized (RecorderTask.this.mLock) {
                isAudioDraining = true;
            }
            while (running.get() || queue.size() > 0) {
                // The muxer is created by startRecordVideo, so audio waits for it as well as for
                // frames before adding its track. Once stopped with no muxer, it gives up.
                if (queue.size() <= 0 || mMediaMuxer == null) {
                    if (mMediaMuxer == null && !running.get()) {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // interrupted while waiting, check the queue again
                    }
                    continue;
                }
                // The head frame's format defines the audio track; a null peek just restarts the
                // loop.
                if (mAudioTrackIndex < 0) {
                    EncodedFrame frame = (EncodedFrame)queue.peek();
                    if (frame == null) {
                        continue;
                    }
                    addAudioTrack(frame);
                }
                // Until the video track is added too, this retries at once, without sleeping.
                if (!isMuxerStart) {        // wait a moment and check
                    continue;
                }
                EncodedFrame frame = (EncodedFrame)queue.remove();
                if (frame == null) {
                    continue;
                }
                if (frame.isCSD()) {
                    continue;
                }
                if (frame.isEOS()) {
                    synchronized (mEosLock) {
                        isAudioEosReceived = true;
                        stopRecorder();
                    }
                    break;
                }
                // Counting runs only while video drains. With interval 3 the counter goes 3, 2, 1,
                // 0, so the 4th frame waits, then after the refill the 7th, the 10th and so on.
                // The finally block refills the counter and resets the barrier whether the wait
                // succeeded, timed out or broke.
                if (needSync() && isVideoDraining) {
                    if (syncCounter == 0) {
                        try {
                            mSyncBarrier.await(SYNC_TIMEOUT, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        } finally {
                            syncCounter = syncInterval;
                            mSyncBarrier.reset();
                        }
                    }
                    syncCounter--;
                }
                writeAudioFrame(frame);
            }
            // resetState must come first: it clears isAudioDraining, which releaseMuxer checks.
            resetState();
            releaseMuxer();
        }

        /**
         * Same steps as the video reset. No flag records an audio placeholder, so the MP4 is kept.
         */
        public final void resetState() {
            queue.clear();
            synchronized (mLock) {
                writeSilentSample();
                mAudioTrackIndex = -1;
                hasWritten = false;
                isAudioDraining = false;
                if (needSync()) {
                    mSyncBarrier.reset();
                }
            }
        }

        /**
         * Writes 256 zero bytes at pts 0 only when the muxer started and no real audio sample was
         * written, so the audio track is not empty when the muxer stops.
         */
        public final void writeSilentSample() {
            if (isMuxerStart && mAudioTrackIndex >= 0 && !hasWritten) {
                LogHelper.d(TAG, "no audio data");
                byte[] data = new byte[256];
                ByteBuffer buffer = ByteBuffer.wrap(data, 0, 256);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                info.set(0, 256, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                try {
                    mMediaMuxer.writeSampleData(mAudioTrackIndex, buffer, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportBug(ShortVideoRecorder.RecorderError.MUXER_WRITE_ERROR,
                            "no audio data writeSampleData", e);
                }
            }
        }

        public final void writeAudioFrame(EncodedFrame frame) {
            firstTimeStamp.compareAndSet(-1L, frame.timeStamp());
            // writeSampleData
            ByteBuffer buffer = ByteBuffer.wrap(frame.data());
            buffer.position(0);
            buffer.limit(frame.dataSize());
            // cal audio pts
            long audioPts = (frame.timeStamp() - firstTimeStamp.get()) / 1000L;
            lastTimeStamp = Math.max(audioPts, lastTimeStamp);
            // drop frames whose pts goes backwards
            if (audioPts < lastTimeStamp) {
                return;
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.set(0, frame.dataSize(), audioPts, frame.dataFlag());
            // Unlike video, the section's audio pts hold the raw frame timestamps, not the
            // relative pts.
            section.getAudioEndPts().set(frame.timeStamp());
            section.getAudioStartPts().compareAndSet(-1L, frame.timeStamp());
            section.getAudioEndTs().set(TimeStamp.timeStamp());
            section.getAudioStartTs().compareAndSet(-1L, TimeStamp.timeStamp());
            // A failed write is reported with the current sync counter and the frame dropped; the
            // loop goes on.
            try {
                mMediaMuxer.writeSampleData(mAudioTrackIndex, buffer, info);
                hasWritten = true;
                writtenCount.incrementAndGet();
            } catch (Exception e) {
                e.printStackTrace();
                String log = "audio ts : " + audioPts + ", size : " + frame.dataSize() + ", flag : " + frame.dataFlag()
                        + ", count : " + syncCounter + ", hashcode : " + info.hashCode();
                reportBug(ShortVideoRecorder.RecorderError.MUXER_WRITE_ERROR,
                        log, e);
            }
        }

        /**
         * On failure the head frame is polled off and the index stays negative, so the next pass
         * retries with the next frame. A track that is added starts the muxer if the video index
         * is also set.
         */
        public final void addAudioTrack(EncodedFrame frame) {
            MediaFormat format = frame.format();
            try {
                mAudioTrackIndex = mMediaMuxer.addTrack(format);
            } catch (Exception e) {
                e.printStackTrace();
                queue.poll();
                reportBug(ShortVideoRecorder.RecorderError.MUXER_ADD_TRACK_ERROR,
                        "audio add track", e);
            }
            if (!isMuxerStart && mAudioTrackIndex >= 0) {
                startMuxer();
            }
        }
    }
}
