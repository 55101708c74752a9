/*
 * Callbacks for a video element's touch down, move with the last coordinates, and up.
 */
package com.app.view;

public interface IVideoElementTouchMoveListener {
    void onTouchUp();
    void onTouchDown();
    void onTouchMove(int lastTouchX, int lastTouchY);
}
