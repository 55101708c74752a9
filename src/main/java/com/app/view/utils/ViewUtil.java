package com.app.view.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells every view under a parent that implements OnVisibleChangeListener the parent's new
 * visibility.
 */
public class ViewUtil {

    public static void traverseViewTree(ViewGroup parent, int visibility) {
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof OnVisibleChangeListener) {
                ((OnVisibleChangeListener) child).onVisibilityOfViewChanged(visibility);
            }
            if (child instanceof ViewGroup) {
                traverseViewTree((ViewGroup) child, visibility);
            }
        }
    }
}
