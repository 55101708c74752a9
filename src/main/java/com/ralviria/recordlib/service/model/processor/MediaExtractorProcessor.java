package com.ralviria.recordlib.service.model.processor;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Reads the samples of a media file's first track on its own thread and hands them on as encoded
 * frames (time stamps in ns), from the delegate's start to its end time; at the end it starts
 * over when the delegate cycles, else it hands on Frame.EOS. Seeks are done on the reading thread
 * and reported to the delegate.
 */
public class MediaExtractorProcessor extends BaseProcessor {

    public interface Delegate {
        boolean cycle();

        long getStartTimestampUs();

        long getEndTimestampUs();

        /** Asked before each sample: false holds the reading back. */
        boolean shouldAdvance();

        /** The read buffer's size for these formats; 0 or less for the default. */
        int getBufferSize(MediaFormat videofmt, MediaFormat audiofmt);

        /** The formats of the track read (videofmt) and of the first audio track. */
        void onPrepared(MediaFormat videofmt, MediaFormat audiofmt);

        /** A seek to target (us) ended at seeked (us; negative when it failed). */
        void onSeekReady(long target, long seeked);
    }

    private static final int DEFAULT_BUFFER_SIZE = 256 * 1024;
    private final Delegate mDelegate;
    private Context mContext;
    private Uri mUri;
    private Map<String, String> mHeaders;
    private Thread mThread;
    private volatile long mDurationUs = -1L;
    private volatile long mSeekTargetUs = -1L;
    private final Object mSeekLock = new Object();

    public MediaExtractorProcessor(Delegate delegate) {
        super(5);
        mDelegate = delegate;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        mContext = context;
        mUri = uri;
        mHeaders = headers;
    }

    /** The track's length in us; -1 until the file is open. */
    public long getDurationUs() {
        return mDurationUs;
    }

    public void seek(long targetUs) {
        synchronized (mSeekLock) {
            mSeekTargetUs = targetUs;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "MediaExtractorProcessor");
        mThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void read() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mContext, mUri, mHeaders);
            if (extractor.getTrackCount() <= 0) {
                onStartFailed(1, "no track");
                return;
            }
            MediaFormat format = extractor.getTrackFormat(0);
            MediaFormat audioFormat = null;
            for (int i = 0; i < extractor.getTrackCount() && audioFormat == null; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioFormat = f;
                }
            }
            extractor.selectTrack(0);
            mDurationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : -1L;
            String mime = format.getString(MediaFormat.KEY_MIME);
            Frame.StreamType type = mime != null && mime.startsWith("video/") ? Frame.StreamType.VIDEO : Frame.StreamType.AUDIO;
            int size = mDelegate.getBufferSize(format, audioFormat);
            ByteBuffer buffer = ByteBuffer.allocate(size > 0 ? size : DEFAULT_BUFFER_SIZE);
            mDelegate.onPrepared(format, audioFormat);
            long startUs = Math.max(0L, mDelegate.getStartTimestampUs());
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long offsetUs = 0L;
            while (isWorking()) {
                long target;
                synchronized (mSeekLock) {
                    target = mSeekTargetUs;
                    mSeekTargetUs = -1L;
                }
                if (target >= 0) {
                    extractor.seekTo(target, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    offsetUs = 0L;
                    mDelegate.onSeekReady(target, extractor.getSampleTime());
                }
                if (!mDelegate.shouldAdvance()) {
                    Thread.sleep(10L);
                    continue;
                }
                int n = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (n < 0 || timeUs > mDelegate.getEndTimestampUs()) {
                    if (mDelegate.cycle()) {
                        offsetUs += Math.max(0L, (mDurationUs > 0 ? mDurationUs : timeUs) - startUs);
                        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        continue;
                    }
                    notifyFrameListeners(Frame.EOS);
                    break;
                }
                EncodedFrame frame = new EncodedFrame();
                byte[] data = new byte[n];
                buffer.position(0);
                buffer.get(data, 0, n);
                frame.update(data);
                frame.format(format);
                frame.streamType(type);
                frame.timeStamp((offsetUs + timeUs) * 1000L);
                frame.isIDR((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0);
                notifyFrameListeners(frame);
                extractor.advance();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            onStartFailed(2, e.getMessage());
        } finally {
            extractor.release();
        }
    }
}
