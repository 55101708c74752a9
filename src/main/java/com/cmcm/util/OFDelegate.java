/*
 * Lifecycle and touch-enable hooks that an implementing object must provide.
 */
package com.cmcm.util;

public interface OFDelegate {
    void destroy();

    void disableTouchEvents();

    void enableTouchEvents();

    void pause();

    void resume();
}
