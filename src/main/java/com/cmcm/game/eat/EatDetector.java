/*
 * Detects a mouth-opening movement from a stream of face landmarks. After start, onFaceDetected
 * records frames at least 50 ms apart and keeps at most 20 faces. For each face it stores the
 * ratio of the key point 2–3 distance to the 0–1 distance, a mouth aspect ratio, and a mouth
 * center. isMouthOpen runs analyzeRatios over that history: it subtracts the mean ratio and
 * reports true when a deviation above +0.04 comes before one below -0.04, then clears the history
 * and skips three frames. The latest positively deviating face becomes selectedFace, whose mouth
 * center getMouthCenter returns.
 */
package com.cmcm.game.eat;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EatDetector implements IEatDetector{
    // 状态
    private static final int STATE_STOPPED = 0;
    private static final int STATE_WORKING = 1;

    /**
     * Per-frame face data from the caller; onFaceDetected fills in the ratios and mouth center
     * from keyPoints, and analyzeRatios compares timestamp, which this class never sets, against
     * System.currentTimeMillis.
     */
    public static final class Face {
        //画面内脸部矩形框
        public RectF face;

        // 时间戳, 用于检测的时候记录一些时间
        public long timestamp;

        public float mouthNoseRatio;
        public float mouthAspectRatio;
        public PointF mouthCenter;

        // 6个关键点: 0、1 计算嘴鼻高度, 2、3 为嘴部上下, 4、5 为嘴部左右
        public PointF[] keyPoints = new PointF[6];

        public void setMouthAspectRatio(float mouthAspectRatio){
            this.mouthAspectRatio=mouthAspectRatio;
        }

        public void setMouthNoseRatio(float mouthNoseRatio){
            this.mouthNoseRatio=mouthNoseRatio;
        }
        public void setMouthCenter(PointF point){
            this.mouthCenter = point;
        }

        public PointF[] getKeyPoints() {
            return keyPoints;
        }

        public PointF getMouthCenter() {
            return mouthCenter;
        }

        public float getMouthNoseRatio() {
            return mouthNoseRatio;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        //脸部结构信息
        public void setKeyPoints(PointF[] keyPoints) {
            this.keyPoints = keyPoints;
        }

        //画面内脸部矩形框
        public void setBounds(RectF face) {
            this.face = face;
        }
    }

    // 比率高于平均值的人脸
    public Face selectedFace;

    // 检测到人脸时置为 true
    public boolean faceDetected;

    public long lastFrameTime;

    // 由于动作的连贯性以及为了不影响检测效果, 在特定次检测当中跳过该次检测, 直到跳掉的次数用完
    public volatile int skipFrames;

    /**
     * Oldest first; onFaceDetected keeps at most 20 entries.
     */
    public List<Face> faceHistory = new ArrayList<Face>();
    public int status = STATE_STOPPED;

    @Override
    public PointF getMouthCenter() {
        return selectedFace != null ? selectedFace.getMouthCenter() : null;
    }

    @Override
    public void reset() {
        this.status = STATE_STOPPED;
        faceHistory.clear();
        selectedFace = null;
    }

    /**
     * 该方法在脸部被检测到的时候由外部调用
     */
    @Override
    public void onFaceDetected(Face face) {
        if (!isWorking()) {
            return;
        }

        faceDetected = true;

        // Skipped frames still mark the face as detected but are not recorded.
        if (skipFrames > 0) {
            skipFrames--;
            return;
        }

        final long now = System.currentTimeMillis();  // 当前的毫秒数
        // 两次检测间隔小于50ms时忽略该次数据
        if (now - lastFrameTime < 50) {
            return;
        }

        lastFrameTime = now;  // 上次检测的时间戳

        // The oldest entry is dropped first, keeping the list at 20.
        if (faceHistory.size() >= 20) {
            faceHistory.remove(0);
        }

        faceHistory.add(face);

        // 长度不合法检测
        if (face.getKeyPoints().length != 6) {
            throw new IllegalArgumentException("keyPoints size illegal");
        }

        //根据嘴部和鼻部计算嘴鼻高度比率
        final double mouthNoseHeight = EatGameUtil.distance(face.getKeyPoints()[0], face.getKeyPoints()[1]);

        //根据嘴部高度
        final double mouthHeight = EatGameUtil.distance(face.getKeyPoints()[2], face.getKeyPoints()[3]);

        // 嘴巴宽度
        final double mouthWidth = EatGameUtil.distance(face.getKeyPoints()[4], face.getKeyPoints()[5]);

        // 计算鼻子高度和嘴高度的比率, 后面会用到比较
        final float mouthNoseRatio = (float) (mouthHeight / mouthNoseHeight);
        face.setMouthNoseRatio(mouthNoseRatio);

        Log.e("Detector", "Mouth Nose Height Ratio : " + mouthNoseRatio);

        // 计算长度和宽度的比率
        final float mouthAspectRatio = (float) (mouthHeight / mouthWidth);
        face.setMouthAspectRatio(mouthAspectRatio);

        Log.e("Detector", "Mouth Aspect Ratio : " + mouthAspectRatio);

        // x, y方向均只加了两个点
        final float mouthX = (face.getKeyPoints()[2].x + face.getKeyPoints()[3].x) / 2;
        final float mouthY = (face.getKeyPoints()[2].y + face.getKeyPoints()[3].y) / 2;
        // The mouth center is the midpoint of key points 2 and 3, so (100,200) and (100,240) give
        // (100,220).
        face.setMouthCenter(new PointF(mouthX, mouthY));

        Log.e("Detector", "mouth point, x : " + mouthX + ", y : " + mouthY);
    }

    @Override
    public void onFaceLost() {
        faceDetected = false;
    }

    public boolean isWorking() {
        return status == STATE_WORKING;
    }


    /**
     * 根据历史数据的嘴鼻比率与平均值的偏离(阈值0.04)判断是否有动嘴动作, 数据过旧时删除前半部分
     */
    public final boolean analyzeRatios() {
        // 历史见过的成员个数
        final int size = faceHistory.size();

        Log.e("Detector", "size : " + size);
        // 为0 表示一个都没检测到
        if (size == 0) {
            return false;
        }

        // 长度为历史记录总长
        float[] ratioArr = new float[size];

        // 准备要去除的点集合, 里面是历史数据
        final List<Face> faceToRemove = new ArrayList<Face>();

        boolean outdated = false;
        for (int i = 0; i < size; i++) {
            final Face face = faceHistory.get(i);
            // Only the oldest entry decides staleness: if it is older than 2000 ms or there are
            // more than 20 entries, the first size/2 faces are marked for removal, e.g. 4 of 9.
            if (i == 0 && (System.currentTimeMillis() - face.timestamp > 2000 || size > 20)) {
                outdated = true;
            }

            if (outdated) {
                if (i < (size / 2)) {  // 取前半部分的数据准备删除
                    faceToRemove.add(face);
                }
            }

            // 记录所有的比率数据
            ratioArr[i] = face.getMouthNoseRatio();
        }

        // 计算平均值
        final float average = EatGameUtil.average(ratioArr);

        int positiveCount = 0;
        int negativeCount = 0;

        final int[] indices = new int[ratioArr.length];
        // 比率相当于记录值超过平均值多少, 记录为正负值
        for (int i = 0; i < ratioArr.length; i++) {
            ratioArr[i] = ratioArr[i] - average;

            // 记录值和平均值之间的关系 1表示 记录值偏离平均值0.04以上, -1表示偏离负0.04
            final int compareResult = ratioArr[i] > 0.04F ? 1 : ratioArr[i] < -0.04F ? -1 : 0;
            if (compareResult == 0) {
                // Do nothing
            } else if (compareResult == -1) {  // 记录负向偏离在所有偏离中的序号
                // positiveCount counts every nonzero deviation so far, so indices stores, for each
                // negative deviation, how many nonzero ones came before it.
                indices[negativeCount] = positiveCount;
                negativeCount++;
            } else {  // 正向偏离时记录该人脸
                // Each positive deviation overwrites selectedFace, leaving the latest such face.
                selectedFace = faceHistory.get(i);
            }

            // 只要有方向就++ 记录方向
            if (compareResult != 0) {
                positiveCount++;
            }
        }

        Log.e("Detector", "ratioArr : " + Arrays.toString(ratioArr));

        if (positiveCount == 0 || negativeCount == 0) {
            // Do nothing
        } else {
            // indices[i] != i means a positive deviation came before the i-th negative one. For
            // example, ratios 0.30, 0.40, 0.26 average 0.32, and the deviations -0.02, +0.08,
            // -0.06 map to 0, 1, -1; indices[0] is 1, so a bite is reported.
            for (int i = 0; i < negativeCount; i++) {
                if (indices[i] != i) {
                    faceHistory.clear();
                    skipFrames = 3;  // 额外多跳过3次检测

                    return true;
                }
            }
        }

        // The stale half is dropped only when no bite was found; a bite clears the whole history
        // instead.
        if (outdated) {
            faceHistory.removeAll(faceToRemove);
            Log.e("Detector", "clear half data");
        }

        return false;
    }

    @Override
    public boolean isMouthOpen() {
        if (!isWorking()) {
            return false;
        }
        return analyzeRatios();
    }

    @Override
    public void start() {
        // start and reset both clear the history and selectedFace; only start enables
        // onFaceDetected and isMouthOpen.
        this.status = STATE_WORKING;
        faceHistory.clear();
        selectedFace = null;
    }
}
