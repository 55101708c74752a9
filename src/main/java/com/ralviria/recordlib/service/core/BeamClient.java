/*
 * Runs a camera-based call client. It opens an Android camera on its own worker thread and feeds
 * NV21 preview frames into a CameraEncoder2 render thread. The encoder's output goes through an
 * I420Reader or a TextureTransporter into a CommonIMLive session, whose events are relayed to a
 * VCall callback. Setup (constructor or initBeamClient) builds the config and a SurfaceView;
 * creating that view opens the camera when publishing and calls startRecord, and setLiveSolution
 * then wires encoder and session. startBeam and stopBeam switch between viewer and publisher,
 * surface callbacks pause and resume, and release tears everything down.
 */
package com.ralviria.recordlib.service.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.show.pages.photo.camera.face.Accelerometer;
import com.app.show.pages.photo.camera.face.FaceLayer;
import com.app.util.CloudConfigDefine;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.data.SenderStatData;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.I420Reader;
import com.ralviria.recordlib.service.model.processor.TextureTransporter;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.ralviria.recordlib.service.util.CameraUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.NamedHandlerThread;
import app.zalmerio.DividerAnimator;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the record client, the encoder's delegate, the holder callback of its own SurfaceView
 * and the live session's delegate, so camera, surface and session events all land on this one
 * object and share its fields, guarded only by SyList, mAudioFrameBufferLock and the volatile
 * switch lock.
 */
public class BeamClient implements KsyRecord, OnClientErrorListener, CameraEncoder2.Delegate, SurfaceHolder.Callback,
        CommonIMLive.Delegate, CommonIMLive.VideoInfoCallBack {
    /**
     * Static, so shared by every instance; startRecord overwrites it with the wall-clock time each
     * time it gets past its RECORDING check.
     */
    public static long mStartTime;
    public static long mStartWaitTime;

    private static final String TAG = "BeamClient_publish";
    private Context mContext;
    /**
     * Bound to the Looper of the thread that constructs the object, so construction needs a Looper
     * thread; texture binding, accelerometer start and stop, replayed callback events and the
     * ready notices from startBeam all run there.
     */
    private Handler mBaseHandler = new Handler(Looper.myLooper());
    /**
     * True means setUpCamera opens no camera; startBeam turns it false and stopBeam turns it back
     * to true.
     */
    private Boolean mIsViewer = true;
    private String mHostId;
    private String mMyUserId;
    private int mRoomType;
    private ViewGroup mUIContainer;
    /**
     * Worker thread whose handler opens cameras through openCamera and is exposed by
     * getWorkHandler; release posts a quit to its looper.
     */
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private CameraEncoder2 mMediaEncoder;
    /**
     * Null when both builds fail during setup and after release; most entry points check it, but
     * getVideoWidth and getVideoHeight read it directly.
     */
    private KsyRecordClientConfig mConfig;
    
    // surface view 中的基本信息
    private int mPreviewWidth;
    /**
     * Set from the preview size the camera accepted in setUpCamera (initBeamClient seeds 640x480);
     * the NV21 callback buffer is sized from these two values.
     */
    private int mPreviewHeight;
    /**
     * Camera display rotation in degrees chosen in setUpCamera; _stopPreview puts it back to 0.
     */
    private int mCameraDisplayOrientation;
    private Camera mCamera;

    private Accelerometer mAccelerometer;
    
    private int mCurrentCameraId;
    /** 自己重新申请的内存*/
    private byte[] mPreviewBuffer;
    /**
     * Live session supplied by setLiveSolution; until it is set, nearly every forwarding method
     * here does nothing.
     */
    private CommonIMLive mLiveSolution;
    private I420Reader        mI420Reader;
  // 本地预览取得I420
    private Processor         mPreviewFrameProxy;
    /**
     * Created once by setUpEncoder on the texture path and, unlike the I420 reader, kept across
     * releaseMediaSource.
     */
    private TextureTransporter mTextureTransporter;
    private OrientationActivity mOrientationActivity;

    /**
     * Start-preview handshake: startCameraPreview calls Camera.startPreview only when a texture is
     * recorded here, otherwise it raises mRequestedCameraStartPreview, and the next posted
     * setPreviewTexture run starts the preview after binding.
     */
    private SurfaceTexture mCurrentPreviewTexture = null;
    private boolean mRequestedCameraStartPreview = false;
    /**
     * When true, setUpEncoder swaps the config's width and height for the TextureTransporter, e.g.
     * 480x640 becomes 640x480.
     */
    private boolean mIsVideoForLandscape = false;


    private VCall.IVCallCallback mCallback;

    /**
     * Last surface size from surfaceChanged, replayed to the encoder by startBeam and stopBeam
     * when the camera comes or goes without a new surface.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private FaceLayer.FaceShowCallback mFaceListener = null;

    /**
     * Wall-clock time of the last resumeRecord in RECORDING state; -1 until then and again after
     * resetState.
     */
    private long mLastResumeWorkTick = -1;

    /**
     * Device models that supportBeamClient rejects by exact, case-sensitive match against
     * Build.MODEL; repeated entries change nothing because the first match returns.
     */
    public static String[] unsupportImagereaderList = {"SM-J110G", "GT-I9500", "GT-N7100", "GT-N7105", "SHV-E250K", 
            "SGH-I317M", "SHV-E250S", "SM-N900", "SGH-T399N", "GT-N8000", "GT-N5100", "SM-T231", "HP Slate 7 Voice Tab", 
            "SHV-E300S", "SHV-E210S", "SM-J100F", "SM-G750F", "SAMSUNG-SM-G750A", "QTAQZ3KID", "GT-I9505", "SAMSUNG-SGH-I317", 
            "GT-N5120", "SM-P601", "SHV-E220S", "SHV-E300L", "LA2-S", "ASUS_T00J", "ASUS_T00F", "SM-G800F", "GT-I9300", 
            "GT-i9300", "GT-I9305", "GT-N5110", "QTAQZ3", "SAMSUNG-SGH-I467", "SCH-I605", "SGH-T399N", "SHV-E250L", 
            "SGH-T399N", "SM-G800F", "SM-J100F", "SM-J100M", "SM-J100Y", "SM-J110F", "SM-P600", "SM-T230NU", "SM-T310", 
            "SM-T520", "SPH-L900", "SM-J100FN", "A37f"};

    /**
     * Blocks a second camera switch while one is in progress: startRecord and switchCamera raise
     * it, and startRecordStep lowers it only after the camera opens and encoding starts;
     * resetState also lowers it. Volatile so a request on another thread reads the latest value.
     */
    private volatile boolean mSwitchCameraLock = false;

    /**
     * Client lifecycle read by isRecording, isPreviewing and isWorking; startRecord moves it to
     * RECORDING and resetState back to STOP.
     */
    public enum ClientState {
        PREVIEW, RECORDING, STOP, PAUSE, ERROR
    }
    // current client state
    private ClientState mClientState = ClientState.STOP;

    /**
     * Leaves every field at its default; initBeamClient has to run before use, since it creates
     * the work thread, encoder and config.
     */
    public BeamClient() {
    }

    /**
     * Same setup as initBeamClient minus the 640x480 preview seed: stores ids and callback, starts
     * the work thread, creates the encoder, builds the config (front camera first, back camera if
     * the build throws), adds the SurfaceView and starts the accelerometer. When no config could
     * be built, only the CAMERA_FAIL stop is reported.
     */
    public BeamClient(int roomType, String hostId, String memberId, Activity activity,
            Context context, ViewGroup uiContainer, int mediaSourceIndex, boolean isViewer, VCall.IVCallCallback callback) {

        mContext = context;
        mHostId = hostId;
        mMyUserId = memberId;
        mRoomType = roomType;
        mIsViewer = isViewer;
        // The pending-event list is still empty at this point, so a non-null callback flushes
        // nothing; SyList already exists because field initializers run before the constructor
        // body.
        setIVcallCallBack(callback);
        mUIContainer = uiContainer;

        // The handler can only be created after start(), because getLooper waits until the
        // thread's looper exists.
        mWorkThread = new NamedHandlerThread("BeamClient.KsyRecordClient_WorkThread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        mMediaEncoder = new CameraEncoder2(mediaSourceIndex, this, 3, true);
        mMediaEncoder.setIsHost(false);
        isAddSurFaceView = false;

        // Only room types 3 and 8 are passed on as beam types; any other value leaves the
        // encoder's own default.
        if (mRoomType == 3) {
            mMediaEncoder.setBeamType(3);
        } else if (mRoomType == 8) {
            mMediaEncoder.setBeamType(8);
        }

        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();

        mMediaEncoder.setHostId(mHostId);
        // Publish settings: 800000 bps video at 15 fps, keyframe interval 2, 32000 bps audio,
        // front camera, media codec enabled and codec rotation off.
        builder.setVideoProfile(4);
        builder.setVideoBitRate(800000);
        builder.setVideoFrameRate(15);
        builder.setVideoKeyframeInterval(2);
        builder.setAudioBitRate(32000);
        builder.setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);

        // build can throw; the retry differs only in camera facing, and if it throws too mConfig
        // stays null and the CAMERA_FAIL path below runs.
        try {
            mConfig = builder.build();
            // The 480x640 portrait output size is forced after build, overriding whatever the
            // builder derived.
            mConfig.setmVideoWidth(480);
            mConfig.setmVideoHeight(640);
        } catch (Exception e) {
            e.printStackTrace();
            builder.setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
            try {
                mConfig = builder.build();
                mConfig.setmVideoWidth(480);
                mConfig.setmVideoHeight(640);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Runs before the config check: with mConfig null, the startRecord inside
        // createSurfaceView throws KsyRecordException from checkConfig, which createSurfaceView
        // catches, so the view is still added before CAMERA_FAIL is reported.
        createSurfaceView();
        if (mConfig != null) {

            // Both branches return, so CAMERA_FAIL is reported only when the config is null; a
            // missing context just skips the accelerometer.
            if (mContext == null) {
                return;
            }

            mAccelerometer = new Accelerometer();
            startAccelerometer();

            return;
        }

        if (mCallback != null) {
            mCallback.onVCallStop(VCall.StopReason.CAMERA_FAIL);
        }
    }

    /**
     * Reopens the camera when none is held (setUpCamera then also registers the frame callback and
     * requests preview); otherwise rebinds a null texture and re-requests preview, reporting
     * failures as client error (5, 0).
     */
    private void _startPreview() {
        if (mCamera == null) {
            setUpCamera(false);
        } else {
            try {
                setPreviewTexture(null);

                startCameraPreview();
            } catch (Exception e) {
                e.printStackTrace();
                onClientError(5, 0);
            }
        }
    }

    /**
     * Clears the buffered preview callback first so the encoder's render thread gets no frame from
     * a camera being released, then drops the handshake flags and waits up to 1500 ms for the
     * release thread. The fields are reset even when these calls throw, so mCamera is null
     * afterwards in every case.
     */
    private void _stopPreview() {
        if (mCamera != null) {
            try {
                KewlLiveLogger.log(TAG, "_stopPreview mCamera " + mCamera + " UIThread " + MainThreadExecutor.isMainThread());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mCamera.setPreviewCallbackWithBuffer(null);
                stopCameraPreview();
                releaseCameraAsync(mCamera, 1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCameraDisplayOrientation = 0;
            mCamera = null;
        }
    }

    /**
     * Throws when no config or no SurfaceView exists, otherwise returns the config's own
     * validateParam result; startRecord turns false into its own exception.
     */
    private boolean checkConfig() throws KsyRecordException {
        if (mConfig == null) {
            throw new KsyRecordException("should set KsyRecordConfig first");
        }

        if (mSurfaceView == null) {
            throw new KsyRecordException("preview surface or texture must be set first");
        }

        return mConfig.validateParam();
    }

    /**
     * Full-screen, translucent, non-focusable toast-type window parameters, the same values
     * createSurfaceView builds inline; used by setParentView.
     */
    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.MATCH_PARENT;
        layout.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layout.format = PixelFormat.TRANSLUCENT;
        layout.windowAnimations = 0;
        layout.type = WindowManager.LayoutParams.TYPE_TOAST;
        layout.gravity = Gravity.TOP | Gravity.START;
        return layout;
    }

    // opens the camera on the work thread and signals the latch when done
    public static class OpenCameraTask implements Runnable {
        /**
         * Set on the caller's thread before posting and counted down by run on the work thread;
         * the waiter reads camera after await returns.
         */
        public CountDownLatch doneLatch;

        public OpenCameraTask(int cameraIndex, CountDownLatch doneLatch) {
            this.cameraIndex = cameraIndex;
            this.doneLatch = doneLatch;
        }

        /**
         * A negative index opens the default camera instead of a specific id.
         */
        public int cameraIndex = -1;
        public Camera camera = null;

        /**
         * Camera.open() without an index opens the first back-facing camera. Open failures are
         * logged and leave camera null, and the latch is counted down in every case so the waiting
         * thread wakes at once instead of timing out.
         */
        @Override
        public void run() {
            try {
                camera = cameraIndex >= 0 ? Camera.open(cameraIndex) : Camera.open();
            } catch (Exception e) {
                KewlLiveLogger.log(TAG, "Camera open error:" + e.toString());
            }
            doneLatch.countDown();
        }
    }

    /**
     * Stops and releases a camera on a dedicated thread and logs how long it took; failures are
     * logged, and the latch is always counted down so releaseCameraAsync stops waiting.
     */
    public static class ReleaseCameraTask implements Runnable {
        public CountDownLatch doneLatch;
        public Camera camera;

        public ReleaseCameraTask(Camera camera, CountDownLatch doneLatch) {
            this.camera = camera;
            this.doneLatch = doneLatch;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                KewlLiveLogger.log(TAG, " mCamera.release() error:" + e.toString());
            }
            camera = null;
            doneLatch.countDown();
            KewlLiveLogger.log(TAG, "Camera release cost " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Posts the open to the work thread and blocks the caller up to 5000 ms; the result is
     * whatever task.camera holds when the wait ends, which is null after an open failure or a
     * timeout. Returns null without trying once release has dropped the work thread.
     */
    private Camera openCamera(int cameraIndex) {
        Camera camera = null;
        if (mWorkThread != null && mWorkHandler != null) {
            CountDownLatch doneLatch = new CountDownLatch(1);
            OpenCameraTask task = new OpenCameraTask(cameraIndex, doneLatch);
            mWorkHandler.post(task);
            try {
                doneLatch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            camera = task.camera;
        }
        return camera;
    }

    private Camera openCamera() {
        return openCamera(-1);
    }

    /**
     * Returns true at once if a camera is already held. In viewer mode nothing is opened, yet the
     * texture rebind and preview request still run and the result is true, so startRecordStep goes
     * on to wire the encoder without a camera. Any exception becomes client error (4, 12) and
     * false.
     */
    private boolean setUpCamera(boolean isFront) {

        String al ="";
        al += "setCameraOn: lxzlxz   setUpCamera:  " + mCamera;

        if (mCamera != null) {
            return true;
        }
        try {

            if (!mIsViewer) {
                // Opens the first camera whose facing matches the config: with two cameras, front
                // at index 1 and FRONT configured, index 1 is opened and mCurrentCameraId becomes
                // 1. When none matches, mCamera stays null and the method returns false. A
                // reported count of zero falls back to the default camera and keeps the previous
                // mCurrentCameraId.
                int numberOfCameras = CameraHelper.getNumberOfCameras();
                if (numberOfCameras > 0) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == mConfig.getCameraType()) {
                            mCamera = openCamera(i);
                            al += "setCameraOn: lxzlxz   openCamera:  " + mCamera;
                            // A newly opened camera has no texture bound and no pending start, so
                            // the handshake flags start over.
                            mRequestedCameraStartPreview = false;
                            mCurrentPreviewTexture = null;
                            mCurrentCameraId = i;
                            break;
                        }
                    }
                } else {
                    mCamera = openCamera();
                    al += "setCameraOn: lxzlxz   else   openCamera:  " + mCamera;
                    mRequestedCameraStartPreview = false;
                    mCurrentPreviewTexture = null;
                }

                if (mCamera == null) {
                    return false;
                }

                // Computed for display rotation 0 and the chosen camera id, and also stored in the
                // static KsyRecordClientConfig.previewOrientation for other code to read.
                int displayOrientation = CameraUtil.getDisplayOrientation(0, mCurrentCameraId);
                KsyRecordClientConfig.previewOrientation = displayOrientation;
                al += "current displayOrientation = " + displayOrientation;
                mCamera.setDisplayOrientation(displayOrientation);

                mCameraDisplayOrientation = displayOrientation;
                Camera.Parameters parameters = mCamera.getParameters();
                // setRotation only affects captured pictures; 0 leaves them unrotated.
                parameters.setRotation(0);
                // Passes 640x480 as the requested size for this SurfaceView; the size returned may
                // differ and is what the callback buffer is sized from, so these fields must be
                // set before setupCameraPreviewCallback.
                final Camera.Size previewSize = CameraHelper.setupPreviewParams(parameters, 640, 480, mSurfaceView);
                mPreviewWidth = previewSize.width;
                mPreviewHeight = previewSize.height;
                // set to continue auto focus, different from auto
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // NV21 uses 12 bits per pixel, which is where the width*height*3/2 buffer size
                // comes from.
                parameters.setPreviewFormat(ImageFormat.NV21);
                mCamera.setParameters(parameters);
                // Registered only after setParameters so the buffer matches the final preview
                // size.
                setupCameraPreviewCallback(mCamera);

            }

            // Reached in both modes; in viewer mode mCamera is null here, so the posted rebind and
            // the preview request do nothing.
            KewlLiveLogger.log(TAG, "setUpCamera mCamera " + mCamera);
            setPreviewTexture(null);

            startCameraPreview();

        } catch (Exception e) {
            KewlLiveLogger.log(TAG, "setUpCamera2", e);
            onClientError(4, 12);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The parameter shadows the field. Tells the encoder the sensor orientation for the current
     * id, allocates one NV21 buffer (640x480 gives 460800 bytes) and hands frames to the encoder's
     * render thread. With the buffered callback the camera delivers a frame only while a queued
     * buffer is free, so the buffer must be queued again with addCallbackBuffer after each frame
     * for frames to keep coming.
     */
    private void setupCameraPreviewCallback(Camera mCamera) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setCameraOrientation(CameraUtil.getCameraOrientation(mCurrentCameraId));
            mPreviewBuffer = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
            mCamera.addCallbackBuffer(mPreviewBuffer);
            mCamera.setPreviewCallbackWithBuffer(mMediaEncoder.getRenderThread());
        }
    }

    /**
     * Needs both a config and a live session, so it returns early until setLiveSolution has run.
     * Without texture input the encoder renders into an I420Reader whose frames go to the session,
     * otherwise into a TextureTransporter bound to the session. Then the session's frames feed the
     * encoder, its events reach the VCall callback, its audio samples reach the PCM listener, and
     * it is started if idle.
     */
    private void setUpEncoder(boolean isChangeRecordStatus) {
        if (mConfig == null || mLiveSolution == null) {
            return;
        }

        if (!isOpenZegoTextureIn()) {
            // The reader is created once and reused until releaseMediaSource clears it; its
            // listeners are added again on each call.
            if (mI420Reader == null) {
                int width = 480;
                int height = 640;
                if (mConfig != null) {
                    width = mConfig.getVideoWidth();
                    height = mConfig.getVideoHeight();
                }
                mI420Reader = new I420Reader(width, height);
            }

            mMediaEncoder.setOutputSurface(mI420Reader);
            mI420Reader.addFrameListener(mLiveSolution);
            mI420Reader.setInfoListener(new Processor.InfoListener() {

                @Override
                public void onProcessorReady() {
                }

                @Override
                public void onProcessorError(int code, String msg) {
                    // on this error the frames are taken through a preview proxy instead of the I420 reader
                    if (code == 101) {
                        // Reuses an existing proxy, attaches the session and starts it, then stops
                        // the I420 reader, leaving the proxy rather than the reader feeding
                        // preview frames to the session; the reader reference stays so
                        // releaseMediaSource still stops it.
                        if (mMediaEncoder != null) {
                            if (mPreviewFrameProxy == null) {
                                mPreviewFrameProxy = new BaseProcessor(10);
                            }
                            mMediaEncoder.setPreviewProxy(mPreviewFrameProxy);
                            mPreviewFrameProxy.addFrameListener(mLiveSolution);
                            mPreviewFrameProxy.start();
                            if (mI420Reader != null) {
                                mI420Reader.stop();
                            }

                        }
                    }
                }

                @Override
                public void onProcessorDestroyed() {

                }

                @Override
                public void onProgress(long progress, long total) {
                }

                @Override
                public void onProcessorQosStats(Processor.QosStats qosStats) {
                }

            });
            mI420Reader.start();
        } else {

            // Created once; with landscape video the config's width and height are swapped before
            // it is built.
            if (mTextureTransporter == null) {
                int width = mConfig.getVideoWidth();
                int height = mConfig.getVideoHeight();
                if (isVideoForLandscape()) {
                    width = mConfig.getVideoHeight();
                    height = mConfig.getVideoWidth();
                }
                if (mMediaEncoder != null) {
                    mMediaEncoder.getEGLContext();
                }

                mTextureTransporter = new TextureTransporter(mLiveSolution, width, height);
            }

            mMediaEncoder.setOutputSurface(mTextureTransporter);
        }

        // The session reports video info back here and also sends its frames into the encoder as a
        // frame listener.
        mLiveSolution.setVideoInfoCallBack(this);
        mLiveSolution.addFrameListener(mMediaEncoder);
        mLiveSolution.setUpliveUrl(mConfig.getUrl());
        mLiveSolution.setInfoListener(new Processor.InfoListener() {

            // Dropped when the session has been cleared; otherwise reported as onVCallReady.
            @Override
            public void onProcessorReady() {
                if (mLiveSolution == null) {
                    return;
                }

                if (mCallback != null) {
                    mCallback.onVCallReady();
                }
            }

            // Session errors reach the callback with the message wrapped in an Exception.
            @Override
            public void onProcessorError(int code, String msg) {
                if (mCallback != null) {
                    mCallback.onVCallError(code, new Exception(msg));
                }
            }

            // The session reports microphone level through progress and total, which go to the
            // encoder's volume display after narrowing to int.
            @Override
            public void onProgress(long progress, long total) {
                if (mMediaEncoder != null) {
                    mMediaEncoder.setMicVol((int) progress, (int) total);
                }
            }

            @Override
            public void onProcessorDestroyed() {
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {
            }

        });
        mLiveSolution.setDelegate(this);

        // Viewer mode is pushed here only when true; setLiveSolution pushes the current value
        // either way.
        if (mIsViewer) {
            mLiveSolution.setViewerMode(mIsViewer);
        }
        // The session may have no audio sampler; when it has one, its PCM frames go to
        // mAudioPCMFrameListener.
        Processor audioSampler = mLiveSolution.asAudioSampler();
        if (audioSampler != null) {
            audioSampler.addFrameListener(mAudioPCMFrameListener);
        }
        // Repeated setup does not restart a session that is already working.
        if (!mLiveSolution.isWorking()) {
            mLiveSolution.start();
        }

        KewlLiveLogger.log(TAG, "setUpEncoder end");
    }

    /**
     * Posted to mBaseHandler so the accelerometer always starts on that handler's thread,
     * whichever thread calls; the constructor, initBeamClient and resumeRecord call it.
     */
    private void startAccelerometer() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAccelerometer != null) {
                    mAccelerometer.start();
                }
            }
        });
    }

    /**
     * Counterpart posted to the same handler, called by pauseRecord and release; the Accelerometer
     * object itself is kept.
     */
    private void stopAccelerometer() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAccelerometer != null) {
                    mAccelerometer.stop();
                }
            }
        });
    }

    /**
     * True only when a session is set, its getSDKtype() returns 4 and the cloud-config flag is on;
     * each call logs the result. setUpEncoder uses it to pick the texture path over the I420 path.
     */
    public boolean isOpenZegoTextureIn() {
        boolean isOpen = false;
        if (mLiveSolution != null && mLiveSolution.getSDKtype() == 4 && CloudConfigDefine.openAudienceTextureIn()) {
            isOpen = true;
        }
        KewlLiveLogger.log(TAG, "isOpenZegoTextureIn [isOpen:" + isOpen + "] [LiveConfig:   " + CloudConfigDefine.openAudienceTextureIn() + "]");
        return isOpen;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * Set only when pauseRecord finds PREVIEW or RECORDING; cleared by resumeRecord in those same
     * states and by resetState.
     */
    private boolean mIsPaused = false;

    /**
     * Pairs of stats type and listener, kept until stopBeam or removeAllQosListeners; startBeam
     * adds every pair to the session each time it runs, and duplicates are kept.
     */
    private ArrayList<Pair<Integer, Processor.QosManager.StatsInfoListener>> mQosListenerList = new ArrayList<>();

    public void addQosListener(int type, Processor.QosManager.StatsInfoListener listener) {
        mQosListenerList.add(new Pair<>(type, listener));
    }

    public void removeAllQosListeners() {
        mQosListenerList.clear();
    }

    @Override
    public Handler getWorkHandler() {
        return mWorkHandler;
    }

    /**
     * Re-runs the constructor's setup on an existing object: seeds a 640x480 preview size and
     * clears isAddSurFaceView so createSurfaceView adds a fresh SurfaceView. If both config builds
     * throw, mConfig keeps whatever value it already had.
     */
    public void initBeamClient(int roomType, String hostId, String memberId, Activity activity,
            Context context, ViewGroup uiContainer, int mediaSourceIndex, boolean isViewer, VCall.IVCallCallback callback) {
        
        mContext = context;
        mHostId = hostId;
        mMyUserId = memberId;
        mRoomType = roomType;
        mIsViewer = isViewer;
        setIVcallCallBack(callback);
        mUIContainer = uiContainer;
        
        mWorkThread = new NamedHandlerThread("BeamClient.KsyRecordClient_WorkThread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());

        mMediaEncoder = new CameraEncoder2(mediaSourceIndex, this, 3, true);
        mMediaEncoder.setIsHost(false);
        
        if (mRoomType == 3) {
            mMediaEncoder.setBeamType(3);
        } else if (mRoomType == 8) {
            mMediaEncoder.setBeamType(8);
        }


        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();

        mMediaEncoder.setHostId(mHostId);
        builder.setVideoProfile(4);
        builder.setVideoBitRate(800000);
        builder.setVideoFrameRate(15);
        builder.setVideoKeyframeInterval(2);
        builder.setAudioBitRate(32000);
        builder.setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);

        mPreviewWidth = 640;
        mPreviewHeight = 480;
        isAddSurFaceView = false;
        try {
            mConfig = builder.build();
            mConfig.setmVideoWidth(480);
            mConfig.setmVideoHeight(640);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the back camera when the front one can't be configured
            builder.setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
            try {
                mConfig = builder.build();
                mConfig.setmVideoWidth(480);
                mConfig.setmVideoHeight(640);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        createSurfaceView();
        if (mConfig != null) {

            if (mContext == null) {
                return;
            }

            mAccelerometer = new Accelerometer();
            startAccelerometer();

            return;
        }


        if (mCallback != null) {
            mCallback.onVCallStop(VCall.StopReason.CAMERA_FAIL);
        }
    }

    /**
     * Acts only while publishing: stops the session's beam, becomes a viewer, closes the encoder
     * output and releases the camera, waiting up to 1500 ms. mCamera is cleared before the encoder
     * is told, so the encoder receives a null camera with the last known surface size. QoS
     * listeners are dropped in every case.
     */
    public void stopBeam() {
        removeAllQosListeners();
        if (!mIsViewer) {
            if (mLiveSolution != null) {
                mLiveSolution.stopBeam();
            }

            mIsViewer = true;

            closeVideoOutput(true);
            releaseCameraAsync(mCamera, 1500);
            mCamera = null;
            mMediaEncoder.setCameraOn(false);
            mMediaEncoder.didCameraSurfaceChanged(mCamera, null, mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * Registers stored QoS listeners and, for session room types 0 and 3, reopens encoder output.
     * Only a viewer becomes a publisher: the session starts its beam, the camera opens unless
     * paused, and host-ready then local-ready, 50 ms later, are posted to mBaseHandler. Called
     * while already publishing, only the first two steps repeat.
     */
    public void startBeam(boolean isHost) {
        if (mLiveSolution != null) {
            for (Pair<Integer, Processor.QosManager.StatsInfoListener> it : mQosListenerList) {
                mLiveSolution.addQosListener(it.first, it.second);
            }
        }

        if (mLiveSolution != null) {
            if (mLiveSolution.getRoomType() == 0 || mLiveSolution.getRoomType() == 3) {
                closeVideoOutput(false);
            }
        }

        if (mIsViewer) {
            if (mLiveSolution != null) {
                mLiveSolution.startBeam(isHost);
            }
            mIsViewer = false;
            // While paused no camera is opened here; the next surfaceChanged calls resumeRecord,
            // whose _startPreview opens it now that mIsViewer is false.
            if (!isPaused()) {
                setUpCamera(false);
                mMediaEncoder.setCameraOn(mCamera != null);
                mMediaEncoder.didCameraSurfaceChanged(mCamera, null, mSurfaceWidth, mSurfaceHeight);

                mMediaEncoder.setPreviewTexture();
            }

            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onVCallHostVideoReady();
                    }
                }
            });

            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onVCallLocalVideoReady();
                    }
                }
            }, 50);

        }
    }

    public VcallReportPullData getVcallReportPullData() {
        if (mLiveSolution != null) {
            return mLiveSolution.getVcallReportPullData();
        }

        return null;
    }

    public Camera getCamera() {
        return mCamera;
    }


    @Override
    public boolean isVideoForLandscape() {
        return mIsVideoForLandscape;
    }


    public boolean isRecording() {
        return mClientState == ClientState.RECORDING;
    }

    public boolean isPreviewing() {
        return mClientState == ClientState.PREVIEW;
    }

    public CommonIMLive getLiveSolution() {
        return mLiveSolution;
    }

    /**
     * Covers both RECORDING and PREVIEW; surfaceChanged uses it to decide whether a paused client
     * resumes.
     */
    public boolean isWorking() {
        return mClientState == ClientState.RECORDING || mClientState == ClientState.PREVIEW;
    }


    // 关闭本地音频，关闭本地视频
    public void pauseRecord() {
        // Clears the encoder's preview flag and stops the accelerometer in every state. In
        // RECORDING, encoding stops before the camera goes and the session is paused last; in STOP
        // nothing else happens and mIsPaused is left unchanged.
        releaseCameraEncoderPreview();
        stopAccelerometer();
        KewlLiveLogger.log(TAG, "pauseRecord " + mClientState);
        if (mClientState == ClientState.PREVIEW) {
            _stopPreview();
            mIsPaused = true;
        } else if (mClientState == ClientState.RECORDING) {
            // stop image encoding
            if (mMediaEncoder != null) {
                mMediaEncoder.stopEncoding();
            }
            // release camera
            _stopPreview();

            if (mLiveSolution != null) {

                mLiveSolution.parseRecord();
            }
            mIsPaused = true;
        }
    }

    /**
     * In RECORDING: reopens or rebinds the camera, resumes the session, stamps
     * mLastResumeWorkTick, then rebinds a null texture and registers a freshly allocated callback
     * buffer before requesting preview and restarting encoding; failures there are client error
     * (5, 0). In PREVIEW only the camera comes back. In STOP only the accelerometer restarts and
     * mIsPaused is untouched.
     */
    public void resumeRecord() {
        String al = "";
        al += "resumeRecord " + mClientState.toString();
        startAccelerometer();
        if (ClientState.RECORDING == mClientState) {
            _startPreview();
            if (mLiveSolution != null) {
                mLiveSolution.resumeRecord();
            }
            mLastResumeWorkTick = System.currentTimeMillis();

            if (mCamera != null) {
                try {
                    setPreviewTexture(null);
                    setupCameraPreviewCallback(mCamera);
                } catch (Exception e) {
                    e.printStackTrace();
                    onClientError(5, 0);
                }
            }

            startCameraPreview();
            if (mMediaEncoder != null) {
                mMediaEncoder.startEncoding();
            }
            mIsPaused = false;
        } else if (ClientState.PREVIEW == mClientState) {
            _startPreview();
            mIsPaused = false;
        }
    }

    public void closeVideo() {
        if (mLiveSolution != null) {
            mLiveSolution.closeVideo();
        }
    }

    public void openVideo() {
        if (mLiveSolution != null) {
            mLiveSolution.openVideo();
        }
    }

    public void setMuteOutput(boolean openVideo, boolean openAudio) {
        if (mLiveSolution != null) {
            mLiveSolution.setMuteOutput(openVideo, openAudio);
        }
    }

    public void setRemoteIndex(String streamId, int index) {
        if (mLiveSolution != null) {
            mLiveSolution.setRemoteIndex(streamId, index);
        }
    }

    /**
     * Takes effect only once setUpEncoder has created the I420 reader, which is also given
     * mBaseHandler.
     */
    public void setLocalView(ImageView view) {
        // 本地预览用UI
        if (mI420Reader != null) {
            mI420Reader.setLocalView(view);
            mI420Reader.setBaseHandler(mBaseHandler);
        }
    }

    /**
     * Sets the same flag on encoder and session, each only if present.
     */
    public void setMatchmaker(boolean b) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setMatchmaker(b);
        }
        if (mLiveSolution != null) {
            mLiveSolution.setMatchmaker(b);
        }
    }

    public void playOnStreamId(String streamId, String uid) {
        if (mLiveSolution != null) {
            mLiveSolution.playOnStreamId(streamId, uid);
        }
    }

    public void stopOnStreamId(String streamId, String uid) {
        if (mLiveSolution != null) {
            mLiveSolution.stopOnStreamId(streamId, uid);
        }
    }

    public void shutdownRemoteVideo(String streamId) {
        if (mLiveSolution != null) {
            mLiveSolution.shutdownRemoteVideo(streamId);
        }
    }

    /**
     * Drops config, views and the error listener, releases encoder, reader, session, proxy and
     * camera, and stops the accelerometer. The work looper quits through a posted task, so camera
     * opens already queued still run first; afterwards openCamera returns null because the thread
     * fields are cleared. Queued callback events are discarded under SyList.
     */
    @Override
    public void release() {
        LogHelper.d("BeamClient_publish", "release thread = " + Thread.currentThread().getName());
        if (mConfig != null) {
            mConfig = null;
        }
        mUIContainer = null;
        mSurfaceView = null;
        mOnClientErrorListener = null;


        releaseMediaSource();
        stopAccelerometer();

        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the work thread, so myLooper here is that thread's looper.
                    Looper.myLooper().quit();
                }
            });
        }
        mWorkThread = null;
        mWorkHandler = null;

        mContext = null;
        mCallback = null;

        synchronized (SyList) {
            mPendingCallbackRunnables.clear();
        }

    }


    public void onZalmeRioEnd(DividerAnimator animator) {
        if (mMediaEncoder != null) {
            mMediaEncoder.onZalmeRioEnd(animator);
        }
    }

    public void onZalmeRioStart(DividerAnimator animator) {
        if (mMediaEncoder != null) {
            mMediaEncoder.onZalmeRioStart(animator);
        }
    }

    public void onZalmeRioTick(DividerAnimator animator) {
        if (mMediaEncoder != null) {
            mMediaEncoder.onZalmeRioTick(animator);
        }
    }

    /**
     * The rectangle spans x 0-480 and y 80-560, a 480x480 square centred vertically in the 480x640
     * frame with 80 px above and below.
     */
    public void setHeadImg(Bitmap headImg) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setHeadImg(headImg, new Rect(0, 80, 480, 560));
        }
    }


    /**
     * Output fps is raised to at least 15: 10 becomes 15, 24 stays 24. The session receives the
     * config size as input and the given size as output; the encoder gets the fps even when no
     * session or config is set.
     */
    public void setEncodeParams(int width, int height, int bitrate, int fps, int rotation) {
        int outputFps = fps > 15 ? fps : 15;
        if (mLiveSolution != null && mConfig != null) {
            KewlLiveLogger.log(TAG, "setEncodeParams  :" +
                    "       dataWidth:   " + mConfig.getVideoWidth() +
                    "   dataHeight:  " + mConfig.getVideoHeight() +
                    "  outputWidth:  " + width +
                    "   outputHeight:  " + height +
                    "  bitrate:  " + bitrate +
                    " fps: " + fps
            );
            mLiveSolution.setEncodeParams(mConfig.getVideoWidth(), mConfig.getVideoHeight(), width, height, bitrate, outputFps, rotation);
        }

        if (mMediaEncoder != null) {
            mMediaEncoder.setOutputFps(outputFps);
        }

    }

    /**
     * Arguments reach setFilter as level first, then the enable flag.
     */
    public void onBlurClick(int blurEnable, int blurLevel) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setFilter(blurLevel, blurEnable);
        }
    }


    public void setBg(Bitmap bg) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setPkBmp(bg);
        }
    }

    public void setFaceShowListener(FaceLayer.FaceShowCallback listener) {
        mFaceListener = listener;
        if (mMediaEncoder != null) {
            mMediaEncoder.setFaceShowListener(listener);
        }
    }

    /**
     * A null callback discards queued events. A non-null one posts each queued runnable to
     * mBaseHandler in arrival order and empties the queue; each runnable calls its event method
     * again, which reaches the callback if it is still set or queues itself anew if it was cleared
     * in between.
     */
    public void setIVcallCallBack(VCall.IVCallCallback callback) {
        this.mCallback = callback;
        synchronized (SyList) {
            if (mCallback == null) {
                mPendingCallbackRunnables.clear();
            } else {
                // replay events that arrived before a callback was set
                if (mPendingCallbackRunnables.size() > 0) {
                    for (int i = 0; i < mPendingCallbackRunnables.size(); i++) {
                        mBaseHandler.post(mPendingCallbackRunnables.get(i));
                    }
                    mPendingCallbackRunnables.clear();
                }

            }
        }
    }

    public void setIsViewer(boolean isViewer) {
        mIsViewer = isViewer;
    }

    /**
     * Puts the encoder back in non-host mode and reapplies the beam type for room types 3 and 8,
     * reversing the host setting made by startPreview.
     */
    public void start() {
        if (mMediaEncoder != null) {
            mMediaEncoder.setIsHost(false);
            if (mRoomType == 3) {
                mMediaEncoder.setBeamType(3);
            } else if (mRoomType == 8) {
                mMediaEncoder.setBeamType(8);
            }
        }

    }

    /**
     * Clears the leave markers kept for unlinkRoomForOnePeople and, unlike setup, passes any room
     * type straight to the encoder and the session.
     */
    public void switchRoomType(int roomType) {
        brabeZaOtherTeamLeaveIndex = -1;
        brabeZaMyTeamLeave = false;
        this.mRoomType = roomType;
        mMediaEncoder.setBeamType(roomType);

        if (mLiveSolution != null) {
            mLiveSolution.setRoomType(roomType);
        }
    }


    public void startPlayOneStream(String streamId,String uid) {
        if(mLiveSolution != null){
            mLiveSolution.startPlayOneStream(streamId,uid);
        }
    }

    /**
     * Switches the encoder to beam type 0 as host and adds the SurfaceView, which does nothing if
     * one was already added.
     */
    public void startPreview(){
        if (mMediaEncoder != null) {
            mMediaEncoder.setBeamType(0);
            mMediaEncoder.setIsHost(true);
        }
        createSurfaceView();

    }

    /**
     * Returns at once while RECORDING. Resets RecordSyncHelper and raises the switch lock before
     * validating; the state becomes RECORDING even when startRecordStep cannot open the camera,
     * whereas a checkConfig failure throws and leaves the lock raised until resetState.
     */
    @Override
    public void startRecord(boolean isv2ParamsEnable) throws KsyRecordException {

        if (mClientState == ClientState.RECORDING) {
            return;
        }
        mStartTime = System.currentTimeMillis();

        RecordSyncHelper.getInstance().reset();
        mSwitchCameraLock = true;
        if (checkConfig()) {
            startRecordStep(false);
            mClientState = ClientState.RECORDING;
        } else {
            throw new KsyRecordException("Check KsyRecordClient Configuration, param should be correct");
        }
    }

    /**
     * Opens the camera; when swtichSucc is true the encoder is switched to it, and a non-zero
     * result becomes client error (2, 11) with the lock left raised. Otherwise the encoder is
     * wired, encoding starts, and only then is the lock lowered. If the camera cannot be opened,
     * nothing else happens.
     */
    public void startRecordStep(boolean swtichSucc) {
        long setupCamers = System.currentTimeMillis();
        if (setUpCamera(false)) {
            String s10 = "10:" + (System.currentTimeMillis() - setupCamers);
            if (swtichSucc) {
                int result = mMediaEncoder.switchCamera(mConfig.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT, mCamera);
                if (result != 0) {
                    KewlLiveLogger.log(TAG, "startRecordStep switchSucc " + result);
                    onClientError(2, 11);
                    return;
                }
            }

            if (mMediaEncoder != null) {
                setUpEncoder(swtichSucc);
                mMediaEncoder.startEncoding();
            }

            String s11 = "11:" + (System.currentTimeMillis() - setupCamers);
            mSwitchCameraLock = false;
        }

        KewlLiveLogger.log(TAG, "startRecordStep done.");
    }

    /**
     * Always releases the media source, but only PREVIEW resets state and returns true; from
     * RECORDING it returns false and mClientState stays RECORDING.
     */
    @Override
    public boolean stopRecord() {
        releaseMediaSource();
        if (mClientState == ClientState.PREVIEW) {
            resetState();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order: encoder stops, then the I420 reader, session, preview proxy and finally the camera.
     * Reader and proxy are nulled so setUpEncoder builds fresh ones; the encoder object is
     * released but kept.
     */
    private void releaseMediaSource() {
        if (mMediaEncoder != null) {
            mMediaEncoder.stopEncoding();
            mMediaEncoder.release();
        }

        if (mI420Reader != null) {
            mI420Reader.stopBefore();
            mI420Reader.stop();
            mI420Reader = null;
        }

        releaseSDK();

        if (mPreviewFrameProxy != null) {
            mPreviewFrameProxy.stopBefore();
            mPreviewFrameProxy.stop();
            mPreviewFrameProxy = null;
        }

        // stop image encoder, can't receive more frame
        // then release camera , ensure onPreviewFrame not called and mCamera is valid
        _stopPreview();
    }

    /**
     * Tells the encoder its preview is no longer set; pauseRecord and switchCamera call it before
     * the camera goes.
     */
    private void releaseCameraEncoderPreview() {
        if (mMediaEncoder != null) {
            mMediaEncoder.setHasSetPreview(false);
        }
    }

    /**
     * Stops the session and detaches its info listener and video-info callback; the session
     * reference and its delegate are kept.
     */
    public void releaseSDK() {

        if (mLiveSolution != null) {
            mLiveSolution.stopBefore();
            mLiveSolution.stop();
            mLiveSolution.setInfoListener(null);
            mLiveSolution.setVideoInfoCallBack(null);
        }
    }

    /**
     * Returns to STOP and clears the resume tick, switch lock and pause flag.
     */
    private void resetState() {
        mLastResumeWorkTick = -1;
        mClientState = ClientState.STOP;
        mSwitchCameraLock = false;
        mIsPaused = false;
    }

    /**
     * Needs a config. In PREVIEW the camera is released, the facing toggled (BACK 0 becomes FRONT
     * 1 and back) and a new camera opened and handed to the encoder. In RECORDING it runs only if
     * no switch is in progress, raising the lock that startRecordStep(true) lowers on success. In
     * other states only the encoder's preview and switching flags change.
     */
    @Override
    public void switchCamera() {
        KewlLiveLogger.log(TAG, "switchCamera " + mClientState);
        if (mConfig == null) {
            return;
        }
        releaseCameraEncoderPreview();
        if (mMediaEncoder != null) {
            mMediaEncoder.setCameraSwitching(true);
        }
        if (mClientState == ClientState.PREVIEW) { // PREVIEW
            _stopPreview();
            if (mConfig.getCameraType() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mConfig.setmCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                mConfig.setmCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            setUpCamera(false);
            if (mMediaEncoder != null) {
                mMediaEncoder.switchCamera(mConfig.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT, mCamera);
            }
        } else if (!mSwitchCameraLock && mClientState == ClientState.RECORDING) {
            mSwitchCameraLock = true;

            _stopPreview();

            if (mConfig.getCameraType() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mConfig.setmCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                mConfig.setmCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
            }

            startRecordStep(true);
        }

    }

    @Override
    public int getPreviewDisplayOrientation() {
        return mCameraDisplayOrientation;
    }


    @Override
    public int getPreviewWidth() {
        return mPreviewWidth;
    }


    @Override
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setStart() {
        if (mLiveSolution != null) {
            mLiveSolution.setStart();
        }
    }

    public void setPasuse() {
        if (mLiveSolution != null) {
            mLiveSolution.setPause();
        }
    }

    /**
     * Notifies the callback without releasing anything.
     */
    public void stopNoRel(VCall.StopReason reason) {
        if (mCallback != null) {
            mCallback.onVCallStop(reason);
        }
    }

    /**
     * The callback is notified after stopRecord but before release, which nulls mCallback; in the
     * other order the stop reason would never be delivered.
     */
    public void stop(VCall.StopReason reason) {
        stopRecord();

        if (mCallback != null) {
            mCallback.onVCallStop(reason);
        }

        release();
    }

    /**
     * Binds on mBaseHandler's thread, so mCurrentPreviewTexture changes only when that runs, and
     * true is returned before binding even with no camera or an IOException. If a start was
     * requested, preview starts right after binding; with a null texture the request just stays
     * pending.
     */
    @Override
    public boolean setPreviewTexture(final SurfaceTexture surfaceTexture) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mCamera != null) {
                    try {
                        mCamera.setPreviewTexture(surfaceTexture);
                        mCurrentPreviewTexture = surfaceTexture;
                        if (mRequestedCameraStartPreview) {
                            startCameraPreview();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Camera errors are reported as client error (4, 12).
     */
    @Override
    public void startCameraPreview() {
        if (mCamera != null) {
            try {
                // preview can only start once a texture is set; otherwise it is started later
                if (mCurrentPreviewTexture != null) {
                    mRequestedCameraStartPreview = false;
                    mCamera.startPreview();
                } else {
                    mRequestedCameraStartPreview = true;
                }
            } catch (Exception e) {
                KewlLiveLogger.log(TAG, "camera startPreview err:", e);
                onClientError(4, 12);
                e.printStackTrace();
            }
        }

    }

    /**
     * Only clears the handshake flags; the camera itself is stopped in ReleaseCameraTask.
     */
    @Override
    public void stopCameraPreview() {
        mRequestedCameraStartPreview = false;
        mCurrentPreviewTexture = null;

    }

    /**
     * Forwarded only while a listener is set; release clears it.
     */
    @Override
    public void onClientError(int error, int position) {
        if (mOnClientErrorListener != null) {
            mOnClientErrorListener.onClientError(error, position);
        }
    }

    public void setLocalIndex(int index) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setLocalIndex(index);
        }
    }

    /**
     * Reads mConfig directly, so it needs a config; after release or failed setup it is null.
     */
    @Override
    public int getVideoWidth() {
        return mConfig.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mConfig.getVideoHeight();
    }

    public void setEncodeRole(String streamId) {
        if (mLiveSolution != null) {
            mLiveSolution.setEncodeRole(streamId);
        }
    }

    public void setSmallViewPositionAndSize(float relativeX, float relativeY, float relativeW, boolean isLeft, boolean isFull) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setSmallViewPositionAndSize(relativeX, relativeY, relativeW, isLeft, isFull);
        }
    }

    public void setPlayMute(String streamId, boolean isMute) {
        if (mLiveSolution != null) {
            mLiveSolution.setPlayMute(streamId, isMute);
        }
    }

    public void setCanSpeake(boolean canSpeake) {
        if (mLiveSolution != null) {
            mLiveSolution.setCanSpeake(canSpeake);
        }
    }

    /**
     * Runs the release on a new named thread and waits up to timeoutMillis, or without limit when
     * it is 0 or less. After a timeout or an interrupt it returns while the release goes on in its
     * own thread.
     */
    private static void releaseCameraAsync(Camera camera, long timeoutMillis) {
        if (camera != null) {
            CountDownLatch doneLatch = new CountDownLatch(1);
            ReleaseCameraTask r = new ReleaseCameraTask(camera, doneLatch);
            AppExecutors.startNamedThreadWithPriority(r, "BeamClient.CameraRelease", Process.THREAD_PRIORITY_DEFAULT);
            try {
                if (timeoutMillis > 0) {
                    doneLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                } else {
                    doneLatch.await();
                }
            } catch (InterruptedException e) {
                KewlLiveLogger.log(TAG, "CameraReleaseRunnable InterruptedException: " + e.toString());
            }
        }
    }

    /**
     * A null src turns the session's microphone level reporting off; any non-null src turns it on.
     */
    public void setVolumeBmp(Bitmap volumeBmp, Rect src) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setVolumeImg(volumeBmp, src);
        }

        if (mLiveSolution != null) {
            mLiveSolution.needMicVolume(src != null);
        }

    }

    public void setBgHeadMatchMaker(Bitmap bitmap) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setBgHeadMatchMaker(bitmap);
        }
    }

    public void setBrabeZaLoadIngBg(Bitmap bitmap) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setBrabeZaLoadIngBg(bitmap);
        }
    }

    public void setGameView(boolean visibility) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setGameView(visibility);
        }
    }

    /**
     * Departure markers for unlinkRoomForOnePeople: the latest other index (-1 for none) and
     * whether this user left; switchRoomType resets both.
     */
    private int brabeZaOtherTeamLeaveIndex = -1;
    private boolean brabeZaMyTeamLeave = false;

    /**
     * Stops the stream, passing uid first and serverlUrl second, then records the departure and
     * hands both markers to the encoder. The other index 2 leaving and then this user leaving
     * gives the encoder (true, 2).
     */
    public void unlinkRoomForOnePeople(String serverlUrl, String uid, int index, boolean isSelf){
        KewlLiveLogger.log(TAG, "unlinkRoomForOnePeople streamID: " + serverlUrl +
                " uid: " + uid + " index: " + index);
        if(mLiveSolution != null){
            mLiveSolution.stopOnStreamId(uid, serverlUrl);
        }

        if(mMediaEncoder != null){
            if(isSelf){
                brabeZaMyTeamLeave = true;
            } else{
                brabeZaOtherTeamLeaveIndex = index;
            }
            mMediaEncoder.setBrabeZaOneUserQuit(brabeZaMyTeamLeave, brabeZaOtherTeamLeaveIndex);
        }

    }

	@Override
	public int getNewtWorkStatusType() {
		return 0;
	}

	@Override
	public void onLefAllRoom() {
		if(mCallback != null){
			mCallback.onLefAllRoom();
		}
	}

    /**
     * Render errors reach the callback with an empty-message Exception.
     */
    @Override
    public void onRenderError(int errorCode) {
        KewlLiveLogger.log(TAG, "onRenderError " + errorCode);
        if (mCallback != null) {
            mCallback.onVCallError(errorCode, new Exception(""));
        }
    }

    /**
     * With a callback set, routes by uid: host, then this user, else any other user, so uid must
     * be non-null. With no callback the event is queued as a runnable that calls this method again
     * when setIVcallCallBack replays it. Always returns false.
     */
    @Override
    public boolean onRemoteVideoBegin(final String uid) {

        if (mCallback != null) {
            if (uid.equals(mHostId)) {
                mCallback.onVCallHostVideoReady();
            } else {
                if (uid.equals(mMyUserId)) {
                    mCallback.onVCallLocalVideoReady();
                } else {
                    mCallback.onVCallOtherVideoReady(uid);
                }
            }
        } else {
            synchronized (SyList) {
                mPendingCallbackRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        onRemoteVideoBegin(uid);
                    }
                });
            }
        }

        return false;
    }

    /**
     * Only the host's video ending matters: it triggers stop(HOST_QUIT), which stops recording and
     * releases this client, so mHostId must be non-null. Other uids are ignored; with no callback
     * the event is queued for replay.
     */
    @Override
    public void onRemoteVideoEnd(final String uid) {

        if (mCallback != null) {
            if (mHostId.equals(uid)) {
                stop(VCall.StopReason.HOST_QUIT);
            }
        } else {
            synchronized (SyList) {
                mPendingCallbackRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        onRemoteVideoEnd(uid);
                    }
                });
            }
        }
    }
    
    /**
     * Lock for mPendingCallbackRunnables, read and changed under it by the event methods,
     * setIVcallCallBack and release. Field initializers run before any constructor body, so it
     * exists despite being declared after its first use.
     */
    private final Object SyList = new Object();
    private List<Runnable> mPendingCallbackRunnables = new ArrayList<>();

    @Override
    public SenderStatData getSenderStatData() {
		return null;
	}

	@Override
	public void onPlayerPlayingTick(String streamId, String uid, Double tick) {
		if(mCallback != null){
			mCallback.onPlayerPlayingTick(streamId, uid, tick);
		}
	}

	@Override
	public void onSendPowerinfoMessage(String message) {
		if(mCallback != null){
			mCallback.onSendPowerinfoMessage(message);
		}
	}


    /** A remote picture's size (its first frame came); the encoder lays the pictures out itself. */
    @Override
    public void onRemoteVideoSize(String uid, int width, int height) {
        KewlLiveLogger.log(TAG, "onRemoteVideoSize " + uid + " " + width + "x" + height);
    }

	@Override
	public void onRemoteAudioVolume(String userId, int audioVolume, int totalVolume) {
		if(mCallback != null){
			mCallback.onRemoteAudioVolume(userId, audioVolume, totalVolume);
		}
	}

	@Override
	public void onAudioVolume(int volume) {
		if(mCallback != null){
			mCallback.onAudioVolume(volume);
		}
	}

	/**
	 * Quality reports go to the callback as onRoomInfo with the same arguments.
	 */
	@Override
	public void onRemoteQualityReport(int errorType, String streamId, String uid,
			long serverRtt, long videoLost, long audioLost) {
		if(mCallback != null){
			mCallback.onRoomInfo(errorType, streamId, uid, serverRtt, videoLost, audioLost);
		}
	}

    /**
     * Makes createSurfaceView add a view at most once; raised before any work, so a failed attempt
     * is not retried until setup clears it.
     */
    private boolean isAddSurFaceView = false;

    private SurfaceView mSurfaceView;

    /**
     * Returns without a context or when a view was already added. Otherwise creates a SurfaceView
     * with this object as holder callback, makes it the container's only child, opens the camera
     * when publishing or closes output when viewing, and calls startRecord. IllegalStateException
     * asks the window manager to update the view's layout; any other exception, including
     * KsyRecordException from startRecord, is caught and dropped.
     */
    public void createSurfaceView() {
        if (mContext == null) {
            return;
        }

        if (isAddSurFaceView) {
            return;
        }
        String al = "";
        al += "createSurfaceView" + Log.getStackTraceString(new Throwable());
        isAddSurFaceView = true;
        WindowManager mWinManager = (WindowManager) AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.MATCH_PARENT;
        layout.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layout.format = PixelFormat.TRANSLUCENT;
        layout.windowAnimations = 0;
        layout.type = WindowManager.LayoutParams.TYPE_TOAST;
        layout.gravity = Gravity.TOP | Gravity.START;

        try {
            mSurfaceView = new SurfaceView(mContext);
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            mUIContainer.removeAllViews();
            mUIContainer.addView(mSurfaceView, layout);

            if (!mIsViewer) {
                setUpCamera(false);
            } else {
                closeVideoOutput(true);
            }
            startRecord(true);
        } catch (IllegalStateException e) {
            al = "initCameraPreview error:" + e;
            mWinManager.updateViewLayout(mSurfaceView, layout);
        } catch (Exception e) {
            al = "initCameraPreview error:" + e;
        }

    }

    /**
     * The encoder gets the surface once it exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaEncoder != null && holder.getSurface() != null) {
            mMediaEncoder.didCameraSurfaceCreated(holder.getSurface());
        }
    }

    /**
     * Resumes a working client that surfaceDestroyed paused, then stores the size and gives the
     * encoder the camera state, the current camera (possibly null) and the surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (isWorking() && isPaused()) {
            resumeRecord();
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mMediaEncoder.setCameraOn(mCamera != null);
        if (mMediaEncoder != null) {
            mMediaEncoder.didCameraSurfaceChanged(mCamera, holder.getSurface(), width, height);
        }
    }

    /**
     * Pauses before the encoder drops the surface, so encoding and the camera stop first.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pauseRecord();
        if (mMediaEncoder != null && holder.getSurface() != null) {
            mMediaEncoder.didCameraSurfaceDestroyed(holder.getSurface());
        }
    }

    public void setSoundAnimation(Bitmap[] volumIcons, Long timeStamps) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setSoundAnimation(volumIcons, timeStamps);
        }

    }

    public void startAudioCallback() {
    }

    public void stopAudioCallback() {
    }

    /**
     * Sets the same mode on encoder and session, each only if present.
     */
    public void switchNineBeamMode(Beam9DimensUtils.NineBeamMode beamMode) {
        if (mMediaEncoder != null) {
            mMediaEncoder.setNineBeamMode(beamMode);
        }
        if (mLiveSolution != null) {
            mLiveSolution.setNineBeamMode(beamMode);
        }
    }

    private OnClientErrorListener mOnClientErrorListener;

    /**
     * Returns this so calls can be chained.
     */
    public BeamClient setOnClientErrorListener(OnClientErrorListener listener) {
        mOnClientErrorListener = listener;
        return this;
    }

    public long getLastResumeWorkTick() {
        return mLastResumeWorkTick;
    }

    public void setPreviewTexture() {
        if (mMediaEncoder != null) {
            mMediaEncoder.setPreviewTexture();
        }
    }

    /**
     * Ignores null. The encoder follows this view's surface: set on every change, cleared on
     * destroy, and the current surface (or null) is passed right away so a view that already has
     * one is not missed.
     */
    public void setPreviewView(SurfaceView sv) {
        if (sv == null) {
            return;
        }
        sv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                if (mMediaEncoder != null) {
                    mMediaEncoder.setPreviewSurface(surfaceHolder.getSurface());
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (mMediaEncoder != null) {
                    mMediaEncoder.setPreviewSurface(null);
                }
            }
        });

        if (mMediaEncoder != null) {
            Surface surface = sv.getHolder().getSurface();
            if (surface != null) {
                mMediaEncoder.setPreviewSurface(surface);
            } else {
                mMediaEncoder.setPreviewSurface(null);
            }

        }
    }

    @Override
    public void getVideoSeiInfo(String seiInfo) {
        String al = "BeamClient onGetHostVideoSei: " + seiInfo + " mCallback : " + mCallback;
        if (mCallback != null) {
            mCallback.onVideoSeiInfo(seiInfo);
        }
    }

    /**
     * Stores the session (null just clears the reference), passes the pull flag, always pushes the
     * current viewer mode, wires the encoder through setUpEncoder, starts the session if idle and
     * makes this object its delegate.
     */
    public void setLiveSolution(CommonIMLive liveSolution, boolean needPullStreamFromIMServer) {
        mLiveSolution = liveSolution;
        setPullStreamFramServer(needPullStreamFromIMServer);
        if (mLiveSolution != null) {
            mLiveSolution.setViewerMode(mIsViewer);
            setUpEncoder(false);

            if (!mLiveSolution.isWorking()) {
                mLiveSolution.start();
            }
            mLiveSolution.setDelegate(this);
        }
    }

    @Override
    public void onRoomDisconnect(final int roomId, final String uid) {
        if (mCallback != null) {
            mCallback.onRoomDisconnect(roomId, uid);
        } else {
            synchronized (SyList) {
                mPendingCallbackRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        onRoomDisconnect(roomId, uid);
                    }
                });
            }
        }
    }

    @Override
    public void onForWardqCloudUrl(String s, String s1, String s2, CommonIMLive.ReSendNetCallBack reSendNetCallBack) {

    }

    @Override
    public void onRemoteStreamRecvd(String s, boolean b) {

    }

    @Override
    public void onRemoteStreamUrl(String s, String s1) {

    }

    @Override
    public void onMixStreamSuccess() {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    /**
     * Switches the session to viewer mode and plays one stream, passing uid first and sourceUrl
     * second.
     */
    public void startLiveSolution(String sourceUrl, String uid) {
        if (mLiveSolution != null) {
            mLiveSolution.setViewerMode(true);
            mLiveSolution.startPlayOneStream(uid,sourceUrl);
        }

    }

    @Override
    public void setDisplayPreview(SurfaceView sv) {

    }

    @Override
    public void setDisplayPreview(TextureView textureView) {

    }

    public void startSoundMonitor(int interval) {
        if (mLiveSolution != null) {
            mLiveSolution.startSoundMonitor(interval);
        }
    }

    public void stopSoundMonitor() {
        if (mLiveSolution != null) {
            mLiveSolution.stopSoundMonitor();
        }
    }

    public void setPullStreamFramServer(boolean needPullStream) {
        if (mLiveSolution != null) {
            mLiveSolution.setPullStreamFromServer(needPullStream);
        }
    }

    public void setPreviewMode(boolean isPreviewMode){
        if(mI420Reader != null){
            mI420Reader.setPreviewMode(isPreviewMode);
        }

        if(mMediaEncoder != null){
            mMediaEncoder.setPreviewMode(isPreviewMode);
        }
    }

    /**
     * -1 when no encoder exists.
     */
    public int getGLVersion(){
        if (mMediaEncoder != null){
            return mMediaEncoder.getOpenGLVersion();
        }
        return -1;
    }

    /**
     * Takes the lock the PCM frame listener delivers under, so it waits for a delivery in
     * progress. A non-null listener starts the session's audio callback and video recording, null
     * stops both; the listener is stored even with no session.
     */
    public void setAudioPCMDataListener(KsyRecordClient.OnAudioPCMDataOutputListener listener) {
        synchronized (mAudioFrameBufferLock) {
            if(mLiveSolution != null){
                if(listener != null){
                    mLiveSolution.startAudioCallback();
                    mLiveSolution.startOrStopVideoRecord(true);
                }else{
                    mLiveSolution.stopAudioCallback();
                    mLiveSolution.startOrStopVideoRecord(false);
                }
            }
            mPCMAudioDataListener = listener;
        }
    }

    private KsyRecordClient.OnAudioPCMDataOutputListener mPCMAudioDataListener = null;
    /**
     * Latest 16-bit PCM frame seen, returned by getAudioPCMFrame; starts as an empty frame at
     * 44100 Hz, 2 channels, 16 bits and is replaced by every 16-bit frame, whether or not a
     * listener is set.
     */
    private AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame(null, 44100, 2, 16, 0);
    /**
     * Reused between frames and only ever grown.
     */
    private ByteBuffer mAudioFrameBuffer = null;
    private final Object mAudioFrameBufferLock = new Object();
    /**
     * Ignores frames that are not AudioPCMFrame or not 16-bit. Delivery happens under
     * mAudioFrameBufferLock and into a shared buffer, so a listener must finish with the buffer
     * before returning; the next frame overwrites it.
     */
    private Frame.Listener mAudioPCMFrameListener = new Frame.Listener() {
        @Override
        public void onNewFrame(Frame frame){
            if(!(frame instanceof AudioPCMFrame)){
                return;
            }

            AudioPCMFrame audioPCMFrame = (AudioPCMFrame)frame;

            if(audioPCMFrame.bitsPerSample() != 16){
                return;
            }

            mAudioPCMFrame = audioPCMFrame;

            synchronized (mAudioFrameBufferLock) {
                if(mPCMAudioDataListener != null){
                    if(audioPCMFrame == null || audioPCMFrame.data() == null || audioPCMFrame.data().length <= 0){
                        return;
                    }
                    int dataSize = audioPCMFrame.dataSize();

                    // Grows only for a larger frame: a 4096-byte buffer is reused for 3528 bytes.
                    // The copy leaves position 0 and limit dataSize; calling clear, rewind and
                    // limit through Buffer binds to Buffer's methods, present on all Android
                    // versions, rather than the ByteBuffer overrides added in Java 9.
                    if(mAudioFrameBuffer == null || mAudioFrameBuffer.capacity() < dataSize) {
                        mAudioFrameBuffer = ByteBuffer.allocate(audioPCMFrame.dataSize());
                    }
                    ((Buffer) mAudioFrameBuffer).clear();
                    ((Buffer) mAudioFrameBuffer.put(audioPCMFrame.data(), 0, dataSize))
                            .rewind()
                            .limit(dataSize);

                    mPCMAudioDataListener.onAudioDataOutput(audioPCMFrame.channelCount(), audioPCMFrame.sampleRate(), mAudioFrameBuffer);
                }
            }
        }
    };

    public AudioPCMFrame getAudioPCMFrame() {
        return mAudioPCMFrame;
    }

    /**
     * 0 when no session is set.
     */
    public int getRoomType() {
        if(mLiveSolution != null){
            return mLiveSolution.getRoomType();
        }

        return 0;
    }

    /**
     * Passes the flag to the encoder; stopBeam and viewer setup pass true, startBeam passes false.
     */
    public void closeVideoOutput(boolean close) {
        KewlLiveLogger.log(TAG, "closeVideoOutput close:" + close);
        if (mMediaEncoder != null) {
            mMediaEncoder.closeVideoOutput(close);
        }
    }

    /**
     * Moves the SurfaceView under the given parent with full-screen parameters; the old parent
     * loses all its children, not only this view. Nothing happens without a parent or a view.
     */
    public void setParentView(ViewGroup wheat) {
        if (wheat != null) {
            if (mSurfaceView != null) {
                ViewParent oldParent = mSurfaceView.getParent();
                // Cleared through the old parent because a view can only be added to one parent at
                // a time.
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeAllViews();
                }
                WindowManager.LayoutParams layout = getLayoutParams();
                wheat.addView(mSurfaceView, layout);
            }
        }
    }

    /**
     * False below KitKat (API 19) or when Build.MODEL exactly matches a listed model, true
     * otherwise.
     */
    public static boolean supportBeamClient() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        for (String playerErrorPhone : unsupportImagereaderList) {
            if (playerErrorPhone.equals(Build.MODEL)) {
                return false;
            }
        }

        return true;
    }

    public interface StartLiveListener {
        void onStartLive(String info);
    }
}
