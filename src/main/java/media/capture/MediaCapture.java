/*
 * Runs one audio and one screen-video capture through a single lifecycle, forwarding each call to
 * whichever of the two still exists. The order used is init(context), setListener,
 * configure(projection, config), start, stop, then release. After release every call does nothing
 * until init runs again, and one listener receives frames from both sources.
 */
package media.capture;

import android.content.Context;
import android.media.projection.MediaProjection;

import com.live.oxen.config.OxenConfig;

public class MediaCapture {

    public AudioCapture audioCapture;
    public VideoCapture videoCapture;

    public void init(Context context) {
        audioCapture = new AudioCapture();
        videoCapture = new VideoCapture();

        // Only clears the audio running flag; the recorder itself is built later by configure.
        audioCapture.disable(context);
        videoCapture.init(context);
    }

    public void release() {
        if(audioCapture != null){
            audioCapture.setListener(null);
            audioCapture.release();
            audioCapture = null;
        }

        if (videoCapture != null) {
            videoCapture.setListener(null);
            videoCapture.release();
            videoCapture = null;
        }

    }

    public void setListener(FrameListener listener) {
        if (audioCapture != null) {
            audioCapture.setListener(listener);
        }

        if (videoCapture != null) {
            videoCapture.setListener(listener);
        }
    }

    public void configure(MediaProjection mediaProjection,OxenConfig config) {
        if(videoCapture != null){
            videoCapture.setProjection(mediaProjection,config);
        }
        if(audioCapture != null){
            audioCapture.init(config);
        }
    }

    public void start() {
        if(audioCapture != null){
            audioCapture.start();
        }
        if(videoCapture != null){
            videoCapture.start();
        }
    }

    public void stop() {
        if(audioCapture != null){
            audioCapture.stop();
        }
        if(videoCapture != null){
            videoCapture.stop();
        }

    }
}
