package com.app.view.utils;

/**
 * A view told when the visibility of a parent it sits in changes.
 */
public interface OnVisibleChangeListener {
    void onVisibilityOfViewChanged(int visibility);
}
