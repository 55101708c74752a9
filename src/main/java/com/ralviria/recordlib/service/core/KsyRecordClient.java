package com.ralviria.recordlib.service.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.app.show.pages.photo.camera.face.FaceLayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.filter.Rotation;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the record engine's client (camera capture, GL beauty/encoder, stream push):
 * the camera, codecs and push library are not in the tree and can't run here. It keeps the
 * engine's states (encoder created, previewing, recording, paused), its settings and listeners,
 * and tells the start listener that recording started, and that a previewing live push stopped;
 * no picture is captured or sent.
 */
public class KsyRecordClient {

    /** Told when the push started, or why it could not (reason 0: a previewing push stopped). */
    public interface StartListener {
        void OnStartComplete(StartCompleteParam param);

        void OnStartFailed(int reason);

        class StartCompleteParam {
        }
    }

    /** The push's bitrate changes and stream state (0: the stream broke off). */
    public interface PushStreamStateListener {
        void onChangeBitrate(int bitrate);

        void onPushStreamState(int state);
    }

    /** Camera switching: disabled while switching, enabled after, and the camera it ended on. */
    public interface SwitchCameraStateListener {
        void onSwitchCameraDisable();

        void onSwitchCameraEnable();

        void onSwitchCameraEnd(int camera);
    }

    /** The anchor left the (multi-guest) room. */
    public interface AnchorLeaveListener {
        void onAnchorLeave();
    }

    /** Told once the first pictures went out, with the encoder's frame info. */
    public interface StartLiveListener {
        void onStartLive(String frameInfo);
    }

    /** Asked to reconnect the push after it broke off. */
    public interface RunReconnectCallback {
        void onRunReconnect();
    }

    /** Receives the preview size, camera and frames (face detection, effects). */
    public interface PreviewFrameCallback {
        void onCameraPreviewSize(int height, int width);

        void setCameraInfo(Camera.CameraInfo info, int cameraId);

        void getPreviewFrameData(byte[] data, boolean isFrontCamera, Rotation rotation);
    }

    /** Receives the recorded audio as PCM. */
    public interface OnAudioPCMDataOutputListener {
        void onAudioDataOutput(int channelCount, int sampleRate, ByteBuffer data);
    }

    /** Receives the recorded audio as encoded AAC. */
    public interface OnAudioEncodedDataOutputListener {
        void onAudioEncodedDataOutput(MediaFormat format, ByteBuffer data);
    }

    /** The engine's message handler its audio and video sources report to. */
    public static class RecordHandler extends Handler {
        public RecordHandler(Looper looper) {
            super(looper);
        }
    }

    private final Activity mActivity;
    private final int mType;
    private final Handler mHandler;
    private final boolean mFaceDetectEnabled;
    private final PreviewFrameCallback mPreviewFrameCallback;
    private final StatSender2 mStatSender2 = new StatSender2();
    private final List<Processor.QosManager.StatsInfoListener> mQosListeners = new ArrayList<>();

    private KsyRecordClientConfig mConfig;
    private CommonIMLive mLiveSolution;
    private SurfaceView mDisplayPreview;
    private CameraEncoder2.RenderDispatchListener mRenderDispatchListener;
    private OrientationActivity mOrientationActivity;
    private OnClientErrorListener mOnClientErrorListener;
    private AnchorLeaveListener mLeaveListener;
    private SwitchCameraStateListener mSwitchCameraStateListener;
    private PushStreamStateListener mPushStreamStateListener;
    private StartListener mStartListener;
    private StartLiveListener mStartLiveListener;
    private RunReconnectCallback mRunReconnectCallback;
    private FaceLayer.FaceShowCallback mFaceShowListener;
    private StickerBean mFace;

    private boolean mEncoderCreated;
    private boolean mPreviewing;
    /** When the push started, and how long it waited for its first picture (set by the video source). */
    public static long mStartTime;
    public static long mStartWaitTime;
    private boolean mRecording;
    private boolean mPaused;
    private boolean mLandscape;
    private boolean mVideoOutputClosed;
    private boolean mCanSpeak = true;
    private int mCameraType;
    private int mBeamType;
    private int mHostIndex;
    private int mFilterType;
    private float mPreviewScale = 1f;
    private float mShortSpeed = 1f;
    private boolean mFrontCamera;
    private Surface mSurface;
    private final int[] mBeautyParams = new int[8];
    /** The short-video writer (type 2): each recorded section ends in it. */
    private ShortVideoRecorder mVideoRecorder;
    private Bitmap mVolumeBmp;
    private Rect mVolumeRect;
    private Beam9DimensUtils.NineBeamMode mNineBeamMode;
    private Bitmap[] mSoundIcons;
    private long mSoundInterval;
    private ImageView mRemoteView;

    /** The seats' volume icon and its place in the mixed picture (kept; the stand-in draws nothing). */
    public void setVolumeBmp(Bitmap bmp, Rect rect) {
        mVolumeBmp = bmp;
        mVolumeRect = rect;
    }

    /** The nine-seat layout the mixed picture follows. */
    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        mNineBeamMode = mode;
    }

    /**
     * @param type 1 for live broadcast, 2 for short video recording
     */
    public KsyRecordClient(Activity activity, int type, Handler handler, boolean faceDetectEnabled,
                           PreviewFrameCallback previewFrameCallback) {
        mActivity = activity;
        mType = type;
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mFaceDetectEnabled = faceDetectEnabled;
        mPreviewFrameCallback = previewFrameCallback;
    }

    public void setConfig(KsyRecordClientConfig config) {
        mConfig = config;
        if (config != null) {
            mCameraType = config.getCameraType();
        }
        if (mType == 2) {
            getVideoRecorder().setConfig(config);
        }
    }

    /** The short-video writer of this client (mode 2: video and audio into mp4 sections). */
    public synchronized ShortVideoRecorder getVideoRecorder() {
        if (mVideoRecorder == null) {
            mVideoRecorder = new ShortVideoRecorder(mActivity, 2, 0, false);
            mVideoRecorder.setConfig(mConfig);
        }
        return mVideoRecorder;
    }

    public void setOnVideoListener(ShortVideoRecorder.OnVideoListener listener) {
        getVideoRecorder().setOnVideoListener(listener);
    }

    /** Ends the open section and joins the recorded sections into the short video. */
    public void genVidFile() {
        ShortVideoRecorder recorder = getVideoRecorder();
        recorder.stop();
        recorder.genFile();
    }

    /** The microphone's PCM encoder of short-video recording (no microphone is opened here). */
    public void initAudioRecordPCMEncoder() {
    }

    public boolean createCamearEncoder(int beautyType, boolean beautyEnabled) {
        mFilterType = beautyEnabled ? beautyType : 0;
        mEncoderCreated = true;
        return true;
    }

    public void setRenderDispatchListener(CameraEncoder2.RenderDispatchListener listener) {
        mRenderDispatchListener = listener;
    }

    public void setDisplayPreview(SurfaceView view) {
        mDisplayPreview = view;
    }

    public void setOrientationActivity(OrientationActivity activity) {
        mOrientationActivity = activity;
    }

    public void setOnClientErrorListener(OnClientErrorListener listener) {
        mOnClientErrorListener = listener;
    }

    public void setLeaveListener(AnchorLeaveListener listener) {
        mLeaveListener = listener;
    }

    public void setSwitchCameraStateListener(SwitchCameraStateListener listener) {
        mSwitchCameraStateListener = listener;
    }

    public void setPushStreamStateListener(PushStreamStateListener listener) {
        mPushStreamStateListener = listener;
    }

    public void setStartListener(StartListener listener) {
        mStartListener = listener;
    }

    public void setStartLiveListener(StartLiveListener listener) {
        mStartLiveListener = listener;
    }

    public void setRunReconnectCallback(RunReconnectCallback callback) {
        mRunReconnectCallback = callback;
    }

    public void setFaceShowListener(FaceLayer.FaceShowCallback listener) {
        mFaceShowListener = listener;
    }

    /** Shows the face sticker; without a GL face layer the listener is handed its url. */
    public void selectFace(StickerBean bean) {
        mFace = bean;
        if (mFaceShowListener != null && bean != null) {
            mFaceShowListener.onStickerUrl(bean.url);
        }
    }

    public void setLiveSolution(CommonIMLive liveSolution) {
        mLiveSolution = liveSolution;
    }

    public CommonIMLive getLiveSolution() {
        return mLiveSolution;
    }

    // The co-host controls ask the live solution through the client; without one they get nothing.

    public void setDelegate(CommonIMLive.Delegate delegate) {
        if (mLiveSolution != null) {
            mLiveSolution.setDelegate(delegate);
        }
    }

    public int getSolutionId() {
        return mLiveSolution == null ? 0 : mLiveSolution.getSolutionId();
    }

    public String getRoomId() {
        return mLiveSolution == null ? null : mLiveSolution.getRoomId();
    }

    public int getSupportLine() {
        return mLiveSolution == null ? 0 : mLiveSolution.getSupportLine();
    }

    public int getSDKtype() {
        return mLiveSolution == null ? 0 : mLiveSolution.getSDKtype();
    }

    public CommonIMLive.MixturePictureParam getMixturePictureParam() {
        return mLiveSolution == null ? null : mLiveSolution.getMixturePictureParam();
    }

    public void setRemoteIndex(String uid, int index) {
        if (mLiveSolution != null) {
            mLiveSolution.setRemoteIndex(uid, index);
        }
    }

    public void setRemotePreviewId(String uid) {
        if (mLiveSolution != null) {
            mLiveSolution.setRemotePreviewId(uid);
        }
    }

    public void shutdownRemoteVideo(String uid) {
        if (mLiveSolution != null) {
            mLiveSolution.shutdownRemoteVideo(uid);
        }
    }

    public void sendMixStreamMessage() {
        if (mLiveSolution != null) {
            mLiveSolution.doMixStream();
        }
    }

    /** The own picture goes out again (the live solution's video switch). */
    public void openVideo() {
        if (mLiveSolution != null) {
            mLiveSolution.openVideo();
        }
    }

    /** The own picture stops going out (audio only). */
    public void closeVideo() {
        if (mLiveSolution != null) {
            mLiveSolution.closeVideo();
        }
    }

    /** The pictures shown in turn, every interval ms, while the video is closed (kept; the stand-in draws nothing). */
    public void setSoundAnimation(Bitmap[] icons, long interval) {
        mSoundIcons = icons;
        mSoundInterval = interval;
    }

    /** The view the remote picture is shown in (kept; the stand-in draws nothing). */
    public void setRemoteView(ImageView view) {
        mRemoteView = view;
    }



    public int getRoomType() {
        return mBeamType;
    }

    public void setBeamType(int beamType) {
        mBeamType = beamType;
    }

    public void setHostIndex(int hostIndex) {
        mHostIndex = hostIndex;
    }

    public void setBeautyParam(int type, int level) {
        if (type >= 0 && type < mBeautyParams.length) {
            mBeautyParams[type] = level;
        }
    }

    public void switchFilter(int filterType, int type) {
        mFilterType = type == 0 ? 0 : filterType;
    }

    public void setPreviewScale(float scale) {
        mPreviewScale = scale;
    }

    public void setMixBitrate(int maxBitrate, int minBitrate, int initBitrate) {
    }

    public void setSmallViewPositionAndSize(float relativeX, float relativeY, float relativeW, boolean isLeft, boolean isFull) {
    }

    /** The encoder size (and the mixed stream's size, bitrate, fps and gop) of a multi-guest room. */
    public void setEncodeParams(int width, int height, int mixWidth, int mixHeight, int bitrate, int fps, int gop) {
        if (mConfig != null) {
            mConfig.setmVideoWidth(width);
            mConfig.setmVideoHeight(height);
        }
    }

    public void videoForLandscape(boolean landscape) {
        mLandscape = landscape;
    }

    public void closeVideoOutput(boolean close) {
        mVideoOutputClosed = close;
    }

    public void setCanSpeake(boolean canSpeak) {
        mCanSpeak = canSpeak;
    }

    public void addQosListener(int intervalSeconds, Processor.QosManager.StatsInfoListener listener) {
        if (listener != null) {
            mQosListeners.add(listener);
        }
    }

    public void removeAllQosListeners() {
        mQosListeners.clear();
    }

    public void startPreview() {
        mPreviewing = true;
        if (mPreviewFrameCallback != null) {
            mPreviewFrameCallback.onCameraPreviewSize(getPreviewHeight(), getPreviewWidth());
        }
    }

    /** The preview surface of the short-video screen. */
    public void surfaceCreated(Surface surface) {
        mSurface = surface;
    }

    public void surfaceChanged(Surface surface, int width, int height) {
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    private CameraEncoder2.FaceDetectListener mFaceDetectListener;
    private boolean mEatDetect;
    private boolean mOutputMirror;
    private boolean mRecordingWhileLive;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Whether the engine can join a room of this SDK type: the multi-guest (beam) engines, types
     * 1, 3 (LVRTC) and 4 (Zego), as AudienceVcallPlayer picks them.
     */
    public static boolean isSupportSDKType(int sdkType) {
        return sdkType == 1 || sdkType == 3 || sdkType == 4;
    }

    /** The preview surface's size: as last changed, else the preview view's, else the video's. */
    public int getSurfaceWidth() {
        if (mSurfaceWidth > 0) {
            return mSurfaceWidth;
        }
        return mDisplayPreview != null && mDisplayPreview.getWidth() > 0 ? mDisplayPreview.getWidth() : getPreviewWidth();
    }

    public int getSurfaceHeight() {
        if (mSurfaceHeight > 0) {
            return mSurfaceHeight;
        }
        return mDisplayPreview != null && mDisplayPreview.getHeight() > 0 ? mDisplayPreview.getHeight() : getPreviewHeight();
    }

    /** The camera picture's rotation on the display; no camera turns it here (sizes are upright). */
    public int getPreviewDisplayOrientation() {
        return 0;
    }

    /** The handler the drawing layers post to (no GL thread here: the client's handler). */
    public Handler getRenderHandler() {
        return mHandler;
    }

    /** Face tracking of the preview frames (the eat game); no frames are tracked here. */
    public void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener) {
        mFaceDetectListener = listener;
    }

    public void controlEatDetect(boolean enabled) {
        mEatDetect = enabled;
    }

    /** Whether the pushed picture is mirrored (the front camera's is, unless a game draws on it). */
    public void setOutputMirror(boolean mirror) {
        mOutputMirror = mirror;
    }

    /** Drops the drawing layer's textures. */
    public void destroyDispatchTexture() {
        if (mRenderDispatchListener != null) {
            mRenderDispatchListener.destroyTexture();
        }
    }

    /** Records the pushed picture into a short video alongside the live (the eat game's clip). */
    public void startRecordVideoWhileLive() {
        mRecordingWhileLive = true;
        getVideoRecorder().start();
    }

    public void stopRecordVideoWhileLive() {
        mRecordingWhileLive = false;
        if (mVideoRecorder != null) {
            mVideoRecorder.stop();
        }
    }

    /** Joins what was recorded while live into the clip; the listener hears when it is written. */
    public void genRecordFile(ShortVideoRecorder.OnVideoListener listener) {
        ShortVideoRecorder recorder = getVideoRecorder();
        recorder.setOnVideoListener(listener);
        recorder.genFile();
    }

    /** The recorder of the clip recorded while live (null before any recording). */
    public ShortVideoRecorder getShortVideoRecorderForRecord() {
        return mVideoRecorder;
    }

    public void surfaceDestroyed(Surface surface) {
        if (mSurface == surface) {
            mSurface = null;
        }
        mPreviewing = false;
    }

    /** No camera is opened here, so there is none to hand out. */
    public Camera getCamera() {
        return null;
    }

    /** Focus on a point of the preview (needs the camera, which isn't opened here). */
    public void setFocus(float x, float y) {
    }

    public void setCameraEncoderIsFront(boolean front) {
        mFrontCamera = front;
        mCameraType = front ? 1 : 0;
    }

    /** The recording speed of the next short-video section (1 normal, below 1 slow motion). */
    public void setShortSpeed(float speed) {
        mShortSpeed = speed;
    }

    public float getShortSpeed() {
        return mShortSpeed;
    }

    /** Pauses a short-video section: the section ends. */
    public void pauseRecordVid() {
        pauseRecord();
        if (mVideoRecorder != null) {
            mVideoRecorder.stop();
        }
    }

    /** Resumes short-video recording in a new section. */
    public void resumeRecordVid() {
        resumeRecord(false);
        if (mType == 2) {
            getVideoRecorder().start();
        }
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public void changeCameraPreviewSize(int width, int height) {
        if (mConfig != null) {
            mConfig.setmVideoWidth(width);
            mConfig.setmVideoHeight(height);
        }
    }

    public void switchCamera() {
        final SwitchCameraStateListener listener = mSwitchCameraStateListener;
        if (listener != null) {
            listener.onSwitchCameraDisable();
        }
        mCameraType = mCameraType == 1 ? 0 : 1;
        if (listener != null) {
            listener.onSwitchCameraEnd(mCameraType);
            listener.onSwitchCameraEnable();
        }
    }

    /**
     * Starts the push (audioOnly: no video). Without a config the engine can't start. The start
     * listener hears of it on the client's handler.
     */
    public void startRecord(boolean audioOnly) throws KsyRecordException {
        if (mConfig == null) {
            throw new KsyRecordException("should set KsyRecordConfig first");
        }
        mStartTime = System.currentTimeMillis();
        mRecording = true;
        mPaused = false;
        mStatSender2.onStart();
        mStatSender2.onConnected();
        if (mType == 2) {
            getVideoRecorder().start();
        }
        // A multi-guest push runs through its room (as BeamClient starts it): the room is entered.
        if (mLiveSolution != null && !mLiveSolution.isWorking()) {
            mLiveSolution.start();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StartListener listener = mStartListener;
                if (listener != null) {
                    listener.OnStartComplete(new StartListener.StartCompleteParam());
                }
            }
        });
    }

    /** Screen casting: the surface a virtual display draws into (none here: nothing is encoded). */
    public Surface startScreenRecord() {
        mRecording = true;
        mStatSender2.onStart();
        return null;
    }

    public void startPcLive() {
        mRecording = true;
    }

    public void pauseRecord() {
        if (mRecording) {
            mPaused = true;
        }
    }

    public void resumeRecord(boolean keepVideoOff) {
        mPaused = false;
    }

    /** Back to previewing after a multi-guest session. */
    public void restore() {
        mLiveSolution = null;
        mBeamType = 0;
    }

    public boolean stopRecord() {
        boolean wasRecording = mRecording;
        mRecording = false;
        mPaused = false;
        mStatSender2.onStop();
        if (mLiveSolution != null) {
            mLiveSolution.stopBefore();
            mLiveSolution.stop();
        }
        // A previewing live push reports its stop to the start listener (reason 0: no failure), which
        // ends the live; a push without preview is ended by its screen directly (UpLiveActivity.stopLive).
        if (wasRecording && mPreviewing && mType == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    StartListener listener = mStartListener;
                    if (listener != null) {
                        listener.OnStartFailed(0);
                    }
                }
            });
        }
        return wasRecording;
    }

    public void release() {
        stopRecord();
        mPreviewing = false;
        mEncoderCreated = false;
        mQosListeners.clear();
        mStartListener = null;
        mPushStreamStateListener = null;
        mStartLiveListener = null;
    }

    public boolean isWorking() {
        return mEncoderCreated;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isTexture() {
        return false;
    }

    public boolean isHwCode() {
        return mConfig != null && mConfig.isMediaCodecEnabled();
    }

    public boolean isHasReceiveFirstCameraBuffer() {
        return false;
    }

    public long getNewFrameTotalCount() {
        return 0L;
    }

    public int getPreviewWidth() {
        return mConfig != null ? mConfig.getVideoWidth() : KsyRecordClientConfig.DEFAULT_VIDEO_WIDTH;
    }

    public int getPreviewHeight() {
        return mConfig != null ? mConfig.getVideoHeight() : KsyRecordClientConfig.DEFAULT_VIDEO_HEIGHT;
    }

    /** No camera picture is captured, so there is nothing to take. */
    public Bitmap getCaptureBitmap() {
        return null;
    }

    public String getSenderServerIP() {
        return "";
    }

    /** The push url's stream name (its last path part). */
    public String getStreamID() {
        String url = mConfig != null ? mConfig.getUrl() : null;
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public StatSender2 getStatSender2() {
        return mStatSender2;
    }

    // The recorded audio as the screen recorder takes it along: the listeners are kept; no
    // microphone is opened here, so none is called and the audio format stays the default one.
    private OnAudioEncodedDataOutputListener mAudioEncodedListener;
    private OnAudioPCMDataOutputListener mAudioPCMListener;
    private final com.ralviria.recordlib.service.model.frame.AudioPCMFrame mAudioPCMFrame =
            new com.ralviria.recordlib.service.model.frame.AudioPCMFrame(null, 44100, 2, 16, 0);

    /** Whether the push hands its audio on already encoded (AAC); the stand-in's is PCM. */
    public boolean callbackEncodedAudioData() {
        return false;
    }

    public void setAudioEncodedDataListener(OnAudioEncodedDataOutputListener listener) {
        mAudioEncodedListener = listener;
    }

    public void setAudioPCMDataListener(OnAudioPCMDataOutputListener listener) {
        mAudioPCMListener = listener;
    }

    /** The latest audio frame's format (44100 Hz, 2 channels, 16 bits until audio arrives). */
    public com.ralviria.recordlib.service.model.frame.AudioPCMFrame getAudioPCMFrame() {
        return mAudioPCMFrame;
    }
}
