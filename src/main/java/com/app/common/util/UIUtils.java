/*
 * Static helpers for dp/px conversion, resource lookup and view checks, resolved through one
 * application Context stored by init. The resource and density methods go through getContext, so
 * init must run first, or they throw a NullPointerException. getResourceEntryName is the exception
 * to this: it catches the error and returns an empty string. findLocationWithView and hasNULLView
 * need no context.
 */
package com.app.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

public class UIUtils {
    /**
     * Holds the application context derived from the argument to init, not that argument itself.
     */
    public static Context appContext;

    public static int dip2px(int dip) {
        float f = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dip at
        // density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (f * dip + 0.5F);
    }

    public static Rect findLocationWithView(View view) {
        Rect rect = new Rect();
        if (view != null)
            try {
                View rootView = view.getRootView();
                if (rootView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) rootView;
                    // The rect starts at all zeros, so the result holds the view's top-left offset
                    // in root coordinates with zero width and height. A null view or a failure
                    // returns the all-zero rect.
                    viewGroup.offsetDescendantRectToMyCoords(view, rect);
                }
            } catch (Exception exception) {
            }
        return rect;
    }

    public static int getColor(int color) {
        return getResources().getColor(color);
    }

    public static Context getContext() {
        Context context = appContext;
        if (context == null)
            throw new NullPointerException("UIUtils should init first");
        return context;
    }

    public static int getDimens(int resourceId) {
        return getResources().getDimensionPixelSize(resourceId);
    }

    public static Drawable getDrawable(int drawable) {
        return getResources().getDrawable(drawable);
    }

    public static String getResourceEntryName(int id) {
        try {
            return getResources().getResourceEntryName(id);
        } catch (Exception exception) {
            return "";
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resourceId) {
        return getResources().getString(resourceId);
    }

    public static String getString(@StringRes int pId, Object... formatArgs) {
        return getResources().getString(pId, formatArgs);
    }

    /**
     * Returns true at the first null element. A null or empty array gives false.
     */
    public static boolean hasNULLView(View... arrayOfView) {
        boolean bool = false;
        if (arrayOfView == null)
            return false;
        if (arrayOfView.length > 0) {
            int j = arrayOfView.length;
            // The loop has no condition and ends only through its returns; bool is never changed,
            // so finishing the scan returns false.
            for (int i = 0; ; i++) {
                if (i >= j)
                    return bool;
                if (arrayOfView[i] == null)
                    return true;
            }
        }
        return false;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int px2dip(int pxValue) {
        float f = getContext().getResources().getDisplayMetrics().density;
        // Rounds like dip2px: 28 px at density 2.75 gives about 10.18 + 0.5, cast to 10.
        return (int) (pxValue / f + 0.5F);
    }
}
