/*
 * Switches a delegate's touch handling and drives its pause, resume and destroy lifecycle.
 */
package com.app.util;

public interface OFDelegate {

    void enableTouchEvents();
    void disableTouchEvents();

    void pause();
    void resume();
    void destroy();
}
