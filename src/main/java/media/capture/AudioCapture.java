/*
 * Records microphone PCM into one reused frame on its own thread and passes each filled frame,
 * stamped with a presentation time, to the listener. init(config) sizes the buffer and builds the
 * AudioRecord. start() begins recording and runs captureLoop on a new thread. stop() clears the
 * running flag and halts recording, and release() joins the thread before freeing the recorder and
 * frame. The running flag, audioRecord and frame are shared between the caller's thread and the
 * capture thread.
 */
package media.capture;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.media.MediaRecorder;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;
import com.live.oxen.utils.OxenUtils;

import media.log.Logger;

import java.nio.Buffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCapture {

    /**
     * Checked by the capture loop on every pass; clearing it from any thread ends the loop after
     * the current read.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public AudioRecord audioRecord;
    public OxenFrame frame;
    public OxenConfig config;
    public Thread thread;
    public FrameListener listener;
    public int bufferSize;
    /**
     * Bytes per sample frame (channels times bytes per sample), used to turn the byte count from
     * read() into a frame count.
     */
    public int frameSize = 0;

    public void setListener(FrameListener listener){
        this.listener = listener;
    }

    public void init(OxenConfig config){
        try{
            this.config = config;

            int minInternalBufferSize = AudioRecord.getMinBufferSize(config.sampleRate,config.channelConfig,config.audioFormat);

            frameSize = OxenUtils.getAudioChannelCount(config.channelConfig) * OxenUtils.getBytesPerSample(config.audioFormat);

            // Targets 1024 sample frames per read: stereo 16-bit gives frameSize 4 and 4096 bytes,
            // and a 7000-byte minimum raises it to ceil(7000/1024)*1024 = 7168.
            bufferSize = frameSize * 1024;

            if (bufferSize < minInternalBufferSize) {
                // round the buffer size up to a multiple of 1024 bytes
                bufferSize = (int) (Math.ceil(minInternalBufferSize / 1024.0F) * 1024.0);
            }

            Logger.debug("AudioCapture init Audio: min buffer size %d,buffer size %d",minInternalBufferSize,bufferSize);

            frame = OxenFrame.allocate(bufferSize);
            frame.setType(OxenFrame.OxenFrameType.AUDIO);

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,config.sampleRate,config.channelConfig,config.audioFormat,bufferSize * 2);

            // The field keeps the released recorder, so start() sees a non-initialized state and
            // starts neither recording nor the capture thread.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                Logger.error("AudioCapture init Audio fail %d",audioRecord.getState());
            }

        }catch (Exception e){
            e.printStackTrace();
            Logger.error("AudioCapture init Audio fail %s",e.getCause());
        }
    }

    public void start(){
        try{
            Logger.info("OxenAudioCapture start - start");
            if(audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
                Logger.error("AudioCapture start audio record not initialized");
                return;
            }
            // Recording starts before the flag is set and the thread launched, so the loop's first
            // read() finds an active recorder.
            audioRecord.startRecording();
            running.set(true);
            thread = new Thread(captureRunnable,"Thread-Oxen-Audio-Capture");
            thread.start();
            Logger.info("OxenAudioCapture start - end");
        }catch (Exception e){
            e.printStackTrace();
            Logger.error("AudioCapture start audio record error :%s",e.getMessage());
        }
    }

    public void stop(){
        running.set(false);
        try{
            Logger.info("OxenAudioCapture stop - start");
            if(audioRecord != null){
                // The capture thread is not joined here; it leaves the loop once it sees the
                // cleared flag.
                audioRecord.stop();
            }
            Logger.info("OxenAudioCapture stop - end");
        }catch (IllegalStateException e){
            e.printStackTrace();
            Logger.info("OxenAudioCapture stop - exception");
        }

    }

    public void disable(Context context){
        running.set(false);
    }

    public boolean isRunning(){
        return running.get();
    }

    /**
     * The loop is stopped and the thread joined (unless called from it) before audioRecord and
     * frame are released.
     */
    public void release(){
        try{
            Logger.info("OxenAudioCapture release start");
            if(thread != null){
                running.set(false);
                thread.interrupt();
                // A thread joining itself would wait forever, so a call made from the capture
                // thread skips the join.
                if(thread != Thread.currentThread()){
                    try{
                        thread.join();
                    }catch (InterruptedException e){
                        // Catching the exception clears the interrupt flag, so it is set again for
                        // the caller.
                        Thread.currentThread().interrupt();
                    }
                }
                thread = null;
            }
            if(audioRecord != null){
                audioRecord.release();
                audioRecord = null;
            }
            if(frame != null){
                frame.clear();
                frame = null;
            }
            Logger.info("OxenAudioCapture release end");
        }catch (Exception e){
            e.printStackTrace();
            Logger.info("OxenAudioCapture release exception");
        }
    }

    /**
     * Each start() wraps this same runnable in a fresh Thread.
     */
    public final Runnable captureRunnable = () -> this.captureLoop();


    // audio capture worker thread loop
    public final void captureLoop() {
        if(config == null){
            Logger.warn("AudioCapture read  audio config is null");
            return;
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        long startTs = config.startTime;
        // Read once; it is the base time whenever getAudioTimestamp() returns null.
        long currentTime = OxenUtils.getTimeStamp();
        // record the frame number since start capture
        long numberOfFrame = 0;
        long lastPts = 0;
        long offset = 0;
        while (isRunning()) {
            if (audioRecord == null) {
                // recording might be stopped by release() method
                break;
            }

            if(frame == null)continue;
            // capture audio frame

            int status = audioRecord.read(frame.getBuffer(),frame.getSize());
            // A non-negative status is the byte count read; position then flip make the readable
            // range exactly those bytes, starting at 0.
            if(status >= 0){
                ((Buffer) frame.getBuffer()).position(status);
                ((Buffer) frame.getBuffer()).flip();
                // compute presentation time
                long presentationTimeNs = computePresentationTime(numberOfFrame,currentTime,config.sampleRate);
                // The first frame's offset maps its presentation time onto config.startTime; later
                // stamps keep their spacing and go out as (pts - offset)/1000.
                if(offset == 0){
                    offset = presentationTimeNs - startTs;
                }
                if(lastPts == presentationTimeNs - offset){
                    Logger.error("AudioCapture audio frame equal %d ==  %d ",lastPts,presentationTimeNs - offset);
                }
                frame.setTimestamp((presentationTimeNs - offset)/1000);
                lastPts = presentationTimeNs - offset;
                // The listener runs on this thread and must be done with frame when it returns,
                // because reset() readies it for the next read.
                if(listener != null) listener.onCapturedFrame(frame,config);
                // increase numberOfFrame
                numberOfFrame += status / frameSize;
                Logger.debug("AudioCapture read  audio frame  size %d timestamp %d",frame.getSize(),frame.getTimestamp());
            }else{
                Logger.error("AudioCapture read  audio frame  error,status code :  %d",status);
            }
            frame.reset();
        }
    }

    public final AudioTimestamp getAudioTimestamp() {
        Objects.requireNonNull(audioRecord);
        // When OxenUtils.isAtLeastN() holds, asks for the recorder's frame position at a monotonic
        // nanosecond time; otherwise, or if the query fails, null is returned.
        if (OxenUtils.isAtLeastN()) {
            AudioTimestamp ts = new AudioTimestamp();
            if (audioRecord.getTimestamp(ts, AudioTimestamp.TIMEBASE_MONOTONIC) == AudioRecord.SUCCESS) {
                return ts;
            }
        }
        return null;
    }

    public long computePresentationTime(long frameIndex, long startTimeNs,int sampleRate) {
        long position = 0;
        long timestamp = startTimeNs;
        AudioTimestamp audioTimestamp = getAudioTimestamp();
        if (audioTimestamp != null) {
            position = audioTimestamp.framePosition;
            timestamp = audioTimestamp.nanoTime;
        }
        // Extrapolates from the reference point: at 44100 Hz, frameIndex 88200 with position 44100
        // at time T gives T + 44100 * 1e9 / 44100 = T + 1,000,000,000 ns; without a timestamp,
        // position is 0 and the base is startTimeNs.
        long timestampNs = timestamp + (frameIndex - position) * 1000000000L / sampleRate;
        return timestampNs;
    }
}
