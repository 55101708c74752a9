/*
 * Fans one lifecycle and one frame stream out to a video encoder and an audio encoder, and funnels
 * both encoders' output back to a single listener. init must run first, because it creates both
 * children and registers this object as their listener. Every later lifecycle call then reaches
 * video before audio and skips a child that is null.
 */
package encoder;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;

import encoder.mediacodec.AudioEncoder;
import encoder.mediacodec.VideoEncoder;

public class CompositeEncoder implements Encoder, Encoder.EncoderListener {

    public Encoder videoEncoder;
    public Encoder audioEncoder;

    /**
     * Receives whatever either child emits. Set it before start, because output that arrives while
     * it is null is discarded in onFrame and onCodecConfig.
     */
    public EncoderListener listener;

    @Override
    public void setup(OxenConfig config) {
        if (videoEncoder != null) {
            videoEncoder.setup(config);
        }

        if (audioEncoder != null) {
            audioEncoder.setup(config);
        }
    }

    @Override
    public void encode(OxenFrame frame, OxenConfig config) {
        // Null or empty frames are dropped here, before either child copies them. Frames whose
        // type is neither VIDEO nor AUDIO match no case and are ignored.
        if (frame == null || frame.getSize() <= 0) {
            return;
        }
        switch (frame.getType()) {
            case VIDEO:
                if (videoEncoder != null) {
                    videoEncoder.encode(frame, config);
                }
                break;
            case AUDIO:
                if (audioEncoder != null) {
                    audioEncoder.encode(frame, config);
                }
                break;
        }
    }

    @Override
    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFrame(OxenFrame frame, OxenConfig config) {
        if (listener != null) {
            listener.onFrame(frame, config);
        }
    }


    @Override
    public void onCodecConfig(OxenFrame frame,int spsSize, int ppsSize) {
        // The audio child passes 0 for both sizes; the video child passes the SPS and PPS byte
        // counts that follow its four-byte skip.
        if (listener != null) {
            listener.onCodecConfig(frame,spsSize, ppsSize);
        }
    }

    @Override
    public void init() {
        // Each child is created, wired to forward through this object, and given its thread. setup
        // must follow before start, because the children build their codecs there.
        videoEncoder = new VideoEncoder();
        videoEncoder.setListener(this);
        videoEncoder.init();

        audioEncoder = new AudioEncoder();
        audioEncoder.setListener(this);
        audioEncoder.init();
    }

    @Override
    public void release() {
        if (videoEncoder != null) {
            // The child's listener is cleared before its release, so anything it still emits
            // afterwards stops there instead of reaching this object's listener.
            videoEncoder.setListener(null);
            videoEncoder.release();
            videoEncoder = null;
        }

        if (audioEncoder != null) {
            audioEncoder.setListener(null);
            audioEncoder.release();
            audioEncoder = null;
        }
    }

    @Override
    public void start() {
        if (videoEncoder != null) {
            videoEncoder.start();
        }

        if (audioEncoder != null) {
            audioEncoder.start();
        }
    }

    @Override
    public void stop() {
        if (videoEncoder != null) {
            videoEncoder.stop();
        }

        if (audioEncoder != null) {
            audioEncoder.stop();
        }
    }
}
