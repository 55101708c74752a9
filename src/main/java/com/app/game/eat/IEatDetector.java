/*
 * Detector contract: start, stop and release calls, EatDetector.Face updates, and queries for a
 * point and whether a face is present.
 */
package com.app.game.eat;

import android.graphics.PointF;

public interface IEatDetector{
  void startDetecting();
  
   void stopDetecting();
   void release();
   void onFaceUpdate(EatDetector.Face face);
   PointF getEatPoint();
   boolean hasFace();
}
