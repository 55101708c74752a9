package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * Posted to the video thread when the audio encoder gave no output buffer: the recording fails, so the video side is released too.
 */
public class AudioBufferErrorTask implements Runnable {
    public final ScreenRecorder recorder;

    public AudioBufferErrorTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseVideo(recorder);
    }
}
