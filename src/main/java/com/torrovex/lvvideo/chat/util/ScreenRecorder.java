/*
 * Records the screen into an MP4 file, with audio taken from one of three sources chosen by
 * mRecordMode. Mode 1 takes PCM from the video holder or the beam client and encodes it with an
 * AAC MediaCodec. Mode 3 takes PCM from the record client and encodes it the same way. Mode 2
 * takes already encoded AAC frames from the record client and writes them straight to the muxer.
 * Video comes from a MediaProjection virtual display that renders into an AVC encoder's input
 * surface; a task on the video HandlerThread drains that encoder every 10 ms, while audio arrives
 * on the audio HandlerThread as messages. Both threads share one MediaMuxer guarded by mMuxerLock:
 * it starts only once the video track and the audio track (or audio-only mode) are added, and it
 * is finished only after both sides have been released. The expected order is construct,
 * requestScreenCapture, setProjectionResult, startRecording, stopRecord, then quitThreads.
 */
package com.torrovex.lvvideo.chat.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.crash.Commons;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import media.record.screen.capture.task.VideoDrainTask;
import media.record.screen.capture.task.ImageCaptureTask;
import media.record.screen.capture.task.VideoFormatChangedTask;
import media.record.screen.capture.task.VideoBufferErrorTask;
import media.record.screen.capture.task.AudioFormatChangedTask;
import media.record.screen.capture.task.AudioBufferErrorTask;
import media.record.screen.capture.task.StopVideoTask;
import media.record.screen.capture.task.StopAudioTask;
import media.record.screen.capture.task.PcmDataListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Receives PCM from the player through onAudioDataOutput and encoded AAC from the record client
 * through onAudioEncodedDataOutput. Both hand their data to the audio thread instead of encoding
 * or muxing on the caller's thread.
 */
public class ScreenRecorder implements IjkMediaPlayer.OnAudioDataOutputListener, KsyRecordClient.OnAudioEncodedDataOutputListener {
  public static final String TAG = ScreenRecorder.class.getCanonicalName();
  public Context mCtx;

  public MediaCodec.BufferInfo mVideoBufferInfo;
  public MediaCodec.BufferInfo mAudioBufferInfo;
  public MediaCodec mVideoEncoder;
  public MediaCodec mAudioEncoder;
  public MediaFormat mAudioFormat;
  public RecordCallback mCallback;
  public MediaProjection mMediaProjection;
  public MediaProjectionManager mProjectionManager;
  /**
   * Set by setProjectionResult. finishMuxer clears the intent, so every recording needs a fresh
   * projection result.
   */
  public int mProjectionResultCode;
  public Intent mProjectionIntent;
  public HandlerThread mVideoThread, mAudioThread;
  public Handler mVideoHandler, mAudioHandler;
  public Surface mInputSurface;
  public MediaMuxer mMuxer;
  /**
   * mRecordMode is 1 from the first two constructors. It stays 0 from the third until
   * startRecording picks 2 or 3, and it selects the audio path in startRecording, initAudioEncoder
   * and releaseAudioEncoder.
   */
  public int mRecordWidth, mRecordHeight, mRecordMode = 0;
  public String mVideoPath, mCoverPath;
  /**
   * Read and written under mMuxerLock in startMuxer and finishMuxer. No sample is written before
   * this is true, so output produced earlier is released unwritten.
   */
  public boolean mMuxerStarted = false;
  public int mVideoTrackIndex = -1;
  /**
   * 0 means idle and 1 means recording. startProjection sets 1 and finishMuxer resets it to 0;
   * startRecording refuses to start unless it is 0.
   */
  public int mRecordState;
  public boolean mVideoAdded = false;
  public boolean mAudioTrackAdded = false;
  public int mAudioTrackIndex = -1;
  public boolean mVideoWritten;
  public boolean mAudioWritten;
  public int mAudioChannel = 1;
  public int mAudioSampleRate = 44100;
  /**
   * Has two meanings. In modes 1 and 3 it is the running presentation time in microseconds that
   * encodeAudioBuffer gives each PCM buffer. In mode 2 it holds an elapsedRealtimeNanos base that
   * onAudioEncodedDataOutput subtracts from.
   */
  public long mAudioPtsUs;
  public KewlPlayerVideoHolder mVideoHolder;
  public BeamClient mBeamClient;
  /**
   * Guards the muxer reference, track registration, start and finish, because the video thread and
   * the audio thread both touch the muxer.
   */
  public Object mMuxerLock = new Object();
  public boolean mAudioOnly = false;
  public long mLastAudioPtsMs;
  public KsyRecordClient mRecordClient;
  public RecordCallback mCallbackRef = null;
  /**
   * Reposts itself from drainVideoEncoder, so removing it from mVideoHandler in releaseVideo is
   * what stops the drain loop.
   */
  public Runnable mVideoDrainTask = new VideoDrainTask(this);
  /**
   * Common time base taken in startProjection before the encoders exist. Video pts in
   * drainVideoEncoder and mode 2 audio pts in muxAudioFrame both measure from it, which keeps the
   * tracks aligned.
   */
  public long mStartTimeNs = 0;

  /**
   * Holds the save flag from stopRecord. finishMuxer reports the files when it is true and queues
   * them for deletion when it is false.
   */
  public boolean mStopPending;

  /**
   * Mode 1 with PCM from the video holder. initRecorder starts both handler threads here.
   */
  public ScreenRecorder(Context ctx, boolean audioOnly, @NonNull RecordCallback cb, KewlPlayerVideoHolder holder) {
    this.mVideoHolder = holder;
    this.mAudioOnly = audioOnly;
    initRecorder(ctx, cb, 1);
  }

  public static boolean isLollipopOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Static forwarders to instance methods and fields, so code holding only a recorder reference
   * can drive the drain, release, encode and mux steps.
   */
  public static void callDrainVideoEncoder(ScreenRecorder recorder) {
    recorder.drainVideoEncoder();
  }

  public static void callReleaseAudioEncoder(ScreenRecorder recorder) {
    recorder.releaseAudioEncoder();
  }

  public static void callReleaseVideo(ScreenRecorder recorder) {
    recorder.releaseVideo();
  }

  public static int getRecordState(ScreenRecorder recorder) {
    return recorder.mRecordState;
  }

  public static String getCoverPath(ScreenRecorder recorder) {
    return recorder.mCoverPath;
  }

  public static void callEncodeAudioBuffer(ScreenRecorder recorder, ByteBuffer buffer) {
    recorder.encodeAudioBuffer(buffer);
  }

  public static void callMuxAudioFrame(ScreenRecorder recorder, EncodedAudioFrame frame) {
    recorder.muxAudioFrame(frame);
  }

  /**
   * Detaches the previous holder's audio listener first, so the old holder stops feeding PCM into
   * this recorder.
   */
  public void setVideoHolder(KewlPlayerVideoHolder holder) {
    if (mVideoHolder != null) {
      mVideoHolder.setAudioDataListener(null);
    }
    mVideoHolder = holder;
  }

  /**
   * Mode 1 with PCM from the beam client; its listener is attached later in startRecording.
   */
  public ScreenRecorder(Context ctx, @NonNull RecordCallback cb, BeamClient beamClient) {
    this.mBeamClient = beamClient;
    initRecorder(ctx, cb, 1);
  }

  /**
   * Creates no threads and sets no mCallback. startRecording fills both through initRecorder, with
   * mode 2 or 3, using the callback stored here.
   */
  public ScreenRecorder(Context ctx, @NonNull RecordCallback cb, KsyRecordClient recordClient) {
    this.mCtx = ctx.getApplicationContext();
    this.mRecordClient = recordClient;
    this.mCallbackRef = cb;
  }

  /**
   * Runs on the audio thread for message 4. It queues one PCM buffer into the AAC encoder,
   * advances the pts, then writes out every encoded buffer that is ready. A missing muxer or
   * encoder drops the buffer silently.
   */
  public final void encodeAudioBuffer(ByteBuffer ab) {
    if (this.mMuxer == null || this.mAudioEncoder == null || ab == null) {
      return;
    }
    ByteBuffer[] audioInputBuffers = this.mAudioEncoder.getInputBuffers();
    // A timeout of -1 blocks until the encoder frees an input slot, so the audio thread can wait
    // here.
    int index = this.mAudioEncoder.dequeueInputBuffer(-1);
    // Read before put() consumes the buffer, because it is the byte count passed to
    // queueInputBuffer and used for the pts step.
    int remain = ab.limit() - ab.position();
    if (index >= 0) {
      ByteBuffer audioInputBuffer = audioInputBuffers[index];
      audioInputBuffer.clear();
      audioInputBuffer.put(ab);
      this.mAudioEncoder.queueInputBuffer(index, 0, remain, this.mAudioPtsUs, 0);
    }
    // 16-bit PCM: bytes / (channels * 2) / sampleRate gives seconds
    this.mAudioPtsUs += remain / (this.mAudioChannel * 2.0f) / this.mAudioSampleRate * 1000000.0f;
    Log.w("AudioPts", "" + this.mAudioPtsUs);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      while (true) {
        // If dequeueOutputBuffer throws, the index stays -1, which equals INFO_TRY_AGAIN_LATER, so
        // the loop ends quietly.
        int bufferIndex = -1;
        try {
          bufferIndex = this.mAudioEncoder.dequeueOutputBuffer(this.mAudioBufferInfo, 0);
        } catch (Exception e) {
        }
        if (bufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
          if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // A track is already registered, so a second format change cannot be added to a
            // running muxer and the recording fails.
            if (this.mAudioTrackIndex >= 0) {
              Log.d(TAG, "Audio format changed twice");
              KewlLiveLogger.log(TAG + " Audio format changed twice");
              this.mVideoHandler.post(new AudioFormatChangedTask(this));
              releaseAudioEncoder();
              this.mCallback.onRecordFailed();
              return;
            }
            synchronized (this.mMuxerLock) {
              // The muxer may already be finished by the other thread; adding a track to it would
              // fail.
              if (this.mMuxer == null) {
                return;
              }
              this.mAudioTrackIndex = this.mMuxer.addTrack(this.mAudioEncoder.getOutputFormat());
              this.mAudioTrackAdded = true;
              Log.d("fkfk", "audio track added = " + this.mAudioTrackIndex + ", drainAudioEncoder");
            }
            // startMuxer starts the muxer only when the video track is also present, so this call
            // may do nothing.
            if (this.mAudioTrackIndex >= 0) {
              startMuxer();
            }
          } else if (bufferIndex >= 0) {
            ByteBuffer encodeData = this.mAudioEncoder.getOutputBuffer(bufferIndex);
            if (encodeData == null) {
              Log.d(TAG, "Record Audio Error:Output Encoded data error!     bufferIndex" + bufferIndex);
              KewlLiveLogger.log(TAG + "Record Audio Error:Output Encoded data error!     bufferIndex" + bufferIndex);
              this.mVideoHandler.post(new AudioBufferErrorTask(this));
              releaseAudioEncoder();
              this.mCallback.onRecordFailed();
              return;
            }
            // Codec config data already travels in the output format passed to addTrack, so the
            // size is zeroed to skip writing it. The buffer is still released.
            if ((this.mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
              this.mAudioBufferInfo.size = 0;
            }
            Log.d(TAG, "AudioBufferInfo size:" + this.mAudioBufferInfo.size + "    started:" + this.mMuxerStarted);
            // Codec config buffers (size zeroed above) and buffers produced before the muxer
            // starts are skipped but still released.
            if (this.mAudioBufferInfo.size != 0 && this.mMuxerStarted) {
              long ptsMS = this.mAudioBufferInfo.presentationTimeUs / 1000L;
              // Keeps the largest audio pts seen so far.
              this.mLastAudioPtsMs = Math.max(ptsMS, this.mLastAudioPtsMs);
              if (ptsMS < this.mLastAudioPtsMs) {
                Log.e("fkfk", "audio pts error");
              }
              // Narrows the view to the encoded bytes that BufferInfo describes before the muxer
              // reads it.
              encodeData.position(this.mAudioBufferInfo.offset);
              encodeData.limit(this.mAudioBufferInfo.offset + this.mAudioBufferInfo.size);
              try {
                // A failed write is logged and the loop goes on. mAudioWritten is still set below.
                this.mMuxer.writeSampleData(this.mAudioTrackIndex, encodeData, this.mAudioBufferInfo);
              } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("fkfk", ex.getMessage());
              }
              this.mAudioWritten = true;
              Log.d("fkfk", "audio. size=" + this.mAudioBufferInfo.size + ", pts=" + (this.mAudioBufferInfo.presentationTimeUs / 1000L) + ", t0=" + SystemClock.elapsedRealtime() + ", t1=" + System.currentTimeMillis() + ", flags=" + this.mAudioBufferInfo.flags);
            }
            this.mAudioEncoder.releaseOutputBuffer(bufferIndex, false);
            if ((this.mAudioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              return;
            }
          } else {
            continue;
          }
        } else {
          return;
        }
      }
    }
  }

  /**
   * Holds one copied encoded frame that onAudioEncodedDataOutput passes to the audio thread.
   */
  class EncodedAudioFrame {
    public long timestampUs;
    public ByteBuffer data;

    public EncodedAudioFrame() {
    }
  }

  /**
   * Entries are guarded by synchronizing on the set itself. initRecorder flushes the queued
   * entries.
   */
  public static HashSet<String> pendingDeletes = new HashSet<String>();

  /**
   * Paths stay queued until the next flushPendingDeletes, which initRecorder and quitThreads call.
   */
  public static void addPendingDelete(String videoPath) {
    synchronized (pendingDeletes) {
      pendingDeletes.add(videoPath);
    }
  }

  /**
   * Works on its own snapshot of the paths, so deleting on the background thread does not need the
   * pendingDeletes lock.
   */
  static class FileCleanupTask implements Runnable {
    public HashSet<String> mFiles;

    public FileCleanupTask(HashSet<String> files) {
      this.mFiles = files;
    }

    @Override
    public void run() {
      // Skips empty paths, and silently drops paths that no longer exist or are not regular files.
      // A failed delete is queued again for the next flush.
      for (String target : mFiles) {
        if (TextUtils.isEmpty(target)) {
          continue;
        }
        boolean videoDeleted;
        File fileA = new File(target);
        if (fileA.exists() && fileA.isFile()) {
          videoDeleted = fileA.delete();
          if (!videoDeleted) {
            addPendingDelete(fileA.getAbsolutePath());
          }
        }
      }
    }
  }

  /**
   * Accepts only files larger than 1024 bytes and smaller than 12 MiB (12582912 bytes), both
   * bounds exclusive.
   */
  public static boolean isValidVideoFile(String videoPath) {
    if (TextUtils.isEmpty(videoPath)) {
      return false;
    }
    File videoFile = new File(videoPath);
    if (!videoFile.exists()) {
      return false;
    }
    return videoFile.length() > 1024 && videoFile.length() < 12 * 1024 * 1024;
  }

  public static String getCacheDir() {
    return Commons.getFileSavePath() + "recorder" + File.separator;
  }

  /**
   * Copies and clears the queue under the lock, then deletes on BackgroundThread. Paths queued
   * during the deletion wait for the next flush.
   */
  public static void flushPendingDeletes() {
    HashSet<String> toBeDeleted = new HashSet<String>();
    synchronized (pendingDeletes) {
      for (String target : pendingDeletes) {
        toBeDeleted.add(target);
      }
      pendingDeletes.clear();
    }
    BackgroundThread.post(new FileCleanupTask(toBeDeleted));
  }

  /**
   * Releases the video side and then calls finishMuxer(false), which finalizes the file only if
   * the audio track has already been released too. mVideoHandler must exist, so initRecorder must
   * have run.
   */
  public final void releaseVideo() {
    // Stops the self-reposting drain before the encoder is stopped, so the drain never dequeues
    // from a released codec.
    this.mVideoHandler.removeCallbacks(this.mVideoDrainTask);
    // Must run before mVideoAdded is cleared below, because the placeholder sample is written only
    // while the track is marked added.
    writeEmptyVideoSample();
    if (this.mVideoEncoder != null) {
      this.mVideoEncoder.stop();
      this.mVideoEncoder.release();
      this.mVideoEncoder = null;
    }
    if (this.mInputSurface != null) {
      this.mInputSurface.release();
      this.mInputSurface = null;
    }
    if (isLollipopOrLater() && this.mMediaProjection != null) {
      this.mMediaProjection.stop();
      this.mMediaProjection = null;
    }
    this.mVideoAdded = false;
    this.mVideoWritten = false;
    this.mVideoBufferInfo = null;
    this.mVideoTrackIndex = -1;
    finishMuxer(false);
  }

  /**
   * Creates the directory on first use. The file name comes from generateFileName, so it matches
   * the video file name.
   */
  public final String getCoverFilePath(String fileName) {
    String dir = getSaveDir();

    File file = new File(dir);
    if (!file.exists()) {
      // 创建目录
      file.mkdirs();
    }

    return dir + File.separator + fileName + ".jpg";
  }

  public final String getVideoFilePath(String fileName) {
    String dir = getCacheDir();

    File file = new File(dir);
    if (!file.exists()) {
      // 创建目录
      file.mkdirs();
    }
    String path = dir + fileName + ".mp4";
    Log.d("ScreenRecord", "VideoPath:" + path);
    return path;
  }

  /**
   * Posts the stop tasks with short delays (25 ms for video, 30 ms for audio) on their own
   * threads, so each side is released on the thread that drives it. mStopPending decides, in
   * finishMuxer, whether the result is reported or deleted.
   */
  public void stopRecord(boolean save) {
    this.mStopPending = save;
    Log.e(TAG, "stopRecord:" + save + ", mRecordState:" + this.mRecordState);
    if (this.mVideoHandler != null) {
      this.mVideoHandler.postDelayed(new StopVideoTask(this), 25);
    }
    // No audio stop task is posted in audio-only mode.
    if (this.mAudioHandler != null && !this.mAudioOnly) {
      this.mAudioHandler.postDelayed(new StopAudioTask(this), 30);
    }
    if (this.mBeamClient != null) {
      // Detaches the beam client's PCM listener here, because releaseAudioEncoder does not detach
      // it.
      this.mBeamClient.setAudioPCMDataListener(null);
    }
  }

  /**
   * Does nothing if the projection permission is missing. With the third constructor (mode 0) it
   * also returns silently unless the record client is recording.
   */
  public void startRecording() {
    if (this.mRecordMode != 1) {
      if (this.mRecordClient == null || !this.mRecordClient.isRecording()) {
        return;
      }
      if (this.mRecordState != 0) {
        this.mCallback.onRecordFailed();
        return;
      }
      // Picks mode 2 when the record client delivers encoded audio and mode 3 otherwise;
      // initRecorder also creates the threads and sets mCallback for this path.
      initRecorder(this.mCtx, this.mCallbackRef, this.mRecordClient.callbackEncodedAudioData() ? 2 : 3);
    }
    // After the branch above the mode is 1, 2 or 3, and modes 2 and 3 only get here with a
    // non-null record client.
    if ((this.mRecordMode != 2 && this.mRecordMode != 3) || this.mRecordClient != null) {
      if (this.mRecordState != 0) {
        this.mCallback.onRecordFailed();
      } else if (hasProjectionPermission()) {
        if (this.mRecordMode == 1 && this.mVideoHolder != null) {
          this.mVideoHolder.setAudioDataListener(this);
        }
        if (this.mRecordMode == 1 && this.mBeamClient != null) {
          this.mBeamClient.setAudioPCMDataListener(this.mPcmListener);
          // Takes the channel count and sample rate from the beam client's current frame, so the
          // AAC encoder is configured to match; otherwise the defaults of 1 channel at 44100 Hz
          // stay.
          AudioPCMFrame audioFrame = this.mBeamClient.getAudioPCMFrame();
          if (audioFrame != null) {
            this.mAudioChannel = audioFrame.channelCount();
            this.mAudioSampleRate = audioFrame.sampleRate();
          }
          // Resets the maximum-pts tracker used in encodeAudioBuffer for the new recording.
          this.mLastAudioPtsMs = 0;
        }
        if (this.mRecordMode == 2 && !this.mAudioOnly) {
          this.mRecordClient.setAudioEncodedDataListener(this);
        }
        if (this.mRecordMode == 3 && !this.mAudioOnly) {
          this.mRecordClient.setAudioPCMDataListener(this.mPcmListener);
          AudioPCMFrame audioFrame = this.mRecordClient.getAudioPCMFrame();
          if (audioFrame != null) {
            this.mAudioChannel = audioFrame.channelCount();
            this.mAudioSampleRate = audioFrame.sampleRate();
          }
          this.mLastAudioPtsMs = 0;
        }
        // Uses the result stored by setProjectionResult; hasProjectionPermission has just checked
        // it.
        startProjection(this.mProjectionResultCode, this.mProjectionIntent);
      }
    } else {
      this.mCallback.onRecordFailed();
    }
  }

  /**
   * Must run before audio arrives: encodeAudioBuffer returns early while mAudioEncoder is null,
   * and mode 2 timestamps use the base set here.
   */
  public final void initAudioEncoder(int mode) throws IOException {
    if (mode == 1 || mode == 3) {
      this.mAudioPtsUs = 0;
      this.mAudioBufferInfo = new MediaCodec.BufferInfo();
      // The video holder's audio format is used only when there is no beam client; the beam
      // client's values come from startRecording.
      if (this.mBeamClient == null && this.mVideoHolder != null) {
        this.mAudioChannel = this.mVideoHolder.getAudioChannel();
        this.mAudioSampleRate = this.mVideoHolder.getAudioSampleRate();
      }
      MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.mAudioSampleRate, this.mAudioChannel);
      mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 16);
      // Audio bit rate of 1,000,000 bits per second.
      mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
      mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.mAudioChannel);
      this.mAudioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
      this.mAudioEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      this.mAudioEncoder.start();
    } else if (mode == 2) {
      // Mode 2 creates no encoder because frames arrive already encoded; only the clock base is
      // recorded.
      this.mAudioPtsUs = SystemClock.elapsedRealtimeNanos();
    }
  }

  /**
   * Finalizes only when forced or when neither track is still registered. Each of releaseVideo and
   * releaseAudioEncoder clears its own flag and calls this, so whichever runs second closes the
   * file.
   */
  public final void finishMuxer(boolean force) {
    synchronized (this.mMuxerLock) {
      Log.e(TAG, "Thread-name:" + Thread.currentThread().getName() + ", mVideoAdded:" + this.mVideoAdded + ", mAudioTrackAdded:" + this.mAudioTrackAdded);
      if (force || !(this.mVideoAdded || this.mAudioTrackAdded)) {
        if (this.mMuxer != null) {
          try {
            // stop() is called only on a started muxer. Stop and release failures are logged, and
            // the reference is cleared anyway.
            if (this.mMuxerStarted) {
              this.mMuxer.stop();
              Log.d("fkfk", "muxer stoped");
            }
          } catch (Exception e) {
            Log.d(TAG, e.toString());
            Log.d("fkfk", "muxer stop failed. " + e.toString());
            KewlLiveLogger.log(TAG, e);
          }
          try {
            this.mMuxer.release();
            Log.d("fkfk", "muxer released");
          } catch (Exception e2) {
            Log.d(TAG, e2.toString());
            Log.d("fkfk", "muxer release failed. " + e2.toString());
            KewlLiveLogger.log(TAG, e2);
          }
          this.mMuxerStarted = false;
          this.mMuxer = null;
          Log.d("fkfk", "muxer = null");
        }
        // A missing callback or an unsaved stop sends both paths to the deletion queue.
        if (!this.mStopPending || this.mCallback == null) {
          addPendingDelete(this.mVideoPath);
          addPendingDelete(this.mCoverPath);
        } else {
          this.mCallback.onRecordFinished(this.mVideoPath, this.mCoverPath);
        }
        this.mStopPending = false;
        // Clearing the intent makes hasProjectionPermission false until setProjectionResult is
        // called again.
        this.mProjectionIntent = null;
        this.mRecordState = 0;
      }
    }
  }

  @Override
  public void onAudioEncodedDataOutput(MediaFormat format, ByteBuffer encodedData) {
    if (!this.mAudioOnly) {
      this.mAudioFormat = format;
      byte[] buffer = new byte[(encodedData.limit() - encodedData.position())];
      encodedData.get(buffer);
      EncodedAudioFrame frame = new EncodedAudioFrame();
      frame.data = ByteBuffer.wrap(buffer);
      frame.timestampUs = (SystemClock.elapsedRealtimeNanos() - this.mAudioPtsUs) / 1000;
      // Message 5 makes muxAudioFrame run on the audio thread.
      this.mAudioHandler.sendMessage(this.mAudioHandler.obtainMessage(5, frame));
      Log.d("onAudioEncodeDataOutput", "Audio Frame-limit:" + encodedData.limit());
    }
  }

  @Override
  public void onAudioDataOutput(int channelCount, int bytesPerSample, ByteBuffer audioData) {
    if (!this.mAudioOnly) {
      int length = audioData.limit() - audioData.position();
      byte[] bufferA = new byte[length];
      audioData.get(bufferA);
      ByteBuffer buffer = ByteBuffer.wrap(bufferA);
      this.mAudioHandler.sendMessage(this.mAudioHandler.obtainMessage(4, buffer));
      Log.d("onAudioDataOutput", "channels:" + channelCount + "   sampleRate:" + bytesPerSample + "   buffer length:" + bufferA.length);
    }
  }

  /**
   * Caps the size at 720x1280 when either screen side reaches the cap, then rounds both sides down
   * to multiples of 16. For example, 1080x1920 gives 720x1280 unchanged, while 480x854 keeps the
   * width and rounds the height to 848.
   */
  public final void computeRecordSize() {
    DisplayMetrics metrics = this.mCtx.getResources().getDisplayMetrics();
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    if (width >= 720 || height >= 1280) {
      this.mRecordWidth = 720;
      this.mRecordHeight = 1280;
    } else {
      this.mRecordWidth = width;
      this.mRecordHeight = height;
    }
    Log.d(TAG, "Before mRecordWidth:" + this.mRecordWidth + "   mRecordHeight:" + this.mRecordHeight);
    // round both sizes down to a multiple of 16 for the encoder
    if (this.mRecordHeight % 16 != 0) {
      this.mRecordHeight = (this.mRecordHeight / 16) * 16;
    }
    if (this.mRecordWidth % 16 != 0) {
      this.mRecordWidth = (this.mRecordWidth / 16) * 16;
    }
    Log.d(TAG, "After mRecordWidth:" + this.mRecordWidth + "   mRecordHeight:" + this.mRecordHeight);
  }

  /**
   * Polls the video encoder with a timeout of 0 and writes each ready frame, then reposts itself
   * after 10 ms. Failure paths return without reposting, so the loop stops.
   */
  public final void drainVideoEncoder() {
    if (isLollipopOrLater()) {
      while (true) {
        int bufferIndex = -1;
        try {
          bufferIndex = this.mVideoEncoder.dequeueOutputBuffer(this.mVideoBufferInfo, 0);
        } catch (Exception e) {
          Log.d(TAG, "video encoder error " + e.toString());
          KewlLiveLogger.log(TAG, e);
          this.mAudioHandler.post(new VideoBufferErrorTask(this));
          try {
            releaseVideo();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          this.mCallback.onRecordFailed();
          return;
        }
        if (bufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
          if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // A second format change cannot join a running muxer, so the recording fails.
            if (this.mVideoTrackIndex >= 0) {
              Log.d(TAG, "format changed twice!");
              KewlLiveLogger.log(TAG + " format changed twice!");
              this.mAudioHandler.post(new VideoFormatChangedTask(this));
              releaseVideo();
              this.mCallback.onRecordFailed();
              return;
            }
            synchronized (this.mMuxerLock) {
              if (this.mMuxer == null) {
                return;
              }
              this.mVideoTrackIndex = this.mMuxer.addTrack(this.mVideoEncoder.getOutputFormat());
              this.mVideoAdded = true;
              Log.d("fkfk", "video track added = " + this.mVideoTrackIndex);
            }
            if (this.mVideoTrackIndex >= 0) {
              startMuxer();
            }
          } else if (bufferIndex >= 0) {
            ByteBuffer encodeData = this.mVideoEncoder.getOutputBuffer(bufferIndex);
            if (encodeData == null) {
              Log.d(TAG, "couldn't fetch buffer at index " + bufferIndex);
              KewlLiveLogger.log(TAG + "couldn't fetch buffer at index " + bufferIndex);
              this.mAudioHandler.post(new VideoBufferErrorTask(this));
              releaseVideo();
              this.mCallback.onRecordFailed();
              return;
            }
            if ((this.mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
              this.mVideoBufferInfo.size = 0;
            }
            if (this.mVideoBufferInfo.size != 0 && this.mMuxerStarted) {
              if (!this.mVideoWritten) {
                // Notes the time of the first frame actually written.
                this.mVideoStartNs = SystemClock.elapsedRealtimeNanos();
              }
              encodeData.position(this.mVideoBufferInfo.offset);
              encodeData.limit(this.mVideoBufferInfo.offset + this.mVideoBufferInfo.size);
              // The pts comes from the clock instead of the encoder. For example, a frame written
              // 2.5 s after mStartTimeNs gets 2,500,000 microseconds.
              long videoDuration = SystemClock.elapsedRealtimeNanos() - this.mStartTimeNs;
              this.mVideoBufferInfo.presentationTimeUs = videoDuration / 1000;
              this.mMuxer.writeSampleData(this.mVideoTrackIndex, encodeData, this.mVideoBufferInfo);
              Log.d("ScreenRecorder", " video size videoDuration = " + videoDuration);
              this.mVideoWritten = true;
              Log.d("ScreenRecorder", "video. size=" + this.mVideoBufferInfo.size + ", pts=" + (this.mVideoBufferInfo.presentationTimeUs / 1000L) + ", t0=" + SystemClock.elapsedRealtime() + ", t1=" + System.currentTimeMillis());
            }
            this.mVideoEncoder.releaseOutputBuffer(bufferIndex, false);
            // End of stream leaves the loop but still reposts the drain below.
            if ((this.mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              break;
            }
          } else {
            continue;
          }
        } else {
          break;
        }
      }
      this.mVideoHandler.postDelayed(this.mVideoDrainTask, 10);
    }
  }

  /**
   * Called from both threads after a track is added; the lock and the mMuxerStarted check keep
   * start() to a single call.
   */
  public final void startMuxer() {
    synchronized (this.mMuxerLock) {
      if (!this.mMuxerStarted && this.mVideoAdded && ((this.mAudioTrackAdded || this.mAudioOnly) && this.mMuxer != null)) {
        this.mMuxer.start();
        this.mMuxerStarted = true;
        Log.d("ScreenRecorder", "muxer started");
      }
    }
  }

  /**
   * Needs computeRecordSize first for the dimensions. createInputSurface has to fall between
   * configure and start, and startProjection later points the virtual display at that surface.
   */
  public final void prepareVideoEncoder() throws IOException {
    this.mVideoBufferInfo = new MediaCodec.BufferInfo();
    DisplayMetrics metrics = this.mCtx.getResources().getDisplayMetrics();
    Log.d("ScreenRecorder", "prepareVideoEncoder: " + metrics.widthPixels + " Height :" + metrics.heightPixels);
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.mRecordWidth, this.mRecordHeight);
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    // 4 Mbps at 30 fps with a key frame every second. The repeat interval of 33333 microseconds is
    // one frame at 30 fps, so a still screen keeps producing frames.
    format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    format.setInteger(MediaFormat.KEY_CAPTURE_RATE, 30);
    format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 33333);
    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    this.mVideoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    this.mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    this.mInputSurface = this.mVideoEncoder.createInputSurface();
    this.mVideoEncoder.start();
  }

  public final String getSaveDir() {
    return Commons.getFileSavePath() + "recorder" + File.separator;
  }

  /**
   * If the audio track was added but got no sample, this writes one 256-byte zero sample flagged
   * as codec config at pts 0, so the track is not left empty when the muxer stops.
   */
  public final void writeEmptyAudioSample() {
    if (this.mMuxerStarted && this.mAudioTrackAdded && !this.mAudioWritten) {
      ByteBuffer emptyBuffer = ByteBuffer.wrap(new byte[256], 0, 256);
      MediaCodec.BufferInfo emptyBufferInfo = new MediaCodec.BufferInfo();
      emptyBufferInfo.set(0, 256, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
      this.mMuxer.writeSampleData(this.mAudioTrackIndex, emptyBuffer, emptyBufferInfo);
      Log.d("fkfk", "Write Empty Audio Data");
      Log.e(TAG, "Write Audio Data");
    }
  }

  /**
   * Does the same for the video track, but swallows a write failure so releaseVideo can go on.
   */
  public final void writeEmptyVideoSample() {
    if (this.mMuxerStarted && this.mVideoAdded && !this.mVideoWritten) {
      ByteBuffer emptyBuffer = ByteBuffer.wrap(new byte[256], 0, 256);
      MediaCodec.BufferInfo emptyBufferInfo = new MediaCodec.BufferInfo();
      emptyBufferInfo.set(0, 256, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
      try {
        this.mMuxer.writeSampleData(this.mVideoTrackIndex, emptyBuffer, emptyBufferInfo);
      } catch (Exception ex) {
        Log.e(TAG, ex.toString());
      }
      Log.d("ScreenRecorder", "Write Empty Video Data");
      Log.e(TAG, "Write Video Data");
    }
  }

  /**
   * Clears queued audio messages first, so no buffered PCM or frame reaches a released encoder or
   * muxer.
   */
  public final void releaseAudioEncoder() {
    this.mAudioHandler.removeCallbacksAndMessages(null);
    // Detaches the source that matches the mode: the video holder in mode 1, otherwise the record
    // client's encoded or PCM listener.
    if (this.mRecordMode != 1 || this.mVideoHolder == null) {
      if (this.mRecordMode == 2) {
        if (this.mRecordClient != null) {
          this.mRecordClient.setAudioEncodedDataListener(null);
        }
      } else if (this.mRecordMode == 3 && this.mRecordClient != null) {
        this.mRecordClient.setAudioPCMDataListener(null);
      }
    } else if (this.mVideoHolder != null) {
      this.mVideoHolder.setAudioDataListener(null);
    }
    // Must run while mAudioTrackAdded is still true, as it is cleared just below.
    writeEmptyAudioSample();
    if (this.mAudioEncoder != null) {
      this.mAudioEncoder.stop();
      this.mAudioEncoder.release();
      this.mAudioEncoder = null;
    }
    this.mAudioTrackAdded = false;
    Log.d(TAG, " releaseAudio  " + Log.getStackTraceString(new Throwable()));
    this.mAudioTrackIndex = -1;
    this.mAudioWritten = false;
    finishMuxer(false);
  }

  /**
   * Runs on the audio thread: what 4 carries PCM for encodeAudioBuffer and what 5 carries an
   * encoded frame for muxAudioFrame.
   */
  class RecorderMessageHandler extends Handler {
    public RecorderMessageHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 4:
          encodeAudioBuffer((ByteBuffer) msg.obj);
          return;
        case 5:
          muxAudioFrame((EncodedAudioFrame) msg.obj);
          return;
        default:
          return;
      }
    }
  }

  /**
   * Set when the first video sample is written in drainVideoEncoder.
   */
  public long mVideoStartNs;

  /**
   * Turns one RGBA Image into a Bitmap and writes it as PNG to mCoverPath. It returns the bitmap
   * only when the file was written.
   */
  public class SaveTask extends AsyncTask<Image, Void, Bitmap> {
    public SaveTask() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Bitmap doInBackground(Image... vararg) {
      if (vararg == null || vararg.length < 1 || vararg[0] == null) {
        return null;
      }
      Image image = vararg[0];
      int width = image.getWidth();
      int height = image.getHeight();
      Image.Plane[] planes = image.getPlanes();
      ByteBuffer buffer = planes[0].getBuffer();
      int pixelStride = planes[0].getPixelStride();
      int rowStride = planes[0].getRowStride();
      // Row padding in pixels. For example, rowStride 2944, pixelStride 4 and width 720 give (2944
      // - 2880) / 4 = 16, so the bitmap is first made 736 wide and then cropped to 720.
      int rowPadding = (rowStride - pixelStride * width) / pixelStride;
      Bitmap bitmap = Bitmap.createBitmap(width + rowPadding, height, Bitmap.Config.ARGB_8888);
      bitmap.copyPixelsFromBuffer(buffer);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
      // The image is closed once its pixels are copied, freeing the reader slot.
      image.close();
      File fileImage = null;
      if (bitmap != null) {
        try {
          fileImage = new File(mCoverPath);
          if (!fileImage.exists()) {
            fileImage.createNewFile();
          }
          FileOutputStream out = new FileOutputStream(fileImage);

          try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
          } finally {
            out.close();
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          fileImage = null;
        } catch (IOException e) {
          e.printStackTrace();
          fileImage = null;
        }
      }
      if (fileImage != null) {
        return bitmap;
      }

      return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onPostExecute(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  /**
   * Needs mProjectionManager from requestScreenCapture and mVideoHandler from initRecorder. Every
   * failure releases both sides and calls onRecordFailed.
   */
  public final void startProjection(int resultCode, Intent data) {
    if (isLollipopOrLater()) {
      if (this.mProjectionManager == null) {
        releaseAudioEncoder();
        releaseVideo();
        Log.e(TAG, "Record Error: Display is null!");
        this.mCallback.onRecordFailed();
        return;
      }
      try {
        this.mMediaProjection = this.mProjectionManager.getMediaProjection(resultCode, data);
        DisplayManager dm = (DisplayManager) this.mCtx.getSystemService(Context.DISPLAY_SERVICE);
        Display defaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        if (defaultDisplay == null) {
          releaseAudioEncoder();
          releaseVideo();
          Log.e(TAG, "Record Error: Display is null!");
          this.mCallback.onRecordFailed();
          return;
        }
      } catch (IllegalStateException e) {
        releaseAudioEncoder();
        releaseVideo();
        Log.e(TAG, e.toString());
        this.mCallback.onRecordFailed();
        return;
      }
      // Order matters here: the size is set before the encoders read it, and mStartTimeNs is taken
      // before either encoder can produce output.
      computeRecordSize();
      try {
        this.mStartTimeNs = SystemClock.elapsedRealtimeNanos();
        if (!this.mAudioOnly) {
          initAudioEncoder(this.mRecordMode);
        }
        prepareVideoEncoder();
      } catch (IOException e2) {
        releaseAudioEncoder();
        releaseVideo();
        Log.e(TAG, "Record Error: cant not create MediaCodec!\n" + e2.toString());
        this.mCallback.onRecordFailed();
        return;
      } catch (IllegalStateException e2) {
        try {
          releaseAudioEncoder();
          releaseVideo();
        } catch (Exception e) {
          e.printStackTrace();
        }
        Log.e(TAG, "MediaCodec.CodecException\n" + e2.toString());
        KewlLiveLogger.log("ScreenRecorder " + e2.toString());
        this.mCallback.onRecordFailed();
        return;
      }
      String fn = generateFileName();
      this.mVideoPath = getVideoFilePath(fn);
      this.mCoverPath = getCoverFilePath(fn);
      try {
        // Created after the encoders, so the drain loops see a null muxer until it exists and skip
        // adding tracks.
        this.mMuxer = new MediaMuxer(this.mVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Log.d("fkfk", "muxer created");
      } catch (IOException e3) {
        Log.d("fkfk", "muxer create failed: " + e3.toString());
        releaseAudioEncoder();
        releaseVideo();
        // Forces finalization, because the release calls above may leave track flags that would
        // otherwise block it.
        finishMuxer(true);
        Log.e(TAG, "Record Error: Can not create Muxer!+\n" + e3.toString());
        this.mCallback.onRecordFailed();
        return;
      }
      final int screenDensity = this.mCtx.getResources().getDisplayMetrics().densityDpi;
      // Renders the screen into the encoder's input surface, then starts the drain loop and marks
      // the state as recording.
      this.mMediaProjection.createVirtualDisplay("Recording Display", this.mRecordWidth, this.mRecordHeight, screenDensity, 0 , this.mInputSurface, null, null);
      this.mVideoHandler.post(this.mVideoDrainTask);
      this.mRecordState = 1;
      // A second, mirroring display feeds an ImageReader holding up to 2 images; ImageCaptureTask
      // runs on the UI thread 300 ms later.
      final ImageReader imageReader = ImageReader.newInstance(this.mRecordWidth, this.mRecordHeight, PixelFormat.RGBA_8888, 2);
      this.mMediaProjection.createVirtualDisplay("screen-mirror", this.mRecordWidth, this.mRecordHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);

      MainThreadHandler.postOnUiThreadDelayed(new ImageCaptureTask(this, imageReader), 300);

    }
  }

  /**
   * For example, this gives Calvatra_Record_ followed by yyyy-MM-dd_HH-mm-ss. Two recordings started
   * in the same second share their paths.
   */
  public final String generateFileName() {
    Date date = new Date(System.currentTimeMillis());
    String dateStr = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(date);
    return "Calvatra_Record_" + dateStr.toString();
  }

  /**
   * Quits any earlier threads and builds fresh video and audio handlers. Only the audio handler
   * decodes messages 4 and 5. It also flushes the files queued for deletion.
   */
  public final void initRecorder(Context context, RecordCallback callback, int mode) {
    this.mCtx = context.getApplicationContext();
    this.mCallback = callback;
    this.mRecordState = 0;
    if (this.mVideoThread != null) {
      this.mVideoThread.quitSafely();
    }
    if (this.mAudioThread != null) {
      this.mAudioThread.quitSafely();
    }
    this.mVideoThread = new HandlerThread("ScreenRecorder.VideoThread");
    this.mVideoThread.start();
    this.mVideoHandler = new Handler(this.mVideoThread.getLooper());
    this.mAudioThread = new HandlerThread("ScreenRecorder.AudioThread");
    this.mAudioThread.start();
    this.mAudioHandler = new RecorderMessageHandler(this.mAudioThread.getLooper());
    this.mRecordMode = mode;
    flushPendingDeletes();
  }

  /**
   * Runs on the audio thread in mode 2. The first frame registers the audio track using the format
   * stored by onAudioEncodedDataOutput, then tries to start the muxer. Frames arriving before the
   * muxer starts are dropped.
   */
  public final void muxAudioFrame(EncodedAudioFrame encodedAudioFrame) {
    synchronized (this.mMuxerLock) {
      if (!(this.mMuxer == null || this.mAudioTrackAdded)) {
        this.mAudioTrackIndex = this.mMuxer.addTrack(this.mAudioFormat);
        this.mAudioTrackAdded = true;
        Log.d("fkfk", "audio track added = " + this.mAudioTrackIndex + ", muxAudioData");
      }
    }
    if (this.mAudioTrackIndex >= 0 && !this.mMuxerStarted) {
      startMuxer();
    }
    if (this.mMuxerStarted) {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      // Uses mStartTimeNs like the video drain, so audio and video share one time base.
      long videoDuration = SystemClock.elapsedRealtimeNanos() - this.mStartTimeNs;
      info.presentationTimeUs = videoDuration / 1000;
      info.offset = 0;
      info.size = encodedAudioFrame.data.limit();
      info.flags = 0;
      Log.d("fkfktest", " audio size mAudioTrackIndex = " + this.mAudioTrackIndex);
      try {
        this.mMuxer.writeSampleData(this.mAudioTrackIndex, encodedAudioFrame.data, info);
        this.mAudioWritten = true;
      } catch (Exception ex) {
        ex.printStackTrace();
        // Write failures are reported through bugTrace with the codes defined below. mAudioWritten
        // stays unchanged in that case.
        ApplicationDelegate.bugTrace(BUG_TRACE_MAIN_CODE, BUG_TRACE_SUB_CODE, ex.getMessage());
      }

      Log.d("fkfktest", " audio size videoDuration = " + videoDuration);
      Log.d("fkfktest", "audio: size=" + info.size + ", pts=" + (info.presentationTimeUs / 1000L));
    }
  }

  public static int BUG_TRACE_MAIN_CODE = 700;
  public static int BUG_TRACE_SUB_CODE = 1;

  /**
   * True only for RESULT_OK with a non-null intent; finishMuxer clears the intent after each
   * recording.
   */
  public boolean hasProjectionPermission() {
    return this.mProjectionResultCode == Activity.RESULT_OK && this.mProjectionIntent != null;
  }

  public void setProjectionResult(int result, Intent data) {
    this.mProjectionResultCode = result;
    this.mProjectionIntent = data;
  }

  /**
   * Detaches only the encoded-data listener from the previous client.
   */
  public void setRecordClient(KsyRecordClient recordClient) {
    if (mRecordClient != null) {
      mRecordClient.setAudioEncodedDataListener(null);
    }
    this.mRecordClient = recordClient;
  }

  /**
   * Stores the projection manager that startProjection needs and launches the system capture
   * prompt with request code 0x1234. Does nothing below Lollipop.
   */
  public void requestScreenCapture(Activity activity) {
    if (ScreenRecorder.isLollipopOrLater()) {
      this.mProjectionManager = (MediaProjectionManager) mCtx.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      activity.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 0x1234);
    }
  }

  /**
   * Drops queued work on both threads before quitting their loopers, then flushes pending
   * deletions.
   */
  public void quitThreads() {
    if (this.mVideoHandler != null) {
      this.mVideoHandler.removeCallbacksAndMessages(null);
    }
    if (this.mAudioHandler != null) {
      this.mAudioHandler.removeCallbacksAndMessages(null);
    }
    if (this.mVideoThread != null) {
      this.mVideoThread.quitSafely();
    }
    if (this.mAudioThread != null) {
      this.mAudioThread.quitSafely();
    }
    flushPendingDeletes();
  }

  /**
   * Passed to the beam client or the record client as their PCM listener in startRecording.
   */
  public KsyRecordClient.OnAudioPCMDataOutputListener mPcmListener = new PcmDataListener(this);

  /**
   * Exactly one of the two methods is called per attempt: onRecordFailed on errors, and
   * onRecordFinished when a stop with save set reaches finishMuxer.
   */
  public interface RecordCallback {
    void onRecordFailed();

    void onRecordFinished(String videoPath, String coverPath);
  }
}
