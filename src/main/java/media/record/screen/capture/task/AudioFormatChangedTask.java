package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * Posted to the video thread when the audio encoder changed its format a second time: the recording fails, so the video side is released too.
 */
public class AudioFormatChangedTask implements Runnable {
    public final ScreenRecorder recorder;

    public AudioFormatChangedTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseVideo(recorder);
    }
}
