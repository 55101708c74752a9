package com.ralviria.recordlib.service.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.MediaSection;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The short-video writer at the end of the record and edit pipelines. Each start() opens a section
 * (a RecorderTask) that takes the encoded frames: in modes 1 and 2 video and audio go into the
 * section's mp4, in mode 0 the PCM goes into an audio file. genFile() waits for the sections'
 * writers and joins the sections into the output file (a WAV in mode 0 when the header is to be
 * completed); the listener hears each step.
 */
public class ShortVideoRecorder extends BaseProcessor {
    private static final String TAG = ShortVideoRecorder.class.getName();

    public enum RecorderError {
        MUXER_NEW_ERROR,
        MUXER_START_ERROR,
        MUXER_ADD_TRACK_ERROR,
        MUXER_WRITE_ERROR,
        MUXER_STOP_ERROR,
        MUXER_RELEASE_ERROR,
        AUDIO_WRITE_ERROR,
        MEDIA_PLAY_ERROR
    }

    public interface OnVideoListener {
        void onEncoderStarted(int sectionIndex);

        void onEncoderSuspended(int sectionIndex);

        void onEncoderError(RecorderError error, String message);

        void onEncoderFinished();

        void onFileGenStarted();

        void onFileGenError(RecorderError error, String message);

        void onFileGenFinished();
    }

    /** A listener that hears nothing but what its subclass overrides. */
    public static class OnDefaultVideoListener implements OnVideoListener {
        @Override
        public void onEncoderStarted(int sectionIndex) {
        }

        @Override
        public void onEncoderSuspended(int sectionIndex) {
        }

        @Override
        public void onEncoderError(RecorderError error, String message) {
        }

        @Override
        public void onEncoderFinished() {
        }

        @Override
        public void onFileGenStarted() {
        }

        @Override
        public void onFileGenError(RecorderError error, String message) {
        }

        @Override
        public void onFileGenFinished() {
        }
    }

    private final int mMode;
    private final int mFrom;
    private final boolean mNeedSync;
    private final boolean mCompleteWav;
    private final String mOutputPath;
    private final String mAudioPath;
    private final String mName;
    private final MediaRecHelper mMediaRecHelper;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final List<RecorderTask> mTasks = new ArrayList<>();
    private volatile RecorderTask mTask;
    private volatile OnVideoListener mListener;
    private KsyRecordClientConfig mConfig;

    /** mode: 0 audio to a file, 1 and 2 video and audio to mp4; from: the caller's page. */
    public ShortVideoRecorder(Context context, int mode, int from, boolean needSync) {
        this(context, mode, from, needSync, false, "", "", false, "");
    }

    /**
     * outputPath/audioPath: where the joined file goes (empty: a generated path); completeWav:
     * the mode-0 PCM becomes a WAV file; name: the sections' file name (empty: a generated one).
     */
    public ShortVideoRecorder(Context context, int mode, int from, boolean needSync, boolean completeWav,
                              String outputPath, String audioPath, boolean keepPaths, String name) {
        super(1);
        mMode = mode;
        mFrom = from;
        mNeedSync = needSync;
        mCompleteWav = completeWav;
        mOutputPath = outputPath;
        mAudioPath = audioPath;
        mName = keepPaths ? name : "";
        mMediaRecHelper = new MediaRecHelper(context);
    }

    public MediaRecHelper getMediaRecHelper() {
        return mMediaRecHelper;
    }

    public void setConfig(KsyRecordClientConfig config) {
        mConfig = config;
        mMediaRecHelper.setRecordConfig(config);
    }

    /** The edited video the audio is written for (its length and frame count pace the audio). */
    public void setEditVideoInfo(com.ralviria.recordlib.service.util.BaseMediaHelper.EditVideoInfo info) {
        mMediaRecHelper.setEditVideoInfo(info);
    }

    public OnVideoListener getOnVideoListener() {
        return mListener;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        mListener = listener;
    }

    /** Opens the next section and its writer. */
    @Override
    public void onStart() {
        MediaSection section = mMediaRecHelper.addMediaSection();
        int index = mMediaRecHelper.getSectionSize();
        RecorderTask task = new RecorderTask.Builder()
                .setMode(mMode)
                .setFromParam(mFrom)
                .setIndexOfSection(index)
                .setNeedSync(mNeedSync)
                .setMediaSection(section)
                .setEditVideoInfo(mMediaRecHelper.getEditVideoInfo())
                .setOnVideoListener(mListener)
                .setShortVideoRecorder(this)
                .build();
        String name = TextUtils.isEmpty(mName) ? mMediaRecHelper.genFileName() : mName + "_" + index;
        if (mMode == 0) {
            task.startRecordAudio(mMediaRecHelper.genAudioPath("", name, false), mExecutor);
        } else {
            task.startRecordVideo(mMediaRecHelper.genVideoPath("", name, ".mp4"), mExecutor);
            task.startRecordAudio(section.getMp4Path(), mExecutor);
        }
        synchronized (mTasks) {
            mTasks.add(task);
        }
        mTask = task;
        super.onStart();
        if (mListener != null) {
            mListener.onEncoderStarted(index - 1);
        }
    }

    /** Hands a copy of the frame to the open section (the codecs reuse their frames). */
    @Override
    public void processFrame(Frame frame) {
        RecorderTask task = mTask;
        if (task == null) {
            return;
        }
        Frame copy = copyOf(frame);
        if (frame.isVideo()) {
            task.countVideoProcessFrame();
            task.addVideoFrame(copy);
        } else {
            task.countAudioProcessFrame();
            task.addAudioFrame(copy);
        }
    }

    /** The section writers take encoded frames: PCM and the EOS marker are carried as such. */
    private static Frame copyOf(Frame frame) {
        EncodedFrame copy = new EncodedFrame();
        byte[] data = frame.data();
        copy.update(data == null ? new byte[0] : java.util.Arrays.copyOf(data, frame.dataSize()));
        if (frame instanceof EncodedFrame) {
            copy.format(((EncodedFrame) frame).format());
        }
        copy.timeStamp(frame.timeStamp());
        copy.streamType(frame.streamType());
        copy.codecflags(frame.codecflags());
        if (frame.equals(Frame.EOS)) {
            copy.isEOS(true);
        }
        return copy;
    }

    /** Closes the open section: its writer drains what it holds and ends. */
    @Override
    public void onStop() {
        RecorderTask task = mTask;
        mTask = null;
        if (task != null) {
            task.stop();
        }
        super.onStop();
    }

    /** Waits for the sections' writers, then joins the sections into the output file. */
    public void genFile() {
        final OnVideoListener listener = mListener;
        if (listener != null) {
            listener.onFileGenStarted();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                waitForWriters();
                if (listener != null) {
                    listener.onEncoderFinished();
                }
                String error = mMode == 0 ? joinAudio() : joinVideo();
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onFileGenFinished();
                } else {
                    listener.onFileGenError(RecorderError.MUXER_WRITE_ERROR, error);
                }
            }
        });
    }

    private List<RecorderTask> tasks() {
        synchronized (mTasks) {
            return new ArrayList<>(mTasks);
        }
    }

    private void waitForWriters() {
        for (RecorderTask task : tasks()) {
            // A writer ends once its queue is drained; 10 s at most for each.
            for (int i = 0; i < 200 && !task.isFinished(); i++) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Joins the sections' mp4 files one after another; null when done, else what failed. */
    @SuppressLint("WrongConstant")
    private String joinVideo() {
        String output = TextUtils.isEmpty(mOutputPath) ? mMediaRecHelper.genOutputFilePath() : mOutputPath;
        MediaMuxer muxer = null;
        long offsetUs = 0L;
        long videoFrames = 0L;
        try {
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = null;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (MediaSection section : mMediaRecHelper.getMediaSections()) {
                if (TextUtils.isEmpty(section.getMp4Path()) || !new File(section.getMp4Path()).isFile()) {
                    continue;
                }
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(section.getMp4Path());
                if (tracks == null) {
                    tracks = new int[extractor.getTrackCount()];
                    for (int i = 0; i < tracks.length; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        tracks[i] = muxer.addTrack(format);
                        if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                            mMediaRecHelper.setWidth(format.getInteger(MediaFormat.KEY_WIDTH));
                            mMediaRecHelper.setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
                        }
                    }
                    muxer.start();
                }
                long lastUs = offsetUs;
                for (int i = 0; i < Math.min(tracks.length, extractor.getTrackCount()); i++) {
                    extractor.selectTrack(i);
                    while (true) {
                        info.size = extractor.readSampleData(buffer, 0);
                        if (info.size < 0) {
                            break;
                        }
                        info.offset = 0;
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(tracks[i], buffer, info);
                        lastUs = Math.max(lastUs, info.presentationTimeUs);
                        if (extractor.getTrackFormat(i).containsKey(MediaFormat.KEY_WIDTH)) {
                            videoFrames++;
                        }
                        extractor.advance();
                    }
                    extractor.unselectTrack(i);
                }
                extractor.release();
                offsetUs = lastUs + 1L;
            }
            if (tracks == null) {
                return "no section was written";
            }
            muxer.stop();
        } catch (IOException | RuntimeException e) {
            LogHelper.d(TAG, "join sections failed: " + e.getMessage());
            return "join sections failed: " + e.getMessage();
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
        mMediaRecHelper.setOutputPath(output);
        mMediaRecHelper.setVideoPath(output);
        mMediaRecHelper.setDurationMs(offsetUs / 1000L);
        mMediaRecHelper.setWrittenVideoNum(videoFrames);
        return null;
    }

    /** Joins the sections' PCM files into the audio output (a WAV when it is to be completed). */
    private String joinAudio() {
        String output = TextUtils.isEmpty(mAudioPath) ? mMediaRecHelper.genAudioPath("", mMediaRecHelper.genFileName(), mCompleteWav) : mAudioPath;
        RandomAccessFile out = null;
        try {
            File file = new File(output);
            if (file.exists()) {
                file.delete();
            }
            out = new RandomAccessFile(file, "rw");
            int header = mCompleteWav ? 44 : 0;
            out.seek(header);
            long total = 0L;
            byte[] buffer = new byte[64 * 1024];
            for (MediaSection section : mMediaRecHelper.getMediaSections()) {
                if (TextUtils.isEmpty(section.getAudioPath()) || !new File(section.getAudioPath()).isFile()) {
                    continue;
                }
                RandomAccessFile in = new RandomAccessFile(section.getAudioPath(), "r");
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        total += n;
                    }
                } finally {
                    in.close();
                }
            }
            if (mCompleteWav) {
                out.seek(0);
                out.write(wavHeader(total));
            }
        } catch (IOException e) {
            return "write audio failed: " + e.getMessage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        mMediaRecHelper.setAudioPath(output);
        mMediaRecHelper.setOutputPath(output);
        return null;
    }

    /** A 44-byte RIFF header for dataSize bytes of the recorder's default PCM. */
    private static byte[] wavHeader(long dataSize) {
        WavFileHeader h = new WavFileHeader();
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) h.mNumChannel);
        b.putInt(h.mSampleRate).putInt(h.mByteRate).putShort((short) h.mBlockAlign).putShort((short) h.mBitsPerSample);
        b.put("data".getBytes()).putInt((int) dataSize);
        return b.array();
    }

    /** Stops writing and drops the sections. */
    public void cancel() {
        cancel(false);
    }

    /** Stops writing and drops the sections; deleteOutput also removes a joined output file. */
    public void cancel(boolean deleteOutput) {
        stop();
        for (RecorderTask task : tasks()) {
            task.stop();
            task.interruptTask();
        }
        synchronized (mTasks) {
            mTasks.clear();
        }
        while (mMediaRecHelper.getSectionSize() > 0) {
            mMediaRecHelper.removeMediaSection();
        }
        if (deleteOutput && !TextUtils.isEmpty(mMediaRecHelper.getOutputPath())) {
            new File(mMediaRecHelper.getOutputPath()).delete();
        }
    }
}
