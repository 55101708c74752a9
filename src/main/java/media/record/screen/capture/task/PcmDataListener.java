package media.record.screen.capture.task;

import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.torrovex.lvvideo.chat.util.ScreenRecorder;

import java.nio.ByteBuffer;

/**
 * The broadcast's or co-host's PCM audio for the screen recording: handed on as the player's
 * audio is (copied and queued to the recorder's audio encoder).
 */
public class PcmDataListener implements KsyRecordClient.OnAudioPCMDataOutputListener {
    public final ScreenRecorder recorder;

    public PcmDataListener(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onAudioDataOutput(int channelCount, int sampleRate, ByteBuffer data) {
        recorder.onAudioDataOutput(channelCount, sampleRate, data);
    }
}
