package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * Posted to the audio thread when the video encoder gave no output buffer: the recording fails, so the audio side is released too.
 */
public class VideoBufferErrorTask implements Runnable {
    public final ScreenRecorder recorder;

    public VideoBufferErrorTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseAudioEncoder(recorder);
    }
}
