/*
 * Applies beauty filters and face stickers to camera frames, with face detection done on a
 * background thread. Preview frames arrive through getPreviewFrameData and are copied into a
 * shared NV21 buffer under mDetectLock. A FaceDetectThread converts each frame to RGBA, detects
 * faces, rewrites landmark and rect coordinates into preview space and publishes the result in the
 * volatile bytedFaceInfo. On the drawing side, onDrawFrame hands up to three faces of 106 points
 * to the beauty shader, and needStickerDraw positions the sticker layer from the first face.
 * checkLicense must succeed before frames are accepted or the thread starts, and onSurfaceChanged
 * sizes the frame buffer and sticker layer from the preview size stored by onCameraPreviewSize.
 */
package com.example.bytedeffects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.app.show.pages.photo.camera.face.Accelerometer;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.FaceDetect;
import com.joyme.lmavshader.LMAVShaderResourceHelper;
import com.joyme.lmavshader.LMAVShaderRuntime;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.filter.Rotation;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.context.AppState;
import app.sticker.StickerEffectController;
import app.sticker.StickerEventListener;
import app.sticker.StickerLayer;
import media.face.detect.sdk.api.FaceDetectCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 美颜和贴纸处理，人脸检测使用头条 effect SDK
 */
public class LMBeautyEffectsHandle implements StickerEffectController {


    private String TAG = "VEffect";

    /**
     * Receives the first face's rect and points, or a not-tracked notice, after each detection on
     * the detect thread; it may be null.
     */
    private CameraEncoder2.FaceDetectListener faceDetectListener;
    private FaceDetect bytedFaceDetect;
    private StickerBean mCurrentSticker;
    private FaceDetectCallback mListener;
    private Context mContext;

    private FaceDetectThread mFaceThread;
    /**
     * Guards mNv21 and mDataUpdate: the camera thread copies and notifies under it, and the detect
     * thread waits and converts under it.
     */
    private final Object mDetectLock = new Object();
    /**
     * Set when a new frame has been copied in, and cleared by the detect thread once it takes a
     * frame, so it knows whether to wait.
     */
    private boolean mDataUpdate;
    /**
     * Holds the latest frame, width*height*3/2 bytes (800x600 gives 720000), allocated in
     * onSurfaceChanged; while null, incoming frames are dropped.
     */
    private byte[] mNv21;
    /**
     * Direct RGBA buffer reused between detections and touched only by the detect thread, which
     * reallocates it when the preview size changes.
     */
    private ByteBuffer mRemoteRGBA;
    /**
     * True once detector init returned 0 in checkLicense; frame intake and thread start both
     * depend on it.
     */
    private boolean initResult;
    private int MAXFACECOUNT = 3;
    /**
     * One 212-float array (106 x,y pairs) per face for the shader; each frame fills only the first
     * nFaceCnt slots, and that count is passed with it.
     */
    public float[][] faceGroup = {null, null, null};

    /**
     * Preview size used for buffer sizes, the detection image and the shader; these defaults hold
     * until onCameraPreviewSize runs.
     */
    private int mImageWidth = 800;
    private int mImageHeight = 600;

    private boolean mFrontCamera;
    private StickerLayer mFaceLayer;
    /**
     * Reset to identity in onSurfaceChanged and used to map the face rect before the sticker layer
     * is updated.
     */
    private Matrix mFaceMatrix = new Matrix();
    private StickerEventListener mStickerListener;

    private LMAVShaderRuntime avEffect;
    /**
     * Strengths written by setBeautyParam and pushed to composer nodes 1 to 4 on every
     * onDrawFrame.
     */
    private float smoothStrenth = 0;
    private float whitenStrenth = 0;
    private float shrinkStrenth = 0;
    private float eyeStrenth = 0;
    /**
     * Written by the detect thread and read on the drawing thread; volatile so the reader sees the
     * newest reference, and null before any detection, after the thread stops, or after the layer
     * is rebuilt.
     */
    private volatile BefFaceInfo bytedFaceInfo;

    /**
     * Rotation of the latest frame; ROTATION_270 selects the flip mapping in the detect thread and
     * swaps landscape directions in getCurrentOrientation.
     */
    private Rotation mRotation;


    /**
     * Creates and configures the detector but does not initialize it, which checkLicense does;
     * shader resources are set up only if neither their files path nor cache path is set yet.
     */
    public LMBeautyEffectsHandle(Context context, FaceDetectCallback listener) {
        this.mContext = context;
        this.mListener = listener;
        bytedFaceDetect = new FaceDetect();
        bytedFaceDetect.setFaceDetectConfig(131199);
        if (TextUtils.isEmpty(LMAVShaderResourceHelper.getAppFilesPath())
                && TextUtils.isEmpty(LMAVShaderResourceHelper.getAppCachePath())) {
            LMAVShaderResourceHelper.initialize(AppState.getContext());
        }
    }

    @Override
    public void changeSticker(String path, StickerBean bean) {
        mCurrentSticker = bean;
        // This does nothing once a thread exists, or while the detector has not been initialized
        // yet.
        initFaceDetectThread();
        if (mFaceLayer != null) {
            mFaceLayer.setSticker(bean,false);
        }
    }


    /**
     * Returns false when the model dir or license path cannot be resolved. Otherwise it
     * initializes the detector once, with the face model file and license, and starts the detect
     * thread on success. After a success, later calls return true without re-initializing. After a
     * failure initResult stays false, so the next call tries again.
     */
    @Override
    public boolean checkLicense(Context context) {
        if (TextUtils.isEmpty(ResourceHelper.getModelDir()) || TextUtils
                .isEmpty(ResourceHelper.getLicensePath())) {
            KewlLiveLogger.log(TAG, "license path is null");
            return false;
        } else if (!initResult) {
            String modelPath = ResourceHelper.getFaceModelPath();
            int result = bytedFaceDetect.init(mContext, modelPath,
                    2097279,
                    ResourceHelper.getLicensePath());
            initResult = (result == 0);
            if (result != 0) {
                KewlLiveLogger.log(TAG, "license error" + result);
            } else {
                KewlLiveLogger.log(TAG, "头条人脸识别引擎初始化成功");
                initFaceDetectThread();
            }
            return initResult;
        } else {
            return true;
        }

    }

    @Override
    public boolean getHumanActionHandleSucceededAndInit() {
        return initResult;
    }

    /**
     * Runs for each camera frame and does nothing until the detector is initialized and mNv21 is
     * allocated. A frame longer than the buffer is dropped. While the detect thread is busy, newer
     * frames overwrite the buffer, so only the newest is detected next.
     */
    @Override
    public void getPreviewFrameData(byte[] data, boolean mIsCameraFacingFront, Rotation rotation) {
        if (!initResult) {
            return;
        }
        mFrontCamera = mIsCameraFacingFront;
        this.mRotation = rotation;

        if (mNv21 != null) {
            synchronized (mDetectLock) {
                if (data.length <= mNv21.length) {
                    System.arraycopy(data, 0, mNv21, 0, data.length);
                    mDataUpdate = true;
                    try {
                        mDetectLock.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts at most one thread; onDestroy nulls the field after joining, so a later call can
     * start a new one.
     */
    @Override
    public void initFaceDetectThread() {
        if (mFaceThread == null && initResult) {
            mFaceThread = new FaceDetectThread();
            mFaceThread.startDetect();
        }
    }

    /**
     * Only while a sticker is set: refreshes the layer from the latest detection, then draws onto
     * texId. The input frame is returned unchanged.
     */
    @Override
    public int needStickerDraw(int frame, int texId) {
        if (mCurrentSticker != null) {
            updateFaceTexture(bytedFaceInfo);
            if (mFaceLayer != null) {
                mFaceLayer.draw(texId);
            }
        }
        return frame;
    }

    /**
     * The new size is read by the detect thread and the shader from the next frame on, but the
     * NV21 buffer and layer follow it only at the next onSurfaceChanged.
     */
    @Override
    public void onCameraPreviewSize(final int height, final int width) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * The thread is stopped and joined before the detector is released, so no detection can run on
     * a released detector.
     */
    @Override
    public void onDestroy() {
        KewlLiveLogger.log(TAG, "onDestroy");
        if (mFaceThread != null) {
            mFaceThread.stopDetect();
            try {
                mFaceThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mFaceThread = null;
        }
        if (bytedFaceDetect != null) {
            bytedFaceDetect.release();
        }
        if (mFaceLayer != null) {
            mFaceLayer.clear();
            mFaceLayer.destroy();
            mFaceLayer = null;
        }
        if (null != avEffect && !avEffect.invalid()) {
            avEffect.release();
        }
    }

    /**
     * Creates the shader on first use and returns the input frame if it is unavailable. Otherwise
     * it pushes the four strengths, copies up to MAXFACECOUNT faces into faceGroup and returns the
     * shader's output frame.
     */
    @Override
    public int onDrawFrame(int frame, int frame1) {
        if (!beautyAccessAble()) {
            return frame;
        }
        avEffect.updateComposerNodeIntensity(1, smoothStrenth);
        avEffect.updateComposerNodeIntensity(2, whitenStrenth);
        avEffect.updateComposerNodeIntensity(3, eyeStrenth);
        avEffect.updateComposerNodeIntensity(4, shrinkStrenth);

        int nFaceCnt = bytedFaceInfo == null ? 0 : bytedFaceInfo.getFace106s().length;
        // Caps the count to the three slots of faceGroup; for example, five detected faces give
        // nFaceCnt 3.
        nFaceCnt = nFaceCnt > MAXFACECOUNT ? MAXFACECOUNT : nFaceCnt;
        if (nFaceCnt > 0) {
            BefFaceInfo.Face106[] faceInfo = bytedFaceInfo.getFace106s();
            float[] fPoints = null;
            for (int fi = 0; fi < nFaceCnt; fi++) {
                // Point ni goes to indices 2ni and 2ni+1; point 10, for example, lands at 20 and
                // 21.
                fPoints = faceGroup[fi] = new float[212];
                for (int ni = 0; ni < 106; ++ni) {
                    if (mFrontCamera) {
                        // For the front camera, slot ni takes the landmark at the ni-th entry of
                        // StickerLayer's mirror table instead of landmark ni.
                        int idx = StickerLayer.getMirrorIndices()[ni];
                        fPoints[ni * 2] = faceInfo[fi].getPoints_array()[idx].getX();
                        fPoints[ni * 2 + 1] = faceInfo[fi].getPoints_array()[idx].getY();
                    } else {
                        fPoints[ni * 2] = faceInfo[fi].getPoints_array()[ni].getX();
                        fPoints[ni * 2 + 1] = faceInfo[fi].getPoints_array()[ni].getY();
                    }
                }
            }
        }
        frame = avEffect.processTexture(frame, mImageWidth, mImageHeight, nFaceCnt, faceGroup);
        return frame;
    }

    @Override
    public void onPause() {
        KewlLiveLogger.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        KewlLiveLogger.log(TAG, "onResume");
    }

    /**
     * The surface size is not used: the buffer and layer are built from the stored preview size.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        mNv21 = new byte[mImageWidth * mImageHeight * 3 / 2];
        mFaceMatrix.reset();
        prepareFaceLayer(mImageWidth, mImageHeight);
    }

    @Override
    public void onSurfaceCreated() {

    }

    /**
     * Hands the layer an empty bean, and clears mCurrentSticker so needStickerDraw stops updating
     * and drawing.
     */
    @Override
    public void removeAllStickers() {
        if (mFaceLayer != null) {
            StickerBean bean = new StickerBean();
            mFaceLayer.setSticker(bean,false);
        }
        mCurrentSticker = null;
    }

    /**
     * Types 1 to 4 match the composer node indices used in onDrawFrame; any other type is ignored.
     */
    @Override
    public void setBeautyParam(int type, float strength) {
        switch (type) {
            case 1:
                smoothStrenth = strength;
                break;
            case 2:
                whitenStrenth = strength;
                break;
            case 3:
                eyeStrenth = strength;
                break;
            case 4:
                shrinkStrenth = strength;
                break;
        }
    }

    @Override
    public void setCameraInfo(Camera.CameraInfo info, int cameraId) {

    }

    @Override
    public void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener) {
        this.faceDetectListener = listener;
    }

    @Override
    public void setmStickerEventListener(StickerEventListener listener) {
        mStickerListener = listener;
    }

    @Override
    public void enableSticker(boolean enable) {

    }

    @Override
    public void enableBeautify(boolean enable) {

    }

    /**
     * Reflects x across width, leaving y as it is: x 100 with width 800 becomes 700.
     */
    private BefFaceInfo.FacePoint RotateDegflip_v(BefFaceInfo.FacePoint point, int highPre, int width) {
        point.setX(width - point.getX());
        return point;
    }

    /**
     * Turns the point a quarter turn: x becomes width-y and y becomes highPre-x, so (100,200) with
     * width 800 and highPre 600 becomes (600,500).
     */
    private BefFaceInfo.FacePoint RotateXY(BefFaceInfo.FacePoint point, int highPre, int width) {
        float tmp = point.getX();
        point.setX(width - point.getY());
        point.setY(highPre - tmp);
        return point;
    }


    /**
     * Replaces top and bottom each by width minus itself, leaving left and right as they are.
     */
    private BefFaceInfo.FaceRect RotateDegflip_v(BefFaceInfo.FaceRect point, int highPre, int width) {
        point.setTop(width - point.getTop());
        point.setBottom(width - point.getBottom());
        return point;
    }

    //把人脸框旋转90度到预览坐标
    private BefFaceInfo.FaceRect RotateXY(BefFaceInfo.FaceRect rect, int highPre, int width) {

        int left = rect.getLeft();
        int right = rect.getRight();
        int top = rect.getTop();
        int bottom = rect.getBottom();

        // The x edges come from the old y edges and the y edges from the old x edges, as for the
        // points, which keeps left<=right and top<=bottom.
        // For example, with width 800 and highPre 600, left 100, right 300, top 200, bottom 400
        // become 400, 600, 300, 500.
        rect.setLeft(width - bottom);
        rect.setBottom(highPre - left);

        rect.setRight(width - top);
        rect.setTop(highPre - right);
        return rect;

    }


    /**
     * Runs on the detect thread and reports only the first face, or onFaceNotTracked when there is
     * none.
     */
    private void onFaceDetected(BefFaceInfo faceInfo) {
        int face = faceInfo != null ? faceInfo.getFace106s().length : 0;
        if (face > 0) {
            BefFaceInfo.Face106 face106 = faceInfo.getFace106s()[0];
            BefFaceInfo.FaceRect rect = face106.getRect();
            BefFaceInfo.FacePoint[] originalPoints = face106.getPoints_array();
            RectF rectF = new RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
            PointF[] points = getPonintsArray(originalPoints);
            if (faceDetectListener != null) {
                faceDetectListener.onFaceDataAvailable(rectF,points);
            }
        }else {
            if (faceDetectListener != null) {
                faceDetectListener.onFaceNotTracked();
            }
        }
    }

    /**
     * Copies exactly 106 points into new PointF objects, so the input must hold at least 106.
     */
    private PointF[] getPonintsArray(BefFaceInfo.FacePoint[] originalPoints){
        final int BefFacePointSize = 106;
        PointF[] points = new PointF[BefFacePointSize];
        for (int i = 0; i < BefFacePointSize; i++) {
            points[i] = new PointF();
            points[i].x = originalPoints[i].getX();
            points[i].y = originalPoints[i].getY();
        }
        return points;
    }

    /**
     * Creates the shader runtime on the first call and releases it if initialize fails; otherwise
     * the result is whether the runtime is still valid.
     */
    private boolean beautyAccessAble() {
        if (avEffect == null) {
            avEffect = new LMAVShaderRuntime();
            if (avEffect.initialize() != 0) {
                KewlLiveLogger.log(TAG, "自研美颜引擎初始化失败");
                avEffect.release();
                return false;
            }
            KewlLiveLogger.log(TAG, "自研美颜引擎初始化成功");
        }
        return !avEffect.invalid();
    }


    /**
     * Waits on mDetectLock for frames and runs one detection per wakeup until stopDetect is
     * called.
     */
    public class FaceDetectThread extends Thread {
        private volatile boolean killed;

        public void startDetect() {
            start();
        }

        /**
         * killed is set before notifyAll under the lock, so a waiting thread wakes and leaves the
         * loop.
         */
        public void stopDetect() {
            killed = true;
            synchronized (mDetectLock) {
                try {
                    mDetectLock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            while (!killed) {
                synchronized (mDetectLock) {
                    // killed is checked under the lock, so a stop that came after the loop check
                    // does not leave onDestroy joining a thread that waits for ever.
                    if (!mDataUpdate && !killed) {
                        try {
                            mDetectLock.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared before conversion, so a frame arriving during detection sets it
                    // again and the next loop runs without waiting.
                    mDataUpdate = false;
                }
                // Detection uses the rotated image, with preview height as width: an 800x600
                // preview gives orientW 600 and orientH 800.
                int orientW = mImageHeight;
                int orientH = mImageWidth;

                // RGBA takes 4 bytes per pixel, so 800x600 needs 1920000 bytes.
                if (mRemoteRGBA == null || mRemoteRGBA.capacity() != mImageWidth * mImageHeight * 4) {
                    mRemoteRGBA = ByteBuffer.allocateDirect
                            (mImageWidth * mImageHeight * 4).order(ByteOrder.nativeOrder());
                }
                // Converting under the lock keeps the camera thread from overwriting mNv21 midway.
                synchronized (mDetectLock) {
                    APPGraphics.i420ToRgba(mRemoteRGBA, orientW, orientH, mNv21, 2,
                            orientW, orientW / 2, orientW / 2, orientW);
                }

                // The SDK reads from the buffer's start, so the position is reset to 0 after
                // conversion.
                mRemoteRGBA.rewind();
                BefFaceInfo detected = bytedFaceDetect.detectFace(mRemoteRGBA, BytedEffectConstants.PixlFormat.RGBA8888,
                        orientW, orientH, orientW * 4, getCurrentOrientation());
                // Points and rects are rewritten in place in this same result object, which is
                // published once they are rewritten.
                BefFaceInfo faceInfo = detected;
                int num = faceInfo == null ? 0 : faceInfo.getFace106s().length;
                // With ROTATION_270 each point has x and y swapped and then x reflected; any other
                // rotation uses the quarter-turn RotateXY.
                final boolean degreeFlip = mRotation == Rotation.ROTATION_270;
                for (int fi = 0; fi < num; fi++) {
                    BefFaceInfo.FacePoint[] facePoints =
                            faceInfo.getFace106s()[fi].getPoints_array();
                    BefFaceInfo.FaceRect face =
                            faceInfo.getFace106s()[fi].getRect();
                    for (int ni = 0; ni < facePoints.length; ni++) {
                        if (degreeFlip) {
                            float temp = facePoints[ni].getY();
                            facePoints[ni].setY(facePoints[ni].getX());
                            facePoints[ni].setX(temp);
                            RotateDegflip_v(facePoints[ni], orientW, orientH);
                        } else {
                            RotateXY(facePoints[ni], orientW, orientH);
                        }
                    }
                    if (degreeFlip) {
                        RotateDegflip_v(face, orientW, orientH);
                    } else {
                        RotateXY(face, orientW, orientH);
                    }
                }
                // Published only after every coordinate has been rewritten, so readers never see
                // half-converted points.
                bytedFaceInfo = faceInfo;
                onFaceDetected(faceInfo);
            }
            // Cleared on exit so drawing stops using faces from a stopped thread.
            bytedFaceInfo = null;
        }
    }

    /**
     * Maps the accelerometer direction (Surface.ROTATION_0 to 3, values 0 to 3) to the SDK
     * rotation. With camera ROTATION_270 an odd direction is XORed with 2, so 1 becomes 3 and 3
     * becomes 1. Any other value falls back to 0 degrees.
     */
    private BytedEffectConstants.Rotation getCurrentOrientation() {
        int dir = Accelerometer.getDirection();
        //270度旋转时，横屏的两个方向对调
        if (mRotation == Rotation.ROTATION_270
                && (dir & 0x1) == 0x1) {
            dir ^= 0x2;
        }
        switch (dir) {
            case Surface.ROTATION_0: {
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
            }
            case Surface.ROTATION_90: {
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90;
            }
            case Surface.ROTATION_180: {
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
            }
            case Surface.ROTATION_270: {
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
            }
        }
        return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
    }

    /**
     * Uses only the first face, passing its rect and points with scale 1,1. With no face, it
     * passes null lists and screen-to-1080x1794 scale factors.
     */
    private void updateFaceTexture(BefFaceInfo info) {
        int face = info != null ? info.getFace106s().length : 0;
        if (face > 0) {
            List<RectF> rects = new ArrayList<>();
            List<PointF[]> points = new ArrayList<>();
            BefFaceInfo.Face106 face106 = info.getFace106s()[0];
            BefFaceInfo.FaceRect rect = face106.getRect();
            BefFaceInfo.FacePoint[] originalPoints = face106.getPoints_array();
            RectF rectF = new RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());

            PointF[] pointFS = getPonintsArray(originalPoints);

            rects.add(rectF);
            points.add(pointFS);

            if (mFaceLayer != null) {
                // mapRect rewrites rectF in place, and rectF is the same object already held in
                // rects.
                mFaceMatrix.mapRect(rectF);
                float[] facePoints = new float[106 * 2];
                for (int j = 0; j < pointFS.length; j++) {
                    facePoints[j * 2] = pointFS[j].x;
                    facePoints[j * 2 + 1] = pointFS[j].y;
                }
                mFaceMatrix.mapPoints(facePoints);
                mFaceLayer.updateFaces(rects, points, mFrontCamera, 1, 1);
            }
        } else {
            if (mFaceLayer != null) {
                mFaceLayer.updateFaces(null, null, mFrontCamera, AppState.getScreenWidth() / 1080.0f, AppState.getScreenHeight() / 1794.0f);
            }
        }
    }

    /**
     * Drops the published detection, then replaces any old layer with one sized to the preview.
     * The listener forwards onShowFaceEnd to mStickerListener as toggled on.
     */
    private void prepareFaceLayer(int width, int height) {
        bytedFaceInfo = null;
        // The old layer is cleared, destroyed and replaced by one sized to the preview.
        if (mFaceLayer != null) {
            mFaceLayer.clear();
            mFaceLayer.destroy();
            mFaceLayer = null;
        }
        if (mFaceLayer == null) {
            mFaceLayer = new StickerLayer();
            mFaceLayer.setSize(width, height);
            mFaceLayer.setListener(new StickerLayer.StickerLayerListener() {
                @Override
                public void onShowFaceEnd(String stickerId) {
                    if (mStickerListener != null){
                        mStickerListener.onStickerToggled(true);
                    }

                }

                @Override
                public void onGiftDownload(String s, int i) {

                }

                @Override
                public int peekGiftQueue() {
                    return 0;
                }
            });
        }
    }
}
