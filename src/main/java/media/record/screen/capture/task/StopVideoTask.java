package media.record.screen.capture.task;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * stopRecord's video part, on the video thread: the video encoder is released (the muxer is finished once both sides are).
 */
public class StopVideoTask implements Runnable {
    public final ScreenRecorder recorder;

    public StopVideoTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        ScreenRecorder.callReleaseVideo(recorder);
    }
}
