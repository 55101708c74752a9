package com.ralviria.recordlib.service.model.wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A short video's background music is read as WAV: the reader walks the RIFF chunks (skipping
 * others, like LIST), takes the format, and the samples start right after the data chunk's size,
 * which is where positions by time are counted from.
 */
@RunWith(RobolectricTestRunner.class)
public class WavFileReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsFormatAndFindsSamplesAfterOtherChunks() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(56).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16);
        b.put("LIST".getBytes()).putInt(4).put("INFO".getBytes());
        b.put("data".getBytes()).putInt(8).put(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        File file = folder.newFile("bgm.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array(), 0, b.position());
        }

        WavFileReader reader = new WavFileReader();
        assertTrue(reader.openFile(file.getPath()));
        WavFileHeader header = reader.getWavFileHeader();
        assertEquals(44100, header.mSampleRate);
        assertEquals(1, header.mNumChannel);
        assertEquals(16, header.mBitsPerSample);
        assertEquals(8, header.mSubChunk2Size);
        assertEquals(56, header.mHeaderSize);

        byte[] samples = new byte[8];
        assertEquals(8, reader.readData(samples, 0, 8));
        assertEquals(1, samples[0]);
        // 100 ms at 44.1 kHz is four whole blocks of 1024 16-bit samples past the header.
        assertEquals(4 * 2048 + 56, reader.getPosByFrameTime(100000));
        reader.closeFile();
    }

    @Test
    public void findsSamplesAfterAnEighteenByteFormatChunk() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(46).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(18).putShort((short) 1).putShort((short) 2)
                .putInt(44100).putInt(176400).putShort((short) 4).putShort((short) 16).putShort((short) 0);
        b.put("data".getBytes()).putInt(8).put(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        File file = folder.newFile("bgm18.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array(), 0, b.position());
        }

        WavFileReader reader = new WavFileReader();
        assertTrue(reader.openFile(file.getPath()));
        assertEquals(2, reader.getWavFileHeader().mNumChannel);
        assertEquals(8, reader.getWavFileHeader().mSubChunk2Size);
        assertEquals(46, reader.getWavFileHeader().mHeaderSize);
        // Stereo 16-bit blocks of 1024 samples are 4096 bytes.
        assertEquals(4 * 4096 + 46, reader.getPosByFrameTime(100000));
        byte[] samples = new byte[8];
        assertEquals(8, reader.readData(samples, 0, 8));
        assertEquals(1, samples[0]);
        reader.closeFile();
    }
}
