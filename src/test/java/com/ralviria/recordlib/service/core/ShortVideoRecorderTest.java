package com.ralviria.recordlib.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.model.wav.WavFileReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Background music for a short video is converted as BgmPresenter does it: the decoded PCM goes
 * into an audio recorder (mode 0, from the BGM page), whose section writer (RecorderTask) puts it
 * into a file; genFile then makes the WAV the editor reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pcmFramesBecomeTheBgmWav() throws Exception {
        File wav = new File(folder.getRoot(), "song.wav");
        ShortVideoRecorder recorder = new ShortVideoRecorder(RuntimeEnvironment.getApplication(),
                0, 2, false, true, "", wav.getPath(), true, "song");
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = new String[1];
        recorder.setOnVideoListener(new ShortVideoRecorder.OnDefaultVideoListener() {
            @Override
            public void onFileGenFinished() {
                done.countDown();
            }

            @Override
            public void onFileGenError(ShortVideoRecorder.RecorderError e, String message) {
                error[0] = message;
                done.countDown();
            }
        });
        recorder.start();
        byte[] block = new byte[2048];
        for (int i = 0; i < 3; i++) {
            block[0] = (byte) (i + 1);
            recorder.onNewFrame(new PCMStandardFrame().update(block, 0, block.length).timeStamp(i * 23_000_000L));
        }
        recorder.onNewFrame(Frame.EOS);
        recorder.stop();
        recorder.genFile();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(null, error[0]);
        WavFileReader reader = new WavFileReader();
        assertTrue(reader.openFile(wav.getPath()));
        assertEquals(3 * 2048, reader.getWavFileHeader().mSubChunk2Size);
        assertEquals(44100, reader.getWavFileHeader().mSampleRate);
        byte[] first = new byte[1];
        reader.readData(first, 0, 1);
        assertEquals(1, first[0]);
        reader.closeFile();
        assertEquals(wav.getPath(), recorder.getMediaRecHelper().getAudioPath());
    }
}
