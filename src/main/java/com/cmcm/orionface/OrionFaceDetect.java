/*
 * Runs face landmark detection on camera preview frames in a background thread and passes the
 * results to a sticker overlay and a detect listener. The camera thread calls getPreviewFrameData,
 * which copies each frame into a shared buffer under a lock and wakes DetectThread. That thread
 * clones the buffer, asks OrionVision for faces, and turns up to three faces' 106 landmarks and
 * bounding rects into preview coordinates with applyRotationMirror and transformMatrix before
 * handing them on. onCameraPreviewSize must run before setPreviewSize, which sizes the buffer from
 * Config. Frames are only taken after applySticker sets a sticker, and that call also starts the
 * thread; onDestroy stops it.
 */
package com.cmcm.orionface;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.cm.show.pages.photo.camera.face.Accelerometer;
import com.cm.show.pages.photo.camera.face.FaceLayer;
import com.app.show.pages.photo.camera.face.IFaceDetect;
import com.cm.show.pages.photo.camera.face.IStickerEventListener;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.filter.Rotation;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.aldazo.vision.Config;
import com.aldazo.vision.OrionVision;
import com.aldazo.vision.bean.Face;

import common.kit.tracking.FaceLayerListener;

import java.util.ArrayList;

import sensetime.senseme.com.effects.display.ChangePreviewSizeListener;

public class OrionFaceDetect implements IFaceDetect {

    public static final String TAG = "OrionFaceDetect";
    /**
     * Guards frameBuffer and frameReady, which the camera thread writes and DetectThread reads; it
     * is also the monitor the detect thread waits on.
     */
    public final Object lock = new Object();
    public byte[] frameBuffer;
    /**
     * Set by the producer when a frame has been copied and cleared by the detect thread when it
     * takes one, so the consumer only blocks when nothing new has arrived.
     */
    public boolean frameReady;
    public DetectThread detectThread;
    public CameraEncoder2.FaceDetectListener faceDetectListener;
    public IStickerEventListener stickerListener;
    public ChangePreviewSizeListener mListener;
    public Context mContext;
    public StickerBean sticker;
    /**
     * Reset to identity in setPreviewSize and applied to every face rect and landmark after the
     * rotation and mirror step, just before they leave this class.
     */
    public Matrix transformMatrix = new Matrix();
    public FaceLayer faceLayer;
    /**
     * Duration in milliseconds of the most recent detectFaces call; detectCount counts successful
     * calls. Both are only logged.
     */
    public long detectTime;
    public boolean frontCamera;
    public Rotation mRotation;
    public long detectCount;

    /**
     * Passed to OrionVision.authorize by both isSupported and isFaceModelEnabled.
     */
    public static String authKey = "AAAAAAAELb0AAAAAAAHDfQAAAAAABW6qAAAAAAAEMfkAAAAAAAAprAAAAAAABu1uAAAAAAABw30AAAAAAAHDfQAAAAAAArYuAAAAAAACQAIAAAAAAAYRiAAAAAAAAkACAAAAAAAGEYgAAAAAAAYRiAAAAAAAA5yzAAAAAAADAmUAAAAAAAJAAg";


    private Object getLock() {
        return lock;
    }

    private Context getContext() {
        return mContext;
    }

    private Matrix getMatrix() {
        return transformMatrix;
    }

    public OrionFaceDetect(Context context, ChangePreviewSizeListener listener) {
        mListener = listener;
        mContext = context;
    }

    private CameraEncoder2.FaceDetectListener getFaceDetectListener() {
        return faceDetectListener;
    }

    private FaceLayer getFaceLayer() {
        return faceLayer;
    }

    private boolean isFrameReady() {
        return frameReady;
    }

    private Rotation getRotation() {
        return mRotation;
    }

    private byte[] getFrameBuffer() {
        return frameBuffer;
    }

    private long getDetectTime() {
        return detectTime;
    }

    private void setDetectTime(long time) {
        detectTime = time;
    }

    private long getDetectCount() {
        return detectCount;
    }

    private boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Any existing layer is destroyed before a new one is built, so each call yields a fresh layer
     * of the given size whose listener wraps this detector.
     */
    public final void initFaceLayer(int w, int h) {
        if (faceLayer != null) {
            faceLayer.surfaceDestroyed();
            faceLayer = null;
        }
        if (faceLayer == null) {
            faceLayer = new FaceLayer();
            faceLayer.setSize(w, h);
            faceLayer.setListener(new FaceLayerListener(this));
        }
    }


    @Override
    public void setPreviewSize(int width, int height) {
        // The width and height arguments are not used; the size comes from Config, so
        // onCameraPreviewSize must have run first. W*H*3/2 is the byte size of a 4:2:0 YUV frame,
        // e.g. 1280x720 gives 1,382,400 bytes.
        frameBuffer = new byte[Config.W * Config.H * 3 / 2];
        transformMatrix.reset();
        // Height and width are passed in swapped order, so the layer is sized to the rotated
        // frame.
        initFaceLayer(Config.H, Config.W);
    }

    @Override
    public void setFaceParam(int key, float value) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setPaused(boolean v) {

    }

    @Override
    public void setMirrored(boolean v) {

    }

    @Override
    public void getPreviewFrameData(byte[] data, boolean frontFacing, Rotation rotation) {
        // Frames are dropped until applySticker sets a sticker, and again once processCurrentFrame
        // clears it.
        if (sticker == null) {
            return;
        }
        this.frontCamera = frontFacing;
        this.mRotation = rotation;
        if (frameBuffer != null) {
            synchronized (lock) {
                // A frame longer than the buffer is dropped. A shorter one is copied over the
                // start only, and the rest keeps bytes from earlier frames.
                if (data.length <= frameBuffer.length) {
                    Log.e(TAG, "data length=" + data.length);
                    System.arraycopy(data, 0, frameBuffer, 0, data.length);
                    frameReady = true;
                    try {
                        // notify must be called while holding lock; it wakes the detect thread if
                        // it is blocked in wait.
                        lock.notify();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (faceLayer != null) {
            faceLayer.surfaceDestroyed();
            faceLayer.onDestroy();
            faceLayer = null;
        }
        if (detectThread != null) {
            // The thread sees the flag at its next loop check and releases OrionVision in its
            // finally block. Clearing the field lets a later applySticker start a new thread.
            detectThread.requestStop();
            detectThread = null;
        }
    }

    @Override
    public boolean isReady() {
        // Always reports ready, with no check of model or thread state.
        return true;
    }

    @Override
    public void processCurrentFrame() {
        // Hands the layer an empty StickerBean to remove what it draws, then clears sticker so
        // getPreviewFrameData stops copying frames and getFaceIndex stops drawing. The detect
        // thread keeps running and waits for the next frame.
        if (faceLayer != null) {
            StickerBean bean = new StickerBean();
            faceLayer.setSticker(bean, false);
        }
        sticker = null;
    }

    @Override
    public boolean isSupported(Context context) {
        return OrionVision.getInstance().authorize(context, authKey);
    }

    @Override
    public void onCameraPreviewSize(int width, int height) {
        // These static values are read both by setPreviewSize for the buffer size and by the
        // detect thread as the frame size given to detectFaces.
        Config.W = width;
        Config.H = height;
    }

    @Override
    public void setCameraInfo(Camera.CameraInfo info, int rotation) {
    }

    @Override
    public void setStickerListener(IStickerEventListener listener) {
        stickerListener = listener;
    }

    @Override
    public void applySticker(String stickerPath, StickerBean sticker) {
        this.sticker = sticker;

        // Only the first call starts a thread; later calls just swap the sticker.
        if (detectThread == null) {
            detectThread = new DetectThread();
            detectThread.startThread();
        }

        if (faceLayer != null) {
            faceLayer.setSticker(sticker, false);
        }

    }

    private class DetectThread extends Thread {
        volatile boolean stopRequested;

        public void requestStop() {
            // The flag is set before notifyAll, so a woken thread reads true at its loop check;
            // volatile makes it visible across threads.
            stopRequested = true;
            synchronized (getLock()) {
                try {
                    getLock().notifyAll();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void startThread() {
            start();
        }

        @Override
        public void run() {

            // Without authorization or the cloud switch the thread ends at once, before any model
            // is set up.
            if (!isFaceModelEnabled(getContext())) {
                stopRequested = true;
                return;
            }

            // Enable the models used for landmark tracking and set their thresholds
            OrionVision.getInstance().setModelEnabled(OrionVision.Models.FACE_RECOGNITION, true);
            OrionVision.getInstance().setModelThreshold(OrionVision.Models.FACE_RECOGNITION, -1f);
            OrionVision.getInstance().setModelEnabled(OrionVision.Models.FACE_QUALITY, false);
            OrionVision.getInstance().setModelThreshold(OrionVision.Models.FACE_QUALITY, 0.5f);
            OrionVision.getInstance().setModelEnabled(OrionVision.Models.FACE_KEYPOINT, true);
            OrionVision.getInstance().setModelThreshold(OrionVision.Models.FACE_KEYPOINT, 0.42f);
            OrionVision.getInstance().setModelEnabled(OrionVision.Models.FACE_TEST, false);
            OrionVision.getInstance().setModelThreshold(OrionVision.Models.FACE_TEST, -1f);
            OrionVision.getInstance().setModelEnabled(OrionVision.Models.EXTRACT_FACE_FEATURE, false);

            // A nonzero code means model setup failed; this return comes before the try, so the
            // finally release is not reached on this path.
            int code = OrionVision.getInstance().initModels();
            if (code != 0) {
                stopRequested = true;
                KewlLiveLogger.log(TAG, "OrionFaceDetect init model failure");
                return;
            }
            try {
                while (!stopRequested) {
                    byte[] frame;
                    synchronized (getLock()) {
                        // A single if rather than a loop: a wake from requestStop still runs one
                        // detection on the current buffer before the stop flag is checked.
                        if (!isFrameReady()) {
                            try {
                                getLock().wait();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        frameReady = false;
                        // Cloning lets detection run outside the lock while the camera thread
                        // keeps overwriting frameBuffer.
                        frame = (getFrameBuffer() == null) ? null : getFrameBuffer().clone();
                    }
                    // The device direction from the accelerometer; applyRotationMirror handles the
                    // values 0 to 3.
                    int dir = Accelerometer.getDirection();
                    ArrayList<Face> faces;
                    int nFaces;
                    try {
                        // With a 270 rotation, odd directions are swapped by XOR with 2: 1 becomes
                        // 3 and 3 becomes 1. Even directions stay as they are.
                        if (getRotation() == Rotation.ROTATION_270 && ((dir & 1) == 1)) {
                            dir = dir ^ 2;
                        }

                        long t1 = System.currentTimeMillis();

                        faces = OrionVision.getInstance().detectFaces(frame, Config.W, Config.H, dir);
                        nFaces = (faces == null) ? 0 : faces.size();

                        setDetectTime(System.currentTimeMillis() - t1);
                        detectCount++;
                    } catch (Exception e) {
                        KewlLiveLogger.log(TAG, "detect face err frontCamera=" + isFrontCamera()
                                + ", mCameraEncoder.mRotation=" + getRotation() + ", dir=" + dir, e);
                        e.printStackTrace();
                        // Any detection error ends the thread; the finally block still releases
                        // OrionVision.
                        return;
                    }
                    // Passed to applyRotationMirror as its fl270 argument, while isFrontCamera()
                    // goes in as its mirror argument.
                    boolean mirror = getRotation() == Rotation.ROTATION_270;
                    Log.e(TAG, "N faces=" + nFaces + ", detect count=" + getDetectCount() + ", detect time=" + getDetectTime() + ", width=" + Config.W + ", height=" + Config.H);
                    if (nFaces > 0) {
                        // At most three faces are converted and passed to the layer.
                        if (nFaces > 3) {
                            nFaces = 3;
                        }
                        ArrayList<RectF> rects = new ArrayList<RectF>();
                        ArrayList<PointF[]> landmarks = new ArrayList<PointF[]>();
                        for (int i = 0; i < nFaces; ++i) {
                            // The rect starts with huge left/top and right/bottom of -1, so the
                            // first landmark sets every edge and later ones only widen it.
                            RectF rect = new RectF(2.1474836E9f, 2.1474836E9f, -1.f, -1.f);
                            PointF[] pps = extractLandmarks(faces.get(i).keyPoints, rect);
                            applyRotationMirror(dir, isFrontCamera(), mirror, Config.W, Config.H, pps, rect);
                            RectF r1 = new RectF(rect);
                            getMatrix().mapRect(r1);
                            // Matrix.mapPoints takes a flat x,y float array, so the points are
                            // packed, mapped, and written back into the same PointF objects.
                            float[] dst = new float[pps.length * 2];
                            for (int j = 0; j < pps.length; ++j) {
                                dst[j * 2] = pps[j].x;
                                dst[j * 2 + 1] = pps[j].y;
                            }
                            getMatrix().mapPoints(dst);
                            for (int j = 0; j < pps.length; ++j) {
                                pps[j].x = dst[j * 2];
                                pps[j].y = dst[j * 2 + 1];
                            }
                            rects.add(r1);
                            landmarks.add(pps);

                            // Only the first face reaches the detect listener; the layer gets all
                            // of them.
                            if (i == 0) {
                                if (getFaceDetectListener() != null) {
                                    getFaceDetectListener().onFaceDataAvailable(r1, pps);
                                }
                            }
                        }
                        if (getFaceLayer() != null) {
                            getFaceLayer().updateFaces(rects, landmarks, isFrontCamera(), 1.0f, 1.0f);
                        }
                    } else {
                        if (getFaceDetectListener() != null) {
                            getFaceDetectListener().onFaceNotTracked();
                        }
                        if (getFaceLayer() != null) {
                            // With no face the layer gets null lists and a scale of screen size
                            // over 1080x1794, e.g. a 720x1280 screen gives about 0.667 and 0.713.
                            getFaceLayer().updateFaces(null, null, isFrontCamera(),
                                    ApplicationDelegate.getScreenWidth() * 1.0f / 1080, ApplicationDelegate.getScreenHeight() * 1.0f / 1794);
                        }
                    }
                }
            } finally {
                // Runs on a normal stop and when detection throws, so the models are freed on both
                // paths.
                OrionVision.getInstance().release();
            }

            Log.d(TAG, "face detect end.");
        }
    }

    // Copies the 106 landmark points and grows the rect to enclose them
    public final PointF[] extractLandmarks(float[] lp, RectF rect) {
        // lp must hold at least 212 floats as x,y pairs for the 106 points; rect must arrive with
        // the sentinel edges so it ends up as their bounding box.
        PointF[] pps_ = new PointF[106];
        for (int i = 0; i < 106; ++i) {
            pps_[i] = new PointF();
            float x, y;
            x = lp[i * 2 + 0];
            y = lp[i * 2 + 1];
            pps_[i].x = x;
            pps_[i].y = y;

            if (rect.left > x) {
                rect.left = x;
            }
            if (rect.right < x) {
                rect.right = x;
            }
            if (rect.top > y) {
                rect.top = y;
            }
            if (rect.bottom < y) {
                rect.bottom = y;
            }
        }
        return pps_;
    }

    // Maps the detected landmarks and bounds into preview coordinates for the device direction and camera
    public final void applyRotationMirror(int rotation, boolean mirror, boolean fl270, int width, int height, PointF[] landmarks, RectF rect) {
        // Direction 0 turns points right and direction 2 turns them left; when mirror is false a Y
        // flip follows. For 1 and 3 only flips are applied, chosen by fl270. Example with 1280x720
        // and direction 0: (100,200) turns right to (520,100); with mirror false, the Y flip
        // against 1280 makes it (520,1180). Direction 1 with mirror and fl270 both true, and
        // direction 3 with mirror true and fl270 false, leave the points as they are.
        if (rotation == 0) {
            if (mirror) {
                for (int i = 0; i < landmarks.length; ++i)
                    rotatePointRight(landmarks[i], width, height);
                rotateRectRight(rect, width, height);
            }
            else {
                for (int i = 0; i < landmarks.length; ++i) {
                    rotatePointRight(landmarks[i], width, height);
                    mirrorPointY(landmarks[i], height, width);
                }
                rotateRectRight(rect, width, height);
                mirrorRectY(rect, height, width);
            }
        }
        else if (rotation == 1) {
            if (mirror) {
                if (!fl270) {
                    for (int i = 0; i < landmarks.length; ++i) {
                        mirrorPoint(landmarks[i], width, height);
                    }
                    mirrorRect(rect, width, height);
                }
            }
            else {
                if(fl270) {
                    for (int i = 0; i < landmarks.length; ++i)
                        mirrorPointX(landmarks[i], height, width);
                    mirrorRectX(rect, height, width);
                }
                else {
                    for (int i = 0; i < landmarks.length; ++i) {
                        mirrorPointY(landmarks[i], height, width);
                    }
                    mirrorRectY(rect, height, width);
                }
            }
        }
        else if (rotation == 2) {
            if (mirror) {
                for (int i = 0; i < landmarks.length; ++i) {
                    rotatePointLeft(landmarks[i], width, height);
                }
                rotateRectLeft(rect, width, height);
            }
            else {
                for (int i = 0; i < landmarks.length; ++i) {
                    rotatePointLeft(landmarks[i], width, height);
                    mirrorPointY(landmarks[i], height, width);
                }
                rotateRectLeft(rect, width, height);
                mirrorRectY(rect, height, width);
            }
        }
        else if (rotation == 3) {
            if (mirror) {
                if (fl270) {
                    for (int i = 0; i < landmarks.length; i++) {
                        mirrorPoint(landmarks[i], width, height);
                    }
                    mirrorRect(rect, width, height);
                }
            }
            else {
                if (fl270) {
                    for (int i = 0; i < landmarks.length; ++i)
                        mirrorPointY(landmarks[i], height, width);
                    mirrorRectY(rect, height, width);
                } else {
                    for (int i = 0; i < landmarks.length; ++i) {
                        mirrorPoint(landmarks[i], width, height);
                        mirrorPointY(landmarks[i], height, width);
                    }
                    mirrorRect(rect, width, height);
                    mirrorRectY(rect, height, width);
                }
            }
        }
    }

    public final RectF rotateRectRight(RectF rect, int w, int h) {
        float left = rect.left, top = rect.top, right = rect.right;
        // The same 90-degree turn as rotatePointRight, applied to the edges; w is unused. Example
        // with h=720: (10,20,30,40) becomes (680,10,700,30).
        rect.left = h - rect.bottom;
        rect.bottom = right;
        rect.right = h - top;
        rect.top = left;
        return rect;
    }

    public final RectF rotateRectLeft(RectF rect, int w, int h) {
        float left = rect.left, top = rect.top, right = rect.right;
        // Matches rotatePointLeft, x from y and y from w minus x; h is unused. Example with
        // w=1280: (10,20,30,40) becomes (20,1250,40,1270).
        rect.left = top;
        rect.top = w - right;
        rect.right = rect.bottom;
        rect.bottom = w - left;
        return rect;
    }

    // Reflects each edge on its own; top and bottom are not swapped
    public final RectF mirrorRectY(RectF rect, int w, int h) {
        // Callers pass (height, width), so h here is the preview width.
        rect.top = h - rect.top;
        rect.bottom = h - rect.bottom;
        return rect;
    }

    // Reflects each edge on its own; left and right are not swapped
    public final RectF mirrorRectX(RectF rect, int w, int h) {
        rect.left = w - rect.left;
        rect.right = w - rect.right;
        return rect;
    }

    public final RectF mirrorRect(RectF rect, int w, int h) {
        // Reflects horizontal edges against h and vertical edges against w, the reverse of the
        // parameter names, in the same way as mirrorPoint.
        rect.left = h - rect.left;
        rect.right = h - rect.right;
        rect.top = w - rect.top;
        rect.bottom = w - rect.bottom;
        return rect;
    }

    public final PointF rotatePointRight(PointF pt, int w, int h) {
        float x = pt.x;
        // A 90-degree turn: the new x is h minus the old y and the new y is the old x, so w is
        // unused.
        pt.x = h - pt.y;
        pt.y = x;
        return pt;
    }

    public final PointF rotatePointLeft(PointF pt, int w, int h) {
        float x = pt.x;
        // The opposite turn: the new x is the old y and the new y is w minus the old x.
        pt.x = pt.y;
        pt.y = w - x;
        return pt;
    }

    public final PointF mirrorPointX(PointF pt, int w, int h) {
        pt.x = w - pt.x;
        return pt;
    }

    public final PointF mirrorPoint(PointF pt, int w, int h) {
        pt.x = h - pt.x;
        pt.y = w - pt.y;
        return pt;
    }

    public final PointF mirrorPointY(PointF pt, int w, int h) {
        pt.y = h - pt.y;
        return pt;
    }

    @Override
    public int getFaceIndex(int textureId, int mode) {
        // The overlay is drawn into the current target only while a sticker is set; the texture id
        // is passed back unchanged either way.
        if (sticker != null && faceLayer != null) {
            faceLayer.onDraw(mode);
        }
        return textureId;
    }

    @Override
    public void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener) {
        faceDetectListener = listener;
    }

    public static boolean isFaceModelEnabled(Context context) {
        // Evaluation stops early, so the cloud flag is only read once authorization succeeds;
        // authorize runs again on every call.
        return OrionVision.getInstance().authorize(context, authKey) && CloudConfigDefine.isFaceDetectEnabled();
    }
}
