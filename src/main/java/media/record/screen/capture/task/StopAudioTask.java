package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * stopRecord's audio part, on the audio thread: the audio encoder is released (the muxer is finished once both sides are).
 */
public class StopAudioTask implements Runnable {
    public final ScreenRecorder recorder;

    public StopAudioTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseAudioEncoder(recorder);
    }
}
