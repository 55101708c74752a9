/*
 * Detects a mouth-opening motion from a stream of face key-point frames. showResult samples at
 * most one frame per 50 ms into a window of up to 20, computing each frame's mouth-to-reference
 * height ratio and mouth center. isActive then runs detectRatioChange over that window. A
 * detection clears the window, skips the next three frames and leaves peakFrame set, whose mouth
 * center getPosition returns; only start sets the running state that both paths require.
 */
package app.eat.data;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class MouthDetector implements GameViewport {

    private static final int STATUS_STOPPED = 0;
    private static final int STATUS_RUNNING = 1;
    /**
     * volatile so a skip count set during detection is seen by showResult even on another thread.
     */
    public volatile int skipFrames;
    public int status = STATUS_STOPPED;
    public List<KeyPointFrame> frames = new ArrayList<>();
    public KeyPointFrame peakFrame;
    public long lastFrameTimeMs;

    @Override
    public void start() {
        status = STATUS_RUNNING;
        frames.clear();
        peakFrame = null;
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        status = STATUS_STOPPED;
        frames.clear();
        peakFrame = null;
    }

    @Override
    public boolean isActive() {
        if (status != STATUS_RUNNING)
            return false;
        return detectRatioChange();
    }

    @Override
    public void showResult(KeyPointFrame frame) {
        if (status != STATUS_RUNNING)
            return;
        if (skipFrames > 0) {
            skipFrames--;
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastFrameTimeMs < 50) {
            return;
        }
        lastFrameTimeMs = now;
        // Keeps a sliding window of the 20 newest frames by dropping the oldest.
        if (frames.size() >= 20) {
            frames.remove(0);
        }
        frames.add(frame);

        if (frame.getKeyPoints().length != 6) {
            throw new IllegalArgumentException("keyPoints size illegal");
        }
        final double noseHeight = GameImageUtils.distance(frame.getKeyPoints()[0], frame.getKeyPoints()[1]);
        final double mouthHeight = GameImageUtils.distance(frame.getKeyPoints()[2], frame.getKeyPoints()[3]);
        double mouthWidth = GameImageUtils.distance(frame.getKeyPoints()[4], frame.getKeyPoints()[5]);
        // Dividing by the distance between points 0 and 1 scales out face size: a mouth gap of 30
        // px against 60 px gives 0.5.
        float mouthNoseHeightRatio = (float) (mouthHeight / noseHeight);
        frame.setRatio(mouthNoseHeightRatio);
        float mouthAspectRatio = (float) (mouthHeight / mouthWidth);
        frame.setAspectRatio(mouthAspectRatio);
        float mouthPointX = (frame.getKeyPoints()[2].x + frame.getKeyPoints()[3].x) / 2;
        float mouthPointY = (frame.getKeyPoints()[2].y + frame.getKeyPoints()[3].y) / 2;
        frame.setMouthCenter(new PointF(mouthPointX, mouthPointY));

    }

    @Override
    public PointF getPosition() {
        if (peakFrame != null) {
            return peakFrame.getMouthCenter();
        }
        return null;
    }

    /**
     * Subtracts the window's mean ratio, then marks each frame above +0.04 as a rise and below
     * -0.04 as a fall. negativeIndexes holds each fall's position among the marked frames, and
     * detection fires when a fall's position differs from its own order, meaning a rise came
     * before it. Example: deviations +0.1, -0.1 give position 1 against order 0 and fire; -0.1,
     * +0.1 give 0 against 0 and do not.
     */
    public final boolean detectRatioChange() {
        final int BAR = 20;
        final float TOL = 0.04f;
        final int TRUE = 1;
        final int FALSE = -1;

        int size = frames.size();
        if (size == 0)
            return false;

        int[] negativeIndexes = new int[size];
        int count = 0;
        int valleySize = 0;
        float[] ratios = new float[size];
        List<KeyPointFrame> expired = new ArrayList<>();
        boolean expiredCollected = false;

        for (int i = 0; i < size; i++) {
            KeyPointFrame frame = frames.get(i);
            if (!expiredCollected && i == 0) {
                // When the oldest frame is more than 2000 ms old or the window holds more than 20,
                // the older half is dropped at the end unless a detection happened first.
                if (System.currentTimeMillis() - KeyPointFrame.getTimestamp(frame) > 2000 || (size > BAR)) {
                    expiredCollected = true;
                }
            }
            if (expiredCollected && i < (size / 2)) {
                expired.add(frame);
            }
            ratios[i] = frame.getRatio();
        }
        float avg = GameImageUtils.average(ratios);
        for (int i = 0; i < size; i++) {
            ratios[i] -= avg;
            int hasRise;
            if (ratios[i] > TOL) {
                hasRise = TRUE;
            } else if (ratios[i] < -TOL) {
                hasRise = FALSE;
            } else {
                hasRise = 0;
            }
            if (hasRise != 0) {
                if (hasRise == FALSE) {
                    negativeIndexes[valleySize++] = count;
                } else {
                    // peakFrame ends up as the last rising frame in the window.
                    peakFrame = frames.get(i);
                }
                count++;
            }
        }

        if (count != 0 && valleySize != 0) {
            for (int i = 0; i < valleySize; i++) {
                if (negativeIndexes[i] != i) {
                    frames.clear();
                    skipFrames = 3;
                    return true;
                }
            }
        }

        if (expiredCollected) {
            frames.removeAll(expired);
        }

        return false;
    }

    public boolean isRunning() {
        return status == STATUS_RUNNING;
    }

    public static final class KeyPointFrame {
        /**
         * Six points read by showResult: 0 and 1 give the reference height, 2 and 3 the mouth
         * height and center, and 4 and 5 the mouth width.
         */
        public PointF[] keyPoints = new PointF[6];
        public PointF mouthCenter;
        public float ratio;
        public long timestamp;

        public void setKeyPoints(PointF[] keyPoints) {
            this.keyPoints = keyPoints;
        }

        public void setMouthCenter(PointF mouthCenter) {
            this.mouthCenter = mouthCenter;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setAspectRatio(float aspectRatio) {
        }

        public void setBounds(RectF bounds) {
        }

        public static long getTimestamp(KeyPointFrame frame) {
            return frame.timestamp;
        }

        public PointF[] getKeyPoints() {
            return keyPoints;
        }

        public PointF getMouthCenter() {
            return mouthCenter;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
