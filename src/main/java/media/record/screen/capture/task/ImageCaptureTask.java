package media.record.screen.capture.task;

import android.media.Image;
import android.media.ImageReader;

import com.torrovex.lvvideo.chat.util.ScreenRecorder;

/**
 * The recording's cover, 300 ms after the mirror display started (on the UI thread): the latest
 * mirrored picture is saved as the cover file by the recorder's SaveTask (no picture: no cover).
 */
public class ImageCaptureTask implements Runnable {
    public final ScreenRecorder recorder;
    public final ImageReader imageReader;

    public ImageCaptureTask(ScreenRecorder recorder, ImageReader imageReader) {
        this.recorder = recorder;
        this.imageReader = imageReader;
    }

    @Override
    public void run() {
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
        } catch (IllegalStateException e) {
            return;
        }
        if (image == null) {
            return;
        }
        recorder.new SaveTask().execute(image);
    }
}
