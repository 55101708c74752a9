package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * The screen recording's video drain, on the video thread: the encoder's output is written and the drain posted again 10 ms later.
 */
public class VideoDrainTask implements Runnable {
    public final ScreenRecorder recorder;

    public VideoDrainTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callDrainVideoEncoder(recorder);
    }
}
