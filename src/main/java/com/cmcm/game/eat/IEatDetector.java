package com.cmcm.game.eat;

import android.graphics.PointF;

/**
 * Contract for a mouth detector that is fed detected faces and reports whether the mouth is open
 * and where it is.
 */
public interface IEatDetector {

	void start();

	void stop();

	void reset();

	boolean isMouthOpen();

	PointF getMouthPoint();

	void onFaceDetected(EatDetector.Face face);
}
