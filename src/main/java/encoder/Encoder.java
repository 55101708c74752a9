/*
 * Lifecycle contract shared by the composite and the codec encoders: init, setup, start, encode
 * repeatedly, then stop and release. Results are pushed to an EncoderListener.
 */
package encoder;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;

public interface Encoder {

    void setup(OxenConfig config);
    void encode(OxenFrame frame, OxenConfig config);

    void setListener(EncoderListener listener);

    void init();
    void release();
    void start();
    void stop();

    interface EncoderListener {
        void onFrame(OxenFrame frame, OxenConfig config);

        void onCodecConfig(OxenFrame frame, int spsSize, int ppsSize);
    }
}
