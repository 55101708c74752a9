/*
 * A view contract: start, stop, reset, queries for activity and position, and showing keypoint
 * frames.
 */
package app.eat.data;

import android.graphics.PointF;

public interface GameViewport {
    void showResult(MouthDetector.KeyPointFrame keyPointFrame);

    void start();

    void stop();

    void reset();

    boolean isActive();

    PointF getPosition();
}
