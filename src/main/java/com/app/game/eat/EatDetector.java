/*
 * Decides from a stream of face key points whether the user made an eating motion. onFaceUpdate
 * keeps at most one frame per 50 ms and up to 20 recent Face records, and works out a ratio of two
 * key-point distances and a mouth point for each. detectEatingAction, reached through hasFace,
 * compares those ratios with their mean and reports a motion when a clearly low ratio comes after
 * a clearly high one. status gates both paths, and after a motion the next three frames are
 * dropped.
 */
package com.app.game.eat;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 吃货检测器，传入人脸信息即可检测
 */
public final class EatDetector implements IEatDetector {

    /**
     * 人脸更新间隔，毫秒
     */
    private static final int FACE_UPDATE_INTERVAL = 50;

    private static final int STATUS_IDLE = 0;

    private static final int STATUS_WORKING = 1;

    private static final String TAG = "Detector";

    /**
     * A ratio counts as high or low only when it differs from the mean of the history by more than
     * this.
     */
    private static final float MOUTH_NOSE_RATIO_MIN_DELTA = 0.04f;

    /**
     * onFaceUpdate drops the oldest entry at this size, and detectEatingAction treats a longer
     * history as a reason to trim half.
     */
    private static final int HISTORY_DATA_LIMIT = 20;

    /**
     * When the oldest entry is older than this many milliseconds, detectEatingAction trims the
     * older half of the history.
     */
    private static final int HISTORY_TIME_LIMIT = 2000;

    /**
     * 最近的人脸数据，最多保存 20 份
     */
    public List<Face> faceHistory = new ArrayList<>();

    /**
     * Set to 3 after a detected motion; onFaceUpdate drops that many frames before it records
     * again.
     */
    public volatile int skipFrames; // 检测到吃的动作后，跳过的人脸帧数
    public long lastFrameTime;
    /**
     * Last face in the history whose ratio was clearly above the mean in the latest check;
     * getEatPoint reads its mouth point.
     */
    public Face selectedFace;
    public int status = STATUS_IDLE;
    /**
     * Set by any face update while working and cleared only by release.
     */
    public boolean frameReceived;

    @Override
    public boolean hasFace() {
        if (!isWorking()) {
            return false;
        }
        return detectEatingAction();
    }

    /**
     * 根据关键点相关数据，判断是否吃了
     *
     * @return 是否吃了
     */
    public final boolean detectEatingAction() {
        int dataCount = faceHistory.size();
        Log.e(TAG, "size : " + dataCount);
        if (dataCount == 0) {
            return false;
        }
        //cache up changing index
        int[] upChangeIndexArr = new int[dataCount];
        //calculate all ratio
        float[] ratioArr = new float[dataCount];
        boolean needClear = false; // 避免数据不断累积导致内存爆炸
        int iIndex = 0;
        List<Face> removeFaces = new ArrayList<>();
        for (int i = 0; i < dataCount; i++) {
            Face keyPoints = faceHistory.get(i);
            // Whether to trim is decided once from the oldest entry, whose timestamp comes from
            // setTimestamp and not from onFaceUpdate.
            if (i == 0) {
                if (System.currentTimeMillis() - Face.timestampOf(keyPoints) > HISTORY_TIME_LIMIT
                        || dataCount > HISTORY_DATA_LIMIT) { // 最早的数据超过 2 s，或数据超过 20 个
                    needClear = true;
                } else {
                    needClear = false;
                }
            }
            // The older half is dataCount / 2 entries, so a history of 7 queues the first 3 for
            // removal.
            if (needClear && i < dataCount / 2) {
                removeFaces.add(keyPoints);
            }
            ratioArr[i] = keyPoints.getMouthNoseRatio();
        }
        float average = EatGameUtil.average(ratioArr);
        //统计偏离平均值较大的数据
        int posCount = 0;
        int negCount = 0;
        for (int vIndex = 0; vIndex < ratioArr.length; vIndex++) {
            ratioArr[vIndex] -= average;
            int result;
            if (ratioArr[vIndex] > MOUTH_NOSE_RATIO_MIN_DELTA) {
                result = 1;
            } else if (ratioArr[vIndex] < -MOUTH_NOSE_RATIO_MIN_DELTA) {
                result = -1;
            } else {
                result = 0;
            }
            // posCount counts each clearly high or low sample in order, so upChangeIndexArr stores
            // each low sample's position among those samples.
            if (result != 0) {
                if (result == -1) {
                    upChangeIndexArr[iIndex++] = posCount;
                    negCount++;
                } else {
                    selectedFace = faceHistory.get(vIndex);
                }
                posCount++;
            }
        }
        Log.e(TAG, "ratioArr : " + Arrays.toString(ratioArr));
        if (posCount == 0 || negCount == 0) {
            if (needClear) {
                faceHistory.removeAll(removeFaces);
                Log.e(TAG, "clear half data");
            }
            return false;
        }
        //判断有效数据是否按序递增
        boolean isOutRange = false;
        // Low samples must hold positions 0, 1, 2 and so on, so all come before any high one.
        // Ratios 0.40, 0.41, 0.60 average 0.47 and give low, low, high with positions 0 and 1, so
        // no motion; ratios 0.40, 0.60, 0.41 give low, high, low with positions 0 and 2, so index
        // 1 fails and a motion is reported.
        for (int rangeIndex = 0; rangeIndex < iIndex; rangeIndex++) {
            if (upChangeIndexArr[rangeIndex] != rangeIndex) {
                isOutRange = true;
                // The history is emptied so the same frames cannot report the motion again.
                faceHistory.clear();
                break;
            }
        }
        if (isOutRange) {
            skipFrames = 3;
            return true;
        }
        // 数据量太多，或最早的数据太旧，清空一半的数据
        if (needClear) {
            faceHistory.removeAll(removeFaces);
            Log.e(TAG, "clear half data");
        }
        return false;
    }

    @Override
    public PointF getEatPoint() {
        return selectedFace != null ? selectedFace.getMousePoint() : null;
    }

    @Override
    public void onFaceUpdate(Face face) {
        if (!isWorking()) {
            return;
        }
        frameReceived = true;
        if (skipFrames > 0) {
            skipFrames--;
            return;
        }
        long currentTime = System.currentTimeMillis();
        boolean closeFrame = currentTime - lastFrameTime < FACE_UPDATE_INTERVAL;
        if (closeFrame) {
            return;
        } else {
            lastFrameTime = currentTime;
        }
        if (faceHistory.size() >= HISTORY_DATA_LIMIT) {
            faceHistory.remove(0);
        }
        faceHistory.add(face);
        //更新人脸信息
        if (face.getKeyPoints().length != 6) {
            throw new IllegalArgumentException("keyPoints size illegal");
        }
        // Key points 0 and 1, 2 and 3, and 4 and 5 give three distances; the stored ratio is the
        // 2–3 distance over the 0–1 distance, so 30 over 60 gives 0.5.
        double eye = EatGameUtil.distance(face.getKeyPoints()[0], face.getKeyPoints()[1]);
        double nose = EatGameUtil.distance(face.getKeyPoints()[2], face.getKeyPoints()[3]);
        double width = EatGameUtil.distance(face.getKeyPoints()[4], face.getKeyPoints()[5]);
        float mouthNoseRatio = (float) (nose / eye);
        face.setMouthNoseRatio(mouthNoseRatio);
        Log.e(TAG, "Mouth Nose Height Ratio" + " : " + mouthNoseRatio);
        float mouthAspectRatio = (float) (nose / width);
        face.setMouthAspectRatio(mouthAspectRatio);
        Log.e(TAG, "Mouth Aspect Ratio" + " : " + mouthAspectRatio);
        // Midpoint of key points 2 and 3: (100,200) and (100,230) give (100,215).
        float mousePointX = (face.getKeyPoints()[2].x + face.getKeyPoints()[3].x) / 2f;
        float mousePointY = (face.getKeyPoints()[2].y + face.getKeyPoints()[3].y) / 2f;
        face.setMousePoint(new PointF(mousePointX, mousePointY));
        Log.e(TAG, "mouth point" + ", x : " + mousePointX + ", y : " + mousePointY);
    }

    @Override
    public void startDetecting() {
        status = STATUS_WORKING;
        faceHistory.clear();
        selectedFace = null;
    }

    @Override
    public void stopDetecting() {
        status = STATUS_IDLE; // 置为空闲状态，onFaceUpdate 中不会累积数据
        faceHistory.clear();
        selectedFace = null;
    }

    @Override
    public void release() {
        // Status and history stay as they are; only the frame flag is reset.
        frameReceived = false;
    }

    public boolean isWorking() {
        return status == STATUS_WORKING;
    }

    /**
     * Holds one frame's key points and the values onFaceUpdate derives from them; the timestamp is
     * set by the caller and read by detectEatingAction.
     */
    public static final class Face {

        public PointF[] keyPoints = new PointF[6];
        public RectF face;
        public float mouthNoseRatio;
        public float mouthAspectRatio;
        public PointF mousePoint;
        public long timestamp;

        public PointF[] getKeyPoints() {
            return keyPoints;
        }

        public PointF getMousePoint() {
            return mousePoint;
        }

        public float getMouthNoseRatio() {
            return mouthNoseRatio;
        }

        public void setMousePoint(PointF mousePoint) {
            this.mousePoint = mousePoint;
        }

        public void setMouthAspectRatio(float mouthAspectRatio) {
            this.mouthAspectRatio = mouthAspectRatio;
        }

        public void setMouthNoseRatio(float mouthNoseRatio) {
            this.mouthNoseRatio = mouthNoseRatio;
        }

        public void setKeyPoints(PointF[] keyPoints) {
            this.keyPoints = keyPoints;
        }

        public void setFaceRect(RectF face) {
            this.face = face;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public static long timestampOf(Face face) {
            return face.timestamp;
        }
    }
}
