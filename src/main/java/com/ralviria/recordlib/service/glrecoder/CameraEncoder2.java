package com.ralviria.recordlib.service.glrecoder;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

import com.app.show.pages.photo.camera.face.FaceLayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.glrecoder.gles.FullFrameRect;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.SurfaceProcessor;

import app.zalmerio.DividerAnimator;

/**
 * The record engine's GL camera encoder, as its users see it: the callbacks it calls (render
 * errors and remote video for its owner, face tracking, extra drawing into the local and output
 * frames). The GL camera pipeline itself is not part of the tree and can't run here: this plain
 * stand-in keeps the encoder's settings and states (camera on, encoding, preview surface, layout
 * of the beam room, overlay pictures) for the beam client, draws nothing and hands the camera's
 * preview buffers back; remote pictures it is handed are not mixed.
 */
public class CameraEncoder2 implements Frame.Listener {

    /** The owner of the encoder (the beam client): render errors and remote pictures. */
    public interface Delegate {
        void onRenderError(int errorCode);

        boolean onRemoteVideoBegin(String uid);

        void onRemoteVideoEnd(String uid);
    }

    /** Face tracking results of the preview frames. */
    public interface FaceDetectListener {
        void onFaceDataAvailable(RectF rect, PointF[] points);

        void onFaceNotTracked();
    }

    /** Draws game/animation layers into the preview (local) and the encoded (output) frame. */
    public interface RenderDispatchListener {
        void prepareGL();

        void releaseGL();

        void setOutPutSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight);

        void drawLocalFrame(FullFrameRect fullFrameRect);

        void drawOutPutFrame(FullFrameRect fullFrameRect);

        void addNeedRemoveKey(String key);

        void destroyTexture();
    }

    private final int mMediaSourceIndex;
    private final Delegate mDelegate;
    private final int mGlVersion;
    private final boolean mUseTexture;
    private boolean mIsHost;
    private int mBeamType;
    private String mHostId;
    private int mCameraOrientation;
    private boolean mCameraOn;
    private boolean mEncoding;
    private boolean mMatchmaker;
    private boolean mHasSetPreview;
    private boolean mCameraSwitching;
    private boolean mPreviewMode;
    private boolean mGameView;
    private boolean mVideoOutputClosed;
    private boolean mFrontCamera;
    private int mLocalIndex;
    private int mOutputFps;
    private int mFilterLevel;
    private int mFilterEnable;
    private int mMicVolume;
    private int mMicTotal;
    private Surface mPreviewSurface;
    private SurfaceProcessor mOutputSurface;
    private Processor mPreviewProxy;
    private FaceLayer.FaceShowCallback mFaceShowListener;
    private Beam9DimensUtils.NineBeamMode mNineBeamMode;
    private final float[] mSmallView = new float[3];
    private Bitmap mHeadImg;
    private Rect mHeadRect;
    private Bitmap mPkBmp;
    private Bitmap mVolumeImg;
    private Rect mVolumeRect;
    private Bitmap mBgHeadMatchMaker;
    private Bitmap mBrabeZaLoadingBg;
    private Bitmap[] mSoundAnimation;
    private DividerAnimator mDividerAnimator;
    private boolean mBrabeZaMyTeamLeave;
    private int mBrabeZaOtherTeamLeave = -1;

    /** The preview frames' receiver: the buffer goes back to the camera for the next frame. */
    private final Camera.PreviewCallback mRenderThread = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera != null && data != null) {
                camera.addCallbackBuffer(data);
            }
        }
    };

    /**
     * @param glVersion the OpenGL ES version asked for; useTexture: pictures are pushed as textures
     */
    public CameraEncoder2(int mediaSourceIndex, Delegate delegate, int glVersion, boolean useTexture) {
        mMediaSourceIndex = mediaSourceIndex;
        mDelegate = delegate;
        mGlVersion = glVersion;
        mUseTexture = useTexture;
    }

    /** A remote user's picture to mix into the output (not mixed: nothing is drawn). */
    @Override
    public void onNewFrame(Frame frame) {
    }

    public void setIsHost(boolean isHost) {
        mIsHost = isHost;
    }

    public void setBeamType(int beamType) {
        mBeamType = beamType;
    }

    public void setHostId(String hostId) {
        mHostId = hostId;
    }

    public void setCameraOrientation(int orientation) {
        mCameraOrientation = orientation;
    }

    public Camera.PreviewCallback getRenderThread() {
        return mRenderThread;
    }

    /** Where the encoded (output) pictures go: the I420 reader or the texture transporter. */
    public void setOutputSurface(SurfaceProcessor surface) {
        mOutputSurface = surface;
    }

    /** Where the local preview pictures go when the room takes them (the preview proxy). */
    public void setPreviewProxy(Processor proxy) {
        mPreviewProxy = proxy;
    }

    /** The GL context pictures are shared through; none without the GL pipeline. */
    public EGLContext getEGLContext() {
        return EGL14.EGL_NO_CONTEXT;
    }

    public void setMicVol(int volume, int total) {
        mMicVolume = volume;
        mMicTotal = total;
    }

    public void setCameraOn(boolean on) {
        mCameraOn = on;
    }

    public void didCameraSurfaceCreated(Surface surface) {
        mPreviewSurface = surface;
    }

    public void didCameraSurfaceChanged(Camera camera, Surface surface, int width, int height) {
        if (surface != null) {
            mPreviewSurface = surface;
        }
    }

    public void didCameraSurfaceDestroyed(Surface surface) {
        if (surface == null || surface == mPreviewSurface) {
            mPreviewSurface = null;
        }
    }

    /** Hands the camera a preview texture (none without the GL pipeline). */
    public void setPreviewTexture() {
        mHasSetPreview = true;
    }

    public void setHasSetPreview(boolean hasSetPreview) {
        mHasSetPreview = hasSetPreview;
    }

    public void setPreviewSurface(Surface surface) {
        mPreviewSurface = surface;
    }

    public void setPreviewMode(boolean previewMode) {
        mPreviewMode = previewMode;
    }

    public void startEncoding() {
        mEncoding = true;
    }

    public void stopEncoding() {
        mEncoding = false;
    }

    public boolean isEncoding() {
        return mEncoding;
    }

    public void release() {
        mEncoding = false;
        mCameraOn = false;
        mPreviewSurface = null;
        mOutputSurface = null;
        mPreviewProxy = null;
    }

    /** Switches to the front or back camera; 0 when done. */
    public int switchCamera(boolean front, Camera camera) {
        mFrontCamera = front;
        mCameraSwitching = false;
        return 0;
    }

    public void setCameraSwitching(boolean switching) {
        mCameraSwitching = switching;
    }

    public int getOpenGLVersion() {
        return mGlVersion;
    }

    public void setMatchmaker(boolean matchmaker) {
        mMatchmaker = matchmaker;
    }

    public void onZalmeRioStart(DividerAnimator animator) {
        mDividerAnimator = animator;
    }

    public void onZalmeRioTick(DividerAnimator animator) {
        mDividerAnimator = animator;
    }

    public void onZalmeRioEnd(DividerAnimator animator) {
        mDividerAnimator = null;
    }

    public void setHeadImg(Bitmap headImg, Rect rect) {
        mHeadImg = headImg;
        mHeadRect = rect;
    }

    public void setOutputFps(int fps) {
        mOutputFps = fps;
    }

    public void setFilter(int level, int enable) {
        mFilterLevel = level;
        mFilterEnable = enable;
    }

    public void setPkBmp(Bitmap bitmap) {
        mPkBmp = bitmap;
    }

    public void setLocalIndex(int index) {
        mLocalIndex = index;
    }

    public void setSmallViewPositionAndSize(float relativeX, float relativeY, float relativeW, boolean isLeft, boolean isFull) {
        mSmallView[0] = relativeX;
        mSmallView[1] = relativeY;
        mSmallView[2] = relativeW;
    }

    public void setVolumeImg(Bitmap bitmap, Rect rect) {
        mVolumeImg = bitmap;
        mVolumeRect = rect;
    }

    public void setBgHeadMatchMaker(Bitmap bitmap) {
        mBgHeadMatchMaker = bitmap;
    }

    public void setBrabeZaLoadIngBg(Bitmap bitmap) {
        mBrabeZaLoadingBg = bitmap;
    }

    public void setGameView(boolean visible) {
        mGameView = visible;
    }

    public void setBrabeZaOneUserQuit(boolean myTeamLeave, int otherTeamLeave) {
        mBrabeZaMyTeamLeave = myTeamLeave;
        mBrabeZaOtherTeamLeave = otherTeamLeave;
    }

    public void setSoundAnimation(Bitmap[] icons, Long timeStamp) {
        mSoundAnimation = icons;
    }

    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        mNineBeamMode = mode;
    }

    public void setFaceShowListener(FaceLayer.FaceShowCallback listener) {
        mFaceShowListener = listener;
    }

    public void closeVideoOutput(boolean close) {
        mVideoOutputClosed = close;
    }
}
