/*
 * Captures microphone audio as raw PCM on a dedicated thread launched by onStart. The worker
 * creates and starts an AudioRecord sized by getMinBufferSize. While the processor is working, it
 * reads one buffer per pass and forwards it to listeners as an AUDIO frame stamped with
 * TimeStamp.timeStamp(). While suspended, it sends a single empty frame with timestamp -1 and
 * sleeps 80 ms between reads. When the loop ends, the recorder is stopped and released, and setup
 * or stop failures are reported to the info listener through onError.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.TimeStamp;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.PriorityThread;

/**
 * 使用android的原始初始化AudioRecord的方法，直接返回原始的pcm数据
 */
public class AudioRecordPCMEncoder extends BaseProcessor implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * Error codes passed to the info listener; onError itself only ever produces DIED or UNKNOWN.
     */
    public static final int ERROR_AUDIO_RECORDER_UNINITIALIZED = 1;
    public static final int ERROR_MEDIA_RECORDER_DIED = 2;
    public static final int ERROR_MEDIA_RECORDER_UNKNOWN = 3;

    private static final String TAG = AudioRecordPCMEncoder.class.getSimpleName();
    private static final int SAMPLES_PER_FRAME = 1024; // AAC

    /*缓冲区字节大小*/
    public int recBufSize;

    /*音频采样率*/
    private int msampleRate;
    /*声音单声道、立体声*/
    private int channelConfiguration;
    /*音频采样格式*/
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /*录音对象*/
    private AudioRecord audioRecord;

    private Thread mWorkThread;
    private long begin_ts_nanos = 0L;

    public AudioRecordPCMEncoder(int configuration, int sampleRate) {
        super(5);
        msampleRate = sampleRate;
        channelConfiguration = configuration;

        mPCMFrame = new AudioPCMFrame();
    }

    /**
     * 初始化
     */
    private void prepare() {
        try {
            // The minimum buffer size serves both as the AudioRecord buffer and as the size of
            // each read in the worker loop.
            recBufSize = AudioRecord.getMinBufferSize(msampleRate, channelConfiguration, audioEncoding);
            // 实例化AudioRecord
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, msampleRate, channelConfiguration, audioEncoding, recBufSize);
            // 开始录制
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                // The failure is logged and reported through AppState, and the recorder is
                // released and left null, so the worker produces no frames.
                LogHelper.d(TAG, "AudioRecord 初始化失败");
                AppState.reportEvent(400, 1, "AudioRecord 初始化失败");
                audioRecord.release();
                audioRecord = null;
            } else {
                audioRecord.startRecording();
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while creating the recorder is reported as
            // ERROR_MEDIA_RECORDER_UNKNOWN, and audioRecord stays null.
            e.printStackTrace();
            onError(null, ERROR_MEDIA_RECORDER_UNKNOWN, 0);
        }
    }

    /**
     * A single frame object is reused for every emission; listeners get the same instance each
     * time with new contents.
     */
    private AudioPCMFrame mPCMFrame;

    private Runnable mWorkerRunnable = new Runnable() {

        @Override
        public void run() {
            prepare();

            // Null when the constructor threw or initialization failed.
            if (audioRecord == null) {
                return;
            }

            begin_ts_nanos = TimeStamp.timeStamp();
            // Marks that the empty pause frame was already sent, so a pause yields exactly one;
            // resuming clears it.
            boolean bool = false;
            byte[] data = new byte[recBufSize];
            while (isWorking()) {
                // The read comes before the suspend check, so while suspended, captured audio is
                // still read and then discarded.
                int read = audioRecord.read(data, 0, recBufSize);

                if (isSuspending()) {
                    // 暂停时只发送一次空帧
                    if (!bool) {
                        bool = true;
                        mPCMFrame.update(null, 0);
                        mPCMFrame.dataSize(0);
                        mPCMFrame.timeStamp(-1);
                        notifyFrameListeners(mPCMFrame);
                    }

                    try {
                        Thread.sleep(80L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    bool = false;
                    long l = begin_ts_nanos;
                    // A negative read result produces no frame. Data is copied into an array of
                    // exactly read bytes and stamped with the time of the read.
                    if (read >= 0) {
                        byte temp[] = new byte[read];
                        System.arraycopy(data, 0, temp, 0, read);

                        mPCMFrame.update(temp, read);
                        l = TimeStamp.timeStamp();
                        mPCMFrame.timeStamp(l);
                        mPCMFrame.streamType(Frame.StreamType.AUDIO);
                        notifyFrameListeners(mPCMFrame);
                    }
                }
            }
            try {
                // Reached once isWorking() turns false; the finally block releases and nulls the
                // recorder even if stop throws.
                audioRecord.stop();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError(null, ERROR_MEDIA_RECORDER_UNKNOWN, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError(null, ERROR_MEDIA_RECORDER_UNKNOWN, 0);
            } finally {
                audioRecord.release();
                audioRecord = null;
            }
        }
    };

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Only MEDIA_ERROR_SERVER_DIED maps to ERROR_MEDIA_RECORDER_DIED; every other code,
        // including the ERROR_MEDIA_RECORDER_UNKNOWN passed from this class, becomes UNKNOWN.
        int error = ERROR_MEDIA_RECORDER_UNKNOWN;
        switch (what) {
            case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
                error = ERROR_MEDIA_RECORDER_DIED;
                break;
        }
        // Read once into a local, so the null check and the call use the same listener.
        Processor.InfoListener listener = mInfoListener;
        if (listener != null) {
            listener.onProcessorError(error, "");
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onStart() {
        // Capture runs on its own thread, so onStart returns as soon as the thread is launched.
        mWorkThread = new PriorityThread(mWorkerRunnable, "AudioRecordPCMEncoder_onStart");
        ((PriorityThread) mWorkThread).withPriority(Process.THREAD_PRIORITY_DEFAULT);
        mWorkThread.start();

        super.onStart();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
