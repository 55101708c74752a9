/*
 * Opens a WAV file for random access, parses its RIFF header into a WavFileHeader, and then serves
 * raw sample bytes and time-based seeks. openFile must succeed first: it replaces any open file
 * and runs readHeader. readHeader walks the chunks until the data chunk and leaves the file
 * pointer at the first sample byte. readData continues from that position, while seekToPos turns a
 * microsecond time into a byte offset aligned to a 1024-sample block, using the parsed header.
 */
package com.ralviria.recordlib.service.model.wav;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavFileReader {
	private static final String TAG = "WavFileReader";
	private WavFileHeader mWavFileHeader;
	private RandomAccessFile mInputStream;
	
	/**
	 * Cached microseconds per 1024 samples; 0 means not yet computed.
	 */
	private long mDurationDuringOneKSample = 0L;
	
	/**
	 * Decodes the first four bytes as a little-endian int, the byte order RIFF uses for its
	 * multi-byte fields.
	 */
	private static int byteArrayToInt(byte[] b){
		ByteBuffer buffer = ByteBuffer.wrap(b);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getInt();
	}
	
	private static short byteArrayToShort(byte[] b){
		ByteBuffer buffer = ByteBuffer.wrap(b);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getShort();
	}

	/**
	 * Returns false when no file is open or any read throws, including end of file before the data
	 * chunk; mWavFileHeader is then left as it was.
	 */
	private boolean readHeader() {
		if (mInputStream == null) {
			return false;
		}
		WavFileHeader wavFileHeader = new WavFileHeader();
		byte[] intValue = new byte[4];
		byte[] shortValue = new byte[2];
		try {
			wavFileHeader.mChunkID = ""
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte();
			String ss = "Read file chunkID:" + wavFileHeader.mChunkID;

			mInputStream.read(intValue);
			wavFileHeader.mChunkSize = byteArrayToInt(intValue);

			ss = "Read file chunkSize:" + wavFileHeader.mChunkSize;

			wavFileHeader.mFormat = ""
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte()
					+ (char) mInputStream.readByte();

			ss = "Read file format:" + wavFileHeader.mFormat;

			// Walks sub-chunks in file order. The chunk matching mSubChunk1ID fills the format
			// fields, the one matching mSubChunk2ID ends the walk with the pointer at its payload,
			// and any other chunk is skipped. Without a data chunk, the loop ends only when
			// readByte reaches end of file and throws.
			while (true) {
				String subChunkId = "" + (char) mInputStream.readByte()
						+ (char) mInputStream.readByte()
						+ (char) mInputStream.readByte()
						+ (char) mInputStream.readByte();
				mInputStream.read(intValue);
				int subChunkSize = byteArrayToInt(intValue);
				// chunks are padded to an even size
				int w = subChunkSize;
				// For example, a declared size of 17 skips 18 bytes.
				if ( (w % 2) == 1) {
					w++;
				}
				if (TextUtils.equals(subChunkId, wavFileHeader.mSubChunk1ID)) {
					wavFileHeader.mSubChunk1Size = subChunkSize;
					mInputStream.read(shortValue);
					wavFileHeader.mAudioFormat = byteArrayToShort(shortValue);
					mInputStream.read(shortValue);
					wavFileHeader.mNumChannel = byteArrayToShort(shortValue);
					mInputStream.read(intValue);
					wavFileHeader.mSampleRate = byteArrayToInt(intValue);
					mInputStream.read(intValue);
					wavFileHeader.mByteRate = byteArrayToInt(intValue);
					mInputStream.read(shortValue);
					wavFileHeader.mBlockAlign = byteArrayToShort(shortValue);
					mInputStream.read(shortValue);
					wavFileHeader.mBitsPerSample = byteArrayToShort(shortValue);
					// The format fields above take 16 bytes, so this skips any extension bytes
					// plus padding; a size of 18 skips 2.
					mInputStream.skipBytes(w - 16);
				} else if (TextUtils.equals(subChunkId,
						wavFileHeader.mSubChunk2ID)) {
					wavFileHeader.mSubChunk2Size = subChunkSize;
					break;
				} else {
					mInputStream.skipBytes(w);
				}
			}


			long filePointer = 0;
			try {
				filePointer = mInputStream.getFilePointer();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The first sample byte's offset replaces the header size when it lies further in;
			// getPosByFrameTime adds this value to every offset.
			if (filePointer > wavFileHeader.mHeaderSize) {
				wavFileHeader.mHeaderSize = filePointer;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		mWavFileHeader = wavFileHeader;
		return true;
	}

	public void closeFile() throws IOException {
		if (mInputStream != null) {
			mInputStream.close();
			mInputStream = null;
		}
	}
	
	/**
	 * 1024 samples times 1000000 us divided by the sample rate, truncated: at 44100 Hz this is
	 * 23219 us. A header must already be parsed.
	 */
	public long getDurationDuringOneKSample() {
		if(mDurationDuringOneKSample == 0) {
			mDurationDuringOneKSample = 1024000000L /mWavFileHeader.mSampleRate;
		}
		return mDurationDuringOneKSample; 
	}
	
	/**
	 * Whole 1024-sample blocks elapsed by frameTimeUs; 100000 us at 44100 Hz gives 4.
	 */
	public long getKCountsByFrameTime(long frameTimeUs) {
		return frameTimeUs / getDurationDuringOneKSample();
	}
	
	public long getPosByFrameTime(long frameTimeUs) {
		// Integer.MAX_VALUE is passed through unchanged instead of being converted.
		if(frameTimeUs == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		// Byte offset of the whole 1024-sample block at or before frameTimeUs: 16-bit mono gives 2048
		// bytes per block, so 100000 us at 44100 Hz is 4 blocks, 8192 bytes past the header.
		return ((mWavFileHeader.mBitsPerSample * mWavFileHeader.mNumChannel * 1024)/8) * (frameTimeUs/getDurationDuringOneKSample()) + mWavFileHeader.mHeaderSize;
	}

	public WavFileHeader getWavFileHeader() {
		return mWavFileHeader;
	}

	/**
	 * Returns false when the header cannot be parsed; the file stays open in that case.
	 */
	public boolean openFile(String filePath) throws IOException {
		if (mInputStream != null) {
			closeFile();
		}
		mInputStream = new RandomAccessFile(filePath, "r");

		if (!readHeader()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the number of bytes read from the current position, or -1 when nothing is open, no
	 * header exists, end of file is reached or the read throws.
	 */
	public int readData(byte[] buffer, int offset, int count) {
		if (null == mInputStream || mWavFileHeader == null) {
			return -1;
		}

		int actualCount = 0;
		try {
			actualCount = mInputStream.read(buffer, offset, count);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}

		if (actualCount == -1) {
			return -1;
		}

		return actualCount;
	}

	public void seek(long pos) throws IOException {
		if (mInputStream == null) {
			return;
		}
		mInputStream.seek(pos);
	}
	
	/**
	 * Reads then resume at the 1024-sample block boundary at or before frameTimeUs.
	 */
	public void seekToPos(long frameTimeUs) throws IOException {
		if (mInputStream == null) {
			return;
		}
		long pos = getPosByFrameTime(frameTimeUs);
		mInputStream.seek(pos);
	}
}
