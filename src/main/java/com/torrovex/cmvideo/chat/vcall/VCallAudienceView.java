/*
 * Process-wide holder for the audience's video-call layout: a showing flag plus a primary and a
 * secondary rectangle. updateLayoutRect maps a host-frame rect onto the surface with the same math
 * as UnitedLiveDimensUtils.computeScaledRect, then stores it by display order. The rect getters
 * return null until the matching update has run.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.graphics.Rect;

public class VCallAudienceView {

    public boolean showing;

    public Rect primaryRect;
    public Rect secondaryRect;

    public static VCallAudienceView sInstance;
    public static final Object sInstanceLock = new Object();

    /**
     * Lazily creates the single instance under sInstanceLock, so every call after the first
     * returns the same object.
     */
    public static VCallAudienceView getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new VCallAudienceView();
            }

            return sInstance;
        }
    }

    public Rect getPrimaryRect() {
        return primaryRect;
    }

    public Rect getSecondaryRect() {
        return secondaryRect;
    }

    public void setShowing(boolean s) {
        showing = s;
    }

    public void updateLayoutRect(int displayOrder, int top, int left, int width, int height, int w, int surfaceWidth, int h, int surfaceHeight) {

        // Any non-positive size is ignored silently, leaving the previously stored rects in place.
        if (w <= 0 || surfaceWidth <= 0 || h <= 0 || surfaceHeight <= 0) {
            return;
        }

        // Here w and h play the roles of hostWidth and hostHeight, and xSelected plays the role of
        // ySelected. The stored rect therefore equals computeScaledRect(top, left, width, height,
        // w, surfaceWidth, h, surfaceHeight).
        float aspectRatio = surfaceWidth / (float) w;
        int measuredHeight = Math.round((float) h * aspectRatio);
        int scaleWidth = Math.round((float) surfaceHeight / aspectRatio);
        float factorX;
        boolean xSelected;
        if (measuredHeight <= (int) ((double) surfaceHeight * 1.01D) && scaleWidth > (int) ((double) h * 1.01D)) {
            factorX = (float) surfaceHeight / (float) surfaceWidth;
            xSelected = false;
        } else {
            factorX = (float) h / (float) w;
            xSelected = true;
        }
        Rect rect = new Rect();
        rect.top = Math.round((float) top * factorX);
        rect.left = Math.round((float) left * factorX);
        rect.bottom = Math.round((float) (top + height) * factorX);
        rect.right = Math.round((float) (left + width) * factorX);
        if ((double) factorX > 1.01D) {
            if (!xSelected) {
                int offset = (scaleWidth - h) / 2;
                rect.left -= offset;
                rect.right -= offset;
            } else {
                int offset = (measuredHeight - surfaceHeight) / 2;
                rect.top -= offset;
                rect.bottom -= offset;
            }
        }

        // Only 0 selects the primary rect; any other value, such as 1 or −1, overwrites the
        // secondary rect.
        if (displayOrder == 0) {
            setPrimaryRect(rect);
        } else {
            setSecondaryRect(rect);
        }

    }

    /**
     * The rect and flag accessors take no lock; only the instance creation is guarded.
     */
    public void setPrimaryRect(Rect primaryRect) {
        this.primaryRect = primaryRect;
    }

    public void setSecondaryRect(Rect secondaryRect) {
        this.secondaryRect = secondaryRect;
    }

    public boolean isShowing() {
        return showing;
    }

}
