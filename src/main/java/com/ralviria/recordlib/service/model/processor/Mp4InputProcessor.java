/*
 * Plays, loops, seeks, reverses and re-times an MP4 source using two worker threads, one for audio
 * and one for video. Each thread pulls samples from its own MediaExtractor and passes them to a
 * decoder or, in some play modes, straight to an encoder or writer client. Public controls (seek,
 * dragSeek, pause, goOnPlay, reversePlay, effectsPlay) only write flags, skip ranges and modes
 * into the shared MediaPlayerController and wake its pause locks. The threads act on those values
 * at their next loop pass. Audio comes from the MP4 track or a WAV file and can be mixed with
 * sound-effect files. setDataSource and setSurfaceProcessor must precede onStart.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.context.AppState;
import app.common.thread.AppExecutors;
import app.live.config.PriorityThread;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as the frame-drop policy of both decoders it builds and as the controller of
 * the GL renderer. Because of that, methods such as shouldDropFrame, playVideoSync and
 * onFilterFrame can run on those components' threads as well as on the worker threads. Much of the
 * state shared between threads is held in volatile fields or atomics, or is written under
 * mPlayerController's seek and pause locks.
 */
public class Mp4InputProcessor extends BaseProcessor implements Frame.Dropping {


    public static final String TAG = "Mp4InputProcessor111";

    /**
     * Shared state read by both worker threads and written by the public control methods: play
     * mode, sync master, skip range, pause flags, and the locks and queue used to hand requests
     * between threads.
     */
    public MediaPlayerController mPlayerController = null;
    /**
     * Supplies track indices, formats, the duration (used in milliseconds, since it is scaled by
     * 1000 before being compared with extractor times) and the hasAudio/hasVideo answers that
     * decide which threads onStart launches.
     */
    private MediaInfoParser mInfoParser;

    /**
     * Separate extractors for video and audio let each thread seek and advance its own track
     * independently; each one is opened on mVideoUri by the thread that uses it.
     */
    private MediaExtractor mVideoExtractor;

    private MediaExtractor mAudioExtractor;

    private MediaCodecSurfaceAVCDecoder mVideoDecoder;

    private MediaCodecAACDecoder mAudioDecoder;

    /**
     * Receives only the end-of-stream frame sent by feedEOSVideoData; the handler stops it and
     * clears the reference on MSG_WHAT_VIDEO_STOP.
     */
    private MediaCodecShortVideoSurfaceAVCEncoder mVideoEncoder;

    /**
     * Set from outside through setMediaCodecAACEncoder2. PCM from the WAV path reaches it through
     * feedPcmAudioData, and its end-of-stream output posts MSG_WHAT_AUDIO_STOP.
     */
    private MediaCodecAACEncoder2 mAACEncoder = null;

    /**
     * Created lazily, and only when mPlayMode is 2: from the decoded format on the MP4 path, or
     * from the WAV header on the WAV path. Released in releaseAudioResurce.
     */
    private AudioTrack mAudioTrack;

    private Uri mVideoUri;

    private String mAudioPath;

    /**
     * Supplies the decoder's output surface and handles texture recycling; setSurfaceProcessor
     * must set it before processVideo runs.
     */
    private GLRenderer mGlRendler;

    private Thread mAudioProcessThread;

    private Thread mVideoProcessThread;

    /**
     * Set true once the video loop gets past its first full pass and reset to false on an
     * exception. The finally block reports an error when it is still false, and playFinish reads
     * it with mAudioFinishSucc.
     */
    private boolean mVideoFinishSucc = false;

    private boolean mAudioFinishSucc = false;

    private long mStartTime = 0;

    public static final int ERROR_SET_DATASOURCE = -1;

    public static final int ERROR_ISWORKING = -2;

    public static final int ERROR_PROCESS_VIDEO = -3;

    public static final int ERROR_PROCESS_AUDIO = -3;

    /**
     * Counts frames fed to the video decoder; checkWhetherSeekForReverse resets it together with
     * the decoder's in/out counters when a reverse pass starts.
     */
    public int mVideoFrameCount = 0;

    /**
     * Holds the nanosecond timestamps of the video frames handed to the decoder. Each seek clears
     * it. While it is non-empty, checkNeedRenderFrame and the reverse GOP flush keep re-feeding
     * mLastGopKeyFrame, so the decoder is pushed until the entries are drained.
     */
    public LinkedBlockingQueue<Long> mNeedRenderVideoFrame = new LinkedBlockingQueue<>();


    /**
     * Ends the audio read loops. It is set when a decoded frame marked EOS arrives, when
     * pass-through mode 68 hits EOS, or when the WAV path ends without looping.
     */
    public boolean mProcessAudioFinish = false;

    /**
     * Written on the handler thread; playFinish runs only after both this flag and
     * mIsVideoProcessFinish are true.
     */
    private volatile boolean mIsAudioProcessFinish;

    private volatile boolean mIsVideoProcessFinish;


    /**
     * Set by the decoder's onOutStreamEnd callback and also computed at thread start; the video
     * read loop and its trailing wait both stop once it is true.
     */
    public boolean mProcessVideoFinish = false;

    /**
     * Set by openNewAudio. It makes the WAV loop exit, and the loop's finally block then reopens
     * processWAVAudio on the new mAudioPath and seeks back to the start.
     */
    public boolean mReplacingAudio = false;

    /**
     * Starts true and is cleared once by compareAndSet when the video encoder's EOS output is
     * seen. That ends the retry loop in feedEOSVideoData, and the CAS keeps the loop from posting
     * a second stop message for the same EOS.
     */
    public AtomicBoolean isout = new AtomicBoolean(true);

    private volatile boolean isLoop = true; // 默认开启循环播放

    private Object mStartIngLock = new Object();

    private boolean mVideoThreadStarting = false;
    private boolean mAudioThreadStarting = false;

    /**
     * Message codes for mHandler, posted by the worker threads' finally blocks and the encoders'
     * EOS listeners.
     */
    public static final int MSG_WHAT_VIDEO_STOP = 1;
    public static final int MSG_WHAT_AUDIO_STOP = 2;

    /**
     * muxAudioData mixes only frames of exactly this many bytes. A 16-bit WAV read of 1024 samples
     * gives 1024 × 2 = 2048 bytes and is mixed; frames of any other size pass through unchanged.
     */
    public static final int AUDIO_SIMPLE_SIZE = 2048;

    /**
     * Running state for toSpeedVideo: the previous source pts, the per-frame correction derived
     * from clip length and frame rate, and the spacing added inside the effect window.
     */
    private long mLastPts;
    private long mTheta;
    private long mOneGopTheta = 0;

    /**
     * Last pts returned by toSpeedVideo. Each output is this value plus a step, and effectsPlay
     * resets it to 0 so a new effect starts from zero.
     */
    private long mLastAdjustPts;

    private ShortVideoGenerateClient mClient;

    private int mAudioChannelCount;
    private long mAudioReadPositon;
    private int mAudioSampleRateInHz;
    private int mAudioSampleSize;

    /**
     * Seek handshake flags. The first track to seek sets its own flag; the second track clears it.
     * While mVideoHaveSkiped is set, the audio thread is forced to seek and emits no data. While
     * mAudioHaveSkiped is set, the video thread is forced to seek, holds back frames unless
     * dragging, and shouldDropFrame drops audio. Both are reset under mSeekLock whenever a new
     * seek is requested.
     */
    private volatile boolean mVideoHaveSkiped = false;
    private volatile boolean mAudioHaveSkiped = false;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * created the processor. Both stop cases run there one after another, so the test of both
     * finish flags does not interleave between audio and video. Each case marks its side finished,
     * stops and drops that side's encoder, and calls playFinish once both sides are done.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_AUDIO_STOP:
                    String finishFlag = " finishFlag Audio waste= "
                            + (System.currentTimeMillis() - mStartTime);
                    mIsAudioProcessFinish = true;
                    if (mAACEncoder != null) {
                        mAACEncoder.stop();
                        mAACEncoder = null;
                    }
                    if (mIsAudioProcessFinish && mIsVideoProcessFinish) {
                        playFinish();
                    }
                    break;
                case MSG_WHAT_VIDEO_STOP:
                    finishFlag = " finishFlag Video waste= "
                            + (System.currentTimeMillis() - mStartTime);
                    mIsVideoProcessFinish = true;
                    if (mVideoEncoder != null) {
                        mVideoEncoder.stop();
                        mVideoEncoder = null;
                    }
                    if (mIsAudioProcessFinish && mIsVideoProcessFinish) {
                        playFinish();
                    }
                    break;
            }
        }
    };


    /**
     * Reusable buffers for muxAudioData: the source PCM is copied into mSourceAudioFrame, the
     * mixer writes the effect PCM into mEffectAudioFrame, and the mixed result ends up in
     * mEffectAudioFrame.
     */
    private PCMStandardFrame mSourceAudioFrame = new PCMStandardFrame();
    private PCMStandardFrame mEffectAudioFrame = new PCMStandardFrame();
    /**
     * Holds the sound-effect WAV files keyed by start time in nanoseconds (milliseconds ×
     * 1,000,000). It is rebuilt by updateSoundEffects, kept up to date by the edit-helper
     * callback, and released in onStop.
     */
    private AudioFileMixer mAudioFileMixer = new AudioFileMixer();

    /**
     * Creates a private parser; onStart initializes it from mVideoUri only when it has no audio
     * format yet.
     */
    public Mp4InputProcessor() {
        super(5);
        mPlayerController = new MediaPlayerController();
        this.mInfoParser = new MediaInfoParser();
    }

    private MediaEditHelper mMediaEditHelper;

    /**
     * Shares a parser the caller may already have initialized, which lets onStart skip
     * initDataSource when an audio format is present.
     */
    public Mp4InputProcessor(MediaInfoParser infoParser) {
        super(5);
        mPlayerController = new MediaPlayerController();
        this.mInfoParser = infoParser;
    }

    /**
     * -2 means no video sample has been read yet, and checkWhetherSeekForReverse then skips the
     * codec flush on its first seek. -1 is the extractor's end-of-stream value; any other value is
     * the sample time, in microseconds, of the last sample read.
     */
    private long mVideoSampleTime = -2;
    private long mFinalKeyFrameTime = 0;
    /**
     * Start time in microseconds of the GOP being decoded in reverse. -1 means a reverse pass
     * still has to locate its first GOP, and 0 means the pass has reached the first GOP of the
     * file.
     */
    private long mCurrentGopKeyFrameTime = -1;
    /**
     * True only when the current sample's flags equal SAMPLE_FLAG_SYNC exactly; it drives GOP
     * detection and the key-frame-only tracking used while dragging.
     */
    private boolean mKeyFrame = false;
    /**
     * Key frame time of the GOP that was just finished in reverse; -1 until the first backward
     * step, which keeps the first GOP boundary from ending a pass.
     */
    private long mLastKeyFrameTime = -1;
    /**
     * Last key-frame input frame fed to the decoder. checkNeedRenderFrame and the reverse flush
     * re-feed this same object with rewritten timestamps.
     */
    private Frame mLastGopKeyFrame = null;


    /**
     * Keeps the mixer in step with sound-effect edits and converts start times from milliseconds
     * to nanoseconds; an effect at 1500 ms is keyed at 1,500,000,000. A removal must pass the same
     * path and start time that were used when it was added.
     */
    private MediaEditHelper.OnSoundEffectsChangedCallback mSoundEffectChangedCallback =
            new MediaEditHelper.OnSoundEffectsChangedCallback() {
        @Override
        public void onSoundEffectChanged(boolean add, SoundEffectSec changed,
                                         ArrayList<SoundEffectSec> all) {
            if (add) {
                mAudioFileMixer.addFile(changed.wavLocalPath, changed.startTsMs * 1000000L);
            } else {
                mAudioFileMixer.removeFile(changed.wavLocalPath, changed.startTsMs * 1000000L);
            }
        }
    };

    /**
     * Rebuilds the mixer from the helper's full effect list. It releases the mixer first so
     * effects left over from an earlier helper are gone.
     */
    private void updateSoundEffects() {
        if (mMediaEditHelper != null) {
            mAudioFileMixer.release();
            for (SoundEffectSec sec : mMediaEditHelper.getSoundEffectSecs()) {
                mAudioFileMixer.addFile(sec.wavLocalPath, sec.startTsMs * 1000000L);
            }
        }
    }

    /**
     * Mixes sound effects into one PCM frame in place and returns the same frame. The mixer's own
     * volume is set from getBgmVolume, and getOriginalVolume is passed to the mix call; both
     * default to 1.0 when there is no edit helper. The mixer fills mEffectAudioFrame for the
     * frame's timestamp, the mix combines it with the copied source, and the result is written
     * back. The cast requires an EncodedFrame.
     */
    private Frame muxAudioData(Frame frame) {
        float bgVolume = 1.0f;
        float effectsVolume = 1.0f;
        if (mMediaEditHelper != null) {
            bgVolume = mMediaEditHelper.getBgmVolume();
            effectsVolume = mMediaEditHelper.getOriginalVolume();
            mAudioFileMixer.setVolume(bgVolume);
        }
        // Only frames of exactly AUDIO_SIMPLE_SIZE bytes are mixed; a null frame or a frame of any
        // other size is returned untouched.
        if (frame != null && frame.dataSize() == AUDIO_SIMPLE_SIZE) {
            long t0 = System.nanoTime();
            mSourceAudioFrame.update(frame.data(), 0, frame.dataSize());
            long t1 = System.nanoTime();
            mAudioFileMixer.get(frame.timeStamp(), mEffectAudioFrame);
            long t2 = System.nanoTime();
            AudioCache.Mixer.mix(mEffectAudioFrame, mSourceAudioFrame, effectsVolume);
            long t3 = System.nanoTime();
            ((EncodedFrame) frame).update(mEffectAudioFrame.data());
            long t4 = System.nanoTime();
        }
        return frame;
    }


    /**
     * Reports final progress on a new thread so the handler thread is not blocked by the listener.
     * After an outside stop with both tracks finished successfully it reports one unit short of
     * the duration; in every other case it reports the full duration.
     */
    private void playFinish() {
        if (mInfoListener != null) {
            AppExecutors.startNamedThreadWithPriority(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerController.mOuterTriggerStop && mAudioFinishSucc
                            && mVideoFinishSucc) {
                        mInfoListener.onProgress(mInfoParser.getDurations() - 1,
                                mInfoParser.getDurations());
                    } else {
                        mInfoListener.onProgress(mInfoParser.getDurations(),
                                mInfoParser.getDurations());
                    }
                }
            }, "Mp4InputProcessor_playFinish", Process.THREAD_PRIORITY_DEFAULT);
        }

    }

    /**
     * Opens the audio extractor on the MP4 and builds the AAC decoder with its output listener
     * once, then starts a thread that reads compressed samples. Each pass handles pause, drag and
     * seek requests, reads one sample inside the skip range, and either feeds it to the decoder
     * or, in mode 68, hands it straight to the client. The thread ends on interrupt, on outside
     * stop, when the decoder stops working or when mProcessAudioFinish is set.
     */
    private void processAudio() {
        if (mVideoUri == null)
            return;
        if (mAudioExtractor == null) {
            mAudioExtractor = new MediaExtractor();
        }


        // Cleared before the thread starts, so a new run is not ended at once by the EOS of the
        // previous one.
        mProcessAudioFinish = false;
        do {
            try {
                mAudioExtractor.setDataSource(AppState.getAppContext(),
                        mVideoUri, null);
            } catch (IOException e) {
                e.printStackTrace();
                if (mInfoListener != null) {
                    mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                            "error processAudio " + e.getMessage());
                }
            }
            if (mAudioDecoder == null) {
                mAudioDecoder = new MediaCodecAACDecoder(
                        mInfoParser.getAudioFormat(), mPlayerController);

                // Handles each decoded PCM frame on the decoder's side. A frame the controller
                // marks as dropped is neither played nor written, but its EOS still ends
                // processing.
                mAudioDecoder
                        .addFrameListener(new Frame.Listener() {
                            @Override
                            public void onNewFrame(Frame frame) {
                                EncodedFrame encodedFrame = (EncodedFrame) frame;

                                String finishFlag = "DecodeAudio  after   encodedFrame.isEOS() "
                                        + encodedFrame.isEOS();
                                if (encodedFrame.isEOS()) {

                                }
                                // isShouldDropFrame is given the timestamp divided by 1000, which
                                // turns the frame's nanosecond pts back into microseconds.
                                if (!mPlayerController
                                        .isShouldDropFrame(frame.timeStamp() / 1000,
                                                false)) {
                                    // The AudioTrack is built from the decoded format only in mode
                                    // 2, on the first frame that is not dropped, so it matches the
                                    // decoder's real sample rate and channel count.
                                    if (mAudioTrack == null
                                            && mPlayerController.mPlayMode == 2) {
                                        initAudioTrack(encodedFrame.format());
                                    }

                                    muxAudioData(frame);
                                    // Nothing is played or written while dragging. In modes with
                                    // bit 4 set, only mode 36 writes the mixed frame to the WAV
                                    // writer; any other mode sends it to the AudioTrack.
                                    if (!mPlayerController.isDragging()) {
                                        if ((mPlayerController.mPlayMode & 4) == 4) {
                                            if (mPlayerController.mPlayMode == 36) {
                                                if (frame == null)
                                                    return;

                                                mClient.writerWavFile(encodedFrame);
                                            }
                                        } else {
                                            mAudioTrack.write(frame.data(), 0,
                                                    frame.dataSize());
                                        }
                                    }
                                }
                                // The EOS frame ends the read loop through mProcessAudioFinish,
                                // even after it was dropped or written.
                                if (encodedFrame.isEOS()) {
                                    mProcessAudioFinish = true;
                                }
                            }
                        });

                mAudioDecoder.setFrameDropping(this);
            }

            // Reads one compressed audio sample per pass. The decoder must be started and the
            // track selected on this thread before any reads.
            mAudioProcessThread = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    EncodedFrame outputFrame = null;
                    try {

                        mAudioExtractor.selectTrack(mInfoParser
                                .getAudioTrackIndex());
                        mAudioDecoder.start();
                        ByteBuffer sampleBuf = ByteBuffer.allocate(mInfoParser
                                .getAudioFormat().getInteger(
                                        MediaFormat.KEY_MAX_INPUT_SIZE));
                        // With audio as sync master, calls playAudioWait once per run, before the
                        // first read, and only while video is not already waiting; playWait keeps
                        // it from repeating.
                        boolean playWait = false;
                        boolean isEOS = false;
                        while (!Thread.interrupted() && mAudioDecoder.isWorking() && !mPlayerController.mOuterTriggerStop && !mProcessAudioFinish) {
                            outputFrame = new EncodedFrame();
                            outputFrame.streamType(Frame.StreamType.AUDIO);

                            if (mPlayerController.mSyncMaster == 1 && !mPlayerController.getVideoWaitState() && !playWait) {
                                mPlayerController.playAudioWait();
                                playWait = true;
                            }

                            // Blocks on mAudioPauseLock until pause is lifted; seek, dragSeek,
                            // goOnPlay, reversePlay, effectsPlay and onStop all notifyAll on this
                            // lock.
                            if (mPlayerController.mAudioPauseing) {
                                String finishFlag = "mAudioPauseLock processAudio pre... "
                                        + Thread.currentThread().getId();
                                synchronized (mPlayerController.mAudioPauseLock) {
                                    finishFlag = "mAudioPauseLock processAudio run... "
                                            + Thread.currentThread().getId();
                                    try {
                                        mPlayerController.mAudioPauseLock.wait();
                                    } catch (Exception e) {
                                    }
                                }
                                finishFlag = "mAudioPauseLock processAudio end... "
                                        + Thread.currentThread().getId();
                            }

                            // Dragging turns itself into a pause: the next pass blocks on the
                            // pause lock until a seek or resume wakes it.
                            if (mPlayerController.isDragging()) {
                                mPlayerController.mAudioPauseing = true;

                            }
                            String finishFlag = "ProcessAudio  mPlayerController.mSkipAudioData = "
                                    + mPlayerController.mSkipAudioData
                                    + "  mPlayerController.mSkipVideoData= "
                                    + mPlayerController.mSkipVideoData;


                            // A seek is due either on a direct request or because video already
                            // seeked first. The flag is cleared under mSeekLock, where seek and
                            // dragSeek set it, and seekAudioTo then updates the handshake flags.
                            if (mPlayerController.mSkipAudioData || mVideoHaveSkiped) {
                                finishFlag = " before seek Audio mAudioExtractor.getSampleTime() == "
                                        + mAudioExtractor.getSampleTime()
                                        + " mSkipAudioData = "
                                        + mPlayerController.mSkipAudioData;
                                finishFlag = " before seek Audio mPlayerController.getSkipEndFrameTimestamp() == "
                                        + mPlayerController.getSkipEndFrameTimestamp();
                                finishFlag = " before seek Audio mPlayerController.getSkipFirstFrameTimestamp() == "
                                        + mPlayerController
                                        .getSkipFirstFrameTimestamp();
                                finishFlag = "mSeekLock processAudio seekAudioTo pre... "
                                        + Thread.currentThread().getId();

                                synchronized (mPlayerController.mSeekLock) {
                                    finishFlag = "mSeekLock processAudio seekAudioTo run... "
                                            + Thread.currentThread().getId();

                                    mPlayerController.mSkipAudioData = false;
                                }
                                finishFlag = "mSeekLock processAudio seekAudioTo end... "
                                        + Thread.currentThread().getId();

                                seekAudioTo();
                                finishFlag = " after seek Audio mAudioExtractor.getSampleTime() == "
                                        + mAudioExtractor.getSampleTime()
                                        + " mSkipAudioData = "
                                        + mPlayerController.mSkipAudioData;
                            }
                            int readSize = 0;
                            // Once EOS has been reached without looping, no further reads happen,
                            // readSize stays 0 and the EOS branch below runs again.
                            if (!(isEOS && !isLoop)) {
                                // Reads only while the next sample is at or before the skip end,
                                // in microseconds. seek stores ms × 1000 there, or the raw
                                // 2147483647 sentinel for an open-ended range. Past the end
                                // readSize stays 0, which starts a loop restart or EOS.
                                if (mPlayerController
                                        .getSkipEndFrameTimestamp() >= mAudioExtractor
                                        .getSampleTime()) {
                                    sampleBuf.clear();
                                    readSize = mAudioExtractor.readSampleData(sampleBuf, 0);
                                }


                            }
                            // Marks audio as having made a full pass, so the finally block reports
                            // an error only when the thread failed before its first read.
                            if (!mAudioFinishSucc) {
                                mAudioFinishSucc = true;
                            }
                            finishFlag = "DecodeAudio readSize  " + readSize
                                    + " mVideoHaveSkiped = " + mVideoHaveSkiped;
                            finishFlag = "DecodeAudio readSize  " + readSize
                                    + " mAudioExtractor.getSampleTime() = "
                                    + mAudioExtractor.getSampleTime();

                            // A sample is held back while video is still mid-seek; the else branch
                            // then queues an audio seek so both tracks restart together.
                            if (readSize > 0 && !mVideoHaveSkiped) {
                                outputFrame.update(sampleBuf);
                                // Extractor time is in microseconds; × 1000 gives the nanosecond
                                // timestamps used on the decoder side, so 23,219 µs becomes
                                // 23,219,000 ns.
                                long pts = mAudioExtractor.getSampleTime() * 1000l;
                                outputFrame.timeStamp(pts);
                                outputFrame.dataSize(readSize);
                                outputFrame.codecflags(0);
                                outputFrame.format(mInfoParser.getAudioFormat());

                                mAudioExtractor.advance();
                            } else {
                                // Reached at the end of the range, at the end of the file, or when
                                // data is held back for a video seek (readSize > 0). When looping
                                // or holding back, the range is reset for a once-seek and an audio
                                // seek is requested for the next pass; the video thread is woken
                                // so it cannot stay blocked waiting on audio. Otherwise an EOS
                                // frame is built with the largest timestamp.
                                if (isLoop || readSize > 0) {
                                    changeSkipTimeForOnceSeek();
                                    finishFlag = "mSeekLock processAudio changeSkipTimeForOnceSeek pre... "
                                            + Thread.currentThread().getId();

                                    synchronized (mPlayerController.mSeekLock) {
                                        finishFlag = "mSeekLock processAudio changeSkipTimeForOnceSeek run... "
                                                + Thread.currentThread().getId();

                                        mPlayerController.mSkipAudioData = true;
                                    }
                                    finishFlag = "mSeekLock processAudio changeSkipTimeForOnceSeek end... "
                                            + Thread.currentThread().getId();
                                    mPlayerController.playVideoNotify();
                                } else {
                                    outputFrame.timeStamp(Long.MAX_VALUE);
                                    outputFrame.dataSize(0);
                                    outputFrame.isEOS(true);
                                    outputFrame.codecflags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    isEOS = true;
                                }
                            }
                            // Mode 68 skips decoding: compressed samples go straight to the
                            // client, and the thread leaves its loop itself at EOS, since no
                            // decoder listener will set the finish flag.
                            if (mPlayerController.mPlayMode == 68) {
                                if (mClient != null) {
                                    mClient.writeEncodecData(outputFrame);
                                }
                                if (isEOS) {
                                    mProcessAudioFinish = true;
                                    break;
                                }
                            } else {
                                mAudioDecoder.onNewFrame(outputFrame);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure marks the audio pass as unsuccessful and reports it; the
                        // finally block then reports again and shuts audio down.
                        mAudioFinishSucc = false;
                        LogHelper.d("processAudio ",
                                " error " + Log.getStackTraceString(e));
                        if (outputFrame != null) {
                            String finishFlag = "DecodeAudio System.err frame.isEOS() "
                                    + outputFrame.isEOS()
                                    + " size :"
                                    + outputFrame.dataSize();
                        } else {
                            String finishFlag = "DecodeAudio System.err frame " + outputFrame;
                        }
                        String finishFlag = "processAudio = ThrowException "
                                + Log.getStackTraceString(e);
                        if (mInfoListener != null) {
                            mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                                    "error processAudio " + e.getMessage());
                        }
                    } finally {
                        // Stop is posted before releaseAudioResurce runs, so the handler can mark
                        // audio finished while the decoder and AudioTrack are still being released
                        // on this thread.
                        if (!mAudioFinishSucc) {
                            if (mInfoListener != null) {
                                mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                                        " processAudio  May Audio decoder error");
                            }
                            LogHelper.d("processAudio ", " processAudio  May Audio decoder error ");
                        }

                        if (mAudioExtractor != null) {
                            mAudioExtractor.release();
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_AUDIO_STOP);

                        releaseAudioResurce();

                    }

                }
            }, "Mp4InputProcessor_processAudio");
            ((PriorityThread) mAudioProcessThread).withPriority(0);
            mAudioProcessThread.start();
        } while (false);

    }


    /**
     * Clears both GOP markers so the next checkWhetherSeekForReverse call starts a new backward
     * pass from the reverse end point rather than continuing from the old GOP.
     */
    private void beginReversePlay() {

        mLastKeyFrameTime = -1;
        mCurrentGopKeyFrameTime = -1;
    }


    /**
     * Positions the video extractor for reverse play. It returns true on every path. At GOP 0
     * nothing is done. At the start of a pass (-1) it finds the last key frame at or before the
     * reverse end, then steps one GOP back from it. In the middle of a pass it returns early while
     * the reader is still inside the current GOP. Only at a GOP boundary does it seek to the
     * previous GOP and record the old and new key frame times.
     */
    private boolean checkWhetherSeekForReverse() {
        boolean hasSeek = false;
        // Before any sample has been read (-2), the first seek skips the codec flush, since
        // nothing has been decoded yet.
        if (mVideoSampleTime == -2) {
            hasSeek = true;
        }

        if (mCurrentGopKeyFrameTime == 0) {
            return true;
        } else if (mPlayerController.isReverse() && mCurrentGopKeyFrameTime == -1) {
            mVideoFrameCount = 0;

            mVideoDecoder.mVideoFrameInCount = 0;
            mVideoDecoder.mVideoFrameOutCount = 0;
            long start = System.currentTimeMillis();
            boolean haveGetKeyFrameTime = false;
            long SeekForThetaCount = 0;
            while (!haveGetKeyFrameTime && !mPlayerController.mOuterTriggerStop && mPlayerController.isReverse()) {
                if (mInfoParser.getDurations() > mPlayerController.getReversePlayEndTime()) {
                    seekVideoToOnlySyncFlushCodec(mPlayerController.getReversePlayEndTime() - 1, true, !hasSeek);
                } else {
                    seekVideoToOnlySyncFlushCodec(
                            (mInfoParser.getDurations() * 1000) - (SeekForThetaCount * 1000), true, !hasSeek);
                }
                if (!hasSeek) {
                    hasSeek = true;
                }
                mCurrentGopKeyFrameTime = mVideoExtractor.getSampleTime();
                if (mCurrentGopKeyFrameTime >= 0) {
                    haveGetKeyFrameTime = true;
                } else {
                    SeekForThetaCount += 2;
                }
            }


            String finishFlag = "1111 mPlayerController.mOnlyReversePlay mCurrentGopKeyFrameTime = "
                    + mCurrentGopKeyFrameTime;
            // Seeks 1 µs before the key frame just found, so SEEK_TO_PREVIOUS_SYNC lands on the
            // key frame before it. If the extractor still reports the same key frame, the target
            // moves back 2 ms, then 6 ms, then 10 ms, and so on. With a key frame at 4,000,000 µs,
            // the tries are 3,999,999, then 3,998,000, then 3,994,000 µs.
            seekVideoToOnlySyncFlushCodec(mCurrentGopKeyFrameTime - 1, true,
                    false);

            SeekForThetaCount = 2;
            while (mCurrentGopKeyFrameTime == mVideoExtractor.getSampleTime() && !mPlayerController.mOuterTriggerStop && mPlayerController.isReverse()) {
                seekVideoToOnlySyncFlushCodec(mCurrentGopKeyFrameTime
                        - SeekForThetaCount * 1000, true, false);
                SeekForThetaCount += 4;
            }
            mCurrentGopKeyFrameTime = mVideoExtractor.getSampleTime();
            finishFlag = "2222 mPlayerController.mOnlyReversePlay mCurrentGopKeyFrameTime = "
                    + mCurrentGopKeyFrameTime;
            finishFlag = " mPlayerController.mOnlyReversePlay durations =  " + mInfoParser.getDurations();
            finishFlag = " 2222***** mPlayerController.mOnlyReversePlay seekWaste "
                    + (System.currentTimeMillis() - start);
        } else {
            //否则 seek 当前GOP
            if (!mPlayerController.isReverse() || !mKeyFrame || mLastKeyFrameTime != mVideoSampleTime) {
                if (mVideoSampleTime != -1 && mVideoSampleTime <= mPlayerController.getReversePlayEndTime()) {
                    return true;
                }
            }


            long SeekForThetaCount;
            String finishFlag = "checkWhetherSeekForReverse tbw mCurrentGopKeyFrameTime "
                    + mCurrentGopKeyFrameTime
                    + " mVideoSampleTime "
                    + mVideoSampleTime
                    + " mLastKeyFrameTime " + mLastKeyFrameTime;
            long reactiveTime = System.currentTimeMillis();
            // Steps to the previous GOP without recycling GL textures, so frames already decoded
            // can still be shown. The first try is 1 ms before the current key frame; the target
            // then moves back 4 ms, then 6 ms, then 8 ms, until the extractor lands on an earlier
            // sync sample.
            seekVideoToOnlySyncFlushCodec(mCurrentGopKeyFrameTime - 1 * 1000,
                    false, !hasSeek);
            if (!hasSeek) {
                hasSeek = true;
            }
            SeekForThetaCount = 4;
            while (mCurrentGopKeyFrameTime == mVideoExtractor.getSampleTime() && !mPlayerController.mOuterTriggerStop && mPlayerController.isReverse()) {
                seekVideoToOnlySyncFlushCodec(mCurrentGopKeyFrameTime
                        - SeekForThetaCount * 1000, false, !hasSeek);
                SeekForThetaCount += 2;
            }
            finishFlag = " 33333***** mPlayerController.mOnlyReversePlay seekWaste "
                    + (System.currentTimeMillis() - reactiveTime);
            // The GOP just decoded becomes mLastKeyFrameTime, and the earlier one the extractor
            // now sits on becomes the current GOP for the next backward step.
            mLastKeyFrameTime = mCurrentGopKeyFrameTime;
            finishFlag = "333 mPlayerController.mOnlyReversePlay mCurrentGopKeyFrameTime = "
                    + mCurrentGopKeyFrameTime;
            mCurrentGopKeyFrameTime = mVideoExtractor.getSampleTime();
            finishFlag = "4444 mPlayerController.mOnlyReversePlay mCurrentGopKeyFrameTime = "
                    + mCurrentGopKeyFrameTime;

        }
        return true;
    }

    private long mBeforeEndTime = 0;
    /**
     * isPreSeek marks that video reached the end of its range and a loop restart is pending.
     * isToSeek marks that playVideoSync saw the last frame rendered, so the restart may now run.
     * Seek requests and completed seeks clear both.
     */
    private AtomicBoolean isPreSeek = new AtomicBoolean();
    private AtomicBoolean isToSeek = new AtomicBoolean();

    /**
     * Re-feeds the last key frame until the render queue has been drained elsewhere, which pushes
     * frames still held inside the decoder out to the renderer. The synthetic timestamps rise by
     * one step per feed. At end of stream (-1) each step is 50 ms after the final frame time.
     * Otherwise each step is 20 ms after the last sample: a sample at 1,000,000 µs gives
     * 1,020,000,000 ns, then 1,040,000,000 ns. The queue must be drained by other code, or this
     * loop keeps feeding.
     */
    private void checkNeedRenderFrame() {
        int countFrameTimeTheta = 1;
        while (!mNeedRenderVideoFrame.isEmpty() && !mPlayerController.mOuterTriggerStop) {
            String finishFlag = " checkNeedRenderFrame mVideoSampleTime = "
                    + mVideoSampleTime
                    + " mPlayerController.mVideoFinalFrameTime = " + mPlayerController.mVideoFinalFrameTime + " mLastGopKeyFrame " + mLastGopKeyFrame.timeStamp();
            finishFlag = "checkNeedRenderFrame  mNeedRenderVideoFrame.size == " + mNeedRenderVideoFrame.size() + " Thread " + Thread.currentThread().getId()
                    + " hashcode " + mNeedRenderVideoFrame.hashCode();
            mLastGopKeyFrame.timeStamp(mVideoSampleTime == -1 ?
                    mPlayerController.mVideoFinalFrameTime + (countFrameTimeTheta * 50 * 1000L * 1000L) :
                    (mVideoSampleTime + countFrameTimeTheta * 20 * 1000L) * 1000L);
            finishFlag = " checkNeedRenderFrame onNewFrame frame time " + mLastGopKeyFrame.timeStamp();
            mVideoDecoder.onNewFrame(mLastGopKeyFrame);
            countFrameTimeTheta++;
        }
    }

    private long mRepeatDuration;


    /**
     * Clears repeat progress so onFilterFrame treats the next pass over the effect range as a new
     * repeat cycle.
     */
    private void resetRepeatData() {
        mRepeatDuration = 0;
        mPlayerController.mRealRepeatStartTime = 0;
        mCurRepeatCount = 0;
        mJustRepeatData = false;
    }

    /**
     * Signals end of stream to the video encoder and waits for it to drain. An EOS frame is resent
     * every 50 ms until the encoder emits its own EOS frame or the processor stops working. Stop
     * is posted once per EOS path: by the listener, by the loop when it wins the CAS, by the
     * exception path, or directly when there is no encoder.
     */
    private void feedEOSVideoData() {
        if (mVideoEncoder != null) {
            Frame outputFrame = new Frame();
            outputFrame.streamType(Frame.StreamType.VIDEO);
            outputFrame.timeStamp(0);
            outputFrame.dataSize(0);
            outputFrame.codecflags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mVideoEncoder.addFrameListener(new Frame.Listener() {
                @Override
                public void onNewFrame(Frame frame) {
                    String finishFlag = " onNewFrame frame = " + frame;
                    if (frame instanceof EncodedFrame
                            && ((EncodedFrame) frame).isEOS()) {
                        isout.compareAndSet(true, false);
                        finishFlag = " onNewFrame EOS frame = " + frame;
                        mHandler.sendEmptyMessage(MSG_WHAT_VIDEO_STOP);
                    }
                }
            });
            try {

                while (isout.get() && isWorking()) {
                    mVideoEncoder.onNewFrame(outputFrame);
                    Thread.sleep(50);
                }
                if (isout.compareAndSet(true, false)) {
                    mHandler.sendEmptyMessage(MSG_WHAT_VIDEO_STOP);
                }
            } catch (Exception e) {
                String finishFlag = "pnd == " + Log.getStackTraceString(new Throwable());
                mHandler.sendEmptyMessage(MSG_WHAT_VIDEO_STOP);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_WHAT_VIDEO_STOP);
        }
    }


    /**
     * Opens the video extractor and builds the surface decoder once, then starts the thread that
     * reads compressed video. Each pass serves pending video-only seeks, loop restarts, drag
     * re-feeds, pauses and seeks, and reverse GOP stepping. It then reads one sample in range,
     * converts its time for motion effects, tracks it for rendering and feeds it to the decoder.
     * After the loop it waits for the decoder's stream end or for playVideoSync to report render
     * end.
     */
    private void processVideo() {
        if (mVideoUri == null) {
            return;
        }
        if (mVideoExtractor == null) {
            mVideoExtractor = new MediaExtractor();
        }
        mProcessVideoFinish = false;
        do {
            try {
                mVideoExtractor.setDataSource(AppState.getAppContext(),
                        mVideoUri, null);
            } catch (IOException e) {
                e.printStackTrace();
                if (mInfoListener != null) {
                    mInfoListener.onProcessorError(ERROR_PROCESS_VIDEO,
                            "error processVideo " + e.getMessage());
                }
            }
            if (mVideoDecoder == null) {
                mVideoDecoder = new MediaCodecSurfaceAVCDecoder(this,
                        mInfoParser.getVideoFormat(),
                        mGlRendler.getSurface());
                mVideoDecoder.setGLRender(mGlRendler);
                mVideoDecoder
                        .setOnStreamEndListener(new MediaCodecSurfaceAVCDecoder.OnDecoderStreamEndListener() {
                            @Override
                            public void onOutStreamEnd(
                                    BaseShortVideoCodecProcessor videoDecoder) {
                                String finishFlag = " onOutStreamEnd processor = "
                                        + videoDecoder;
                                mProcessVideoFinish = true;
                            }
                        });

                mVideoDecoder.setFrameDropping(this);

            }
            // Reset before the thread starts, so the first sample read sets the first frame time
            // again and end detection in playVideoSync cannot match a frame from the previous run.
            mPlayerController.mVideoFirstFrameTimestamp = -1;
            mPlayerController.mLastRenderFrameTime = -1;
            mVideoProcessThread = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mVideoExtractor.selectTrack(mInfoParser
                                .getVideoTrackIndex());
                        mVideoDecoder.start();

                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        ByteBuffer sampleBuf = ByteBuffer.allocate(mInfoParser
                                .getVideoFormat().getInteger(
                                        MediaFormat.KEY_MAX_INPUT_SIZE));

                        boolean isEOS = false;

                        // Used only in mode 12: frameInterval is the controller's frame duration
                        // divided by 1000, and videoduration is the clip duration in microseconds.
                        long frameInterval = mPlayerController.getFrameDuration() / 1000;
                        long videoduration = mInfoParser.getDurations() * 1000;
                        // Parsed as !decoderWorking || (encoder != null && !encoderWorking); the
                        // loop never starts when the decoder is down or an attached encoder has
                        // already stopped.
                        mProcessVideoFinish = !mVideoDecoder.isWorking() || mVideoEncoder != null
                                && !mVideoEncoder.isWorking();
                        long speedPts = 0;
                        while (!Thread.interrupted() && !mProcessVideoFinish && !mPlayerController.mOuterTriggerStop) {
                            int readSize = 0;
                            final EncodedFrame outputFrame = new EncodedFrame();

                            outputFrame.streamType(Frame.StreamType.VIDEO);
                            // Reads continue until EOS, and a pending video-only seek is still
                            // served after EOS because it resets isEOS.
                            if (!isEOS || mPlayerController.isPreSeekVideoToOnly) {
                                // Runs a seek queued by requestSeekVideoToOnly, records where the
                                // repeat starts, clears the request under its lock and puts a
                                // token into the queue. The token releases the thread blocked in
                                // requestSeekVideoToOnly, so this order keeps the caller waiting
                                // until the extractor has moved.
                                if (mPlayerController.isPreSeekVideoToOnly) {
                                    seekVideoToOnlySyncFlushCodec(
                                            mPlayerController.mSeekVideoToOnlyTime,
                                            mPlayerController.mSeekVideoToOnlyFlush, true);

                                    mPlayerController.mRealRepeatStartTime = mVideoExtractor.getSampleTime();


                                    String finishFlag = "mSeekVideoToOnlyLock pre mPlayerController.mSeekVideoToOnlyTime＝ "
                                            + mPlayerController.mSeekVideoToOnlyTime;
                                    synchronized (mPlayerController.mSeekVideoToOnlyLock) {
                                        mPlayerController.isPreSeekVideoToOnly = false;
                                        mPlayerController.mSeekVideoToOnlyTime = 0;
                                        mPlayerController.mSeekVideoToOnlyFlush = false;
                                        mPlayerController.mSeekVideoToOnlyQueue.put(new Object());
                                        isPreSeek.compareAndSet(true, false);
                                        isToSeek.compareAndSet(true, false);
                                        isEOS = false;
                                    }
                                }
                                String finishFlag = "isPreSeek " + isPreSeek
                                        + " isToSeek " + isToSeek
                                        + " mAudioHaveSkiped " + mAudioHaveSkiped
                                        + " thread " + Thread.currentThread().getId();
                                // While a loop restart is pending, nothing is read until
                                // playVideoSync reports that the last frame of the range was
                                // rendered. The thread polls every 5 ms, and isToSeek then turns
                                // the restart into a normal video seek. When audio has already
                                // seeked first, this wait is skipped.
                                if (isPreSeek.get() && !mAudioHaveSkiped) {
                                    if (isToSeek.get()) {
                                        finishFlag = "mSeekLock playVideoSync pre... "
                                                + Thread.currentThread().getId();
                                        synchronized (mPlayerController.mSeekLock) {
                                            mPlayerController.mSkipVideoData = true;
                                        }
                                    } else {
                                        try {
                                            Thread.sleep(5);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    }
                                }

                                if (mPlayerController.isDragging()) {
                                    checkNeedRenderFrame();
                                }

                                // Suspends the decoder for the length of the pause, so it does not
                                // keep producing output while this thread waits on
                                // mVideoPauseLock.
                                if (mPlayerController.mVideoPauseing) {
                                    String tag = " mPlayerController.mVideoPauseing = "
                                            + mPlayerController.mVideoPauseing;
                                    synchronized (mPlayerController.mVideoPauseLock) {
                                        try {
                                            mVideoDecoder.suspend();
                                            mPlayerController.mVideoPauseLock
                                                    .wait();
                                            mVideoDecoder.proceed();
                                        } catch (Exception e) {
                                        }
                                    }
                                }


                                finishFlag = "Video  mPlayerController.mSkipAudioData = "
                                        + mPlayerController.mSkipAudioData
                                        + "  mPlayerController.mSkipVideoData= "
                                        + mPlayerController.mSkipVideoData;

                                // A drag seek flushes the codec at once and then pauses, so only
                                // the frames around the drag target are shown. A normal seek
                                // instead waits for the codec-flush message.
                                if (mPlayerController.isDragging()) {
                                    mPlayerController.mVideoPauseing = true;
                                    seekVideoTo(true);
                                } else {
                                    seekVideoTo(false);
                                }

                                if (mPlayerController.isReverse()) {
                                    checkWhetherSeekForReverse();
                                }

                                long lastVideoSampleTime = mVideoSampleTime;
                                mVideoSampleTime = mVideoExtractor.getSampleTime();
                                finishFlag = "mPlayerController.mOnlyReversePlay mVideoSampleTime = "
                                        + mVideoSampleTime
                                        + " mCurrentGopKeyFrameTime ＝ "
                                        + mCurrentGopKeyFrameTime;
                                finishFlag = "mPlayerController.mOnlyReversePlay mLastKeyFrameTime  = "
                                        + mLastKeyFrameTime;
                                finishFlag = "mPlayerController.mOnlyReversePlay mPlayerController.isReverse()  ===   "
                                        + mPlayerController.isReverse();
                                finishFlag = "mVideoPlayMode  ===   "
                                        + mPlayerController.mVideoPlayMode;

                                // At end of stream, the last valid sample time is kept in
                                // nanoseconds. The end-of-stream re-feeds and the reverse end
                                // check in playVideoSync both count from it.
                                if (mVideoSampleTime == -1) {
                                    mPlayerController.mVideoFinalFrameTime = lastVideoSampleTime * 1000;
                                }

                                mKeyFrame = (mVideoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC);
                                finishFlag = "mPlayerController.mOnlyReversePlay mKeyFrame = "
                                        + mKeyFrame;


                                if (mPlayerController
                                        .getSkipEndFrameTimestamp() >= mVideoExtractor
                                        .getSampleTime()) {
                                    sampleBuf.clear();
                                    readSize = mVideoExtractor.readSampleData(sampleBuf, 0);
                                }

                                finishFlag = "mPlayerController.mOnlyReversePlay readSize = "
                                        + readSize
                                        + " mLastKeyFrameTime = "
                                        + mLastKeyFrameTime + " isLoop = "
                                        + isLoop
                                        + " mVideoSampleTime = "
                                        + mVideoSampleTime;

                                // Ends the current reverse GOP on any of these: a new key frame
                                // differing from the current GOP start (after the first step), end
                                // of stream, a failed read, or a sample past the reverse end. The
                                // decoder is put into drain mode and fed the last key frame until
                                // the render queue empties. The just-read sample is neither fed
                                // nor advanced, because the next pass seeks to the previous GOP.
                                if (mPlayerController.isReverse()
                                        && ((mKeyFrame
                                        && mVideoSampleTime != mCurrentGopKeyFrameTime && mLastKeyFrameTime != -1)

                                        || mVideoSampleTime == -1 || readSize < 0 || mVideoSampleTime > mPlayerController.getReversePlayEndTime())) {

                                    finishFlag = " mPlayerController.mOnlyReversePlay  finish oneGop begin draw the gop Frame count == " + mVideoFrameCount;
                                    long begin = System.currentTimeMillis();
                                    mVideoDecoder.mGetOutAllData = true;
                                    int countFrameTimeTheta = 1;
                                    while (!mNeedRenderVideoFrame.isEmpty() && !mPlayerController.mOuterTriggerStop
                                            && mPlayerController.isReverse()) {
                                        finishFlag = " mPlayerController.mOnlyReversePlay mVideoSampleTime = "
                                                + mVideoSampleTime
                                                + " mPlayerController.mVideoFinalFrameTime = " + mPlayerController.mVideoFinalFrameTime;
                                        finishFlag = " mPlayerController.mOnlyReversePlay mNeedRenderVideoFrame.size == " + mNeedRenderVideoFrame.size();
                                        finishFlag = "  mPlayerController.mOnlyReversePlay mNeedRenderVideoFrame  " + mNeedRenderVideoFrame.toString();
                                        mLastGopKeyFrame.timeStamp(mVideoSampleTime == -1 ?
                                                mPlayerController.mVideoFinalFrameTime + (countFrameTimeTheta * 50 * 1000L * 1000L) :
                                                (mVideoSampleTime + countFrameTimeTheta * 20 * 1000L) * 1000L);
                                        mVideoDecoder.onNewFrame(mLastGopKeyFrame);
                                        countFrameTimeTheta++;
                                    }
                                    mVideoDecoder.mGetOutAllData = false;
                                    finishFlag = " 2222***** mPlayerController.mOnlyReversePlay reactivieTime "
                                            + (System.currentTimeMillis() - begin);
                                    // When looping, reaching the reverse start point consumes the
                                    // last cached textures and reactivates the cache, unless audio
                                    // is mid-seek. Without looping, the pass keeps stepping back
                                    // GOP by GOP until the reverse start is reached, then falls
                                    // through so the current frame is still processed.
                                    if (isLoop) {
                                        if (mCurrentGopKeyFrameTime <= mPlayerController.getReversePlayStartTime()) {
                                            if (!mAudioHaveSkiped)
                                                mGlRendler.consumeLastSomeTexturesAndReactiveCache();
                                        }
                                        try {
                                            Thread.sleep(5);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    } else {
                                        if (mCurrentGopKeyFrameTime > mPlayerController.getReversePlayStartTime()) {
                                            continue;
                                        } else {
                                            mGlRendler.consumeLastSomeTexturesAndReactiveCache();
                                        }
                                    }

                                }

                                if (!mVideoFinishSucc) {
                                    mVideoFinishSucc = true;
                                }

                                if (mPlayerController.mVideoFirstFrameTimestamp == -1) {
                                    mPlayerController.mVideoFirstFrameTimestamp = mVideoSampleTime;
                                }

                                finishFlag = "Video  isEOS = " + isEOS
                                        + " isLoop  " + isLoop + " readSize = "
                                        + readSize + " mPlayMode = "
                                        + mPlayerController.mPlayMode
                                        + " Thread "
                                        + Thread.currentThread().getName()
                                        + " mPlayerController.mOuterTriggerStop "
                                        + mPlayerController.mOuterTriggerStop;
                                finishFlag = " video mVideoExtractor.getSampleTime() == "
                                        + mVideoExtractor.getSampleTime()
                                        + "  mInfoParser.getDurations() = "
                                        + mInfoParser.getDurations()
                                        + " mVideoSampleTime = "
                                        + mVideoSampleTime;

                                // Motion effects remap the sample time through toSpeedVideo, which
                                // passes the effect start, the duration in milliseconds and the
                                // skip start converted from microseconds to milliseconds. Other
                                // modes keep the extractor time.
                                if (mPlayerController.isMotion()) {
                                    speedPts = toSpeedVideo(
                                            mVideoSampleTime,
                                            mPlayerController.getEffectPlayStartTime(),
                                            mInfoParser.getDurations(),
                                            mPlayerController.getSkipFirstFrameTimestamp()
                                                    / 1000);
                                } else {
                                    speedPts = mPlayerController.isRepeat()
                                            ? mVideoSampleTime
                                            : ((mVideoSampleTime));
                                }
                            } else {
                                speedPts = 0;
                            }

                            String finishFlag = " seekVideoTo readSize = "
                                    + readSize + " mAudioHaveSkiped = "
                                    + mAudioHaveSkiped
                                    + " mPlayerController.isDragging() = "
                                    + mPlayerController.isDragging();
                            // A frame is forwarded only when data was read and audio is not
                            // waiting on video, or while dragging. Otherwise a loop restart is
                            // queued once per range end when looping (or when data was held back),
                            // or an EOS frame is built. Even an empty frame still reaches the
                            // decoder below.
                            if (!(readSize > 0 && (!mAudioHaveSkiped || mPlayerController.isDragging()))) {
                                finishFlag = "mProcessAudioFinish "
                                        + mProcessAudioFinish;

                                if (isLoop || readSize > 0) {
                                    if (!isPreSeek.get()) {
                                        changeSkipTimeForOnceSeek();
                                        isPreSeek.compareAndSet(false, true);
                                    }
                                } else {
                                    outputFrame.timeStamp(0);
                                    outputFrame.dataSize(0);
                                    outputFrame.codecflags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    isEOS = true;
                                }
                            } else {
                                // Sample times in microseconds become nanosecond frame timestamps;
                                // 40,000 µs becomes 40,000,000 ns, the unit playVideoSync and
                                // mLastRenderFrameTime use.
                                long outpts = speedPts * 1000;

                                finishFlag = "mNeedRenderVideoFrame.add pre size"
                                        + mNeedRenderVideoFrame.size() + "  Thread " + Thread.currentThread().getId() + " hashcode " +
                                        mNeedRenderVideoFrame.hashCode();
                                finishFlag = " dragging = " + mPlayerController.isDragging()
                                        + " mkeyFrame = " + mKeyFrame
                                        + " mNeedRenderVideoFrame = " + mNeedRenderVideoFrame.size();

                                // While dragging, only key frames are tracked for rendering; in
                                // every other mode each forwarded frame is tracked.
                                if (mPlayerController.isDragging()) {
                                    if (mKeyFrame) {
                                        mNeedRenderVideoFrame.add(outpts);
                                    }
                                } else if(mPlayerController.isReverse()){
                                    mNeedRenderVideoFrame.add(outpts);
                                }
                                else {
                                    mNeedRenderVideoFrame.add(outpts);
                                }

                                finishFlag = "mNeedRenderVideoFrame.add  ts "
                                        + outpts
                                        + " readSize =  "
                                        + readSize
                                        + " mKeyFrame = "
                                        + mKeyFrame
                                        + " code =" + hashCode();

                                outputFrame.timeStamp(outpts);
                                outputFrame.update(sampleBuf);
                                outputFrame.dataSize(readSize);
                                if(mKeyFrame){
                                    outputFrame.codecflags(MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                }else {
                                    outputFrame.codecflags(0);
                                }

                                if (mKeyFrame) {
                                    mLastGopKeyFrame = outputFrame;
                                }
                                mVideoFrameCount++;

                                finishFlag = " before advance SampleTime =  "
                                        + mVideoExtractor.getSampleTime()
                                        + " isKeyFrame "
                                        + mKeyFrame;
                                mVideoExtractor.advance();

                                // After advancing, a next sample at end of stream or past the skip
                                // end makes this frame the last to render. playVideoSync compares
                                // later frames with this value to find the end of the range.
                                if (mVideoExtractor.getSampleTime() == -1
                                        || mPlayerController.getSkipEndFrameTimestamp() < mVideoExtractor.getSampleTime()) {
                                    mPlayerController.mLastRenderFrameTime = outpts;
                                }
                                finishFlag = "mPlayerController.mLastRenderFrameTime "
                                        + mPlayerController.mLastRenderFrameTime;

                                finishFlag = " after advance SampleTime =  "
                                        + mVideoExtractor.getSampleTime()
                                        + " mFrameCount = "
                                        + mPlayerController.mFrameCount;

                                // Mode 12 samples one frame per frameInterval. After the nth frame
                                // the extractor jumps to the key frame at or before n ×
                                // frameInterval; with a 1,000,000 µs interval, the third frame
                                // leads to a seek near 3 s. Once n × interval reaches the
                                // duration, the run ends with EOS; when no last frame was set yet,
                                // this frame becomes it.
                                if (mPlayerController.mPlayMode == 12) {
                                    mPlayerController.mFrameCount++;
                                    finishFlag = "GENERATE_SHORTCUT_MODE mPlayerController.mFrameCount "
                                            + mPlayerController.mFrameCount;
                                    finishFlag = "GENERATE_SHORTCUT_MODE videoduration " + videoduration
                                            + " frameInterval " + frameInterval + " if "
                                            + (mPlayerController.mFrameCount * frameInterval < videoduration);
                                    if (mPlayerController.mFrameCount * frameInterval < videoduration) {
                                        finishFlag = "GENERATE_SHORTCUT_MODE seekTo "
                                                + mVideoExtractor.getSampleTime();
                                        mVideoExtractor.seekTo(mPlayerController.mFrameCount
                                                * frameInterval, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                                        finishFlag = "GENERATE_SHORTCUT_MODE seekTo end "
                                                + mVideoExtractor.getSampleTime();

                                    } else {
                                        if (mPlayerController.mLastRenderFrameTime == -1) {
                                            mPlayerController.mLastRenderFrameTime = outputFrame.timeStamp();
                                            finishFlag = "GENERATE_SHORTCUT_MODE mPlayerController.mLastRenderFrameTime "
                                                    + mPlayerController.mLastRenderFrameTime + " frame time " + outputFrame.timeStamp();
                                            isEOS = true;

                                        }
                                    }
                                }




                            }
                            finishFlag = "onNewFrame frame time " + outputFrame.timeStamp();
                            mVideoDecoder.onNewFrame(outputFrame);

                        }

                        // After reading stops, waits in 5 ms steps for the decoder's stream end or
                        // an outside stop. isRenderEnd, set by playVideoSync, ends the wait early
                        // and clears leftover render entries.
                        while (!mProcessVideoFinish && !mPlayerController.mOuterTriggerStop) {
                            if (isRenderEnd) {
                                mNeedRenderVideoFrame.clear();
                                break;
                            }
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        mVideoFinishSucc = false;
                        e.printStackTrace();
                        String finishFlag = "processVideo ThrowException= "
                                + Log.getStackTraceString(e);
                        LogHelper.d("processVideo ",
                                " error " + Log.getStackTraceString(e));
                        if (mInfoListener != null) {
                            mInfoListener.onProcessorError(ERROR_PROCESS_VIDEO,
                                    "error processVideo " + e.getMessage());
                        }
                    } finally {
                        // Runs on every exit path. Releasing the video resources also sets isLoop
                        // to false; feedEOSVideoData then drains the encoder and posts
                        // MSG_WHAT_VIDEO_STOP.
                        if (!mVideoFinishSucc) {
                            if (mInfoListener != null) {
                                mInfoListener.onProcessorError(ERROR_PROCESS_VIDEO,
                                        "Video decode init error ");
                            }
                            mVideoFinishSucc = false;
                            LogHelper.d("processVideo ", " Video decode init error ");
                        }
                        releaseVideoResource();
                        feedEOSVideoData();
                    }

                }

            }, "Mp4InputProcessor_processVideo");
            ((PriorityThread) mVideoProcessThread).withPriority(0);
            mVideoProcessThread.start();

        } while (false);
    }


    /**
     * Plays or encodes PCM from a WAV file in blocks of 1024 samples. The blocks are paced by the
     * same skip range, seek handshake and pause locks as the MP4 path, mixed with sound effects,
     * and sent to the AudioTrack or, in mode 20, to the AAC encoder. The finally block either
     * restarts itself on a new file after openNewAudio, or finishes by sending EOS to the encoder
     * or posting the audio stop.
     */
    private void processWAVAudio() {
        if (mAudioPath == null)
            return;
        final WavFileReader wavFileReader = new WavFileReader();
        try {
            wavFileReader.openFile(mAudioPath);
        } catch (IOException e) {
            if (mInfoListener != null) {
                mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                        "error processAudio " + e.getMessage());
            }
            return;
        }
        // Bytes per sample from the header; 16-bit gives 2, so a read buffer is 1024 × 2 = 2048
        // bytes, the size muxAudioData mixes. The buffer size does not include the channel count.
        final int sampleSize = wavFileReader.getWavFileHeader().mBitsPerSample / 8;

        mAudioProcessThread = new PriorityThread(new Runnable() {
            @Override
            public void run() {
                long readCount = 0;
                long readPTH = 0;
                boolean isWorking = true;
                boolean playWait = false;
                boolean isEOS = false;
                EncodedFrame outputFrame = null;

                try {
                    // Builds a minimal format from the WAV header, since initAudioTrack reads the
                    // sample rate and channel count from a MediaFormat.
                    MediaFormat format = new MediaFormat();
                    format.setInteger(MediaFormat.KEY_SAMPLE_RATE,
                            wavFileReader.getWavFileHeader().mSampleRate);
                    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT,
                            wavFileReader.getWavFileHeader().mNumChannel);


                    if (mAudioTrack == null && mPlayerController.mPlayMode == 2) {
                        initAudioTrack(format);
                    }


                    short readSize = 1024;

                    byte[] datas = new byte[readSize * sampleSize];

                    readCount += 0L;
                    // When an encoder is attached but already stopped, the loop never starts.
                    mProcessAudioFinish = mAACEncoder != null && !mAACEncoder.isWorking();


                    readPTH = 0L;
                    isWorking = true;
                    playWait = false;
                    isEOS = false;
                    outputFrame = null;
                    while (isWorking && !mPlayerController.mOuterTriggerStop && !mReplacingAudio && !mProcessAudioFinish) {

                        int bts = 0;
                        if (mPlayerController.mSyncMaster == 1 && !mPlayerController.getVideoWaitState() && !playWait) {
                            mPlayerController.playAudioWait();

                            playWait = true;
                        }
                        if (mPlayerController.mAudioPauseing && !mPlayerController.mOuterTriggerStop && !mReplacingAudio) {
                            String finishFlag = "mAudioPauseLock processWAVAudio 1 pre... "
                                    + Thread.currentThread().getId();
                            synchronized (mPlayerController.mAudioPauseLock) {
                                finishFlag = "mAudioPauseLock processWAVAudio 1 run... "
                                        + Thread.currentThread().getId();
                                try {
                                    mPlayerController.mAudioPauseLock.wait();
                                } catch (Exception e) {
                                }
                            }
                            finishFlag = "mAudioPauseLock processWAVAudio 1 end... "
                                    + Thread.currentThread().getId();

                        }
                        if (mPlayerController.isDragging()) {
                            mPlayerController.mAudioPauseing = true;
                        }


                        String skipInfo = "processWAVAudio  mPlayerController.mSkipAudioData = "
                                + mPlayerController.mSkipAudioData
                                + "  mPlayerController.mSkipVideoData= "
                                + mPlayerController.mSkipVideoData;

                        // The whole check runs under mSeekLock, so a seek request written by seek
                        // or dragSeek cannot land between the flag test and its clear. After the
                        // handshake flags are updated, the file and mixer seek to the skip start.
                        // readCount (the block index) and readPTH (the byte position) are then
                        // derived from the same start time, so timestamps continue from the seek
                        // point.
                        synchronized (mPlayerController.mSeekLock) {
                            if (mPlayerController.mSkipAudioData || mVideoHaveSkiped) {
                                String finishFlag = " before processWAVAudio seek Audio mSkipAudioData = "
                                        + mPlayerController.mSkipAudioData;
                                finishFlag = " before processWAVAudio seek Audio mPlayerController.getSkipEndFrameTimestamp() == "
                                        + mPlayerController.getSkipEndFrameTimestamp();
                                finishFlag = " before processWAVAudio seek Audio mPlayerController.getSkipFirstFrameTimestamp() == "
                                        + mPlayerController
                                        .getSkipFirstFrameTimestamp();

                                finishFlag = "mSeekLock processWAVAudio 1 pre... "
                                        + Thread.currentThread().getId();
                                finishFlag = "mSeekLock processWAVAudio 1 run... "
                                        + Thread.currentThread().getId();

                                mPlayerController.mSkipAudioData = false;
                                if (mVideoHaveSkiped) {
                                    mVideoHaveSkiped = false;
                                } else {
                                    mAudioHaveSkiped = true;
                                }

                                finishFlag = "mSeekLock processWAVAudio 1 end... "
                                        + Thread.currentThread().getId();
                                seekWAVAudioTo(wavFileReader,
                                        mPlayerController
                                                .getSkipFirstFrameTimestamp());
                                long position = wavFileReader
                                        .getKCountsByFrameTime(mPlayerController
                                                .getSkipFirstFrameTimestamp());
                                readCount = position;
                                readPTH = wavFileReader.getPosByFrameTime(mPlayerController
                                        .getSkipFirstFrameTimestamp());

                                finishFlag = " after processWAVAudio seek  mSkipAudioData = "
                                        + mPlayerController.mSkipAudioData
                                        + "  count= " + position;
                            }
                        }


                        // Reads only while EOS has not been hit (or looping is on) and the byte
                        // position is still before the skip end. A -1 from readData means end of
                        // file, and either condition ending clears isWorking.
                        if ((!isEOS || isLoop) && wavFileReader.getPosByFrameTime(mPlayerController.getSkipEndFrameTimestamp()) >= readPTH &&
                                (bts = wavFileReader.readData(datas, 0, datas.length)) != -1) {
                            isWorking = true;
                        } else {
                            isWorking = false;
                        }


                        String readInfo = "processWAVAudio read PCM isWorking = "
                                + isWorking + " isLoop = " + isLoop
                                + " readSize = " + bts + " mVideoHaveSkiped = " + mVideoHaveSkiped;

                        outputFrame = new EncodedFrame();
                        outputFrame.streamType(Frame.StreamType.AUDIO);
                        // At the end of data without looping, this marks EOS and sets the finish
                        // flag, so the loop condition fails on continue. Otherwise, at range end
                        // or while video is mid-seek, it queues an audio seek, wakes the video
                        // thread and resumes from the skip start.
                        if (!isWorking || mVideoHaveSkiped) {
                            String tag = "processWAVAudio read PCM isWorking---- = "
                                    + isWorking + " isLoop = " + isLoop;

                            if (!isLoop && !isWorking) {
                                isEOS = true;
                                wavFileReader.closeFile();
                                mProcessAudioFinish = true;
                                continue;
                            }

                            changeSkipTimeForOnceSeek();
                            tag = "mSeekLock processWAVAudio 2 pre... "
                                    + Thread.currentThread().getId();
                            synchronized (mPlayerController.mSeekLock) {
                                tag = "mSeekLock processWAVAudio 2 run... "
                                        + Thread.currentThread().getId();

                                mPlayerController.mSkipAudioData = true;
                            }
                            tag = "mSeekLock processWAVAudio 2 end... "
                                    + Thread.currentThread().getId();

                            mPlayerController.playVideoNotify();
                            isWorking = true;
                            readCount = wavFileReader
                                    .getKCountsByFrameTime(mPlayerController
                                            .getSkipFirstFrameTimestamp());
                            continue;

                        }


                        outputFrame.update(datas);

                        outputFrame.dataSize(bts);

                        readPTH +=  bts;
                        // The timestamp is the block index times the duration of one 1024-sample
                        // block, scaled by 1000. Block 10 with block duration d gets 10 × d ×
                        // 1000. readCount is raised afterwards, so the first block after a seek
                        // keeps the seek position's timestamp.
                        long pts = readCount * wavFileReader.getDurationDuringOneKSample();
                        readCount += 1;
                        outputFrame.timeStamp(pts * 1000);

                        String ptsInfo = " after processWAVAudio  AudioPts= "
                                + readCount * wavFileReader.getDurationDuringOneKSample()
                                * 1000 + "  count= "
                                + readCount;


                        // Waits in 5 ms steps while shouldDropFrame reports that audio is ahead,
                        // still honoring pause. Only the first call for a frame adds to
                        // mAudioPlayDuration; later calls with the same timestamp add 0, because
                        // mAudioLastFramePts already equals it.
                        while (shouldDropFrame(outputFrame, false)
                                && !mPlayerController.mOuterTriggerStop && !mReplacingAudio) {
                            if (mPlayerController.mAudioPauseing) {
                                String finishFlag = "mAudioPauseLock processWAVAudio 2 pre... "
                                        + Thread.currentThread().getId();
                                synchronized (mPlayerController.mAudioPauseLock) {
                                    finishFlag = "mAudioPauseLock processWAVAudio 2 run... "
                                            + Thread.currentThread().getId();
                                    try {
                                        mPlayerController.mAudioPauseLock.wait();
                                    } catch (Exception e) {
                                    }
                                }
                                finishFlag = "mAudioPauseLock processWAVAudio 2 end... "
                                        + Thread.currentThread().getId();
                            }
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        shouldDropFrame(outputFrame, false);
                        muxAudioData(outputFrame);
                        if (!mAudioFinishSucc) {
                            mAudioFinishSucc = true;
                        }


                        // Modes with bit 4 set skip the AudioTrack, and only mode 20 sends the PCM
                        // to the encoder. Otherwise the mixed buffer is played unless the
                        // controller drops its microsecond time or a drag is in progress.
                        if ((mPlayerController.mPlayMode & 4) == 4) {
                            if (mPlayerController.mPlayMode == 20) {
                                feedPcmAudioData(outputFrame);
                            }
                        } else if (!mPlayerController.isShouldDropFrame(
                                outputFrame.timeStamp() / 1000, false)) {
                            if (!mPlayerController.isDragging()) {
                                mAudioTrack.write(datas, 0, bts);
                            }
                        }
                    }


                } catch (Exception e) {
                    String finishFlag = "processWAVAudio ThrowException: " + " " + Log.getStackTraceString(e);
                    mAudioFinishSucc = false;
                    LogHelper.d("processWAVAudio ",
                            " processAudio  " + Log.getStackTraceString(e));
                    if (!mReplacingAudio && mInfoListener != null) {
                        mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                                "error processAudio " + e.getMessage());
                    }

                } finally {
                    if (wavFileReader != null) {
                        try {
                            wavFileReader.closeFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // For an audio replacement, releases the old resources, starts a new WAV
                    // thread on the new path and seeks to 0 on a separate thread. The end value
                    // 2147483 is below the sentinel, so it is stored as 2,147,483,000 µs, which
                    // covers any clip shorter than that.
                    if (mReplacingAudio) {
                        releaseAudioResurce();
                        mReplacingAudio = false;
                        processWAVAudio();


                        AppExecutors.startNamedThreadWithPriority(new Runnable() {
                            @Override
                            public void run() {
                                seek(0, 2147483, false);
                            }
                        },"seek_mp4", Process.THREAD_PRIORITY_DEFAULT);
                    } else {
                        // On a normal EOS, the final empty frame goes to the encoder, and the stop
                        // message comes later from the encoder's EOS listener. On any other exit,
                        // stop is posted directly.
                        if (isEOS) {
                            outputFrame.timeStamp(readCount * wavFileReader.getDurationDuringOneKSample() * 1000);
                            outputFrame.dataSize(0);
                            outputFrame.codecflags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            feedPcmAudioData(outputFrame);
                        } else {
                            mHandler.sendEmptyMessage(MSG_WHAT_AUDIO_STOP);
                        }

                        if (!mAudioFinishSucc) {
                            if (mInfoListener != null) {
                                mInfoListener.onProcessorError(ERROR_PROCESS_AUDIO,
                                        "Wav playing error ");
                            }
                        }
                        releaseAudioResurce();
                    }
                }
            }
        }, "Mp4InputProcessor_processWAVAudio");
        ((PriorityThread) mAudioProcessThread).withPriority(0);
        // setPriority(2) is a Java priority below the default of 5, applied after the
        // PriorityThread setting.
        mAudioProcessThread.setPriority(2);
        mAudioProcessThread.start();
    }

    /**
     * Releases the audio extractor, decoder and AudioTrack and clears each reference, so a later
     * start builds fresh ones. stop() can throw IllegalStateException on a track that never
     * started playing; the track is released either way.
     */
    private void releaseAudioResurce() {
        if (mAudioExtractor != null) {
            mAudioExtractor.release();
            mAudioExtractor = null;
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder = null;
        }
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Besides releasing the video extractor and decoder, this sets isLoop to false whenever an
     * extractor existed. After video ends, a still-running WAV loop therefore stops looping, and
     * setLoop must be called again before the next start.
     */
    private void releaseVideoResource() {
        if (mVideoExtractor != null) {
            isLoop = false;
            mVideoExtractor.release();
            mVideoExtractor = null;
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder = null;
        }
    }


    /**
     * Seeks while the user drags. Times arrive in milliseconds and are stored in microseconds, and
     * an end at or above Integer.MAX_VALUE is kept as an open-ended sentinel. Both tracks get a
     * seek request with cleared handshake flags, and all waiters are woken. When the repeat start
     * lies before the new position, mCurRepeatCount becomes -2, so onFilterFrame passes timestamps
     * through until playback gets back to the repeat start.
     */
    public void dragSeek(long starttime, long endtime, boolean isOnce) {
        resetData();
        if (!mPlayerController.mVideoPauseing) {
            pause();
        }
        String info = " dragSeek starttime = " + starttime
                + "  endTime = " + endtime;

        mPlayerController.setSkipFirstFrameTimestamp(starttime * 1000);
        if (endtime >= 2147483647) {
            mPlayerController.setSkipEndFrameTimestamp(endtime);
        } else {
            mPlayerController.setSkipEndFrameTimestamp(endtime * 1000);
        }
        synchronized (mPlayerController.mSeekLock) {
            mPlayerController.mSkipVideoData = true;
            mPlayerController.mSkipAudioData = true;
            mAudioHaveSkiped = false;
            mVideoHaveSkiped = false;
        }
        if (mPlayerController.mRealRepeatStartTime < starttime * 1000) {
            mCurRepeatCount = -2;
        } else {
            mCurRepeatCount = 0;
        }

        if (!mPlayerController.isDragging()) {
            mNeedRenderVideoFrame.clear();
        }
        mPlayerController
                .setVideoPlaMode(4);
        mPlayerController.mVideoPauseing = false;
        mPlayerController.mAudioPauseing = false;
        mPlayerController.mOnceSeek = isOnce;
        mPlayerController.playVideoNotify();
        synchronized (mPlayerController.mVideoPauseLock) {
            mPlayerController.mVideoPauseLock.notifyAll();
        }
        synchronized (mPlayerController.mAudioPauseLock) {
            mPlayerController.mAudioPauseLock.notifyAll();
        }

    }


    /**
     * Seeks video to the sync sample at or before seekTime (µs) under mSeekLock. It can flush the
     * codec and recycle GL textures, and it always clears the render queue. Resetting
     * mVideoLastTimestamp makes the next playVideoSync skip the wall-clock wait, since it has no
     * earlier frame to measure against.
     */
    private void seekVideoToOnlySyncFlushCodec(long seekTime, boolean flushGl,
                                               boolean flushCodec) {
        String finishFlag = "mDecoderLock seekVideoToOnlySyncFlushCodec pre... "
                + Thread.currentThread().getId();
        finishFlag = "mDecoderLock seekVideoToOnlySyncFlushCodec run... "
                + Thread.currentThread().getId();
        finishFlag = "mSeekLock seekVideoToOnlySyncFlushCodec pre... "
                + Thread.currentThread().getId();
        synchronized (mPlayerController.mSeekLock) {
            finishFlag = "mSeekLock seekVideoToOnlySyncFlushCodec run... "
                    + Thread.currentThread().getId();
            mPlayerController.mCurrentSeekStartTime = seekTime;
            finishFlag = "seekVideoToOnlySyncFlushCodec  time " + seekTime;
            mVideoExtractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            finishFlag = "seekVideoToOnlySyncFlushCodec mVideoExtractor.getSampleTime() "
                    + mVideoExtractor.getSampleTime();
            if (flushCodec) {
                mVideoDecoder.flushMediaCodec();
            }
            finishFlag = "seekVideoToOnlySyncFlushCodec " + mNeedRenderVideoFrame.toString();
            mNeedRenderVideoFrame.clear();
            if (flushGl) {
                mGlRendler.recycleTextures();
            }
            mVideoLastTimestamp = 0;

        }
        finishFlag = "mSeekLock seekVideoToOnlySyncFlushCodec end... "
                + Thread.currentThread().getId();
        finishFlag = "mDecoderLock seekVideoToOnlySyncFlushCodec end... "
                + Thread.currentThread().getId();
    }

    /**
     * Queues a video-only seek and blocks the caller until the video thread performs it and puts a
     * token into mSeekVideoToOnlyQueue. The call only returns while the video thread keeps running
     * its loop, and an interrupt ends the wait without a seek.
     */
    public void requestSeekVideoToOnly(long time, boolean onceSeek) {
        synchronized (mPlayerController.mSeekVideoToOnlyLock) {
            mPlayerController.isPreSeekVideoToOnly = true;
            mPlayerController.mSeekVideoToOnlyTime = time;
            mPlayerController.mSeekVideoToOnlyFlush = onceSeek;
        }
        try {
            mPlayerController.mSeekVideoToOnlyQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void resetData() {
        isPreSeek.compareAndSet(true, false);
        isToSeek.compareAndSet(true, false);
    }

    /**
     * Runs the pending video seek under mSeekLock. It updates the handshake flags, restarts
     * reverse GOP tracking, seeks to the skip start and clears the render queue. Outside the lock,
     * a once-seek flushes the codec directly, while any other seek waits for the flush message.
     * Textures are then recycled, loop-restart markers are cleared and render end is reset, so
     * playback can go on from the new position.
     */
    private void seekVideoTo(boolean once) {
        boolean isSeek = false;

        synchronized (mPlayerController.mSeekLock) {
            if (mPlayerController.mSkipVideoData || mAudioHaveSkiped) {
                String finishFlag = " seekVideoTo mVideoExtractor.getSampleTime() == "
                        + mVideoExtractor.getSampleTime()
                        + " skipVideoData = " + mPlayerController.mSkipVideoData;
                finishFlag = " seekVideoTo mPlayerController.getSkipEndFrameTimestamp() == "
                        + mPlayerController.getSkipEndFrameTimestamp();
                finishFlag = " seekVideoTo mPlayerController.getSkipFirstFrameTimestamp() == "
                        + mPlayerController.getSkipFirstFrameTimestamp();
                finishFlag = " seekVideoTo mAudioHaveSkiped= "
                        + mAudioHaveSkiped + " mVideoHaveSkiped = "
                        + mVideoHaveSkiped + " mPlayerController.mSkipVideoData = " + mPlayerController.mSkipVideoData;
                mPlayerController.mSkipVideoData = false;
                long seekTime = mPlayerController
                        .getSkipFirstFrameTimestamp();

                finishFlag = " seekVideoTo =  " + Log.getStackTraceString(
                        new Throwable());

                if (mAudioHaveSkiped) {
                    mAudioHaveSkiped = false;
                } else {
                    mVideoHaveSkiped = true;
                }

                if (mPlayerController.isReverse()) {
                    beginReversePlay();
                }

                mPlayerController.mCurrentSeekStartTime = seekTime;
                finishFlag = " seekVideoTo seekto pre " + mVideoExtractor.getSampleTime() + " time " + seekTime;
                mVideoExtractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                finishFlag = " seekVideoTo seekto end " + mVideoExtractor.getSampleTime();
                mVideoLastTimestamp = 0;

                isSeek = true;
                mNeedRenderVideoFrame.clear();

            }
        }

        if (isSeek) {
            if (once) {
                mVideoDecoder.flushMediaCodec();
            } else {
                //等待解码完成的回调再播放下一帧
                mPlayerController.waitCodecFlushMessage();
            }

            mGlRendler.recycleTextures();
            isPreSeek.compareAndSet(true, false);
            isToSeek.compareAndSet(true, false);
            String finishFlag = " after seekVideoTo mVideoExtractor.getSampleTime() == "
                    + mVideoExtractor.getSampleTime()
                    + " skipVideoData = " + mPlayerController.mSkipVideoData;
            isRenderEnd = false;
        }

    }

    /**
     * Positions the WAV reader at the skip start in milliseconds and the mixer at the same point ×
     * 1000, then wakes video, which may be waiting on audio.
     */
    private void seekWAVAudioTo(WavFileReader wavfile, long seekToMs)
            throws IOException {
        String finishFlag = " seekWAVAudioTo =  " + Log.getStackTraceString(
                new Throwable());
        wavfile.seekToPos(seekToMs);


        mAudioFileMixer.seek(seekToMs * 1000);

        mPlayerController.playVideoNotify();
    }

    /**
     * Moves the audio extractor to the sync sample at or before the skip start and flushes the
     * decoder, so no pre-seek audio comes out. The handshake update and the seek both happen under
     * mSeekLock.
     */
    private void seekAudioTo() {
        String finishFlag = " seekAudioTo =  " + Log.getStackTraceString(
                new Throwable());
        finishFlag = "mSeekLock seekAudioTo pre... " + Thread.currentThread().getId();
        synchronized (mPlayerController.mSeekLock) {
            finishFlag = " seekAudioTo mAudioHaveSkiped= " + mAudioHaveSkiped
                    + " mVideoHaveSkiped = " + mVideoHaveSkiped;
            if (mVideoHaveSkiped) {
                mVideoHaveSkiped = false;
            } else {
                mAudioHaveSkiped = true;
            }

            if (mPlayerController.isReverse()) {
                beginReversePlay();
            }

            mAudioExtractor.seekTo(mPlayerController.getSkipFirstFrameTimestamp(),
                    MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mAudioDecoder.flushMediaCodec();
        }

        mPlayerController.playVideoNotify();
    }

    /**
     * After a once-seek reaches its end, the skip range widens to the whole file (0 to the
     * sentinel), so looping plays the full clip. This happens only when no track has a seek
     * pending, which keeps a new seek request from being overwritten. With audio and video both
     * present, both skip flags must be clear. Synchronizing on this keeps the two worker threads
     * from running it at the same time.
     */
    private void changeSkipTimeForOnceSeek() {
        synchronized (this) {
            String tag = " changeSkipTimeForOnceSeek  "
                    + "mPlayerController.mOnceSeek " + mPlayerController.mOnceSeek;

            boolean hasAudio = (mInfoParser != null && mInfoParser
                    .hasAudio()) || checkFileValid(mAudioPath);
            boolean hasVideo = mInfoParser != null && mInfoParser.hasVideo();
            boolean AVSameSourceFile;
            AVSameSourceFile = hasAudio && hasVideo;

            boolean needOnceSeek = false;

            if (AVSameSourceFile) {
                needOnceSeek = !mPlayerController.mSkipAudioData && !mPlayerController.mSkipVideoData;
            } else if (hasAudio) {
                needOnceSeek = !mPlayerController.mSkipAudioData;
            } else if (hasVideo) {
                needOnceSeek = !mPlayerController.mSkipVideoData;
            }


            if (mPlayerController.mOnceSeek && needOnceSeek) {
                mPlayerController.setSkipFirstFrameTimestamp(0);
                mPlayerController.setSkipEndFrameTimestamp(2147483647);
            }

        }

    }

    /**
     * Connects the AAC encoder's output to the client writer. The encoder's EOS frame ends audio
     * processing through MSG_WHAT_AUDIO_STOP, which is why the WAV path does not post stop itself
     * at EOS.
     */
    public void setMediaCodecAACEncoder2(MediaCodecAACEncoder2 encoder) {
        mAACEncoder = encoder;
        mAACEncoder.addFrameListener(new Frame.Listener() {
            @Override
            public void onNewFrame(Frame frame) {
                if (mClient != null) {
                    mClient.writeEncodecData(frame);
                }

                String finishFlag = " Audio onNewFrame frame = " + frame;
                if (frame instanceof EncodedFrame
                        && ((EncodedFrame) frame).isEOS()) {
                    finishFlag = "Audio onNewFrame EOS frame = " + frame;
                    mHandler.sendEmptyMessage(MSG_WHAT_AUDIO_STOP);
                }

            }
        });
    }

    /**
     * Moves the sound-effect callback from the old helper to the new one and rebuilds the mixer
     * from its effect list; passing null detaches without clearing the mixer.
     */
    public void setMediaEditHelper(MediaEditHelper mediaEditHelper) {
        if (mMediaEditHelper != null) {
            mMediaEditHelper.removeOnSoundEffectsChangedCallback(mSoundEffectChangedCallback);
        }
        mMediaEditHelper = mediaEditHelper;
        if (mediaEditHelper != null) {
            mediaEditHelper.addOnSoundEffectsChangedCallback(mSoundEffectChangedCallback);
            updateSoundEffects();
        }
    }

    public void setShortVideoGenerateClient(
            ShortVideoGenerateClient client) {
        mClient = client;
    }

    public void setPlayMode(int playMode) {
        String.format("setPlayMode: = %s", playMode);
        mPlayerController.mPlayMode = playMode;
    }

    /**
     * A path counts as valid only when it is non-empty and names an existing regular file with at
     * least one byte.
     */
    private boolean checkFileValid(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return false;
        }
        File file = new File(audioPath);
        return file.isFile()
                && file.exists() && file.length() > 0;
    }

    /**
     * Builds and starts a streaming AudioTrack from a decoded format. It returns -1 for an
     * encoding other than 8-bit, 16-bit or float PCM, or for a channel count it cannot settle.
     * When the format has no usable count, the mask's bit count is used; FRONT_LEFT|FRONT_RIGHT
     * gives 2. A count above 8, or a count that differs from the mask, is rejected. It returns 0
     * when construction throws, and otherwise the minimum buffer size.
     */
    public int initAudioTrack(MediaFormat info) {

        int sampleRateHz = info.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int pcmEncoding = MediaFormatHelper.getInteger(info,
                MediaFormat.KEY_PCM_ENCODING,
                AudioFormat.ENCODING_PCM_16BIT);
        int channelCount = MediaFormatHelper.getInteger(info, MediaFormat.KEY_CHANNEL_COUNT);
        int channelMask = MediaFormatHelper
                .getInteger(info, MediaFormat.KEY_CHANNEL_MASK, 0);
        int channels = Integer.bitCount(channelMask);
        boolean isChannelMask = channelMask != 0 && channelMask != AudioFormat.CHANNEL_OUT_DEFAULT;

        if (pcmEncoding != AudioFormat.ENCODING_PCM_16BIT && pcmEncoding != AudioFormat.ENCODING_PCM_8BIT
                && pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
            String err = "createInstance: invalid encoding = " + pcmEncoding;
            return -1;
        }
        if (channelCount < 1) {
            if (isChannelMask) {
                channelCount = channels;
            } else {
                return -1;
            }
        }
        if (channelCount > 8) {
            String err = "createInstance: too many channels = " + channelCount;
            return -1;
        }

        if (isChannelMask && (channelCount != channels)) {
            String err = "createInstance: channels not sure. " + channelCount + " or " + channels;
            return -1;
        }
        // Counts 2 to 7 get matching output masks; any other count, including 1 and 8, keeps the
        // mono default.
        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        if (channelCount == 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (channelCount == 3) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        } else if (channelCount == 4) {
            channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (channelCount == 5) {
            channelConfig = AudioFormat.CHANNEL_OUT_QUAD |
                    AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        } else if (channelCount == 6) {
            // CHANNEL_OUT_5POINT1 == CHANNEL_OUT_5POINT0 | LFE
            channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (channelCount == 7) {
            channelConfig = AudioFormat.CHANNEL_OUT_5POINT1 |
                    AudioFormat.CHANNEL_OUT_BACK_CENTER;
        }

        try {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateHz, channelConfig, pcmEncoding);
            String info2 = " initAudioTrack bufferSize = " + bufferSize;
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRateHz, channelConfig,
                    pcmEncoding, bufferSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
            return bufferSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }


    }

    /**
     * Builds a fixed 44.1 kHz mono 16-bit track and ignores the format argument; failures are only
     * logged.
     */
    public void initAudioTrack11(MediaFormat audioFormat) {
        try {
            int bufferSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            String info = " initAudioTrack bufferSize = " + bufferSize;
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    44100, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        } catch (Exception e) {
            LogHelper.d("initError ", "init mAudioTrack error " + e.getMessage());
            e.printStackTrace();
        }
    }

    private int mCurRepeatCount;
    private boolean mJustRepeatData = false;

    /**
     * Shifts timestamps for repeat effects. When a pts passes the effect end (end × 1000) and
     * repeats remain, it blocks until video has seeked back to the effect start, records the
     * repeat length and returns -1 for that frame. Later timestamps from the start onwards are
     * pushed forward by length × count. With start 2000, end 3000, a last pts of 2,999,000 and 2
     * repeats, the length is 999,000, so later times gain 999,000 and then 1,998,000.
     */
    public long onFilterFrame(long pts) {

        // -2, set by dragSeek, passes timestamps through unchanged until one reaches the real
        // repeat start, and only then does repeat counting begin.
        if (mCurRepeatCount == -2) {
            if (mPlayerController.mRealRepeatStartTime <= pts) {
                return pts;
            }
            mCurRepeatCount = 0;
        }

        // Once every repeat has run and playback returns to or before the repeat start, and not
        // because of a jump just made, the counters are reset so the next pass repeats again.
        if (mPlayerController.mRealRepeatStartTime >= pts
                && mCurRepeatCount == mPlayerController.mRepeatCount
                && !mJustRepeatData) {
            resetRepeatData();
        }

        long startTime = mPlayerController.getEffectPlayEndTime() * 1000;
        long repaetStartTime = mPlayerController.getEffectPlayStartTime() * 1000;

        String finishFlag = "onFilterFrame repeatEndTime " + startTime
                + " repaetStartTime " + repaetStartTime
                + "  pts " + pts + " mRealRepeatStartTime "
                + mPlayerController.mRealRepeatStartTime;
        if (pts > startTime && mCurRepeatCount < mPlayerController.mRepeatCount) {
            requestSeekVideoToOnly(repaetStartTime, true);
            mRepeatDuration = mBeforeEndTime - repaetStartTime;
            mJustRepeatData = true;
            ++mCurRepeatCount;
            finishFlag = "onFilterFrame mCurRepeatCount " + mCurRepeatCount
                    + "  mRealRepeatStartTime "
                    + mPlayerController.mRealRepeatStartTime
                    + "  mRepeatDuration " + mRepeatDuration;
            return -1;
        } else if ((mRepeatDuration != 0 && pts >= repaetStartTime)) {
            pts = pts + (mRepeatDuration * mCurRepeatCount);
            mJustRepeatData = false;
        } else {
            mBeforeEndTime = pts;
        }

        finishFlag = "onFilterFrame final pts " + pts + " mBeforeEndTime = " + mBeforeEndTime;

        return pts;
    }


    /**
     * Pacing state. The last-timestamp field is the elapsedRealtimeNanos of the previous video
     * frame, and 0 means no reference yet (seeks reset it). The play-duration fields sum pts
     * deltas per track, and with audio as sync master video waits when its sum runs ahead of
     * audio's.
     */
    private volatile long mVideoLastTimestamp;
    private volatile long mVideoLastFramePts;
    private volatile long mVideoPlayDuration;
    private volatile long mAudioLastFramePts;
    private volatile long mAudioPlayDuration;
    /**
     * Set by playVideoSync when the last frame of a non-looping range is shown; it ends the video
     * thread's trailing wait, and seekVideoTo clears it.
     */
    private volatile boolean isRenderEnd;


    /**
     * Decides for each decoded frame whether to show it and paces playback. It returns false when
     * cached textures are to be skipped, the frame is dropped, audio is mid-seek, or a looping
     * reverse pass reached its start. It also reports progress and detects the end of the range,
     * forward or in reverse. Modes with bit 4 set skip pacing; otherwise the call can block on
     * pause, on audio or on the wall clock before returning true.
     */
    public boolean playVideoSync(Frame outputFrame) {
        String finishFlag = " frame.timeStamp() " + outputFrame.timeStamp() + " mPlayerController.getSkipFirstFrameTimestamp() " + mPlayerController.getSkipFirstFrameTimestamp() * 1000;
        if (mPlayerController.mSkipAllCacheTexture) {
            return false;
        } else if (mPlayerController.isDragging()) {
            return true;
        }
        if (mPlayerController.isShouldDropFrame(outputFrame.timeStamp() / 1000,
                true)) {
            return false;
        }
        if (mAudioHaveSkiped) {
            return false;
        }


        // Progress is the frame's nanosecond timestamp divided by 1000 against the duration in
        // microseconds; a frame exactly at the duration is not reported here, since playFinish
        // reports the end.
        if (mInfoListener != null && outputFrame.timeStamp() / 1000 != mInfoParser.getDurations() * 1000) {
            mInfoListener.onProgress(outputFrame.timeStamp() / 1000, mInfoParser.getDurations() * 1000);
        }

        if (mPlayerController.isReverse()) {
            finishFlag = "playVideoSync tbw mCurrentGopKeyFrameTime " + mCurrentGopKeyFrameTime
                    + " mVideoSampleTime " + ((mPlayerController.mVideoFinalFrameTime - outputFrame.timeStamp()) / 1000)
                    + " mLastKeyFrameTime " + mLastKeyFrameTime + " isLoop " + isLoop + " isRenderEnd " + isRenderEnd;
            // In reverse, final frame time minus the frame's timestamp gives the position in the
            // reversed clip. Once that reaches the reverse start, a looping pass asks for a
            // restart and hides the frame, while a single pass is marked finished.
            if ((mPlayerController.mVideoFinalFrameTime - outputFrame.timeStamp()) / 1000 <= mPlayerController.getReversePlayStartTime()) {
                if (isLoop) {
                    isToSeek.compareAndSet(false, true);
                    finishFlag = "isReverse isToSeek " + isToSeek;
                    return false;
                } else {
                    isRenderEnd = true;
                }
            }
        } else {
            finishFlag = "frame.timeStamp() " + outputFrame.timeStamp() + " mPlayerController.isRepeat() " + mPlayerController.isRepeat()
                    + " mPlayerController.mLastRenderFrameTime " + mPlayerController.mLastRenderFrameTime
                    + "  mPlayerController.mLastRepeatRenderFrameTime " + mPlayerController.mLastRepeatRenderFrameTime + " thread " + Thread.currentThread().getId();
            //退出循环
            if ((mPlayerController.mLastRepeatRenderFrameTime == outputFrame.timeStamp()
                    && mPlayerController.isRepeat()) ||
                    (mPlayerController.mLastRenderFrameTime == outputFrame.timeStamp()
                            && !mPlayerController.isRepeat())) {
                if (isPreSeek.get()) {
                    isToSeek.compareAndSet(false, true);
                } else {
                    isRenderEnd = true;
                }
            }
        }

        if ((mPlayerController.mPlayMode & 4) == 4) {
            return true;
        }
        finishFlag = "Video frame.timeStamp() " + outputFrame.timeStamp()
                + " mPlayerController.isDragging() "
                + mPlayerController.isDragging();
        if (mPlayerController.mVideoPauseing && !mPlayerController.isDragging()) {
            String tag = " mPlayerController.mVideoPauseing = "
                    + mPlayerController.mVideoPauseing;
            finishFlag = "mVideoPauseLock playVideoSync pre... "
                    + Thread.currentThread().getId();
            synchronized (mPlayerController.mVideoPauseLock) {
                finishFlag = "mVideoPauseLock playVideoSync run... "
                        + Thread.currentThread().getId();
                try {
                    mPlayerController.mVideoPauseLock.wait();
                } catch (Exception e) {
                }
            }
            finishFlag = "mVideoPauseLock playVideoSync end... "
                    + Thread.currentThread().getId();
        }
        long videoframeDuration = outputFrame.timeStamp() - mVideoLastFramePts;

        mVideoPlayDuration += videoframeDuration;
        if (videoframeDuration < 0) {
            finishFlag = " videoframeDuration == " + videoframeDuration;
        }
        finishFlag = " Video  mVideoPlayDuration = " + mVideoPlayDuration
                + " mAudioPlayDuration " + mAudioPlayDuration
                + " mAudioHaveSkiped= " + mAudioHaveSkiped + " mVideoHaveSkiped = "
                + mVideoHaveSkiped;

        // With audio as sync master and some audio already played, video blocks until notified
        // when its summed duration passes audio's, or on a backward jump right after a video seek,
        // unless audio is mid-seek without video. Audio-side calls to playVideoNotify end the
        // wait.
        if (mAudioPlayDuration != 0 && mPlayerController.mSyncMaster == 1) {
            if ((!mAudioHaveSkiped || mVideoHaveSkiped)
                    && (mVideoPlayDuration > mAudioPlayDuration ||
                    (mVideoHaveSkiped && videoframeDuration < 0))) {
                finishFlag = " frame.timeStamp() = " + outputFrame.timeStamp()
                        + " mVideoLastFramePts = " + mVideoLastFramePts;
                long videoWaitBeginTime = System.currentTimeMillis();
                finishFlag = "tbw wait Waiting wait Time mVideoPlayDuration = "
                        + mVideoPlayDuration + " mAudioPlayDuration ＝ "
                        + mAudioPlayDuration + " frameDuration = " + videoframeDuration;
                videoWaiting(-1);
                finishFlag = "tbw wait waste WaitTime = "
                        + (System.currentTimeMillis() - videoWaitBeginTime);
            }
            finishFlag = "tbw isVideo timeStamp " + outputFrame.timeStamp();
            mVideoLastTimestamp = SystemClock.elapsedRealtimeNanos();
            mVideoLastFramePts = outputFrame.timeStamp();

            return true;
        } else if (mVideoLastTimestamp != 0) {
            long waitTime = videoframeDuration - (SystemClock.elapsedRealtimeNanos() - mVideoLastTimestamp);
            finishFlag = " Waiting wait Time = "
                    + waitTime;
            if (waitTime > 0) {
                videoWaiting(waitTime);
            }
        }

        mVideoLastTimestamp = SystemClock.elapsedRealtimeNanos();
        mVideoLastFramePts = outputFrame.timeStamp();
        return true;
    }


    /**
     * Does nothing while dragging; -1 asks the controller to wait until notified, and any other
     * value is passed to it as the wait time.
     */
    private void videoWaiting(long waitTime) {
        if (mPlayerController.isDragging()) {
            return;
        }
        String finishFlag = " videoWaiting Waiting wait Time = " + waitTime;
        if (waitTime == -1) {
            mPlayerController.playVideoWait(-1);
        } else {
            mPlayerController.playVideoWait(waitTime);
        }
    }

    /**
     * Frames are dropped when no AAC encoder is attached.
     */
    public void feedPcmAudioData(Frame frame) {
        if (mAACEncoder != null) {
            mAACEncoder.onNewFrame(frame);
        }
    }

    /**
     * Rejects a second start with ERROR_ISWORKING, then initializes on a separate thread. The
     * parser is filled from mVideoUri when it has no audio format. Audio becomes sync master (1)
     * when there is embedded audio or a valid WAV, and video (2) otherwise. Modes 12, 64 and 132
     * skip audio and mark it finished at once. A non-empty WAV path wins over the embedded track,
     * and video starts only when the file has a video track.
     */
    @Override
    public void onStart() {
        if (isWorking()) {
            if (mInfoListener != null) {
                mInfoListener.onProcessorError(ERROR_ISWORKING,
                        "error isWorking ");
            }
            return;
        }
        super.onStart();


        AppExecutors.startNamedThreadWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    long begin = System.currentTimeMillis();
                    mStartTime = System.currentTimeMillis();

                    LogHelper.d("onStart ", " mAudioPath " + mAudioPath);
                    LogHelper.d("onStart ", " mVideoUri " + mVideoUri);

                    if (mInfoParser.getAudioFormat() == null)
                        mInfoParser.initDataSource(mVideoUri);
                    if (mInfoParser.hasAudio() || checkFileValid(mAudioPath)) {
                        mPlayerController.mSyncMaster = 1;
                    } else {
                        mPlayerController.mSyncMaster = 2;
                    }

                    if (mPlayerController.mPlayMode == 12
                            || mPlayerController.mPlayMode == 64
                            || mPlayerController.mPlayMode == 132) {
                        LogHelper.d("onStart ", "  no Audio  ");
                        mIsAudioProcessFinish = true;
                        mAudioFinishSucc = true;
                    } else {

                        if (!TextUtils.isEmpty(mAudioPath)) {
                            processWAVAudio();
                        } else if (mInfoParser.hasAudio()) {
                            processAudio();
                        } else {
                            mIsAudioProcessFinish = true;
                            mAudioFinishSucc = true;
                            LogHelper.d("onStart ", " no Audio  ");
                        }
                    }

                    if (mInfoParser.hasVideo()) {
                        processVideo();
                    }
                    String tag = " InitData Waste " + (System.currentTimeMillis() - begin);
                } catch (Exception e) {
                    String tag = "InitData ThrowException "
                            + Log.getStackTraceString(e);
                    if (mInfoListener != null) {
                        mInfoListener.onProcessorError(ERROR_SET_DATASOURCE,
                                "error initDataSource " + e.getMessage());
                    }
                    LogHelper.d("initError ", " onStart " + e.getMessage() + Log.getStackTraceString(e));
                }
            }
        }, "Mp4InputProcessor_onStart", Process.THREAD_PRIORITY_DEFAULT);

    }

    public void setDataSource(Uri video, String audio) {
        mVideoUri = video;
        mAudioPath = audio;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    /**
     * The processor must be a GLRenderer, or the cast throws; the renderer gets this object as its
     * controller.
     */
    public void setSurfaceProcessor(SurfaceProcessor processor) {
        mGlRendler = (GLRenderer) processor;
        mGlRendler.setPlayerController(this);
    }

    /**
     * Stops asynchronously. The background thread sets the stop flag, wakes every pause and media
     * waiter, then interrupts and joins the video thread before the audio thread, and finally
     * detaches the sound-effect callback and releases the mixer. super.onStop runs right away,
     * without waiting for any of that.
     */
    @Override
    public void onStop() {
        String tag = " onStop = " + Log.getStackTraceString(new Throwable());
        // release resources
        AppExecutors.startNamedThreadWithPriority(new Runnable() {
            @Override
            public void run() {
                mPlayerController.mOuterTriggerStop = true;
                try {
                    if (mPlayerController.mAudioPauseing
                            || mPlayerController.mVideoPauseing) {
                        synchronized (mPlayerController.mVideoPauseLock) {
                            mPlayerController.mVideoPauseLock.notifyAll();
                        }
                        synchronized (mPlayerController.mAudioPauseLock) {
                            mPlayerController.mAudioPauseLock.notifyAll();
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    mPlayerController.notifyAllMedia();
                } catch (Exception e) {

                }

                if (mVideoProcessThread != null
                        && !mVideoProcessThread.isInterrupted()) {
                    mVideoProcessThread.interrupt();
                    try {
                        mVideoProcessThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (mAudioProcessThread != null
                        && !mAudioProcessThread.isInterrupted()) {
                    mAudioProcessThread.interrupt();
                    try {
                        mAudioProcessThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (mMediaEditHelper != null) {
                    mMediaEditHelper.removeOnSoundEffectsChangedCallback(mSoundEffectChangedCallback);
                }
                mAudioFileMixer.release();
            }
        }, "Mp4InputProcessor_onStop", Process.THREAD_PRIORITY_DEFAULT);

        super.onStop();
    }

    public void openNewAudio(String audioPath) {
        // A missing or empty file makes video the sync master and reports event 1001, but the path
        // is still stored and the replacement still requested. The edit helper must be set, since
        // its audio path is updated here.
        if (!checkFileValid(audioPath)) {
            mPlayerController.mSyncMaster = 2;
            AppState.reportEvent(1001, 0,
                    "openNewAudio \u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u8005\u6587\u4ef6\u957f\u5ea6\u4e3a0");
        }
        mAudioPath = audioPath;
        mReplacingAudio = true;
        mMediaEditHelper.setAudioPath(audioPath);
        pause();
    }


    /**
     * Applies only to audio frames outside modes with bit 4. It adds the frame's pts delta to
     * mAudioPlayDuration and wakes video when video has fallen behind. When both handshake flags
     * are set, the seek is complete and both are cleared. The frame is dropped while audio has
     * seeked but video has not, so audio does not run ahead of the new video position.
     */
    @Override
    public boolean shouldDropFrame(Frame frame, boolean isVideo) {
        if ((mPlayerController.mPlayMode & 4) == 4) {
            return false;
        }
        if (!isVideo && frame.isAudio()) {

            long audioframeDuration = frame.timeStamp() - mAudioLastFramePts;
            mAudioPlayDuration += audioframeDuration;
            String finishFlag = "Audio frame.timeStamp() = "
                    + frame.timeStamp();
            mAudioLastFramePts = frame.timeStamp();
            if (audioframeDuration < 0) {
                finishFlag = " skip audioFrameDuration == " + audioframeDuration;
            }
            finishFlag = " mVideoPlayDuration = " + mVideoPlayDuration
                    + " mAudioHaveSkiped= " + mAudioHaveSkiped + " mVideoHaveSkiped = "
                    + mVideoHaveSkiped;
            synchronized (mPlayerController.mSeekLock) {
                if (mVideoHaveSkiped && mAudioHaveSkiped) {
                    mVideoHaveSkiped = false;
                    mAudioHaveSkiped = false;
                }
            }
            finishFlag = " audioFrameDuration = " + audioframeDuration
                    + " mAudioPlayDuration = " + mAudioPlayDuration;
            if (!mVideoHaveSkiped && mVideoPlayDuration < mAudioPlayDuration) {
                mPlayerController.playVideoNotify();
            }

            if (mAudioHaveSkiped) {
                mPlayerController.playVideoNotify();
                return true;

            }

        }
        return false;
    }

    public MediaInfoParser getMediaInfoParser() {
        return mInfoParser;
    }

    public void setVideoEncoder(
            MediaCodecShortVideoSurfaceAVCEncoder encoder) {
        mVideoEncoder = encoder;
    }

    /**
     * Requests a seek on both tracks. The start in milliseconds is stored in microseconds, and the
     * end likewise unless it is at or above Integer.MAX_VALUE, which is kept as an open-ended
     * sentinel. Pending loop restarts and handshake flags are cleared, pauses are lifted and all
     * waiters are woken. isOnce lets changeSkipTimeForOnceSeek widen the range to the whole file
     * once this range has played.
     */
    public void seek(long startTime, long endTime, boolean isOnce) {
        String tag = " seek starttime = " + startTime
                + "  endTime = " + endTime + " once = " + isOnce;

        resetData();
        mPlayerController.setSkipFirstFrameTimestamp(startTime * 1000);
        if (endTime >= 2147483647) {
            mPlayerController.setSkipEndFrameTimestamp(endTime);
        } else {
            mPlayerController.setSkipEndFrameTimestamp(endTime * 1000);
        }
        synchronized (mPlayerController.mSeekLock) {
            mPlayerController.mSkipVideoData = true;
            mPlayerController.mSkipAudioData = true;
            mAudioHaveSkiped = false;
            mVideoHaveSkiped = false;
        }
        mPlayerController.mAudioPauseing = false;
        mPlayerController.mVideoPauseing = false;
        mPlayerController.mOnceSeek = isOnce;
        mPlayerController.playVideoNotify();
        synchronized (mPlayerController.mVideoPauseLock) {
            mPlayerController.mVideoPauseLock.notifyAll();
        }
        synchronized (mPlayerController.mAudioPauseLock) {
            mPlayerController.mAudioPauseLock.notifyAll();
        }

    }


    /**
     * Starts an effect segment. It pauses, sets the play mode, repeat count and effect window,
     * clears repeat and render state, and seeks to one second before the start as a once-seek with
     * an open end. A start of 500 ms gives -500, so the seek goes to 0.
     */
    public void effectsPlay(long starTime, long endTime, int playMode, int repeatCount) {
        mLastAdjustPts = 0;
        mLastPts = 0;
        pause();
        mPlayerController.setVideoPlaMode(playMode);
        mPlayerController.mAudioPauseing = false;
        mPlayerController.mVideoPauseing = false;
        mPlayerController.mRepeatCount = repeatCount;


        mPlayerController.setEffectPlayTime(starTime,endTime);
        resetRepeatData();
        mNeedRenderVideoFrame.clear();

        String str = " effectsPlay starTime = " + starTime + " endTime = " + endTime;



        long beforeStarTime = starTime - 1 * 1000;
        seek(beforeStarTime > 0 ? beforeStarTime : 0, Integer.MAX_VALUE, true);

        mPlayerController.playVideoNotify();
        str = "mVideoPauseLock effectsPlay pre... "
                + Thread.currentThread().getId();
        synchronized (mPlayerController.mVideoPauseLock) {
            str = "mVideoPauseLock effectsPlay run... "
                    + Thread.currentThread().getId();
            mPlayerController.mVideoPauseLock.notifyAll();
        }
        str = "mVideoPauseLock effectsPlay end... "
                + Thread.currentThread().getId();

        str = "mAudioPauseLock effectsPlay pre... "
                + Thread.currentThread().getId();
        synchronized (mPlayerController.mAudioPauseLock) {
            str = "mAudioPauseLock effectsPlay run... "
                    + Thread.currentThread().getId();
            mPlayerController.mAudioPauseLock.notifyAll();
        }
        str = "mAudioPauseLock effectsPlay end... "
                + Thread.currentThread().getId();
    }

    /**
     * Reports playing unless both tracks are paused; a state where only one is paused still counts
     * as playing.
     */
    public boolean isPlaying() {
        return !(mPlayerController.mAudioPauseing && mPlayerController.mVideoPauseing);
    }

    /**
     * Lifts both pauses and wakes all waiters; unless told to keep the current mode, it resets the
     * video play mode to 1.
     */
    public void goOnPlay(boolean isKeppModle) {
        mPlayerController.mAudioPauseing = false;
        mPlayerController.mVideoPauseing = false;
        if (!isKeppModle)
            mPlayerController
                    .setVideoPlaMode(1);
        mPlayerController.playVideoNotify();
        synchronized (mPlayerController.mVideoPauseLock) {
            mPlayerController.mVideoPauseLock.notifyAll();
        }
        synchronized (mPlayerController.mAudioPauseLock) {
            mPlayerController.mAudioPauseLock.notifyAll();
        }
        String tag = "mAudioPauseLock goOnPlay isKeppModle == " + isKeppModle;

    }

    /**
     * Only sets the flags; each worker blocks on its pause lock at its next check, and
     * playVideoNotify releases video from any audio-sync wait so it can reach that check.
     */
    public void pause() {
        mPlayerController.mAudioPauseing = true;
        mPlayerController.mVideoPauseing = true;
        mPlayerController.playVideoNotify();
    }

    /**
     * Starts reverse play between two times. Both tracks seek when audio is sync master, and only
     * video otherwise. GOP tracking is reset and the skip range is opened to the whole file, since
     * reverse stepping manages its own positions; then all waiters are woken.
     */
    public void reversePlay(long starttime, long endtime) {
        resetData();
        pause();
        mPlayerController.setVideoPlaMode(2);
        String tag = "mSeekLock reversePlay pre... "
                + Thread.currentThread().getId();

        synchronized (mPlayerController.mSeekLock) {
            tag = "mSeekLock reversePlay run... "
                    + Thread.currentThread().getId();
            if (mPlayerController.mSyncMaster == 1) {
                mPlayerController.mSkipVideoData = true;
                mPlayerController.mSkipAudioData = true;
            } else {
                mPlayerController.mSkipVideoData = true;
                mPlayerController.mSkipAudioData = false;
            }
            mAudioHaveSkiped = false;
            mVideoHaveSkiped = false;
        }
        beginReversePlay();
        tag = "mSeekLock reversePlay end... "
                + Thread.currentThread().getId();
        mPlayerController.setSkipFirstFrameTimestamp(0);
        mPlayerController.setSkipEndFrameTimestamp(2147483647);
        mCurRepeatCount = 0;

        mPlayerController.mAudioPauseing = false;
        mPlayerController.mVideoPauseing = false;
        mPlayerController.setReversePlayTime(starttime, endtime);
        mNeedRenderVideoFrame.clear();
        mPlayerController.playVideoNotify();

        tag = "mVideoPauseLock reversePlay pre... "
                + Thread.currentThread().getId();
        synchronized (mPlayerController.mVideoPauseLock) {
            tag = "mVideoPauseLock reversePlay run... "
                    + Thread.currentThread().getId();
            mPlayerController.mVideoPauseLock.notifyAll();
        }
        tag = "mVideoPauseLock reversePlay end... "
                + Thread.currentThread().getId();


        tag = "mAudioPauseLock reversePlay pre... "
                + Thread.currentThread().getId();
        synchronized (mPlayerController.mAudioPauseLock) {
            tag = "mAudioPauseLock reversePlay run... "
                    + Thread.currentThread().getId();
            mPlayerController.mAudioPauseLock.notifyAll();
        }
        tag = "mAudioPauseLock reversePlay end... "
                + Thread.currentThread().getId();
    }

    private long mThetaCount = 0;

    /**
     * Re-times frames for a motion effect. The frame rate comes from the pts gap: a gap of 33,333
     * µs gives 1,000,000 / 33,333 = 30, and gaps outside 1 to 199,999 µs fall back to 15. Inside
     * the one-second window after startTime (ms), each frame advances by its gap plus 1,000,000 /
     * rate, which at 30 fps is about double. Outside, each frame advances by its gap minus mTheta,
     * or by at least 1000 µs. A pts of 0 resets, and negative results clamp to 0.
     */
    public long toSpeedVideo(long presentationTimeUs, long startTime, long videoDuration, long srcStartTime) {
        long speedPresentationTimeUs = 0;
        long speed = 15;
        long diff = presentationTimeUs - mLastPts;
        if (diff > 0 && diff < 200000) {
            speed = 1000000 / diff;
        } else {
            speed = 15;
        }

        // mTheta comes from the remaining clip length. With a 10,000 ms duration, a start of 0 and
        // 30 fps: (10,000 − 1000 − 0) × 30 / 1000 = 270, then 1,000,000 / 270 = 3703 µs subtracted
        // per frame outside the window. Zero or negative values become 1.
        mTheta = (videoDuration - 1000 - srcStartTime) * speed / 1000;
        mTheta = mTheta != 0 ? 1000000 / mTheta : 0;
        if (mTheta <= 0) {
            mTheta = 1;

        }
        mOneGopTheta = 1000000 / speed;
        long endTime = (startTime + 1000) * 1000;
        startTime = startTime * 1000;
        String log = " toSpeedVideo presentationTimeUs = " + presentationTimeUs + " mLastAdjustPts = " + mLastAdjustPts + "  mLastPts = " + mLastPts;
        long D_value = diff - mTheta;
        if (presentationTimeUs != 0) {
            log = "toSpeedVideo D_value::" + diff + "---mTheta::" + mTheta + " mOneGopTheta = " + mOneGopTheta
                    + " startTime = " + startTime + " endTime = " + endTime;
            if (presentationTimeUs >= startTime && presentationTimeUs <= endTime) {
                speedPresentationTimeUs = mLastAdjustPts + diff + mOneGopTheta;
            } else {
                if (presentationTimeUs < startTime) {
                    if (D_value <= 0) {
                        log = "toSpeedVideo adjustTheta = " + D_value;
                        speedPresentationTimeUs = mLastAdjustPts + 1 * 1000;
                    } else {
                        speedPresentationTimeUs = mLastAdjustPts + D_value;
                    }
                } else if (presentationTimeUs <= endTime) {
                    speedPresentationTimeUs = presentationTimeUs;
                } else {
                    if (D_value <= 0) {
                        speedPresentationTimeUs = mLastAdjustPts + 1 * 1000;
                    } else {
                        speedPresentationTimeUs = mLastAdjustPts + D_value;
                    }
                }
            }
            log = "toSpeedVideo presentationTimeUs::" + presentationTimeUs + "------newpresentationTimeUs::" + speedPresentationTimeUs;
            mLastAdjustPts = speedPresentationTimeUs;


        } else {
            speedPresentationTimeUs = presentationTimeUs;
            mLastAdjustPts = presentationTimeUs;
        }
        mLastPts = presentationTimeUs;
        return speedPresentationTimeUs > 0 ? speedPresentationTimeUs : 0;
    }



}
