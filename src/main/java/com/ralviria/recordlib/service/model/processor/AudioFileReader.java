/*
 * Reads a local audio file as a processor. onStart starts a MediaExtractorProcessor on the URI;
 * when it reports the track format, the delegate builds a decoder (a PCMResamplerProcessor for
 * audio/raw, a MediaCodecAudioDecoder otherwise) and wires extractor → decoder → this reader. Each
 * decoded frame reaching processFrame is shifted by the base timestamp and forwarded to this
 * reader's listeners. Seeking is a three-state handshake shared through mSeekingState and
 * mSeekingLock: a seek call sets SEEKING and asks the extractor, onSeekReady moves to WAITING_DATA
 * (or back to IDLE on failure), and the first frame after that returns to IDLE and wakes waiters.
 * Frames are dropped while a seek is pending.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.Process;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.MediaFormatHelper;

import app.common.thread.AppExecutors;
import app.context.AppState;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建一个文件阅读器，用于直接读取本地其他音频文件
 * <p>
 * <p>
 * 主要有以下几个步骤:
 * <li>使用MediaExtractorProcessor对音频文件进行解析
 * <li>使用MediaCodecAudioDecoder对数据进行解码（audio/raw 使用PCMResamplerProcessor）
 * <p>
 * <p>
 * 支持多种seek使用
 */
public class AudioFileReader extends BaseProcessor {

    //当前并没有seek
    private static final int SEEKING_IDLE = 0;
    //已经seek，等待extractor将操作执行
    private static final int SEEKING_SEEKING = 1;
    //extractor已经完成seek，等待数据产生
    private static final int SEEKING_WAITING_DATA = 2;
    /**
     * Optional callback; processFrame calls it with the end-of-stream frame just before forwarding
     * it, and only when no seek is pending.
     */
    private endCall endCall;

    private Uri mAudioUri;
    private MediaExtractorProcessor mExtractor;
    private Processor mDecoder;

    /**
     * Seek progress shared by the seek caller, the extractor delegate and processFrame: SEEKING
     * until onSeekReady matches the target, then WAITING_DATA until the first decoded frame, then
     * IDLE. Each transition that wakes waiters is made under mSeekingLock.
     */
    private AtomicInteger mSeekingState = new AtomicInteger(SEEKING_IDLE);
    /**
     * Latest requested position in microseconds from the file start; onSeekReady ignores results
     * whose target differs, so an older seek replaced by a newer one cannot end the wait.
     */
    private long mSeekingTargetUs = -1;
    /**
     * Position the extractor actually reached, in microseconds; -1 while a seek is in flight, and
     * a negative value from the extractor marks a failed seek.
     */
    private long mSeekedUs = -1;

    //循环读取文件
    private boolean mCycle = false;

    /**
     * Handed to the extractor through the delegate's getEndTimestampUs; Long.MAX_VALUE when never
     * set.
     */
    private long mEndTimestamp = Long.MAX_VALUE; //比如普通播放型设置为文件总时长
    /**
     * Added to every outgoing frame timestamp, and subtracted again when a seek position is
     * converted back to file time.
     */
    private long mBaseTimestampNanos; //用户指定的帧时间起点 比如 指定为 30s
    private final Object mSeekingLock = new Object();

    public long baseTimestampNanos() {
        return mBaseTimestampNanos;
    }

    /**
     * 循环读取 到endTimestamp
     *
     * @param yes 是否
     */
    public void cycle(boolean yes) {
        mCycle = yes;
    }

    /**
     * 循环读取 到endTimestamp
     *
     * @param remote_ts 指定最大帧时间 比如 指定为 30s
     */
    public void endTimestamp(long remote_ts) {
        mEndTimestamp = remote_ts;
    }


    public AudioFileReader(Uri uri) {
        this(uri, 0L);
    }

    /**
     * 从文件读取音频，第一帧时间为remote_ts 以后递增
     */
    public AudioFileReader(Uri uri, long remote_ts) {
        super(5);

        mAudioUri = uri;
        mBaseTimestampNanos = remote_ts;
    }

    @Override
    public void onStart() {
        // Reset here so that a restart after a stop in mid-seek does not begin in a pending state
        // that would drop every frame.
        mSeekingState.set(SEEKING_IDLE);
        mSeekingTargetUs = -1;

        // A new extractor is made for each start; the decoder comes later from its onPrepared
        // callback, once the track format is known.
        mExtractor = new MediaExtractorProcessor(mExtractorDelegate);
        mExtractor.setDataSource(AppState.getAppContext(), mAudioUri, null);
        mExtractor.start();

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Wakes every thread blocked in seek so that it re-checks its loop condition; otherwise it
        // would keep waiting for a decoded frame to end the seek.
        synchronized (mSeekingLock) {
            String msg = this + " killed. notify all seek locks";
            mSeekingLock.notifyAll();
        }

        // The decoder is stopped before the extractor that feeds it. Both are nulled, so seek
        // returns early and the next onStart builds fresh ones.
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder = null;
        }

        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor = null;
        }
    }

    @Override
    public void processFrame(Frame f) {
        if (f == null) {
            return;
        }
        // First frame after the extractor reached a seek point. A MediaCodec decoder is flushed,
        // the state returns to IDLE and blocked seek callers are woken. This same frame then
        // passes the IDLE check below and is forwarded.
        if (mSeekingState.get() == SEEKING_WAITING_DATA) {
            if (mDecoder instanceof MediaCodecAudioDecoder) {
                final MediaCodecAudioDecoder mediaCodecAudioDecoder = (MediaCodecAudioDecoder) mDecoder;
                mediaCodecAudioDecoder.flush();
            }
            synchronized (mSeekingLock) {
                mSeekingState.set(SEEKING_IDLE);
                mSeekingLock.notifyAll();
            }

            String msg = this + " seek: idle. got data=" + f.timeStamp() + "  mSeekedUs: " + mSeekedUs;
        }


        // Shifts file time into the caller's time base by changing the frame in place; e.g. base
        // 30,000,000 and frame time 5,000 give 30,005,000.
        long l = f.timeStamp() + mBaseTimestampNanos;
        f.timeStamp(l);
        String msg = "accept frame=" + l + "   frame.codecflags(:" + f.codecflags();


        // Anything arriving while a seek is still pending is pre-seek output and is dropped rather
        // than forwarded.
        if (mSeekingState.get() == SEEKING_IDLE) {
            if (f.equals(Frame.EOS) && endCall != null) {
                endCall.endReader(f);
            }
            super.processFrame(f);
        } else {
            String msg1 = this + " seek: drop frame=" + f.timeStamp();
        }
    }

    /**
     * seek到端点的调用后，seek操作并未完成。还需要等待decoder输出解码完毕的frame
     * 阻塞直到拿到frame或整个异步操作终止
     *
     * @param remote_ts
     * @param waiting_output 是否等待seek的frame输出
     */
    public void seek(long remote_ts, boolean waiting_output) {
        if (!isWorking() || mExtractor == null) {
            return;
        }
        // Converts from the caller's time base to file-relative microseconds, then clamps to
        // 0..duration. E.g. base 1,000,000, remote_ts 3,000,000 and duration 1,500 give us = 2,000
        // and target = 1,500; a remote_ts below the base gives 0.
        long us = (remote_ts - mBaseTimestampNanos) / 1000;
        long duration = mExtractor.getDurationUs();
        if (duration < 0) {
            String msg1 = this + " WTF!!! duration=" + duration;
        }
        long target = Math.min(Math.max(us, 0L), duration);
        // The lock is held across the extractor call and the wait; wait() releases it, so
        // onSeekReady and processFrame can take it to advance the state and notify.
        synchronized (mSeekingLock) {
            mSeekingState.set(SEEKING_SEEKING);
            mSeekingTargetUs = target;
            mSeekedUs = -1;

            mExtractor.seek(target);

            if (waiting_output) {
                // Loops until the state is IDLE or the reader stops working; an
                // InterruptedException is ignored and the loop waits again.
                while (mSeekingState.get() != SEEKING_IDLE && isWorking()) {
                    String msg1 = this + " seek: start wait. target=" + mSeekingTargetUs;
                    try {
                        mSeekingLock.wait();
                    } catch (InterruptedException e) {
                    }
                }

                String msg1 = this + " seek: waiting wokeup!";
            }
        }
    }

    /**
     * seek到端点的调用后，seek操作并未完成。还需要等待decoder输出解码完毕的frame
     * 阻塞直到拿到frame或整个异步操作终止
     *
     * @param remote_ts
     */
    public void seek(long remote_ts) {
        seek(remote_ts, true);
    }

    /**
     * 异步seek，seek完成（或读取终止）后在另一线程调用run
     *
     * @param remote_ts
     * @param run
     */
    public synchronized void seek(long remote_ts, Runnable run) {
        // When not running, run is executed at once on the caller's thread, so the callback still
        // fires.
        if (!isWorking() || mExtractor == null) {
            if (run != null) {
                run.run();
            }
            return;
        }

        long us = (remote_ts - mBaseTimestampNanos) / 1000;
        long duration = mExtractor.getDurationUs();
        if (duration < 0) {
            String msg1 = this + " WTF!!! duration=" + duration;
        }
        long target = Math.min(Math.max(us, 0L), duration);
        // The target and state are set before the extractor is asked to seek, so a result arriving
        // right after the seek call already finds the new target.
        synchronized (mSeekingLock) {
            mSeekingState.set(SEEKING_SEEKING);
            mSeekingTargetUs = target;
            mSeekedUs = -1;
        }

        if (run != null) {
            // Handshake: the helper takes mSeekingLock before notifying signal. The caller can
            // reach the extractor seek below only once the helper releases that lock inside
            // wait(), so the completion notify cannot fire before the helper is waiting.
            final Object signal = new Object();
            synchronized (signal) {
                AppExecutors.startNamedThreadWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mSeekingLock) {
                            synchronized (signal) {
                                signal.notify();
                            }

                            while (mSeekingState.get() != SEEKING_IDLE && isWorking()) {
                                try {
                                    mSeekingLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs on the helper thread once the seek has produced data, failed, or
                        // the reader stopped working.
                        run.run();
                    }
                }, "AudioFileReader", Process.THREAD_PRIORITY_DEFAULT);

                try {
                    signal.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (mSeekingLock) {
            // Reads the field, so the extractor gets whatever target was last stored under the
            // lock.
            mExtractor.seek(mSeekingTargetUs);
        }
    }

    @Override
    public void setFrameDropping(Frame.Dropping dropping) {
        super.setFrameDropping(dropping);
    }

    public void setReaderCall(endCall endCall) {
        this.endCall = endCall;
    }

    /**
     * Delegate through which the extractor reads the loop flag and end bound, and reports track
     * formats and seek results.
     */
    private MediaExtractorProcessor.Delegate mExtractorDelegate = new MediaExtractorProcessor.Delegate() {

        @Override
        public boolean cycle() {
            return mCycle;
        }

        @Override
        public long getStartTimestampUs() {
            return 0;
        }

        @Override
        public long getEndTimestampUs() {
            return mEndTimestamp;
        }

        @Override
        public boolean shouldAdvance() {
            return true;
        }

        @Override
        public int getBufferSize(MediaFormat videofmt, MediaFormat audiofmt) {
            return 0;
        }

        @Override
        public void onPrepared(MediaFormat videofmt, MediaFormat audiofmt) {
            // The decoder is built from the first format argument. Wiring extractor → decoder →
            // this reader makes decoded frames come back through processFrame. If the factory
            // returns null, nothing is wired and no frames arrive.
            if (videofmt != null) {
                String mime = MediaFormatHelper.getString(videofmt, MediaFormat.KEY_MIME, "");
                if (mime.equalsIgnoreCase("audio/raw")) {
                    //原始PCM数据不经解码，交给resampler处理
                    mDecoder = PCMResamplerProcessor.createByMediaFormat(videofmt);

                } else {
                    mDecoder = MediaCodecAudioDecoder.createByMediaFormat(videofmt);
                }
                if (mDecoder != null) {
                    mDecoder.addFrameListener(AudioFileReader.this);
                    mDecoder.start();
                    mExtractor.addFrameListener(mDecoder);
                }
            }
        }

        @Override
        public void onSeekReady(long target, long seeked) {
            String msg = AudioFileReader.this + " extractor seeked=" + seeked * 1000 + ", target=" + target * 1000
                    + ", latest-target=" + mSeekingTargetUs + ", state=" + mSeekingState.get();

            if (mSeekingState.get() == SEEKING_SEEKING && mSeekingTargetUs < 0) {
                String msg1 = AudioFileReader.this + " WTF!!!!";
            }

            // Only a result for the latest target counts, and only while still SEEKING. A negative
            // reached position means the extractor failed, so waiters are released at once instead
            // of waiting for data.
            if (target == mSeekingTargetUs && mSeekingState.get() == SEEKING_SEEKING) {
                mSeekedUs = seeked;
                if (mSeekedUs < 0) {
                    synchronized (mSeekingLock) {
                        mSeekingState.set(SEEKING_IDLE);
                        mSeekingLock.notifyAll();
                    }

                    String msg1 = AudioFileReader.this + " seek: idle. extractor seek failed.";
                } else {
                    mSeekingState.set(SEEKING_WAITING_DATA);
                    String msg1 = AudioFileReader.this + " seek: waiting for data = " + mSeekedUs * 1000;
                }
            }
        }

    };

    /**
     * Callback for the end of reading; see processFrame for when it fires.
     */
    public interface endCall {
        void endReader(Frame f);
    }

}
