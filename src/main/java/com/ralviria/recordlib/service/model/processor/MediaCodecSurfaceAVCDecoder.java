/*
 * Video decoder that renders decoded frames to a surface in step with an Mp4InputProcessor and its
 * player controller. processInput only notes whether the incoming frame carried data before
 * passing it to the base input path. The overridden processOutput drains the codec under mLock and
 * notifies listeners with a frame stamped in nanoseconds. For each buffer it then decides whether
 * to drop it, render it or treat it as end of stream. Rendering goes through the GL renderer, and
 * the controller's pause lock and flags can flush, pause or end the loop.
 */
package com.ralviria.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;

public class MediaCodecSurfaceAVCDecoder extends MediaCodecAVCDecoder {

    /**
     * When set, it receives each output timestamp; onStop and the render branch call it directly.
     */
    private GLRenderer mGlRender = null;
    private boolean mFeedEnoughData = false;
    private Mp4InputProcessor mMp4InputProcessor;
    private long mLastFramePts;
    public int mVideoFrameOutCount = 0;
    public boolean mGetOutAllData = false;
    public long mStartGetoutBuffer = 0;

    public MediaCodecSurfaceAVCDecoder(
            Mp4InputProcessor Mp4inputProcessor,
            MediaFormat mediaFormat,
            Surface surface) {
        // The codec name is resolved from the track's MIME type before the superclass constructor
        // runs, which is why the helper is static.
        super(getCodeName(mediaFormat.getString(MediaFormat.KEY_MIME)), mediaFormat, surface, Mp4inputProcessor.mPlayerController);
        mMp4InputProcessor = Mp4inputProcessor;
    }

    /**
     * Creates a temporary decoder for the MIME type only to read its name, then releases it;
     * returns null if creation fails.
     */
    private static String getCodeName(String mimeType) {
        String name = null;
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType(mimeType);
            name = mediaCodec.getCodecInfo().getName();
            mediaCodec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private OnDecoderStreamEndListener mStreamEndListener;
    private long mLastTimestamp;

    @Override
    public boolean checkIfPause(boolean input) {
        synchronized (mMp4InputProcessor.mPlayerController.mVideoPauseLock) {
            if (mMp4InputProcessor != null && mMp4InputProcessor.mPlayerController.mVideoPauseing) {
                try {
                    mMp4InputProcessor.mPlayerController.mVideoPauseLock.wait();
                } catch (Exception e) {
                }

                return true;
            }
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // After the base stop, wakes the output thread in case it is parked in waitGoonFeedData
        // after rendering.
        super.onStop();
        mGlRender.notifyGoonFeedData();
    }

    @Override
    public void onSuspend() {
        super.onSuspend();
    }

    private boolean mustGetData() {


        return false;
    }

    @Override
    public void processInput(Frame frame) {
        if (frame.dataSize() == 0) {
            mFeedEnoughData = false;
        } else {
            mFeedEnoughData = true;
        }

        super.processInput(frame);
    }

    @Override
    public void processOutput() {
        if (mCodec == null) {
            return;
        }
        mStartGetoutBuffer = System.currentTimeMillis();

        // Runs until work stops, the processor is suspended, the controller asks to skip cached
        // textures, or mOuterTriggerStop is set.
        while (isWorking() && !isSuspending()) {
            // Skipping all cached textures flushes the codec, tells the controller, and leaves the
            // loop.
            if (mMp4InputProcessor.mPlayerController.mSkipAllCacheTexture) {
                flushMediaCodec();
                mMp4InputProcessor.mPlayerController.notifyCodecFlushMessage();
                break;
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int bufferIndex = 0;
            // Dequeue and every release go through mLock so they never overlap other codec calls
            // guarded by the same lock.
            synchronized (mLock)
            {
                bufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 5 * 1000);
            }
            EncodedFrame frame = new EncodedFrame();
            frame.streamType(Frame.StreamType.VIDEO);
            // presentationTimeUs times 1000 gives nanoseconds; 40,000 µs becomes 40,000,000.
            frame.timeStamp(bufferInfo.presentationTimeUs * 1000);//设置为纳秒
            if (bufferIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    frame.isEOS(true);
                }
                // Listeners and the GL renderer hear about every decoded buffer, including those
                // dropped below.
                notifyFrameListeners(frame);

                if (mGlRender != null) {
                    mGlRender.onSurfaceUpdated(frame.timeStamp());
                }

                mVideoFrameOutCount++;
                // Branches in order: if the controller says drop, release without rendering, still
                // report end of stream and clear the pending entry; an end-of-stream buffer is
                // rendered and reported; a timestamp in mNeedRenderVideoFrame is rendered;
                // anything else is released unrendered.
                if (mMp4InputProcessor.mPlayerController.isShouldDropFrame(bufferInfo.presentationTimeUs, true)) {
                    synchronized (mLock) {
                        mCodec.releaseOutputBuffer(bufferIndex, false);
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        if (mStreamEndListener != null) {
                            mStreamEndListener.onOutStreamEnd(this);
                        }
                    }
                    if (!mMp4InputProcessor.mNeedRenderVideoFrame.isEmpty()) {
                        mMp4InputProcessor.mNeedRenderVideoFrame.remove(frame.timeStamp());
                    }
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    synchronized (mLock)
                    {
                        mCodec.releaseOutputBuffer(bufferIndex, true);
                    }
                    if (mStreamEndListener != null) {
                        mStreamEndListener.onOutStreamEnd(this);
                    }
                } else if (mMp4InputProcessor.mNeedRenderVideoFrame.contains(frame.timeStamp())) {
                    long pts = bufferInfo.presentationTimeUs;

                    // In repeat mode the input processor maps the time to the one to show, and -1
                    // skips rendering. If the buffer's time matches the last rendered frame time,
                    // the mapped time in nanoseconds is kept as the last repeat render time.
                    if (mMp4InputProcessor.mPlayerController.isRepeat()) {
                        pts = mMp4InputProcessor.onFilterFrame(bufferInfo.presentationTimeUs);
                        if ((bufferInfo.presentationTimeUs * 1000) == mMp4InputProcessor.mPlayerController.mLastRenderFrameTime)
                            mMp4InputProcessor.mPlayerController.mLastRepeatRenderFrameTime = pts * 1000;
                    }

                    //必须是渲染帧
                    if (pts != -1) {
                        frame.timeStamp(pts * 1000);
                        if (mGlRender != null) {
                            mGlRender.onSurfaceUpdated(frame.timeStamp());
                        }
                        //显示(从MediaCodec中读取图像数据，并显示至SurfaceView)

                        synchronized (mGlRender.mGoonFeedData) {
                            synchronized (mLock) {
                                mCodec.releaseOutputBuffer(bufferIndex, true);
                            }

                            mGlRender.waitGoonFeedData();
                        }
                    }

                    if (!mMp4InputProcessor.mNeedRenderVideoFrame.isEmpty()) {
                        // Removes by the decode time in nanoseconds, because frame.timeStamp may
                        // now hold the mapped repeat time.
                        mMp4InputProcessor.mNeedRenderVideoFrame.remove(bufferInfo.presentationTimeUs * 1000);
                    }
                } else//丢帧
                {
                    synchronized (mLock) {
                        mCodec.releaseOutputBuffer(bufferIndex, false);
                    }
                }

                mFeedEnoughData = false;
            } else if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)//格式改变
            {
                {
                    mFeedEnoughData = false;
                }
            }
            ////////////////////////////////////////////////////////////////////////////////////////////////
            if (!mGetOutAllData && (!(mMp4InputProcessor.mPlayerController.isDragging())) && (mMp4InputProcessor.mPlayerController.mPlayMode != 20)) {
            }
            if (mMp4InputProcessor.mPlayerController.mOuterTriggerStop) {
                break;
            }

            // Each pass ends by blocking here while video is paused.
            checkIfPause(false);//视频解码线程如果在这里被挂，我们继续让视频pipeline走
        }
    }

    public void setGLRender(GLRenderer glRender) {
        mGlRender = glRender;
    }


    public void setOnStreamEndListener(OnDecoderStreamEndListener streamEndListener) {
        mStreamEndListener = streamEndListener;
    }

    /**
     * Receives this decoder when an end-of-stream buffer comes out, whether it was rendered or
     * dropped.
     */
    public interface OnDecoderStreamEndListener {
        public void onOutStreamEnd(BaseShortVideoCodecProcessor processor);
    }
}
