/*
 * Turns an input video Uri and audio path into a new short video file by replaying the source
 * through a rendering and encoding chain. setUpEncoder builds that chain: an Mp4InputProcessor
 * feeds a GLRenderer, which draws into a SurfaceWrapper bound to the AVC encoder's input surface,
 * and the encoder's output goes to a ShortVideoRecorder. In play mode 20 it also adds a
 * snapshotter that saves cover images and an AAC audio encoder. When progress reaches the
 * duration, or the input processor reports an error, stopVideoClient tears the chain down from
 * source to sink, and the recorder then either generates or cancels the output file. setConfig and
 * setInPath must be called before setUpEncoder, because it reads both the config and the input
 * paths directly.
 */
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.model.frame.EncodedFrame;
import com.ralviria.recordlib.service.model.frame.PCMFrame;
import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.model.processor.MediaCodecAACEncoder2;
import com.ralviria.recordlib.service.model.processor.MediaCodecMp3Encoder;
import com.ralviria.recordlib.service.model.processor.MediaCodecShortVideoSurfaceAVCEncoder;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.OffscreenSnapShotter;
import com.ralviria.recordlib.service.model.processor.OffscreenSnapShotterPlayMode;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaFormatHelper;
import com.ralviria.recordlib.service.util.MediaRecHelper;
import com.ralviria.recordlib.service.util.PCMResampler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pipeline objects for a generation run. Stop methods null most of them after stopping,
 * so repeated stops skip the parts already released.
 */
public class ShortVideoGenerateClient {
    /**
     * Error-driven stops and snapshotter removal are posted here, so they run on this handler's
     * thread rather than on the callback thread that reported them.
     */
    private Handler mBaseHandler;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoRotation = 0;
    private ShortVideoRecorder mShortVideoRecorder = null;
    private String mInAudioPath = "";
    private Uri mInVideoUri;
    private SurfaceWrapper mSurfaceWrapper = new SurfaceWrapper();
    private Mp4InputProcessor mCutProcessor = null;
    private GLRenderer mCutglRenderer = null;
    private MediaCodecShortVideoSurfaceAVCEncoder mVideoEncoder;
    /**
     * Supplies the encoder size, frame rate, keyframe interval, bit rates and audio settings. It
     * must be set before setUpEncoder.
     */
    private KsyRecordClientConfig mClientConfig;
    private OnSnapshotListener onSnapshotListener;
    private Context mContext;
    /**
     * The value 20 turns on cover snapshots and the AAC encoder in setUpEncoder. The value is also
     * forwarded unchanged to the input processor.
     */
    private int mPlayMode = 0;
    private BaseMediaHelper mBaseMediaRecHelper;
    private MediaCodecAACEncoder2 mAACEncoder = null;
    private MediaCodecMp3Encoder mediaCodecMp3Encoder;
    private PCMResampler pcmResampler;
    /**
     * Static, so all instances share one start time. setUpEncoder resets it, and the completion
     * path reads it.
     */
    public static long startTime;
    private OffscreenSnapShotterPlayMode mSnapshotter = null;
    /**
     * Filled only by successful cover saves. Index i of this list and of mBitMapList describe the
     * same snapshot.
     */
    private List<String> mPathList = new ArrayList<String>();
    private List<Bitmap> mBitMapList = new ArrayList<Bitmap>();
    /**
     * Counts snapshot attempts, not successful saves; the value 6 marks the hand-over point.
     */
    private int mSnapShotCount;
    private final int CLOSE_VIDEO_RES_MSG = 1;
    private final int REMOVE_SCREEN_SHOTS_MSG = 2;
    /**
     * Bound to the constructing thread's Looper, so that thread must have one. Each message code
     * maps to a stop or a snapshotter removal.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_VIDEO_RES_MSG:
                    stopEncoderAndRecorder(true);
                    break;
                case REMOVE_SCREEN_SHOTS_MSG:
                    removeListener();
                    break;
            }
        }
    };

    /**
     * mContext is still null here, so the recorder gets a null context. The source video width,
     * height and rotation stay 0, and these are what GLRenderer is later built with.
     */
    public ShortVideoGenerateClient(int playMode, int recWith, int recHeight, Handler baseHandler) {
        this.mPlayMode = playMode;
        this.mBaseHandler = baseHandler;
        mShortVideoRecorder = new ShortVideoRecorder(mContext, recWith, recHeight, false);
    }

    /**
     * videoWidth, videoHeight and videoRotation describe the source frames for GLRenderer. recWith
     * and recHeight go only to the recorder.
     */
    public ShortVideoGenerateClient(Context context, int videoWidth, int videoHeight, int videoRotation, int playMode, int recWith, int recHeight, Handler baseHandler) {
        this.mContext = context;
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        this.mVideoRotation = videoRotation;
        this.mPlayMode = playMode;
        mShortVideoRecorder = new ShortVideoRecorder(mContext, recWith, recHeight, false);
        this.mBaseHandler = baseHandler;
    }

    /**
     * Same as the full constructor with rotation 0.
     */
    public ShortVideoGenerateClient(Context context, int videoWidth, int videoHeight, int playMode, int recWith, int recHeight, Handler baseHandler) {
        this(context, videoWidth, videoHeight, 0, playMode, recWith, recHeight, baseHandler);
    }

    /**
     * Requires mCutglRenderer to exist. Elvara locations are in preview coordinates, so they are
     * shifted relative to the preview video rect before mapping. With a preview rect at left 40,
     * top 100 and a 64x32 elvara at (140, 300), dst is (100, 200, 164, 232) before
     * mapSurfaceRect. Each bitmap is keyed by its index as a string.
     */
    private void addChartlets(MediaEditHelper editHelper) {
        for (int i = 0; i < editHelper.getElvaraBitmap().size(); i++) {
            final WrapBitmap wrapBitmap = editHelper.getElvaraBitmap().get(i);
            int videoWidth = editHelper.getPreVideoWidth();
            int videoHeight = editHelper.getPreVideoHeight();
            Rect rect = wrapBitmap.getLoc();
            String msg = "addChartlets l " + editHelper.getPreVideoRect().left + "  t " + editHelper.getPreVideoRect().top;
            RectF dst = new RectF(rect.left - editHelper.getPreVideoRect().left, rect.top - editHelper.getPreVideoRect().top,
                    rect.left - editHelper.getPreVideoRect().left + wrapBitmap.getBitmap().getWidth(),
                    rect.top - editHelper.getPreVideoRect().top + wrapBitmap.getBitmap().getHeight());
            mCutglRenderer.mapSurfaceRect(videoWidth, videoHeight, dst);
            // The int casts truncate the float edges, so an edge of 100.7 becomes 100. The index i
            // is passed as both the key and a later argument.
            mCutglRenderer.addBitmap("" + i, wrapBitmap.getBitmap(), new Rect((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom), i, false, false);
        }
    }

    /**
     * Detaches the snapshotter from the renderer before stopping it, so no frame is delivered to a
     * stopped snapshotter. Nothing happens once the renderer is null, as after stopVideoClient,
     * which stops the snapshotter itself.
     */
    private void removeListener() {
        if (mCutglRenderer != null) {
            mCutglRenderer.removeFrameListener(mSnapshotter);
            if (mSnapshotter != null) {
                mSnapshotter.stop();
                mSnapshotter = null;
            }
        }
    }

    /**
     * Copies the play mode, the effect and reverse time windows, and the repeat count from the
     * helper's player controller onto the cut processor's controller, so generation replays the
     * same effects. mCutProcessor must already exist.
     */
    private void setVideoMode(BaseMediaHelper mBaseMediaRecHelper) {
        mCutProcessor.mPlayerController.mVideoPlayMode = mBaseMediaRecHelper.getMediaPlayerController().mVideoPlayMode;
        mCutProcessor.mPlayerController.setEffectPlayTime(mBaseMediaRecHelper.getMediaPlayerController().getEffectPlayStartTime(),
                mBaseMediaRecHelper.getMediaPlayerController().getEffectPlayEndTime());
        mCutProcessor.mPlayerController.setReversePlayTime(mBaseMediaRecHelper.getMediaPlayerController().getReversePlayStartTime(),
                mBaseMediaRecHelper.getMediaPlayerController().getReversePlayEndTime());
        mCutProcessor.mPlayerController.mRepeatCount = mBaseMediaRecHelper.getMediaPlayerController().mRepeatCount;
    }

    /**
     * Both encoders are stopped and cleared before the recorder is stopped. The recorder itself is
     * kept, so later calls such as cancelUpload still reach it. On success the recorder generates
     * its file; otherwise it cancels.
     */
    private void stopEncoderAndRecorder(boolean succ) {
        StringBuilder sb = new StringBuilder();
        sb.append("stopEncoderAndRecorder  succ ");
        sb.append(Log.getStackTraceString(new Throwable()));
        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder = null;
        }
        if (mAACEncoder != null) {
            mAACEncoder.stop();
            mAACEncoder = null;
        }
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.stop();
            if (succ) {
                mShortVideoRecorder.genFile();
            } else {
                mShortVideoRecorder.cancel();
            }
        }
    }

    /**
     * Uses the one-argument cancel, unlike the no-argument cancel in the failure path. The
     * recorder is always created by the constructors, so it is never null here.
     */
    public void cancelUpload() {
        mShortVideoRecorder.cancel(true);
    }

    public MediaRecHelper getMediaRecHelper() {
        return mShortVideoRecorder.getMediaRecHelper();
    }

    public ShortVideoRecorder getShortVideoRecorder() {
        return mShortVideoRecorder;
    }

    public Mp4InputProcessor getmCutProcessor() {
        return mCutProcessor;
    }

    public void setConfig(KsyRecordClientConfig config) {
        mClientConfig = config;
    }

    /**
     * Both values are only stored. setUpEncoder passes them to the processor's setDataSource.
     */
    public void setInPath(Uri videoUri, String audiopath) {
        this.mInVideoUri = videoUri;
        this.mInAudioPath = audiopath;
    }

    public void setOnSnapshotListener(OnSnapshotListener onSnapshotListener) {
        this.onSnapshotListener = onSnapshotListener;
    }

    /**
     * j and j2 are passed unchanged to the processor's seek. Order matters throughout: the encoder
     * starts before its surface is read, the renderer exists before chartlets are added, the
     * recorder starts before seeking, and the processor starts last, after every listener is
     * attached.
     */
    public void setUpEncoder(long j, long j2, final Processor.InfoListener infoListener, final BaseMediaHelper baseMediaHelper) {
        KewlLiveLogger.log("setUpEncoder start");
        startTime = System.currentTimeMillis();
        mCutProcessor = new Mp4InputProcessor();
        // The encoder shares the cut processor's player controller, so the processor must be
        // created first.
        mVideoEncoder = new MediaCodecShortVideoSurfaceAVCEncoder(mClientConfig.getVideoWidth(), mClientConfig.getVideoHeight(),
                mClientConfig.getVideoFrameRate(), mClientConfig.getVideoKeyframeInterval(), mClientConfig.getVideoBitRate(), mCutProcessor.mPlayerController);
        mVideoEncoder.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProgress(long j, long j2) {
                String msg = "mVideoEncoder onProgress " + j;
            }

            @Override
            public void onProcessorReady() {
            }

            @Override
            public void onProcessorError(final int errorCode, String errorMsg) {
                String msg = "onProcessorError errorCode " + errorCode;
            }

            @Override
            public void onProcessorDestroyed() {
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {
            }
        });
        mVideoEncoder.start();
        // getSurface is called only after start, and the wrapper then directs rendered frames into
        // the encoder at the encoder's own size.
        mSurfaceWrapper.surfaceReady(mVideoEncoder.getSurface(), mVideoEncoder.getWidth(), mVideoEncoder.getHeight());
        mCutProcessor.setVideoEncoder(mVideoEncoder);
        mCutProcessor.setPlayMode(mPlayMode);
        mCutProcessor.setLoop(false);
        // The renderer is built from the source video's size and rotation, not from the config's
        // output size.
        mCutglRenderer = new GLRenderer(mVideoWidth, mVideoHeight, mVideoRotation);
        mCutglRenderer.addFrameListener(mSurfaceWrapper);
        mCutglRenderer.start();
        // instanceof is already false for null; the null check adds nothing to the condition.
        if (baseMediaHelper != null && baseMediaHelper instanceof MediaEditHelper) {
            addChartlets((MediaEditHelper) baseMediaHelper);
        }
        mCutProcessor.setDataSource(mInVideoUri, mInAudioPath);
        mCutProcessor.setSurfaceProcessor(mCutglRenderer);
        // Without a helper, a fresh MediaRecHelper is used and setVideoMode is skipped, so the
        // processor keeps its controller's own settings.
        if (baseMediaHelper == null) {
            mBaseMediaRecHelper = new MediaRecHelper(mContext);
        } else {
            mBaseMediaRecHelper = baseMediaHelper;
            setVideoMode(baseMediaHelper);
        }
        mBaseMediaRecHelper.setRecordConfig(mClientConfig);
        // The recorder receives the encoder's output frames.
        mVideoEncoder.addFrameListener(mShortVideoRecorder);
        mCutProcessor.setShortVideoGenerateClient(this);
        String helperMsg = "mBaseMediaRecHelper--" + mBaseMediaRecHelper.getMediaPlayerController().mVideoPlayMode;
        // Equivalent to mBaseMediaRecHelper instanceof MediaEditHelper.
        if (!(mBaseMediaRecHelper == null || !(mBaseMediaRecHelper instanceof MediaEditHelper))) {
            mCutProcessor.setMediaEditHelper((MediaEditHelper) mBaseMediaRecHelper);
        }
        mShortVideoRecorder.setConfig(mClientConfig);
        mShortVideoRecorder.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProgress(long j, long j2) {
                String msg = "mShortVideoRecorder onProgress " + j;
            }

            @Override
            public void onProcessorReady() {
            }

            @Override
            public void onProcessorError(final int errorCode, String errorMsg) {
                String msg = "mShortVideoRecorder onProcessorError errorCode " + errorCode;
            }

            @Override
            public void onProcessorDestroyed() {
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {
            }
        });
        // Started before seek and processor start, so it is running before the processor's start
        // call at the end.
        mShortVideoRecorder.start();
        mCutProcessor.seek(j, j2, false);
        mCutProcessor.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProgress(long current, long duration) {
                if (infoListener != null) {
                    infoListener.onProgress(current, duration);
                }
                // Completion is detected only when current equals duration exactly. It then stops
                // the whole client with success, on the listener's thread.
                if (current == duration) {
                    String msg = " generate waste time  ===  " + (System.currentTimeMillis() - startTime);
                    stopVideoClient(true);
                }
            }

            @Override
            public void onProcessorReady() {
                if (infoListener != null) {
                    infoListener.onProcessorReady();
                }
            }

            @Override
            public void onProcessorError(int errorCode, String errorMsg) {
                // The stop is posted, while the error is reported at once. The caller's listener
                // takes precedence; the recorder's video listener gets MEDIA_PLAY_ERROR only when
                // no caller listener was given.
                mBaseHandler.post(new Runnable() {
                    public void run() {
                        stopVideoClient(false);
                    }
                });
                if (infoListener != null) {
                    infoListener.onProcessorError(errorCode, errorMsg);
                } else if (mShortVideoRecorder.getOnVideoListener() != null) {
                    mShortVideoRecorder.getOnVideoListener().onEncoderError(ShortVideoRecorder.RecorderError.MEDIA_PLAY_ERROR, "播放器异常:" + errorMsg);
                }
                String msg = "onProcessorError errorCode = " + errorCode + " errorMsg = " + errorMsg;
            }

            @Override
            public void onProcessorDestroyed() {
                if (infoListener != null) {
                    infoListener.onProcessorDestroyed();
                }
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {
                if (infoListener != null) {
                    infoListener.onProcessorQosStats(qosStats);
                }
            }
        });
        if (mPlayMode == 20) {
            // Snapshots are a third of the record config size in integer division; 720x1280 gives
            // 240x426.
            mSnapshotter = new OffscreenSnapShotterPlayMode(this.mCutglRenderer, mBaseMediaRecHelper.getRecordConfig().getVideoWidth() / 3,
                    mBaseMediaRecHelper.getRecordConfig().getVideoHeight() / 3, 300L, new OffscreenSnapShotter.SnapshotDelegate() {

                        // Reused across callbacks and reset before each use.
                        private Matrix matrix = new Matrix();

                        @Override
                        public void snapShotTaken(Bitmap bitmap, long timestamp) {
                            // after six covers, hand them over and detach the snapshotter
                            if (mSnapShotCount >= 6) {
                                // A count above 6 means the hand-over already happened, so later
                                // frames are dropped.
                                if (mSnapShotCount > 6) {
                                    return;
                                }
                                mSnapShotCount++;
                                if (onSnapshotListener != null) {
                                    onSnapshotListener.onSnapshot(mPathList, mBitMapList);
                                }
                                mBaseHandler.post(new Runnable() {
                                    public void run() {
                                        removeListener();
                                    }
                                });
                                return;
                            }
                            // The count rises before the save. A failed save still counts, so
                            // fewer than six covers can be handed over. Until the posted removal
                            // runs, further snapshots reach the branch above and are ignored
                            // after the first hand-over.
                            mSnapShotCount++;
                            String costMsg = " 999999  == " + (System.currentTimeMillis() - GenerateScreenShots.startTime);
                            matrix.reset();
                            // Mirrors the image vertically: row 0 of the source becomes the last
                            // row of screen.
                            matrix.preScale(1.0f, -1.0f);
                            Bitmap screen = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            String coverPath = null;
                            // coverPath stays null only if the helper is null. setUpEncoder
                            // assigns the helper before the snapshotter exists.
                            if (mBaseMediaRecHelper != null) {
                                coverPath = mBaseMediaRecHelper.genCoverPath(mBaseMediaRecHelper.genFileName());
                            }
                            String costMsg2 = " 1000000  == " + (System.currentTimeMillis() - GenerateScreenShots.startTime);
                            String bmpMsg = " bmp = " + screen;
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(coverPath);
                                // Quality 60 on the 0 to 100 JPEG scale.
                                screen.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                                // Called for every saved cover, so the helper is left holding the
                                // most recent one.
                                mBaseMediaRecHelper.setCoverPath(coverPath);
                                String takenMsg = "snapShotTaken " + coverPath + " onSnapshotListener = " + onSnapshotListener;
                                // Reached only after the stream opened, so both lists grow
                                // together and only for saved covers.
                                mPathList.add(coverPath);
                                mBitMapList.add(screen);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (fileOutputStream != null) {
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    }
                                    Bitmap.createBitmap(screen);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            String sizeMsg = " bitmapSize=" + screen.getWidth() + "x" + screen.getHeight();
                        }

                        @Override
                        public boolean shouldTakeSnapshot(long timestamp) {
                            return true;
                        }
                    });
            mCutglRenderer.addFrameListener(mSnapshotter);
            mSnapshotter.start();
        }
        if (mPlayMode == 20) {
            // Audio encoding is set up only in mode 20. In other modes mAACEncoder stays null and
            // stopEncoderAndRecorder skips it.
            mAACEncoder = new MediaCodecAACEncoder2(mClientConfig.getAudioSampleRate(), mClientConfig.getAudioChannel(),
                    mClientConfig.getAudioBitRate(), mCutProcessor.mPlayerController);
            mCutProcessor.setMediaCodecAACEncoder2(mAACEncoder);
            mAACEncoder.start();
        }
        // Starting the processor begins the flow of frames, so it comes last.
        mCutProcessor.start();
    }

    /**
     * Stops from source to sink: snapshotter, input processor and renderer first, then the
     * encoders and recorder. Each released field is nulled, so a second call skips them.
     */
    public void stopVideoClient(boolean succ) {
        String msg = " stopVideoClient succ = " + succ;
        if (mSnapshotter != null) {
            mSnapshotter.stop();
            mSnapshotter = null;
        }
        if (mCutProcessor != null) {
            mCutProcessor.stop();
            mCutProcessor = null;
        }
        if (mCutglRenderer != null) {
            mCutglRenderer.stop();
            mCutglRenderer = null;
        }
        if (succ) {
            stopEncoderAndRecorder(true);
        } else {
            stopEncoderAndRecorder(false);
        }
    }

    /**
     * Passes any frame straight to the recorder with no conversion.
     */
    public void writeEncodecData(Frame encodedFrame) {
        mShortVideoRecorder.onNewFrame(encodedFrame);
    }

    /**
     * Reads the PCM encoding (default 2 when absent), the sample rate and the channel count from
     * each frame's format.
     */
    public void writerWavFile(EncodedFrame encodedFrame) {
        MediaFormat aacMediaFormat = encodedFrame.format();
        int pcmEncoding = MediaFormatHelper.getInteger(aacMediaFormat, "pcm-encoding", 2);
        int srate = MediaFormatHelper.getInteger(aacMediaFormat, "sample-rate");
        int chCnt = MediaFormatHelper.getInteger(aacMediaFormat, "channel-count");
        // The resampler is created from the first frame's format after a reset. Later frames are
        // stamped with their own values but fed to that same instance. Its output frames go
        // directly to the recorder.
        if (pcmResampler == null) {
            pcmResampler = PCMResampler.createInstance(aacMediaFormat, new PCMResampler.OutputCallback() {
                @Override
                public void onNewFrameProduced(PCMStandardFrame frame) {
                    String msg = "PCMResampler Audio frame.data().length= " + frame.data().length;
                    mShortVideoRecorder.onNewFrame(frame);
                }
            });
        }
        String msg = " feed resample frame.data().length= " + encodedFrame.data().length;
        // The copy takes over the frame's contents; the three setters then stamp it with the
        // format values read above.
        PCMFrame pcmFrame = new PCMFrame();
        pcmFrame.copy(encodedFrame);
        pcmFrame.channelCount(chCnt);
        pcmFrame.sampleRate(srate);
        pcmFrame.encoding(pcmEncoding);
        pcmResampler.feed(pcmFrame);
        // At end of stream the resampler is flushed and dropped. The next frame then builds a new
        // one from its own format.
        if (encodedFrame.isEOS()) {
            pcmResampler.flush();
            pcmResampler = null;
        }
    }

    /**
     * Receives cover paths and bitmaps in matching order. The lists are the client's own, which
     * keep filling until the hand-over.
     */
    public interface OnSnapshotListener {
        void onSnapshot(List<String> list, List<Bitmap> list2);
    }
}
