/*
 * Callback for touch down, moves to a point and touch up on a video element.
 */
package com.cmcm.view;

public interface IVideoElementTouchMoveListener {
    void onTouchMove(int x, int y);

    void onTouchDown();

    void onTouchUp();
}
