package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * Posted to the audio thread when the video encoder changed its format a second time: the recording fails, so the audio side is released too.
 */
public class VideoFormatChangedTask implements Runnable {
    public final ScreenRecorder recorder;

    public VideoFormatChangedTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseAudioEncoder(recorder);
    }
}
